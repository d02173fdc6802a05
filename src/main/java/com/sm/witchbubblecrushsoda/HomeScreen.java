/*
 * Home menu. On create it sets up the leaderboard helper and reads the ads flag. It then stores
 * the time of this open and schedules a daily broadcast to TimeAlarm starting one day later.
 * Finally it wires play to the level list, arcade to the game with the arcadeGame extra, and a
 * sound button whose label follows a stored flag. getLastTime lets other code reload the stored
 * open time into the shared static field.
 */
package com.sm.witchbubblecrushsoda;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sm.LeaderBoard.utility.LeaderboardInit;
import com.sm.gameplay.FrozenBubble;
import com.drarerex.witchbubblecrushsoda.R;

public class HomeScreen extends Activity
{
	public static boolean AdsEnabled = true;
	/**
	 * Shared static, set on each open here and by getLastTime.
	 */
	public static long lastTime;
	Button sound;

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.homescreen );
		new LeaderboardInit(this);
		// A missing key reads as true.
		AdsEnabled = getSharedPreferences("MyPREFERENCESforAdsFree", 0).getBoolean("adsremovedpurchased", true);

		// The time of this open is the last time; TimeAlarm gives the daily bonus a day after it.
		lastTime = System.currentTimeMillis();
		SharedPreferences.Editor editor = getSharedPreferences("MyPREFERENCESforTime", 0).edit();
		editor.putLong("lastTime", lastTime);
		editor.commit();
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// Same request code and same intent give the same PendingIntent, and setRepeating cancels
		// an alarm already set for it, so each open reschedules instead of adding another alarm.
		PendingIntent pi = PendingIntent.getBroadcast(this, 0, new Intent(this, TimeAlarm.class), 0);
		// First fires one day after this open, then every day; RTC_WAKEUP wakes the device for it.
		am.setRepeating(AlarmManager.RTC_WAKEUP, lastTime + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pi);

		findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(HomeScreen.this, LevelScreen.class));
			}
		});
		findViewById(R.id.arcade).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent arcade = new Intent(HomeScreen.this, FrozenBubble.class);
				arcade.putExtra("arcadeGame", true);
				startActivity(arcade);
			}
		});
		sound = (Button) findViewById(R.id.sound);
		showSound();
		sound.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SharedPreferences prefs = getSharedPreferences("MyPREFERENCESforflag", 0);
				// 0 is sound on, 1 is sound off.
				SharedPreferences.Editor editor = prefs.edit();
				// Flips 0 to 1 and 1 to 0; any other stored value becomes 0.
				editor.putInt("flagaudio", prefs.getInt("flagaudio", 0) == 0 ? 1 : 0);
				editor.commit();
				showSound();
			}
		});
	}

	void showSound() {
		// A missing flag reads as 0, so sound shows as on by default.
		if (getSharedPreferences("MyPREFERENCESforflag", 0).getInt("flagaudio", 0) == 0)
			sound.setText(R.string.home_sound_on);
		else
			sound.setText(R.string.home_sound_off);
	}

	public static void getLastTime(Context context) {
		// Reads 0 when no time was ever stored.
		lastTime = context.getSharedPreferences("MyPREFERENCESforTime", 0).getLong("lastTime", 0);
	}
}
