/*
 * Stand-in for the push/core SDK that comes with the IM SDK (its artifacts are not served by any
 * reachable repository and its server is not available). Written from the app's call sites only;
 * nothing goes over the network.
 */
package cn.jpush.android.api;

import java.util.Set;

/** Result of setting an alias and tags: {@code responseCode} 0 means success. */
public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
