/*
 * Turns group approval sync items of types 56, 57 and 58 into events posted on the EventBus.
 * applyEvents gathers every sender and recipient uid. syncAll fetches their user info in one
 * batch, and in that callback walks the items in list order, skipping any event id that
 * GroupMemberCache already holds under key 0. It records the id of each item that passes the
 * session check, so the item is not handled again. Types 56 and 57 post only after a further fetch
 * of the sender's info succeeds, while type 58 posts at once; the caller's callback gets code 0
 * after the loop.
 */
package cn.zensaro.biz.push.handler;

import android.text.TextUtils;

import cn.zensaro.biz.cache.GroupMemberCache;
import cn.zensaro.biz.push.protocol.MessageProto;
import cn.zensaro.biz.util.AsyncCallbacks;
import cn.zensaro.biz.util.BizUtils;
import cn.zensaro.broadcast.JsonUtils;
import cn.zensaro.cache.EventBus;
import cn.zensaro.log.Logger2;
import cn.zensaro.support.google.gson.JsonObject;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.event.GroupApprovalEvent;
import cn.jpush.im.android.api.event.GroupApprovalRefuseEvent;
import cn.jpush.im.android.api.event.GroupApprovedNotificationEvent;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class GroupApprovalSync extends PushTask {
    // XOR keys of the encoded string constants
    private static final int[] STRING_KEY = {19, 103, 64, 61, 96};
    /**
     * Used only for RESULT_MESSAGE, the message sent with the final callback.
     */
    private static final int[] RESULT_KEY = {79, 100, 11, 36, 93};
    private static final String[] STRINGS = new String[6];
    private static final String RESULT_MESSAGE;
    private static final String TAG = GroupApprovalSync.class.getSimpleName();
    /**
     * Insertion-ordered and free of duplicates; nothing in this class clears it, so uids from
     * earlier applyEvents calls stay in the batch.
     */
    private final Set<Long> userIds = new LinkedHashSet<Long>();

    static {
        String[] encoded = {"", "", "", "", "", ""};
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i], STRING_KEY);
        }
        RESULT_MESSAGE = decode("", RESULT_KEY);
    }

    /**
     * XORs each char with the given key cycled by index, then interns the result.
     */
    private static String decode(String encoded, int[] key) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        return new String(chars).intern();
    }

    /**
     * True for exactly 56, 57 and 58.
     */
    static boolean isApprovalEventType(int type) {
        if (56 == type ||
                57 == type ||
                58 == type) {
            return true;
        }

        return false;
    }

    @Override
    protected final void applyEvents(String appKey, List<MessageProto.SyncItem> syncItems, int syncType) {
        for(MessageProto.SyncItem item : syncItems) {
            userIds.add(item.getFromUid());
            userIds.addAll(item.getToUidList());
        }
    }

    @Override
    protected final void syncAll(final List<MessageProto.SyncItem> syncItems, final BasicCallback callback) {
        // The batch result is not read: the loop runs whatever responseCode or list comes back.
        AsyncCallbacks.fetchUserInfos(userIds, new GetUserInfoListCallback(false) {
            @Override
            public final void gotResult(int responseCode, String responseMessage, List<UserInfo> userInfoList) {
                for (MessageProto.SyncItem item : syncItems) {
                    // Items failing the session check are skipped without being recorded, so a
                    // later sync can handle them again.
                    if (!BizUtils.checkSession(STRINGS[0])) {
                        Logger2.warn(TAG, STRINGS[3]);
                        continue;
                    }
                    Logger2.info(TAG, STRINGS[5] + item.getEventId());
                    //如果已经处理过
                    if (GroupMemberCache.getInstance().containsMember(0L, item.getEventId())) {
                        Logger2.detail(TAG, STRINGS[2] + item.getEventId());
                        continue;
                    }

                    switch (item.getType()) {
                        case 56: {
                            final GroupApprovalEvent.Builder eventBuilder = new GroupApprovalEvent.Builder();
                            // A type-56 item with no recipients posts nothing, yet its id is still
                            // recorded below.
                            if (item.getToUidList() == null || item.getToUidList().isEmpty()) {
                                break;
                            }
                            eventBuilder.setcTime(item.getCTime()).setDesc(item.getDesc().toStringUtf8()).setEventId(item.getEventId())
                                    .setEventType(item.getType()).setExtra(item.getExtra()).setGid(item.getGid())
                                    .setFromUid(item.getFromUid()).setToUidList(item.getToUidList())
                                    .setFromGid(item.getFromGid()).setReturnCode(item.getReturnCode());

                            // The event is built and posted only after the sender's info arrives;
                            // on failure nothing is posted, although the item is already recorded.
                            AsyncCallbacks.fetchUserInfo(item.getFromUid(), new GetUserInfoListCallback(false) {

                                @Override
                                public void gotResult(int responseCode, String responseMessage, List<UserInfo> userInfoList) {
                                    if (responseCode == 0 && userInfoList != null && !userInfoList.isEmpty()) { //成功才更新
                                        eventBuilder.setFromUser(userInfoList.get(0));
                                        GroupApprovalEvent event = eventBuilder.build();
                                        EventBus.getInstance().post(event);
                                    }
                                }
                            });
                            break;
                        }
                        case 57:
                        {
                            // Unlike type 56, an empty recipient list does not stop a type-57
                            // item.
                            final GroupApprovalRefuseEvent.Builder eventBuilder = new GroupApprovalRefuseEvent.Builder();
                            eventBuilder.setcTime(item.getCTime()).setDesc(item.getDesc().toStringUtf8()).setEventId(item.getEventId())
                                    .setEventType(item.getType()).setExtra(item.getExtra()).setGid(item.getGid())
                                    .setFromUid(item.getFromUid()).setToUidList(item.getToUidList())
                                    .setFromGid(item.getFromGid()).setReturnCode(item.getReturnCode());

                            AsyncCallbacks.fetchUserInfo(item.getFromUid(), new GetUserInfoListCallback(false) {

                                @Override
                                public void gotResult(int responseCode, String responseMessage, List<UserInfo> userInfoList) {
                                    if (responseCode == 0 && userInfoList != null && !userInfoList.isEmpty()) { //成功才更新
                                        eventBuilder.setFromUser(userInfoList.get(0));
                                        GroupApprovalRefuseEvent event = eventBuilder.build();
                                        EventBus.getInstance().post(event);
                                    }
                                }
                            });

                            break;
                        }
                        case 58:
                        {
                            // Stays 0 when desc is empty or its JSON lacks the key.
                            long approvalId = 0L;
                            String jsonStr = item.getDesc().toStringUtf8();
                            if(!TextUtils.isEmpty(jsonStr)) {
                                JsonObject jsonObj = JsonUtils.fromJson(jsonStr, JsonObject.class);
                                if(jsonObj.has(STRINGS[1])) {
                                    approvalId = jsonObj.getAsJsonPrimitive(STRINGS[1]).getAsLong();
                                }
                            }
                            GroupApprovedNotificationEvent event = new GroupApprovedNotificationEvent(false, approvalId, item.getFromGid(), item.getFromUid(), item.getToUidList());
                            EventBus.getInstance().post(event);
                            break;
                        }
                        default:
                            // Unknown types are logged and still recorded, so they are not
                            // retried.
                            Logger2.warn(TAG, STRINGS[4] + item.getType());
                            break;
                    }
                    //无论是否处理成功 以便下次不重复处理
                    GroupMemberCache.getInstance().addMember(0L, item.getEventId(), item.getCTime());
                }

                // Always code 0, even when the batch fetch failed or items were skipped.
                BizUtils.sendCallback(callback, 0, RESULT_MESSAGE);
            }
        });
    }

}
