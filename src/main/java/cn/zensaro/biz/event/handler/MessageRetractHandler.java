/*
 * Applies a message recall carried by a sync item. handle() works out the two users involved and
 * looks one up over the network when it isn't cached. retractMessage() then finds the conversation
 * and replaces the stored message's content with a message_retract prompt. It posts a
 * MessageRetractEvent and refreshes the notification and last-message state if the recalled
 * message was the latest. The retraction is recorded on the conversation even when the message
 * itself isn't stored locally.
 */
package cn.zensaro.biz.event.handler;

import cn.zensaro.biz.DeviceInfo2;
import cn.zensaro.biz.cache.ConversationManager;
import cn.zensaro.biz.cache.UserInfoManager;
import cn.zensaro.biz.chatroom.ChatMessage;
import cn.zensaro.biz.chatroom.Conversation2;
import cn.zensaro.biz.chatroom.UserEntity;
import cn.zensaro.biz.httptask.task.GetUserInfoTask;
import cn.zensaro.biz.im.proto.model.SyncItem;
import cn.zensaro.biz.notification.MessageNotifier;
import cn.zensaro.cache.EventBus;
import cn.zensaro.log.Logger2;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.event.MessageRetractEvent;
import cn.jpush.im.android.api.model.UserInfo;

import java.util.List;

public class MessageRetractHandler extends BaseEventHandler {

    private static final String[] decodedTexts = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };
    private static final String tag = MessageRetractHandler.class.getSimpleName();

    // XOR-decodes an obfuscated string literal
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int position = index % 5;
            int key = position == 0 ? 50 : position == 1 ? 113 : position == 2 ? 91 : position == 3 ? 124 : 15;
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public MessageRetractHandler(SyncItem syncItem) {
        super(syncItem);
    }

    final void retractMessage(UserEntity operatorUser, UserEntity fromUser) {
        long groupId = item.getTargetGid();
        long messageId = item.getMsgId();
        Conversation2 conversation = null;
        // A target gid of 0 means a one-to-one chat, found by fromUser's username and app key; any
        // other value selects the group conversation.
        if (groupId == 0) {
            conversation = ConversationManager.getInstance().loadSingleConversation(fromUser.getUserName(), fromUser.getAppKey());
        } else {
            conversation = ConversationManager.getInstance().getGroupConversation(groupId);
        }

        // With no conversation, the method returns before markMessageRetracted, so nothing is
        // recorded.
        if (conversation == null) {
            Logger2.warn(tag, decodedTexts[5]);
            return;
        }

        ChatMessage chatMessage = (ChatMessage) conversation.getMessage(messageId);

        if (chatMessage != null) {
            String promptText;
            // A recall by another user shows operatorUser's display name followed by a fixed
            // suffix. The current user's own recall uses a separate fixed text, so operatorUser
            // isn't read in that case.
            if (DeviceInfo2.getMyUid() != item.getFromUid()) {
                String targetUserName = operatorUser.getDisplayName(true);
                promptText = targetUserName + decodedTexts[4];
            } else {
                promptText = decodedTexts[3];
            }

            PromptContent promptContent = new PromptContent(promptText,
                    PromptContent.PromptType.message_retract);
            Logger2.info(tag, (decodedTexts[2])
                    + promptContent.getPromptText());
            conversation.updateMessageContent(chatMessage, promptContent);

            EventBus.getInstance().post(new MessageRetractEvent(conversation, chatMessage));

            // The notifier and the stored last message are updated only when the recalled message
            // is the conversation's latest.
            if (messageId == conversation.getLatestMessage().getServerMessageId()) {
                MessageNotifier.getInstance().notifyMessage(chatMessage);
                ConversationManager.getInstance().setLastMessage(conversation.getType(),
                        conversation.getTargetId(),
                        conversation.getTargetAppKey(),
                        chatMessage);
            }
        } else {
            Logger2.info(tag, decodedTexts[1]);
        }
        conversation.markMessageRetracted(messageId, item.getCreateTime());
    }

    @Override
    protected final void handle() {
        // gid holds the sender uid from the item. Example: the current user (uid 7) recalling in a
        // chat with uid 9 has fromUid 7 and targets [9], so operatorId becomes 9. A recall by uid
        // 9 keeps operatorId at 9. A null or empty target list leaves operatorId equal to gid.
        final long gid = this.item.getFromUid();
        long operatorId = gid;

        if (gid == DeviceInfo2.getMyUid()) {
            List<Long> uids = this.item.getToUidList();
            if (uids != null && !uids.isEmpty()) operatorId = uids.get(0);
        }

        final UserEntity operatorUser = UserInfoManager.getInstance().getUser(gid);
        final UserEntity fromUser = UserInfoManager.getInstance().getUser(operatorId);

        if (fromUser == null) {
            Logger2.debug(tag, decodedTexts[0]);
            new GetUserInfoTask(operatorId, new GetUserInfoCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage, UserInfo userInfo) {
                    // If the lookup fails, the callback does nothing and no retraction is applied.
                    // If it succeeds, the fetched user also takes the place of operatorUser when
                    // that one wasn't cached.
                    if (responseCode == 0 && userInfo != null) {
                        retractMessage(operatorUser != null ? operatorUser : (UserEntity) userInfo, (UserEntity) userInfo);
                    }
                }
            }, false, false, true).execute();
        } else{
            retractMessage(operatorUser, fromUser);
        }
    }
}
