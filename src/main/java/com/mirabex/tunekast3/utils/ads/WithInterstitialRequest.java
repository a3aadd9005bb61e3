package com.mirabex.tunekast3.utils.ads;

import android.app.Activity;

/**
 * A screen that interstitials are shown over.
 */
public interface WithInterstitialRequest {
	void requestAdInterstitial(String type, String position);

	/** Runs the request on the screen's main looper now, or once it resumes. */
	void addAdRequest(Runnable runnable);

	Activity asActivity();
}
