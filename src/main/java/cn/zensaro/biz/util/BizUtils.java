/*
 * Static helpers for the messaging layer: they guard API entry points, deliver results to
 * BasicCallback and ProgressUpdateCallback listeners, resolve display names, keep ID sets bounded
 * and order model objects. Guards log a warning and return false, and the callback-aware ones also
 * report a numeric code through sendCallback. Result delivery goes through dispatchResult, which
 * calls invokeCallback either on the calling thread or as a task on the UI or background executor
 * chosen by each callback's isRunInUIThread flag. Log tags and messages are read by index from a
 * string table that class initialization fills before any method runs.
 */
package cn.zensaro.biz.util;

import android.text.TextUtils;

import cn.zensaro.biz.AppConfig;
import cn.zensaro.biz.DeviceInfo;
import cn.zensaro.biz.cache.GroupCache;
import cn.zensaro.biz.cache.UserInfoManager;
import cn.zensaro.biz.chatroom.GroupInfoImpl;
import cn.zensaro.biz.chatroom.GroupMemberEntry;
import cn.zensaro.biz.chatroom.UserEntity;
import cn.zensaro.biz.conversation.EventIdSetStore;
import cn.zensaro.biz.conversation.MessageIdSetStore;
import cn.zensaro.biz.message.PendingMessageTracker;
import cn.zensaro.common.log.Logger;
import cn.zensaro.common.task.TaskRunner;
import cn.zensaro.network.nativehttp.client.NativeHttpClient;
import cn.zensaro.biz.httptask.task.JsonModels;
import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.GroupAnnouncement;
import cn.jpush.im.android.api.model.GroupMemberInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Final class with only static members; the nested comparators are raw Comparator types that cast
 * their arguments, so each must only be given lists of the model type it casts to, or compare
 * throws ClassCastException.
 */
public final class BizUtils {
    /**
     * Shared HTTP client, created on first use by getClient and then reused for the life of the
     * class loader.
     */
    private static NativeHttpClient client;
    /**
     * Table of 21 log tags and messages indexed throughout the class; slot 0 is the tag passed to
     * every Logger call here.
     */
    private static final String[] strings;

