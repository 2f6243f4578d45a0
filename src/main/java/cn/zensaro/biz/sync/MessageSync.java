/*
 * Turns message sync responses into per-conversation work and hands each conversation's message
 * ids to GetChatMsgTaskMng for content fetching. sync first lets the base class run, then clears
 * the task manager cache, the message total and the previous grouping, and merges every response's
 * conversations into ConversationTask objects keyed by conversation key. It then persists the last
 * message id and only afterwards calls load on each task. A task resolves the key to a single or
 * group Conversation2, creating it if needed, records the ids on it and reports an outcome through
 * the inherited callback. The uid, lastId, responses, listener and taskManager state comes from
 * the SyncTask base class and is read by both classes.
 */
package cn.zensaro.biz.sync;

import android.content.Context;
import android.text.TextUtils;

import cn.zensaro.biz.AppConfig;
import cn.zensaro.biz.DeviceInfo2;
import cn.zensaro.biz.cache.ConversationManager;
import cn.zensaro.biz.chatroom.Conversation2;
import cn.zensaro.biz.httptask.task.GetChatMsgTaskMng;
import cn.zensaro.biz.protocol.SyncStore;
import cn.zensaro.biz.action.Packet;
import cn.zensaro.biz.protocol.proto.SyncMsgProto;
import cn.zensaro.biz.util.AsyncCallbacks;
import cn.zensaro.biz.util.BizUtils;
import cn.zensaro.log.Logger2;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A singleton; the constructor is private, so getInstance is the only way to obtain it.
 */
public final class MessageSync extends SyncTask {

    /**
     * Maps a conversation key to its pending task. It is rebuilt on every sync and emptied by
     * reset. The LinkedHashMap keeps keys in first-seen order, so loads start in the order
     * conversations appeared across responses.
     */
    private Map<String /*key*/, ConversationTask> conversations = new LinkedHashMap<>();
    private static MessageSync instance;
    private static final String[] strings;

    // Decodes the obfuscated string table
    static {
        String[] decoded = new String[3];
        String source = "";
        int state = -1;
        int index = 0;
        outer:
        while (true) {
            char[] chars = source.toCharArray();
            int length = chars.length;
            int pos;
            int decoding;
            if (length <= 1) {
                pos = 0;
                decoding = 1;
            } else {
                pos = 0;
                decoding = 0;
            }
            while (true) {
                if (decoding != 0) {
                    int counter = pos;
                    while (true) {
                        char ch = chars[pos];
                        int keyIndex = counter % 5;
                        chars[pos] = (char) (ch ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 54 : 52 : 91 : 27 : 95));
                        counter++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = counter;
                    decoding = 0;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    if (state != 0) {
                        if (state != 1) {
                            decoded[index] = value;
                            source = "";
                            state = 0;
                            index = 1;
                            break;
                        }
                        decoded[index] = value;
                        strings = decoded;
                        break outer;
                    }
                    decoded[index] = value;
                    source = "";
                    state = 1;
                    index = 2;
                    break;
                }
                decoding = 1;
            }
        }
    }

    private MessageSync() {
        super(GetChatMsgTaskMng.getInstance());
    }

    /**
     * Synchronized so that two threads making the first call concurrently still share one
     * instance.
     */
    public static synchronized MessageSync getInstance() {
        if (instance == null) {
            instance = new MessageSync();
        }
        return instance;
    }

    @Override
    protected final int getSyncId(Packet packet) {
        // Assumes the packet entity is a SyncResponse; any other entity type makes the cast throw
        // ClassCastException.
        return ((SyncMsgProto.SyncResponse) packet.getEntity()).getSyncId();
    }

    @Override
    protected final int getMessageCount(Packet packet) {
        SyncMsgProto.SyncResponse response = (SyncMsgProto.SyncResponse) packet.getEntity();
        // A response without a body counts as zero messages. For example, a body holding 5
        // messages gives 5, and a missing body gives 0 rather than an exception.
        return response.getBody() == null ? 0 : response.getBody().getMsgCount();
    }

    @Override
    protected final long getMaxId(Packet packet) {
        SyncMsgProto.SyncResponse response = (SyncMsgProto.SyncResponse) packet.getEntity();
        // A zero last id leaves lastId untouched, so the previous value is kept. With lastId at
        // 40, a response carrying 0 returns 40, while one carrying 55 sets lastId to 55 and
        // returns 55.
        if (0 != response.getLastMsgId()) {
            lastId = response.getLastMsgId();
        }
        return lastId;
    }

