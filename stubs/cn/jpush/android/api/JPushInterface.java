/*
 * Stand-in for the push/core SDK that comes with the IM SDK (its artifacts are not served by any
 * reachable repository and its server is not available). Written from the app's call sites only;
 * nothing goes over the network.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import cn.jiguang.api.JCoreInterface;

/** Push entry point. Keeps the alias and tags in memory; no push ever arrives. */
public class JPushInterface {
    private static volatile boolean initialized;
    private static volatile String alias;
    private static volatile Set<String> tags = Collections.emptySet();

    public static void init(Context context) {
        JCoreInterface.init(context);
        initialized = true;
    }

    /** Stores the alias and tags (null leaves that part unchanged) and reports success. */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags,
            TagAliasCallback callback) {
        if (alias != null) {
            JPushInterface.alias = alias;
        }
        if (tags != null) {
            JPushInterface.tags = Collections.unmodifiableSet(new LinkedHashSet<>(tags));
        }
        if (callback != null) {
            // The callback always runs at once on the calling thread with code 0, unlike JPush,
            // which reports the result later and can report failure.
            callback.gotResult(0, JPushInterface.alias, JPushInterface.tags);
        }
    }
}
