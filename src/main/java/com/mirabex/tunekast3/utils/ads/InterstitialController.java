/*
 * Runs the interstitial sequence for an ad place: it takes the place's next provider, loads the ad
 * video URL saved in its private prefs and reports each status to the caller's AdStatusListener.
 * When the listener answers SHOW to RECEIVED, the launch of VideoPrerollActivity is queued on the
 * current screen. A broadcast from that activity later reports DISPLAYED or FAILED_TO_SHOW, which
 * arrives only after resume has registered the receiver.
 */
package com.mirabex.tunekast3.utils.ads;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.mirabex.tunekast3.activities.VideoPrerollActivity;
import com.mirabex.tunekast3.controllers.AdManager;
import com.mirabex.tunekast3.models.AdInterstitialData;
import com.axhive.logging.LogFactory;
import com.google.inject.Inject;
import com.google.inject.Singleton;

/**
 * Gets interstitials for places and shows them. Its one provider is the page-master ad video
 * saved in its prefs, played by VideoPrerollActivity.
 */
@Singleton
public class InterstitialController {
	/** What a listener returns for RECEIVED to have the interstitial shown. */
	public static final int SHOW = 101;

	public static final String PREFS_NAME = "interstitial_prefs";
	public static final String PAGE_MASTER_AD_VIDEO_URL = "page_master_ad_video_url";

	/**
	 * Each place gets one provider, so a second createInterstitial for the same place reports
	 * NO_MORE_PROVIDERS.
	 */
	private static final int PROVIDER_COUNT = 1;

	@Inject
	private Application application;

	private WithInterstitialRequest currentActivity;

	private boolean receiverRegistered;

	/**
	 * The place and listener of the video now playing, set just before it starts; a later start
	 * overwrites them.
	 */
	private AdManager.AdInterstitialPlace showingPlace;
	private AdStatusListener showingListener;

	private final BroadcastReceiver videoStopReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			AdStatusListener listener = showingListener;
			if (listener != null) {
				// The listener is cleared before reporting, so a repeated stop broadcast reports
				// nothing more.
				showingListener = null;
				report(showingPlace, listener, intent.getBooleanExtra("displayed", false)
						? Status.DISPLAYED : Status.FAILED_TO_SHOW);
			}
		}
	};

	public Prefs prefs() {
		return new Prefs(application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
	}

	public void setCurrentActivity(WithInterstitialRequest currentActivity) {
		this.currentActivity = currentActivity;
	}

	public void resume(Context context) {
		// Registers once; later calls, even with another context, leave the first registration in
		// place.
		if (!receiverRegistered) {
			receiverRegistered = true;
			context.registerReceiver(videoStopReceiver,
					new IntentFilter(VideoPrerollActivity.VIDEO_STOP_ACTION),
					Context.RECEIVER_NOT_EXPORTED);
		}
	}

	public AdManager.AdInterstitialPlace createAdInterstitialPlace(String tag, String type,
			WithInterstitialRequest owner) {
		return new AdManager.AdInterstitialPlace(tag, type, owner, PROVIDER_COUNT);
	}

	public void createInterstitial(final AdManager.AdInterstitialPlace place,
			final AdStatusListener listener) {
		if (!place.takeNextProvider()) {
			report(place, listener, Status.NO_MORE_PROVIDERS);
			return;
		}
		final AdInterstitialData ad = prefs().loadPageMasterAdVideoData();
		if (ad == null) {
			report(place, listener, Status.FAILED_TO_RECEIVE);
		} else if (report(place, listener, Status.RECEIVED, ad) == SHOW) {
			// The screen is captured now, so a later setCurrentActivity does not redirect a
			// request already queued.
			final WithInterstitialRequest activity = currentActivity;
			activity.addAdRequest(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(activity.asActivity(), VideoPrerollActivity.class);
					intent.putExtra(VideoPrerollActivity.URI_PARAMETER, ad.getUrl());
					intent.putExtra(VideoPrerollActivity.FINISH_ON_COMPLETION_PARAMETER, true);
					// Recorded before startActivity so that the stop broadcast finds them.
					showingPlace = place;
					showingListener = listener;
					activity.asActivity().startActivity(intent);
					report(place, listener, Status.STARTED, ad);
				}
			});
		}
	}

	/**
	 * Logs the status with the place's tag and returns the listener's answer, which only the
	 * RECEIVED call inspects.
	 */
	private int report(AdManager.AdInterstitialPlace place, AdStatusListener listener, int status,
			Object... additional) {
		LogFactory.get().i(InterstitialController.class,
				Status.print(status) + " at " + place.getTag());
		return listener.onStatusChanged(status, additional);
	}

	public static class Prefs {
		private final SharedPreferences preferences;

		Prefs(SharedPreferences preferences) {
			this.preferences = preferences;
		}

		/** The saved page-master ad video, or null when none is saved. */
		public AdInterstitialData loadPageMasterAdVideoData() {
			String url = preferences.getString(PAGE_MASTER_AD_VIDEO_URL, null);
			return url == null ? null : new AdInterstitialData(url);
		}
	}
}
