package com.zaltatro.common.statistics;

import android.util.Log;

import com.zaltatro.ringtone.statistics.RingtoneStatEvent;

/**
 * Stand-in for the statistics service, which can't be had here: each event it is handed is
 * written to Android's log, with its id and operator type, instead of being uploaded.
 */
public class StatisticsSender {

	private static final String TAG = "StatisticsSender";

	public static void send(RingtoneStatEvent event) {
		Log.d(TAG, "event " + event.getEventId() + " operator " + event.getOperatorType());
	}
}
