/*
 * Handles group blacklist changes. Once the member-name lookup inherited from GroupMembersHandler
 * succeeds, it converts the sync item into a single ChangeEntity and posts a
 * GroupBlackListChangedEvent for the item's group on the EventBus. The fetched username list isn't
 * used here; the entity is built from the item's own uids. buildChangeEntity is public and static,
 * so it can map an item without a handler instance.
 */
package cn.zensaro.biz.event.handler;

import cn.zensaro.biz.im.proto.model.SyncItem;
import cn.zensaro.cache.EventBus;
import cn.zensaro.log.Logger2;
import cn.jpush.im.android.api.event.GroupBlackListChangedEvent;

import java.util.ArrayList;
import java.util.List;

public class GroupBlackListHandler extends GroupMembersHandler {
    private static final String tag4 = GroupBlackListHandler.class.getSimpleName();
    private static final String logPrefix = decode("");

    public GroupBlackListHandler(SyncItem syncItem) {
        super(syncItem);
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int position = index % 5;
            int key = position == 0 ? 69 : position == 1 ? 105 : position == 2 ? 48 : position == 3 ? 8 : 89;
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    protected final void onMembersFetched(List<String> list) {
        // A null entity means the subtype was neither 89 nor 90, and then no event is posted at
        // all.
        GroupBlackListChangedEvent.ChangeEntity changeEntity = buildChangeEntity(item);
        if (changeEntity != null) {
            List<GroupBlackListChangedEvent.ChangeEntity> changeEntities = new ArrayList<>();
            changeEntities.add(changeEntity);
            EventBus.getInstance().post(new GroupBlackListChangedEvent(item.getGid(), changeEntities));
        }
    }

    public static GroupBlackListChangedEvent.ChangeEntity buildChangeEntity(SyncItem syncItem) {
        GroupBlackListChangedEvent.ChangeEntity changeEntity;
        // Subtype 89 marks the target uids as added to the blacklist and 90 marks them as removed.
        // Both record the operator uid and the item's create time.
        switch (syncItem.getSubType()) {
            case 89:
                changeEntity = new GroupBlackListChangedEvent.ChangeEntity(syncItem.getFromUid(), GroupBlackListChangedEvent.ChangeEntity.Type.users_added_into_blackList, syncItem.getToUidList(), syncItem.getCreateTime());
                break;
            case 90:
                changeEntity = new GroupBlackListChangedEvent.ChangeEntity(syncItem.getFromUid(), GroupBlackListChangedEvent.ChangeEntity.Type.users_deleted_from_blackList, syncItem.getToUidList(), syncItem.getCreateTime());
                break;
            default:
                Logger2.debug(tag4, logPrefix + syncItem.getSubType());
                changeEntity = null;
        }

        return changeEntity;
    }
}
