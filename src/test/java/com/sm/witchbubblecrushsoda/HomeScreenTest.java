/*
 * Tests the launcher screen: that the app's launch intent opens it, what it sets up on start (a
 * stored device id copied into Constants, the ads flag, a daily repeating alarm that fires
 * TimeAlarm), that Play opens the level list, and that the sound button toggles a stored flag
 * which an arcade game obeys when it fires. Every test goes through open(), so each also checks
 * the launcher component.
 */
package com.sm.witchbubblecrushsoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import com.drarerex.witchbubblecrushsoda.R;
import com.sm.LeaderBoard.utility.Constants;
import com.sm.gameplay.FrozenBubble;
import com.sm.gameplay.FrozenGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	/**
	 * Builds HomeScreen from the real launch intent, failing first if the launcher is another
	 * activity.
	 */
	static HomeScreen open() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(HomeScreen.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(HomeScreen.class, launch).setup().get();
	}

	@Test
	public void appOpensOnHomeScreenAndSetsUpIdAdsAndDailyAlarm() {
		long before = System.currentTimeMillis();
		HomeScreen home = open();
		assertEquals("Play", ((Button) home.findViewById(R.id.play)).getText().toString());
		assertEquals("Arcade", ((Button) home.findViewById(R.id.arcade)).getText().toString());
		assertNotNull(home.getSharedPreferences("myData", 0).getString("deviceId", null));
		assertEquals(home.getSharedPreferences("myData", 0).getString("deviceId", null), Constants.Value_userId);
		assertTrue(HomeScreen.AdsEnabled);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		// The alarm is first due one day after HomeScreen.lastTime, which must be no earlier than
		// the test's start, so it was taken during this open.
		assertEquals(HomeScreen.lastTime + AlarmManager.INTERVAL_DAY, alarm.getTriggerAtMs());
		assertTrue(HomeScreen.lastTime >= before);
		assertEquals(TimeAlarm.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void adsStayOffAfterRemoveAdsWasBought() {
		// Stores false for adsremovedpurchased, the value a bought remove-ads leaves, before the
		// screen opens.
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPREFERENCESforAdsFree", 0).edit()
				.putBoolean("adsremovedpurchased", false).commit();
		open();
		assertFalse(HomeScreen.AdsEnabled);
		HomeScreen.AdsEnabled = true; // a static the other tests share
	}

	@Test
	public void playOpensLevels() {
		HomeScreen home = open();
		home.findViewById(R.id.play).performClick();
		assertEquals(LevelScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	// Arcade starts an arcade game; a shot plays the launch sound only while sound is on.
	static boolean arcadeShotSounds(boolean soundOff) throws Exception {
		HomeScreen home = open();
		if (soundOff)
			home.findViewById(R.id.sound).performClick();
		home.findViewById(R.id.arcade).performClick();
		FrozenBubble game = Robolectric.buildActivity(FrozenBubble.class, shadowOf(home).getNextStartedActivity()).setup().get();
		assertTrue(FrozenBubble.arcadeGame);
		View view = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, view.getWidth() / 2, view.getHeight() / 3, 0));
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, view.getWidth() / 2, view.getHeight() / 3, 0));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Field f = FrozenGame.class.getDeclaredField("soundManager");
		f.setAccessible(true);
		Object sounds = f.get(FrozenGame._instance);
		f = sounds.getClass().getDeclaredField("soundPool");
		f.setAccessible(true);
		return shadowOf((SoundPool) f.get(sounds)).wasResourcePlayed(R.raw.launch);
	}

	@Test
	public void arcadeGameIsSilentOnlyWithSoundOff() throws Exception {
		assertTrue(arcadeShotSounds(false));
		// The sound-on case must run first: the sound-off call stores the flag as off, and a later
		// sound-on call never taps the button, so it would open with sound still off.
		assertFalse(arcadeShotSounds(true));
	}

	@Test
	public void soundButtonTogglesFlagAndShowsState() {
		HomeScreen home = open();
		Button sound = (Button) home.findViewById(R.id.sound);
		assertEquals("Sound: on", sound.getText().toString());
		sound.performClick();
		// Stored 1 means off and 0 means on; each read defaults to the opposite value, so only a
		// written flag passes.
		assertEquals(1, home.getSharedPreferences("MyPREFERENCESforflag", 0).getInt("flagaudio", 0));
		assertEquals("Sound: off", sound.getText().toString());
		// A new open shows the stored state; a second tap turns it on again.
		sound = (Button) open().findViewById(R.id.sound);
		assertEquals("Sound: off", sound.getText().toString());
		sound.performClick();
		assertEquals(0, home.getSharedPreferences("MyPREFERENCESforflag", 0).getInt("flagaudio", 1));
		assertEquals("Sound: on", sound.getText().toString());
	}
}
