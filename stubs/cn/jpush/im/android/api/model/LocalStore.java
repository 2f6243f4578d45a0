/*
 * Stand-in for the IM SDK (its artifact is not served by any reachable repository and its
 * server is not available). Written from the app's call sites only; state is kept in memory,
 * nothing goes over the network.
 */
package cn.jpush.im.android.api.model;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.api.BasicCallback;

/**
 * Stand-in only, no SDK type: the in-memory store behind {@link JMessageClient} and the models
 * (users by name; conversations per logged-in user, "" while logged out). Public only so that
 * {@link JMessageClient}, in another package, can reach it.
 */
public final class LocalStore {
    static final Object LOCK = new Object();

    private static final Map<String, UserInfo> USERS = new HashMap<>();
    private static final Map<String, Map<String, Conversation>> CONVERSATIONS = new HashMap<>();
    private static long order;

    private LocalStore() {
    }

    /** The one {@link UserInfo} for {@code userName}, created on first use. */
    public static UserInfo user(String userName) {
        synchronized (LOCK) {
            UserInfo info = USERS.get(userName);
            if (info == null) {
                info = new UserInfo(userName, JCoreInterface.getAppKey());
                USERS.put(userName, info);
            }
            return info;
        }
    }

    public static void setAvatar(UserInfo user, File file) {
        user.setAvatarFile(file);
    }

    public static Conversation find(String targetUserName) {
        synchronized (LOCK) {
            return bucket().get(targetUserName);
        }
    }

    /** Conversations, the most recently active first. */
    public static List<Conversation> list() {
        synchronized (LOCK) {
            List<Conversation> list = new ArrayList<>(bucket().values());
            Collections.sort(list, (a, b) -> Long.compare(b.order, a.order));
            return list;
        }
    }

    public static boolean delete(String targetUserName) {
        synchronized (LOCK) {
            return bucket().remove(targetUserName) != null;
        }
    }

    public static int unreadTotal() {
        synchronized (LOCK) {
            int total = 0;
            for (Conversation c : bucket().values()) {
                total += c.getUnReadMsgCnt();
            }
            return total;
        }
    }

    /** Stores a message from {@code fromUserName} in that conversation and counts it unread. */
    public static Message receive(String fromUserName, MessageContent content) {
        Conversation conversation = getOrCreate(fromUserName);
        if (conversation == null) {
            return null;
        }
        Message message = new Message(content, MessageDirect.receive, MessageStatus.receive_success,
                user(fromUserName));
        conversation.add(message, true);
        return message;
    }

    /** Marks {@code message} sent and returns its send-complete callback (may be null). */
    public static BasicCallback markSent(Message message) {
        message.setStatus(MessageStatus.send_success);
        return message.getOnSendComplete();
    }

    static UserInfo currentUser() {
        return JMessageClient.getMyInfo();
    }

    static Conversation getOrCreate(String targetUserName) {
        if (targetUserName == null || targetUserName.isEmpty()) {
            return null;
        }
        synchronized (LOCK) {
            Map<String, Conversation> bucket = bucket();
            Conversation conversation = bucket.get(targetUserName);
            if (conversation == null) {
                conversation = new Conversation(targetUserName, user(targetUserName));
                conversation.order = nextOrder();
                bucket.put(targetUserName, conversation);
            }
            return conversation;
        }
    }

    static long nextOrder() {
        synchronized (LOCK) {
            return ++order;
        }
    }

    private static Map<String, Conversation> bucket() {
        UserInfo me = currentUser();
        String owner = me == null ? "" : me.getUserName();
        Map<String, Conversation> bucket = CONVERSATIONS.get(owner);
        if (bucket == null) {
            bucket = new LinkedHashMap<>();
            CONVERSATIONS.put(owner, bucket);
        }
        return bucket;
    }
}
