/*
 * Stand-in for the push/core SDK that comes with the IM SDK (its artifacts are not served by any
 * reachable repository and its server is not available). Written from the app's call sites only;
 * nothing goes over the network.
 */
package cn.jiguang.api;

/** Base of SDK loggers; a subclass supplies its log tag. */
public abstract class BaseLogger {
    public abstract String getCommonTag();
}
