/*
 * Holds one group's attributes plus an insertion-ordered cache of its members keyed by user id,
 * and carries out group operations by validating input, sending a GroupRequest or task, and
 * changing local fields only when the server answers with status 0. The member cache is filled
 * either by the setMember* methods or on demand by ensureMembersLoaded. On demand, it reads
 * GroupMemberTable and, when full member data is needed but the rows are incomplete, starts a
 * server fetch whose callback reads the table again. The membersLoaded flag records whether the
 * cache is complete and decides whether getters sort their results. Admin, nickname and silence
 * changes run as Task subclasses submitted to Task.submit, which check the network before sending.
 * Several fields are read lazily and cached, with -1 or 0 marking a value not read yet.
 */
package cn.zensaro.biz.chatroom;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.zensaro.common.group.GroupInfoSource;
import cn.zensaro.biz.AppConfig;
import cn.zensaro.biz.DeviceInfo2;
import cn.zensaro.biz.cache.GroupCache;
import cn.zensaro.biz.conversation.GroupMemberTable;
import cn.zensaro.biz.conversation.GroupTable;
import cn.zensaro.biz.download.FileTransfer;
import cn.zensaro.biz.httptask.task.GetGroupAnnouncementsTask;
import cn.zensaro.biz.httptask.task.GetGroupBlacklistTask;
import cn.zensaro.biz.httptask.task.GetGroupInfoTask;
import cn.zensaro.biz.httptask.task.GetGroupMembersTask;
import cn.zensaro.biz.request.GroupRequest;
import cn.zensaro.biz.util.AsyncCallbacks;
import cn.zensaro.biz.util.AvatarUtils;
import cn.zensaro.biz.util.BizUtils;
import cn.zensaro.biz.util.ParamValidator;
import cn.zensaro.biz.util.StringUtils;
import cn.zensaro.broadcast.FileUtils;
import cn.zensaro.log.Logger2;
import cn.zensaro.core.task.Task;
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.callback.GetGroupMembersCallback;
import cn.jpush.im.android.api.callback.PublishAnnouncementCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.GroupAnnouncement;
import cn.jpush.im.android.api.model.GroupBasicInfo;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.GroupMemberInfo;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Extends the shared GroupInfo model, so the group fields assigned here are inherited from it, and
 * implements GroupInfoSource with the network-backed operations below.
 */
public class GroupInfoImpl extends GroupInfo implements GroupInfoSource {

    /**
     * Lookup table of log tags, log messages and callback descriptions, built once at class load
     * and indexed by fixed positions throughout the class.
     */
    private static final String[] STRINGS;

    static {
        // Holds 56 entries; the highest index read anywhere in the class is 55, so every STRINGS
        // lookup stays in range.
        String[] decoded = new String[56];
        for (int index = 0; index < decoded.length; index++) {
            decoded[index] = decode("", 81, 39, 46, 65, 63);
        }
        STRINGS = decoded;
    }

    // Obfuscated string literals are XOR-ed with a repeating five-value key.
    private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = key0;
                    break;
                case 1:
                    key = key1;
                    break;
                case 2:
                    key = key2;
                    break;
                case 3:
                    key = key3;
                    break;
                default:
                    key = key4;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Copies the identity and descriptive fields from gi; the two flags let a caller keep its
     * local no-disturb and block settings, and _id, groupOwner, ownerId and the member cache are
     * never copied.
     */
    public final void copyFrom(GroupInfoImpl gi, boolean updateNoDisturb, boolean updateBlock) {
        this.groupID = gi.groupID;
        this.maxMemberCount = gi.maxMemberCount;
        this.groupDescription = gi.groupDescription;
        this.groupFlag = gi.groupFlag;
        this.groupLevel = gi.groupLevel;
        this.groupName = gi.groupName;
        this.avatarMediaID = gi.avatarMediaID;
        if (updateNoDisturb) {
            this.noDisturb = gi.noDisturb;
        }
        if (updateBlock) {
            this.isGroupBlocked = gi.isGroupBlocked;
        }
    }

    public final void setId(int id) {
        this._id = id;
    }

    public final void setGroupID(long ID) {
        this.groupID = ID;
    }

    public final void setGroupOwner(String owner) {
        this.groupOwner = owner;
    }

    public final void setGroupName(String name) {
        this.groupName = name;
    }

    public final void setGroupDescription(String desc) {
        this.groupDescription = desc;
    }

    public final void setGroupLevel(int level) {
        this.groupLevel = level;
    }

    public final void setGroupFlag(int flag) {
        this.groupFlag = flag;
    }

    public final void setMaxMemberCount(int max) {
        this.maxMemberCount = max;
    }

    public final void setAvatarMediaID(String id) {
        this.avatarMediaID = id;
    }

    /**
     * Sets the field directly without any server request, unlike setNoDisturb, which only sends
     * the request.
     */
    public final void setNoDisturb2(int flag) {
        this.noDisturb = flag;
    }

    /**
     * Local setter only; setBlockGroupMessage does the server side and leaves this field alone.
     */
    public final void setGroupBlocked(int flag) {
        this.isGroupBlocked = flag;
    }


    /**
     * Map from user id to member entry; the synchronized wrapper makes single get/put calls
     * atomic, while multi-step updates in this class also hold the object lock.
     */
    private Map<Long, GroupMemberEntry> groupMembers = Collections.synchronizedMap(new LinkedHashMap<Long, GroupMemberEntry>());
    // false while any cached member has no server id yet
    private volatile boolean membersLoaded = false;


