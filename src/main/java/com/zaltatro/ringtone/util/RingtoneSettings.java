/*
 * Persists ringtone state in two stores. Scalar values such as counts, current ids, flags, phone
 * numbers, codes and interface settings go to the ringtonePref shared preferences. Ringtone
 * records are written as serialized object files through RingUtils. For each of call, message and
 * alarm there is a current record and a last-chosen record, and RingtoneApplier compares an
 * incoming ringtone's id against the last record before writing the current one. The color
 * ringtone record's id is also cached in a static field, filled on first read and on every save.
 */
package com.zaltatro.ringtone.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.zaltatro.common.module.ringtone.model.ColorRingtones;
import com.zaltatro.common.module.ringtone.model.Ringtone;

import java.util.Date;

public class RingtoneSettings {
	/**
	 * Public and non-final, so reassigning a name moves where both its getter and setter read and
	 * write.
	 */
	public static String messageDataFile = "message.data";
	public static String callDataFile = "call.data";
	public static String alarmDataFile = "alarm.data";
	private static String colorRingtonesFile = "colorringtones.data";
	public static String lastMessageDataFile = "lastmessage.data";
	public static String lastCallDataFile = "lastcall.data";
	public static String lastAlarmDataFile = "lastalarm.data";

	/**
	 * 获取今日推荐的设置日期
	 * 
	 * @param context
	 * @return 日期
	 */
	public static long getRecommendDate(Context context) {
		SharedPreferences shared = context.getSharedPreferences("ringtonePref",
				Context.MODE_PRIVATE);
		// With no stored value, the current time is returned, so an unset date reads as now.
		return shared.getLong("recommend_date", new Date().getTime());
	}

	/**
	 * 增加我的铃声数量
	 * 
	 * @param context
	 * @param mineNum
	 *            未使用
	 */
	public static void incrementMineNum(Context context, int mineNum) {
		// The count starts from 0 when unset, so the first increment stores 1.
		setMineNum(context, getMineNum(context) + 1);
	}

	/**
	 * 设置我的铃声数量
	 * 
	 * @param context
	 * @param mineNum
	 *            我的铃声数量
	 */
	public static void setMineNum(Context context, int mineNum) {
		Editor ed = context.getSharedPreferences("ringtonePref",
				Context.MODE_PRIVATE).edit();
		ed.putInt("mine_num", mineNum);
		// commit writes synchronously on the calling thread and its boolean result is ignored;
		// every preference setter in this class follows the same pattern.
		ed.commit();
	}

	/**
	 * 获取我的铃声数量
	 * 
	 * @param context
	 * @return 我的铃声数量
	 */
	public static int getMineNum(Context context) {
		SharedPreferences shared = context.getSharedPreferences("ringtonePref",
				Context.MODE_PRIVATE);
		return shared.getInt("mine_num", 0);
	}


	/**
	 * Written by RingtoneApplier after a ringtone is applied to the call slot.
	 */
	public static void setCurrentCallId(Context context, String currentId) {
		Editor ed = context.getSharedPreferences("ringtonePref",
				Context.MODE_PRIVATE).edit();
		ed.putString("current_call_id", currentId);
		ed.commit();
	}

	public static void setCurrentMessageId(Context context, String currentId) {
		Editor ed = context.getSharedPreferences("ringtonePref",
				Context.MODE_PRIVATE).edit();
		ed.putString("current_message_id", currentId);
		ed.commit();
	}

	public static void setCurrentAlarmId(Context context, String currentId) {
		Editor ed = context.getSharedPreferences("ringtonePref",
				Context.MODE_PRIVATE).edit();
		ed.putString("current_alarm_id", currentId);
		ed.commit();
	}

	public static Ringtone getMessageRingtone(Context context) {
		// The cast throws if the file holds an object of another type; the other record getters
		// behave the same way.
		return (Ringtone) RingUtils.readObject(context, messageDataFile);
	}

	public static void setMessageRingtone(Context context, Ringtone ringTone) {
		RingUtils.saveObject(context, messageDataFile, ringTone);
	}

	public static Ringtone getCallRingtone(Context context) {
		return (Ringtone) RingUtils.readObject(context, callDataFile);
	}

	public static void setCallRingtone(Context context, Ringtone ringTone) {
		RingUtils.saveObject(context, callDataFile, ringTone);
	}

