package com.mirabex.tunekast3.activities;

import android.content.Context;
import android.text.TextUtils;

import com.mirabex.tunekast3.R;

/**
 * Holds the YouTube developer key that the YouTube screens share.
 */
public class YoutubeChannelActivity {

	/** The key from the youtube_developer_key string, or null when it is empty. */
	public static String loadYoutubeDeveloperKey(Context context) {
		String key = context.getString(R.string.youtube_developer_key);
		return TextUtils.isEmpty(key) ? null : key;
	}
}
