// Stand-in for the phone step-counter library (not served by any registry; the step sensor is a
// device). init records the context and starts today's count from the step count it is given (a
// count already higher is kept; a new app starts afresh). No sensor is read: the count changes only
// by setTodaySteps, which a run or a test calls; each new count is reported as the library's step
// service reports one, by the broadcast "ACTIVITY_FUN_STEP_COUNT" with the extras stepCount, km and
// calorie.
package com.today.step.lib;

import android.content.Context;
import android.content.Intent;

import java.util.Locale;

public class TodayStepManager {
    public static final String ACTION_STEP_COUNT = "ACTIVITY_FUN_STEP_COUNT";

    private static volatile Context context;
    private static volatile String initialSteps;
    private static volatile long todaySteps;

    private TodayStepManager() {
    }

    public static void init(Context ctx, String steps) {
        Context app = ctx == null ? null : ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (app != context) {
            todaySteps = 0;
        }
        context = app;
        initialSteps = steps;
        try {
            todaySteps = Math.max(todaySteps, Long.parseLong(steps));
        } catch (NumberFormatException e) {
            // not a count: today's count stays as it is
        }
    }

    /** The step count passed to the last init; null before any. */
    public static String getInitialSteps() {
        return initialSteps;
    }

    /** The phone's counter reads the given steps today; the count is broadcast. Ignored before init. */
    public static void setTodaySteps(long steps) {
        Context ctx = context;
        if (ctx == null) {
            return;
        }
        todaySteps = steps;
        Intent intent = new Intent(ACTION_STEP_COUNT);
        intent.putExtra("stepCount", String.valueOf(todaySteps));
        intent.putExtra("km", String.format(Locale.US, "%.2f", todaySteps * 0.7 / 1000));
        intent.putExtra("calorie", String.format(Locale.US, "%.1f", todaySteps * 0.04));
        ctx.sendBroadcast(intent);
    }
}
