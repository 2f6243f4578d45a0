/*
 * Gathers contact and group flag changes from sync items into in-memory id sets in applyEvents,
 * then in syncAll refreshes the affected users and groups and writes the changes to local storage.
 * applyEvents must run before syncAll, because syncAll reads the sets, contactInfoMap and syncType
 * that applyEvents fills. When the inherited singleSync flag is set, applyEvents only parses a
 * sync type from the app key, and syncAll starts one list task for that type. Unless no user or
 * group id was touched, syncAll ends by recording the sync items in GroupMemberCache under key 0.
 */
package cn.zensaro.biz.push.handler;

import android.content.ContentValues;

import cn.jiguang.api.JCoreInterface;
import cn.zensaro.biz.QPPControl;
import cn.zensaro.biz.cache.GroupMemberCache;
import cn.zensaro.biz.cache.UserInfoManager;
import cn.zensaro.biz.conversation.GroupTable;
import cn.zensaro.biz.httptask.task.GetBlackListTask;
import cn.zensaro.biz.httptask.task.GetBlockedGroupsTask;
import cn.zensaro.biz.httptask.task.GetFriendListTask;
import cn.zensaro.biz.httptask.task.GetGroupInfoListTask;
import cn.zensaro.biz.httptask.task.GetGroupInfoListTaskMng;
import cn.zensaro.biz.httptask.task.GetNoDisturbListTask;
import cn.zensaro.biz.httptask.task.JsonModels;
import cn.zensaro.biz.push.protocol.MessageProto;
import cn.zensaro.biz.util.AsyncCallbacks;
import cn.zensaro.biz.util.BizUtils;
import cn.zensaro.broadcast.JsonUtils;
import cn.zensaro.log.Logger2;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ContactListSync extends PushTask {

    // XOR key of the encoded string constants
    private static final int[] STRING_KEY = {22, 57, 27, 28, 69};
    /**
     * Filled once by the static block; its entries serve as log fragments and as the ContentValues
     * column keys in syncAll.
     */
    private static final String[] STRINGS = new String[20];
    private static final String TAG = ContactListSync.class.getSimpleName();
    /**
     * friendUids and blackListUids stay disjoint, because updateUidSets removes a uid from one set
     * whenever it adds it to the other, so the last event seen for a uid decides its set.
     */
    private final Set<Long> friendUids = new LinkedHashSet<Long>();
    private final Set<Long> blackListUids = new LinkedHashSet<Long>();
    /**
     * Contact info parsed from extra-7 items, merged field by field and dropped again for uids
     * removed by an extra-6 item.
     */
    private final Map<Long, JsonModels.ContactInfoEntity> contactInfoMap = new HashMap<Long, JsonModels.ContactInfoEntity>();
    /**
     * Set by each processed item's type, or by the app key in single-sync mode; it picks the
     * branch in syncAll and in both result callbacks.
     */
    private int syncType; //用于收到通知后同步拉取服务器数据使用

    /**
     * Group-side pair, kept disjoint the same way; their union is the group id list fetched in
     * syncAll.
     */
    private final Set<Long> unflaggedUids = new LinkedHashSet<Long>();
    private final Set<Long> flaggedUids = new LinkedHashSet<Long>();

    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i]);
        }
    }

    /**
     * XORs each char with STRING_KEY cycled by index, so char 6 uses STRING_KEY[1] (6 % 5), and
     * interns the result.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ STRING_KEY[i % STRING_KEY.length]);
        }
        return new String(chars).intern();
    }

    /**
     * isSpecialMember picks the user pair, otherwise the group pair; isAdd moves the uids into
     * blackListUids or flaggedUids, otherwise into friendUids or unflaggedUids. Example: uid 5
     * added and then removed ends up in friendUids only.
     */
    private void updateUidSets(boolean isSpecialMember, boolean isAdd,List<Long> uids){
        if (isSpecialMember && isAdd){
            friendUids.removeAll(uids);
            blackListUids.addAll(uids);
        } else if (isSpecialMember) {
            friendUids.addAll(uids);
            blackListUids.removeAll(uids);
        } else if (isAdd) {
            unflaggedUids.removeAll(uids);
            flaggedUids.addAll(uids);
        } else {
            unflaggedUids.addAll(uids);
            flaggedUids.removeAll(uids);
        }
    }

    /**
     * Inclusive range, so 100 and 103 are true while 99 and 104 are false.
     */
    static boolean isContactEventType(int type) {
        return (type >= 100
                && type <= 103);
    }

    /**
     * Only 103 gives false, so for extra 1 and 2 a type-103 item updates the group sets and any
     * other type updates the user sets.
     */
    private static boolean isNotBlockedGroupType(int type) {
        return 103 != type;
    }

    @Override
    protected final void applyEvents(String appKey, List<MessageProto.SyncItem> syncItems, int syncType) {
        // Single-sync mode only records a sync type for syncAll and skips the item loop.
        if(singleSync){
            Logger2.debug(TAG, STRINGS[1]);
            if (appKey != null){
                try{
                    String[] parts = appKey.split("");
                    // Only NumberFormatException is caught; on it syncType keeps its previous
                    // value.
                    this.syncType = Integer.parseInt(parts[1]);
                }catch(NumberFormatException e){
                    Logger2.error(TAG, STRINGS[7]);
                }
            }
            return ;
        }
        // Sorts a copy, so the caller's list keeps its order, ascending by cTime so that later
        // events override earlier ones in the sets.
        List<MessageProto.SyncItem> items = new ArrayList<MessageProto.SyncItem>(syncItems);
        Collections.sort(items, new Comparator<MessageProto.SyncItem>() {
            @Override
            public int compare(MessageProto.SyncItem a, MessageProto.SyncItem b) {
                return Long.compare(a.getCTime(), b.getCTime());
            }
        });
        for (MessageProto.SyncItem item : items) {
            // Items sent by the current user are skipped.
            if (JCoreInterface.getUid() == item.getFromUid()) {
                //过滤push
                Logger2.verbose(TAG, STRINGS[12]);
                continue;
            }
            Logger2.debug(TAG, STRINGS[15] + item.getEventId() + STRINGS[5] + item.getCTime() + STRINGS[9] + item.getType()
                    + STRINGS[8] + item.getExtra() + STRINGS[2] + item.getDesc().toStringUtf8() + STRINGS[14] + item.getToUidList());
            List<Long> toUidList = item.getToUidList();
            // Overwritten for every item, so the type of the latest kept item decides what syncAll
            // writes.
            this.syncType = item.getType();
            switch (item.getExtra()) {
                case 1:
                    updateUidSets(isNotBlockedGroupType(this.syncType),true,toUidList);
                    break;
                case 2:
                    updateUidSets(isNotBlockedGroupType(this.syncType),false,toUidList);
                    break;
                case 5:
                case 31:
                    updateUidSets(true,true,toUidList);
                    break;
                case 6:
                    updateUidSets(true,false,toUidList);
                    for (Long removedUid : toUidList) {
                        contactInfoMap.remove(removedUid);
                    }
                    break;
                case 7: {
                    updateUidSets(true,true,toUidList);
                    //若contactInfoMap有从pkt中读取的contact信息，则更新之
                    long uid = toUidList.get(0);
                    JsonModels.ContactInfoEntity newContactInfo = JsonUtils.fromJsonExposed(item.getDesc().toStringUtf8(), JsonModels.ContactInfoEntity.class);
                    JsonModels.ContactInfoEntity oldContactInfo = contactInfoMap.get(uid);
                    // Only non-null memo fields overwrite, so a partial update keeps earlier
                    // values; with no prior entry the parsed object is stored as is.
                    if (oldContactInfo != null) {
                        if (newContactInfo.memo_name != null)
                            oldContactInfo.memo_name = newContactInfo.memo_name;
                        if (newContactInfo.memo_others != null)
                            oldContactInfo.memo_others = newContactInfo.memo_others;
                    } else
                        contactInfoMap.put(uid, newContactInfo);
                    break;
                }
                case 32:
                    updateUidSets(true,false,toUidList);
                    break;
                case 33:
                    updateUidSets(false,true,toUidList);
                    break;
                case 34:
                    updateUidSets(false,false,toUidList);
                    break;
                case 35:
                    // Extra 35 and 36 change only the global device-info flag and touch no set.
                    QPPControl.setDeviceInfoFlag(1);
                    break;
                case 36:
                    QPPControl.setDeviceInfoFlag(0);
                    break;
                default:
                    break;
            }
        }

        // Logs the syncType argument next to the field value chosen by the loop.
        Logger2.debug(TAG, STRINGS[13] + syncType + STRINGS[0] + this.syncType + STRINGS[4] + blackListUids + STRINGS[3]
                + friendUids + STRINGS[10] + flaggedUids + STRINGS[11] + unflaggedUids + STRINGS[6]);
    }

    @Override
    protected final void syncAll(List<MessageProto.SyncItem> syncItems, final BasicCallback callback) {
        // One list task per sync type; the callback reports 0 at once and does not wait for the
        // task.
        if(singleSync){
            Logger2.debug(TAG, STRINGS[17] + this.syncType);
            switch (this.syncType){
                case 100:
                    (new GetFriendListTask(null, false)).execute();
                    break;
                case 101:
                    (new GetBlackListTask(null, false)).execute();
                    break;
                case 102:
                    (new GetNoDisturbListTask(false)).execute();
                    break;
                case 103:
                    (new GetBlockedGroupsTask(null, false)).execute();
                    break;
                default:
                    break;
            }
            BizUtils.sendCallback(callback, 0, STRINGS[16]);
        }else {
            // Each pair is merged into a single request list; the sets themselves stay apart for
            // the flag writes.
            List<Long> uids = new ArrayList<Long>(blackListUids);
            uids.addAll(friendUids);
            List<Long> groupIds = new ArrayList<Long>(flaggedUids);
            groupIds.addAll(unflaggedUids);

            // With nothing touched, success is reported without any request, and this return also
            // skips the GroupMemberCache update at the end.
            if(uids.isEmpty() && groupIds.isEmpty()){
                BizUtils.sendCallback(callback, 0, STRINGS[16]);
                return;
            }
            // Both requests may run: the last success, or the first failure, applies and calls back once.
            final AtomicInteger remaining = new AtomicInteger(uids.isEmpty() || groupIds.isEmpty() ? 1 : 2);
            final AtomicBoolean called = new AtomicBoolean();

            if(!uids.isEmpty()) {
                AsyncCallbacks.syncUserInfos(uids, new AsyncCallbacks.ListCallback() {
                    @Override
                    public final void gotResult(int responseCode, String responseMessage, List<String> userNames) {
                        // A success only decrements; a failure goes straight to the called check.
                        // With count 2, the first success drops it to 1 and returns, and the
                        // second drops it to 0, sets called and applies. If one request fails
                        // first, it sets called and reports its error, so the other request can no
                        // longer apply.
                        if (responseCode == 0 && remaining.decrementAndGet() > 0 || called.getAndSet(true)) return;
                        if(responseCode == 0){
                            ContentValues values = new ContentValues();
                            // This is the syncType field, read when the callback runs.
                            switch (syncType){
                                case 100:
                                    //更新 contactInfoMap
                                    UserInfoManager.getInstance().updateContactInfos(contactInfoMap);
                                    UserInfoManager.getInstance().clearNotes(friendUids);
                                    break;
                                case 101:
                                    //更新 黑名单 状态
                                    UserInfoManager.getInstance().updateUsersFlag(blackListUids,true);
                                    UserInfoManager.getInstance().updateUsersFlag(friendUids,false);
                                    break;
                                case 102:
                                    //更新 免打扰flag状态
                                    UserInfoManager.getInstance().updateMutedFlags(blackListUids,true);
                                    UserInfoManager.getInstance().updateMutedFlags(friendUids,false);

                                    // One ContentValues is reused: the second put replaces the
                                    // value, so the flagged groups are written with 1 and the
                                    // unflagged groups with 0.
                                    values.put(STRINGS[18],1);
                                    GroupTable.updateGroups(flaggedUids, values);
                                    values.put(STRINGS[18],0);
                                    GroupTable.updateGroups(unflaggedUids, values);
                                    break;
                                case 103:
                                    values.put(STRINGS[19],1);
                                    GroupTable.updateGroups(flaggedUids, values);
                                    values.put(STRINGS[19],0);
                                    GroupTable.updateGroups(unflaggedUids, values);
                                    break;
                                default:
                                    break;
                            }
                        }
                        BizUtils.sendCallback(callback, responseCode, responseMessage);
                    }
                });
            }
            if(!groupIds.isEmpty()) {
                // LinkedHashMap keeps the group ids in list order; each entry starts with a null
                // second argument.
                Map<Long, GetGroupInfoListTaskMng.GroupEntity> groupInfos = new LinkedHashMap<Long, GetGroupInfoListTaskMng.GroupEntity>();
                for (Long groupId : groupIds) {
                    GetGroupInfoListTaskMng.GroupEntity group = new GetGroupInfoListTaskMng.GroupEntity(groupId,null);
                    groupInfos.put(groupId, group);
                }
                (new GetGroupInfoListTask(QPPControl.getAppKey(), groupInfos, new GetGroupInfoListTask.GetGroupInfoInBatchCallback() {
                    @Override
                    public final void gotResult(int responseCode, String responseMessage, Map<Long, GetGroupInfoListTaskMng.GroupEntity> groupInfos) {
                        // Same gate as the user callback, so whichever request finishes last
                        // applies the writes.
                        if (responseCode == 0 && remaining.decrementAndGet() > 0 || called.getAndSet(true)) return;
                        if (responseCode == 0) {
                            ContentValues values = new ContentValues();
                            switch (syncType) {
                                case 100:
                                    //更新 contactInfoMap
                                    UserInfoManager.getInstance().updateContactInfos(contactInfoMap);
                                    UserInfoManager.getInstance().clearNotes(friendUids);
                                    break;
                                case 101:
                                    //更新 黑名单 状态
                                    UserInfoManager.getInstance().updateUsersFlag(blackListUids,true);
                                    UserInfoManager.getInstance().updateUsersFlag(friendUids,false);
                                    break;
                                case 102:
                                    //更新 免打扰flag状态
                                    UserInfoManager.getInstance().updateMutedFlags(blackListUids,true);
                                    UserInfoManager.getInstance().updateMutedFlags(friendUids,false);

                                    values.put(STRINGS[18],1);
                                    GroupTable.updateGroups(flaggedUids, values);
                                    values.put(STRINGS[18],0);
                                    GroupTable.updateGroups(unflaggedUids, values);
                                    break;
                                case 103:
                                    values.put(STRINGS[19],1);
                                    GroupTable.updateGroups(flaggedUids, values);
                                    values.put(STRINGS[19],0);
                                    GroupTable.updateGroups(unflaggedUids, values);
                                    break;
                                default:
                                    break;
                            }
                        }
                        // Called only by the callback that passed the gate, with its own code and
                        // message.
                        BizUtils.sendCallback(callback, responseCode, responseMessage);
                    }
                }, false)).execute();
            }
        }

        //联系人同步完毕 立即更新数据已同步标志与时间
        GroupMemberCache.getInstance().updateMembers(0L, syncItems);
    }
}
