/*
 * Stores user rows in a local table through ConversationStore, converting between UserEntity
 * objects and ContentValues. Writes come in blocking forms (upsertUser, and saveUsers, which runs
 * upsertUser inside one transaction) and task-based forms (updateUser, updateUsers, saveUser,
 * insertUserAsync, updateUserAsync). After a successful write, syncConversation pushes the new
 * title, avatar and fields into ConversationManager and fires AsyncCallbacks. Read helpers take a
 * Cursor, read the first row, the last row or all rows, and close the cursor in a finally block.
 * Many entry points first check BizUtils.isReady and return false, null or 0 when it fails.
 */
package cn.zensaro.biz.conversation;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.zensaro.biz.AppConfig;
import cn.zensaro.biz.cache.ConversationManager;
import cn.zensaro.biz.cache.UserInfoManager;
import cn.zensaro.biz.chatroom.UserEntity;
import cn.zensaro.biz.util.AsyncCallbacks;
import cn.zensaro.biz.util.BizUtils;
import cn.zensaro.biz.util.StringUtils;
import cn.zensaro.log.Logger2;
import cn.zensaro.common.task.Continuation;
import cn.zensaro.common.task.Task;
import cn.zensaro.storage.db.DbSession;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.exceptions.JMessageException;
import cn.jpush.im.android.api.model.UserInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class UserTable {

	/**
	 * Builds the column map for a user row. The thirteen base fields are always put. The three
	 * flags decide whether the blacklist value, the no-disturb value and the
	 * friend/note-name/note-text trio are included, so an update built with a flag false leaves
	 * those stored columns as they were. Inserts pass true for all three so every column is set.
	 * The friend flag is stored as 1 or 0, which readUser turns back into a boolean with == 1.
	 */
	static ContentValues toContentValues(UserEntity user, boolean black, boolean noDisturb, boolean notePack) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(stringTable[1], user.getUserID());
		contentValues.put(stringTable[3], user.getUserName());
		contentValues.put(stringTable[22], user.getNickname());
		contentValues.put(stringTable[15], user.getSignature());
		contentValues.put(stringTable[14], user.getGenderString());
		contentValues.put(stringTable[16], user.getProfileField());
		contentValues.put(stringTable[23], user.getRegion());
		contentValues.put(stringTable[17],user.getAvatar());
		contentValues.put(stringTable[4], user.getAppKey());
		contentValues.put(stringTable[19],user.getStar());
		contentValues.put(stringTable[18], user.getAddress());
		contentValues.put(stringTable[11], user.getmTime());
		contentValues.put(stringTable[13], user.getExtraField());
		if (black) {
			contentValues.put(stringTable[12],user.getBlacklist());
		}
		if (noDisturb) {
			contentValues.put(stringTable[10],user.getNoDisturb());
		}
		if (notePack) {
			contentValues.put(stringTable[21],user.isFriend()?1:0);
			contentValues.put(stringTable[20],user.getNotename());
			contentValues.put(stringTable[9],user.getNoteText());
		}
		return contentValues;
	}

	/**
	 * Updates the row whose id column equals userId, then reloads the user from UserInfoManager
	 * and passes the same values to syncConversation. The conversation therefore sees only the
	 * columns this call wrote. If the manager has no entry, syncConversation gets null and returns
	 * at once. When the readiness check fails, the result is an already-completed false task.
	 */
	public static Task<Boolean> updateUser(final ContentValues values, final long userId) {
		if (!BizUtils.isReady(stringTable[2])) {
			return Task.forResult(false);
		}
		return ConversationStore.updateAsync(
				stringTable[0],
				values, StringUtils.buildSelection(new String[]{stringTable[1]}),
				new String[]{String.valueOf(userId)})
				.continueWith(new Continuation<Boolean, Boolean>() {
					@Override
					public Boolean then(Task<Boolean> task)
							throws Exception {
						boolean result = task.getResult();
						if (result) {
							UserEntity userEntity = UserInfoManager.getInstance().getUser(userId);
							syncConversation(userEntity, values);
						}
						return result;
					}
				});
	}

	/**
	 * Logs and returns false for a null user; otherwise it derives the gender before anything is
	 * read. It runs a query on user name plus app key, built from the prefix stringTable[5], and
	 * passes the result through LogSaveFailure and then UserSaveStep bound to this user.
	 */
	public static Task<Boolean> saveUser(final UserEntity user) {
		if (null == user) {
			Logger2.error(stringTable[6],stringTable[8]);
			return Task.forResult(false);
		}

		applyGender(user);
		final String userName = user.getUserName();
		final String appKey = user.getAppKey();
		Task<Boolean> ret = null;;
		{
			if (!BizUtils.isReady(stringTable[7])) {
				ret = Task.forResult(false);
			} else {
				ret = ConversationStore.rawQueryAsync(
						new StringBuilder(stringTable[5])
								.append(StringUtils.buildSelection(new String[]{stringTable[3], stringTable[4]})).toString(),
						new String[]{userName, appKey}).continueWith(new LogSaveFailure());
			}
		}
		// Both branches reach UserSaveStep, including the already-completed false task from the
		// not-ready path.
		return ret.continueWithTask(new UserSaveStep(user));
	}

	/**
	 * Writes all ids with a single UPDATE using an IN clause, then syncs each id separately with
	 * the same values. For example, ids {5, 9} give one update and two syncConversation calls. A
	 * null or empty collection returns false before any SQL is built.
	 */
	public static Task<Boolean> updateUsers(final Collection<Long> userIds, final ContentValues values) {
		if (!BizUtils.isReady(stringTable[2]) || null == userIds || userIds.isEmpty()) {
			return Task.forResult(false);
		}
		String ownString = StringUtils.buildInSelection(stringTable[1], userIds);
		return ConversationStore.updateAsync(stringTable[0],
				values, ownString, null)
				.continueWith(new Continuation<Boolean, Boolean>() {
					@Override
					public Boolean then(Task<Boolean> task)
							throws Exception {
						if (task.getResult()) {
							for (Long userId : userIds) {
								UserEntity userEntity = UserInfoManager.getInstance().getUser(userId);
								syncConversation(userEntity, values);
							}
						}
						return task.getResult();
					}
				});
	}

	/**
	 * Runs upsertUser for every user inside one ConversationStore transaction, and the individual
	 * upsert results are ignored. The flags are passed in order: noteText becomes
	 * conversationNotify, and uniqueColumn, uniqueColumn2 and uniqueColumn3 become blacklist,
	 * noDisturb and notePack.
	 */
	public static Task<Void> saveUsers(final List<UserEntity> users, final boolean noteText,
			final boolean uniqueColumn, final boolean uniqueColumn2, final boolean uniqueColumn3) {
		return ConversationStore.runInTransaction(new ConversationStore.DbTransaction<Void>() {
			// Holds the tag and messages for the two debug lines around the loop, built once when
			// this anonymous class is initialized.
			private static final String[] strings;

			static {
				// decodes the obfuscated strings with a five-step xor key; the first char is touched even for an empty entry
				String[] encoded = new String[]{"", "", ""};
				strings = new String[encoded.length];
				for (int i = 0; i < encoded.length; i++) {
					char[] chars = encoded[i].toCharArray();
					int index = 0;
					do {
						int step = index % 5;
						chars[index] = (char) (chars[index] ^ (step == 0 ? 21 : step == 1 ? 45 : step == 2 ? 68 : step == 3 ? 87 : 106));
						index++;
					} while (index < chars.length);
					strings[i] = new String(chars).intern();
				}
			}

			@Override
			public Void execInTransaction(DbSession paramDbSession)
					throws JMessageException {
				Logger2.debug(strings[1], strings[2]);
				for (UserEntity user : users) {
					upsertUser(user, noteText, uniqueColumn, uniqueColumn2, uniqueColumn3);
				}
				Logger2.debug(strings[1], strings[0]);

				return null;
			}
		});
	}

	/**
	 * Looks up one user by id. readLastUser keeps the last row, so if several rows share the id,
	 * the final one wins. Returns null when the readiness check fails or no row matches.
	 */
	public static UserEntity getUserById(long userId) {
		String selection = StringUtils.buildSelection(new String[]{stringTable[1]});
		String originalUian_id = String.valueOf(userId);
		String[] selectionValues = new String[]{
				originalUian_id
		};
		if (!BizUtils.isReady(stringTable[7])) {
			return null;
		}
		Cursor cursor = ConversationStore.query(
				stringTable[0], null, selection, selectionValues,
				null, null);
		return readLastUser(cursor);
	}

	/**
	 * Runs a query with the fixed selection stringTable[27] and returns the rows as UserEntity
	 * objects in a List<UserInfo>. The list is empty when nothing matches; null comes back only
	 * when the readiness check fails.
	 */
	public static List<UserInfo> getAllUsers() {
		if (!BizUtils.isReady(stringTable[26])) {
			return null;
		}
		Cursor cursor = ConversationStore.query(
				stringTable[0], null, stringTable[27],
				null, null, null);
		return readUserList(cursor);
	}

	/**
	 * Fills the caller's map in place: its keys are the ids to load, and each row found replaces
	 * the value under that row's id. Ids without a stored row keep their existing values. For
	 * example, map {3→a, 7→b} with only row 7 stored ends as {3→a, 7→fresh entity}.
	 */
	public static void loadUsers(final Map<Long, UserEntity> userMap) {
		String previousOf = null;
		if (!BizUtils.isReady(stringTable[28])) {
			return;
		}
		final Set<Long> userIds = userMap.keySet();
		String ownString = StringUtils.buildInSelection(stringTable[1], userIds);
		// An empty IN clause leaves previousOf null, so the method logs and returns without
		// running a query.
		if (!TextUtils.isEmpty(ownString)) {
			previousOf = new StringBuilder(stringTable[29]).append(ownString).toString();
		} else {
			Logger2.debug(stringTable[6], stringTable[31]);
		}
		if (null == previousOf) {
			Logger2.info(stringTable[6], stringTable[30]);
			return;
		}

		// The ids are already embedded in the SQL text, so no bind arguments are passed.
		Cursor cursor = ConversationStore.rawQuery(previousOf, null);
		try {
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					UserEntity user = readUser(cursor);
					userMap.put(user.getUserID(), user);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		userMap.values();
	}

	/**
	 * Checks whether a row exists by reading a count column for the user name plus app key. If it
	 * exists, the row is updated with flag-limited values and synced only when conversationNotify
	 * is set. If not, a full row is inserted with CONFLICT_IGNORE and always synced when the
	 * insert succeeds. Returns true when the update succeeds or the new row id is positive; a null
	 * user is logged and gives false.
	 */
	public static boolean upsertUser(UserEntity userInfo, boolean conversationNotify,
			boolean blacklist, boolean noDisturb, boolean notePack) {
		boolean update = false;
		if (null != userInfo) {
			applyGender(userInfo);
			final String userName = userInfo.getUserName();
			final String appKey = userInfo.getAppKey();
			boolean done = false;
			if (!BizUtils.isReady(stringTable[7])) {
				done = false;
			} else {
				Cursor cursor = ConversationStore.rawQuery(new StringBuilder(
						stringTable[5])
						.append(StringUtils.buildSelection(new String[]{stringTable[3], stringTable[4]}))
						.toString(), new String[]{userName, appKey});
				try {
					done = false;
					if (null != cursor && cursor.getCount() > 0) {
						// Each pass overwrites done, so the count from the last row decides.
						while (cursor.moveToNext()) {
							int count = cursor.getInt(cursor.getColumnIndex(stringTable[24]));
							done = count > 0;
						}
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}

			// The update matches on user name plus app key, not on the id, so it reaches every row
			// holding that pair.
			if (done) {
				if (BizUtils.isReady(stringTable[2])) {
					if (null != userInfo) {
						ContentValues values = toContentValues(userInfo, blacklist, noDisturb, notePack);
						update = ConversationStore.update(stringTable[0], values,
								StringUtils.buildSelection(new String[]{stringTable[3], stringTable[4]}),
								new String[]{userInfo.getUserName(),
										userInfo.getAppKey()});
						if (update) {
							if (conversationNotify) {
								syncConversation(userInfo, values);
							}
						}
					}
				}
			} else {
				// The insert path ignores the caller's flags and writes every column, so a new row
				// starts complete.
				ContentValues values = toContentValues(userInfo, true,true, true);
				long rowId = ConversationStore.insert(
						stringTable[0], values, SQLiteDatabase.CONFLICT_IGNORE);
				// Only a positive row id counts as an insert. Any other value skips the sync and
				// returns false.
				if (rowId > 0L) {
					syncConversation(userInfo, values);
				}
				update = rowId > 0L;
			}
			return update;
		} else {
			Logger2.error(stringTable[6],stringTable[42]);
			return false;
		}
	}

	/**
	 * Asynchronous insert of a full row with no readiness check. InsertUserStep receives the user
	 * and the same values for the follow-up.
	 */
	static Task insertUserAsync(UserEntity user) {
		ContentValues values = toContentValues(user, true, true, true);
		return ConversationStore.insertAsync(stringTable[0], values)
				.continueWithTask(new InsertUserStep(user, values));
	}

	/**
	 * Asynchronous form of upsertUser's update branch, keyed by user name plus app key.
	 * UpdateUserStep receives the notify flag, the user and the values. When the readiness check
	 * fails or the user is null, it returns a completed false task.
	 */
	static Task updateUserAsync(UserEntity user, boolean conversationNotify,
			boolean blacklist, boolean noDisturb, boolean notePack) {
		if (BizUtils.isReady(stringTable[2]) && null != user) {
			ContentValues values = toContentValues(user, blacklist, noDisturb, notePack);
			return ConversationStore.updateAsync(stringTable[0], values,
					StringUtils.buildSelection(new String[]{stringTable[3], stringTable[4]}),
					new String[]{user.getUserName(), user.getAppKey()})
					.continueWith(new UpdateUserStep(conversationNotify, user, values));
		}
		return Task.forResult(false);
	}

	/**
	 * Takes ownership of the cursor and always closes it. It reads the count column from the last
	 * row and returns true only for a positive count, so a null or empty cursor gives false.
	 */
	static boolean userExists(Cursor cursor) {
		int count = 0;
		try {
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					count = cursor.getInt(cursor.getColumnIndex(stringTable[24]));
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count > 0;
	}

    /**
     * Returns the id of the first row matching the user name and app key. It returns 0 when the
     * readiness check fails or nothing matches, so 0 serves as "not found".
     */
    public static long findUserId(String userName, String appKey) {
        if (!BizUtils.isReady(stringTable[38])) {
            return 0L;
        }
        Cursor cursor = ConversationStore.query(
                stringTable[0], new String[]{},
                StringUtils.buildSelection(new String[]{stringTable[3],stringTable[4]}),
                new String[]{userName, appKey},
                null, null);
        return readUserId(cursor);
    }

	private static long readUserId(Cursor cursor) {
		long userId = 0;
		try {
			if (cursor != null && cursor.getCount() > 0) {
				// Only the first row is read; any further matches are ignored.
				if (cursor.moveToNext()) {
					int columIndex = cursor.getColumnIndex(stringTable[1]);
					userId = cursor.getLong(columIndex);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return userId;

	}

	/**
	 * Maps the cursor's current row to a new UserEntity without moving the cursor. The stored
	 * gender string is set first and then applyGender derives the enum from it. An empty app key
	 * is replaced on the entity with JCoreInterface.getAppKey().
	 */
	private static UserEntity readUser(Cursor cursor) {
		if (null == cursor) {
			return null;
		}
		UserEntity user = new UserEntity();
		user.setUserID(cursor.getLong(cursor.getColumnIndex(stringTable[1])));
		user.setUserName(cursor.getString(cursor.getColumnIndex(stringTable[3])));
		user.setNickname(cursor.getString(cursor.getColumnIndex(stringTable[22])));
		user.setNotename(cursor.getString(cursor.getColumnIndex(stringTable[20])));
		user.setNoteText(cursor.getString(cursor.getColumnIndex(stringTable[9])));
		user.setSignature(cursor.getString(cursor.getColumnIndex(stringTable[15])));
		user.setProfileField(cursor.getString(cursor.getColumnIndex(stringTable[16])));
		user.setRegion(cursor.getString(cursor.getColumnIndex(stringTable[23])));
		user.setAddress(cursor.getString(cursor.getColumnIndex(stringTable[18])));
		user.setStar(cursor.getInt(cursor.getColumnIndex(stringTable[19])));
		user.setBlacklist(cursor.getInt(cursor.getColumnIndex(stringTable[12])));
		user.setNoDisturb(cursor.getInt(cursor.getColumnIndex(stringTable[10])));
		String genderString = cursor.getString(cursor.getColumnIndex(stringTable[14]));
		user.setFriend(cursor.getInt(cursor.getColumnIndex(stringTable[21])) == 1);
		user.setExtraField(cursor.getString(cursor.getColumnIndex(stringTable[13])));
		user.setGenderString(genderString);
		applyGender(user);
		user.setAvatar(cursor.getString(cursor.getColumnIndex(stringTable[17])));
		user.setmTime(cursor.getInt(cursor.getColumnIndex(stringTable[11])));

		String appKey = cursor.getString(cursor.getColumnIndex(stringTable[4]));
		// When the row has no app key and the user name is known, an asynchronous update writes
		// the default key to every row with that user name. The caller does not wait for that
		// update to finish.
		if (TextUtils.isEmpty(appKey)){
			user.setAppKey(JCoreInterface.getAppKey());
			String userName = user.getUserName();
			if (BizUtils.isReady(stringTable[40])) {
				if (userName != null) {
					// store the default app key for rows saved without one
					ContentValues values = new ContentValues();
					values.put(stringTable[4], JCoreInterface.getAppKey());
					ConversationStore.updateAsync(stringTable[0], values,
							StringUtils.buildSelection(new String[]{stringTable[3]}),
							new String[]{userName});
					return user;
				}
				// Reached only when the readiness check passed but the user name is null, so
				// nothing can be written back.
				Logger2.warn(stringTable[6],stringTable[41]);
			}
			Task.forResult(false);
		} else {
			user.setAppKey(appKey);
		}
		return user;
	}

	/**
	 * Walks every row and keeps the last one mapped; returns null for a null or empty cursor.
	 */
	private static UserEntity readLastUser(Cursor cursor) {
		UserEntity user = null;
		try {
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					user = readUser(cursor);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return user;
	}

	/**
	 * Maps every row in cursor order and always returns a list, empty when there are no rows.
	 */
	private static List<UserInfo> readUserList(Cursor cursor) {
		List<UserInfo> users = new ArrayList<>();
		try {
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					users.add(readUser(cursor));
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return users;
	}

	/**
	 * Runs after a write and pushes the result into the conversation cache. A non-empty note name
	 * in values always becomes the title. The avatar path is pushed when the user has an avatar
	 * file, and the values are always forwarded to updateTargetUserInfo. Stored columns are
	 * re-read here, so they already reflect the write that triggered the call.
	 */
	static void syncConversation(UserEntity user, ContentValues values) {
		if (null == user) {
			return;
		}
		final String userName = user.getUserName();
		final String appKey = user.getAppKey();
		long userId = user.getUserID();
		String nickname = values.getAsString(stringTable[22]);
		String displayName = values.getAsString(stringTable[20]);
		boolean titleChanged = false;
		// getAsString returns null when the key is absent, so a null value means the note name was
		// not part of this write, while an empty string means it was cleared.
		if (TextUtils.isEmpty(displayName)) {
			if (!TextUtils.isEmpty(nickname)) {
				// a new nickname only becomes the title while no note name is stored
				if (TextUtils.isEmpty(getStringField(stringTable[1],
						new String[]{String.valueOf(userId)}, stringTable[20]))) {
					Logger2.debug(stringTable[6], stringTable[36]);
					displayName = nickname;
					titleChanged = true;
				} else {
					displayName = null;
				}
			} else if (displayName != null) {
				// an emptied note name falls back to the stored nickname
				displayName = getStringField(stringTable[1],
						new String[]{String.valueOf(userId)}, stringTable[22]);
				if (!TextUtils.isEmpty(displayName)) {
					Logger2.debug(stringTable[6], stringTable[32]);
					titleChanged = true;
				} else {
					displayName = null;
				}
			} else {
				displayName = null;
			}
		} else {
			Logger2.debug(stringTable[6], stringTable[33]);
			titleChanged = true;
		}
		if (titleChanged) {
			Logger2.debug(stringTable[6], new StringBuilder(stringTable[34]).append(displayName).toString());
			ConversationManager.getInstance().updateConversationTitle(ConversationType.single, userName, appKey,
					displayName);
		}
		if (user.getAvatarFile() != null) {
			Logger2.debug(stringTable[6], new StringBuilder(stringTable[35]).append(user.getAvatarFile()).toString());
			ConversationManager.getInstance().updateConversationAvatar(ConversationType.single, userName, appKey,
					user.getAvatarFile().getAbsolutePath());
		}
		ConversationManager.getInstance().updateTargetUserInfo(userName, appKey, values);
		// The no-disturb column is present only when the writer included it, as toContentValues
		// does when its noDisturb flag is true.
		if (values.containsKey(stringTable[10])) {
			AppConfig.onNoDisturbChanged();
		}
		AsyncCallbacks.onUserInfoUpdated(userName, appKey, userId);
	}

	private static void applyGender(UserEntity user) {
		String genderString = user.getGenderString();
		if (genderString.equals("")) {
			user.setGender(UserInfo.Gender.unknown);
		} else if (genderString.equals("")) {
			user.setGender(UserInfo.Gender.male);
		} else if (genderString.equals("")) {
			user.setGender(UserInfo.Gender.female);
		}
	}


	/**
	 * Reads the stored note name by id with no readiness check; returns an empty string when no
	 * row matches.
	 */
	public static String getNotename(long targetId) {
		return getStringField(stringTable[1],
				new String[]{String.valueOf(targetId)}, stringTable[20]);
	}


	/**
	 * Same lookup as getNotename, but for the note-text column.
	 */
	public static String getNoteText(long targetId) {
		return getStringField(stringTable[1],
				new String[]{String.valueOf(targetId)}, stringTable[9]);
	}

	/**
	 * Forms the selection by appending stringTable[25] to the given column name and binding
	 * targetIds as arguments.
	 */
	private static String getStringField(String string, String[] targetIds, String colName) {
		Cursor cursor = ConversationStore.query(
				stringTable[0], new String[]{},
				new StringBuilder(string).append(stringTable[25]).toString(), targetIds,
				null, null);
		return getStringColumn(cursor, colName);
	}

	/**
	 * Returns an empty string when there is no row and reads only the first row; a stored SQL NULL
	 * comes back from getString as null.
	 */
	private static String getStringColumn(Cursor cursor,String colName){
		String nameText = "";
		try {
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToNext()) {
					nameText = cursor.getString(cursor.getColumnIndex(colName));
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return nameText;
	}

	/**
	 * Like the other int getters, this returns 0 both for a stored 0 and for no matching row.
	 */
	public static int getBlacklist(long targetId) {
		return getIntField(stringTable[1],
				new String[]{String.valueOf(targetId)}, stringTable[12]);
	}

	public static int getNoDisturb(long targetId) {
		return getIntField(stringTable[1],
				new String[]{String.valueOf(targetId)}, stringTable[10]);
	}

	public static int getFriendFlag(long targetId) {
		return getIntField(stringTable[1],
			new String[]{String.valueOf(targetId)}, stringTable[21]);
	}

	/**
	 * Integer counterpart of getStringField, with the same selection build.
	 */
	private static int getIntField(String fieldColName, String[] fieldValue, String fieldName) {
		Cursor cursor = ConversationStore.query(
				stringTable[0], new String[]{},
				new StringBuilder(fieldColName).append(stringTable[25]).toString(), fieldValue,
				null, null);
		return readIntColumn(cursor, fieldName);
	}

	private static int readIntColumn(Cursor cursor, String colName) {
		int colVal = 0;
		try {
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToNext()) {
					colVal = cursor.getInt(cursor.getColumnIndex(colName));
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return colVal;
	}

	private static String[] readUserNameAndKey(Cursor cursor) {
		// Slot 0 holds the user name and slot 1 the app key; both stay null when no row matches.
		String[] res = new String[2];
		try {
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToNext()) {
					res[0] = cursor.getString(cursor.getColumnIndex(stringTable[3]));
					res[1] = cursor.getString(cursor.getColumnIndex(stringTable[4]));
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return res;
	}

	/**
	 * Returns null only when the readiness check fails; otherwise it returns a two-slot array,
	 * possibly holding two nulls.
	 */
	public static String[] getUserNameAndKey(long userId) {
		String ownString = StringUtils.buildSelection(new String[]{stringTable[1]});
		if (!BizUtils.isReady(stringTable[37]))
			return null;
		Cursor cursor = ConversationStore.query(
				stringTable[0], new String[]{},
				ownString, new String[]{String.valueOf(userId)},
				null, null);
		return readUserNameAndKey(cursor);
	}

	/**
	 * Queries the SQLiteDatabase passed in rather than going through ConversationStore. It matches
	 * on user name alone, ignoring the app key, and returns the id of the first match or 0.
	 */
	public static long queryUserId(SQLiteDatabase sqLiteDatabase, String userName) {
		if (!BizUtils.isReady(stringTable[39])){
			return 0L;
		}

		Cursor cursor = sqLiteDatabase.query(stringTable[0],
				new String[]{stringTable[1]},
				StringUtils.buildSelection(new String[]{stringTable[3]}),
				new String[]{userName},
				null, null, null);
		long userId = 0;
		try {
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToNext()) {
					userId = cursor.getLong(cursor.getColumnIndex(stringTable[1]));
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return userId;
	}

	/**
	 * Strings looked up by index throughout the class: index 0 is passed as the table name, index
	 * 1 is used for the id column, and indexes 3 and 4 for the user-name and app-key columns.
	 */
	static final String[] stringTable;

	static {
		// decodes the obfuscated strings with a five-step xor key; the first char is touched even for an empty entry
		String[] encoded = new String[]{
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", ""
		};
		stringTable = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			int index = 0;
			do {
				int step = index % 5;
				chars[index] = (char) (chars[index] ^ (step == 0 ? 34 : step == 1 ? 10 : step == 2 ? 59 : step == 3 ? 17 : 5));
				index++;
			} while (index < chars.length);
			stringTable[i] = new String(chars).intern();
		}
	}

}
