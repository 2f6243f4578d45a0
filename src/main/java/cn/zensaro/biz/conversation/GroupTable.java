/*
 * Reads and writes group rows through ConversationStore, turning cursors into GroupInfoImpl
 * objects, ints or id lists, and turning a GroupInfoImpl into ContentValues for insert or update.
 * Most public methods return a default (null, 0, false, or a task holding false) when
 * BizUtils.checkInitialized fails; saveGroup instead falls into its insert branch. Single-group
 * writes that succeed go through notifyGroupChange, which pushes title, avatar and no-disturb
 * changes to ConversationManager and AppConfig, while the two bulk clears reset
 * ConversationManager in a continuation. Query text, column keys and log arguments all come from
 * the STRINGS table filled once by the static initializer, so its indices must stay aligned with
 * their uses.
 */
package cn.zensaro.biz.conversation;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import cn.zensaro.common.bolts.Continuation;
import cn.zensaro.common.bolts.Task;
import cn.zensaro.biz.AppConfig;
import cn.zensaro.biz.cache.ConversationManager;
import cn.zensaro.biz.chatroom.GroupInfoImpl;
import cn.zensaro.biz.util.BizUtils;
import cn.zensaro.biz.util.StringUtils;
import cn.zensaro.broadcast.FileUtils;
import cn.zensaro.log.Logger2;
import cn.jpush.im.android.api.enums.ConversationType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 封装了群组的基本操作
 */
public final class GroupTable {

    /**
     * Lookup table for the query text, column keys and log arguments used below; filled once by
     * the static initializer and afterwards only read by index.
     */
    private static final String[] STRINGS;

