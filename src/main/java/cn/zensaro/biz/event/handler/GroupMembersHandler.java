/*
 * Base class for group-member event handlers. handle() collects the affected uids, resolves them
 * to usernames asynchronously, and passes the names to the subclass's onMembersFetched only when
 * the lookup succeeds. Deduplication is keyed on group id plus event id in GroupMemberCache:
 * isProcessed reads that entry and markProcessed writes it.
 */
package cn.zensaro.biz.event.handler;

import cn.zensaro.biz.cache.GroupMemberCache;
import cn.zensaro.biz.im.proto.model.SyncItem;
import cn.zensaro.biz.util.AsyncCallbacks;
import cn.zensaro.log.Logger2;

import java.util.ArrayList;
import java.util.List;

public abstract class GroupMembersHandler extends BaseEventHandler {
    private static final String tag2 = "";
    private static final String[] callbackTexts = {
            decode(""), decode(""), decode(""), decode("")
    };

    GroupMembersHandler(SyncItem syncItem) {
        super(syncItem);
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int position = index % 5;
            int key = position == 0 ? 89 : position == 1 ? 92 : position == 2 ? 51 : position == 3 ? 27 : 119;
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    protected final void handle() {
        // getToUidList() must return a non-null list, since addAll reads it directly. Example:
        // targets [11, 12] with operator 5 give [11, 12, 5]; with operator 0 the list stays [11,
        // 12].
        List<Long> uids = new ArrayList<>();
        uids.addAll(item.getToUidList());
        long operateUid = item.getFromUid();
        if (operateUid != 0) {
            uids.add(operateUid);
        }
        AsyncCallbacks.getUserNames(uids, new AsyncCallbacks.UserNamesCallback(false) {
            @Override
            public final void gotResult(int statusCode, String desc, List<String> usernames) {
                Logger2.info(tag2, callbackTexts[3] + item.getToUidList() + callbackTexts[0] + usernames + callbackTexts[2] + item.getEventType());
                // A non-zero status or a null list ends here after a warning, so subclasses never
                // see a failed lookup.
                if (statusCode != 0 || usernames == null) {
                    Logger2.warn(tag2, callbackTexts[1]);
                    return;
                }

                onMembersFetched(usernames);
            }

        });
    }

    @Override
    protected final boolean isProcessed() {
        return GroupMemberCache.getInstance().containsMember(item.getGid(), item.getEventId());
    }

    @Override
    protected final void markProcessed() {
        GroupMemberCache.getInstance().addMember(item.getGid(), item.getEventId(), item.getCreateTime());
    }

    protected abstract void onMembersFetched(List<String> list);
}