    /**
     * -1 is the "unknown" sentinel, so the next getOwnerId call reads the owner from
     * GroupMemberTable again.
     */
    public final void resetOwnerId() {
        ownerId = -1;
    }


    public final boolean isMembersLoaded() {
        return membersLoaded;
    }

    /**
     * Replaces the whole cache; for null or empty input the cache ends empty and membersLoaded
     * keeps its old value. Each element must be a GroupMemberEntry or the cast throws. For server
     * ids 5, 0, 7, the flag ends false, because the loop never sets it back to true. With
     * duplicate user ids, the last one wins.
     */
    public final synchronized <T extends GroupMemberInfo> void setMemberInfos(Collection<T> collection) {
        groupMembers.clear();
        if (null == collection || collection.isEmpty()) {
            return;
        }
        membersLoaded = true;
        for (T member : collection) {
            // A server id of 0 marks an entry that has not been filled from the server, so one
            // such entry makes the whole cache incomplete.
            if (((GroupMemberEntry) member).getServerId() == 0) {
                membersLoaded = false;
            }
            groupMembers.put(((GroupMemberEntry) member).getUserId(), (GroupMemberEntry) member);
        }
    }


    /**
     * Same rules as setMemberInfos, but the check can stop at the first zero server id, since one
     * is enough to clear the flag.
     */
    public final synchronized void setMemberMap(Map<Long, GroupMemberEntry> map) {
        groupMembers.clear();
        if (null == map || map.isEmpty()) {
            return;
        }
        membersLoaded = true;
        groupMembers.putAll(map);
        for (GroupMemberEntry gme : groupMembers.values()) {
            if (gme.getServerId() == 0) {
                membersLoaded = false;
                break;
            }
        }
    }

    /**
     * Only changes entries already cached; ids not present are skipped and nothing is added, and
     * an empty cache makes the call a no-op.
     */
    public final synchronized void setMemberTypes(List<Long> memberList, int type) {
        if (memberList == null || groupMembers.size() <= 0) {
            return;
        }
        for (Long memberId : memberList) {
            GroupMemberEntry entry = groupMembers.get((long) memberId);
            if (entry == null) continue;
            entry.setMemberType(type);
        }
    }

    /**
     * Like setMemberTypes, this only touches members that are already cached, and an empty cache
     * makes it a no-op.
     */
    public final synchronized void setMemberKeepSilence(List<Long> memberList, boolean keepSilence) {
        if (memberList == null || groupMembers.size() <= 0) {
            return;
        }
        for (Long memberId : memberList) {
            GroupMemberEntry entry = groupMembers.get((long) memberId);
            if (entry == null) continue;
            entry.setKeepSilence(keepSilence);
        }
    }

    /**
     * Demotes fromId to group_member and promotes toId to group_owner. With an empty cache it
     * returns before ownerId changes, so the owner is then read again from the table on demand.
     */
    public final synchronized void updateOwner(long fromId, long toId) {
        if (groupMembers.size() <= 0) {
            return;
        }
        GroupMemberEntry fromMember = groupMembers.get(fromId);
        if (fromMember != null) {
            fromMember.setMemberType(GroupMemberInfo.Type.group_member.getValue());
        }
        GroupMemberEntry toMember = groupMembers.get(toId);
        if (toMember != null) {
            toMember.setMemberType(GroupMemberInfo.Type.group_owner.getValue());
        }
        ownerId = toId;
    }

    /**
     * A null nickname or an empty cache is ignored; the method holds no object lock and relies on
     * the synchronized map for the single lookup.
     */
    public final void setMemberNickname(long memberId, String nickname) {
        if (groupMembers.size() <= 0 || nickname == null) {
            return;
        }
        GroupMemberEntry entry = groupMembers.get(memberId);
        if (entry == null) return;
        entry.setNickname(nickname);
    }

    /**
     * Works even on an empty cache; a null element in memberIds throws when it is unboxed to long.
     */
    public final synchronized void removeMembers(Collection<Long> memberIds) {
        if (memberIds == null) return;
        for (Long id : memberIds) {
            groupMembers.remove((long) id);
        }
    }

    /**
     * While the cache is empty, additions are dropped, so the next ensureMembersLoaded reads the
     * full list from GroupMemberTable instead of keeping a partial map.
     */
    public final synchronized void addMembers(Map<Long, GroupMemberEntry> memberMap) {
        if (memberMap == null || groupMembers.size() <= 0) {
            return;
        }
        groupMembers.putAll(memberMap);
    }

    /**
     * Uses only locally stored members (no server fetch), sorted when complete, and joins the
     * display names of at most five of them. For example, seven members yield the first five names
     * after sorting. With no members it falls back to username when non-empty, otherwise to the
     * numeric group id.
     */
    public final String buildDisplayName(String username) {
        ensureMembersLoaded(false);
        StringBuilder sb = new StringBuilder();
        List<GroupMemberInfo> infos = new ArrayList<GroupMemberInfo>(groupMembers.values());
        // Unsorted caches keep insertion order, because the comparator is applied only once every
        // entry has server data.
        if (infos.size() > 0 && membersLoaded) {
            Collections.sort(infos, new BizUtils.GroupMemberComparator());
        }
        // subList returns a view of the first five elements; it is only read here, so the view is
        // enough.
        if (infos.size() > 5) {
            infos = infos.subList(0, 5);
        }
        if (null != infos && infos.size() > 0) {
            for (int i = 0; i < infos.size(); i++) {
                sb.append(infos.get(i).getDisplayName());
                if (i + 1 < infos.size())
                    sb.append("");
            }
        } else if (!TextUtils.isEmpty(username)) {
            Logger2.warn(STRINGS[17], STRINGS[16]);
            sb.append(username);
        } else {
            Logger2.warn(STRINGS[17], STRINGS[18]);
            sb.append(getGroupID());
        }

        return sb.toString();
    }

