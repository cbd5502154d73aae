/*
 * Static helpers that convert dp to pixels, start a phone call and build a date-prefixed save path
 * for a file name.
 */
package com.lh.app.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.TypedValue;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseUtils {
	
	/**
	 * The cast truncates, so 10 dp at density 1.5 gives 15, and at density 1.33 gives 13.
	 */
	public static int dpToPx(Resources res, int dp) {
		return (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
	}

	public static void callPhone(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		context.startActivity(intent);
	}
	
	public static String getUpYunServerSavePath(String fileName) {
		Date date = new Date();
		// Uses the device's current time zone and produces zero-padded parts with slashes on both
		// sides, so fileName is appended directly after the last slash.
		SimpleDateFormat df = new SimpleDateFormat("/yyyy/MM/dd/");
		String dateStr = df.format(date);

		return dateStr + fileName;
	}
}
