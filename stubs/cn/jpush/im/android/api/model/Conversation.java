/*
 * Stand-in for the IM SDK (its artifact is not served by any reachable repository and its
 * server is not available). Written from the app's call sites only; state is kept in memory,
 * nothing goes over the network.
 */
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;

/** A single (one-to-one) conversation of the logged-in user, kept in memory. */
public class Conversation {
    private final String targetId;
    private final UserInfo targetInfo;
    private final List<Message> messages = new ArrayList<>();
    private int unread;
    long order;

    Conversation(String targetId, UserInfo targetInfo) {
        this.targetId = targetId;
        this.targetInfo = targetInfo;
    }

    /** Returns the conversation with {@code userName}, creating it if needed; null for an empty name. */
    public static Conversation createSingleConversation(String userName) {
        return LocalStore.getOrCreate(userName);
    }

    public String getTargetId() {
        return targetId;
    }

    /** The peer's {@link UserInfo}. */
    public Object getTargetInfo() {
        return targetInfo;
    }

    /** The peer's nickname, or its user name when it has none. */
    public String getTitle() {
        String nick = targetInfo.getNickname();
        return nick == null || nick.isEmpty() ? targetInfo.getUserName() : nick;
    }

    public int getUnReadMsgCnt() {
        synchronized (LocalStore.LOCK) {
            return unread;
        }
    }

    public void resetUnreadCount() {
        synchronized (LocalStore.LOCK) {
            unread = 0;
        }
    }

    /** The newest message, or null when there is none. */
    public Message getLatestMessage() {
        synchronized (LocalStore.LOCK) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    /** All messages, oldest first (a copy). */
    public List<Message> getAllMessage() {
        synchronized (LocalStore.LOCK) {
            return new ArrayList<>(messages);
        }
    }

    /**
     * Creates an outgoing message from the logged-in user and stores it here with status
     * {@code created}; {@code JMessageClient.sendMessage} sends it.
     */
    public Message createSendMessage(MessageContent content) {
        Message message = new Message(content, MessageDirect.send, MessageStatus.created,
                LocalStore.currentUser());
        add(message, false);
        return message;
    }

    public Message createSendTextMessage(String text) {
        return createSendMessage(new TextContent(text));
    }

    void add(Message message, boolean countUnread) {
        synchronized (LocalStore.LOCK) {
            messages.add(message);
            if (countUnread) {
                unread++;
            }
            order = LocalStore.nextOrder();
        }
    }

    @Override
    public String toString() {
        return "Conversation{" + targetId + "}";
    }
}
