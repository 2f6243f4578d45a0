/*
 * Handles a group-info-updated sync item once the GroupMembersHandler base has the member
 * usernames. It parses the item's description as an update entity. For a max-member-count or
 * group-type change it writes the new integer into the group cache; for any other or unparseable
 * update it starts a GetGroupInfoTask to refetch the group. It then posts a received group event
 * message, carrying the chosen event type and result value, if two things hold: a conversation for
 * the group exists or can be obtained, and either the group's flag column is zero or the current
 * user is listed among the item's members.
 */
package cn.zensaro.biz.event.handler;

import android.content.ContentValues;

import cn.zensaro.biz.DeviceInfo2;
import cn.zensaro.biz.cache.ConversationManager;
import cn.zensaro.biz.cache.GroupCache;
import cn.zensaro.biz.chatroom.Conversation2;
import cn.zensaro.biz.chatroom.GroupEventContent;
import cn.zensaro.biz.conversation.GroupTable;
import cn.zensaro.biz.httptask.task.GetGroupInfoTask;
import cn.zensaro.biz.httptask.task.JsonModels;
import cn.zensaro.biz.notification.MessageNotifier;
import cn.zensaro.biz.im.proto.model.SyncItem;
import cn.zensaro.biz.util.JsonUtils;
import cn.zensaro.log.Logger2;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.model.Message;

import java.util.List;

public class GroupInfoUpdatedTask extends GroupMembersHandler {
    /**
     * Entries are looked up by position: indexes 2, 3 and 5 name group columns, 1 is a log
     * message, and 0 and 4 feed the posted message; each passes through decode once, at class
     * load.
     */
    private static final String[] STRINGS = {decode(""), decode(""), decode(""), decode(""),
            decode(""), decode("")};
    private static final String tag3 = GroupInfoUpdatedTask.class.getSimpleName();


    public GroupInfoUpdatedTask(SyncItem item) {
        super(item);
    }

    @Override
    protected final void onMembersFetched(List<String> usernames) {
        long groupId = syncItem.getTargetId();
        long myId = DeviceInfo2.getCurrentUid();
        // True only when the current uid appears in the item's member uid list; together with flag
        // it gates both conversation lookup and posting below.
        boolean imInGroup = syncItem.getMemberUidList().contains(myId);
        Conversation2 conversation = ConversationManager.getInstance()
                .loadGroupConversation(groupId);
        // Read before any cache update in this method; a non-zero value suppresses the event
        // unless imInGroup is true.
        int flag = GroupTable.getIntColumn(groupId, STRINGS[3]);
        // Stays empty when the description does not parse, so the posted event then carries an
        // empty result.
        String value = "";
        // Default kept for every path except the two switch branches that replace it.
        EventNotificationContent.EventNotificationType eventType = EventNotificationContent
                .EventNotificationType.group_info_updated;
        JsonModels.UpdateEntity updateEntity = JsonUtils.parseUpdateEntity(syncItem.getDescription().toStringUtf8());
        if (updateEntity != null) {
            value = updateEntity.result;
            // A type code that getTypeFromValue does not recognise yields null and falls through
            // to the refetch in the else branch.
            JsonModels.UpdateEntity.Type type = JsonModels.UpdateEntity.Type.getTypeFromValue(updateEntity.type);
            if (type != null) {
                switch (type) {
                    case group_max_member_count_changed:
                        try {
                            // The event type is set before parsing, so a non-numeric result still
                            // posts as a max-member-count change but leaves the cache untouched
                            // and triggers no refetch.
                            eventType = EventNotificationContent.EventNotificationType
                                    .group_max_member_count_changed;
                            ContentValues values = new ContentValues();
                            // For example, a result of "500" stores the integer 500 under this
                            // column for the group.
                            values.put(STRINGS[2], Integer.parseInt
                                    (value));
                            GroupCache.getInstance().updateGroupInfo(groupId, values);
                        } catch (NumberFormatException e) {
                            Logger2.debug(tag3, STRINGS[1]);
                        }
                        break;
                    case group_type_changed:
                        try {
                            eventType = EventNotificationContent.EventNotificationType
                                    .group_type_changed;
                            ContentValues values = new ContentValues();
                            values.put(STRINGS[5], Integer.parseInt(value));
                            GroupCache.getInstance().updateGroupInfo(groupId, values);
                        } catch (NumberFormatException e) {
                            Logger2.debug(tag3, STRINGS[1]);
                        }
                        break;
                    default:
                        // Any other recognised type refetches the whole group with no callback.
                        new GetGroupInfoTask(groupId, null, false).execute();
                        break;
                }
            } else {
                new GetGroupInfoTask(groupId, null, false).execute();
            }
        } else {
            new GetGroupInfoTask(groupId, null, false).execute();
        }

        // Max-member-count changes never fall back to getGroupConversation; they post only if
        // loadGroupConversation already returned one.
        if (conversation == null && (flag == 0 || imInGroup) && eventType != EventNotificationContent.EventNotificationType
                .group_max_member_count_changed) {
            conversation = ConversationManager.getInstance().getGroupConversation(groupId);
        }

        // The membership gate is repeated because conversation may have been non-null from the
        // start, skipping the check above.
        if (conversation != null && (flag == 0 || imInGroup)) {
            GroupEventContent eventContent = new GroupEventContent(groupId, syncItem.getFromUid(),
                    eventType, imInGroup, value);
            Message message = conversation.createReceivedMessage(eventContent, "", STRINGS[4], "", syncItem.getCreateTime(),
                    syncItem.getMessageId(), "");
            MessageNotifier.getInstance();
            MessageNotifier.postMessageEvent(0, STRINGS[0], message);
        }
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String text) {
        // XORs each char with one of five key values picked by index mod 5, then interns the
        // result.
        char[] chars = text.toCharArray();
        int index = 0;
        do {
            int mod = index % 5;
            chars[index] = (char) (chars[index] ^ (mod == 0 ? 29 : mod == 1 ? 97 : mod == 2 ? 11
                    : mod == 3 ? 62 : 56));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

}
