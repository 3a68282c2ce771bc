package com.zaltatro.common.utils;

import android.util.Log;

public class Logger {

	/**
	 * Writes a debug line to Android's log.
	 */
	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}
}
