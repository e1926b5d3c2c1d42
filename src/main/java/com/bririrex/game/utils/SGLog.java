/*
 * Wraps android.util.Log and writes only while isDebug is true. String.valueOf turns a null
 * message into the text "null" instead of failing, and the one-argument i uses the fixed tag.
 */
package com.bririrex.game.utils;

import android.util.Log;

/**
 * The SDK's log; quiet unless isDebug is on.
 */
public class SGLog {
	private static final String TAG = "bririrex";
	public static boolean isDebug = false;

	public static void e(String msg) {
		if (isDebug) {
			Log.e(TAG, String.valueOf(msg));
		}
	}

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (isDebug) {
			Log.i(tag, String.valueOf(msg));
		}
	}
}
