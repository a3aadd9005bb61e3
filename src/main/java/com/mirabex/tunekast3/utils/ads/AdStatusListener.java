package com.mirabex.tunekast3.utils.ads;

public interface AdStatusListener {
	/**
	 * Told each status of an interstitial (see Status). For RECEIVED, returning
	 * InterstitialController.SHOW has the interstitial shown.
	 */
	int onStatusChanged(int status, Object... additional);
}