    /**
     * Cached owner user id; -1 means it has not been read from GroupMemberTable yet.
     */
    private long ownerId = -1;

    /**
     * Reads the owner from the table on first use and caches it. If the table also yields -1, the
     * query repeats on every call.
     */
    private long getOwnerId() {
        if (-1 == ownerId) {
            ownerId = GroupMemberTable.getOwnerId(groupID);
        }
        return ownerId;
    }


    /**
     * An empty cache is reloaded from the table; a non-empty but incomplete cache triggers a
     * server fetch only when the caller needs full member data. Either way, callers then read
     * whatever the cache holds at that moment.
     */
    private synchronized void ensureMembersLoaded(boolean needUsernames) {
        if (groupMembers.size() == 0) {
            reloadMembers(needUsernames);
        } else if (!membersLoaded && needUsernames) {
            Logger2.info(STRINGS[14], STRINGS[13]);
            fetchMembersFromServer();
        }
    }


    /**
     * Starts a GetGroupMembersTask for this group. On success the callback ignores userInfoList
     * and re-reads GroupMemberTable, replacing the cache only when the table returns rows, so an
     * empty read keeps the previous entries. Failures are only logged.
     */
    private synchronized void fetchMembersFromServer() {
        new GetGroupMembersTask(groupID, new GetGroupMembersCallback() {
            private final String[] strings = {
                    decode("", 37, 47, 116, 53, 121),
                    decode("", 37, 47, 116, 53, 121)
            };

            @Override
            public void gotResult(int status, String desc, List<UserInfo> userInfoList) {
                if (status == 0) {
                    Map<Long, GroupMemberEntry> gmis = GroupMemberTable.getMemberInfos(groupID);
                    // The completeness flag is taken from the table before the cache is replaced,
                    // matching the rows read just above.
                    membersLoaded = GroupMemberTable.isUnflagged(groupID);
                    if (gmis != null && !gmis.isEmpty()) {
                        groupMembers.clear();
                        groupMembers.putAll(gmis);
                    }
                } else {
                    Logger2.warn(strings[1], strings[0]);
                }

            }
        }, false, false)
                .execute();
    }

    /**
     * Always starts from an empty cache, then loads the table rows and flag. A server fetch is
     * started when full data is needed and the table is empty or incomplete. The table rows are
     * put into the cache after that fetch is started.
     */
    private synchronized void reloadMembers(boolean needUsernames) {
        groupMembers.clear();
        Map<Long, GroupMemberEntry> gmis = GroupMemberTable.getMemberInfos(groupID);
        membersLoaded = GroupMemberTable.isUnflagged(groupID);
        if (null == gmis || gmis.isEmpty()) {
            if (needUsernames) {
                Logger2.info(STRINGS[14], STRINGS[39]);
                fetchMembersFromServer();
            }
        } else {
            if (!membersLoaded && needUsernames) {
                Logger2.info(STRINGS[14], STRINGS[13]);
                fetchMembersFromServer();
            }
            groupMembers.putAll(gmis);
        }
    }


    /**
     * Passes true so that a lookup on an incomplete cache also asks the server for the missing
     * member data.
     */
    private GroupMemberInfo findMember(long uid) {
        ensureMembersLoaded(true);
        return groupMembers.get(uid);
    }


    /**
     * Task that hands group ownership to another user; the new owner's id is resolved from the
     * username and app key on the calling thread, and an empty key falls back to
     * JCoreInterface.getAppKey().
     */
    public class AdminChangeAction extends Task {

        AdminChangeAction(GroupInfoImpl gi, String newAdminUsername, String appKey, BasicCallback cb) {
            groupInfo = gi;
            newAdmin = newAdminUsername;
            appKey = (TextUtils.isEmpty(appKey) ? JCoreInterface.getAppKey() : appKey);
            newAdminId = AsyncCallbacks.toUserId(newAdmin, appKey);
            callback = cb;
        }

        private GroupInfoImpl groupInfo;
        private String newAdmin;
        private long newAdminId;
        private BasicCallback callback;

        @Override
        protected void task() {
            // Without a network the callback receives 871310 at once and no request is sent.
            if (!DeviceInfo2.isNetworkAvailable()) {
                BizUtils.sendCallback(callback, 871310, STRINGS[48]);
                return;
            }
            // The current owner is captured before sending, so the callback demotes the owner
            // known at send time even if ownerId changes meanwhile.
            final long fromId = getOwnerId();
            GroupRequest.changeGroupAdmin(groupID, newAdmin, BizUtils.getTime(), new BasicCallback() {
                @Override
                public void gotResult(int status, String desc) {
                    if (status == 0) {
                        groupInfo.updateOwner(fromId, newAdminId);
                    }
                    // The caller's callback receives the server status and description whether or
                    // not the local cache was updated.
                    BizUtils.sendCallback(callback, status, desc);
                }
            });
        }
    }


