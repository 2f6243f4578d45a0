/*
 * Stand-in for the IM SDK (its artifact is not served by any reachable repository and its
 * server is not available). Written from the app's call sites only; state is kept in memory,
 * nothing goes over the network.
 */
package cn.jpush.im.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.LocalStore;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

/**
 * IM client entry point, in memory. Accounts exist only once {@link #register} has created them.
 * Callbacks run on the calling thread. Result codes are this stand-in's own: 0 success,
 * -1 not logged in, -2 user not registered, -3 wrong password, -4 user already registered,
 * -5 invalid argument (-6 no avatar, from {@link UserInfo#getBigAvatarBitmap}).
 * Peer messages arrive only through {@link #receiveMessage(String, String)}.
 */
public class JMessageClient {
    private static final Object LOCK = new Object();
    private static final Map<String, String> PASSWORDS = new HashMap<>();
    private static final List<Object> RECEIVERS = new CopyOnWriteArrayList<>();

    private static volatile Context appContext;
    private static volatile boolean msgRoaming;
    private static volatile int notificationFlag;
    private static volatile UserInfo myInfo;

    public static void init(Context context, boolean msgRoaming) {
        appContext = context == null ? null : context.getApplicationContext();
        JMessageClient.msgRoaming = msgRoaming;
        JCoreInterface.init(context);
    }

    public static void setNotificationFlag(int flag) {
        notificationFlag = flag;
    }

    /** The value last given to {@link #setNotificationFlag(int)} (0 before). */
    public static int getNotificationFlag() {
        return notificationFlag;
    }

    /** Adds a receiver (once); its {@code onEvent(X)} / {@code onEventMainThread(X)} methods get events. */
    public static void registerEventReceiver(Object receiver) {
        if (receiver == null) {
            return;
        }
        synchronized (LOCK) {
            for (Object r : RECEIVERS) {
                if (r == receiver) {
                    return;
                }
            }
            RECEIVERS.add(receiver);
        }
    }

    public static void unRegisterEventReceiver(Object receiver) {
        synchronized (LOCK) {
            for (Object r : RECEIVERS) {
                if (r == receiver) {
                    RECEIVERS.remove(r);
                    return;
                }
            }
        }
    }

    public static void register(String userName, String password, BasicCallback callback) {
        if (isBlank(userName) || isBlank(password)) {
            result(callback, -5, "invalid argument");
            return;
        }
        synchronized (LOCK) {
            if (PASSWORDS.containsKey(userName)) {
                result(callback, -4, "user already registered");
                return;
            }
            PASSWORDS.put(userName, password);
        }
        result(callback, 0, "ok");
    }

    public static void login(String userName, String password, BasicCallback callback) {
        if (isBlank(userName) || isBlank(password)) {
            result(callback, -5, "invalid argument");
            return;
        }
        synchronized (LOCK) {
            String stored = PASSWORDS.get(userName);
            if (stored == null) {
                result(callback, -2, "user not registered");
                return;
            }
            if (!stored.equals(password)) {
                result(callback, -3, "wrong password");
                return;
            }
            myInfo = LocalStore.user(userName);
        }
        result(callback, 0, "ok");
    }

    /** The logged-in user, or null when logged out. */
    public static UserInfo getMyInfo() {
        return myInfo;
    }

    public static void logout() {
        myInfo = null;
    }

    /** Copies {@code field} from {@code info} to the logged-in user. */
    public static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
        UserInfo me = myInfo;
        if (me == null) {
            result(callback, -1, "not logged in");
            return;
        }
        if (field == null || info == null) {
            result(callback, -5, "invalid argument");
            return;
        }
        // Only the nickname is copied; any other field is left as it was but still reported as
        // success with 0, unlike JMessage, where updateMyInfo also updates other fields such as
        // the signature or gender.
        switch (field) {
            case nickname:
                me.setNickname(info.getNickname());
                break;
            default:
                break;
        }
        result(callback, 0, "ok");
    }

    /** Makes {@code avatar} (an existing file) the logged-in user's avatar file. */
    public static void updateUserAvatar(File avatar, BasicCallback callback) {
        UserInfo me = myInfo;
        if (me == null) {
            result(callback, -1, "not logged in");
            return;
        }
        if (avatar == null || !avatar.isFile()) {
            result(callback, -5, "invalid argument");
            return;
        }
        LocalStore.setAvatar(me, avatar);
        result(callback, 0, "ok");
    }

    /** The conversation with {@code userName}, or null when none was created or received. */
    public static Conversation getSingleConversation(String userName) {
        return LocalStore.find(userName);
    }

    /** The logged-in user's conversations, most recently active first. */
    public static List<Conversation> getConversationList() {
        return LocalStore.list();
    }

    public static boolean deleteSingleConversation(String userName) {
        return LocalStore.delete(userName);
    }

    public static int getAllUnReadMsgCount() {
        return LocalStore.unreadTotal();
    }

    /** Marks {@code message} sent and calls its send-complete callback with 0. */
    public static void sendMessage(Message message) {
        if (message == null) {
            return;
        }
        // The send always succeeds with code 0 on the calling thread, unlike JMessage, where the
        // result comes later from its server and can be a failure.
        result(LocalStore.markSent(message), 0, "ok");
    }

    /**
     * Stand-in hook for runs and tests (the only source of peer messages): stores a text message
     * from {@code fromUser} in the conversation with that user (created if needed), counts it
     * unread and posts a {@link MessageEvent} to the registered receivers.
     */
    public static Message receiveMessage(String fromUser, String text) {
        Message message = LocalStore.receive(fromUser, new TextContent(text));
        if (message != null) {
            post(new MessageEvent(message));
        }
        return message;
    }

    /**
     * Calls each receiver's public one-argument {@code onEvent} (on this thread) and
     * {@code onEventMainThread} (on the main thread) methods that accept {@code event}.
     */
    private static void post(Object event) {
        for (Object receiver : RECEIVERS) {
            for (Method method : receiver.getClass().getMethods()) {
                String name = method.getName();
                boolean main = name.equals("onEventMainThread");
                if (!main && !name.equals("onEvent")) {
                    continue;
                }
                Class<?>[] params = method.getParameterTypes();
                if (params.length != 1 || !params[0].isInstance(event)) {
                    continue;
                }
                Runnable call = () -> invoke(receiver, method, event);
                Looper mainLooper = Looper.getMainLooper();
                if (main && mainLooper != null && Looper.myLooper() != mainLooper) {
                    new Handler(mainLooper).post(call);
                } else {
                    call.run();
                }
            }
        }
    }

    private static void invoke(Object receiver, Method method, Object event) {
        try {
            method.setAccessible(true);
            method.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void result(BasicCallback callback, int code, String message) {
        if (callback != null) {
            callback.gotResult(code, message);
        }
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
