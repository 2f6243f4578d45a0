/*
 * Turns sync items carrying a prompt result into PromptContent messages. dispatch collects each
 * item's sender uid into userIds, and invokeCallback then fetches user info for all of them. It
 * groups the items by target key and calls sendPromptMessages, which builds one received prompt
 * message per item in the matching conversation. Non-offline messages are posted one by one
 * through MessageNotifier; offline ones are batched into a single OfflineMessageEvent per
 * conversation. When GroupMemberCache already contains the first item's message id under key 0,
 * the batch is skipped with a success callback.
 */
package cn.zensaro.biz.push.handler;

import cn.zensaro.biz.cache.ConversationManager;
import cn.zensaro.biz.cache.GroupMemberCache;
import cn.zensaro.biz.cache.UserInfoManager;
import cn.zensaro.biz.chatroom.Conversation2;
import cn.zensaro.biz.chatroom.UserEntity;
import cn.zensaro.biz.notification.MessageNotifier;
import cn.zensaro.biz.push.proto.MessageProto.SyncItem;
import cn.zensaro.biz.util.AsyncCallbacks;
import cn.zensaro.biz.util.BizUtils;
import cn.zensaro.common.cache.EventDispatcher;
import cn.zensaro.log.Logger2;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Handle offline messages with prompt message header
 */
public class OfflinePromptTask extends PushTask {
    private static final String[] STRINGS = {decode(""), decode(""), decode(""), decode(""),
            decode("")};
    private static final String tag = OfflinePromptTask.class.getSimpleName();
    private static final String[] CALLBACK_STRINGS = {decodeCallbackText(""),
            decodeCallbackText("")};
    /**
     * Linked set drops duplicate sender uids while keeping first-seen order; dispatch fills it and
     * the user info lookup in invokeCallback reads it, so dispatch must run first.
     */
    private Set<Long> userIds = new LinkedHashSet<Long>();
    /**
     * Copied from the constructor's cachedSending flag; it selects per-message posting versus
     * batched offline events.
     */
    private boolean isOfflineMessage;

    public OfflinePromptTask(boolean cachedSending) {
        super();
        this.isOfflineMessage = cachedSending;
    }

    @Override
    protected final void dispatch(final String key, List<SyncItem> items, int result) {
        for (SyncItem item : items) {
            userIds.add(item.getFromUid());
        }
    }

