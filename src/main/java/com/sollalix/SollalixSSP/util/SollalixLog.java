package com.sollalix.SollalixSSP.util;

import android.util.Log;

/**
 * The SDK's log: errors always, info and debug only while testing (setTesting on a view).
 */
public class SollalixLog {
	private static final String TAG = "SollalixSSP";
	/**
	 * One flag shared by every view, so setTesting on any view changes logging for all of them.
	 */
	public static boolean testing = false;

	public static void error(String msg) {
		error(TAG, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void info(String msg) {
		if (testing)
			Log.i(TAG, msg);
	}

	public static void debug(String tag, String msg) {
		if (testing)
			Log.d(tag, msg);
	}
}
