/*
 * Applies read receipts from a batch of sync items to local conversations. collectEntities must
 * run before applyEntities: it parses each item not sent by the current user, takes the message
 * ids from the item, and merges all ids for one target into a single entity. applyEntities hands
 * each merged id list to the matching single or group Conversation2, looking up the user name
 * first for single chats. The callback is invoked on the first failed lookup or when the count of
 * remaining receipts reaches zero, and it is guarded so it fires at most once.
 */
package cn.zensaro.biz.j.b.a.receipts;

import cn.jiguang.api.JCoreInterface;
import cn.zensaro.biz.cache.ConversationManager;
import cn.zensaro.biz.chatroom.Conversation2;
import cn.zensaro.biz.httptask.task.JsonModels;
import cn.zensaro.biz.protocol.proto.MessageProto;
import cn.zensaro.biz.util.AsyncCallbacks;
import cn.zensaro.broadcast.JsonUtils;
import cn.zensaro.log.Logger2;
import cn.jpush.im.api.BasicCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ReadReceiptTask extends ResponseHandler {

    private final static String[] messages = {decode(""), decode(""), decode(""), decode("")};
    private final static String logTag = ReadReceiptTask.class.getSimpleName();

    /**
     * One entity per target, whose message id list grows as more items for that target arrive.
     */
    private Map<Long, JsonModels.ReadReceiptEntity> pendingReceipts = new HashMap<>();

    public ReadReceiptTask(List<MessageProto.SyncItem> items) {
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
                    key = 4;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 16;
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
            if (JCoreInterface.getUid() != item.getFromUid()) {
                String body = item.getBody().toStringUtf8();
                JsonModels.ReadReceiptEntity entity = JsonUtils.fromJson(body, JsonModels.ReadReceiptEntity.class);
                // Message ids come from the sync item, not from the body.
                entity.setMsgIds(item.getMsgIds());

                JsonModels.ReadReceiptEntity receiptSaved = pendingReceipts.get(entity.target);
                Logger2.debug(logTag, messages[2] + entity);
                // Items for target 7 carrying ids [1, 2] and then [3] end as the first entity with
                // 3 added to its list, and the second entity is dropped.
                if (receiptSaved == null) {
                    pendingReceipts.put(entity.target, entity);
                } else {
                    receiptSaved.addToMsgIdList(entity.getMsgIds());
                }
            } else {
                Logger2.info(logTag, messages[1]);
            }
        }
        Logger2.debug(logTag, messages[3] + pendingReceipts);
    }


    @Override
    public final void applyEntities(final BasicCallback basicCallback) {
        if (pendingReceipts.isEmpty()) {
            invokeCallback(basicCallback, 0, messages[0]);
            return;
        }
        // The last receipt applied, or the first failure, calls back once.
        final AtomicInteger remaining = new AtomicInteger(pendingReceipts.size());
        // remaining counts the receipts not yet finished and called guards the single callback.
        // Both are atomics because the asynchronous lookup callbacks update them alongside the
        // loop.
        final AtomicBoolean called = new AtomicBoolean();
        for (final JsonModels.ReadReceiptEntity receipt : pendingReceipts.values()) {

            // Copied into a final local so the anonymous callback can use it.
            final Long targetId = receipt.target;

            // 3: single conversation, 4: group conversation
            if (3 == receipt.type) {
                AsyncCallbacks.queryUserNames(receipt.target, new AsyncCallbacks.UserNamesCallback() {
                    @Override
                    public final void gotResult(int responseCode, String desc, List<String> usernames) {
                        // Receipts are applied only when the lookup succeeds with at least one
                        // user name. The first name and the target's app key select the
                        // conversation.
                        if (responseCode == 0 && !usernames.isEmpty()) {
                            String username = usernames.get(0);
                            String appKey = AsyncCallbacks.getAppKey(targetId);
                            Conversation2 conversation = ConversationManager.getInstance().loadSingleConversation(username, appKey);
                            if (null != conversation) {
                                conversation.applyReadReceipts(receipt.getMsgIds());
                            }
                        }
                        // A failure reports at once with the lookup's code and desc and skips the
                        // decrement. A success counts down, and only the call that reaches zero
                        // reports. For example, with two single receipts where one lookup fails
                        // with code 1, the caller gets code 1 once, in either order.
                        if ((responseCode != 0 || remaining.decrementAndGet() == 0) && !called.getAndSet(true)) {
                            ReadReceiptTask.this.invokeCallback(basicCallback, responseCode, desc);
                        }
                    }
                });
            } else if (4 == receipt.type) {
                // Group receipts are applied synchronously inside the loop. When one is the last
                // to finish, it reports code 0 with the same text as the empty case.
                Conversation2 conversation = ConversationManager.getInstance().loadGroupConversation(receipt.target);
                if (null != conversation)
                    conversation.applyReadReceipts(receipt.getMsgIds());
                if (remaining.decrementAndGet() == 0 && !called.getAndSet(true)) {
                    invokeCallback(basicCallback, 0, messages[0]);
                }
            }
        }
    }
}