	public static Ringtone getAlarmRingtone(Context context) {
		return (Ringtone) RingUtils.readObject(context, alarmDataFile);
	}

	public static void setAlarmRingtone(Context context, Ringtone ringTone) {
		RingUtils.saveObject(context, alarmDataFile, ringTone);
	}

	/**
	 * The last records are what RingtoneApplier compares ids against before applying a ringtone to
	 * a slot.
	 */
	public static Ringtone getLastMessageRingtone(Context context) {
		return (Ringtone) RingUtils.readObject(context, lastMessageDataFile);
	}

	public static void setLastMessageRingtone(Context context,
			Ringtone ringTone) {
		RingUtils.saveObject(context, lastMessageDataFile, ringTone);
	}

	public static Ringtone getLastCallRingtone(Context context) {
		return (Ringtone) RingUtils.readObject(context, lastCallDataFile);
	}

	public static void setLastCallRingtone(Context context, Ringtone ringTone) {
		RingUtils.saveObject(context, lastCallDataFile, ringTone);
	}

	public static Ringtone getLastAlarmRingtone(Context context) {
		return (Ringtone) RingUtils.readObject(context, lastAlarmDataFile);
	}

	public static void setLastAlarmRingtone(Context context, Ringtone ringTone) {
		RingUtils.saveObject(context, lastAlarmDataFile, ringTone);
	}

	/**
	 * A type that the ringtone does not enable keeps its earlier last record untouched.
	 */
	public static void saveLastRingtones(Context context, Ringtone ringtone) {
		if (ringtone.isCallEnabled()) {
			setLastCallRingtone(context, ringtone);
		}
		if (ringtone.isAlarmEnabled()) {
			setLastAlarmRingtone(context, ringtone);
		}
		if (ringtone.isMessageEnabled()) {
			setLastMessageRingtone(context, ringtone);
		}
	}

	public static void setColorRingtones(Context context,
			ColorRingtones colorRingtones) {
		RingUtils.saveObject(context, colorRingtonesFile, colorRingtones);
		// The cache is refreshed on every save, so getColorRingtoneId does not reread the file
		// afterwards; a null record or a null id caches the empty string.
		if(colorRingtones!=null && colorRingtones.getId()!=null){
			cachedColorRingtoneId = colorRingtones.getId();
		}else{
			cachedColorRingtoneId = "";
		}
		
	}
	
	/**
	 * null means not loaded yet. Once set, it never returns to null, so getColorRingtoneId reads
	 * the file at most once per process.
	 */
	private static String cachedColorRingtoneId = null;

	public static String getColorRingtoneId(Context context) {
		if(cachedColorRingtoneId != null){
			return cachedColorRingtoneId;
		}else{
			// On a miss, the record is read from file and either its id, or the empty string when
			// there is no record or id, is cached.
			ColorRingtones cr = getColorRingtones(context);
			if(cr != null && cr.getId() != null){
				cachedColorRingtoneId = cr.getId();
			}else{
				cachedColorRingtoneId = "";
			}
			return cachedColorRingtoneId;
		}
	}

	public static ColorRingtones getColorRingtones(Context context) {
		return (ColorRingtones) RingUtils.readObject(context, colorRingtonesFile);
	}

	public static void setFirstInstallRingtone(Context context, boolean value) {
		Editor ed = context.getSharedPreferences("ringtonePref",
				Context.MODE_PRIVATE).edit();
		ed.putBoolean("first_install_ringtone", value);
		ed.commit();
	}

	public static boolean isFirstInstallRingtone(Context context) {
		// An unset flag reads as false, as does the one below.
		return context.getSharedPreferences("ringtonePref", Context.MODE_PRIVATE).getBoolean("first_install_ringtone", false);
	}

	public static void setCmmInitFail(Context context, boolean value) {
		Editor ed = context.getSharedPreferences("ringtonePref",
				Context.MODE_PRIVATE).edit();
		ed.putBoolean("cmm_init_fail", value);
		ed.commit();
	}

	public static boolean isCmmInitFail(Context context) {
		return context.getSharedPreferences("ringtonePref", Context.MODE_PRIVATE).getBoolean("cmm_init_fail", false);
	}