    @Override
    protected final void saveLastSync(long lastId) {
        // If the logged-in user has changed since this sync captured uid, nothing is stored, so
        // one account's sync position is never written under another account.
        if (uid != DeviceInfo2.getUid()) {
            Logger2.warn(strings[0], strings[1]);
            return;
        }
        Logger2.info(strings[0], strings[2] + lastId);
        // The id is stored per uid on the device and also passed to SyncStore together with the
        // current time from BizUtils.
        DeviceInfo2.setSyncId(DeviceInfo2.getUid(), lastId);
        Context context = AppConfig.context;
        SyncStore.save(lastId, BizUtils.getTime());
    }

    @Override
    protected final void sync(BasicCallback callback) {
        // The base sync runs before the local state is reset. The task manager cache, the message
        // total and the previous grouping are then cleared, so results from an earlier round
        // cannot mix with this one.
        super.sync(callback);
        taskManager.clearCache();
        totalCount.set(0);
        conversations.clear();
        for (SyncMsgProto.SyncResponse response : responses.values()) {
            // The same nonzero rule as getMaxId applies here. The id that is finally saved comes
            // from the last response, in responses.values() order, that carries a nonzero id.
            if (0 != response.getLastMsgId()) {
                lastId = response.getLastMsgId();
            }
            for (SyncMsgProto.ConversationMsgs conversation : response.getBody().getConversations()) {
                // The key is read from the proto bytes as UTF-8. A key seen in several responses
                // is merged into one task: for example, 3 messages in one response and 2 in
                // another give a single task holding 5.
                String key = conversation.getConversationKey().toStringUtf8();
                List<SyncMsgProto.MsgItem> messages = conversation.getMessages();
                List<SyncMsgProto.MsgItem> extraMessages = conversation.getExtraMessages();
                ConversationTask task = conversations.get(key);
                if (task != null) {
                    task.addMessages(messages);
                    task.addExtraMessages(extraMessages);
                } else {
                    task = new ConversationTask(key, messages, extraMessages, listener);
                    conversations.put(key, task);
                }
            }
        }
        // The sync position is saved before any conversation loads, so it advances even if a later
        // load reports an error.
        saveLastSync(lastId);
        // Iterates over a copy of the values, so changes made to conversations while loads run do
        // not disturb this loop.
        for (ConversationTask task : new ArrayList<>(conversations.values())) {
            task.load();
        }
    }

    @Override
    protected final int getCacheSize() {
        // Counts distinct conversation keys, not messages.
        return conversations.size();
    }

    @Override
    public final void reset() {
        // Clears the base-class state first, then drops the grouped tasks.
        super.reset();
        conversations.clear();
    }

    /**
     * Holds every message and extra message gathered for one conversation key during a sync. sync
     * creates it, may extend it with addMessages and addExtraMessages, and then calls load once.
     */
    private final class ConversationTask extends Task {

        private static final String[] strings;
        /**
         * These are this task's own ArrayList copies, so later appends never touch the lists owned
         * by the proto objects.
         */
        private List<SyncMsgProto.MsgItem> messages;
        private List<SyncMsgProto.MsgItem> extraMessages;

        // Decodes the obfuscated string table
        static {
            String[] decoded = new String[11];
            String source = "";
            int state = -1;
            int index = 0;
            outer:
            while (true) {
                char[] chars = source.toCharArray();
                int length = chars.length;
                int pos;
                int decoding;
                if (length <= 1) {
                    pos = 0;
                    decoding = 1;
                } else {
                    pos = 0;
                    decoding = 0;
                }
                while (true) {
                    if (decoding != 0) {
                        int counter = pos;
                        while (true) {
                            char ch = chars[pos];
                            int keyIndex = counter % 5;
                            chars[pos] = (char) (ch ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 73 : 34 : 28 : 31 : 19));
                            counter++;
                            if (length != 0) {
                                break;
                            }
                            pos = length;
                        }
                        pos = counter;
                        decoding = 0;
                        continue;
                    }
                    if (length <= pos) {
                        String value = new String(chars).intern();
                        switch (state) {
                            case 0:
                                decoded[index] = value;
                                source = "";
                                state = 1;
                                index = 2;
                                continue outer;
                            case 1:
                                decoded[index] = value;
                                source = "";
                                state = 2;
                                index = 3;
                                continue outer;
                            case 2:
                                decoded[index] = value;
                                source = "";
                                state = 3;
                                index = 4;
                                continue outer;
                            case 3:
                                decoded[index] = value;
                                source = "";
                                state = 4;
                                index = 5;
                                continue outer;
                            case 4:
                                decoded[index] = value;
                                source = "";
                                state = 5;
                                index = 6;
                                continue outer;
                            case 5:
                                decoded[index] = value;
                                source = "";
                                state = 6;
                                index = 7;
                                continue outer;
                            case 6:
                                decoded[index] = value;
                                source = "";
                                state = 7;
                                index = 8;
                                continue outer;
                            case 7:
                                decoded[index] = value;
                                source = "";
                                state = 8;
                                index = 9;
                                continue outer;
                            case 8:
                                decoded[index] = value;
                                index = 10;
                                source = "";
                                state = 9;
                                continue outer;
                            case 9:
                                decoded[index] = value;
                                strings = decoded;
                                break outer;
                            default:
                                decoded[index] = value;
                                source = "";
                                state = 0;
                                index = 1;
                                continue outer;
                        }
                    }
                    decoding = 1;
                }
            }
        }