    // Decodes the obfuscated string table.
    static {
        // Each pass turns one encoded string into one slot: the characters are XORed one at a time
        // with a key picked by their position modulo 5, the result is interned, and the switch
        // below stores it and moves state and index forward together.
        String[] decoded = new String[21];
        String encoded = "";
        int state = -1;
        int index = 0;
        outer:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos;
            int decodeNow;
            if (length <= 1) {
                pos = 0;
                decodeNow = 1;
            } else {
                pos = 0;
                decodeNow = 0;
            }
            while (true) {
                if (decodeNow != 0) {
                    int keyIndex = pos;
                    while (true) {
                        char ch = chars[pos];
                        int mod = keyIndex % 5;
                        // The nested conditional selects one of five key values by keyIndex % 5,
                        // so the key pattern repeats every five characters.
                        chars[pos] = (char) (ch ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 76 : 59 : 107 : 49 : 119));
                        keyIndex++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = keyIndex;
                    decodeNow = 0;
                    continue;
                }
                if (length <= pos) {
                    String intern = new String(chars).intern();
                    // State starts at -1, so the default branch fills slot 0 first; each numbered
                    // case then fills the next slot, and case 19 fills slot 20, publishes the
                    // array to the field and leaves both loops.
                    switch (state) {
                        case 0:
                            decoded[index] = intern;
                            encoded = "";
                            state = 1;
                            index = 2;
                            break;
                        case 1:
                            decoded[index] = intern;
                            encoded = "";
                            state = 2;
                            index = 3;
                            break;
                        case 2:
                            decoded[index] = intern;
                            encoded = "";
                            state = 3;
                            index = 4;
                            break;
                        case 3:
                            decoded[index] = intern;
                            encoded = "";
                            state = 4;
                            index = 5;
                            break;
                        case 4:
                            decoded[index] = intern;
                            encoded = "";
                            state = 5;
                            index = 6;
                            break;
                        case 5:
                            decoded[index] = intern;
                            encoded = "";
                            state = 6;
                            index = 7;
                            break;
                        case 6:
                            decoded[index] = intern;
                            encoded = "";
                            state = 7;
                            index = 8;
                            break;
                        case 7:
                            decoded[index] = intern;
                            encoded = "";
                            state = 8;
                            index = 9;
                            break;
                        case 8:
                            decoded[index] = intern;
                            encoded = "";
                            state = 9;
                            index = 10;
                            break;
                        case 9:
                            decoded[index] = intern;
                            encoded = "";
                            state = 10;
                            index = 11;
                            break;
                        case 10:
                            decoded[index] = intern;
                            encoded = "";
                            state = 11;
                            index = 12;
                            break;
                        case 11:
                            decoded[index] = intern;
                            encoded = "";
                            state = 12;
                            index = 13;
                            break;
                        case 12:
                            decoded[index] = intern;
                            encoded = "";
                            state = 13;
                            index = 14;
                            break;
                        case 13:
                            decoded[index] = intern;
                            encoded = "";
                            state = 14;
                            index = 15;
                            break;
                        case 14:
                            decoded[index] = intern;
                            encoded = "";
                            state = 15;
                            index = 16;
                            break;
                        case 15:
                            decoded[index] = intern;
                            encoded = "";
                            state = 16;
                            index = 17;
                            break;
                        case 16:
                            decoded[index] = intern;
                            encoded = "";
                            state = 17;
                            index = 18;
                            break;
                        case 17:
                            decoded[index] = intern;
                            encoded = "";
                            state = 18;
                            index = 19;
                            break;
                        case 18:
                            decoded[index] = intern;
                            encoded = "";
                            state = 19;
                            index = 20;
                            break;
                        case 19:
                            decoded[index] = intern;
                            strings = decoded;
                            break outer;
                        default:
                            decoded[index] = intern;
                            encoded = "";
                            state = 0;
                            index = 1;
                            break;
                    }
                    break;
                }
                decodeNow = 1;
            }
        }
    }

    /**
     * Synchronized on the class so concurrent first calls cannot build two clients; the app key is
     * read only once, so a key set after the first call is never applied to the cached client.
     */
    public static synchronized NativeHttpClient getClient() {
        if (client == null) {
            client = new NativeHttpClient(DeviceInfo.getAppKey());
        }
        return client;
    }

    /**
     * Prefers the display name a cached group holds for each member; a uid that is not a member
     * falls back to the cached user entity's name, and a uid known to neither is skipped, so the
     * result can be shorter than uids. Example: uids [1, 2, 3] where 1 is a member, 2 is only a
     * cached user and 3 is unknown gives two names. When uids is null or the group is not cached,
     * the lookup is delegated to getUserDisplayNames instead.
     */
    public static List<String> getDisplayNames(long groupId, List<Long> uids) {
        GroupInfoImpl group = GroupCache.getInstance().getGroup(groupId);
        if (!(uids == null || group == null)) {
            List<String> names = new ArrayList();
            for (Long uid : uids) {
                String displayName;
                long userId = uid.longValue();
                GroupMemberInfo info = group.getMemberById(userId);
                if (info != null) {
                    displayName = info.getDisplayName();
                } else {
                    UserEntity userInfo = UserInfoManager.getInstance().getUser(userId);
                    if (userInfo == null) {
                        continue;
                    } else {
                        displayName = userInfo.getDisplayName(true);
                    }
                }
                names.add(displayName);
            }
            return names;
        }
        return getUserDisplayNames(uids);
    }

    /**
     * Returns an empty list for null input; otherwise it casts each UserInfo from the user manager
     * to UserEntity, so the manager must hand back UserEntity instances or the cast throws.
     */
    private static List<String> getUserDisplayNames(List<Long> uids) {
        List<String> names = new ArrayList();
        if (uids != null) {
            for (UserInfo info : UserInfoManager.getInstance().getUsers(uids)) {
                names.add(((UserEntity) info).getDisplayName(true));
            }
        }
        return names;
    }

    /**
     * Always asynchronous: passing false to dispatchResult means the callback runs as a task on
     * its executor, never on the caller's thread.
     */
    public static void sendCallback(BasicCallback callback, int code, String desc, Object... objects) {
        dispatchResult(false, callback, code, desc, objects);
    }

    /**
     * Fans one progress value out to every progress callback registered for the app key, username
     * and message id; a null collection means nothing is registered and the method returns without
     * work.
     */
    public static void notifyProgressUpdate(final String appKey, final String username, final int messageId, final double progress) {
        Collection<ProgressUpdateCallback> callbacks = CallbackStore.getProgressCallbacks(appKey, username, messageId);
        if (callbacks != null) {
            for (final ProgressUpdateCallback callback : callbacks) {
                // The executor only decides where the outer task runs; sendCallback inside it
                // queues a second task, chosen by the same flag, which makes the actual gotResult
                // call.
                Executor executor = callback.isRunInUIThread() ? TaskRunner.UI_EXECUTOR : TaskRunner.BACKGROUND_EXECUTOR;
                TaskRunner.call(new Callable<Void>() {
                    private static final String[] strings;

                    // Decodes the obfuscated string table.
                    static {
                        // Same decoding scheme as the outer table, but with its own five-value key
                        // and only three slots: the default branch fills slot 0, case 0 fills slot
                        // 1 and case 1 fills slot 2 and publishes the array.
                        String[] decoded = new String[3];
                        String encoded = "";
                        int state = -1;
                        int index = 0;
                        outer:
                        while (true) {
                            char[] chars = encoded.toCharArray();
                            int length = chars.length;
                            int pos;
                            int decodeNow;
                            if (length <= 1) {
                                pos = 0;
                                decodeNow = 1;
                            } else {
                                pos = 0;
                                decodeNow = 0;
                            }
                            while (true) {
                                if (decodeNow != 0) {
                                    int keyIndex = pos;
                                    while (true) {
                                        char ch = chars[pos];
                                        int mod = keyIndex % 5;
                                        chars[pos] = (char) (ch
                                                ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 96 : 65 : 33 : 124 : 32));
                                        keyIndex++;
                                        if (length != 0) {
                                            break;
                                        }
                                        pos = length;
                                    }
                                    pos = keyIndex;
                                    decodeNow = 0;
                                    continue;
                                }
                                if (length <= pos) {
                                    String intern = new String(chars).intern();
                                    switch (state) {
                                        case 0:
                                            decoded[index] = intern;
                                            encoded = "";
                                            state = 1;
                                            index = 2;
                                            break;
                                        case 1:
                                            decoded[index] = intern;
                                            strings = decoded;
                                            break outer;
                                        default:
                                            decoded[index] = intern;
                                            encoded = "";
                                            state = 0;
                                            index = 1;
                                            break;
                                    }
                                    break;
                                }
                                decodeNow = 1;
                            }
                        }
                    }

                    // Reports code 0 with the progress as the single extra result value; the catch
                    // logs at debug level whatever sendCallback throws, so one failing callback
                    // does not stop the task, and null is returned to satisfy Callable.
                    private Void execute() throws Exception {
                        try {
                            BizUtils.sendCallback(callback, 0, strings[1], Double.valueOf(progress));
                        } catch (Throwable e) {
                            Logger.debug(strings[0], strings[2], e);
                        }
                        return null;
                    }

                    @Override
                    public final Void call() throws Exception {
                        return execute();
                    }
                }, executor);
            }
        }
    }

    /**
     * Every result callback registered for the key and id receives the given error code and
     * message; the sends only queue tasks that already hold the callback reference, so removing
     * the registrations right after does not cancel them.
     */
    public static void dispatchAndRemoveCallbacks(final String appKey, String msgKey, ConversationType type, int id, final int errorCode, final String errorMsg) {
        Collection<BasicCallback> callbacks = CallbackStore.getResultCallbacks(appKey, msgKey, id);
        if (callbacks != null) {
            for (BasicCallback callback : callbacks) {
                sendCallback(callback, errorCode, errorMsg);
            }
        }
        // Cleanup runs whether or not any callbacks were found, so both the callback registry and
        // the pending-message tracker lose the entry for this id.
        CallbackStore.removeCallbacks(appKey, msgKey, id);
        PendingMessageTracker.remove(appKey, msgKey, type, id);
    }

    /**
     * Once the set grows past 500 ids, it is copied to a list in the set's iteration order and
     * only entries from index 300 on are kept, dropping the first 300. Example: 520 ids leave 220.
     * The trimmed set is then persisted by MessageIdSetStore or EventIdSetStore depending on which
     * table prefix the conversation key starts with; a key with neither prefix is trimmed in
     * memory only.
     */
    public static void trimSet(Set<Long> msgs, String conversationKey) {
        if (500 < msgs.size()) {
            Logger.info(strings[0], new StringBuilder(strings[12]).append(msgs.size()).toString());
            List<Long> list = new ArrayList(msgs);
            msgs.retainAll(list.subList(300, list.size()));
            if (conversationKey.startsWith(strings[10])) {
                MessageIdSetStore.save(conversationKey);
            } else if (conversationKey.startsWith(strings[11])) {
                EventIdSetStore.save(conversationKey);
            }
            Logger.info(strings[0], new StringBuilder(strings[9]).append(msgs.size()).toString());
        }
    }

    /**
     * A null callback is logged and ignored. With currentTask true the callback runs on the
     * calling thread before this returns; otherwise it is queued on the UI or background executor,
     * and the caller must not assume it has run when this method returns.
     */
    public static void dispatchResult(boolean currentTask, final BasicCallback callback, final int code, final String message, final Object... result) {
        if (callback != null) {
            if (currentTask) {
                invokeCallback(callback, code, message, result);
                return;
            }
            Executor executor = callback.isRunInUIThread() ? TaskRunner.UI_EXECUTOR : TaskRunner.BACKGROUND_EXECUTOR;
            TaskRunner.call(new Callable<Void>() {
                @Override
                public final Void call() throws Exception {
                    BizUtils.invokeCallback(callback, code, message, result);
                    return null;
                }
            }, executor);
            return;
        }
        Logger.info(strings[0], strings[16]);
    }

    /**
     * An active uid of 0 is treated as no session; the warning prefixes the caller's method name.
     */
    public static boolean checkSession(String methodName) {
        if (0 == DeviceInfo.getActiveUid()) {
            Logger.warn(strings[0], new StringBuilder(String.valueOf(methodName)).append(strings[13]).toString());
            return false;
        }
        return true;
    }

    /**
     * Checks run in a fixed order and the first failure decides the code sent: not initialized
     * gives 871308, not logged in gives 871310, no active uid gives 871300. The callback is
     * optional, because sendCallback with null only logs.
     */
    public static boolean checkSessionCallback(String tag, BasicCallback callback) {
        if (checkInitialized(tag)) {
            if (!DeviceInfo.isLogin()) {
                sendCallback(callback, 871310, strings[8]);
                return false;
            } else if (checkSession(tag)) {
                return true;
            } else {
                sendCallback(callback, 871300, strings[7]);
                return false;
            }
        }
        sendCallback(callback, 871308, strings[6]);
        return false;
    }

    /**
     * Looks only at objects[0]: null fails with a warning, and a Collection must also pass
     * checkCollectionSize; any other non-null value passes.
     */
    public static boolean checkNotNull(String methodName, Object... objects) {
        for (int i = 0; i <= 0; i++) {
            if (objects[0] == null) {
                Logger.warn(strings[0], new StringBuilder(String.valueOf(methodName)).append(strings[3]).toString());
                return false;
            } else if ((objects[0] instanceof Collection) && !checkCollectionSize(methodName, (Collection) objects[0])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Every argument must contain a non-whitespace character. Example: ("a", " ") fails at index
     * 1, and the warning includes that index. Calling it with no arguments also fails.
     */
    public static boolean checkNotEmpty(String methodName, String... objects) {
        int i = 0;
        if (objects.length > 0) {
            while (i <= objects.length - 1) {
                if (TextUtils.isEmpty(objects[i]) || TextUtils.isEmpty(objects[i].trim())) {
                    Logger.warn(strings[0], new StringBuilder(String.valueOf(methodName)).append(strings[18]).append(i).append(strings[19]).toString());
                    return false;
                }
                i++;
            }
        } else {
            Logger.warn(strings[0], new StringBuilder(String.valueOf(methodName)).append(strings[20]).toString());
            return false;
        }
        return true;
    }

    /**
     * Rejects an empty collection with a warning, one holding a null element without logging, and
     * one larger than 500 with a warning; exactly 500 elements pass.
     */
    private static boolean checkCollectionSize(String methodName, Collection... objects) {
        int i = 0;
        while (i <= 0) {
            if (objects[0].isEmpty()) {
                Logger.warn(strings[0], new StringBuilder(String.valueOf(methodName)).append(strings[4]).toString());
                return false;
            } else if (objects[0].contains(null)) {
                return false;
            } else {
                if (500 < objects[0].size()) {
                    Logger.warn(strings[0], new StringBuilder(String.valueOf(methodName)).append(strings[5]).toString());
                    return false;
                }
                i++;
            }
        }
        return true;
    }

    /**
     * Synchronized wrapper that logs the time DeviceInfo reports before returning it unchanged.
     */
    public static synchronized long getTime() {
        long currentTime = DeviceInfo.getCurrentTime();
        Logger.info(strings[0], new StringBuilder(strings[15]).append(currentTime).toString());
        return currentTime;
    }

    /**
     * The library counts as initialized once AppConfig.appContext is set; until then every guard
     * built on this fails.
     */
    public static boolean checkInitialized(String methodName) {
        if (AppConfig.appContext == null) {
            Logger.warn(strings[0], new StringBuilder(String.valueOf(methodName)).append(strings[17]).toString());
            return false;
        }
        return true;
    }

    /**
     * Same order and codes as checkSessionCallback, without the login check: 871308 when not
     * initialized, 871300 when there is no active uid.
     */
    public static boolean checkInitAndSession(String methodName, BasicCallback callback) {
        if (!checkInitialized(methodName)) {
            sendCallback(callback, 871308, strings[6]);
            return false;
        } else if (checkSession(methodName)) {
            return true;
        } else {
            sendCallback(callback, 871300, strings[7]);
            return false;
        }
    }

    /**
     * Estimates server time as local time elapsed since login added to the server stamp taken at
     * login. Example: logged in at local 1000 with server stamp 5000; at local 1600 this returns
     * 5600. It relies on both stamps having been recorded at the same login.
     */
    public static long getCurrentTime() {
        long loginTimeServerStamp = DeviceInfo.getLoginTimeServerStamp();
        long loginTimeLocalStamp = DeviceInfo.getLoginTimeLocalStamp();
        Logger.info(strings[0], new StringBuilder(strings[2]).append(loginTimeServerStamp).append(strings[1]).append(loginTimeLocalStamp).toString());
        return (System.currentTimeMillis() - loginTimeLocalStamp) + loginTimeServerStamp;
    }

    /**
     * Catches any Exception from the listener so it never reaches the executor or the synchronous
     * caller; the message is logged and the stack trace printed, while Errors still propagate.
     */
    private static void invokeCallback(BasicCallback callback, int code, String message, Object... result) {
        try {
            callback.gotResult(code, message, result);
        } catch (Exception e) {
            Logger.error(strings[0], new StringBuilder(strings[14]).append(e.getMessage()).toString());
            e.printStackTrace();
        }
    }

    /**
     * Orders announcements newest first: a larger top time sorts earlier, and equal top times fall
     * back to a larger creation time first. Example: top times 0 and 10 put the 10 first, whatever
     * their creation times.
     */
    public static final class AnnouncementComparator implements Comparator {
        @Override
        public final int compare(Object a1, Object a2) {
            GroupAnnouncement lhs = (GroupAnnouncement) a1;
            GroupAnnouncement rhs = (GroupAnnouncement) a2;
            if (lhs.getTopTime() > rhs.getTopTime()) {
                return -1;
            }
            if (lhs.getTopTime() < rhs.getTopTime()) {
                return 1;
            }
            if (lhs.getCtime() > rhs.getCtime()) {
                return -1;
            }
            if (lhs.getCtime() < rhs.getCtime()) {
                return 1;
            }
            return 0;
        }
    }

    /**
     * Sorts the most recently created blacklist entries first; entries created at the same time
     * are ordered by ascending user id, so equal pairs compare 0 only when both keys match.
     */
    public static final class BlacklistComparator implements Comparator {
        @Override
        public final int compare(Object o1, Object o2) {
            JsonModels.BlacklistEntity lhs = (JsonModels.BlacklistEntity) o1;
            JsonModels.BlacklistEntity rhs = (JsonModels.BlacklistEntity) o2;
            if (lhs.ctime > rhs.ctime) {
                return -1;
            }
            if (lhs.ctime < rhs.ctime) {
                return 1;
            }
            if (lhs.userInfo.getUserID() > rhs.userInfo.getUserID()) {
                return 1;
            }
            return lhs.userInfo.getUserID() < rhs.userInfo.getUserID() ? -1 : 0;
        }
    }

    /**
     * Earliest joiners first, ties broken by ascending uid; each member must be a GroupMemberEntry
     * because the tie-break casts to read the uid.
     */
    public static final class GroupMemberComparator implements Comparator {
        @Override
        public final int compare(Object o1, Object o2) {
            GroupMemberInfo lhs = (GroupMemberInfo) o1;
            GroupMemberInfo rhs = (GroupMemberInfo) o2;
            if (lhs.getJoinGroupTime() > rhs.getJoinGroupTime()) {
                return 1;
            }
            if (lhs.getJoinGroupTime() < rhs.getJoinGroupTime()) {
                return -1;
            }
            if (((GroupMemberEntry) lhs).getUid() > ((GroupMemberEntry) rhs).getUid()) {
                return 1;
            }
            return ((GroupMemberEntry) lhs).getUid() < ((GroupMemberEntry) rhs).getUid() ? -1 : 0;
        }
    }

    /**
     * Ascending numeric order; unboxing throws NullPointerException if either value is null.
     */
    public static final class LongComparator implements Comparator {
        @Override
        public final int compare(Object o1, Object o2) {
            Long lhs = (Long) o1;
            Long rhs = (Long) o2;
            if (lhs.longValue() > rhs.longValue()) {
                return 1;
            }
            return lhs.longValue() < rhs.longValue() ? -1 : 0;
        }
    }

    /**
     * Oldest message first by creation time; messages with the same time compare 0, so a stable
     * sort such as Collections.sort keeps their existing order.
     */
    public static final class MessageTimeComparator implements Comparator {
        @Override
        public final int compare(Object o1, Object o2) {
            Message lhs = (Message) o1;
            Message rhs = (Message) o2;
            if (lhs.getCreateTime() > rhs.getCreateTime()) {
                return 1;
            }
            if (lhs.getCreateTime() < rhs.getCreateTime()) {
                return -1;
            }
            return 0;
        }
    }

    /**
     * Ascending user id; two different objects with the same id compare equal.
     */
    public static final class UserIdComparator implements Comparator {
        @Override
        public final int compare(Object o1, Object o2) {
            UserInfo lhs = (UserInfo) o1;
            UserInfo rhs = (UserInfo) o2;
            if (lhs.getUserID() > rhs.getUserID()) {
                return 1;
            }
            return lhs.getUserID() < rhs.getUserID() ? -1 : 0;
        }
    }
}
