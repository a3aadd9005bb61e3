// Stand-in for the maker's toast helper (not served by any registry): a plain short Toast.
package com.axhive.utils;

import android.content.Context;
import android.widget.Toast;

public final class CustomToast {
	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