        ConversationTask(String key, List<SyncMsgProto.MsgItem> messages, List<SyncMsgProto.MsgItem> extraMessages, SyncTask.Listener listener) {
            super(key, listener);
            // The ArrayList copy constructor throws NullPointerException if either list passed in
            // is null.
            this.messages = new ArrayList<>(messages);
            this.extraMessages = new ArrayList<>(extraMessages);
        }

        @Override
        protected final void load() {
            long myUid = DeviceInfo2.getUid();
            // A device uid of 0 means nobody is logged in. A uid different from the one this sync
            // started with means the account has switched. Either way the conversation is skipped.
            if (0 == myUid || uid != myUid) {
                callback.onResult(871300);//no login or userId changed
                return;
            }
            // A key with more than one part is treated as a one-to-one chat between user ids. A
            // key with exactly one part is treated as a group id.
            String[] targetUids = key.split("");
            if (targetUids.length > 1) {
                Long targetUid = 0L;
                // Keeps the last part that differs from the caller's own uid. For parts "7" and
                // "9" with myUid 7, targetUid becomes 9. A part that is not a number makes
                // Long.parseLong throw NumberFormatException.
                for (String uid : targetUids) {
                    if (Long.parseLong(uid) != myUid) {
                        targetUid = Long.parseLong(uid);
                    }
                }
                // If every part equals the caller's own uid, as in a chat with oneself, the target
                // falls back to myUid.
                if (0 == targetUid) {
                    targetUid = myUid;
                }
                // Gives the anonymous callback below an effectively final copy of the resolved
                // uid.
                final Long resolvedUid = targetUid;
                AsyncCallbacks.getUserNames(targetUid, new AsyncCallbacks.ResultCallback(false) {
                    @Override
                    public void gotResult(int errorCode, String desc, List<String> users) {
                        // A lookup that returns this error code, no names, or an empty first name
                        // ends the task with -100 without touching any conversation.
                        if (errorCode == 898002 || users.isEmpty() || TextUtils.isEmpty(users.get(0))) {
                            ConversationTask.this.callback.onResult(-100);
                            return;
                        }
                        // Any other nonzero error code is passed through unchanged by the else
                        // branch below.
                        if (errorCode == 0 && !users.isEmpty()) {
                            String username = users.get(0);
                            String appKey = AsyncCallbacks.getAppKey(resolvedUid);
                            // exist records whether the conversation was already stored locally.
                            // It decides later whether an empty conversation is deleted or kept.
                            Conversation2 conversation = ConversationManager.getInstance().loadSingleConversation(username, appKey);
                            boolean exist = false;
                            if (conversation == null) {
                                conversation = ConversationManager.getInstance().getOrCreateConversation(ConversationType.single, username, appKey, null, 0L);
                            } else {
                                exist = true;
                            }
                            ConversationTask.this.processConversation(ConversationTask.this.key, conversation, exist);
                        } else {
                            ConversationTask.this.callback.onResult(errorCode);
                        }
                    }
                });
            } else if (targetUids.length == 1) {
                Long groupId = Long.parseLong(targetUids[0]);
                // The single part is parsed as the group id. A group conversation that is not
                // found locally is created with an empty app key.
                Conversation2 conversation = ConversationManager.getInstance().loadGroupConversation(groupId);
                boolean exist = false;
                if (conversation == null) {
                    conversation = ConversationManager.getInstance().getOrCreateConversation(ConversationType.group, targetUids[0], "", null, 0L);
                } else {
                    exist = true;
                }
                processConversation(key, conversation, exist);
            }
        }

