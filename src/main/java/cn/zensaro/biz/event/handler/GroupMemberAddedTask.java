/*
 * Handles a member-added sync item once usernames are fetched. onMembersFetched first hands the
 * item to GroupApprovedNotificationEvent, then handleMemberAdded works out the group's complete
 * member set and deliverMemberAdded posts a group_member_added event message. If the current user
 * is among the added members, or the cached group is marked unavailable, the member set comes from
 * a server fetch, with cached data as a fallback. Otherwise the added members are merged straight
 * into the group cache.
 */
package cn.zensaro.biz.event.handler;

import cn.zensaro.biz.DeviceInfo2;
import cn.zensaro.biz.cache.GroupCache;
import cn.zensaro.biz.cache.ConversationManager;
import cn.zensaro.biz.chatroom.Conversation2;
import cn.zensaro.biz.chatroom.GroupEventContent;
import cn.zensaro.biz.chatroom.GroupInfoImpl;
import cn.zensaro.biz.chatroom.GroupMemberEntry;
import cn.zensaro.biz.conversation.GroupTable;
import cn.zensaro.biz.httptask.task.GetGroupInfoTask;
import cn.zensaro.biz.notification.MessageNotifier;
import cn.zensaro.biz.im.proto.model.SyncItem;
import cn.zensaro.log.Logger2;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.event.GroupApprovedNotificationEvent;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GroupMemberAddedTask extends GroupMembersHandler {
    private static final String[] STRINGS = {decode(""), decode(""), decode(""), decode("")};
    private static final String tag2 = GroupMemberAddedTask.class.getSimpleName();


    public GroupMemberAddedTask(SyncItem item) {
        super(item);
    }

    /**
     * Synchronized on the task instance, so concurrent calls on one task run one at a time, while
     * separate task instances do not exclude each other.
     */
    private synchronized void handleMemberAdded(final long operatorId, final long groupId, final
    long msgId, final List<Long> memberIds, final List<String> usernames,
                                                final long timestamp, final String extra) {

        final long selfId = DeviceInfo2.getCurrentUid();
        // The 0 != selfId guard keeps a zero current uid from ever counting as membership.
        if ((0 != selfId && memberIds.contains(selfId)) || GroupCache.getInstance().isUnavailable
                (groupId)) {
            Logger2.debug(tag2, STRINGS[0]);
            // Delivery happens inside gotResult for every response code, so the event is posted
            // whether or not the fetch succeeds.
            new GetGroupInfoTask(groupId, new GetGroupInfoCallback(false) {
                @Override
                public void gotResult(int responseCode, String responseMessage, GroupInfo info) {
                    Set<Long> allMembers;
                    // Code 0 takes the member ids from the fetched info; any other code falls back
                    // to the cache.
                    if (responseCode == 0) {
                        allMembers = ((GroupInfoImpl) info).getMemberIds();
                    } else {
                        GroupInfoImpl groupInfo = GroupCache.getInstance().getGroup(groupId);
                        if (groupInfo != null) {
                            allMembers = groupInfo.getMemberIds();
                            // Fallback set is the cached members plus the added ones, after which
                            // the cached member map is replaced by an empty map.
                            allMembers.addAll(memberIds);
                            GroupCache.getInstance().updateMemberMap(groupId, new HashMap<Long,
                                    GroupMemberEntry>());
                        } else {
                            // With no cached group, only the added members form the set.
                            allMembers = new HashSet<Long>(memberIds);
                        }
                    }
                    deliverMemberAdded(operatorId, groupId, msgId, timestamp, memberIds,
                            usernames, allMembers, extra);
                }
            }, true, true, true, false).execute();
        } else {
            GroupInfoImpl groupInfo = GroupCache.getInstance().getGroup(groupId);
            Set<Long> allMembers;
            if (groupInfo != null) {
                allMembers = groupInfo.getMemberIds();
                allMembers.addAll(memberIds);
                Map<Long, GroupMemberEntry> memberMap = new
                        LinkedHashMap<Long, GroupMemberEntry>();
                for (long memberId : memberIds) {
                    // Joined time is stored in seconds, e.g. a timestamp of 5500 ms becomes 5.
                    memberMap.put(memberId, new GroupMemberEntry(memberId, timestamp / 1000));
                }
                // The cache is only extended when the group is already cached; otherwise nothing
                // is written.
                GroupCache.getInstance().addMembers(groupId, memberMap);
            } else {
                allMembers = new HashSet<Long>(memberIds);
            }
            deliverMemberAdded(operatorId, groupId, msgId, timestamp, memberIds, usernames,
                    allMembers, extra);
        }
    }

    /**
     * GroupEventContent.create may return null, in which case no conversation is obtained and
     * nothing is posted.
     */
    private static void deliverMemberAdded(long operatorId, long groupId, long msgId, long
            timestamp,
                                           List<Long> memberIds, List<String> usernames, Set<Long>
                                                   allMembers, String extra) {
        GroupEventContent eventContent = GroupEventContent.create(groupId, operatorId,
                EventNotificationContent.EventNotificationType.group_member_added, memberIds,
                usernames, allMembers);
        Conversation2 conversation = ConversationManager.getInstance().loadGroupConversation
                (groupId);
        // A non-zero flag column suppresses both the conversation fallback and the post.
        int flag = GroupTable.getIntColumn(groupId, STRINGS[1]);
        if (conversation == null && flag == 0 && eventContent != null) {
            conversation = ConversationManager.getInstance().getGroupConversation(groupId);
        }
        if (conversation != null && flag == 0 && eventContent != null) {
            // Extra is attached only on the posting path, just before the message is built.
            eventContent.setExtra(extra);
            Message message = conversation.createReceivedMessage(eventContent, "", STRINGS[3], "", timestamp,
                    msgId, "");

            MessageNotifier.getInstance();
            MessageNotifier.postMessageEvent(0, STRINGS[2], message);
        }
    }

    @Override
    protected final void onMembersFetched(List<String> usernames) {
        // Runs for every member-added item before member handling, regardless of whether the
        // current user was added.
        GroupApprovedNotificationEvent.processAndSendGroupApprovedEvent(syncItem);
        handleMemberAdded(syncItem.getFromUid(),
                syncItem.getTargetId(),
                syncItem.getMessageId(),
                syncItem.getMemberUidList(),
                usernames,
                syncItem.getCreateTime(),
                syncItem.getExtra().toStringUtf8());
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
            chars[index] = (char) (chars[index] ^ (mod == 0 ? 49 : mod == 1 ? 78 : mod == 2 ? 67
                    : mod == 3 ? 86 : 90));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
