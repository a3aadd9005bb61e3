/*
 * Robolectric tests of VideoPrerollActivity: the broadcasts it sends when the video starts and
 * stops, how the progress bar, back button and completion behave, what an empty URI does, how ad
 * requests wait for resume, and that HandlerWrapper drops posted work once its entity reports
 * closed. The @Before method records every start and stop broadcast into sent, so tests read them
 * by position after idling the main looper.
 */
package com.mirabex.tunekast3.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.utils.HandlerWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoPrerollActivityTest {
	private static final String AD_URL = "https://ads.example.com/preroll.mp4";
	/**
	 * Filled by the receiver in listen in delivery order; index 0 is the start broadcast.
	 */
	private final List<Intent> sent = new ArrayList<>();

	@Before
	public void listen() {
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				sent.add(intent);
			}
		};
		Context app = RuntimeEnvironment.getApplication();
		// One receiver listens on both channels: the local manager for start broadcasts and the
		// application context for stop broadcasts.
		LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter(VideoPrerollActivity.VIDEO_START_ACTION));
		app.registerReceiver(receiver, new IntentFilter(VideoPrerollActivity.VIDEO_STOP_ACTION), Context.RECEIVER_NOT_EXPORTED);
	}

	private static ActivityController<VideoPrerollActivity> launch(String uri) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPrerollActivity.class)
				.putExtra("uri", uri).putExtra("finish_on_completion", true);
		// setup runs create, start and resume; idling then delivers what they posted, including
		// the start broadcast.
		var controller = Robolectric.buildActivity(VideoPrerollActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	@Test
	public void playsTheUriAndReportsSuccessOnCompletion() throws Exception {
		VideoPrerollActivity activity = launch(AD_URL).get();
		assertEquals(VideoPrerollActivity.VIDEO_START_ACTION, sent.get(0).getAction());
		var video = shadowOf((android.widget.VideoView) activity.findViewById(R.id.video_view));
		assertEquals(AD_URL, video.getVideoURIString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.video_progressbar).getVisibility());
		// Back is expected to be ignored before the video completes, so the activity stays open.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());

		// Registers a 1000 ms media for the URL so the shadow player can prepare a MediaPlayer to
		// hand to the listeners.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AD_URL), new ShadowMediaPlayer.MediaInfo(1000, 0));
		MediaPlayer player = new MediaPlayer();
		player.setDataSource(AD_URL);
		player.prepare();
		// The video view's listeners are called by hand, because nothing actually plays in the
		// test.
		video.getOnPreparedListener().onPrepared(player);
		assertEquals(View.GONE, activity.findViewById(R.id.video_progressbar).getVisibility());

		video.getOnCompletionListener().onCompletion(player);
		// Idling delivers the stop broadcast, which lands at index 1 after the start one.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
		assertTrue(sent.get(1).getBooleanExtra("success", false) && sent.get(1).getBooleanExtra("displayed", false));
	}

	@Test
	public void anEmptyUriFinishesAtOnceAndReportsFailure() {
		var controller = launch("");
		assertTrue(controller.get().isFinishing());
		// The stop broadcast is checked after destroy, so it is taken from the end of sent rather
		// than from a fixed index.
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		Intent stop = sent.get(sent.size() - 1);
		assertEquals(VideoPrerollActivity.VIDEO_STOP_ACTION, stop.getAction());
		assertFalse(stop.getBooleanExtra("success", true));
	}

	@Test
	public void adRequestsWaitWhilePausedAndRunOnResume() {
		var controller = launch(AD_URL).pause();
		List<String> ran = new ArrayList<>();
		// The request is held back while paused, so idling leaves ran empty until resume runs it.
		controller.get().addAdRequest(() -> ran.add("request"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ran.isEmpty());
		controller.resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ran.size());
	}

	@Test
	public void handlerWrapperDropsWorkWhenItsEntityClosedBeforeItRuns() {
		boolean[] closed = { false };
		// The lambda reads closed[0] when the task runs, so setting it after posting still drops
		// the second task.
		var wrapper = new HandlerWrapper(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()), () -> closed[0]);
		List<String> ran = new ArrayList<>();
		wrapper.post(() -> ran.add("open"));
		shadowOf(Looper.getMainLooper()).idle();
		wrapper.post(() -> ran.add("closed"));
		closed[0] = true;
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("open"), ran);
	}
}
