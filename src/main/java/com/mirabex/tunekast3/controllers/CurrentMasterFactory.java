package com.mirabex.tunekast3.controllers;

public class CurrentMasterFactory {

	/** What the current-playing cell shows and sends for the item now playing. */
	public interface CurrentPlayingDisplayableItem {
		String playDisplayableGetCellAtmType();

		String playDisplayableGetCellAtmUrl();

		String playDisplayableGetTitle();

		String playDisplayableGetDescription();

		String playDisplayableGetCellImageUrl();

		String playDisplayableGetCellImageMd5();
	}
}
