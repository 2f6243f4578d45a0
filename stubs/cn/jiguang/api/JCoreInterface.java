/*
 * Stand-in for the push/core SDK that comes with the IM SDK (its artifacts are not served by any
 * reachable repository and its server is not available). Written from the app's call sites only;
 * nothing goes over the network.
 */
package cn.jiguang.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Core entry point: only the app key. */
public class JCoreInterface {
    private static volatile String appKey = "";

    /**
     * Stand-in only, called by the IM and push stand-ins' {@code init}: reads the app key from the
     * application meta-data {@code JPUSH_APPKEY}; it stays "" when there is none.
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object value = meta == null ? null : meta.get("JPUSH_APPKEY");
            if (value != null) {
                appKey = String.valueOf(value);
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            // keep the current key
        }
    }

    /** The app key ("" when none is configured). */
    public static String getAppKey() {
        return appKey;
    }
}
