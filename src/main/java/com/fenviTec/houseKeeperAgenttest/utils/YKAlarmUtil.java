/*
 * Builds a service PendingIntent from the target class, action and a category, then hands it to
 * AlarmManager as an RTC_WAKEUP alarm, so the device wakes at a wall-clock time to start the
 * service. Both public methods go through getService and differ only in the category and in
 * one-shot versus repeating scheduling.
 */
package com.fenviTec.houseKeeperAgenttest.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Starts a service through AlarmManager, once or in a cycle.
 */
public class YKAlarmUtil {

    /**
     * triggerAtMillis is wall-clock time in ms since the epoch, as System.currentTimeMillis gives;
     * a time already past fires at once.
     */
    public static void startSingleTimerTaskService(Context context, int requestCode, long triggerAtMillis,
                                                   Class<?> service, String action) {
        getAlarmManager(context).set(AlarmManager.RTC_WAKEUP, triggerAtMillis,
                getService(context, requestCode, service, action, "single"));
    }

    /**
     * The first run comes one interval from now.
     */
    public static void startCycleTimerTaskService(Context context, int requestCode, long intervalMillis,
                                                  Class<?> service, String action) {
        // Repeating alarms are inexact on newer Android releases, so runs may drift from the
        // interval; with the weekly interval in SplashScreenTest, 604,800,000 ms, the first run
        // comes about a week after the call.
        getAlarmManager(context).setRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + intervalMillis, intervalMillis,
                getService(context, requestCode, service, action, "cycle"));
    }

    private static AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * The category keeps a single and a cycle alarm of the same request code apart, as AlarmManager
     * replaces an alarm whose PendingIntent is equal.
     */
    private static PendingIntent getService(Context context, int requestCode, Class<?> service,
                                            String action, String category) {
        Intent intent = new Intent(context, service).setAction(action).addCategory(category);
        // Newer Android targets require a mutability flag on a PendingIntent; without
        // FLAG_UPDATE_CURRENT an equal PendingIntent that already exists is returned as it is.
        return PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
