// Stand-in for the Baidu map SDK's start-up call (the SDK is not served by any registry). There is
// no map engine here, so it only records that start-up ran.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static volatile boolean initialized;

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        // The context is ignored; the Baidu map SDK loads its native map engine here.
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
