/*
 * Reapplies a ringtone to the system call, message and alarm slots, but only to slots the ringtone
 * has enabled and whose stored last ringtone has the same id. Each matching slot is set through
 * RingtoneSetter, and then its current id and current ringtone are written to RingtoneSettings.
 * Two variants do this on a new thread and post the follow-up to the given handler: one shows a
 * toast naming the applied types, and the other sends a different handler message with no toast.
 * saveRingtone runs on the caller's thread, records a slot only when its setter reports success,
 * and returns whether any slot was set.
 */
package com.zaltatro.ringtone.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.zaltatro.common.broadcast.BroadcastUtil;
import com.zaltatro.common.module.ringtone.model.Ringtone;

public class RingtoneApplier {
	// Applies the ringtone only for the types whose last chosen ringtone has the same id
	public static void applyRingtones(final Handler handler,
			final Context context, final Ringtone ringtone) {
		// The slot work runs on a new thread, while the toast, broadcasts and ringtone update are
		// posted to handler so they run on that handler's thread.
		new Thread() {
			public void run() {
				// hasSet becomes true when any slot is applied, and the per-type flags choose
				// which words the toast lists.
				boolean hasSet = false;               
				boolean callSet = false, messageSet = false, alarmSet = false;
				boolean callEnabled = ringtone.isCallEnabled();
				boolean messageEnabled = ringtone.isMessageEnabled();
				boolean alarmEnabled = ringtone.isAlarmEnabled();
				if (callEnabled) {
					Ringtone lastCall = RingtoneSettings.getLastCallRingtone(context);
					// TextUtils.equals also treats two null ids as equal, so a ringtone without an
					// id matches a last record without one.
					if (lastCall != null && TextUtils.equals(ringtone.getId(), lastCall.getId())) {
						// Settings are written whatever setCall returns; saveRingtone, by
						// contrast, writes them only when the setter succeeds.
						RingtoneSetter.setCall(context, ringtone);
						RingtoneSettings.setCurrentCallId(context, ringtone.getId());
						RingtoneSettings.setCallRingtone(context, ringtone);
						hasSet = callSet = true;
					}
				}
				if (messageEnabled) {             
					Ringtone lastMessage = RingtoneSettings.getLastMessageRingtone(context);
					if (lastMessage != null && TextUtils.equals(ringtone.getId(), lastMessage.getId())) {
						RingtoneSetter.setMessage(context, ringtone);
						RingtoneSettings.setCurrentMessageId(context, ringtone.getId());
						RingtoneSettings.setMessageRingtone(context, ringtone);
						hasSet = messageSet = true;
					}
				}
				if (alarmEnabled) {
					Ringtone lastAlarm = RingtoneSettings.getLastAlarmRingtone(context);
					if (lastAlarm != null && TextUtils.equals(ringtone.getId(), lastAlarm.getId())) {
						RingtoneSetter.setAlarm(context, ringtone);
						RingtoneSettings.setCurrentAlarmId(context, ringtone.getId());
						RingtoneSettings.setAlarmRingtone(context, ringtone);
						hasSet = alarmSet = true;
					}
				}
				if (hasSet) {
					// Copied to final locals so the anonymous Runnable can capture them.
					final boolean call = callSet, message = messageSet, alarm = alarmSet;
					handler.post(new Runnable() {
						@Override
						public void run() {
							// The text lists the types applied. Example: call and alarm applied gives
							// "成功设置来电、闹钟铃声".
							StringBuffer sb = new StringBuffer();
							sb.append("成功设置");
							if (call) {
								sb.append("来电");
							}
							if (message) {
								// A separator is added before a type only when an earlier type was
								// appended, so the list never starts with a separator.
								if (call) {
									sb.append("、");
								}
								sb.append("通知");
							}
							if (alarm) {
								if (call || message) {
									sb.append("、");
								}
								sb.append("闹钟");
							}
							sb.append("铃声");
							RingUtils.showToast(context, sb.toString(), Toast.LENGTH_SHORT);
							BroadcastUtil.sendBroadcast(new Intent("com.zaltatro.android.boss.ring.manage_notify"));
							BroadcastUtil.sendBroadcast(new Intent("com.zaltatro.android.boss.ring.manage_notifys"));
							handler.sendEmptyMessage(22);
							// The state is set before the ringtone is serialized into the
							// broadcast's extras, so receivers get the updated object.
							ringtone.setDownloadState(7);
							Intent intent = new Intent("com.zaltatro.android.boss.ringtone.load_down");
							Bundle bundle = new Bundle();
							bundle.putSerializable("com.zaltatro.android.ringtone.down_state", ringtone);
							intent.putExtras(bundle);
							BroadcastUtil.sendBroadcast(intent);
						}
					});
				}
			}
		}.start();
	}
	
