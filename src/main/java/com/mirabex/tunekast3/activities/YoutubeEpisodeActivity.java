/*
 * Plays one YouTube video, whose id comes from the EXTRA_VIDEO_ID extra, in an embedded YouTube
 * player, optionally after an interstitial video ad. onCreate reads the extras, prepares shared
 * objects and broadcasts VIDEO_START_ACTION. The first onResume either asks InterstitialController
 * for a preroll ad or calls startYoutubeVideo directly, and adStatusListener starts the video once
 * the ad is displayed or no providers remain. The paused flag, set in onPause and cleared in
 * onResume, defers the video load (via needLoadVideo) and queued ad requests until the activity is
 * in front again. beforeClose releases the player and broadcasts VIDEO_STOP_ACTION.
 */
package com.mirabex.tunekast3.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.controllers.AdManager;
import com.mirabex.tunekast3.controllers.ObjectManagerHelper;
import com.mirabex.tunekast3.models.AdInterstitialData;
import com.mirabex.tunekast3.modules.TestingHelper;
import com.mirabex.tunekast3.utils.ClosableEntity;
import com.mirabex.tunekast3.utils.HandlerWrapper;
import com.mirabex.tunekast3.utils.StorageDAO;
import com.mirabex.tunekast3.utils.ads.AdStatusListener;
import com.mirabex.tunekast3.utils.ads.InterstitialController;
import com.mirabex.tunekast3.utils.ads.Status;
import com.mirabex.tunekast3.utils.ads.WithInterstitialRequest;
import com.axhive.logging.LogFactory;
import com.axhive.utils.CustomToast;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.inject.Inject;

import java.util.ArrayList;

import roboguice.RoboGuice;