    // 解码混淆的字符串表
    static {
        // Holds 38 strings; slots are filled strictly in order, 0 through 37, as the stage counter
        // advances.
        String[] table = new String[38];
        String encoded = "";
        // stage starts at -1 so the first finished string takes the default branch and lands in
        // slot 0.
        int stage = -1;
        int slot = 0;
        // Each pass of the outer loop transforms the current encoded text and stores the result;
        // only the labelled break after the last slot ends it.
        decode: while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position;
            int decodeNow;
            // Input of length zero or one starts directly in the transform step; longer input
            // first passes the length check once, which then sets decodeNow.
            if (length <= 1) {
                position = 0;
                decodeNow = 1;
            } else {
                position = 0;
                decodeNow = 0;
            }
            while (true) {
                if (decodeNow != 0) {
                    int charIndex = position;
                    while (true) {
                        char ch = chars[position];
                        int keyIndex = charIndex % 5;
                        // Each character is XORed with one of five key values picked by its index
                        // modulo 5, so the key repeats every five characters; index 7, for
                        // example, uses the same key as index 2.
                        chars[position] = (char) (ch ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 86 : 23 : 123 : 44 : 126));
                        charIndex++;
                        // For non-empty input this breaks after a single character, and position
                        // jumps to charIndex, so each round handles exactly one character and the
                        // next round resumes at the following one.
                        if (length != 0) {
                            break;
                        }
                        position = length;
                    }
                    position = charIndex;
                    decodeNow = 0;
                    continue;
                }
                // Once every character has been XORed, the result is interned and stored in the
                // slot for the current stage.
                if (length <= position) {
                    String decoded = new String(chars).intern();
                    // Each numbered case stores into its slot and moves stage and slot one step
                    // ahead; stage 12, for example, fills slot 13 and sets slot to 14.
                    switch (stage) {
                        case 0:
                            table[slot] = decoded;
                            encoded = "";
                            stage = 1;
                            slot = 2;
                            break;
                        case 1:
                            table[slot] = decoded;
                            encoded = "";
                            stage = 2;
                            slot = 3;
                            break;
                        case 2:
                            table[slot] = decoded;
                            encoded = "";
                            stage = 3;
                            slot = 4;
                            break;
                        case 3:
                            table[slot] = decoded;
                            encoded = "";
                            stage = 4;
                            slot = 5;
                            break;
                        case 4:
                            table[slot] = decoded;
                            encoded = "";
                            stage = 5;
                            slot = 6;
                            break;
                        case 5:
                            table[slot] = decoded;
                            encoded = "";
                            stage = 6;
                            slot = 7;
                            break;
                        case 6:
                            table[slot] = decoded;
                            encoded = "";
                            stage = 7;
                            slot = 8;
                            break;
                        case 7:
                            table[slot] = decoded;
                            encoded = "";
                            stage = 8;
                            slot = 9;
                            break;
                        case 8:
                            table[slot] = decoded;
                            encoded = "";
                            stage = 9;
                            slot = 10;
                            break;
                        case 9:
                            table[slot] = decoded;
                            encoded = "";
                            stage = 10;
                            slot = 11;
                            break;
                        case 10:
                            table[slot] = decoded;
                            encoded = "";
                            stage = 11;
                            slot = 12;
                            break;
                        case 11:
                            table[slot] = decoded;
                            encoded = "";
                            stage = 12;
                            slot = 13;
                            break;
                        case 12:
                            table[slot] = decoded;
                            slot = 14;
                            encoded = "";
                            stage = 13;
                            break;
                        case 13:
                            table[slot] = decoded;
                            slot = 15;
                            stage = 14;
                            encoded = "";
                            break;
                        case 14:
                            table[slot] = decoded;
                            slot = 16;
                            stage = 15;
                            encoded = "";
                            break;
                        case 15:
                            table[slot] = decoded;
                            slot = 17;
                            stage = 16;
                            encoded = "";
                            break;
                        case 16:
                            table[slot] = decoded;
                            slot = 18;
                            stage = 17;
                            encoded = "";
                            break;
                        case 17:
                            table[slot] = decoded;
                            slot = 19;
                            stage = 18;
                            encoded = "";
                            break;
                        case 18:
                            table[slot] = decoded;
                            slot = 20;
                            stage = 19;
                            encoded = "";
                            break;
                        case 19:
                            table[slot] = decoded;
                            slot = 21;
                            stage = 20;
                            encoded = "";
                            break;
                        case 20:
                            table[slot] = decoded;
                            slot = 22;
                            stage = 21;
                            encoded = "";
                            break;
                        case 21:
                            table[slot] = decoded;
                            stage = 22;
                            encoded = "";
                            slot = 23;
                            break;
                        case 22:
                            table[slot] = decoded;
                            slot = 24;
                            encoded = "";
                            stage = 23;
                            break;
                        case 23:
                            table[slot] = decoded;
                            slot = 25;
                            stage = 24;
                            encoded = "";
                            break;
                        case 24:
                            table[slot] = decoded;
                            slot = 26;
                            stage = 25;
                            encoded = "";
                            break;
                        case 25:
                            table[slot] = decoded;
                            slot = 27;
                            stage = 26;
                            encoded = "";
                            break;
                        case 26:
                            table[slot] = decoded;
                            slot = 28;
                            stage = 27;
                            encoded = "";
                            break;
                        case 27:
                            table[slot] = decoded;
                            slot = 29;
                            stage = 28;
                            encoded = "";
                            break;
                        case 28:
                            table[slot] = decoded;
                            slot = 30;
                            stage = 29;
                            encoded = "";
                            break;
                        case 29:
                            table[slot] = decoded;
                            slot = 31;
                            stage = 30;
                            encoded = "";
                            break;
                        case 30:
                            table[slot] = decoded;
                            slot = 32;
                            stage = 31;
                            encoded = "";
                            break;
                        case 31:
                            table[slot] = decoded;
                            slot = 33;
                            stage = 32;
                            encoded = "";
                            break;
                        case 32:
                            table[slot] = decoded;
                            slot = 34;
                            stage = 33;
                            encoded = "";
                            break;
                        case 33:
                            table[slot] = decoded;
                            slot = 35;
                            stage = 34;
                            encoded = "";
                            break;
                        case 34:
                            table[slot] = decoded;
                            slot = 36;
                            stage = 35;
                            encoded = "";
                            break;
                        case 35:
                            table[slot] = decoded;
                            slot = 37;
                            stage = 36;
                            encoded = "";
                            break;
                        case 36:
                            table[slot] = decoded;
                            // STRINGS is assigned only here, after slot 37 is filled, so the final
                            // field never sees a partly filled table.
                            STRINGS = table;
                            break decode;
                        default:
                            table[slot] = decoded;
                            encoded = "";
                            stage = 0;
                            slot = 1;
                            break;
                    }
                    // Leaves the inner loop so the outer loop restarts with the next encoded text
                    // and a fresh character array.
                    break;
                }
                decodeNow = 1;
            }
        }
    }

    /**
     * 根据 groupId 获取对应群组实体
     *
     * @return 返回群组实体
     */
    public static GroupInfoImpl getGroup(long groupID) {
        // Returns null both when initialization fails and when no row matches, so callers cannot
        // tell the two apart.
        if (!BizUtils.checkInitialized(STRINGS[23])) {
            return null;
        }
        // groupID is bound as the only selection argument; readGroup takes ownership of the cursor
        // and closes it.
        Cursor cursor = ConversationStore.rawQuery(STRINGS[24], new String[]{String.valueOf(groupID)});
        return readGroup(cursor);
    }

    /**
     * 根据 groupId 获取群组最大成员数
     *
     * @param groupID 群组 ID
     * @return 群组最大成员数
     */
    public static int getMaxMemberCount(long groupID) {
        // 0 comes back here and also when no row exists, so a zero result is ambiguous between
        // these cases and a stored 0.
        if (!BizUtils.checkInitialized(STRINGS[0])) {
            return 0;
        }

        Cursor cursor = ConversationStore.rawQuery(STRINGS[1], new String[]{String.valueOf(groupID)});
        return readMaxMemberCount(cursor);
    }

    /**
     * Reads the STRINGS[13] column, the same key toContentValues writes the max member count
     * under; a null or empty cursor gives 0, and the cursor is closed on every path.
     */
    private static int readMaxMemberCount(Cursor cursor) {
        int maxMemberCount = 0;
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            return maxMemberCount;
        }
        try {

            // Only the first row counts; any extra rows are ignored.
            if (cursor.moveToNext()) {
                String groupMemberCount1 = STRINGS[13];
                maxMemberCount = cursor.getInt(cursor.getColumnIndex(groupMemberCount1));
            }

        } finally {
            cursor.close();
        }
        return maxMemberCount;
    }

    /**
     * 根据 groupID 获取群组指定整型字段的值
     *
     * @param groupID   群组 ID
     * @param fieldName 字段名
     * @return 字段值
     */
    public static int getIntColumn(long groupID, String fieldName) {
        // Same defaults as getMaxMemberCount, but for a column chosen by the caller.
        if (!BizUtils.checkInitialized(STRINGS[35])) {
            return 0;
        }

        // fieldName is placed into the query text itself rather than bound, and readIntColumn then
        // looks the result column up by the same name, so both uses must agree; groupID stays a
        // bound argument.
        Cursor cursor = ConversationStore.rawQuery(STRINGS[37] + fieldName + STRINGS[36],
                new String[]{String.valueOf(groupID)});
        return readIntColumn(cursor, fieldName);
    }

    /**
     * 根据 cursor 读取对应字段值
     *
     * @param cursor    cursor
     * @param fieldName 字段名
     * @return 字段值
     */
    private static int readIntColumn(Cursor cursor, String fieldName) {
        // A null or empty cursor gives 0, indistinguishable from a stored 0; the cursor is closed
        // on every path and only the first row is read.
        int val = 0;
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            return val;
        }
        try {

            if (cursor.moveToNext()) {
                val = cursor.getInt(cursor.getColumnIndex(fieldName));
            }

        } finally {
            cursor.close();
        }
        return val;
    }


    /**
     * Maps the first row to a GroupInfoImpl by STRINGS column keys; most of these keys are the
     * ones toContentValues writes, so the two methods must change together. A null or empty cursor
     * gives null, and the cursor is closed either way.
     */
    private static GroupInfoImpl readGroup(Cursor cursor) {
        GroupInfoImpl group = null;
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            return group;
        }

        try {

            if (cursor.moveToNext() && cursor != null) {
                group = new GroupInfoImpl();
                // The STRINGS[34] and STRINGS[33] columns are read here but never written by
                // toContentValues, so saveGroup does not set them.
                group.setId(cursor.getInt(cursor.getColumnIndex(STRINGS[34])));
                group.setGroupID(cursor.getLong(cursor.getColumnIndex(STRINGS[14])));
                group.setGroupOwner(cursor.getString(cursor.getColumnIndex(STRINGS[33])));
                group.setGroupName(cursor.getString(cursor.getColumnIndex(STRINGS[20])));
                group.setGroupDescription(cursor.getString(cursor.getColumnIndex(STRINGS[17])));
                group.setGroupLevel(cursor.getInt(cursor.getColumnIndex(STRINGS[16])));
                group.setGroupFlag(cursor.getInt(cursor.getColumnIndex(STRINGS[18])));
                group.setNoDisturb2(cursor.getInt(cursor.getColumnIndex(STRINGS[4])));
                group.setMaxMemberCount(cursor.getInt(cursor.getColumnIndex(STRINGS[13])));
                group.setGroupBlocked(cursor.getInt(cursor.getColumnIndex(STRINGS[19])));
                // The stored avatar value goes to setAvatarMediaID, while toContentValues writes
                // getAvatar under the same STRINGS[15] key.
                String path = cursor.getString(cursor.getColumnIndex(STRINGS[15]));
                group.setAvatarMediaID(path);
            }

        } finally {
            cursor.close();
        }
        return group;
    }

    /**
     * 更新指定 groupID 的群组信息
     *
     * @param groupID 群组 ID
     * @param values  要更新的信息集合
     * @return 是否更新成功
     */
    public static boolean updateGroup(long groupID, ContentValues values) {
        // Checks run in order, initialization then null values; neither failure touches the store.
        if (!BizUtils.checkInitialized(STRINGS[28])) {
            return false;
        }

        if (values == null) {
            Logger2.warn(STRINGS[8], STRINGS[29]);
            return false;
        }

        // groupID is bound to the STRINGS[30] selection; notification runs only when the store
        // reports success, so a failed write leaves ConversationManager and AppConfig untouched.
        boolean ret = ConversationStore.update(STRINGS[2], values, STRINGS[30],
                new String[]{String.valueOf(groupID)});
        if (ret) {
            notifyGroupChange(groupID, values);
        }
        return ret;
    }

    /**
     * Applies the same values to every id in a single store update. A null or empty id list
     * returns false before the initialization check, and the where clause comes from
     * StringUtils.joinIds over the STRINGS[14] column, so no selection arguments are passed. On
     * success each id is notified in iteration order, and a repeated id is notified once per
     * occurrence.
     */
    public static boolean updateGroups(Collection<Long> groupIDs, ContentValues values) {
        if (groupIDs == null || groupIDs.isEmpty()) {
            Logger2.debug(STRINGS[8], STRINGS[32]);
            return false;
        }

        if (!BizUtils.checkInitialized(STRINGS[31])) {
            return false;
        }


        boolean result = ConversationStore.update(STRINGS[2], values,
                StringUtils.joinIds(STRINGS[14], groupIDs), null);
        if (result) {
            for (long id : groupIDs) {
                notifyGroupChange(id, values);
            }
        }
        return result;
    }

    /**
     * Chooses follow-up actions by which keys the values contain. Because toContentValues always
     * puts the name and avatar keys, every saveGroup write reaches the name check and the avatar
     * update.
     */
    private static void notifyGroupChange(long id, ContentValues values) {
        // 修改了 Name
        if (values.containsKey(STRINGS[20]) && !TextUtils.isEmpty(values.getAsString(STRINGS[20]))) {
            // The title is refreshed only for a present, non-empty name; a null or empty name
            // leaves the conversation title unchanged.
            Logger2.info(STRINGS[8], STRINGS[25]);
            ConversationManager.getInstance().updateTitle(ConversationType.group, String.valueOf(id), "", values.getAsString(STRINGS[20]));
        }
        // 修改了 Avatar
        if (values.containsKey(STRINGS[15])) {
            // Runs whenever the key is present, even with a null value; only the last segment of
            // the stored value is kept and resolved under AppConfig.dataDir.
            ConversationManager.getInstance().updateAvatar(ConversationType.group, String.valueOf(id), "",
                    FileUtils.getDataFile(AppConfig.dataDir,
                            StringUtils.lastSegment(values.getAsString(STRINGS[15]))));
        }

        // 修改了 免打扰
        if (values.containsKey(STRINGS[4])) {
            // Only the key's presence matters here, not its value.
            AppConfig.onNoDisturbChanged();
        }
    }

    /**
     * 保存群组信息到数据库中，已存在时更新，否则插入
     *
     * @param group               要保存的群组信息实体
     * @param updateLocalDatabase 更新已存在的群组时是否写入免打扰字段
     * @param updateGroupBlocked  更新已存在的群组时是否写入屏蔽字段
     * @return 是否保存成功
     */
    public static boolean saveGroup(GroupInfoImpl group, boolean updateLocalDatabase,
                                    boolean updateGroupBlocked) {
        // A null group is rejected before any store access.
        if (group == null) {
            Logger2.warn(STRINGS[8], STRINGS[7]);
            return false;
        }

        long groupId = group.getGroupID();
        // The insert branch runs when initialization fails or when hasPositiveCount sees no
        // positive count for groupId; short-circuiting means the count query runs only after a
        // successful check.
        if (!BizUtils.checkInitialized(STRINGS[6]) || !hasPositiveCount(ConversationStore.rawQuery(
                STRINGS[10], new String[]{String.valueOf(groupId)}))) {

            // New rows always carry the no-disturb and blocked fields, whatever the two flags say.
            ContentValues values = toContentValues(group, true, true);
            // A result above 0 counts as success; any other value returns false without notifying.
            long ret = ConversationStore.insert(STRINGS[2], values, 4);
            if (ret > 0) {
                notifyGroupChange(group.getGroupID(), values);
            }

            return ret > 0;
        }

        if (group != null) {
            // Existing rows go through updateGroup, which repeats the initialization check and
            // notifies on success; the flags decide whether no-disturb and blocked are
            // overwritten, so passing false for both keeps the stored values of those two columns.
            return updateGroup(group.getGroupID(), toContentValues(group,
                    updateLocalDatabase, updateGroupBlocked));
        }
        Logger2.warn(STRINGS[8], STRINGS[9]);
        return false;
    }


    /**
     * 根据 groupInfo 创建对应的 ContentValues
     *
     * @param group               群组信息实体
     * @param updateNoDisturb     是否写入免打扰
     * @param updateNeedCheckList 是否写入群组屏蔽状态
     * @return ContentValues
     */
    private static ContentValues toContentValues(GroupInfoImpl group, boolean updateNoDisturb,
                                                 boolean updateNeedCheckList) {
        // Id, name, description, level, flag, max member count and avatar are written
        // unconditionally, so a null name or avatar on the group is stored as null.
        ContentValues values = new ContentValues();
        values.put(STRINGS[14], group.getGroupID());
        values.put(STRINGS[20], group.getGroupName());
        values.put(STRINGS[17], group.getGroupDescription());
        values.put(STRINGS[16], group.getGroupLevel());
        values.put(STRINGS[18], group.getGroupFlag());
        values.put(STRINGS[13], group.getMaxMemberCount());

        values.put(STRINGS[15], group.getAvatar());
        if (updateNoDisturb) {
            values.put(STRINGS[4], group.getNoDisturb());
        }
        if (updateNeedCheckList) {
            values.put(STRINGS[19], group.isGroupBlocked());
        }

        return values;
    }

    /**
     * 清除群组的免打扰设置
     */
    public static Task<Boolean> clearNoDisturb() {
        // An uninitialized state still yields a task, holding false, so callers always have
        // something to chain on.
        if (!BizUtils.checkInitialized(STRINGS[5])) {
            return Task.forResult(false);
        }

        // Sets the no-disturb column to 0 for the rows matched by STRINGS[3], with no selection
        // arguments.
        ContentValues updateValues = new ContentValues();
        updateValues.put(STRINGS[4], 0);

        String affectedTables = STRINGS[2];
        return ConversationStore.updateAsync(affectedTables, updateValues, STRINGS[3], null)
                .c(new Continuation<Boolean, Boolean>() {
                    @Override
                    public Boolean then(Task<Boolean> task) throws Exception {
                        boolean result = task.getResult();
                        // Unlike updateGroup, this path skips notifyGroupChange;
                        // ConversationManager.resetNoDisturb runs only after a successful update,
                        // and the same boolean becomes the chained task's result.
                        if (result) {
                            ConversationManager.getInstance().resetNoDisturb();
                        }
                        return result;
                    }
                });
    }

    /**
     * Mirrors clearNoDisturb for the blocked column: sets it to 0 for rows matched by STRINGS[26]
     * and calls ConversationManager.resetBlocked only after a successful update; an uninitialized
     * state gives a task holding false.
     */
    public static Task<Boolean> clearBlocked() {
        if (!BizUtils.checkInitialized(STRINGS[27])) {
            return Task.forResult(false);
        }

        ContentValues values = new ContentValues();
        values.put(STRINGS[19], 0);
        String affectedTables = STRINGS[2];
        return ConversationStore.updateAsync(affectedTables, values, STRINGS[26], null)
                .c(new Continuation<Boolean, Boolean>() {
                    @Override
                    public Boolean then(Task<Boolean> task) throws Exception {
                        boolean result = task.getResult();
                        if (result) {
                            ConversationManager.getInstance().resetBlocked();
                        }
                        return result;
                    }
                });
    }

    /**
     * 获取全部群组 ID 列表
     *
     * @return 群组 ID 列表
     */
    public static List<Long> getGroupIds() {
        // Returns null rather than an empty list when uninitialized, and readGroupIds does the
        // same when the query has no rows, so callers must check for null.
        if (!BizUtils.checkInitialized(STRINGS[11])) {
            return null;
        }
        Cursor cursor = ConversationStore.rawQuery(STRINGS[12], null);
        return readGroupIds(cursor);
    }

    /**
     * Collects the STRINGS[14] column from every row in cursor order; the list is created only
     * once rows exist, and the cursor is closed on every path.
     */
    private static List<Long> readGroupIds(Cursor cursor) {
        List<Long> result = null;
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            return result;
        }

        try {
            result = new ArrayList<Long>();

            while (cursor.moveToNext()) {
                result.add(cursor.getLong(cursor.getColumnIndex(STRINGS[14])));
            }

        } finally {
            cursor.close();
        }

        return result;
    }

    /**
     * Decides for saveGroup between insert and update. It walks all rows but keeps only the last
     * STRINGS[22] value, so rows holding 2 then 0 give false, and a null or empty cursor also
     * gives false. The value is logged before returning on both paths.
     */
    private static boolean hasPositiveCount(Cursor cursor) {
        int value = 0;
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            Logger2.debug(STRINGS[8], STRINGS[21] + value);
            return value > 0;
        }

        try {

            while (cursor.moveToNext()) {
                value = cursor.getInt(cursor.getColumnIndex(STRINGS[22]));
            }

        } finally {
            cursor.close();
        }
        Logger2.debug(STRINGS[8], STRINGS[21] + value);
        return value > 0;
    }


}
