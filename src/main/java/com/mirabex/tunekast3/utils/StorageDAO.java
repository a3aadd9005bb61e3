/*
 * Loads the station profile from the raw station resource, decoding its bytes as UTF-8 and handing
 * the text to the injected ParserFactory.
 */
package com.mirabex.tunekast3.utils;

import android.content.Context;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.models.StationProfile;
import com.mirabex.tunekast3.parsers.ParserFactory;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the stored station data, which ships with the app.
 */
@Singleton
public class StorageDAO {
	@Inject
	private ParserFactory parserFactory;

	public StationProfile loadStationProfile(Context context) {
		// Try-with-resources closes the stream on return and on failure; a read error becomes an
		// IllegalStateException, as bad JSON does inside the parser.
		try (InputStream in = context.getResources().openRawResource(R.raw.station)) {
			return parserFactory.parseStationProfile(
					new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read station data", e);
		}
	}
}
