/*
 * Applies group mute and unmute events. After the member names are fetched, it updates the
 * per-member flags in GroupCache. When the current user is among the targets, or the group's
 * stored column value is 0, it makes sure a group conversation exists and adds an event
 * notification message to it. Subtype 1 means silence and 2 means lift it; the fetched names are
 * passed along as the notification's extras.
 */
package cn.zensaro.biz.event.handler;

import cn.zensaro.biz.DeviceInfo2;
import cn.zensaro.biz.cache.ConversationManager;
import cn.zensaro.biz.cache.GroupCache;
import cn.zensaro.biz.chatroom.Conversation2;
import cn.zensaro.biz.chatroom.EventNotification;
import cn.zensaro.biz.conversation.GroupTable;
import cn.zensaro.biz.im.proto.model.SyncItem;
import cn.zensaro.biz.notification.MessageNotifier;
import cn.zensaro.log.Logger2;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.model.Message;

import java.util.List;

public class GroupSilenceHandler extends GroupMembersHandler {

    private static final String[] decodedTexts = {
            decode(""), decode(""), decode(""), decode("")
    };
    private static final String tag5 = GroupSilenceHandler.class.getSimpleName();

    // XOR-decodes an obfuscated string literal
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int position = index % 5;
            int key = position == 0 ? 9 : position == 1 ? 60 : position == 2 ? 92 : position == 3 ? 107 : 16;
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public GroupSilenceHandler(SyncItem syncItem) {
        super(syncItem);
    }

    @Override
    protected final void onMembersFetched(List<String> list) {
        updateGroupSilence(item.getFromUid(), item.getGid(), item.getEventId(), item.getToUidList(), list, item.getCreateTime(), item.getSubType());
    }
    
    /**
     * Synchronized on this handler instance, so it serialises only calls on the same object, not
     * calls across different handlers.
     */
    private synchronized void updateGroupSilence(long operatorId, long groupId, long messageId, List<Long> members, List<String> extras, long timestamp, int silenceType) {
        Conversation2 conversation;
        Boolean isSilence = null;

        if (silenceType == 1) {
            isSilence = true;
        } else if (silenceType == 2) {
            isSilence = false;
        }

        // Any subtype other than 1 or 2 leaves isSilence null, so the member flags stay untouched.
        if(isSilence != null) {
            GroupCache.getInstance().setMembersFlag(groupId, members, isSilence);
        }

        boolean myselfSilence = members.contains(DeviceInfo2.getMyUid());
        conversation = ConversationManager.getInstance().getGroupConversation(groupId);
        int groupMyselfSilence = GroupTable.getIntColumn(groupId, decodedTexts[1]);

        // This test is repeated in the next condition. Example: if the stored column value is 1
        // and the current user isn't a target, no conversation is created and the method only logs
        // at debug level. If the value is 0 or the user is a target, a missing conversation is
        // created first.
        if (conversation == null && (groupMyselfSilence == 0 || myselfSilence)) {
            conversation = ConversationManager.getInstance().createGroupConversation(groupId);
        }

        if (conversation != null && (groupMyselfSilence == 0 || myselfSilence)) {
            EventNotificationContent.EventNotificationType silenceEventType = null;
            if (silenceType == 1) {
                silenceEventType = EventNotificationContent.EventNotificationType.group_member_keep_silence;
            } else if (silenceType == 2) {
                silenceEventType = EventNotificationContent.EventNotificationType.group_member_keep_silence_cancel;
            }

            EventNotification eventNotification = EventNotification.create(groupId, operatorId, silenceEventType, members, extras, null);

            // create may return null, in which case no message is stored and nothing is posted.
            if (eventNotification != null) {
                Message msg = conversation.createEventMessage(eventNotification, "", decodedTexts[3], "", timestamp, messageId, "");
                MessageNotifier.getInstance();
                MessageNotifier.postMessageEvent(0, decodedTexts[0], msg);
            }
            return;
        }

        Logger2.debug(tag5, decodedTexts[2]);
    }
}