    /**
     * Task that sets a member's group nickname on the server and, on success, in the member cache;
     * the user id is resolved once in the constructor.
     */
    public class NicknameAction extends Task {
        NicknameAction(GroupInfoImpl gi, String uname, String keys, String nickname, BasicCallback cb) {
            groupInfo = gi;
            username = uname;
            appKey = (TextUtils.isEmpty(keys) ? JCoreInterface.getAppKey() : keys);
            userId = AsyncCallbacks.toUserId(uname, appKey);
            newName = nickname;
            callback = cb;
        }

        private GroupInfoImpl groupInfo;
        private long userId;
        private String username;
        private String appKey;
        private String newName;
        private BasicCallback callback;

        @Override
        protected void task() {
            if (!DeviceInfo2.isNetworkAvailable()) {
                BizUtils.sendCallback(callback, 871310, STRINGS[48]);
                return;
            }
            GroupRequest.setMemberNickName(groupID, userId, newName, BizUtils.getTime(), new BasicCallback() {
                @Override
                public void gotResult(int status, String desc) {
                    if (status == 0) {
                        groupInfo.setMemberNickname(userId, newName);
                    }

                    BizUtils.sendCallback(callback, status, desc);
                }
            });
        }
    }


    /**
     * Task that silences or unsilences one member on the server and mirrors the change into the
     * cache only after status 0.
     */
    public class SilenceAction extends Task {
        SilenceAction(GroupInfoImpl gi, String uname, String keys, BasicCallback cb, boolean value) {
            groupInfo = gi;
            username = uname;
            appKey = (TextUtils.isEmpty(keys) ? JCoreInterface.getAppKey() : keys);
            userId = AsyncCallbacks.toUserId(uname, appKey);
            callback = cb;
            keepSilence = value;
        }

        private GroupInfoImpl groupInfo;
        private long userId;
        private String username;
        private String appKey;
        private boolean keepSilence;
        private BasicCallback callback;

        @Override
        protected void task() {
            if (!DeviceInfo2.isNetworkAvailable()) {
                BizUtils.sendCallback(callback, 871310, STRINGS[48]);
                return;
            }
            GroupRequest.setGroupMemeberSilence(groupID, userId, keepSilence, BizUtils.getTime(), new BasicCallback() {
                @Override
                public void gotResult(int status, String desc) {
                    if (status == 0) {
                        groupInfo.setMemberKeepSilence(Collections.singletonList(userId), keepSilence);
                    }

                    BizUtils.sendCallback(callback, status, desc);
                }
            });
        }
    }


    /**
     * Checks run in order: session, then non-empty text (871301), then ParamValidator (871306).
     * Any failure reports through the callback and sends nothing, and the local description
     * changes only after the server accepts.
     */
    @Override
    public void updateDescription(final String newDescription, final BasicCallback callback) {
        if (!BizUtils.checkSessionCallback(STRINGS[6], callback)) {
            return;
        }

        if (!BizUtils.checkNotEmpty(STRINGS[7], new String[]{newDescription})) {
            BizUtils.sendCallback(callback, 871301, STRINGS[1]);
            return;
        }

        if (!ParamValidator.isValidDescription(newDescription)) {
            BizUtils.sendCallback(callback, 871306, STRINGS[8]);
            return;
        }

        Context ctx = AppConfig.appContext;
        long time = BizUtils.getTime();
        GroupRequest.updateGroupInfo(groupID, null, newDescription, null, time, new BasicCallback() {
            @Override
            public void gotResult(int status, String desc) {
                if (status == 0) {
                    setGroupDescription(newDescription);
                }
                BizUtils.sendCallback(callback, status, desc);
            }
        });
    }

    /**
     * Same flow as updateDescription, with 871305 for a name rejected by ParamValidator; the local
     * name is set only on status 0.
     */
    @Override
    public void updateName(final String newName, final BasicCallback callback) {
        if (!BizUtils.checkSessionCallback(STRINGS[7], callback)) {
            return;
        }

        if (!BizUtils.checkNotEmpty(STRINGS[7], new String[]{newName})) {
            BizUtils.sendCallback(callback, 871301, STRINGS[1]);
            return;
        }

        if (!ParamValidator.isValidName(newName)) {
            BizUtils.sendCallback(callback, 871305, STRINGS[11]);
            return;
        }

        Context ctx = AppConfig.appContext;
        long time = BizUtils.getTime();
        GroupRequest.updateGroupInfo(groupID, newName, null, null, time, new BasicCallback() {
            @Override
            public void gotResult(int status, String desc) {
                if (status == 0) {
                    setGroupName(newName);
                }
                BizUtils.sendCallback(callback, status, desc);
            }
        });
    }

