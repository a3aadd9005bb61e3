/*
 * Reads the station's fonts and colours out of the profile on each call.
 */
package com.mirabex.tunekast3.ui;

import android.graphics.Color;
import android.graphics.Typeface;

import com.mirabex.tunekast3.models.StationProfile;
import com.mirabex.tunekast3.ui.utils.CustomFont;

import org.json.JSONObject;

/**
 * The fonts and colour table of the station's UI.
 */
public class UiManager {
	private final StationProfile stationProfile;

	public UiManager(StationProfile stationProfile) {
		this.stationProfile = stationProfile;
	}

	public CustomFont getCustomFont(int index) {
		// Takes the entry at index in the fonts array; its family name goes to Typeface.create,
		// and its scale defaults to 1 when absent.
		JSONObject font = stationProfile.getFonts().optJSONObject(index);
		return new CustomFont(Typeface.create(font.optString("family"), Typeface.NORMAL),
				(float) font.optDouble("scale", 1));
	}

	public int asColor(int id) {
		// The colours object is keyed by the id's decimal text, so id 3 reads key "3";
		// Color.parseColor throws IllegalArgumentException for a string it does not recognise.
		return Color.parseColor(stationProfile.getColors().optString(String.valueOf(id)));
	}
}
