/*
 * Deletes a chatroom: buildRequest sends the room id in a ChatroomRequest as a type-46 packet, and
 * handleResponse removes the local chatroom conversation on status 0 before ErrorCallback reports
 * the server's status and message and clears the registry entry.
 */
package cn.zensaro.biz.action;

import cn.zensaro.biz.cache.ConversationManager;
import cn.zensaro.biz.im.proto.chatroom.ChatroomRequest;
import cn.zensaro.core.bolts.Task;
import cn.zensaro.log.Logger2;
import cn.zensaro.support.google.gson.annotations.Expose;
import cn.jpush.im.android.api.enums.ConversationType;

import java.util.concurrent.Callable;

public class ChatroomDeleteAction extends BaseAction {

    private static final String[] STRINGS = new String[]{
            decode("", 40, 39, 91, 85, 23),
            decode("", 40, 39, 91, 85, 23)
    };

    @Expose
    private long roomId;

    public ChatroomDeleteAction(long roomId, long sessionId, long actionId) {
        super(46, sessionId, actionId);
        this.roomId = roomId;
    }

    @Override
    final Packet buildRequest(long sessionId, String baseRid) {
        // Zero means no room id was given; null is returned instead of a packet, and buildResult
        // wraps it unchanged.
        if(0 == roomId) {
            Logger2.w(TAG, STRINGS[1]);
            return null;
        }

        ChatroomRequest request = ChatroomRequest.newBuilder()
                .setRoomId(roomId)
                .build();

        return new Packet(46, 1, sessionId, baseRid, request);
    }

    @Override
    public final void start() {
        fail(871201, STRINGS[0]);
    }

    @Override
    public final void handleResponse(final Packet packet) {
        Task.call(new Callable() {
            @Override
            public Object call() throws Exception {
                if (packet.status.getCode() == 0) {
                    // The conversation is keyed by the room id in decimal, e.g. roomId 12345 gives
                    // "12345".
                    ConversationManager.getInstance().removeConversation(
                            ConversationType.chatroom, String.valueOf(roomId), "");
                }
                return null;
            }
        }).continueWith(new ErrorCallback(this, packet.status.getCode(), packet.status.getMessage().toStringUtf8()), getExecutor());
    }

    @Override
    public final void abort(String desc) {
        fail(871300, desc);
    }

    private static final String TAG = ChatroomDeleteAction.class.getSimpleName();
}