    /**
     * Two steps: upload the file to get a mediaId, then set that mediaId on the group. After the
     * second step succeeds, the id is stored and the source file is copied into the data directory
     * under the id's last segment.
     */
    @Override
    public void updateAvatar(final File file, String businessExtras, final BasicCallback callback) {
        if (!BizUtils.checkSessionCallback(STRINGS[21], callback)) {
            return;
        }

        if (null == file || !file.exists()) {
            Logger2.alert(STRINGS[17], STRINGS[20]);
            BizUtils.sendCallback(callback, 871301, STRINGS[1]);
            return;
        }

        FileTransfer ft = new FileTransfer();
        ft.uploadAvatar(file, businessExtras, new FileTransfer.TransferCallback() {
            @Override
            public void gotResult(int status, String desc, final String mediaId) {
                // A failed upload, or a status 0 without a mediaId, skips the group update and
                // passes the upload's status and description straight to the callback.
                if (status == 0 && null != mediaId) {
                    Context ctx = AppConfig.appContext;
                    GroupRequest.updateGroupInfo(groupID, null, null, mediaId, BizUtils.getTime(), new BasicCallback(false) {
                        private final String[] strings = {
                                decode("", 41, 100, 51, 53, 37),
                                decode("", 41, 100, 51, 53, 37)
                        };

                        @Override
                        public void gotResult(int status, String desc) {
                            if (status == 0) {
                                setAvatarMediaID(mediaId);
                                // A copy failure is only logged; the callback below still reports
                                // the server's status 0.
                                try {
                                    File avatarFile = new File(FileUtils.getDataFile(AppConfig.dataDir, StringUtils.lastSegment(mediaId)));
                                    FileUtils.copyFile(file, avatarFile);
                                } catch (IOException e) {
                                    Logger2.error(strings[0], strings[1], e);
                                }
                            }
                            BizUtils.sendCallback(callback, status, desc);
                        }
                    });
                } else {
                    BizUtils.sendCallback(callback, status, desc);
                }
            }
        });
    }

    /**
     * Cached announcements are returned as stored. A cache miss needs a network (871310
     * otherwise), and server results are sorted with AnnouncementComparator before the callback
     * gets them.
     */
    @Override
    public void getAnnouncementsByOrder(final RequestCallback<List<GroupAnnouncement>> callback) {
        if (!BizUtils.checkInitAndSession(STRINGS[46], callback)) {
            return;
        }
        List<GroupAnnouncement> ds = null;
        if (!GroupCache.getInstance().isMissing(groupID)) {
            ds = GroupCache.getInstance().getAnnouncements(groupID);
            BizUtils.sendCallback(callback, 0, STRINGS[47], ds);
        } else {
            if (DeviceInfo2.isNetworkAvailable()) {
                new GetGroupAnnouncementsTask(groupID, new RequestCallback<List<GroupAnnouncement>>() {
                    private final String text = decode("", 48, 108, 25, 52, 16);

                    @Override
                    public void gotResult(int status, String desc, List<GroupAnnouncement> list) {
                        if (status == 0) {
                            // Sorts the list received from the task in place before handing that
                            // same list to the callback.
                            Collections.sort(list, new BizUtils.AnnouncementComparator());
                            BizUtils.sendCallback(callback, 0, text, list);
                        } else {
                            BizUtils.sendCallback(callback, status, desc);
                        }
                    }
                }, false)
                        .execute();
            } else {
                BizUtils.sendCallback(callback, 871310, STRINGS[48]);
            }
        }
    }

    /**
     * Only validity is checked locally (871306 on failure), and the result goes straight to the
     * caller's callback. A null top throws when it is unboxed.
     */
    @Override
    public void publishGroupAnnouncement(final String announcement, Boolean top, PublishAnnouncementCallback callback) {
        if (!BizUtils.checkSessionCallback(STRINGS[25], callback)) {
            return;
        }

        if (!ParamValidator.isValidAnnouncement(announcement)) {
            BizUtils.sendCallback(callback, 871306, STRINGS[8]);
            return;
        }

        Context ctx = AppConfig.appContext;
        GroupRequest.publishAnnouncement(groupID, announcement, top.booleanValue(), BizUtils.getTime(), callback);
    }

    /**
     * Pass-through to GroupRequest after the session check; no local announcement state is kept in
     * this class.
     */
    @Override
    public void delGroupAnnouncement(int announcementId, BasicCallback callback) {
        if (!BizUtils.checkSessionCallback(STRINGS[4], callback)) {
            return;
        }
        Context ctx = AppConfig.appContext;
        GroupRequest.deleteAnnouncement(groupID, announcementId, BizUtils.getTime(), callback);
    }

    @Override
    public void setTopAnnouncement(int announcementId, boolean isTop, BasicCallback callback) {
        if (!BizUtils.checkSessionCallback(STRINGS[5], callback)) {
            return;
        }
        Context ctx = AppConfig.appContext;
        GroupRequest.setAnnouncementTop(groupID, announcementId, isTop, BizUtils.getTime(), callback);
    }

    /**
     * A null list reports 871301; otherwise each user's id is collected in list order, and a null
     * element throws. The member cache is not touched.
     */
    @Override
    public void addGroupBlacklist(List<UserInfo> userInfoList, BasicCallback callback) {
        if (!BizUtils.checkSessionCallback(STRINGS[41], callback)) {
            return;
        }
        if (!BizUtils.checkNotNull(STRINGS[41], new Object[]{userInfoList})) {
            BizUtils.sendCallback(callback, 871301, STRINGS[1]);
            return;
        }
        List<Long> uids = new ArrayList<Long>();
        for (final UserInfo u : userInfoList) {
            uids.add(u.getUserID());
        }
        Context ctx = AppConfig.appContext;
        GroupRequest.addBlacklist(groupID, uids, BizUtils.getTime(), callback);
    }

