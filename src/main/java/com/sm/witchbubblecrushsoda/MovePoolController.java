/*
 * Keeps a pool of extra moves in the poolcontrooler preferences under extramoves, and mirrors it
 * in a static field that each method updates before writing it back.
 */
package com.sm.witchbubblecrushsoda;

import android.content.Context;
import android.content.SharedPreferences;

public class MovePoolController {
	static int movesCount;

	public static int movesCount(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"poolcontrooler", Context.MODE_PRIVATE);
		movesCount = preferences.getInt("extramoves", 0);
		return movesCount;

	}

	public static void addMovesinPool(Context context, int count) {
		SharedPreferences preferences = context.getSharedPreferences(
				"poolcontrooler", Context.MODE_PRIVATE);
		// Reads the stored value rather than the field, so adding 3 to a stored 4 saves 7.
		movesCount = preferences.getInt("extramoves", 0) + count;

		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("extramoves", movesCount);
		editor.commit();

	}

	public static void decreaseMovesFromPool(Context context) {
		// Works from the cached field, not storage, so a call to movesCount or one of the adding
		// methods must come first in the process; otherwise the count starts from 0.
		movesCount -= 1;
		SharedPreferences preferences = context.getSharedPreferences(
				"poolcontrooler", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("extramoves", movesCount);
		editor.commit();

	}

	public static void dailyBonus(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"poolcontrooler", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Re-reads storage through movesCount, so a stored 3 becomes 8.
		movesCount = movesCount(context) + 5;
		editor.putInt("extramoves", movesCount);
		editor.commit();

	}

}
