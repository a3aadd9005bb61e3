/*
 * Wraps the parsed station JSON and reads each value from it on every call rather than copying it
 * out. It also serves as the current-playing item, so the station itself fills the current-playing
 * cell.
 */
package com.mirabex.tunekast3.models;

import com.mirabex.tunekast3.controllers.CurrentMasterFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The station as its data file describes it: what it plays, its pages and its vertical UI.
 */
public class StationProfile implements CurrentMasterFactory.CurrentPlayingDisplayableItem {
	private final JSONObject json;

	public StationProfile(JSONObject json) {
		this.json = json;
	}

	/**
	 * optString gives an empty string for an absent key, and optJSONArray and optJSONObject give
	 * null, so callers get "" or null rather than an exception.
	 */
	public String getWeatherUrl() {
		return json.optString("weather_url");
	}

	public String getTrafficUrl() {
		return json.optString("traffic_url");
	}

	public JSONArray getFonts() {
		return json.optJSONArray("fonts");
	}

	public JSONObject getColors() {
		return json.optJSONObject("colors");
	}

	public JSONArray getCarouselItems() {
		return json.optJSONArray("carousel");
	}

	public JSONArray getMoreItems() {
		return json.optJSONArray("more");
	}

	/**
	 * The playDisplayable getters map the interface onto top-level keys of the same JSON object.
	 */
	@Override
	public String playDisplayableGetCellAtmType() {
		return json.optString("atm_type");
	}

	@Override
	public String playDisplayableGetCellAtmUrl() {
		return json.optString("atm_url");
	}

	@Override
	public String playDisplayableGetTitle() {
		return json.optString("title");
	}

	@Override
	public String playDisplayableGetDescription() {
		return json.optString("description");
	}

	@Override
	public String playDisplayableGetCellImageUrl() {
		return json.optString("image_url");
	}

	@Override
	public String playDisplayableGetCellImageMd5() {
		return json.optString("image_md5");
	}
}
