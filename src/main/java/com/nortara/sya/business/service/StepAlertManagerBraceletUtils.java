/*
 * Computes the next local midnight and schedules one RTC_WAKEUP broadcast to
 * TodayStepAlertBraceletReceive at that time. Each call replaces any alarm that an earlier call
 * left pending.
 */
package com.nortara.sya.business.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Sets the alarm that wakes TodayStepAlertBraceletReceive at the next midnight, when the day's
 * step data is cleared.
 */
public class StepAlertManagerBraceletUtils {

    public static void set0SeparateAlertManager(Context context) {
        Calendar midnight = Calendar.getInstance();
        // The method adds a day before zeroing the time. Called at 22:30 on the 5th, it targets
        // 00:00:00.000 on the 6th; called at exactly midnight, it still targets the following
        // midnight.
        midnight.add(Calendar.DAY_OF_MONTH, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        Intent intent = new Intent(context, TodayStepAlertBraceletReceive.class);
        intent.setAction(TodayStepAlertBraceletReceive.ACTION_STEP_BRACELET_ALERT);
        // The request code 0, the component and the action are the same on every call, so the same
        // PendingIntent is reused. set() then replaces the earlier alarm instead of adding a
        // second one.
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The alarm fires once; a later midnight requires another call. On newer Android versions
        // set() may deliver the alarm somewhat after the exact time.
        alarmManager.set(AlarmManager.RTC_WAKEUP, midnight.getTimeInMillis(), pending);
    }
}
