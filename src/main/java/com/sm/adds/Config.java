/*
 * Holds static ad ids, share text and score URLs for the game, and offers isNetworkAvailable to
 * test connectivity before network work.
 */
package com.sm.adds;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Config {
	public static String SMID = "YOUR_SM_ID";

	public static String VserdSdk_Banner = "YOUR_BANNER_ZONE_ID";
	public static String VserdSdk_Full = "YOUR_FULL_ZONE_ID";
	public static String SM_support_ID = "YOUR_SUPPORT_ID";

	// sharing content
	public static String picktureLink1 = "http://studio.example/Android/mood_scanner_icon.png";
	public static String applicationName = "Crush The Egg";
	public static String shareText = "Enjoy Crush The Egg, Better than all Gems, slice, bug, candy games";
	public static String caption = "Crush The Egg 3D";
	public static String saveScoreBaseURL = "http://scores.example/leaderboard/SaveScore?";
	public static String getScoreBaseURL = "http://scores.example/leaderboard/GetScore?";

	/**
	 * Returns true only when an active network exists and reports connected. With no active
	 * network, as in airplane mode, getActiveNetworkInfo gives null and the result is false. Needs
	 * the ACCESS_NETWORK_STATE permission.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnected()) {
			return true;
		}
		return false;
	}

}