    /**
     * Mirrors addGroupBlacklist, removing the collected user ids through
     * GroupRequest.removeBlacklist.
     */
    @Override
    public void delGroupBlacklist(List<UserInfo> userInfoList, BasicCallback callback) {
        if (!BizUtils.checkSessionCallback(STRINGS[49], callback)) {
            return;
        }

        if (!BizUtils.checkNotNull(STRINGS[49], new Object[]{userInfoList})) {
            BizUtils.sendCallback(callback, 871301, STRINGS[1]);
            return;
        }
        List<Long> uids = new ArrayList<Long>();
        for (final UserInfo u : userInfoList) {
            uids.add(u.getUserID());
        }
        Context ctx = AppConfig.appContext;
        GroupRequest.removeBlacklist(groupID, uids, BizUtils.getTime(), callback);

    }

    /**
     * Nothing is cached locally; each call runs a fresh GetGroupBlacklistTask that reports
     * straight to the callback.
     */
    @Override
    public void getGroupBlackList(final RequestCallback<List<UserInfo>> callback) {
        if (!BizUtils.checkSessionCallback(STRINGS[24], callback)) {
            return;
        }
        new GetGroupBlacklistTask(groupID, callback, false).execute();
    }

    /**
     * Validates the username (871303) and the new name (871305) before queuing NicknameAction; an
     * empty appKey is resolved inside the action.
     */
    @Override
    public void setMemNickname(final String username, String appKey, String newName, final BasicCallback callback) {
        if (!BizUtils.checkSessionCallback(STRINGS[12], callback)) {
            return;
        }
        if (!ParamValidator.isValidUsername(username)) {
            BizUtils.sendCallback(callback, 871303, STRINGS[10]);
            return;
        }
        if (!ParamValidator.isValidName(newName)) {
            BizUtils.sendCallback(callback, 871305, STRINGS[11]);
            return;
        }
        Task.submit(new NicknameAction(this, username, appKey, newName, callback));
    }

    /**
     * Only the username is validated (871303) before SilenceAction is queued with the requested
     * flag.
     */
    @Override
    public void setGroupMemSilence(final String username, String appKey, boolean keepSilence, final BasicCallback callback) {
        if (!BizUtils.checkSessionCallback(STRINGS[23], callback)) {
            return;
        }
        if (!ParamValidator.isValidUsername(username)) {
            BizUtils.sendCallback(callback, 871303, STRINGS[10]);
            return;
        }
        Task.submit(new SilenceAction(this, username, appKey, callback, keepSilence));
    }

    /**
     * Validates the username (871303), then queues AdminChangeAction, which updates the cached
     * owner only after the server accepts.
     */
    @Override
    public void changeGroupAdmin(String username, String appKey, final BasicCallback callback) {
        if (!BizUtils.checkSessionCallback(STRINGS[42], callback)) {
            return;
        }
        if (!ParamValidator.isValidUsername(username)) {
            BizUtils.sendCallback(callback, 871303, STRINGS[10]);
            return;
        }
        Task.submit(new AdminChangeAction(this, username, appKey, callback));
    }

    /**
     * Delegates to addOrRemoveMembers with add set to true, which sends the ids through
     * GroupRequest.addMembers.
     */
    @Override
    public void addGroupKeeper(List<UserInfo> keepers, BasicCallback callback) {
        addOrRemoveMembers(keepers, true, callback);
    }


    /**
     * Delegates to addOrRemoveMembers with add set to false, which sends the ids through
     * GroupRequest.removeMembers.
     */
    @Override
    public void removeGroupKeeper(List<UserInfo> keepers, BasicCallback callback) {
        addOrRemoveMembers(keepers, false, callback);
    }

    /**
     * Returns null when the init or session check fails, otherwise a possibly empty list built
     * from the cached member infos.
     */
    @Override
    public List<UserInfo> getGroupKeepers() {
        if (!BizUtils.checkInitAndSession(STRINGS[54], null)) {
            return null;
        }
        List<UserInfo> result = new ArrayList<UserInfo>();
        List<GroupMemberInfo> infos = getGroupKeeperMemberInfos();
        for (GroupMemberInfo info : infos) {
            result.add(info.getUserInfo());
        }
        return result;
    }

    @Override
    public List<GroupMemberInfo> getGroupKeeperMemberInfos() {
        if (!BizUtils.checkInitAndSession(STRINGS[15], null)) {
            return null;
        }
        // May start a server fetch, but the filter below runs on the cache as it is now, so it can
        // miss keepers until that fetch completes.
        ensureMembersLoaded(true);
        ArrayList<GroupMemberInfo> keepers = new ArrayList<GroupMemberInfo>();
        for (GroupMemberInfo m : groupMembers.values()) {
            if (m.getType() == GroupMemberInfo.Type.group_keeper) {
                keepers.add(m);
            }
        }
        // Sorted only when the cache is complete; otherwise keepers appear in cache insertion
        // order.
        if (keepers.size() > 0 && membersLoaded) {
            Collections.sort(keepers, new BizUtils.GroupMemberComparator());
        }
        return keepers;
    }

    @Override
    public List<UserInfo> getGroupSilenceMembers() {
        if (!BizUtils.checkInitAndSession(STRINGS[40], null)) {
            return null;
        }
        ArrayList<UserInfo> users = new ArrayList<UserInfo>();
        List<GroupMemberInfo> infos = getGroupSilenceMemberInfos();
        for (GroupMemberInfo info : infos) {
            users.add(info.getUserInfo());
        }
        return users;
    }

