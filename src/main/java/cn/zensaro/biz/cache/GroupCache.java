/*
 * Keeps an in-memory map of group info objects, keyed by group id, in front of the group, member
 * and announcement tables. Each update method writes the table first. Only when that write reports
 * success does it change the cached object, and only if one is already cached. getGroup is the
 * only method that adds entries, loading a missing group from the group table. The static methods
 * hold no state and pass straight through to the announcement and member tables. One shared
 * instance comes from getInstance.
 */
package cn.zensaro.biz.cache;

import android.content.ContentValues;
import android.text.TextUtils;

import cn.zensaro.biz.DeviceInfo2;
import cn.zensaro.biz.chatroom.GroupInfoImpl;
import cn.zensaro.biz.chatroom.GroupMemberEntry;
import cn.zensaro.biz.chatroom.GroupNotice;
import cn.zensaro.biz.conversation.GroupAnnouncementTable;
import cn.zensaro.biz.conversation.GroupMemberTable;
import cn.zensaro.biz.conversation.GroupTable;
import cn.zensaro.log.Logger2;
import cn.zensaro.storage.cache.Cache;
import cn.zensaro.storage.cache.memory.MapCache;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupAnnouncement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class GroupCache {
    private static final String TAG = GroupCache.class.getSimpleName();
    /**
     * Filled once by the static block and read by fixed index: as column keys for ContentValues
     * and as one log message.
     */
    private static final String[] strings;
    /**
     * Created on the first getInstance call under the class lock and shared after that.
     */
    private static GroupCache instance = null;

    // Builds the string table by XOR-decoding each entry in turn.
    static {
        // Twelve slots are filled in a fixed order by the step counter. Step starts at -1, so the
        // default branch fills slot 0 and sets step 0 and slot 1. Each case then fills its slot
        // and moves both on by one, until case 10 fills slot 11 and publishes the table.
        String[] table = new String[12];
        String encoded = "";
        int step = -1;
        int slot = 0;
        decode:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos;
            int pending;
            if (length <= 1) {
                pos = 0;
                pending = 1;
            } else {
                pos = 0;
                pending = 0;
            }
            while (true) {
                if (pending != 0) {
                    int index = pos;
                    while (true) {
                        char ch = chars[pos];
                        int mod = index % 5;
                        chars[pos] = (char) (ch ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 55 : 114 : 39 : 3 : 120));
                        index++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = index;
                    pending = 0;
                    continue;
                }
                if (length <= pos) {
                    String decoded = new String(chars).intern();
                    switch (step) {
                        case 0:
                            table[slot] = decoded;
                            encoded = "";
                            step = 1;
                            slot = 2;
                            continue decode;
                        case 1:
                            table[slot] = decoded;
                            encoded = "";
                            step = 2;
                            slot = 3;
                            continue decode;
                        case 2:
                            table[slot] = decoded;
                            encoded = "";
                            step = 3;
                            slot = 4;
                            continue decode;
                        case 3:
                            table[slot] = decoded;
                            encoded = "";
                            step = 4;
                            slot = 5;
                            continue decode;
                        case 4:
                            table[slot] = decoded;
                            encoded = "";
                            step = 5;
                            slot = 6;
                            continue decode;
                        case 5:
                            table[slot] = decoded;
                            encoded = "";
                            step = 6;
                            slot = 7;
                            continue decode;
                        case 6:
                            table[slot] = decoded;
                            encoded = "";
                            step = 7;
                            slot = 8;
                            continue decode;
                        case 7:
                            table[slot] = decoded;
                            encoded = "";
                            step = 8;
                            slot = 9;
                            continue decode;
                        case 8:
                            table[slot] = decoded;
                            encoded = "";
                            step = 9;
                            slot = 10;
                            continue decode;
                        case 9:
                            table[slot] = decoded;
                            slot = 11;
                            encoded = "";
                            step = 10;
                            continue decode;
                        case 10:
                            table[slot] = decoded;
                            strings = table;
                            break decode;
                        default:
                            table[slot] = decoded;
                            encoded = "";
                            step = 0;
                            slot = 1;
                            continue decode;
                    }
                }
                pending = 1;
            }
        }
    }

    /**
     * Holds only groups read through getGroup; other methods change an entry here but never insert
     * one.
     */
    private Cache<Long, GroupInfoImpl> cache = new MapCache<>();

    private GroupCache() {
    }

    /**
     * Creates the instance once under the class lock, so concurrent first calls get the same
     * object.
     */
    public static synchronized GroupCache getInstance() {
        GroupCache groupCache;
        synchronized (GroupCache.class) {
            if (instance == null) {
                instance = new GroupCache();
            }
            groupCache = instance;
        }
        return groupCache;
    }

    public static void setFlags(long id, int flags) {
        GroupAnnouncementTable.setFlags(id, flags);
    }

    /**
     * Writes two columns, the no-disturb boolean and the timestamp, to the announcement table
     * together with the flags.
     */
    public static void updateSettings(long id, int flags, boolean noDisturb, long timestamp) {
        ContentValues values = new ContentValues();
        values.put(strings[10], Boolean.valueOf(noDisturb));
        values.put(strings[11], Long.valueOf(timestamp));
        GroupAnnouncementTable.update(id, flags, values);
    }

    /**
     * Saves the notice only when its group already has rows in the announcement table; otherwise
     * it is dropped without error.
     */
    public static void saveGroup(GroupNotice group) {
        if (GroupAnnouncementTable.hasGroup(group.getGroupID())) {
            GroupAnnouncementTable.save(group);
        }
    }

    public static void removeGroup(long groupID) {
        GroupAnnouncementTable.remove(groupID);
    }

    /**
     * With no existing rows the notices are saved directly. Otherwise the old rows are removed
     * first, and the new ones are saved only if that removal returns true, so a failed removal
     * keeps the old rows and discards the new ones.
     */
    public static <T extends GroupAnnouncement> void saveAnnouncements(long groupID, Collection<T> notices) {
        if (!GroupAnnouncementTable.hasGroup(groupID)) {
            GroupAnnouncementTable.saveAll(notices);
        } else if (GroupAnnouncementTable.remove(groupID)) {
            GroupAnnouncementTable.saveAll(notices);
        }
    }

    public static List<GroupNotice> getMembers(long groupID) {
        // A fresh list is passed in for the table query to fill and return.
        return GroupAnnouncementTable.queryNotices(new ArrayList(), groupID);
    }

    public static List<GroupAnnouncement> getAnnouncements(long groupID) {
        return GroupAnnouncementTable.queryAnnouncements(new ArrayList(), groupID);
    }

    public static boolean isUnavailable(long groupID) {
        // Returns false only when both isFlagged and isUnflagged return true for the group; any
        // other combination gives true.
        return (GroupMemberTable.isFlagged(groupID) && GroupMemberTable.isUnflagged(groupID)) ? false : true;
    }

    public static boolean isMissing(long groupID) {
        return !GroupAnnouncementTable.hasGroup(groupID);
    }

    /**
     * Synchronized on the instance, so lookups and inserts into the map do not interleave. A cache
     * hit returns at once. On a miss the group table is queried, and a non-null result is cached
     * under the id read from the loaded object. A group absent from the table is not cached, so
     * each call for it queries the table again.
     */
    public final synchronized GroupInfoImpl getGroup(long groupID) {
        GroupInfoImpl group = getCachedGroup(groupID);
        if (group != null) {
            return group;
        }
        group = GroupTable.getGroup(groupID);
        if (group == null) {
            return group;
        }
        this.cache.put(Long.valueOf(group.getGroupID()), group);
        return group;
    }

    private GroupInfoImpl getCachedGroup(long groupID) {
        return this.cache.get(Long.valueOf(groupID));
    }

    // Refreshes the group conversation when the group has no name of its own.
    private void updateTitle(long groupID) {
        GroupInfoImpl group = getGroup(groupID);
        Conversation groupConversation = ConversationManager.getInstance().loadGroupConversation(groupID);
        if (group != null) {
            if (!TextUtils.isEmpty(group.getGroupName())) {
                return;
            }
            // Needs an existing conversation plus one of three cases: an empty title, a title
            // equal to the target id ignoring case, or five or fewer members. For example, a group
            // of four with a custom title is still refreshed, but a group of six with a custom
            // title is not.
            if (groupConversation != null && (TextUtils.isEmpty(groupConversation.getTitle()) || groupConversation.getTitle().equalsIgnoreCase(groupConversation.getTargetId()) || group.getMembers().size() <= 5)) {
                Logger2.log(TAG, strings[8]);
                // Passes an empty draft and a title built by the group from the conversation's
                // current title.
                ConversationManager.getInstance().setConversationDraft(ConversationType.group, String.valueOf(groupID), "", group.resolveTitle(groupConversation.getTitle()));
            }
        }
    }

    public final void updateGroupId(long groupId, long newOwnerId) {
        // Reads the current owner from the member table. Nothing changes when it already equals
        // the new owner, and the cache follows only after the table transfer succeeds.
        long ownerId = GroupMemberTable.getOwnerId(groupId);
        if (ownerId != newOwnerId && GroupMemberTable.transferOwner(groupId, ownerId, newOwnerId)) {
            GroupInfoImpl cachedGroup = getCachedGroup(groupId);
            if (cachedGroup != null) {
                cachedGroup.updateOwner(ownerId, newOwnerId);
            }
        }
    }

    public final void updateGroupName(long groupId, long memberId, String newNickname) {
        // A null nickname is ignored, and the cached member is renamed only after the table update
        // succeeds.
        if (newNickname != null && GroupMemberTable.updateNickName(groupId, memberId, newNickname)) {
            GroupInfoImpl cachedGroup = getCachedGroup(groupId);
            if (cachedGroup != null) {
                cachedGroup.setMemberNickname(memberId, newNickname);
            }
        }
    }

    public final void updateGroupMembers(long groupID, Collection<Long> ids) {
        if (ids != null) {
            GroupInfoImpl group = getCachedGroup(groupID);
            // When the removed ids include the current device's uid, the whole member table for
            // the group is dropped and the cached member map is cleared. Otherwise only the listed
            // members are removed.
            if (ids.contains(DeviceInfo2.getUid())) {
                GroupMemberTable.dropTable(groupID);
                if (group != null) {
                    group.setMemberMap(null);
                }
            } else if (GroupMemberTable.removeMembers(groupID, ids) && group != null) {
                group.removeMembers(ids);
            }
        }
    }

    public final void updateMemberFlag(long groupID, List<Long> members, int flags) {
        // A null or empty member list does nothing; the flags go into the column named by
        // strings[0].
        if (members != null && members.size() > 0) {
            ContentValues values = new ContentValues();
            values.put(strings[0], Integer.valueOf(flags));
            if (GroupMemberTable.updateMembers(groupID, members, values)) {
                GroupInfoImpl group = getCachedGroup(groupID);
                if (group != null) {
                    group.setMemberTypes(members, flags);
                }
            }
        }
    }

    public final void setMembersFlag(long groupID, List<Long> members, boolean unflag) {
        // Same pattern as updateMemberFlag, storing a boolean in the column named by strings[9]
        // instead.
        if (members != null && members.size() > 0) {
            ContentValues values = new ContentValues();
            values.put(strings[9], Boolean.valueOf(unflag));
            if (GroupMemberTable.updateMembers(groupID, members, values)) {
                GroupInfoImpl group = getCachedGroup(groupID);
                if (group != null) {
                    group.setMemberKeepSilence(members, unflag);
                }
            }
        }
    }

    public final void updateMemberMap(long groupId, Map<Long, GroupMemberEntry> members) {
        GroupInfoImpl group = getCachedGroup(groupId);
        if (members != null) {
            // When the group is flagged, its existing member rows must be cleared successfully
            // before the new ones are added. For an unflagged group, adding is tried directly. The
            // cache and title change only when adding succeeds.
            if ((!GroupMemberTable.isFlagged(groupId) || GroupMemberTable.clearMembers(groupId)) && GroupMemberTable.addMembers(groupId, members.values())) {
                if (group != null) {
                    group.setMemberMap(members);
                    // Re-derives the owner from the new member map, since the replaced map may
                    // name a different owner.
                    group.resetOwnerId();
                }
                // Runs after the cache update, and getGroup inside it may load the group from the
                // table into the cache.
                updateTitle(groupId);
            }
        } else {
            // A null map drops all member rows for the group and clears the cached map.
            GroupMemberTable.dropTable(groupId);
            if (group != null) {
                group.setMemberMap(null);
            }
        }
    }

    public final void addMembers(long groupId, Map<Long, GroupMemberEntry> members) {
        // Adds only when isFlagged returns true; members must be non-null, because its values are
        // read here.
        if (GroupMemberTable.isFlagged(groupId) && GroupMemberTable.addMembers(groupId, members.values())) {
            GroupInfoImpl group = getCachedGroup(groupId);
            if (group != null) {
                group.addMembers(members);
            }
            updateTitle(groupId);
        }
    }

    public final boolean updateGroupInfo(long groupId, ContentValues values) {
        // Returns true as soon as the table update succeeds, whether or not a cached copy exists.
        // Only the keys present in values are copied onto the cached object.
        if (GroupTable.updateGroup(groupId, values)) {
            GroupInfoImpl group = getCachedGroup(groupId);
            if (group != null) {
                if (values.containsKey(strings[7])) {
                    group.setGroupName(values.getAsString(strings[7]));
                }
                if (values.containsKey(strings[6])) {
                    group.setGroupDescription(values.getAsString(strings[6]));
                }
                if (values.containsKey(strings[3])) {
                    group.setNoDisturb2(values.getAsInteger(strings[3]).intValue());
                }
                if (values.containsKey(strings[2])) {
                    group.setGroupBlocked(values.getAsInteger(strings[2]));
                }
                if (values.containsKey(strings[1])) {
                    group.setAvatarMediaID(values.getAsString(strings[1]));
                }
                if (values.containsKey(strings[4])) {
                    group.setGroupFlag(values.getAsInteger(strings[4]).intValue());
                }
                if (values.containsKey(strings[5])) {
                    group.setMaxMemberCount(values.getAsInteger(strings[5]).intValue());
                }
            }
            return true;
        }
        return false;
    }

    public final boolean updateGroup(GroupInfoImpl info, boolean updateMember, boolean replace) {
        // A null info or a failed table save returns false and leaves the cache untouched.
        if (info == null || !GroupTable.saveGroup(info, updateMember, replace)) {
            return false;
        }
        GroupInfoImpl cachedGroup = getCachedGroup(info.getGroupID());
        if (cachedGroup != null) {
            // Copies the fields using the same updateMember and replace choices that the table
            // save used.
            cachedGroup.copyFrom(info, updateMember, replace);
        }
        return true;
    }

    public final void clear() {
        // Empties only the in-memory map; the tables keep their rows.
        this.cache.clear();
    }
}
