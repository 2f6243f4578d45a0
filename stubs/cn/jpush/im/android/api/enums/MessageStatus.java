/*
 * Stand-in for the IM SDK (its artifact is not served by any reachable repository and its
 * server is not available). Written from the app's call sites only; state is kept in memory,
 * nothing goes over the network.
 */
package cn.jpush.im.android.api.enums;

/** Lifecycle of a message in this stand-in. */
public enum MessageStatus {
    /** Created for sending, not yet sent. */
    created,
    /** Sent ({@code JMessageClient.sendMessage} completed). */
    send_success,
    /** Received from the peer. */
    receive_success
}
