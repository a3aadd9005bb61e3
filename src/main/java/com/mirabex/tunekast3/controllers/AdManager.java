package com.mirabex.tunekast3.controllers;

import com.mirabex.tunekast3.utils.ads.WithInterstitialRequest;

public class AdManager {

	/**
	 * A place in the app where an interstitial is shown, and which of its ad providers is tried
	 * next.
	 */
	public static class AdInterstitialPlace {
		private final String tag;
		private final String type;
		private final WithInterstitialRequest owner;
		private final int providerCount;
		private int nextProvider;

		public AdInterstitialPlace(String tag, String type, WithInterstitialRequest owner,
				int providerCount) {
			this.tag = tag;
			this.type = type;
			this.owner = owner;
			this.providerCount = providerCount;
		}

		public String getTag() {
			return tag;
		}

		/** Takes the next provider; false when every provider has been tried. */
		public boolean takeNextProvider() {
			if (nextProvider >= providerCount) {
				return false;
			}
			nextProvider++;
			return true;
		}
	}
}
