/*
 * Parses the station data text as one JSON object into a StationProfile; malformed JSON becomes an
 * IllegalStateException carrying the cause.
 */
package com.mirabex.tunekast3.parsers;

import com.mirabex.tunekast3.models.StationProfile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns stored data into models.
 */
public class ParserFactory {

	public StationProfile parseStationProfile(String text) {
		try {
			return new StationProfile(new JSONObject(text));
		} catch (JSONException e) {
			throw new IllegalStateException("Bad station data", e);
		}
	}
}
