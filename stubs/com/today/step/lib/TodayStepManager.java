// Stand-in for the phone step-counter library (not served by any registry; the step sensor is a
// device). init only records the context and the step count it was started with; no steps are
// counted here.
package com.today.step.lib;

import android.content.Context;

public class TodayStepManager {
    private static volatile Context context;
    private static volatile String initialSteps;

    private TodayStepManager() {
    }

    public static void init(Context ctx, String steps) {
        context = ctx == null ? null : ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        initialSteps = steps;
    }

    /** The step count passed to the last init; null before any. */
    public static String getInitialSteps() {
        return initialSteps;
    }
}
