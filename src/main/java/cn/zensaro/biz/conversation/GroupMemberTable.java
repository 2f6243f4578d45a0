/*
 * Stores group member rows in one SQLite table per group, reached through ConversationStore. Most
 * operations first build the table name with getTableName and confirm it with tableExists, and
 * they return null, 0 or false when it is missing. Reads pass a Cursor to one of the read helpers,
 * which closes it and turns rows into IDs or GroupMemberEntry objects through cursorToMember.
 * Writes build ContentValues, and toContentValues is the shared row mapping. addMembers and
 * transferOwner run their steps inside ConversationStore.runInTransaction. Column names, SQL
 * fragments and log texts come from three string arrays that decode restores once at class load.
 */
package cn.zensaro.biz.conversation;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import cn.zensaro.biz.chatroom.GroupMemberEntry;
import cn.zensaro.biz.db.table.GroupMemberTableCreator;
import cn.zensaro.biz.util.BizUtils;
import cn.zensaro.biz.util.StringUtils;
import cn.zensaro.log.Logger2;
import cn.zensaro.storage.db.DbSession;
import cn.jpush.im.android.api.exceptions.JMessageException;
import cn.jpush.im.android.api.model.GroupMemberInfo;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/* 群成员信息表 Class  */
public final class GroupMemberTable {

	/**
	 * Shared strings, addressed by index from 0 to 30. Index 6 is the column read and written as
	 * the member ID, and index 9 is the log tag used by most warnings.
	 */
	private static final String[] STRINGS = decode(new int[] { 39, 60, 66, 89, 57 },
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"");

	/** 转让群主事务中使用的字符串常量 */
	private static final String[] TRANSFER_STRINGS = decode(new int[] { 29, 17, 83, 50, 23 },
			"", "", "", "");

	/** 批量写入群成员时使用的字符串常量 */
	private static final String[] INSERT_STRINGS = decode(new int[] { 75, 79, 30, 98, 42 },
			"", "");

