/*
 * Robolectric tests of YoutubeEpisodeActivity and FullScreenWebActivity: when the episode's video
 * loads, how recreation is counted, the web fallback when the YouTube app is absent, the toast for
 * a missing id, and the pre-roll ad flow through VideoPrerollActivity. Ad outcomes are read back
 * from the InterstitialController log lines for YoutubePreRollVideo, and player state from the
 * player the view handed out. Helpers start the episode, save an ad URL to shared preferences and
 * build the pre-roll from the intent the episode started.
 */
package com.mirabex.tunekast3.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.utils.ads.InterstitialController;
import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YoutubeEpisodeActivityTest {
	private static final String AD_URL = "https://ads.example.com/preroll.mp4";

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Installing the YouTube package is what lets the player view initialize; without it the
	 * episode falls back to the web page.
	 */
	private static ActivityController<YoutubeEpisodeActivity> start(String videoId, boolean ad, boolean youtubeApp) {
		if (youtubeApp) {
			PackageInfo info = new PackageInfo();
			info.packageName = YouTubePlayerView.YOUTUBE_PACKAGE;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), YoutubeEpisodeActivity.class)
				.putExtra("EXTRA_VIDEO_ID", videoId).putExtra(YoutubeEpisodeActivity.EXTRA_NEED_TO_SHOW_AD_VIDEO, ad);
		// Stops at resume without idling, so each test decides when posted work runs.
		return Robolectric.buildActivity(YoutubeEpisodeActivity.class, intent).create().start().resume();
	}

	private static String videoOf(Activity activity) {
		var player = ((YouTubePlayerView) activity.findViewById(R.id.youtube_player)).getPlayer();
		// Gives null before a video loads; otherwise the id, with " playing" appended while the
		// player plays, e.g. "abc playing".
		return player == null || player.getVideoId() == null ? null : player.getVideoId() + (player.isPlaying() ? " playing" : "");
	}

	private static String adStatuses() {
		List<String> statuses = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InterstitialController")) {
			// Only lines shaped like "RECEIVED at YoutubePreRollVideo" count, and only their
			// status word is kept, so the result reads e.g. "RECEIVED STARTED DISPLAYED".
			if (item.msg.matches("[A-Z_]+ at YoutubePreRollVideo")) {
				statuses.add(item.msg.split(" ")[0]);
			}
		}
		return String.join(" ", statuses);
	}

	private static void saveAd() {
		// commit writes synchronously, so the ad URL is saved before the episode starts.
		RuntimeEnvironment.getApplication().getSharedPreferences(InterstitialController.PREFS_NAME, 0).edit()
				.putString(InterstitialController.PAGE_MASTER_AD_VIDEO_URL, AD_URL).commit();
	}

	private static ActivityController<VideoPrerollActivity> preroll(Activity episode) {
		idle();
		// The started pre-roll does not run by itself here, so the test builds it from the intent
		// the episode started.
		Intent intent = shadowOf(episode).getNextStartedActivity();
		assertEquals(AD_URL, intent.getStringExtra(VideoPrerollActivity.URI_PARAMETER));
		var controller = Robolectric.buildActivity(VideoPrerollActivity.class, intent).setup();
		idle();
		return controller;
	}

	@Test
	public void theVideoLoadsInThePlayerOnceResumed() {
		YoutubeEpisodeActivity activity = start("abc", false, true).get();
		idle();
		assertEquals("abc playing", videoOf(activity));

		// A paused episode must not load its video until it is resumed.
		var paused = start("def", false, true).pause();
		idle();
		assertNull(videoOf(paused.get()));
		paused.resume();
		assertEquals("def playing", videoOf(paused.get()));
	}

	@Test
	public void aRecreatedScreenIsCountedOnce() {
		int before = BaseActivity.getAppActivityInstancesCounter().get();
		// Each recreate destroys one instance and creates another; before + 2 means the counter
		// rises once per screen, not once per instance.
		start("abc", false, true).recreate();
		Robolectric.buildActivity(MainActivity.class).setup().recreate();
		assertEquals(before + 2, BaseActivity.getAppActivityInstancesCounter().get());
	}

	@Test
	public void withoutThePlayerTheWatchPageOpensAndTheEpisodeClosesWithIt() {
		YoutubeEpisodeActivity activity = start("abc", false, false).get();
		idle();
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(FullScreenWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.youtube.com/watch?v=abc", web.getStringExtra("content_url"));
		assertFalse(activity.isFinishing());
		// A cancelled result from the web page must close the episode as well.
		shadowOf(activity).receiveResult(web, Activity.RESULT_CANCELED, null);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutAVideoIdItToastsAndFinishes() {
		assertTrue(start(null, false, true).get().isFinishing());
		assertEquals("Fail to get video id or developer key id", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSavedAdVideoPlaysBeforeTheEpisode() {
		saveAd();
		var episode = start("abc", true, true);
		VideoView video = preroll(episode.get()).get().findViewById(R.id.video_view);
		assertEquals("RECEIVED STARTED", adStatuses());
		assertNull(videoOf(episode.get()));
		// Pausing the episode before the ad completes checks that the video waits for resume
		// rather than playing while paused.
		episode.pause();
		shadowOf(video).getOnCompletionListener().onCompletion(new MediaPlayer());
		idle();
		episode.resume();
		assertEquals("RECEIVED STARTED DISPLAYED", adStatuses());
		assertEquals("abc playing", videoOf(episode.get()));
	}

	@Test
	public void anAdClosedBeforeItsEndIsRetriedThenTheEpisodePlays() {
		saveAd();
		var episode = start("abc", true, true).get();
		var preroll = preroll(episode);
		// Finishing and destroying before completion counts as a failed show; the retry then finds
		// no other provider, and the episode plays.
		preroll.get().finish();
		preroll.pause().stop().destroy();
		idle();
		assertEquals("RECEIVED STARTED FAILED_TO_SHOW NO_MORE_PROVIDERS", adStatuses());
		assertEquals("abc playing", videoOf(episode));
	}

	@Test
	public void withNoAdSavedTheRetryFindsNoProviderAndTheEpisodePlays() {
		var episode = start("abc", true, true).get();
		idle();
		assertEquals("FAILED_TO_RECEIVE NO_MORE_PROVIDERS", adStatuses());
		assertEquals("abc playing", videoOf(episode));
	}

	@Test
	public void theWebPageShowsContentUrl() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenWebActivity.class)
				.putExtra("content_url", "https://example.com/page").putExtra("content_title", "Page");
		var activity = Robolectric.buildActivity(FullScreenWebActivity.class, intent).setup().get();
		// The web view is taken as the content view's first child.
		WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("https://example.com/page", shadowOf(webView).getLastLoadedUrl());
		assertEquals("Page", activity.getTitle().toString());
	}
}
