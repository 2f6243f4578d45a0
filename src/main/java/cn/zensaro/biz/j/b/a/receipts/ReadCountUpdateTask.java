/*
 * Applies read-count updates from a batch of sync items to the last-message dates of local
 * conversations. collectEntities runs first: it parses each item not sent by the current user into
 * an entity keyed by target and keeps only the newest entity per target. applyEntities then walks
 * the kept entities, updating group conversations directly and single conversations after an
 * asynchronous user name lookup. The callback runs once per entity of type 3 or 4, or once with
 * code 0 when nothing was collected.
 */
package cn.zensaro.biz.j.b.a.receipts;

import cn.jiguang.api.JCoreInterface;
import cn.zensaro.biz.cache.ConversationManager;
import cn.zensaro.biz.httptask.task.JsonModels;
import cn.zensaro.biz.protocol.proto.MessageProto;
import cn.zensaro.biz.util.AsyncCallbacks;
import cn.zensaro.broadcast.JsonUtils;
import cn.zensaro.log.Logger2;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.api.BasicCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadCountUpdateTask extends ResponseHandler {

    private final static String[] messages = {decode(""), decode(""), decode(""), decode(""), decode("")};
    private final static String logTag = ReadCountUpdateTask.class.getSimpleName();
    /**
     * Keyed by conversation target. collectEntities fills it and applyEntities reads it, so
     * collectEntities must run first.
     */
    private Map<Long, JsonModels.ReadCntUpdateEntity> pendingReadCounts = new HashMap<>();

    public ReadCountUpdateTask(List<MessageProto.SyncItem> items) {
        super(items);
    }

    // Decodes an obfuscated string constant.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 93;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 5;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    @Override
    public final void collectEntities() {
        for (MessageProto.SyncItem item : items) {
            // Items sent by the current user are only logged and never collected.
            if (JCoreInterface.getUid() != item.getFromUid()) {
                String body = item.getBody().toStringUtf8();
                JsonModels.ReadCntUpdateEntity entity = JsonUtils.fromJson(body, JsonModels.ReadCntUpdateEntity.class);
                // The sync item's timestamp replaces any time from the body, and it is the value
                // used both by the newest-wins test below and as the last-message date.
                entity.mTime = item.getTimestamp();

                JsonModels.ReadCntUpdateEntity oldEntity = pendingReadCounts.get(entity.target);
                Logger2.debug(logTag, messages[2] + entity);
                // Only the newest entity per target is kept: items for target 42 at times 90 and
                // then 100 leave the one at 100, and at equal times the first one stays.
                if (oldEntity == null || oldEntity.mTime < entity.mTime) {
                    pendingReadCounts.put(entity.target, entity);
                }
            } else {
                Logger2.info(logTag, messages[3]);
            }
        }
        Logger2.debug(logTag, messages[4] + pendingReadCounts);
    }


    @Override
    public final void applyEntities(final BasicCallback basicCallback) {
        // With nothing collected, the callback still runs once with code 0.
        if (pendingReadCounts.isEmpty()) {
            invokeCallback(basicCallback, 0, messages[1]);
            return;
        }
        for (final JsonModels.ReadCntUpdateEntity entity : pendingReadCounts.values()) {
            Logger2.debug(logTag, messages[0] + entity);
            // Entities of types other than 3 and 4 are skipped without a callback.
            switch (entity.type) {
                case 4: // group conversation
                    final String groupId = String.valueOf(entity.target);
                    // The group id is the target as a decimal string, with an empty app key. The
                    // date is set only if the conversation is already known locally.
                    if (null != ConversationManager.getInstance().getConversation(ConversationType.group, groupId, "")) {
                        ConversationManager.getInstance().setLastMsgDate(ConversationType.group, groupId, "", entity.mTime);
                    }
                    invokeCallback(basicCallback, 0, messages[1]);
                    break;
                case 3: // single conversation
                    // The target is resolved to a user name asynchronously, and the callback gets
                    // the lookup's response code whether or not a name came back.
                    AsyncCallbacks.queryUserNames(entity.target, new AsyncCallbacks.UserNamesCallback(false) {
                        @Override
                        public final void gotResult(int responseCode, String desc, List<String> usernames) {
                            if (usernames != null && !usernames.isEmpty()) {
                                String username = usernames.get(0);
                                // The app key comes from the same target id. Together with the
                                // first returned user name, it identifies the single conversation.
                                String appKey = AsyncCallbacks.getAppKey(entity.target);

                                if (null != ConversationManager.getInstance().getConversation(ConversationType.single, username, appKey)) {
                                    ConversationManager.getInstance().setLastMsgDate(ConversationType.single, username, appKey, entity.mTime);
                                }
                            }
                            ReadCountUpdateTask.this.invokeCallback(basicCallback, responseCode, desc);
                        }
                    });

                    break;
            }
        }
    }

}
