/*
 * Handles the room-info response for a request started by ChatRoomConversation.getTargetInfo. On
 * success it copies the first room into the conversation's placeholder target info and sets the
 * conversation title to the room name, or to targetId when the name is null. It then posts a
 * ConversationRefreshEvent so listeners reload the conversation. On failure it clears targetInfo,
 * so the next getTargetInfo builds a new placeholder and fetches again.
 */
package cn.zensaro.biz.chatroom;

import cn.zensaro.cache.EventBus;
import cn.zensaro.log.Logger2;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.event.ConversationRefreshEvent;

import java.util.List;

final class RoomInfoCallback extends RequestCallback {
    private static final String tag;
    final ChatRoomConversation conversation;

    RoomInfoCallback(ChatRoomConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public final void gotResult(int status, String desc, Object response) {
        List<ChatRoomDetail> result = (List<ChatRoomDetail>) response;
        // A nonzero status or an empty result list counts as failure.
        if (status != 0 || result.size() <= 0) {
            conversation.targetInfo = null;
            Logger2.info(ChatRoomConversation.tag, tag);
        } else {
            // Relies on targetInfo still being the ChatRoomDetail placeholder set before the
            // request; the update is copied into it in place rather than replacing it.
            ChatRoomDetail detail = (ChatRoomDetail) conversation.targetInfo;
            detail.copyFrom(result.get(0));
            conversation.title = null == detail.getName() ? conversation.targetId : detail.getName();
            final ConversationRefreshEvent event = new ConversationRefreshEvent(conversation, ConversationRefreshEvent.Reason.CONVERSATION_INFO_UPDATED);
            EventBus.getInstance().post(event);
        }
    }

    static {
        char[] tmp = "".toCharArray();
        // Decodes the obfuscated string, starting at its first character.
        int i = 0;
        do {
            tmp[i] ^= (char) (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 78 : 35 : 55 : 103 : 13);
            i++;
        } while (i < tmp.length);
        tag = new String(tmp).intern();
    }
}
