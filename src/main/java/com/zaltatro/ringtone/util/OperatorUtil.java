package com.zaltatro.ringtone.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class OperatorUtil {

	/**
	 * The SIM's mobile operator from its MCC+MNC code: "cmm" for China Mobile, "unc" for China
	 * Unicom, "ctm" for China Telecom, and "" for any other operator or no SIM.
	 */
	public static String getOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String code = tm == null ? null : tm.getSimOperator();
		if (code == null) {
			return "";
		}
		switch (code) {
			case "46000":
			case "46002":
			case "46004":
			case "46007":
			case "46008":
				return "cmm";
			case "46001":
			case "46006":
			case "46009":
				return "unc";
			case "46003":
			case "46005":
			case "46011":
				return "ctm";
			default:
				return "";
		}
	}
}
