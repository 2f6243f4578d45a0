/*
 * Stand-in for the IM SDK (its artifact is not served by any reachable repository and its
 * server is not available). Written from the app's call sites only; state is kept in memory,
 * nothing goes over the network.
 */
package cn.jpush.im.android.api.content;

/** Base of message contents. */
public abstract class MessageContent {
}
