package com.zaltatro.ringtone.util;

import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;

import com.zaltatro.common.module.ringtone.model.Ringtone;

import java.io.File;

/**
 * Sets a ringtone's audio file as the system's default sound of one type.
 */
public class RingtoneSetter {

	public static boolean setCall(Context context, Ringtone ringtone) {
		return setDefault(context, ringtone, RingtoneManager.TYPE_RINGTONE);
	}

	public static boolean setMessage(Context context, Ringtone ringtone) {
		return setDefault(context, ringtone, RingtoneManager.TYPE_NOTIFICATION);
	}

	public static boolean setAlarm(Context context, Ringtone ringtone) {
		return setDefault(context, ringtone, RingtoneManager.TYPE_ALARM);
	}

	/**
	 * False, and nothing changed, when the ringtone has no audio file that exists.
	 */
	private static boolean setDefault(Context context, Ringtone ringtone, int type) {
		String path = ringtone.getFilePath();
		if (path == null || !new File(path).isFile()) {
			return false;
		}
		RingtoneManager.setActualDefaultRingtoneUri(context, type, Uri.fromFile(new File(path)));
		return true;
	}
}
