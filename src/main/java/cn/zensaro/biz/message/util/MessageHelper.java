/*
 * Turns server message records, whose body carries a JSON payload, into ChatMessage objects and
 * stores them in their conversations. parseMessage is the shared core: it validates the JSON,
 * fills in default app keys and target type, and sets direction, status and notification options.
 * loadMessages runs a whole batch through it and hands the sorted list to one conversation in a
 * single addMessages call. The two toMessage overloads handle one record each through
 * prepareMessage. getConversation finds or creates the conversation through ConversationManager
 * and sets its title, and failures are logged and may post a MessageNotifier event.
 */
package cn.zensaro.biz.message.util;

import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.zensaro.biz.DeviceInfo2;
import cn.zensaro.biz.cache.ConversationManager;
import cn.zensaro.biz.chatroom.ChatMessage;
import cn.zensaro.biz.chatroom.Conversation2;
import cn.zensaro.biz.notification.MessageNotifier;
import cn.zensaro.biz.protocol.proto.MessageProto.MessageProtoItem;
import cn.zensaro.biz.protocol.proto.NoticeProto.MessageMeta;
import cn.zensaro.biz.protocol.proto.chatroom.ChatRoomMembers;
import cn.zensaro.biz.util.BizUtils;
import cn.zensaro.biz.util.StringUtils;
import cn.zensaro.common.bolts.Continuation;
import cn.zensaro.common.bolts.Task;
import cn.zensaro.log.Logger2;
import cn.zensaro.broadcast.JsonUtils;
import cn.zensaro.support.google.gson.JsonElement;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.MessageSendingOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class MessageHelper {
    /**
     * Lookup table of log tags, log texts and error codes, read by fixed index; every log call in
     * this class uses entry 2 as its tag.
     */
    private final static String[] strings;

    static {
        // Each char of every entry is xored with a key that repeats every five chars
        String[] encoded = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", ""};
        // Same length as the encoded array, so each index in the table keeps the position its call
        // sites expect.
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            do {
                int keyIndex = position % 5;
                chars[position] = (char) (chars[position] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2
                        ? keyIndex != 3 ? 18 : 40 : 81 : 84 : 76));
                position++;
            } while (position < chars.length);
            // Interning makes equal decoded entries share one String instance.
            decoded[index] = new String(chars).intern();
        }
        // Assigned only after every entry is decoded, inside class initialisation, so no method
        // can see a partly filled table.
        strings = decoded;
    }


    /* Parses the server messages, sorts them by time and adds them to their conversation. */
    public static Task<List<ChatMessage>> loadMessages(
            long conversationVersion,
            List<MessageProtoItem> serverMessages,
            Map<Long, MessageMeta> serverMsgMetaMap,
            Collection<Long> antiMessageIds,
            Collection<Long> deletedMessageIds) {
        // Every parsed message goes into this list and is attached to one conversation, the first
        // one that getConversation resolves.
        final List<ChatMessage> messages = new ArrayList<ChatMessage>();
        final long myUid = DeviceInfo2.getUid();
        Conversation2 targetConv = null;
        ChatMessage latestMessage = null;
        // Number of received, non-custom messages that are newer than the conversation's last
        // message date and not in antiMessageIds; it is passed to addMessages.
        int recvCount = 0;
        for (MessageProtoItem msgItem : serverMessages) {
            // Notification options are copied from the record's setting and notify options; a
            // silent record gets setShowNotification(false).
            MessageSendingOptions options = new MessageSendingOptions();
            options.setShowNotification(!msgItem.getSetting().isSilent());
            options.setCustomNotificationEnabled(msgItem.getBody().getNotifyOptions().isCustomNotification());
            options.setNotificationTitle(msgItem.getBody().getNotifyOptions().getNotificationTitleBytes().toStringUtf8());
            options.setNotificationText(msgItem.getBody().getNotifyOptions().getNotificationTextBytes().toStringUtf8());
            options.setNotificationAtPrefix(msgItem.getBody().getNotifyOptions().getNotificationAtPrefixBytes().toStringUtf8());
            final ChatMessage msg;
            // Records sent by the current user take their receipt count and time from the meta
            // map; records with no meta entry, and all received records, pass zeros.
            if (msgItem.getFromUid() == myUid) {
                int unreadCount = 0;
                long unreadMtime = 0;
                MessageMeta mm = serverMsgMetaMap.get(msgItem.getMsgId());
                if (mm != null) {
                    unreadCount = mm.getUnreceiptCount();
                    unreadMtime = mm.getUnreceiptMtime();
                    Logger2.d(strings[2], strings[20] + unreadCount + strings[21] + unreadMtime);
                }
                msg = parseMessage(msgItem.getBody().getContentBytes().toStringUtf8(), MessageDirect.send,
                        msgItem.getCreateTime(), msgItem.getMsgId(),
                        unreadCount,
                        unreadMtime,
                        options,
                        true);
            } else {
                msg = parseMessage(msgItem.getBody().getContentBytes().toStringUtf8(), MessageDirect.receive,
                        msgItem.getCreateTime(), msgItem.getMsgId(),
                        0,
                        0,
                        options,
                        true);
            }

            if (msg != null) {
                messages.add(msg);
                // The lookup is retried for each message until one resolves, so messages parsed
                // before that point are not counted in recvCount and get no target info.
                if (targetConv == null) {
                    targetConv = getConversation(msg);
                }
                if (targetConv != null) {
                    if (msg.getDirect() == MessageDirect.receive
                            && ContentType.custom != msg.getContentType()) {
                        if (msg.getCreateTime() > targetConv.getLastMsgDate()
                                && !antiMessageIds.contains(msg.getServerMessageId())) {
                            recvCount++;
                        }
                    }
                    msg.setTargetInfo(targetConv.getTargetInfo());
                }
                // Strict comparison keeps the earliest record on ties: with create times 5, 9, 9
                // the first message with time 9 becomes the latest.
                if (latestMessage == null || msg.getCreateTime() > latestMessage.getCreateTime()) {
                    latestMessage = msg;
                }
            }
        }

        // An empty list, with every record failing to parse or an empty input, ends with a null
        // result and addMessages is not called.
        if (messages.isEmpty()) {
            Logger2.w(strings[2], strings[22]);
            return Task.forResult(null);
        }
        if (targetConv == null) {
            Logger2.w(strings[2], strings[6]);
            return Task.forResult(null);
        }

        // Sorting happens after latestMessage is chosen, so the sort does not affect which message
        // is reported as latest.
        Collections.sort(messages, new BizUtils.MessageTimeComparator());

        return targetConv.addMessages(conversationVersion, messages, antiMessageIds, deletedMessageIds, latestMessage, recvCount)
                .a(new Continuation<Boolean, List<ChatMessage>>() {
                    @Override
                    public List<ChatMessage> then(Task<Boolean> task) throws Exception {
                        // The list is returned only when addMessages yields true; false or a null
                        // result gives null.
                        if (task.getResult() != null && task.getResult()) {
                            return messages;
                        } else {
                            return null;
                        }
                    }
                });
    }

    /**
     * Returns null on any validation failure, and posts a MessageNotifier event only when isExpand
     * is true; serverMessageTime and serverMessageId replace whatever the JSON carried.
     */
    public static ChatMessage parseMessage(String jsonString, MessageDirect direct, long serverMessageTime,
                                           long serverMessageId, int unreadCount, long unreadMtime, MessageSendingOptions options, boolean isExpand) {

        ChatMessage cm = JsonUtils.fromJsonExposed(jsonString, ChatMessage.class);
        if (cm == null) {
            Logger2.w(strings[2], strings[7]);
            return null;
        }

        int version = cm.getVersion();
        String rid = cm.getTargetID();
        String rappKey = cm.getTargetAppKey();
        String sender = cm.getFromID();
        String senderAppKey = cm.getFromAppKey();
        String type = cm.getContentTypeName();
        JsonElement contentJson = cm.getContentJson();
        // The first check rejects a missing or non-positive version, empty target or sender ID, or
        // missing content type or content; a null target type is not rejected here.
        if (version <= 0 || StringUtils.isEmptySequence(rid) || StringUtils.isEmptySequence(sender) || type == null || contentJson == null) {
            String errCode = strings[10];
            Logger2.e(strings[2], strings[9] + errCode + strings[16]
                    + version + strings[17] + rid
                    + strings[18] + sender + strings[12] + type + strings[11] + contentJson);
            if (isExpand) {
                MessageNotifier mn = MessageNotifier.getInstance();
                mn.postMessageEvent(871314, errCode, null);
            }
            return null;
        }
        // Only version 1 passes; a version of 0 or below was caught above, so this rejects 2 and
        // higher.
        if (1 != cm.getVersion()) {
            String errCode = strings[19];
            Logger2.e(strings[2], strings[9] + errCode + strings[16] + cm.getVersion());
            if (isExpand) {
                MessageNotifier mn = MessageNotifier.getInstance();
                mn.postMessageEvent(871313, errCode, null);
            }
            return null;
        }
        // Group and chatroom targets must have a numeric ID; a null target type skips this check
        // and becomes single below.
        if (ConversationType.group == cm.getTargetType() || ConversationType.chatroom == cm.getTargetType()) {
            try {
                Long.parseLong(rid);
            } catch (NumberFormatException e) {
                String errCode = strings[4];
                Logger2.e(strings[2], strings[13]);
                if (isExpand) {
                    MessageNotifier mn = MessageNotifier.getInstance();
                    mn.postMessageEvent(871315, errCode, null);
                }
                return null;
            }
        }

        ConversationType targetType = cm.getTargetType();
        if (targetType == null) {
            Logger2.i(strings[2], strings[8]);
            targetType = ConversationType.single;
            cm.setTargetType(targetType);
        }
        // A single conversation with no target app key falls back to the app's own key, as does a
        // message with no sender app key below.
        if (targetType == ConversationType.single && StringUtils.isEmptySequence(rappKey)) {
            rappKey = JCoreInterface.getAppKey();
            cm.setTargetAppKey(rappKey);
        }
        String senderName = cm.getFromName();
        if (StringUtils.isEmptySequence(senderAppKey)) {
            Logger2.i(strings[2], strings[14]);
            senderAppKey = JCoreInterface.getAppKey();
            cm.setFromAppKey(senderAppKey);
        }
        cm.setCreateTime(serverMessageTime);
        cm.setServerMessageId(serverMessageId);

        ContentType contentType;
        try {
            // An unrecognised type name becomes ContentType.unknown and the full JSON is kept in
            // rawJson, while contentTypeName still holds the original name.
            contentType = ContentType.valueOf(type);
        } catch (IllegalArgumentException e) {
            Logger2.w(strings[2], strings[15]);
            contentType = ContentType.unknown;
            cm.rawJson = jsonString;
        }
        cm.setContentType(contentType);
        cm.setContentTypeName(type);
        // Content is built from the content JSON using the resolved type, so unknown types are
        // parsed as unknown content.
        cm.setMessageContent(MessageContent.fromJson(contentJson, contentType));
        cm.setDirect(direct);
        cm.setSendingOptions(options);
        if (MessageDirect.send == direct) {
            cm.setStatus(MessageStatus.send_success);
            cm.setUnreceiptCnt(unreadCount);
            // A zero receipt time falls back to the server time: unreadMtime 0 with
            // serverMessageTime 1000 stores 1000.
            cm.setUnreceiptMtime(0L == unreadMtime ? serverMessageTime : unreadMtime);
        } else {
            // For a received single message the target becomes the sender, so getConversation
            // files it under the peer rather than the current user.
            if (targetType == ConversationType.single) {
                cm.setTargetAppKey(senderAppKey);
                cm.setTargetID(sender);
                cm.setTargetName(senderName);
            }
            // Content that reports it needs auto download starts as receive_fail; null content or
            // content that doesn't counts as receive_success.
            if (cm.getContent() == null || !cm.getContent().needAutoDownloadWhenRecv()) {
                cm.setStatus(MessageStatus.receive_success);
            } else {
                cm.setStatus(MessageStatus.receive_fail);
            }
        }

        return cm;
    }

    /**
     * Adds one parsed message to its conversation and returns the instance addMessage hands back,
     * which may be null, with target info set on it.
     */
    private static Message prepareMessage(ChatMessage msg) {
        if (msg == null) {
            return null;
        }

        Conversation2 targetConv = getConversation(msg);
        if (targetConv == null) {
            Logger2.w(strings[2], strings[6]);
            return null;
        }

        // The flag uses the same rule as recvCount in loadMessages, except that no anti-message
        // IDs are checked here.
        ChatMessage stored = targetConv.addMessage(msg, msg.getDirect() == MessageDirect.receive
                && msg.getContentType() != ContentType.custom
                && msg.getCreateTime() > targetConv.getLastMsgDate());
        if (stored != null) {
            stored.setTargetInfo(targetConv.getTargetInfo());
        }
        return stored;
    }

    /**
     * Unlike the MessageProtoItem overload, this passes null sending options and uses the create
     * time as the receipt time.
     */
    public static Message toMessage(ChatRoomMembers cmm, int unreadCount) {
        String errorCode = strings[4];
        MessageNotifier mn;
        if (cmm != null) {
            MessageDirect direction;
            // Direction is send when the sender UID matches this device's UID, else receive.
            if (DeviceInfo2.getUid() == cmm.getFromUid()) {
                direction = MessageDirect.send;
            } else {
                direction = MessageDirect.receive;
            }
            String jsonStr = cmm.getContentBytes().toStringUtf8();
            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    Logger2.d(strings[2], strings[1] + jsonStr);
                    // parseMessage returning null still reaches prepareMessage, which returns null
                    // without posting an event here.
                    ChatMessage cm = parseMessage(jsonStr, direction, cmm.getCreateTime(), cmm.getMsgId(), unreadCount, cmm.getCreateTime(), null, true);
                    Message returnMsg = prepareMessage(cm);
                    Logger2.d(strings[2], strings[3] + returnMsg);
                    return returnMsg;
                } catch (Exception e) {
                    // Any exception from parsing or storing is logged with its message and ends in
                    // the event posted below.
                    errorCode = strings[0];
                    Logger2.e(strings[2], errorCode + e.getMessage(), e);
                    mn = MessageNotifier.getInstance();
                    errorCode = strings[4];
                }
            } else {
                errorCode = strings[5];
                Logger2.e(strings[2], errorCode);
                mn = MessageNotifier.getInstance();
                errorCode = strings[4];
            }
        } else {
            errorCode = strings[5];
            Logger2.e(strings[2], errorCode);
            mn = MessageNotifier.getInstance();
            errorCode = strings[4];
        }
        // Each failing path sets mn and resets errorCode to entry 4 before reaching here, so every
        // posted event carries that code.
        mn.postMessageEvent(871315, errorCode, null);

        return null;
    }

    /**
     * Same flow as the ChatRoomMembers overload, but it reads the JSON from the record body and
     * builds sending options from its notify settings.
     */
    public static Message toMessage(MessageProtoItem mpi, int unreadCount) {
        String errorCode = strings[4];
        MessageNotifier mn;
        if (mpi != null) {
            MessageDirect direction;
            if (DeviceInfo2.getUid() == mpi.getFromUid()) {
                direction = MessageDirect.send;
            } else {
                direction = MessageDirect.receive;
            }
            String jsonStr = mpi.getBody().getContentBytes().toStringUtf8();
            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    Logger2.d(strings[2], strings[1] + jsonStr);
                    MessageSendingOptions options = new MessageSendingOptions();
                    options.setShowNotification(!mpi.getSetting().isSilent());
                    options.setCustomNotificationEnabled(mpi.getBody().getNotifyOptions().isCustomNotification());
                    options.setNotificationTitle(mpi.getBody().getNotifyOptions().getNotificationTitleBytes().toStringUtf8());
                    options.setNotificationText(mpi.getBody().getNotifyOptions().getNotificationTextBytes().toStringUtf8());
                    options.setNotificationAtPrefix(mpi.getBody().getNotifyOptions().getNotificationAtPrefixBytes().toStringUtf8());
                    // The create time doubles as the receipt time, so a sent message's unreceipt
                    // time is the creation time.
                    ChatMessage cm = parseMessage(jsonStr, direction, mpi.getCreateTime(), mpi.getMsgId(), unreadCount, mpi.getCreateTime(), options, true);
                    Message returnMsg = prepareMessage(cm);

                    Logger2.d(strings[2], strings[3] + returnMsg);
                    return returnMsg;
                } catch (Exception e) {
                    errorCode = strings[0];
                    Logger2.e(strings[2], errorCode + e.getMessage(), e);
                    mn = MessageNotifier.getInstance();
                    errorCode = strings[4];
                }
            } else {
                errorCode = strings[5];
                Logger2.e(strings[2], errorCode);
                mn = MessageNotifier.getInstance();
                errorCode = strings[4];
            }
        } else {
            errorCode = strings[5];
            Logger2.e(strings[2], errorCode);
            mn = MessageNotifier.getInstance();
            errorCode = strings[4];
        }
        // As in the other overload, every failing branch arrives here with mn set and errorCode
        // equal to entry 4.
        mn.postMessageEvent(871315, errorCode, null);

        return null;
    }

    /**
     * Looks up or creates the conversation keyed by target type, ID and app key, passing the
     * message's create time, then sets its title.
     */
    private static Conversation2 getConversation(ChatMessage parsed) {
        String targetId = parsed.getTargetID();
        String targetName = parsed.getTargetName();
        String targetAppKey = parsed.getTargetAppKey();
        ConversationType targetType = parsed.getTargetType();

        Conversation2 targetConv = ConversationManager.getInstance().
                getOrCreateConversation(targetType, targetId, targetAppKey, targetName, parsed.getCreateTime());
        if (targetConv == null) {
            return null;
        }
        // Single conversations take their title from the target name for sent messages and the
        // sender name for received ones; group and chatroom use the target name.
        if (targetType == ConversationType.single) {
            targetConv.setTitle(MessageDirect.send == parsed.getDirect() ? targetName : parsed.getFromName());
        } else {
            targetConv.setTitle(targetName);
        }
        return targetConv;
    }
}