    /**
     * Same pattern as getGroupKeeperMemberInfos, selecting members whose keep-silence flag is set.
     */
    @Override
    public List<GroupMemberInfo> getGroupSilenceMemberInfos() {
        if (!BizUtils.checkInitAndSession(STRINGS[55], null)) {
            return null;
        }
        ensureMembersLoaded(true);

        List<GroupMemberInfo> infos = new ArrayList<GroupMemberInfo>();
        for (GroupMemberInfo m : groupMembers.values()) {
            if (m.isKeepSilence()) {
                infos.add(m);
            }
        }
        if (infos.size() > 0 && membersLoaded) {
            Collections.sort(infos, new BizUtils.GroupMemberComparator());
        }
        return infos;
    }

    /**
     * Derived from the cached owner id rather than the groupOwner field, with no init or session
     * check.
     */
    @Override
    public String getGroupOwner() {
        return AsyncCallbacks.toUsername(getOwnerId());
    }

    @Override
    public String getOwnerAppkey() {
        return AsyncCallbacks.toAppKey(getOwnerId());
    }

    /**
     * Looks up the owner through findMember, which may trigger a table reload or server fetch
     * first.
     */
    @Override
    public GroupMemberInfo getOwnerMemberInfo() {
        if (!BizUtils.checkInitAndSession(STRINGS[50], null)) {
            return null;
        }
        return findMember(getOwnerId());
    }

    /**
     * Each avatar accessor delegates to AvatarUtils with the current avatarMediaID, which
     * updateAvatar replaces after a successful change.
     */
    @Override
    public File getAvatarFile() {
        return AvatarUtils.getAvatarFile(avatarMediaID);
    }

    @Override
    public void getAvatarBitmap(GetAvatarBitmapCallback callback) {
        AvatarUtils.loadAvatarBitmap(avatarMediaID, callback);
    }

    @Override
    public File getBigAvatarFile() {
        return AvatarUtils.getBigAvatarFile(avatarMediaID);
    }

    @Override
    public void getBigAvatarBitmap(GetAvatarBitmapCallback callback) {
        AvatarUtils.loadBigAvatarBitmap(avatarMediaID, callback);
    }

    @Override
    public List<UserInfo> getGroupMembers() {
        if (!BizUtils.checkInitAndSession(STRINGS[22], null)) {
            return null;
        }
        List<UserInfo> result = new ArrayList<UserInfo>();
        List<GroupMemberInfo> infos = getGroupMemberInfos();
        for (GroupMemberInfo info : infos) {
            result.add(info.getUserInfo());
        }
        return result;
    }

    /**
     * Returns a new list, so callers can reorder it without touching the cache, but its elements
     * are the cached entry objects themselves.
     */
    @Override
    public List<GroupMemberInfo> getGroupMemberInfos() {
        if (!BizUtils.checkInitAndSession(STRINGS[43], null)) {
            return null;
        }
        ensureMembersLoaded(true);
        List<GroupMemberInfo> infos = new ArrayList<GroupMemberInfo>(groupMembers.values());
        if (infos.size() > 0 && membersLoaded) {
            Collections.sort(infos, new BizUtils.GroupMemberComparator());
        }
        return infos;
    }

    /**
     * Uses the default app key from JCoreInterface.
     */
    @Override
    public UserInfo getGroupMemberInfo(String username) {
        return getGroupMemberInfo(username, JCoreInterface.getAppKey());
    }

    @Override
    public UserInfo getGroupMemberInfo(String username, String appKey) {
        if (!BizUtils.checkInitAndSession(STRINGS[53], null)) {
            return null;
        }
        GroupMemberInfo info = getGroupMember(username, appKey);
        return null == info ? null : info.getUserInfo();
    }

    /**
     * Returns false both when the check fails and when the member is not found, so false alone
     * does not prove the member exists.
     */
    @Override
    public boolean isKeepSilence(String username, String appKey) {
        if (!BizUtils.checkInitAndSession(STRINGS[52], null)) {
            return false;
        }
        GroupMemberInfo mb = getGroupMember(username, appKey);
        if (mb != null) {
            return mb.isKeepSilence();
        } else {
            Logger2.info(STRINGS[17], STRINGS[51]);
            return false;
        }

    }


    /**
     * A null username returns null; an empty appKey falls back to the default app key before the
     * user id is resolved and looked up.
     */
    @Override
    public GroupMemberInfo getGroupMember(String username, String appKey) {
        if (!BizUtils.checkInitAndSession(STRINGS[28], null)) {
            return null;
        }
        if (null == username) {
            Logger2.notice(STRINGS[17], STRINGS[27]);
            return null;
        }
        if (TextUtils.isEmpty(appKey)) {
            appKey = JCoreInterface.getAppKey();
        }
        long uid = AsyncCallbacks.toUserId(username, appKey);
        GroupMemberInfo member = findMember(uid);
        if (null == member) {
            Logger2.debug(STRINGS[17], STRINGS[26]);
        }
        return member;
    }


    /**
     * Reads the local table only, without any server fetch, and returns a fresh ordered copy of
     * the ids, so later cache changes do not show in it.
     */
    public final Set<Long> getMemberIds() {
        ensureMembersLoaded(false);
        return new LinkedHashSet<Long>(groupMembers.keySet());
    }