    @Override
    protected final void invokeCallback(final List<SyncItem> items,
                                        final BasicCallback callback) {
        // Only the first item's message id is checked, and only for non-offline tasks.
        if (!isOfflineMessage && GroupMemberCache.getInstance().containsMember(0, items.get(0)
                .getMessageId())) {
            Logger2.info(tag, STRINGS[4] + items.get
                    (0).getMessageId());
            BizUtils.sendCallback(callback, 0, STRINGS[0]);
            return;
        }
        AsyncCallbacks.getUserInfoList(userIds, new GetUserInfoListCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage, List<UserInfo> userInfoList) {
                // The batch proceeds only when one user info is returned per distinct uid, e.g.
                // three items from two senders need exactly two entries.
                if (userInfoList != null && userInfoList.size() == OfflinePromptTask.this.userIds.size()) {
                    Map<String, List<SyncItem>> infoListMap = new HashMap<String, List<SyncItem>>();
                    for (SyncItem item : items) {
                        // Single-chat items are keyed by sender uid plus the suffix STRINGS[3];
                        // group items by the group id alone, so one key collects all items for one
                        // conversation.
                        String appKeyTarget = item.getGroupId() == 0 ? item.getFromUid() + STRINGS[3]
                                : item.getGroupId() + "";
                        List<SyncItem> itemList = infoListMap.get(appKeyTarget);
                        if (itemList == null) {
                            itemList = new ArrayList<SyncItem>();
                        }
                        itemList.add(item);
                        infoListMap.put(appKeyTarget, itemList);
                    }
                    for (Map.Entry<String, List<SyncItem>> entry : infoListMap.entrySet()) {
                        sendPromptMessages(entry.getKey(), entry.getValue());
                        // Records the same items in GroupMemberCache under key 0, the key checked
                        // at the top of invokeCallback.
                        GroupMemberCache.getInstance().updateMembers(0, entry.getValue());
                    }

                    BizUtils.sendCallback(callback, 0, CALLBACK_STRINGS[0]);
                } else {
                    // A null list or a size mismatch fails the whole batch with 871105 and creates
                    // no messages.
                    BizUtils.sendCallback(callback, 871105, CALLBACK_STRINGS[1]);
                }
            }
        });
    }

    private void sendPromptMessages(String key, List<SyncItem> items) {
        Conversation2 conversation = null;
        UserEntity userEntity = null;
        String[] strArr = key.split("");
        // More than one part selects the single-chat branch, with strArr[0] parsed as the sender
        // uid; otherwise strArr[0] is parsed as the group id.
        if (strArr.length > 1) {
            userEntity = UserInfoManager.getInstance().getUser(Long.parseLong(strArr[0]));
            // An unknown sender leaves conversation null, so every item under this key is dropped.
            if (userEntity != null) {
                conversation = ConversationManager.getInstance().getSingleConversation(userEntity
                        .getUserName(), userEntity.getAppKey());
            }
        } else {
            conversation = ConversationManager.getInstance().getGroupConversation(Long.parseLong
                    (strArr[0]));
        }
        if (conversation != null) {
            List<Message> postEventMsgList = new ArrayList<Message>();
            for (SyncItem item : items) {
                Logger2.verbose(tag, STRINGS[2] + item.getMessageId());
                // Single chats reuse the one looked-up sender; group items look up each item's own
                // sender.
                UserEntity user = strArr.length > 1 ? userEntity :
                        UserInfoManager.getInstance().getUser(item.getFromUid());
                String promptUserName = null;
                String promptUserAppKey = null;
                String promptDisplayName = null;
                // With no user entity all three prompt fields stay null.
                if (user != null) {
                    promptUserName = user.getDisplayName();
                    promptDisplayName = user.getUserName();
                    promptUserAppKey = user.getAppKey();
                }
                // Prompt text is the user's name value followed by STRINGS[1], typed app_rprbs.
                PromptContent content = new PromptContent(promptUserName + STRINGS[1], PromptContent.PromptType.app_rprbs);
                Message message = conversation.createReceivedMessage(content, "", promptDisplayName,
                        promptUserAppKey, item.getCreateTime(), item.getMessageId(), "");

                if (!isOfflineMessage) {
                    MessageNotifier.getInstance();
                    MessageNotifier.postMessageEvent(0, STRINGS[0], message);
                } else {
                    postEventMsgList.add(message);
                }
            }
            // Only the offline path fills the list, giving one OfflineMessageEvent per
            // conversation.
            if (!postEventMsgList.isEmpty()) {
                EventDispatcher.getInstance().post(new OfflineMessageEvent(conversation, postEventMsgList));
            }

        }
    }

    static boolean isPromptCode(int result) {
        // Result 999 marks a prompt response.
        return result == 999;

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
            chars[index] = (char) (chars[index] ^ (mod == 0 ? 31 : mod == 1 ? 123 : mod == 2 ? 58
                    : mod == 3 ? 38 : 34));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Decodes an obfuscated string constant used by the user info callback.
     */
    private static String decodeCallbackText(String text) {
        // Same scheme with its own key values; indexes 0 and 1 share one value.
        char[] chars = text.toCharArray();
        int index = 0;
        do {
            int mod = index % 5;
            chars[index] = (char) (chars[index] ^ (mod == 0 || mod == 1 ? 66 : mod == 2 ? 53
                    : mod == 3 ? 99 : 54));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
