/*
 * Turns a group announcement sync item into a cached GroupNotice and a change event. When the
 * member list has been fetched, the item's UTF-8 JSON body is parsed into the notice, which then
 * gets the sender uid and group id from the item. A nonzero flag value read from the same body is
 * stored in GroupCache before the notice is saved. A GroupAnnouncementChangedEvent with one
 * publish entry for the group is then built and passed on.
 */
package cn.zensaro.biz.event.handler;

import cn.zensaro.biz.cache.GroupCache;
import cn.zensaro.biz.chatroom.GroupNotice;
import cn.zensaro.biz.im.proto.model.SyncItem;
import cn.zensaro.broadcast.JsonUtils;
import cn.zensaro.support.google.gson.JsonObject;
import cn.jpush.im.android.api.event.GroupAnnouncementChangedEvent;

import java.util.ArrayList;
import java.util.List;

public class GroupAnnouncementTask extends GroupMembersHandler {

    private final static String logTag = GroupAnnouncementTask.class.getSimpleName();
    /**
     * Name of the optional integer field that parseFlags reads from the announcement body.
     */
    private final static String jsonKey = decode("");

    public GroupAnnouncementTask(SyncItem syncItem) {
        super(syncItem);
    }

    // Decodes an obfuscated string constant.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 33;
                    break;
                case 1:
                    key = 127;
                    break;
                case 2:
                    key = 16;
                    break;
                case 3:
                    key = 75;
                    break;
                default:
                    key = 58;
                    break;
            }
            // Each char is XORed with one of five keys, picked by its position modulo 5, and the
            // result is interned.
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    @Override
    protected final void onMembersFetched(List<String> memberList) {
        String      body        = syncItem.getBody().toStringUtf8();
        GroupNotice notice      = JsonUtils.fromJsonExposed(body, GroupNotice.class);
        long        groupId     = syncItem.getTargetId();
        // Sender and group come from the sync item itself and are set after parsing, so they
        // replace whatever the body gave for those fields.
        notice.setSenderUid(syncItem.getFromUid());
        notice.setGroupId(groupId);

        // The body is parsed again as a generic JSON tree. A missing field and a value of 0 both
        // give 0, and in that case the cached flags are left as they were.
        int flags = parseFlags(body);
        if (flags != 0) {
            GroupCache.getInstance().setFlags(groupId, flags);
        }
        GroupCache.getInstance().saveGroup(notice);

        // The event's change list holds one publish entry, timestamped with the sync item's time.
        GroupAnnouncementChangedEvent.ChangeEntity changeEntity = new GroupAnnouncementChangedEvent.ChangeEntity(syncItem.getFromUid(),
                GroupAnnouncementChangedEvent.ChangeEntity.Type.publish_group_annoucement, notice, syncItem.getTimestamp());
        List<GroupAnnouncementChangedEvent.ChangeEntity> changeEntities = new ArrayList<>();
        changeEntities.add(changeEntity);

        GroupAnnouncementChangedEvent event = new GroupAnnouncementChangedEvent(syncItem.getTargetId(), changeEntities);
        cn.zensaro.a.b.c.a().c(event);
    }

    public static int parseFlags(String body) {
        JsonObject jsonObject = JsonUtils.fromJson(body, JsonObject.class);
        if (jsonObject.has(jsonKey)) {
            return jsonObject.getAsJsonPrimitive(jsonKey).getAsInt();
        }
        return 0;
    }
}
