/*
 * Static helpers that give a device identifier in one of three ways and start a score upload
 * through SaveScore.
 */
package com.sm.LeaderBoard.utility;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.sm.LeaderBoard.server.SaveScore;

import java.util.UUID;

public class Sm_utility {

	/**
	 * Never returns null: an absent ID becomes an empty string.
	 */
	public static String getIdByAndroid(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null) {
			id = "";
		}
		return id;
	}

	/**
	 * Any exception from the telephony lookup is swallowed, so a failure also yields an empty
	 * string.
	 */
	public static String getIdByIMEI(Context context) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			id = tm.getDeviceId();
		} catch (Exception e) {
		}
		if (id == null) {
			id = "";
		}
		return id;
	}

	/**
	 * Gives a different value on every call, so it is not stable across calls.
	 */
	public static String getIdByRandam() {
		return UUID.randomUUID().toString();
	}

	public static void saveScore(String name, String score, String level) {
		// Each call creates a new SaveScore and passes name, score and level in that order.
		new SaveScore().execute(name, score, level);
	}

}