	public static void setCtmPhoneNum(Context context, String phoneNum) {
		Editor ed = context.getSharedPreferences("ringtonePref",
				Context.MODE_PRIVATE).edit();
		ed.putString("ctm_phone_num", phoneNum);
		ed.commit();
	}

	public static String getCtmPhoneNum(Context context) {
		// The phone number, code, URL and tips getters below all return the empty string when
		// unset.
		return context.getSharedPreferences("ringtonePref", Context.MODE_PRIVATE).getString("ctm_phone_num", "");
	}

	public static void setUncPhoneNum(Context context, String phoneNum) {
		Editor ed = context.getSharedPreferences("ringtonePref",
				Context.MODE_PRIVATE).edit();
		ed.putString("unc_phone_num", phoneNum);
		ed.commit();
	}

	public static String getUncPhoneNum(Context context) {
		return context.getSharedPreferences("ringtonePref", Context.MODE_PRIVATE).getString("unc_phone_num", "");
	}

	public static void setCmmPhoneNum(Context context, String phoneNum) {
		Editor ed = context.getSharedPreferences("ringtonePref",
				Context.MODE_PRIVATE).edit();
		ed.putString("cmm_phone_num", phoneNum);
		ed.commit();
	}

	public static String getCmmPhoneNum(Context context) {
		return context.getSharedPreferences("ringtonePref", Context.MODE_PRIVATE).getString("cmm_phone_num", "");
	}

	public static void setCmmSmsCode(Context context, String smsCode) {
		Editor ed = context.getSharedPreferences("ringtonePref",
				Context.MODE_PRIVATE).edit();
		ed.putString("cmm_sms_code", smsCode);
		ed.commit();
	}

	public static String getCmmSmsCode(Context context) {
		return context.getSharedPreferences("ringtonePref", Context.MODE_PRIVATE).getString("cmm_sms_code", "");
	}

	public static int getCmmInterfaceType(Context context) {
		// Defaults to -1 when unset, while the query type below defaults to 0.
		return context.getSharedPreferences("ringtonePref", Context.MODE_PRIVATE).getInt("cmm_interface_type", -1);
	}

	public static void setCmmInterfaceType(Context context, int type) {
		Editor ed = context.getSharedPreferences("ringtonePref",
				Context.MODE_PRIVATE).edit();
		ed.putInt("cmm_interface_type", type);
		ed.commit();
	}

	public static String getCmmInterfaceNavUrl(Context context) {
		return context.getSharedPreferences("ringtonePref", Context.MODE_PRIVATE).getString("cmm_interface_nav_url", "");
	}

	public static void setCmmInterfaceNavUrl(Context context, String url) {
		Editor ed = context.getSharedPreferences("ringtonePref",
				Context.MODE_PRIVATE).edit();
		ed.putString("cmm_interface_nav_url", url);
		ed.commit();
	}

	public static String getCmmInterfaceTips(Context context) {
		return context.getSharedPreferences("ringtonePref", Context.MODE_PRIVATE).getString("cmm_interface_tips", "");
	}

	public static void setCmmInterfaceTips(Context context, String tips) {
		Editor ed = context.getSharedPreferences("ringtonePref",
				Context.MODE_PRIVATE).edit();
		ed.putString("cmm_interface_tips", tips);
		ed.commit();
	}

	public static int getCmmInterfaceQueryType(Context context) {
		return context.getSharedPreferences("ringtonePref", Context.MODE_PRIVATE).getInt("cmm_interface_query_type", 0);
	}
	
	public static void setCmmInterfaceQueryType(Context context, int queryType) {
		Editor ed = context.getSharedPreferences("ringtonePref",
				Context.MODE_PRIVATE).edit();
		ed.putInt("cmm_interface_query_type", queryType);
		ed.commit();
	}
	
	public static void setCmmUncCtmImsi(Context context,String imsi){
		Editor ed = context.getSharedPreferences("ringtonePref",
				Context.MODE_PRIVATE).edit();
		ed.putString("cmm_unc_ctm_imsi", imsi);
		ed.commit();
	}
	
	public static String getCmmUncCtmImsi(Context context){
		return context.getSharedPreferences("ringtonePref", Context.MODE_PRIVATE).getString("cmm_unc_ctm_imsi", "");
	}
}
