/*
 * Tracks, for each group, a set of member ids that has been seen, loading it lazily from
 * MemberIdStore under a key derived from the group id. addMember and saveMembers trim the loaded
 * set before persisting to the store, while cacheMember changes memory only. filterNewMembers
 * removes known ids from a caller's collection. The map is a plain HashMap with no locking of its
 * own.
 */
package cn.zensaro.biz.cache;

import cn.zensaro.biz.conversation.ConversationDao;
import cn.zensaro.biz.conversation.MemberIdStore;
import cn.zensaro.biz.proto.message.MessageProto;
import cn.zensaro.biz.util.BizUtils;
import cn.zensaro.log.Logger2;
import cn.zensaro.core.task.Task;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class GroupMemberCache {
    /**
     * Slot 0 is the key for group id 0, slot 1 is the key prefix for other groups, and slots 2 to
     * 5 are the log tag and log message parts.
     */
    private static final String[] strings;
    private static GroupMemberCache instance;

    // Builds the string table by XOR-decoding each entry in turn.
    static {
        // Step starts at -1, so the innermost branch fills slot 0 and sets step 0. Each later step
        // fills the next slot until step 4 fills slot 5 and publishes the table. Each break leaves
        // the inner loop, so the outer loop starts on the next entry.
        String[] table = new String[6];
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
                        chars[pos] = (char) (ch ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 21 : 44 : 9 : 71 : 64));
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
                    if (step != 0) {
                        if (step != 1) {
                            if (step != 2) {
                                if (step != 3) {
                                    if (step != 4) {
                                        table[slot] = decoded;
                                        encoded = "";
                                        step = 0;
                                        slot = 1;
                                        break;
                                    }
                                    table[slot] = decoded;
                                    strings = table;
                                    break decode;
                                }
                                table[slot] = decoded;
                                slot = 5;
                                encoded = "";
                                step = 4;
                                break;
                            }
                            table[slot] = decoded;
                            encoded = "";
                            step = 3;
                            slot = 4;
                            break;
                        }
                        table[slot] = decoded;
                        encoded = "";
                        step = 2;
                        slot = 3;
                        break;
                    }
                    table[slot] = decoded;
                    encoded = "";
                    step = 1;
                    slot = 2;
                    break;
                }
                pending = 1;
            }
        }
    }

    /**
     * The sets stored here are the ones returned by the store, and later calls change them in
     * place.
     */
    private Map<Long, Set<Long>> groupMembers;

    private GroupMemberCache() {
        this.groupMembers = new HashMap<>();
    }

    public static synchronized GroupMemberCache getInstance() {
        GroupMemberCache groupMemberCache;
        synchronized (GroupMemberCache.class) {
            if (instance == null) {
                instance = new GroupMemberCache();
            }
            groupMemberCache = instance;
        }
        return groupMemberCache;
    }

    /**
     * Loads from the store only on the first request for a group, and keeps whatever it returns
     * until clear is called.
     */
    private Set<Long> loadMembers(long groupId) {
        Set<Long> set = this.groupMembers.get(Long.valueOf(groupId));
        if (set == null) {
            Set<Long> loaded = MemberIdStore.load(groupKey(groupId));
            this.groupMembers.put(Long.valueOf(groupId), loaded);
            set = loaded;
        }
        return set;
    }

    /**
     * Group id 0 maps to the fixed key strings[0]. Any other id maps to strings[1] plus the
     * conversation hash of the id text with an empty second argument. For example, group 42 uses
     * conversationHash("42", "").
     */
    private static String groupKey(long groupId) {
        if (0 != groupId) {
            StringBuilder stringBuilder = new StringBuilder();
            StringBuilder stringBuilder2 = stringBuilder;
            return stringBuilder2.append(strings[1]).append(ConversationDao.conversationHash(String.valueOf(groupId), "")).toString();
        }
        return strings[0];
    }

    /**
     * The set is trimmed before the add. It returns the store's save task only when the id was
     * new, and null when it was already present.
     */
    public final Task<Long> addMember(long groupId, long memberId, long extra) {
        String groupKey = groupKey(groupId);
        Set<Long> members = loadMembers(groupId);
        BizUtils.trimSet(members, groupKey);
        if (members.add(Long.valueOf(memberId))) {
            return MemberIdStore.save(memberId, extra, groupKey);
        }
        return null;
    }

    /**
     * An empty input is logged and returned as is. Otherwise known ids are removed from the passed
     * collection itself, so the caller's collection is changed and must support removeAll.
     */
    public final Collection<Long> filterNewMembers(long groupId, Collection<Long> collection) {
        if (collection.isEmpty()) {
            Logger2.log(strings[2], strings[3]);
            return collection;
        }
        Set<Long> members = loadMembers(groupId);
        String str = strings[2];
        StringBuilder stringBuilder = new StringBuilder();
        Logger2.log(str, stringBuilder.append(strings[5]).append(groupId).append(strings[4]).append(members).toString());
        collection.removeAll(members);
        return collection;
    }

    public final boolean containsMember(long groupId, long memberId) {
        Set<Long> members = loadMembers(groupId);
        // The null check covers a store load that returned null, which stays cached as null.
        return members != null && members.contains(Long.valueOf(memberId));
    }

    /**
     * A null or empty collection gives an already completed task with a null result. The in-memory
     * set is trimmed but not given the saved ids.
     */
    public final Task<Void> saveMembers(long groupId, Collection<MessageProto.SyncItem> collection) {
        if (collection == null || collection.isEmpty()) {
            return Task.forResult((Void) null);
        }
        String groupKey = groupKey(groupId);
        BizUtils.trimSet(loadMembers(groupId), groupKey);
        return MemberIdStore.saveAll(collection, groupKey, groupId);
    }

    /**
     * Drops only the in-memory sets; the next access reloads each group from the store.
     */
    public final void clear() {
        this.groupMembers.clear();
    }

    /**
     * Adds to memory only, without persisting or trimming, unlike addMember.
     */
    public final void cacheMember(long groupId, long memberId) {
        loadMembers(groupId).add(Long.valueOf(memberId));
    }
}
