/*
 * A ChatRoomInfo whose fields can be filled in place, so the placeholder that ChatRoomConversation
 * hands out can later receive the server data through copyFrom. getOwnerInfo resolves the room
 * owner in two ways. If the owner id is still unknown, it fetches the room info, caches the owner
 * id and then requests the user. Otherwise it goes straight to the user lookup.
 */
package cn.zensaro.biz.chatroom;

import cn.zensaro.biz.httptask.task.GetChatRoomInfoTask;
import cn.zensaro.biz.httptask.task.GetUserInfoTask;
import cn.zensaro.biz.util.AsyncCallbacks;
import cn.zensaro.biz.util.BizUtils;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.ChatRoomInfo;
import cn.jpush.im.android.api.model.UserInfo;

import java.util.Collections;
import java.util.List;

public class ChatRoomDetail extends ChatRoomInfo {
    private static final String tag;

    public ChatRoomDetail(long id) {
        this.roomID = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    /**
     * Copies every descriptive field but not roomID, so the receiving placeholder keeps its own
     * id.
     */
    final void copyFrom(ChatRoomDetail o) {
        this.name = o.name;
        this.appkey = o.appkey;
        this.ownerUID = o.ownerUID;
        this.maxMemberCount = o.maxMemberCount;
        this.desc = o.desc;
        this.totalMemberCount = o.totalMemberCount;
        this.createTime = o.createTime;
    }

    @Override
    public void getOwnerInfo(final GetUserInfoCallback callback) {
        // A failed check exits early; the callback is passed to the check, so any reporting on
        // failure is left to it.
        if (!BizUtils.checkInitAndSession(tag, callback)) {
            return;
        }
        // An owner id of 0 means the owner is not known yet, as in a placeholder built from an id
        // alone.
        if (0 == this.ownerUID) {
            new GetChatRoomInfoTask(Collections.singleton(roomID), new RequestCallback() {
                @Override
                public final void gotResult(int status, String desc, Object response) {
                    final List<ChatRoomDetail> roomDetails = (List<ChatRoomDetail>) response;
                    if (null != roomDetails && roomDetails.size() > 0) {
                        ChatRoomDetail o = roomDetails.get(0);
                        // Caches the owner id so later calls skip the room fetch. Only the first
                        // result is read, since the request asks for one room.
                        ChatRoomDetail.this.ownerUID = o.ownerUID;
                        new GetUserInfoTask(o.ownerUID, callback, true, false, false).execute();
                    } else {
                        // With no room in the response, the caller receives the request's status
                        // and description without user info.
                        BizUtils.sendCallback(callback, status, desc);
                    }
                }
            }, false).execute();
        } else {
            AsyncCallbacks.getUserInfo(this.ownerUID, new GetUserInfoListCallback() {
                @Override
                public final void gotResult(int status, String desc, List<UserInfo> list) {
                    // Passes along the first user found, or null when the list is missing or
                    // empty.
                    UserInfo ui = null == list || list.isEmpty() ? null : list.get(0);
                    BizUtils.sendCallback(callback, status, desc, ui);
                }
            });
        }
    }

    static {
        char[] tmp = "".toCharArray();
        // Decodes the obfuscated string, starting at its first character.
        int i = 0;
        do {
            tmp[i] ^= (char) (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 104 : 109 : 94 : 100 : 44);
            i++;
        } while (i < tmp.length);
        tag = new String(tmp).intern();
    }
}
