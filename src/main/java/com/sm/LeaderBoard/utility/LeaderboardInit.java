/*
 * Gives the device a lasting user id and loads the leaderboard identity into Constants. On first
 * run no "deviceId" is stored in the private "myData" preferences. The constructor then takes the
 * Android id if it is longer than five characters, else the IMEI under the same test, else a
 * random id, and commits it. Later runs reuse the stored value. It then sets Value_userId,
 * Value_smAppId and value_gamename, which the request classes read.
 */
package com.sm.LeaderBoard.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class LeaderboardInit {

	Context context;

	public LeaderboardInit(Context context) {
		this.context = context;
		SharedPreferences pref = context.getSharedPreferences("myData", 0);
		String deviceId = pref.getString("deviceId", null);

		if (deviceId == null) {
			// A six-character id passes this check; one of five characters or fewer falls through
			// to the IMEI.
			if (Sm_utility.getIdByAndroid(context).length() > 5) {
				SharedPreferences.Editor et = context.getSharedPreferences("myData", 0).edit();
				deviceId = Sm_utility.getIdByAndroid(context);
				System.out.println("id of and" + deviceId);
				et.putString("deviceId", deviceId);
				et.commit();
			} else if (Sm_utility.getIdByIMEI(context).length() > 5) {
				SharedPreferences.Editor et = context.getSharedPreferences("myData", 0).edit();
				deviceId = Sm_utility.getIdByIMEI(context);
				System.out.println("id of imei" + deviceId);
				et.putString("deviceId", deviceId);
				et.commit();
			} else {
				SharedPreferences.Editor et = context.getSharedPreferences("myData", 0).edit();
				deviceId = Sm_utility.getIdByRandam();
				System.out.println("id of randam" + deviceId);
				et.putString("deviceId", deviceId);
				et.commit();
			}
		}
		Constants.Value_userId = deviceId;
		System.out.println("id of user" + Constants.Value_userId);
		try {
			Constants.Value_smAppId = "YOUR_APP_ID";
			Constants.value_gamename = "BUBBLE CRUSH SODA 2";

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
