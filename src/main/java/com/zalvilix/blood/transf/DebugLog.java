package com.zalvilix.blood.transf;

import android.util.Log;

/** The modem's log, at debug, warning and error level. */
class DebugLog {

	static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	static void logWarning(String tag, String msg) {
		Log.w(tag, msg);
	}

	static void logError(String tag, String msg) {
		Log.e(tag, msg);
	}
}