	/** 还原加密的字符串常量: 每个字符按位置与密钥循环异或 */
	private static String[] decode(int[] key, String... encoded) {
		// The output array matches the input length, and each string is restored on its own.
		String[] result = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				// The key repeats across the string. With a five-entry key, character 7 uses
				// key[2] (7 % 5) and character 5 wraps back to key[0]. An empty input stays empty.
				chars[j] = (char) (chars[j] ^ key[j % key.length]);
			}
			// intern returns the pooled canonical instance of the restored text.
			result[i] = new String(chars).intern();
		}
		return result;
	}

	/** 某一个群所有群成员的用户 ID */
	public static Set<Long> getUserIds(long groupId) {
		// Returns null rather than an empty set when not ready or when the table is missing. A
		// group whose table has no rows gives an empty set instead.
		if (!BizUtils.isReady(STRINGS[17])) {
			return null;
		}
		
		String tableName = getTableName(groupId);
		if (!tableExists(tableName)) {
			Logger2.warn(STRINGS[9], STRINGS[18]);
			return null;

		}
		// readUserIds closes the cursor on every path.
		return readUserIds(ConversationStore
				.rawQuery(STRINGS[7] + tableName, null));
	}

	/** 获取群成员信息 */
	public static Map<Long, GroupMemberEntry> getMemberInfos(long groupId) {
		if (!BizUtils.isReady(STRINGS[14])) {
			return null;
		}

		String tableName = getTableName(groupId);
		if (tableExists(tableName)) {
			Cursor cursor = ConversationStore.query(tableName, null,
					null, null, null, null);
			// Returns an empty map, not null, when the table exists but has no rows.
			return readMembers(groupId, cursor);

		} else {
			Logger2.warn(STRINGS[9], STRINGS[13]);
		}
		
		return null;
	}

	/** 获取指定群成员信息 */
	public static GroupMemberEntry getMemberInfo(long groupId, long memberId) {
		if (!BizUtils.isReady(STRINGS[27])) {
			return null;
		}
		
		String tableName = getTableName(groupId);
		if (tableExists(tableName)) {
			// memberId is passed as a selection argument rather than concatenated into the SQL
			// text.
			Cursor cursor = ConversationStore.rawQuery(
					STRINGS[26] + tableName
							+ STRINGS[28],
					new String[] { String.valueOf(memberId) });

			return readFirstMember(groupId, cursor);

		} else {
			Logger2.warn(STRINGS[9], STRINGS[29]);
			return null;
		}
	}

	/** 获取群主的用户 ID */
	public static long getOwnerId(long groupId) {
		// 0 doubles as "no owner": it is returned when not ready, when the table is missing, or
		// when no row has the owner type.
		if (!BizUtils.isReady(STRINGS[8])) {
			return 0;
		}
		
		String tableName = getTableName(groupId);
		if (!tableExists(tableName)) {
			Logger2.warn(STRINGS[9], STRINGS[10]);
			return 0;
		}
		
		// The group_owner type value is bound as the only argument, and only the first matching
		// row's ID is used.
		return readFirstUserId(ConversationStore.rawQuery(new StringBuilder(STRINGS[7]).append(tableName).append(STRINGS[11]).toString(), new String[]{String
						.valueOf(GroupMemberInfo.Type.group_owner.getValue())}));
	}
	
	/** 从数据库游标中读取第一个用户 ID */
	private static long readFirstUserId(Cursor cursor) {
		long userId = 0;
		// A non-null but empty cursor is closed here, and the try/finally below closes it on every
		// other path.
		if (cursor == null || cursor.getCount() <= 0) {
			if (cursor != null)
				cursor.close();
			return 0;
		}

		try {
			if (cursor.moveToNext()) {
				userId = cursor.getLong(cursor
						.getColumnIndex(STRINGS[6]));
			}
		} finally {
			cursor.close();
		}

		return userId;
	}

	/** 从数据库游标中读取出群成员集合 */
	private static Map<Long, GroupMemberEntry> readMembers(long groupId,
			Cursor cursor) {
		Map<Long, GroupMemberEntry> members = new LinkedHashMap<Long, GroupMemberEntry>();

		if (cursor == null || cursor.getCount() <= 0) {
			if (cursor != null)
				cursor.close();
			return members;
		}

		try {
			while (cursor.moveToNext()) {
				GroupMemberEntry member = cursorToMember(groupId, cursor);

				// With a repeated member ID, the later row replaces the value, but the key keeps
				// its first position in the LinkedHashMap order.
				members.put(member.getMemberId(), member);
			}

		} finally {
			cursor.close();
		}

		return members;
	}

	/**
	 * 从数据库游标中读取第一个群成员
	 * 
	 * @param groupId
	 *            群组 ID
	 * @param cursor
	 *            数据库查询 Cursor
	 * @return 群成员
	 */
	private static GroupMemberEntry readFirstMember(long groupId, Cursor cursor) {
		GroupMemberEntry member = null;

		// Yields null when the query matched nothing.
		if (cursor == null || cursor.getCount() <= 0) {
			if (cursor != null)
				cursor.close();
			return member;
		}

		try {
			if (cursor.moveToNext()) {
				member = cursorToMember(groupId, cursor);
			}

		} finally {
			cursor.close();
		}

		return member;
	}

	/**
	 * 数据库游标中读取用户 ID 集合
	 * 
	 * @param cursor
	 *            数据库游标
	 * @return 用户 ID 集合
	 */
	private static Set<Long> readUserIds(Cursor cursor) {
		// LinkedHashSet keeps query order and drops repeated IDs.
		Set<Long> userIds = new LinkedHashSet<Long>();

		if (cursor == null || cursor.getCount() <= 0) {
			if (cursor != null)
				cursor.close();
			return userIds;
		}

		try {
			while (cursor.moveToNext()) {
				userIds.add(cursor
						.getLong(cursor
								.getColumnIndex(STRINGS[6])));
			}

		} finally {
			cursor.close();
		}

		return userIds;
	}

	/** 从数据库游标中读取出群成员信息 */
	private static GroupMemberEntry cursorToMember(long groupId, Cursor cursor) {
		// Every caller in this class passes a cursor already checked for null.
		if (cursor == null)
			return null;
		long memberId = cursor.getLong(cursor
				.getColumnIndex(STRINGS[6]));
		long nameVisibleTime = cursor.getLong(cursor
				.getColumnIndex(STRINGS[4]));

		GroupMemberEntry member = new GroupMemberEntry(memberId,
				nameVisibleTime);
		int type = cursor
				.getInt(cursor.getColumnIndex(STRINGS[2]));
		// Only a stored 1 counts as silenced, and any other integer reads as false.
		// toContentValues writes the boolean, which Android stores as 1 or 0.
		boolean isKeepSilence = cursor.getInt(cursor
				.getColumnIndex(STRINGS[3])) == 1;
		String nickName = cursor.getString(cursor
				.getColumnIndex(STRINGS[5]));

		member.setType(type);
		member.setKeepSilence(isKeepSilence);
		member.setNickName(nickName);
		member.setGroupId(groupId);

		return member;
	}

	/** 转化群组成员信息为数据库列值 */
	public static ContentValues toContentValues(GroupMemberEntry member) {
		// The group ID is not written because the table itself is per group. cursorToMember
		// restores it from its groupId argument.
		ContentValues cv = new ContentValues();
		cv.put(STRINGS[6], member.getMemberId());
		cv.put(STRINGS[2], member.getType());
		cv.put(STRINGS[3], member.isKeepSilence());
		cv.put(STRINGS[5], member.getNickName());
		cv.put(STRINGS[4], member.getNameVisibleTime());

		return cv;
	}

	/** 判断群成员表是否存在 */
	private static boolean tableExists(String tableName) {
		// An empty name is reported as missing without running a query.
		if (TextUtils.isEmpty(tableName)) {
			return false;
		}

		boolean exists = false;

		Cursor cursor = ConversationStore.rawQuery(STRINGS[19] + tableName + "", null);
		// Any returned row counts as the table existing.
		if (cursor != null && cursor.getCount() > 0) {
			exists = true;
		}

		if (cursor != null) {
			cursor.close();
		}

		return exists;
	}

	/**
	 * 更新特定用户的昵称信息
	 * 
	 * @param groupId
	 *            群组 ID
	 * @param memberId
	 *            用户 ID
	 * @param nickName
	 *            用户昵称
	 * @return 是否更新成功
	 */
	public static boolean updateNickName(long groupId, long memberId,
			String nickName) {
		String tableName = getTableName(groupId);

		if (!tableExists(tableName)) {
			Logger2.warn(STRINGS[9], STRINGS[20]);
			return false;
		}

		ContentValues cv = new ContentValues();
		cv.put(STRINGS[5], nickName);

		// The selection is built from the member-ID column by joinValues and bound to memberId.
		// The result is whatever ConversationStore.update reports.
		return ConversationStore.update(tableName, cv, StringUtils
				.joinValues(new String[] { STRINGS[6] }),
				new String[] { String.valueOf(memberId) });
	}

	/** 批量更新指定用户的群成员信息 */
	public static boolean updateMembers(long groupId,Collection<Long> userIds,ContentValues values){
		// A null or empty ID collection is rejected and logged as an error before the readiness
		// check runs.
		if (userIds == null || userIds.isEmpty()) {
			Logger2.e(STRINGS[9], STRINGS[23]);
			return false;
		}
		
		if (!BizUtils.isReady(STRINGS[25])) {
			return false;
		}
		
		String tableName = getTableName(groupId);
		if (!tableExists(tableName)) {
			Logger2.warn(STRINGS[9], STRINGS[24]);
			return false;
		}
		
		// joinIds embeds the IDs in the selection itself, so no selection arguments are passed.
		return ConversationStore.update(
				tableName, values
				, StringUtils.joinIds(STRINGS[6], userIds)
				, null);
	}
	/**
	 * 在事务中添加或更新群成员
	 * @param groupId 群组ID
	 * @param entryList 群成员信息列表 
	 */
	public static boolean addMembers(final long groupId,
			final Collection<GroupMemberEntry> entryList) {
		// insertMembers runs inside the transaction. A null list makes it return null, which the
		// line below turns into false.
		Boolean result = ConversationStore.runInTransaction(new ConversationStore.DbTransaction() {

			@Override
			public Object execInTransaction(DbSession db)
					throws JMessageException {
				return insertMembers(groupId, entryList);
			}
		});

		return result != null ? result.booleanValue() : false;
	}

	/** 批量写入群成员: 已存在则更新, 否则插入 */
	private static Boolean insertMembers(long groupId,
			Collection<GroupMemberEntry> entryList) throws JMessageException {
		if (entryList == null)
			return null;
		String tableName = getTableName(groupId);
		
		// 如果群成员表不存在且有成员需要写入, 先创建该表
		if (!tableExists(tableName) && !entryList.isEmpty()) {
			// The table is created only when there is something to write, so an empty list creates
			// nothing and still returns true.
			ConversationStore.execSql(GroupMemberTableCreator.createTableSql(tableName));
		}

		for (GroupMemberEntry member : entryList) {
			ContentValues cv = toContentValues(member);

			boolean exists = false;

			// 查询指定 Member 是否存在
			Cursor c = ConversationStore.query(tableName,
					new String[] { STRINGS[21] },
					StringUtils.joinValues(new String[]{STRINGS[6]}),
					new String[] { String.valueOf(member.getMemberId()) }, null, null);
			if (c != null && c.getCount() > 0) {
				// 如果存在, 则更新该 Member, 否则将 Member 插入 GroupMember 表
				exists = true;

				c.close();
				c = null;

			}

			// Covers a cursor that exists but has no rows, since the branch above already closed
			// and cleared a non-empty one.
			if (c != null) {
				c.close();
				c = null;
			}

			// 如果已存在指定 Member 群信息
			if (exists) {
				// A failed update throws JMessageException, which stops the loop so later members
				// in the list are not written.
				if (!ConversationStore.update(tableName, cv, StringUtils.joinValues(new String[]{INSERT_STRINGS[0]}),
								new String[] { String.valueOf(member.getMemberId()) })) {

					throw new JMessageException(INSERT_STRINGS[1]);

				}

			} else {

				long id = ConversationStore.insert(tableName, cv , 4);

				// A row ID of zero or less is treated as a failed insert and throws, like a failed
				// update.
				if (id <= 0) {

					throw new JMessageException(INSERT_STRINGS[1]);

				}
			}
		}

		return true;
	}
	
	/** 删除群成员表中指定用户的记录 */
	public static boolean removeMembers(long groupId,Collection<Long> userIds){
		String tableName = getTableName(groupId);
		if (tableExists(tableName)) {
			return ConversationStore.delete(tableName,
					StringUtils.joinIds(STRINGS[6], userIds), null);
		}

		Logger2.d(STRINGS[9], STRINGS[12]);
		return false;
	}
	/** 删除当前群组内所有群成员信息 */
	public static boolean clearMembers(long groupId) {
		String tableName = getTableName(groupId);
		if (tableExists(tableName)) {
			// A null where clause deletes every row but keeps the table, while dropTable removes
			// the table itself.
			return ConversationStore.delete(tableName, null, null);
		}

		Logger2.d(STRINGS[9], STRINGS[30]);
		return false;
	}
	
	/** 转让群主 */
	public static boolean transferOwner(final long groupId, final long oldOwnerId,
			final long newOwnerId) {
		// Promotes the new owner first and demotes the old one only if that promotion succeeded.
		// An oldOwnerId of 0 or less skips the demotion. success reflects the last update
		// attempted.
		Boolean result = ConversationStore.runInTransaction(new ConversationStore.DbTransaction() {

			@Override
			public Object execInTransaction(DbSession db)
					throws JMessageException {
				boolean success = false;

				String tableName = getTableName(groupId);
				if (tableExists(tableName)) {
					ContentValues cv = new ContentValues();

					// 更新群主
					cv.put(TRANSFER_STRINGS[3], GroupMemberInfo.Type.group_owner.getValue());
					if ((success = ConversationStore.update(tableName, cv,
							TRANSFER_STRINGS[2], new String[] { String
									.valueOf(newOwnerId) }))) {

						// The values are cleared so the demotion sets only the type column.
						cv.clear();
						cv.put(TRANSFER_STRINGS[3], GroupMemberInfo.Type.group_member
								.getValue());

						// 将原群主降级为普通群成员
						if (oldOwnerId > 0) {
							success = ConversationStore.update(tableName, cv,
									TRANSFER_STRINGS[2],
									new String[] { String
											.valueOf(oldOwnerId) });
						}
					}

				} else {
					Logger2.d(TRANSFER_STRINGS[0], TRANSFER_STRINGS[1]);
				}

				return success;
			}
		});

		// A null transaction result maps to false.
		return result != null ? result : false;
	}

	/** 读取群成员表首行的标志列, 大于 0 时返回 true */
	public static boolean isFlagged(long groupId) {
		String tableName = getTableName(groupId);
		if (tableExists(tableName)) {
			Cursor cursor = ConversationStore
					.rawQuery(STRINGS[1] + tableName,
							null);
			if (cursor != null && cursor.getCount() > 0) {
				try {
					if (cursor.moveToNext()) {
						int flag = cursor.getInt(cursor
								.getColumnIndex(STRINGS[0]));

						// Returning from inside try still runs finally, so the cursor is closed.
						// Only the first row is read.
						return flag > 0;
					}
				} finally {
					cursor.close();
				}
			} else if (cursor != null) {
				cursor.close();
			}
		}

		return false;
	}
	
	/** 读取群成员表首行的标志列, 等于 0 时返回 true */
	public static boolean isUnflagged(long groupId) {
		String tableName = getTableName(groupId);
		if (tableExists(tableName)) {
			// Differs from isFlagged by the appended fragment, and it is not its negation. A flag
			// of -1 makes both methods return false, as do a missing table and no rows.
			Cursor cursor = ConversationStore
					.rawQuery(STRINGS[1] + tableName
							+ STRINGS[16],
							null);
			if (cursor != null && cursor.getCount() > 0) {
				try {
					if (cursor.moveToNext()) {
						int flag = cursor.getInt(cursor
								.getColumnIndex(STRINGS[0]));

						return flag == 0;
					}
				} finally {
					cursor.close();
				}

			} else if (cursor != null) {
				cursor.close();
			}
		}

		return false;
	}

	/** 获取群成员表名称 */
	public static String getTableName(long groupId) {
		// Group 1024 gives the prefix followed by "1024", and a negative ID keeps its minus sign.
		return STRINGS[15] + groupId;
	}

	/** 删除群成员表 */
	public static void dropTable(long groupId) {
		String tableName = getTableName(groupId);

		// Does nothing when the table does not exist.
		if (tableExists(tableName)) {
			ConversationStore.execSql(
					STRINGS[22]
							+ tableName);
		}
	}
}
