/*
 * Represents a chat-room conversation in which most per-conversation bookkeeping is turned off,
 * while edits to the message objects themselves still take effect in memory. The turned-off
 * operations are unread counts, message counts, drafts, remarks, blocking, retraction and id
 * queries; each logs a warning and returns a neutral value. Target info is built lazily as a
 * ChatRoomDetail placeholder and handed out at once. A GetChatRoomInfoTask then fetches the real
 * data, and RoomInfoCallback fills that data into the placeholder. Most mutators first pass
 * BizUtils.checkInitAndSession and return false or null when it fails. Receipt updates and read
 * marks look only at the conversation's latest message.
 */
package cn.zensaro.biz.chatroom;

import cn.zensaro.common.task.Task;
import cn.zensaro.biz.cache.ConversationManager;
import cn.zensaro.biz.httptask.task.GetChatRoomInfoTask;
import cn.zensaro.biz.proto.im.NoticeProto;
import cn.zensaro.biz.util.BizUtils;
import cn.zensaro.log.Logger2;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public class ChatRoomConversation extends Conversation2 {

    /**
     * String table indexed by position and filled by the static block; entries serve as log texts
     * and as the label passed to checkInitAndSession.
     */
    private static final String[] z;

    /**
     * Log tag for this class, also used by RoomInfoCallback when a room-info fetch fails.
     */
    static final String tag = ChatRoomConversation.class.getSimpleName();

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""
        };
        z = new String[encoded.length];
        // Decodes the obfuscated string table; every entry is decoded from its first character on.
        for (int n = 0; n < encoded.length; n++) {
            char[] tmp = encoded[n].toCharArray();
            int i = 0;
            do {
                tmp[i] ^= (char) (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 11 : 100 : 60 : 33 : 26);
                i++;
            } while (i < tmp.length);
            z[n] = new String(tmp).intern();
        }
    }

    /**
     * Unread counts are not kept for chat rooms, so this always answers 0 after the warning.
     */
    @Override
    public int getUnReadMsgCnt() {
        Logger2.warn(tag, z[22]);
        return 0;
    }


    @Override
    public Object getTargetInfo() {
        // Returns null without building or fetching anything when the init/session check fails.
        if (!BizUtils.checkInitAndSession(z[27], null)) {
            return null;
        }
        if (null == this.targetInfo) {
            // targetId must parse as a long here, because it becomes the room id of the
            // placeholder.
            ChatRoomDetail o = new ChatRoomDetail(Long.parseLong(targetId));
            // Stores the title as the name only when it is not just the id text, so a placeholder
            // built from an id-only title keeps a null name.
            if (!targetId.equals(title)) {
                o.setName(title);
            }
            // The placeholder is stored before the fetch starts, so the callback can copy into
            // this same object and callers already holding it see the update.
            this.targetInfo = o;
            // The request carries exactly this one room id; RoomInfoCallback reads the first
            // result and sets targetInfo back to null on failure, so a later call retries.
            GetChatRoomInfoTask task = new GetChatRoomInfoTask(Collections.singleton(Long.parseLong(targetId)), new RoomInfoCallback(this), false);
            task.execute();
        }
        return this.targetInfo;
    }

    /**
     * Message counts are not kept for chat rooms; always 0.
     */
    @Override
    public final synchronized int getMessageCount() {
        Logger2.warn(tag, z[8]);
        return 0;
    }

    /**
     * Reports that nothing was reset.
     */
    @Override
    public synchronized boolean resetUnreadCount() {
        Logger2.warn(tag, z[1]);
        return false;
    }

    @Override
    public synchronized boolean setUnReadMessageCnt(int cnt) {
        Logger2.warn(tag, z[28]);
        return false;
    }

    @Override
    public void setDraft(String draft) {
        Logger2.warn(tag, z[24]);
    }

    @Override
    public void setRemark(String remark) {
        Logger2.warn(tag, z[6]);
    }

    @Override
    protected final String getTitle() {
        return this.title;
    }

    @Override
    protected final boolean setBlocked(int blocked) {
        Logger2.warn(tag, z[21]);
        return false;
    }

    /**
     * Retraction is not offered for chat rooms; the callback receives a fixed error code and
     * message instead.
     */
    @Override
    public void retractMessage(Message message, BasicCallback callback) {
        Logger2.warn(tag, z[20]);
        BizUtils.sendCallback(callback, 871326, z[19]);
    }

    /**
     * Nothing is persisted; the message only becomes the cached last message if it is not older
     * than the current one. With a last date of 1000, a message at 1000 replaces it and one at 999
     * does not.
     */
    @Override
    protected final Message saveMessage(ChatMessage o) {
        if (o.getCreateTime() >= getLastMsgDate()) {
            ConversationManager.getInstance().setLastMessage(type, targetId, this.cache, o);
        }
        return o;
    }

    @Override
    public final Task<Void> updateReceiptStatus(Collection<NoticeProto.MessageMeta> entries) {
        if (!BizUtils.checkInitAndSession(z[7], null)) {
            return null;
        }

        // Every entry is compared against the latest message alone, so entries for any other
        // message are ignored.
        for (NoticeProto.MessageMeta e : entries) {
            ChatMessage msg = (ChatMessage) getLatestMessage();
            if (msg != null && e.getMsgId() == msg.getServerMessageId()) {
                msg.setUnreceiptCnt(e.getUnreceiptCnt());
                msg.setUnreceiptMtime(e.getUnreceiptMtime());
            }
        }
        // Returns an already completed task on success, but a plain null when the session check
        // fails.
        return Task.forResult((Void) null);
    }

    @Override
    public final Task<Long> queryMessageIds(long from, long to) {
        Logger2.warn(tag, z[0]);
        // Always a completed task holding 0.
        return Task.forResult(0L);
    }

    @Override
    public final boolean markMessagesRead(Collection<Long> serverMessageIds) {
        if (!BizUtils.checkInitAndSession(z[18], null)) {
            return false;
        }

        // Only the latest message can be marked read; the method still returns true when no id
        // matches.
        for (Long serverMsgId : serverMessageIds) {
            ChatMessage msg = (ChatMessage) getLatestMessage();
            if (msg != null && serverMsgId.equals(msg.getServerMessageId())) {
                msg.setHaveRead(1);
            }
        }

        return true;
    }

    @Override
    public final boolean setMessageContent(Message msg, MessageContent content) {
        if (!BizUtils.checkInitAndSession(z[9], null)) {
            return false;
        }
        if (null == msg || null == content) {
            Logger2.error(tag, z[11] + msg + z[10] + content);
            return false;
        }
        ChatMessage m = (ChatMessage) msg;

        // The content type is stored both as the enum and as its string form.
        m.setContentType(content.getContentType());
        m.setContentTypeString(content.getContentType().toString());
        m.setContent(content);
        return true;
    }

    @Override
    public final boolean setMessageStatus(Message msg, MessageStatus messageStatus) {
        if (!BizUtils.checkInitAndSession(z[16], null)) {
            return false;
        }
        if (null == msg || null == messageStatus) {
            Logger2.error(tag, z[15] + msg + z[17] + messageStatus);
            return false;
        }
        // Assumes every Message passed here is a ChatMessage.
        ChatMessage m = (ChatMessage) msg;

        m.setStatus(messageStatus);
        return true;
    }

    @Override
    public final boolean setMessageTimestamp(Message msg, Long ts) {
        if (!BizUtils.checkInitAndSession(z[26], null)) {
            return false;
        }
        // Rejects non-positive timestamps, so ts 0 is refused and logged.
        if (null == msg || 0 >= ts) {
            Logger2.error(tag, z[15] + msg + z[25] + ts);
            return false;
        }
        ChatMessage m = (ChatMessage) msg;
        m.setCreateTime(ts);
        return true;
    }

    @Override
    public final boolean setServerMessageId(Message msg, long serverMessageId) {
        if (!BizUtils.checkInitAndSession(z[23], null)) {
            return false;
        }
        // Apart from the session check, the id is set without any validation.
        ChatMessage m = (ChatMessage) msg;
        m.setServerMessageId(serverMessageId);
        return true;
    }

    @Override
    public boolean updateMessageExtras(Message msg, Map<String, String> extras) {
        if (!BizUtils.checkInitAndSession(z[12], null)) {
            return false;
        }
        if (null == msg || null == msg.getContent() || null == extras) {
            Logger2.error(tag, z[14] + msg + z[13] + extras);
            return false;
        }
        ChatMessage m = (ChatMessage) msg;
        MessageContent c = m.getContent();
        // Replaces the content's extras with the given map rather than merging into it.
        c.setExtras(extras);
        return true;
    }

    @Override
    public boolean updateMessageExtra(Message msg, String key, Number n) {
        if (!BizUtils.checkInitAndSession(z[2], null)) {
            return false;
        }
        if (null == msg || null == msg.getContent() || null == key || null == n) {
            Logger2.error(tag, z[4] + msg + z[3] + key + z[5] + n);
            return false;
        }
        ChatMessage m = (ChatMessage) msg;
        MessageContent c = m.getContent();

        c.setNumberExtra(key, n);
        return true;
    }

    @Override
    public boolean updateMessageExtra(Message msg, String key, String v) {
        if (!BizUtils.checkInitAndSession(z[2], null)) {
            return false;
        }
        if (null == msg || null == msg.getContent() || null == key || null == v) {
            Logger2.error(tag, z[4] + msg + z[3] + key + z[5] + v);
            return false;
        }
        ChatMessage m = (ChatMessage) msg;
        MessageContent c = m.getContent();

        c.setStringExtra(key, v);
        return true;
    }

    @Override
    public boolean updateMessageExtra(Message msg, String key, Boolean b) {
        if (!BizUtils.checkInitAndSession(z[2], null)) {
            return false;
        }
        if (null == msg || null == msg.getContent() || null == key || null == b) {
            Logger2.error(tag, z[4] + msg + z[3] + key + z[5] + b);
            return false;
        }
        ChatMessage m = (ChatMessage) msg;
        MessageContent c = m.getContent();

        c.setBooleanExtra(key, b);
        return true;
    }

    @Override
    public final boolean updateUnreceiptCount(Message msg, int cnt, long timestamp) {
        if (!BizUtils.checkInitAndSession(z[29], null)) {
            return false;
        }
        ChatMessage m = (ChatMessage) msg;
        // Only a strictly newer timestamp is applied, so repeated or stale updates are dropped.
        // With a stored mtime of 500, a timestamp of 500 returns false and 600 updates both fields
        // and returns true.
        if (timestamp > m.getUnreceiptMtime()) {
            m.setUnreceiptCnt(cnt);
            m.setUnreceiptMtime(timestamp);
            return true;
        }
        return false;
    }
}
