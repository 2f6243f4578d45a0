// Stand-in for the analytics SDK's configuration entry point. The served artifact fails bytecode
// verification on Java 17, and there is no analytics service here, so this is a no-op.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    /**
     * The Umeng SDK sets itself up here with the app key, channel and device type; this stub
     * ignores every argument.
     */
    public static void init(Context context, String appKey, String channel, int deviceType,
                            String pushSecret) {
        // no analytics service in this build
    }
}