        /**
         * Runs either synchronously for groups or from the user-name lookup callback for single
         * chats.
         */
        private void processConversation(String key, Conversation2 conversation, boolean exist) {
            Logger2.info(strings[10], strings[7] + key + strings[6] + messages.size() + strings[3] + extraMessages.size());
            // Checks the uid again because the user-name lookup may finish after the account has
            // changed.
            if (uid != DeviceInfo2.getUid()) {
                Logger2.warn(strings[10], strings[1]);
                callback.onResult(871300);//no login or userId changed
                return;
            }
            // isInvokedIds gathers the ids of messages in either list whose sender is this uid.
            // The other two lists keep regular and extra ids apart for the request.
            Collection<Long> isInvokedIds = new ArrayList<>();
            List<Long> messageIds = new ArrayList<>();
            List<Long> extraMessageIds = new ArrayList<>();
            if (messages != null) {
                for (SyncMsgProto.MsgItem message : messages) {
                    long msgId = message.getMsgId();
                    Logger2.debug(strings[10], strings[8] + msgId + strings[4] + message.getCtime());
                    messageIds.add(msgId);
                    if (uid == message.getFromUid()) {
                        isInvokedIds.add(msgId);
                    }
                }
            }
            if (extraMessages != null) {
                for (SyncMsgProto.MsgItem message : extraMessages) {
                    long msgId = message.getMsgId();
                    Logger2.debug(strings[10], strings[9] + msgId + strings[0] + message.getCtime());
                    extraMessageIds.add(msgId);
                    if (uid == message.getFromUid()) {
                        isInvokedIds.add(msgId);
                    }
                }
            }
            // Both id lists are recorded on the conversation before deciding whether there is
            // anything to fetch.
            conversation.syncMsgIds(messageIds);
            conversation.syncMsgIds(extraMessageIds);
            // There are no ids at all and the conversation was only just created for this task. It
            // is deleted again so that no empty conversation is left behind, using the single or
            // group delete call according to its type, and the task ends with -100.
            if (messageIds.isEmpty() && extraMessageIds.isEmpty() && !exist) {
                if (conversation.getType() == ConversationType.single) {
                    JMessageClient.deleteSingleConversation(conversation.getTargetId(), conversation.getTargetAppKey());
                } else {
                    JMessageClient.deleteGroupConversation(Long.parseLong(conversation.getTargetId()));
                }
                Logger2.debug(strings[10], strings[5]);
                callback.onResult(-100);
                return;
            }
            // An existing conversation with nothing to fetch is kept, and the task still ends with
            // -100.
            if (messageIds.isEmpty() && extraMessageIds.isEmpty()) {
                Logger2.debug(strings[10], strings[2]);
                callback.onResult(-100);
                return;
            }
            // Asks the task manager to fetch content for this key under the current uid and app
            // key. The outcome arrives in gotResult below.
            taskManager.prepareToRequest(uid, appKeyProvider.get(), key, new GetChatMsgTaskMng.GetMessageContentCallback() {
                private static final String[] strings;

                // Decodes the obfuscated string table
                static {
                    String[] decoded = new String[3];
                    String source = "";
                    int state = -1;
                    int index = 0;
                    outer:
                    while (true) {
                        char[] chars = source.toCharArray();
                        int length = chars.length;
                        int pos;
                        int decoding;
                        if (length <= 1) {
                            pos = 0;
                            decoding = 1;
                        } else {
                            pos = 0;
                            decoding = 0;
                        }
                        while (true) {
                            if (decoding != 0) {
                                int counter = pos;
                                while (true) {
                                    char ch = chars[pos];
                                    int keyIndex = counter % 5;
                                    chars[pos] = (char) (ch
                                            ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 65 : 91 : 85 : 70 : 20));
                                    counter++;
                                    if (length != 0) {
                                        break;
                                    }
                                    pos = length;
                                }
                                pos = counter;
                                decoding = 0;
                                continue;
                            }
                            if (length <= pos) {
                                String value = new String(chars).intern();
                                if (state != 0) {
                                    if (state != 1) {
                                        decoded[index] = value;
                                        source = "";
                                        state = 0;
                                        index = 1;
                                        break;
                                    }
                                    decoded[index] = value;
                                    strings = decoded;
                                    break outer;
                                }
                                decoded[index] = value;
                                source = "";
                                state = 1;
                                index = 2;
                                break;
                            }
                            decoding = 1;
                        }
                    }
                }

                @Override
                public void gotResult(int errorCode, String desc, GetChatMsgTaskMng.ConvEntity convEntity) {
                    // Logs the outcome and forwards only the error code to the task's callback.
                    // The returned ConvEntity is otherwise unused here.
                    Logger2.debug(strings[2], strings[1] + errorCode + strings[0] + convEntity);
                    ConversationTask.this.callback.onResult(errorCode);
                }
            }, messageIds, extraMessageIds, isInvokedIds);
        }

        /**
         * A null list is ignored. Otherwise the messages are appended to the end without removing
         * duplicates, so an id that appears in two responses is sent twice.
         */
        final void addMessages(List<SyncMsgProto.MsgItem> messages) {
            if (messages != null) {
                this.messages.addAll(messages);
            }
        }

        final void addExtraMessages(List<SyncMsgProto.MsgItem> extraMessages) {
            // Works like addMessages, but for the extra message list.
            if (extraMessages != null) {
                this.extraMessages.addAll(extraMessages);
            }
        }

    }
}
