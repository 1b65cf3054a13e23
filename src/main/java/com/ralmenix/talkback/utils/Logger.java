/*
 * Passes each call unchanged to the matching android.util.Log level, so callers log through one
 * class without touching Log directly.
 */
package com.ralmenix.talkback.utils;

import android.util.Log;

public class Logger {

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
