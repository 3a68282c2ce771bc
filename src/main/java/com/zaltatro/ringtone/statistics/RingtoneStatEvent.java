package com.zaltatro.ringtone.statistics;

import android.content.Context;

/**
 * One statistics event of the ringtone pages: what happened, and on which operator's SIM.
 */
public class RingtoneStatEvent {

	private final int eventId;
	private final int operatorType;

	public RingtoneStatEvent(Context context, int eventId, int operatorType) {
		this.eventId = eventId;
		this.operatorType = operatorType;
	}

	public int getEventId() {
		return eventId;
	}

	public int getOperatorType() {
		return operatorType;
	}
}
