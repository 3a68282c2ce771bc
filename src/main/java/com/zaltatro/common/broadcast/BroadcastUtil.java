package com.zaltatro.common.broadcast;

import android.content.Intent;

import com.zaltatro.common.app.KGCommonApplication;

public class BroadcastUtil {

	/**
	 * Sends the intent as a broadcast from the application context.
	 */
	public static void sendBroadcast(Intent intent) {
		KGCommonApplication.getContext().sendBroadcast(intent);
	}
}
