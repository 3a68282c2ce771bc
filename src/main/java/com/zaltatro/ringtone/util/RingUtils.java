package com.zaltatro.ringtone.util;

import android.content.Context;
import android.widget.Toast;

import com.zaltatro.common.utils.Logger;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class RingUtils {

	/**
	 * Reads back the object saved under fileName in the app's private files; null when there is
	 * none or it can't be read.
	 */
	public static Object readObject(Context context, String fileName) {
		try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(fileName))) {
			return in.readObject();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Writes the object under fileName in the app's private files, replacing what was there.
	 */
	public static void saveObject(Context context, String fileName, Object object) {
		try (ObjectOutputStream out = new ObjectOutputStream(
				context.openFileOutput(fileName, Context.MODE_PRIVATE))) {
			out.writeObject(object);
		} catch (Exception e) {
			Logger.debug("RingUtils", "saveObject " + fileName + ": " + e);
		}
	}

	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
