package com.mirabex.tunekast3.models;

/**
 * An interstitial ad video: where to play it from.
 */
public class AdInterstitialData {
	private final String url;

	public AdInterstitialData(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
