// Stand-in for the analytics SDK's page tracker. The served artifact fails bytecode verification
// on Java 17, and there is no analytics service here, so this is a no-op.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    private MobclickAgent() {
    }

    /**
     * Unlike the Umeng SDK, which times the page's session from this call until onPause, this stub
     * records nothing.
     */
    public static void onResume(Context context) {
        // no analytics service in this build
    }

    public static void onPause(Context context) {
        // no analytics service in this build
    }
}
