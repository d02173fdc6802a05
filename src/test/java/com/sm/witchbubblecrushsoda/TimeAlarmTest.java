package com.sm.witchbubblecrushsoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TimeAlarmTest {

	static long opened;

	// The check uses the wall clock, which tests cannot move: move the stored open back instead.
	static void openedHoursAgo(Context app, int hours) {
		app.getSharedPreferences("MyPREFERENCESforTime", 0).edit()
				.putLong("lastTime", opened - hours * 3600000L).commit();
	}

	static void deliver(ShadowAlarmManager alarms) {
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void dailyAlarmGivesBonusOnlyADayAfterTheLastOpen() {
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		MovePoolController.addMovesinPool(app, 3);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		Robolectric.buildActivity(HomeScreen.class).setup();
		opened = HomeScreen.lastTime;

		// The alarm set on open is delivered just after the open, then with the last open 23 hours
		// before: nothing.
		deliver(alarms);
		openedHoursAgo(app, 23);
		deliver(alarms);
		assertNull(shadowOf(nm).getNotification(TimeAlarm.NotifID));
		assertEquals(3, MovePoolController.movesCount(app));

		// Delivered again a day after the last open: notification and five moves.
		openedHoursAgo(app, 24);
		deliver(alarms);
		assertEquals("Daily Bonus Ready for You", shadowOf(shadowOf(nm).getNotification(TimeAlarm.NotifID))
				.getContentText().toString());
		assertEquals(8, MovePoolController.movesCount(app));
	}
}
