/*
 * Stand-in for the IM SDK (its artifact is not served by any reachable repository and its
 * server is not available). Written from the app's call sites only; state is kept in memory,
 * nothing goes over the network.
 */
package cn.jpush.im.android.api.model;

import java.util.concurrent.atomic.AtomicInteger;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.api.BasicCallback;

/** A message of a single conversation, kept in memory. */
public class Message {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int id = NEXT_ID.getAndIncrement();
    private final MessageContent content;
    private final MessageDirect direct;
    private final UserInfo fromUser;
    private final long createTime = System.currentTimeMillis();
    private volatile MessageStatus status;
    private volatile BasicCallback onSendComplete;

    Message(MessageContent content, MessageDirect direct, MessageStatus status, UserInfo fromUser) {
        this.content = content;
        this.direct = direct;
        this.status = status;
        this.fromUser = fromUser;
    }

    public int getId() {
        return id;
    }

    public MessageContent getContent() {
        return content;
    }

    public MessageDirect getDirect() {
        return direct;
    }

    public MessageStatus getStatus() {
        return status;
    }

    /** The sender: the logged-in user for sent messages (null if none), the peer for received ones. */
    public UserInfo getFromUser() {
        return fromUser;
    }

    public long getCreateTime() {
        return createTime;
    }

    /** Called by {@code JMessageClient.sendMessage} once the message is sent. */
    public void setOnSendCompleteCallback(BasicCallback callback) {
        this.onSendComplete = callback;
    }

    void setStatus(MessageStatus status) {
        this.status = status;
    }

    BasicCallback getOnSendComplete() {
        return onSendComplete;
    }

    @Override
    public String toString() {
        return "Message{" + id + ", " + direct + ", " + status + ", " + content + "}";
    }
}