	/**
	 * Matches and stores slots exactly as applyRingtones does, but shows no toast and sends the
	 * handler a different message code.
	 */
	public static void applyRingtonesSilently(final Handler handler, final Context context, final Ringtone ringtone, final String folderPath) {
		new Thread() {
			public void run() {
				boolean hasSet = false;               
				boolean callEnabled = ringtone.isCallEnabled();
				boolean messageEnabled = ringtone.isMessageEnabled();
				boolean alarmEnabled = ringtone.isAlarmEnabled();
				if (callEnabled) {
					Ringtone lastCall = RingtoneSettings
							.getLastCallRingtone(context);
					if (lastCall != null
							&& TextUtils.equals(ringtone.getId(),
									lastCall.getId())) {
						RingtoneSetter.setCall(context, ringtone);
						RingtoneSettings.setCurrentCallId(
								context, ringtone.getId());
						RingtoneSettings.setCallRingtone(
								context, ringtone);
						hasSet = true;
					}
				}
				if (messageEnabled) {
					Ringtone lastMessage = RingtoneSettings
							.getLastMessageRingtone(context);
					if (lastMessage != null
							&& TextUtils.equals(ringtone.getId(),
									lastMessage.getId())) {
						RingtoneSetter.setMessage(context, ringtone);
						RingtoneSettings
								.setCurrentMessageId(context,
										ringtone.getId());
						RingtoneSettings.setMessageRingtone(
								context, ringtone);
						hasSet = true;
					}
				}
				if (alarmEnabled) {
					Ringtone lastAlarm = RingtoneSettings
							.getLastAlarmRingtone(context);
					if (lastAlarm != null
							&& TextUtils.equals(ringtone.getId(),
									lastAlarm.getId())) {
						RingtoneSetter.setAlarm(context, ringtone);
						RingtoneSettings.setCurrentAlarmId(
								context, ringtone.getId());
						RingtoneSettings.setAlarmRingtone(
								context, ringtone);
						hasSet = true;
					}
				}
				if (hasSet) {
					handler.post(new Runnable() {
						@Override
						public void run() {    
							BroadcastUtil.sendBroadcast(new Intent("com.zaltatro.android.boss.ring.manage_notify"));
							BroadcastUtil.sendBroadcast(new Intent("com.zaltatro.android.boss.ring.manage_notifys"));
							handler.sendEmptyMessage(534);
							ringtone.setDownloadState(7);
							Intent intent = new Intent("com.zaltatro.android.boss.ringtone.load_down");
							Bundle bundle = new Bundle();
							bundle.putSerializable("com.zaltatro.android.ringtone.down_state", ringtone);
							intent.putExtras(bundle);
							BroadcastUtil.sendBroadcast(intent);
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Runs on the caller's thread. Unlike the threaded variants, a slot's current id and ringtone
	 * are stored only when its setter returns true.
	 */
	public static boolean saveRingtone(Context context, Ringtone ringtone) {
		boolean hasSet = false;
		boolean callEnabled = ringtone.isCallEnabled();
		boolean messageEnabled = ringtone.isMessageEnabled();
		boolean alarmEnabled = ringtone.isAlarmEnabled();
		if (callEnabled) {
			Ringtone lastCall = RingtoneSettings.getLastCallRingtone(context);
			if (lastCall != null && TextUtils.equals(ringtone.getId(), lastCall.getId())) {
				// Assigning directly works because hasSet is still false here; the later slots
				// only ever raise it to true, never back to false.
				hasSet = RingtoneSetter.setCall(context, ringtone);
				if (hasSet) {
					RingtoneSettings.setCurrentCallId(context, ringtone.getId());
					RingtoneSettings.setCallRingtone(context, ringtone);
				}
			}
		}
		if (messageEnabled) {
			Ringtone lastMessage = RingtoneSettings
					.getLastMessageRingtone(context);
			if (lastMessage != null
					&& TextUtils.equals(ringtone.getId(), lastMessage.getId())) {
				if (RingtoneSetter.setMessage(context, ringtone)) {
					hasSet = true;
					RingtoneSettings.setCurrentMessageId(context, ringtone.getId());
					RingtoneSettings.setMessageRingtone(context, ringtone);
				}
			}
		}
		if (alarmEnabled) {
			Ringtone lastAlarm = RingtoneSettings.getLastAlarmRingtone(context);
			if (lastAlarm != null
					&& TextUtils.equals(ringtone.getId(), lastAlarm.getId())) {
				if (RingtoneSetter.setAlarm(context, ringtone)) {
					hasSet = true;
					RingtoneSettings.setCurrentAlarmId(context, ringtone.getId());
					RingtoneSettings.setAlarmRingtone(context, ringtone);
				}
			}
		}
		// Broadcasts are sent directly from the calling thread, because no handler is involved
		// here.
		if (hasSet) {
			BroadcastUtil.sendBroadcast(new Intent("com.zaltatro.android.boss.ring.manage_notifys"));
			BroadcastUtil.sendBroadcast(new Intent("com.zaltatro.android.boss.ring.manage_notify"));
		}
		return hasSet;
	}
}