public class YoutubeEpisodeActivity extends YouTubeBaseActivity implements
		ClosableEntity, WithInterstitialRequest {

	public static final String EXTRA_NEED_TO_SHOW_AD_VIDEO = "EXTRA_NEED_TO_SHOW_AD_VIDEO";

	/**
	 * Identifies the FullScreenWebActivity fallback in onActivityResult; any result with this code
	 * closes this activity.
	 */
	private static final int OPEN_WEB_ACTIVITY_REQUEST_CODE = 100505;

	public static final String YOUTUBE_PRE_ROLL_VIDEO_TAG = "YoutubePreRollVideo";

	@Inject
	private ObjectManagerHelper objectManager;
	@Inject
	private TestingHelper testingHelper;
	@Inject
	private StorageDAO storageDAO;
	@Inject
	private InterstitialController interstitialController;

	private YouTubePlayerView playerView;

	private View playerOverlay;

	private final static int RECOVERY_DIALOG_REQUEST = 1;
	private YouTubePlayer youtubePlayer;
	private String developerKey = null;
	private String videoId = null;

	/**
	 * Taken from EXTRA_NEED_TO_SHOW_AD_VIDEO; the first onResume uses it to decide whether a
	 * preroll ad is requested before the video.
	 */
	private boolean showAdBeforeVideo = false;
	
	private AdInterstitialData pageMasterAdVideo;

	private AdManager.AdInterstitialPlace prerollVideoPlace;
	
	private HandlerWrapper handlerWrapper;
	
	/**
	 * Set when the player finished initializing while the activity was paused; the next onResume
	 * then loads the video and clears it.
	 */
	private boolean needLoadVideo;
	
	/**
	 * Guards the one-time start in onResume, so later resumes only pick up deferred work instead
	 * of requesting another ad or player.
	 */
	private boolean wasVideo;
	
	/**
	 * Ad runnables that arrive while paused wait here until onResume posts them; access is guarded
	 * by this activity's monitor.
	 */
	protected ArrayList<Runnable> adRequests = new ArrayList<Runnable>();
	
	private boolean paused;
	
	/**
	 * Becomes true in beforeClose and is reported through isClosed.
	 */
	private boolean isClosed = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This increment is undone in onPause when the activity is finishing or being recreated.
		BaseActivity.getAppActivityInstancesCounter().incrementAndGet();
		
		isClosed = false;
		handlerWrapper = new HandlerWrapper(this, new Handler(Looper.getMainLooper()), this);
		
		// Injection must happen before testingHelper and the other injected fields are first used
		// just below.
		RoboGuice.injectMembers(getApplicationContext(), this);
		setContentView(R.layout.youtube_episode_activity);
		testingHelper.test(100, this,
				savedInstanceState);

		videoId = getIntent().getStringExtra("EXTRA_VIDEO_ID");
		developerKey = YoutubeChannelActivity.loadYoutubeDeveloperKey(this);
		showAdBeforeVideo = getIntent().getBooleanExtra(
				EXTRA_NEED_TO_SHOW_AD_VIDEO, false);

		playerView = findViewById(R.id.youtube_player);
		playerOverlay = findViewById(R.id.youtube_player_overlay);
		playerOverlay.setVisibility(View.GONE);

		// A fresh start reloads the objects; a restore prepares only the missing ones.
		if (savedInstanceState == null) {
			ObjectManagerHelper.Builder.create(this, objectManager,
					ObjectManagerHelper.Builder.RELOAD | ObjectManagerHelper.Builder.PREPARE)
					.setStorageDAO(storageDAO).prepareAll();
		} else {
			ObjectManagerHelper.Builder.create(this, objectManager,
					ObjectManagerHelper.Builder.PREPARE)
					.setStorageDAO(storageDAO).prepareAll();
		}
		
		LocalBroadcastManager.getInstance(this).sendBroadcast(
				new Intent(VideoPrerollActivity.VIDEO_START_ACTION));

		// Loaded only when an ad is wanted; otherwise pageMasterAdVideo stays null.
		if (showAdBeforeVideo) {
			pageMasterAdVideo = interstitialController.prefs()
					.loadPageMasterAdVideoData();
			
		}
		LocalBroadcastManager.getInstance(this).sendBroadcast(
				new Intent(VideoPrerollActivity.VIDEO_START_ACTION));
	}

	@Override
	public boolean isClosed() {
		return isClosed;
	}
	
	private void startYoutubeVideo() {
		LogFactory.get().i(YoutubeEpisodeActivity.class, "Show youtube video.");

		playerView.initialize(developerKey, new YouTubePlayer.OnInitializedListener() {
			
					@Override
					public void onInitializationSuccess(YouTubePlayer.Provider provider,
							final YouTubePlayer player, final boolean wasRestored) {
						
						// The callback's work is posted to the main-looper handler created in
						// onCreate, so the player is stored and used there. A restored player is
						// kept without reloading. Otherwise the video loads now, or waits in
						// needLoadVideo if the activity has paused in the meantime.
						handlerWrapper.post(new Runnable() {
							
							@Override
							public void run() {
								
								youtubePlayer = player;
								if (!wasRestored) {
									youtubePlayer = player;
									if (!paused) {
										youtubePlayer.loadVideo(videoId);
										needLoadVideo = false;
									} else {
										needLoadVideo = true;
									}
								}
							}
						});

					}

					@Override
					public void onInitializationFailure(
							YouTubePlayer.Provider provider,
							YouTubeInitializationResult errorReason) {
							// fall back to playing the video in a web page
							playerOverlay.setVisibility(View.VISIBLE);
							// When the player cannot initialize, the overlay is shown and the
							// video opens as a watch page in FullScreenWebActivity instead.
							handlerWrapper.post(new Runnable() {
								
								@Override
								public void run() {
									String videoUrl = "http://www.youtube.com/watch?v="
											+ videoId;
									openWebViewWithVideo(videoUrl);
								}
							});
					}
				});
	}
	
	private void openWebViewWithVideo(String videoString){
		Intent intent = new Intent();
		intent.putExtra("content_url", videoString);
		intent.putExtra("content_title", "");
		intent.setClass(this, FullScreenWebActivity.class);
		intent.setPackage(getPackageName());
		// Started for a result, so returning from the web page reaches onActivityResult, which
		// closes this activity as well.
		startActivityForResult(intent, OPEN_WEB_ACTIVITY_REQUEST_CODE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == OPEN_WEB_ACTIVITY_REQUEST_CODE){
			beforeClose();
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		testingHelper.test(101, this);
		BaseActivity.appActivityResumePauseCounter.incrementAndGet();
		interstitialController.setCurrentActivity(this);
		// Queued ad requests are flushed before paused is cleared. They are posted rather than
		// run, so they execute after onResume returns.
		checkAndExecuteAdRequests();
		interstitialController.resume(this.getApplicationContext());
		paused = false;
		if (!wasVideo) {
			wasVideo = true;
			// Without both a video id and a developer key nothing can play, so a toast is shown
			// and the activity finishes.
			if (videoId != null && developerKey != null) {
				if (showAdBeforeVideo) {

					LogFactory.get().i(YoutubeEpisodeActivity.class,
							"need to show ad video");
					paused = false;
					needLoadVideo = false;
					// The ad place is kept in prerollVideoPlace so the failure cases in
					// adStatusListener can request again for the same place.
					prerollVideoPlace = interstitialController.createAdInterstitialPlace(
							YOUTUBE_PRE_ROLL_VIDEO_TAG, "video", this);
					interstitialController.createInterstitial(prerollVideoPlace, adStatusListener);

				} else {
					LogFactory.get().i(YoutubeEpisodeActivity.class,
							"No need to show ad video - show youtube video.");
					startYoutubeVideo();

				}
			} else {
				CustomToast.showToast(this,
						"Fail to get video id or developer key id");
				finish();
			}
		}
		
		// Covers a player that finished initializing while paused; if the player was released in
		// the meantime, the flag is simply cleared.
		if (needLoadVideo) {
			needLoadVideo = false;
			if (youtubePlayer != null) {
				youtubePlayer.loadVideo(videoId);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only a pause that ends this instance undoes the increment from onCreate; an ordinary
		// pause leaves the instance counted.
		if (isFinishing() || isChangingConfigurations()) {
			BaseActivity.getAppActivityInstancesCounter().decrementAndGet();
		}
		BaseActivity.appActivityResumePauseCounter.decrementAndGet();
		paused = true;
		// The player is paused here, and onResume does not resume it; only a pending needLoadVideo
		// reloads the video.
		if (youtubePlayer != null && youtubePlayer.isPlaying()) {
			youtubePlayer.pause();
		}
		// Closing work runs as soon as finishing begins, so the player is released and the stop
		// broadcast sent before onDestroy.
		if (isFinishing()) {
			beforeClose();
		} else {
			testingHelper.test(103, this);
		}
	}

	/**
	 * The null check stops release from running twice when this method is reached again, as when
	 * onActivityResult calls it and the following finish leads to onPause.
	 */
	private void beforeClose() {
		testingHelper.test(104, this);
		isClosed = true;
		if (youtubePlayer != null) {
			youtubePlayer.release();
			youtubePlayer = null;
		}
		
		LocalBroadcastManager.getInstance(this).sendBroadcast(
				new Intent(VideoPrerollActivity.VIDEO_STOP_ACTION));
	}

	@Override
	protected void onDestroy() {
		testingHelper.test(105, this);
		
		adRequests.clear();
		
		super.onDestroy();
	}

	@Override
	public void requestAdInterstitial(String type, String position) {
		LogFactory.get().e(YoutubeEpisodeActivity.class, "This method should not be called for Youtube!");
		
	}

	@Override
	public void addAdRequest(Runnable runnable) {
		// While resumed, a request is posted to the main handler at once; while paused it is
		// queued for checkAndExecuteAdRequests. Holding the same monitor keeps queuing and
		// flushing from interleaving.
		synchronized (this) {
			if(!paused){
				handlerWrapper.post(runnable);
			}else{
				adRequests.add(runnable);
			}
		}
		
	}
	
	private void checkAndExecuteAdRequests(){
		synchronized (this) {
			for(Runnable runnable : adRequests){
				handlerWrapper.post(runnable);
			}
			adRequests.clear();
		}
	}
	
	@Override
	public Activity asActivity() {
		return this;
	}
	
	/**
	 * Drives the preroll ad. RECEIVED asks the controller to show the ad, and DISPLAYED or
	 * NO_MORE_PROVIDERS start the YouTube player. FAILED_TO_RECEIVE and FAILED_TO_SHOW request
	 * another ad for the stored place.
	 */
	private AdStatusListener adStatusListener = new AdStatusListener() {
		
		@Override
		public int onStatusChanged(int status, Object... additional) {
			int result;
			String tag = YOUTUBE_PRE_ROLL_VIDEO_TAG;
			String statusStr = Status.print(status);
			// Only RECEIVED returns SHOW; every other status returns 100.
			switch (status) {
			case Status.RECEIVED: {
				result = InterstitialController.SHOW;
				LogFactory.get().i(
						InterstitialController.class,
						statusStr
								+ ": Video Interstitial "
								+ tag + " received, display");
				break;
			}
			case Status.NO_MORE_PROVIDERS: {
				LogFactory.get().i(InterstitialController.class, statusStr
						+ ": No more ad providers " + tag);
				// With no provider left, the video plays without an ad.
				startYoutubeVideo();
				result = 100;
				break;
			}
			case Status.FAILED_TO_RECEIVE: {
				LogFactory.get().i(InterstitialController.class,
						"Fail to receive Video Interstitial (" + tag + ")");
				// Failures to receive or show retry with the same place and this listener.
				// The YouTube video starts only on NO_MORE_PROVIDERS or DISPLAYED.
				interstitialController.createInterstitial(prerollVideoPlace, this);
				result = 100;
				break;
			}
			case Status.FAILED_TO_SHOW: {
				LogFactory.get().i(
						InterstitialController.class,
						statusStr
								+ ": Fail to show Video Interstitial at " + tag);
				interstitialController.createInterstitial(prerollVideoPlace, this);
				result = 100;
				break;
			}
			// The ad starting changes nothing here; the video waits for DISPLAYED.
			case Status.STARTED: {
				LogFactory.get().i(
						InterstitialController.class,
						statusStr
								+ ": Ad Video Interstitial started at "
								+ tag);
				result = 100;
				break;
			}
			// Once the ad has been displayed, the YouTube player is initialized for the main
			// video.
			case Status.DISPLAYED: {
				startYoutubeVideo();
				result = 100;
				break;
			}
			default:
				result = 100;
				LogFactory.get()
						.i(InterstitialController.class, statusStr + ": Video Interstitial "
								+ tag + ", status does not processed");
				break;
			}
			return result;
		}
	};
}
