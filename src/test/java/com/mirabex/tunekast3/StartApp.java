/*
 * Launches an activity under Robolectric from the start system property and prints what a user
 * would see: its title, the visible view tree, the latest toast, each activity it started and
 * whether it is finishing. start turns the arguments into an Intent and an activity class, runs
 * setup and the main looper, then hands the content view to print, which walks it recursively.
 */
package com.mirabex.tunekast3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command: launches an activity as a device would and prints its screen. Not a
 * test. -Dstart takes "-n NAME" (of the activities package), "-e KEY TEXT" and "--ez KEY BOOL".
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// An unset property gives one empty word, which the loop never enters, so MainActivity
		// starts with no extras.
		String[] args = System.getProperty("start", "").trim().split("\\s+");
		String name = "MainActivity";
		Intent intent = new Intent(Intent.ACTION_MAIN);
		// Words that match no flag are skipped; for example "-n MainActivity --ez ad true" keeps
		// the name and puts the boolean extra ad=true.
		for (int i = 0; i + 1 < args.length; i++) {
			switch (args[i]) {
			case "-n" -> name = args[++i];
			case "-e" -> intent.putExtra(args[++i], args[++i]);
			case "--ez" -> intent.putExtra(args[++i], Boolean.parseBoolean(args[++i]));
			}
		}
		var type = Class.forName("com.mirabex.tunekast3.activities." + name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
		// Runs what setup posted to the main looper so the printout shows its effects.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + name + " \"" + activity.getTitle() + "\"");
		print(activity.findViewById(android.R.id.content), "");
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		// Drains the queue of started intents, printing each target's short class name and its
		// extras.
		for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null;) {
			System.out.println("started: " + started.getComponent().getShortClassName() + " " + started.getExtras());
		}
		System.out.println(activity.isFinishing() ? "finishing" : "running");
	}

	private static void print(View view, String indent) {
		// A hidden or gone view is skipped together with its whole subtree.
		if (view.getVisibility() == View.VISIBLE) {
			System.out.println(indent + view.getClass().getSimpleName()
					+ (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "")
					+ (view instanceof ImageView ? (((ImageView) view).getDrawable() != null ? " [image]" : " [no image]") : ""));
			// The loop condition doubles as the ViewGroup check, so a leaf view runs no
			// iterations.
			for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
