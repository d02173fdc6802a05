/*
 * Runs when an alarm broadcast arrives and builds a notification that opens the home screen. It
 * shows the notification and grants the daily bonus only when at least a day has passed since the
 * time HomeScreen keeps in lastTime.
 */
package com.sm.witchbubblecrushsoda;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drarerex.witchbubblecrushsoda.R;

public class TimeAlarm extends BroadcastReceiver {
    /**
     * Every notify call uses this same id, so a new daily-bonus notification replaces the previous
     * one.
     */
    public static int NotifID = 4;
    static int count = 0;
    NotificationManager nm;


    @Override
    public void onReceive(Context context, Intent intent) {

        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


        CharSequence from = "Soda Bubble Crush 2";
        CharSequence[] message = {"Daily Bonus Ready for You"};


        // Opens the home screen when the notification is tapped
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, HomeScreen.class), 0);

        Notification notif = new Notification(R.drawable.app_frozen_bubble, "Soda Bubble Crush 2", System.currentTimeMillis());
        notif.setLatestEventInfo(context, from, message[0], contentIntent);

        // Alternates between 0 and 1
        if (count == 1) {
            count = 0;
        } else {
            count++;
        }
        // The value is 1000 × 60 × 60 × 24 = 86,400,000 ms, which is one day.
        long alarmTime = 1000 * 60 * 60 * 24;
        // This call is made before HomeScreen.lastTime is read below.
        HomeScreen.getLastTime(context);

        // Notify and grant the daily bonus once a day has passed since the last time
        if (System.currentTimeMillis() - HomeScreen.lastTime >= alarmTime) {
            // With auto-cancel set, tapping the notification also removes it.
            notif.flags = Notification.FLAG_AUTO_CANCEL;
            nm.notify(NotifID, notif);
            MovePoolController.dailyBonus(context);
        }

    }


}
