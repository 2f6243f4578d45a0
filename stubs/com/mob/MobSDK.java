// Stand-in for the share SDK's start-up class (not served by any registry; the vendor ships it
// through its own Gradle plugin). There is no share service here: init only records the context.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static volatile Context context;

    private MobSDK() {
    }

    public static void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }
}