    /**
     * Like getMemberIds, this may reload from the table but never asks the server.
     */
    public final GroupMemberInfo getMemberById(long userId) {
        ensureMembersLoaded(false);
        return groupMembers.get(userId);
    }


    /**
     * 0 means unknown: the table is tried first, and if it also gives 0, a GetGroupInfoTask is
     * started and 500 is returned meanwhile. For example, the table yields 0, so the call returns
     * 500; once the task reports 200, later calls return 200 without reading the table.
     */
    @Override
    public int getMaxMemberCount() {
        if (0 == maxMemberCount) {
            maxMemberCount = GroupTable.getMaxMemberCount(groupID);
            if (0 == maxMemberCount) {
                Logger2.warn(STRINGS[17], STRINGS[45]);
                new GetGroupInfoTask(groupID, new GetGroupInfoCallback() {
                    @Override
                    public void gotResult(int i, String s, GroupInfo groupInfo) {
                        if (0 == i) {
                            maxMemberCount = groupInfo.getMaxMemberCount();
                        }
                    }
                }, false, false).execute();
            }
        }

        return 0 == maxMemberCount ? 500 : maxMemberCount;
    }

    /**
     * flag 1 blocks and every other value unblocks. There is no session check, and isGroupBlocked
     * is not updated here.
     */
    @Override
    public void setBlockGroupMessage(int flag, BasicCallback callback) {
        if (flag == 1) {
            Context ctx = AppConfig.appContext;
            GroupRequest.blockGroupMessage(groupID, DeviceInfo2.getSessionUsername(), callback);
        } else {
            Context ctx = AppConfig.appContext;
            GroupRequest.unblockGroupMessage(groupID, DeviceInfo2.getSessionUsername(), callback);
        }

    }

    /**
     * -1 means not read yet; the value is read once from the group table and then served from the
     * field.
     */
    @Override
    public int isGroupBlocked() {
        if (-1 == isGroupBlocked) {
            isGroupBlocked = GroupTable.getIntColumn(groupID, STRINGS[9]);
        }
        return isGroupBlocked;
    }

    /**
     * flag 1 enables no-disturb and any other value disables it; the cached noDisturb field is
     * left as it is.
     */
    @Override
    public void setNoDisturb(int flag, BasicCallback callback) {
        if (1 == flag) {
            Context ctx = AppConfig.appContext;
            GroupRequest.enableNoDisturb(groupID, DeviceInfo2.getSessionUsername(), callback);
        } else {
            Context ctx = AppConfig.appContext;
            GroupRequest.disableNoDisturb(groupID, DeviceInfo2.getSessionUsername(), callback);
        }
    }

    /**
     * Same lazy read as isGroupBlocked, using -1 as the sentinel for a value not yet read from the
     * table.
     */
    @Override
    public int getNoDisturb() {
        if (-1 == noDisturb) {
            noDisturb = GroupTable.getIntColumn(groupID, STRINGS[19]);
        }
        return noDisturb;
    }


    /**
     * The type check runs before the session check, so a null or unknown type reports 871301 even
     * without a session.
     */
    @Override
    public void changeGroupType(GroupBasicInfo.Type type, BasicCallback callback) {
        if (null == type || type == GroupBasicInfo.Type.unknown) {
            BizUtils.sendCallback(callback, 871301, STRINGS[1]);
            return;
        }
        if (!BizUtils.checkSessionCallback(STRINGS[44], callback)) {
            return;
        }

        int targetType = type.getValue();
        Context ctx = AppConfig.appContext;
        GroupRequest.changeGroupType(groupID, targetType, BizUtils.getTime(), callback);
    }


    /**
     * The session check's tag depends on add; a null list reports 871301. The collected ids go to
     * the server unchanged, and the local member cache is not updated here.
     */
    private void addOrRemoveMembers(List<UserInfo> members, boolean add, BasicCallback callback) {
        if (!BizUtils.checkSessionCallback(add ? STRINGS[3] : STRINGS[0], callback)) {
            return;
        }

        if (!BizUtils.checkNotNull(STRINGS[2], new Object[]{members})) {
            BizUtils.sendCallback(callback, 871301, STRINGS[1]);
            return;
        }
        List<Long> uids = new ArrayList<Long>();
        for (final UserInfo u : members) {
            uids.add(u.getUserID());
        }
        if (add) {
            Context ctx = AppConfig.appContext;
            GroupRequest.addMembers(groupID, uids, BizUtils.getTime(), callback);
        } else {
            Context ctx = AppConfig.appContext;
            GroupRequest.removeMembers(groupID, uids, BizUtils.getTime(), callback);
        }
    }


    /**
     * Prints the raw ownerId field, so it shows -1 until getOwnerId or updateOwner has set it.
     */
    @Override
    public String toString() {
        return STRINGS[30] + _id +
                STRINGS[32] + groupID +
                STRINGS[29] + ownerId + '\'' +
                STRINGS[37] + groupName + '\'' +
                STRINGS[36] + groupDescription + '\'' +
                STRINGS[31] + groupLevel +
                STRINGS[38] + groupFlag +
                STRINGS[35] + maxMemberCount +
                STRINGS[34] + avatarMediaID +
                STRINGS[33] + getGroupType() +
                '}';
    }
}
