/*
 * Keeps an in-memory cache of UserEntity objects, keyed by user id, in front of the UserTable
 * store, behind a lazily created singleton. Reads check the cache first, fall back to UserTable
 * and cache what comes back; getUsers gathers all misses into one loadUsers call and keeps the
 * caller's id order. Writes go to the database first, through UserTable.updateUser/updateUsers,
 * ConversationStore.update or a ConversationStore transaction, and only then patch users already
 * cached, never adding new ones. ContentValues keys come from the static keys array built once at
 * class load, and the static helpers pass straight through to UserTable without touching the
 * cache.
 */
package cn.zensaro.biz.cache;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.zensaro.core.cache.Cache;
import cn.zensaro.core.cache.impl.MapCache;
import cn.zensaro.core.db.DbSession;
import cn.zensaro.biz.chatroom.UserEntity;
import cn.zensaro.biz.conversation.ConversationStore;
import cn.zensaro.biz.conversation.UserTable;
import cn.zensaro.biz.httptask.task.JsonModels;
import cn.zensaro.biz.util.AsyncCallbacks;
import cn.zensaro.broadcast.JsonUtils;
import cn.zensaro.log.Logger2;
import cn.jpush.im.android.api.exceptions.JMessageException;
import cn.jpush.im.android.api.model.UserInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The constructor is private, so the only instance comes from getInstance and every caller shares
 * one cache.
 */
public final class UserInfoManager {

    /**
     * Created on the first getInstance call and assigned only inside that synchronized method.
     */
    private static UserInfoManager instance = null;
    /**
     * Filled only by the read paths getUser, getUserByAppKey and getUsers and emptied by
     * clearCache; update methods only modify entries that are already present.
     */
    private Cache<Long, UserEntity> cache = new MapCache<Long, UserEntity>();

    private UserInfoManager() {

    }

    /**
     * Synchronized so two threads making the first call together cannot create two instances, and
     * so two separate caches.
     */
    public static synchronized UserInfoManager getInstance() {
        if (instance == null) {
            instance = new UserInfoManager();
        }

        return instance;
    }

    /**
     * The static lookups below call UserTable directly and never read or fill the cache, so they
     * see only the database copy.
     */
    public static long findUserId(SQLiteDatabase database, String userName) {
        return UserTable.queryUserId(database, userName);
    }

    /**
     * Each accessor returns the UserTable getter it calls, whatever its own name says:
     * getUserFlags reads getBlacklist, getUserState getNoDisturb, getUserLevel getFriendFlag,
     * getUserAvatar getNotename, getUserSignature getNoteText and getUserPhones getUserNameAndKey.
     */
    public static int getUserFlags(long userId) {
        return UserTable.getBlacklist(userId);
    }

    public static long lookupUserId(String appKey, String userName) {
        return UserTable.findUserId(appKey, userName);
    }

    public static int getUserState(long userId) {
        return UserTable.getNoDisturb(userId);
    }

    public static int getUserLevel(long userId) {
        return UserTable.getFriendFlag(userId);
    }

    public static String getUserAvatar(long userId) {
        return UserTable.getNotename(userId);
    }

    public static String getUserSignature(long userId) {
        return UserTable.getNoteText(userId);
    }

    public static String[] getUserPhones(long userId) {
        return UserTable.getUserNameAndKey(userId);
    }

    public static List<UserInfo> getAllUsers() {
        return UserTable.getAllUsers();
    }

    /**
     * 优先取缓存，然后再取数据库
     *
     * @param userId 用户ID
     * @return 用户实体类
     */
    public final UserEntity getUser(long userId) {
        // A cache hit returns at once. On a miss the database row is read and cached, so the next
        // call for the same id skips the database. An unknown id returns null and caches nothing,
        // so repeated misses query the database each time.
        UserEntity userEntity = getCachedUser(userId);
        if (userEntity == null) {
            userEntity = UserTable.getUserById(userId);
            if (userEntity != null) {
                cacheUser(userEntity);
            }
        }
        return userEntity;
    }

    public final UserEntity getUserByAppKey(String appKey, String userName) {
        // Resolves the id through AsyncCallbacks.getUserId, then follows the same
        // cache-then-database path as getUser.
        long userId = AsyncCallbacks.getUserId(appKey, userName);
        UserEntity userEntity = getCachedUser(userId);
        if (userEntity == null) {
            userEntity = UserTable.getUserById(userId);
            if (userEntity != null) {
                cacheUser(userEntity);
            }
        }
        return userEntity;
    }

    /**
     * Returns users in the order their ids are first seen, one entry per distinct id, with ids
     * that resolve to nothing dropped; null input returns null and an empty collection returns an
     * empty list.
     */
    public final List<UserEntity> getUsers(Collection<Long> userIds) {
        if (userIds != null) {
            // Insertion order fixes the output order, and putting an existing key again keeps its
            // first position, so a repeated id and the later putAll merge leave the order
            // unchanged.
            LinkedHashMap<Long, UserEntity> sortingMap = new LinkedHashMap<Long, UserEntity>();
            // Created only on the first miss, so a request that is fully cached never touches the
            // database.
            Map<Long, UserEntity> resultMap = null;
            List<UserEntity> users = new ArrayList<UserEntity>();
            Iterator<Long> iterator = userIds.iterator();
            while (iterator.hasNext()) {
                // Unboxing throws NullPointerException if the collection holds a null id.
                long l = iterator.next();
                UserEntity userEntity = getCachedUser(l);
                sortingMap.put(l, userEntity);
                if (userEntity == null) {
                    if (resultMap == null) {
                        resultMap = new HashMap<Long, UserEntity>();
                    }

                    // The null placeholders mark the ids that UserTable.loadUsers is asked to
                    // fill.
                    resultMap.put(l, null);
                }
            }

            if ((resultMap != null) && (resultMap.size() > 0)) {
                // One batched load covers every miss; entries it leaves null are skipped by
                // cacheAll and removed below. Example: ids [5, 3, 5, 9] with only 3 cached give
                // sortingMap order 5, 3, 9 and resultMap {5, 9}; if 9 is not found, the result is
                // [user5, user3].
                UserTable.loadUsers(resultMap);
                cacheAll(resultMap);
                sortingMap.putAll(resultMap);
            }

            users.addAll(sortingMap.values());
            // removeAll with a singleton null removes every null value, that is, each id that was
            // neither cached nor loaded.
            users.removeAll(Collections.singleton(null));
            return users;
        }

        return null;
    }

    /**
     * Writes to the database, then copies into a cached copy if one exists, passing false in the
     * three flag positions that saveUsers fills with its friend, blacklist and no-disturb
     * switches. An uncached user is not added, and the result is true for any non-null user
     * whatever the write did.
     */
    public final boolean saveUser(UserEntity user) {
        if (user != null) {
            UserTable.saveUser(user);
            UserEntity userEntity = getCachedUser(user.getUserID());
            if (userEntity != null) {
                userEntity.updateFrom(user, false, false, false);
            }
            return true;
        }
        return false;
    }

    /**
     * All four flags go to UserTable.saveUsers, but only the last three reach updateFrom, so
     * updateAll affects the database write alone. A null list returns false, and a null element
     * throws when its id is read.
     */
    public final boolean saveUsers(List<UserEntity> users, boolean updateAll, boolean updateFriend, boolean updateBlacklist, boolean updateNoDisturb) {
        if (users != null) {
            UserTable.saveUsers(users, updateAll, updateFriend, updateBlacklist, updateNoDisturb);
            for (UserEntity user : users) {
                UserEntity userEntity = getCachedUser(user.getUserID());
                if (userEntity != null) {
                    userEntity.updateFrom(user, updateFriend, updateBlacklist, updateNoDisturb);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 更新用户基本信息，nickname、gender、birthday、signature、address、region
     *
     * @param userId      用户ID
     * @param fields      属性map
     */
    public final void updateUserInfo(long userId, Map<String, Object> fields) {
        // Each map entry becomes one column, named by its map key, in a single updateUser call; a
        // null map throws NullPointerException.
        ContentValues values = new ContentValues();
        String key;
        String value;
        for (Map.Entry<String, Object> entry : fields.entrySet()) {
            // Only the extras entry is serialized with JsonUtils.toJson. Every other value goes
            // through String.valueOf, so an Integer gender is stored as its decimal text and a
            // null value as the text "null".
            if (UserInfo.Field.extras.toString().equals(entry.getKey())) {
                key = entry.getKey();
                value = JsonUtils.toJson(entry.getValue());
            }
            else {
                key = entry.getKey();
                value = String.valueOf(entry.getValue());
            }
            values.put(key, value);
        }
        UserTable.updateUser(values, userId);
        // The cache is patched only for the seven fields below, by cast: gender must be an Integer
        // accepted by UserInfo.Gender.get, extras a Map<String, String> and the rest Strings. A
        // wrong type throws ClassCastException after the database write has already happened, and
        // any other key changes only the database row.
        UserEntity userEntity = getCachedUser(userId);
        if (userEntity != null) {
            if (fields.containsKey(UserInfo.Field.address.toString())) {
                userEntity.setAddress((String) fields.get(UserInfo.Field.address.toString()));
            }
            if (fields.containsKey(UserInfo.Field.birthday.toString())) {
                userEntity.setBirthday((String) fields.get(UserInfo.Field.birthday.toString()));
            }
            if (fields.containsKey(UserInfo.Field.gender.toString())) {
                userEntity.setGender(UserInfo.Gender.get((Integer) fields.get(UserInfo.Field.gender.toString())));
            }
            if (fields.containsKey(UserInfo.Field.region.toString())) {
                userEntity.setRegion((String) fields.get(UserInfo.Field.region.toString()));
            }
            if (fields.containsKey(UserInfo.Field.nickname.toString())) {
                userEntity.setNickname((String) fields.get(UserInfo.Field.nickname.toString()));
            }
            if (fields.containsKey(UserInfo.Field.signature.toString())) {
                userEntity.setSignature((String) fields.get(UserInfo.Field.signature.toString()));
            }
            if (fields.containsKey(UserInfo.Field.extras.toString())) {
                userEntity.setUserExtras((Map<String, String>) fields.get(UserInfo.Field.extras.toString()));
            }
        }
    }

    public final boolean updateUserFlag(long userId, int flag) {
        ContentValues values = new ContentValues();
        // keys[14] is the column paired with setUserFlag; like the other single-field updates,
        // this returns true whatever updateUser did.
        values.put(keys[14], Integer.valueOf(flag));
        UserTable.updateUser(values, userId);
        UserEntity userEntity = getCachedUser(userId);
        if (userEntity != null) {
            userEntity.setUserFlag(flag);
        }
        return true;
    }

    /**
     * Passes the user to UserTable.upsertUser with the first flag true and the other three false,
     * and refreshes a cached copy only when that call reports success; that call's result is
     * returned.
     */
    public final boolean deleteUser(UserEntity user) {
        if (user != null) {
            boolean result = UserTable.upsertUser(user, true, false, false, false);
            if (result) {
                UserEntity userEntity = getCachedUser(user.getUserID());
                if (userEntity != null) {
                    userEntity.updateFrom(user, false, false, false);
                }
            }
            return result;
        }

        return false;
    }

    /**
     * 更新黑名单用户
     *
     * @param userId       用户ID
     * @param isBlacklist  是否为黑名单用户
     * @return boolean 总是返回 true
     */
    public final boolean updateStarFlag(long userId, boolean isBlacklist) {
        // Stores the boolean as 1 or 0 in keys[2], the column paired with setBlacklist, and
        // mirrors the same number into any cached entry.
        ContentValues values = new ContentValues();
        values.put(UserInfoManager.keys[2], isBlacklist ? 1 : 0);
        UserTable.updateUser(values, userId);
        UserEntity userEntity = getCachedUser(userId);
        if (userEntity != null) {
            userEntity.setBlacklist(isBlacklist ? 1 : 0);
        }
        return true;
    }

    public final boolean updateUsersFlag(Collection<Long> users, boolean isBlacklist) {
        ContentValues values = new ContentValues();
        values.put(UserInfoManager.keys[2], isBlacklist ? 1 : 0);
        // One database update covers the whole id collection, then each id is patched in the
        // cache; a null id throws on unboxing in the loop.
        UserTable.updateUsers(users, values);
        for (long userId : users) {
            UserEntity userEntity = getCachedUser(userId);
            if (userEntity != null) {
                userEntity.setBlacklist(isBlacklist ? 1 : 0);
            }
        }
        return true;
    }

    public final boolean updateContactInfos(final Map<Long, JsonModels.ContactInfoEntity> contactInfos) {
        if (contactInfos == null) {
            return false;
        }
        // Base values shared by every entry: this is the outer keys[11], the column paired with
        // setFriend, set to 1, so each id in the map is marked as a contact even when its
        // ContactInfoEntity is null.
        final ContentValues contentValues = new ContentValues();
        contentValues.put(keys[11], Integer.valueOf(1));
        // All per-user updates run inside one ConversationStore transaction, and the cache is
        // patched inside it, before the transaction's outcome is known.
        ConversationStore.runInTransaction(new ConversationStore.DbTransaction() {

            // Shadows the outer array: every keys[i] inside this anonymous class indexes this
            // five-slot array, while contentValues above was built with the outer one.
            private static final String[] keys;

            // 解码字符串常量
            static {
                // The five slots are filled by the default branch and then stages 0 to 3, storing
                // slots 0 to 4; the stage 3 branch publishes the array and leaves the labelled
                // loop.
                String[] arrayOfString = new String[5];
                String str = "";
                int stage = -1;
                int count = 0;
                decode:
                while (true) {
                    char[] arr = str.toCharArray();
                    int length = arr.length;
                    int pos = 0;
                    do {
                        char current = arr[pos];
                        // Each character is XORed with one of five values chosen by its position
                        // modulo 5, so positions 0, 5, 10 share one value, 1, 6, 11 the next, and
                        // so on.
                        switch (pos % 5) {
                            case 0:
                                current = (char) (current ^ '*');
                                break;
                            case 1:
                                current = (char) (current ^ '2');
                                break;
                            case 2:
                                current = (char) (current ^ 'j');
                                break;
                            case 3:
                                current = (char) (current ^ 'R');
                                break;
                            default:
                                current = (char) (current ^ '4');
                        }
                        arr[pos] = current;
                        pos++;
                    } while (pos < length);

                    str = new String(arr).intern();
                    switch (stage) {
                        case 0:
                            arrayOfString[count] = str;
                            str = "";
                            stage = 1;
                            count = 2;
                            break;
                        case 1:
                            arrayOfString[count] = str;

                            str = "";
                            stage = 2;
                            count = 3;
                            break;
                        case 2:
                            arrayOfString[count] = str;
                            str = "";
                            count = 4;
                            stage = 3;
                            break;
                        case 3:
                            arrayOfString[count] = str;
                            keys = arrayOfString;
                            break decode;
                        default:
                            arrayOfString[count] = str;
                            str = "";
                            stage = 0;
                            count = 1;
                            break;
                    }
                }
            }

            @Override
            public final Object execInTransaction(DbSession session)
                    throws JMessageException {

                // Each map key is a user id and each value may be null; either way the row gets
                // the contact flag.
                for (Map.Entry<Long, JsonModels.ContactInfoEntity> entry : contactInfos.entrySet()) {
                    long l = entry.getKey();
                    JsonModels.ContactInfoEntity contactInfoEntity = entry.getValue();
                    // A fresh copy for each entry, so one user's note values never carry over into
                    // the next user's row.
                    ContentValues entryValues = new ContentValues(contentValues);
                    // memo_name goes to inner keys[1] and memo_others to inner keys[0]; a null
                    // field leaves that column untouched rather than clearing it.
                    if ((contactInfoEntity != null) && (contactInfoEntity.memo_name != null)) {
                        entryValues.put(keys[1], contactInfoEntity.memo_name);
                    }

                    if ((contactInfoEntity != null) && (contactInfoEntity.memo_others != null)) {
                        entryValues.put(keys[0], contactInfoEntity.memo_others);
                    }

                    UserTable.updateUser(entryValues, l);
                    UserEntity userEntity = getCachedUser(l);
                    if (userEntity != null) {
                        // A cached user is marked as a friend unconditionally, matching the flag
                        // in contentValues; notes are copied only when they are non-null.
                        userEntity.setFriend(true);
                        if ((contactInfoEntity != null) && (contactInfoEntity.memo_name != null)) {
                            userEntity.setNotename(contactInfoEntity.memo_name);
                        }

                        if ((contactInfoEntity != null) && (contactInfoEntity.memo_others != null)) {
                            userEntity.setNoteText(contactInfoEntity.memo_others);
                        }
                    }
                    // Logs with inner keys[3] as the tag and inner keys[2] and keys[4] around the
                    // id and the values written.
                    Logger2.debug(keys[3], new StringBuilder(keys[2]).append(l).append(keys[4]).append(entryValues).toString());
                }
                // The transaction's result is not used; the method returns true for any non-null
                // map.
                return null;
            }
        });
        return true;
    }

    public final boolean updateNoteName(long userId, String noteName) {
        ContentValues values = new ContentValues();
        // keys[9] is the note-name column that clearNotes and clearAllNotes reset to an empty
        // string.
        values.put(keys[9], noteName);
        UserTable.updateUser(values, userId);
        UserEntity userEntity = getCachedUser(userId);
        if (userEntity != null) {
            userEntity.setNotename(noteName);
        }
        return true;
    }

    public final boolean updateNoteText(long userId, String noteText) {
        ContentValues values = new ContentValues();
        // keys[3] is the note-text column, also emptied by clearNotes and clearAllNotes.
        values.put(keys[3], noteText);
        UserTable.updateUser(values, userId);
        UserEntity userEntity = getCachedUser(userId);
        if (userEntity != null) {
            userEntity.setNoteText(noteText);
        }
        return true;
    }

    public final boolean updateNoteFlag(long userId, boolean isContact) {
        ContentValues values = new ContentValues();
        // keys[11] is the same contact column that updateContactInfos sets to 1 and the clear
        // methods set to 0.
        values.put(keys[11], isContact ? 1 : 0);
        UserTable.updateUser(values, userId);
        UserEntity userEntity = getCachedUser(userId);
        if (userEntity != null) {
            userEntity.setFriend(isContact);
        }
        return true;
    }

    public final boolean updateMuted(long userId, boolean isMuted) {
        ContentValues values = new ContentValues();
        // keys[6] is the no-disturb column, also written by updateMutedFlags and cleared by
        // resetMutedFlags.
        values.put(keys[6], isMuted ? 1 : 0);
        UserTable.updateUser(values, userId);
        UserEntity userEntity = getCachedUser(userId);
        if (userEntity != null) {
            userEntity.setNoDisturb(isMuted ? 1 : 0);
        }
        return true;
    }

    public final boolean updateMutedFlags(Collection<Long> users, boolean isMuted) {
        ContentValues values = new ContentValues();
        values.put(keys[6], isMuted ? 1 : 0);
        UserTable.updateUsers(users, values);
        for (long l : users) {
            UserEntity userEntity = getCachedUser(l);
            if (userEntity != null) {
                userEntity.setNoDisturb(isMuted ? 1 : 0);
            }
        }
        return true;
    }

    public final boolean updateGender(long userId, UserInfo.Gender gender) {
        ContentValues values = new ContentValues();
        // Stored as the text of the enum ordinal, so the number depends on the declaration order
        // of UserInfo.Gender; a null gender throws NullPointerException before anything is
        // written.
        values.put(keys[15], String.valueOf(gender.ordinal()));
        UserTable.updateUser(values, userId);
        UserEntity userEntity = getCachedUser(userId);
        if (userEntity != null) {
            userEntity.setGender(gender);
        }
        return true;
    }

    public final boolean updateBirthday(long userId, String birthday) {
        ContentValues values = new ContentValues();
        values.put(keys[4], birthday);
        UserTable.updateUser(values, userId);
        UserEntity userEntity = getCachedUser(userId);
        if (userEntity != null) {
            userEntity.setBirthday(birthday);
        }
        return true;
    }

    public final boolean updateRegion(long userId, String region) {
        ContentValues values = new ContentValues();
        values.put(keys[13], region);
        UserTable.updateUser(values, userId);
        UserEntity userEntity = getCachedUser(userId);
        if (userEntity != null) {
            userEntity.setRegion(region);
        }
        return true;
    }

    public final boolean updateNickname(long userId, String nickname) {
        ContentValues values = new ContentValues();
        values.put(keys[17], nickname);
        UserTable.updateUser(values, userId);
        UserEntity userEntity = getCachedUser(userId);
        if (userEntity != null) {
            userEntity.setNickname(nickname);
        }
        return true;
    }

    public final boolean updateSignature(long userId, String signature) {
        ContentValues values = new ContentValues();
        values.put(keys[16], signature);
        UserTable.updateUser(values, userId);
        UserEntity userEntity = getCachedUser(userId);
        if (userEntity != null) {
            userEntity.setSignature(signature);
        }
        return true;
    }

    public final boolean updateAddress(long userId, String address) {
        ContentValues values = new ContentValues();
        values.put(keys[12], address);
        UserTable.updateUser(values, userId);
        UserEntity userEntity = getCachedUser(userId);
        if (userEntity != null) {
            userEntity.setAddress(address);
        }
        return true;
    }

    public final boolean updateAvatarUrl(long userId, String avatarUrl) {
        ContentValues values = new ContentValues();
        values.put(keys[7], avatarUrl);
        UserTable.updateUser(values, userId);
        UserEntity userEntity = getCachedUser(userId);
        if (userEntity != null) {
            userEntity.setAvatarUrl(avatarUrl);
        }
        return true;
    }

    public final boolean updateMemo(long userId, String memo) {
        ContentValues values = new ContentValues();
        values.put(keys[8], memo);
        UserTable.updateUser(values, userId);
        UserEntity userEntity = getCachedUser(userId);
        if (userEntity != null) {
            userEntity.setMemo(memo);
        }
        return true;
    }

    /**
     * Sets no-disturb to 0 through ConversationStore.update, with keys[1] and keys[5] as its
     * string arguments and null as the last, then does the same for every cached entry.
     */
    public final boolean resetMutedFlags() {
        ContentValues values = new ContentValues();
        values.put(keys[6], Integer.valueOf(0));
        ConversationStore.update(keys[1], values, keys[5], null);
        Collection<UserEntity> cachedUsers = cache.values();
        for (UserEntity userEntity : cachedUsers) {
            if (userEntity != null) {
                userEntity.setNoDisturb(0);
            }
        }
        return true;
    }

    /**
     * Same pattern as resetMutedFlags, clearing the blacklist column keys[2], with keys[0] as the
     * third argument and every cached entry reset to 0.
     */
    public final boolean resetStarFlags() {
        ContentValues values = new ContentValues();
        values.put(keys[2], Integer.valueOf(0));
        ConversationStore.update(keys[1], values, keys[0], null);
        Collection<UserEntity> cachedUsers = cache.values();
        for (UserEntity userEntity : cachedUsers) {
            if (userEntity != null) {
                userEntity.setBlacklist(0);
            }
        }
        return true;
    }

    /**
     * For the given ids, resets the contact flag to 0 and both note columns to empty strings, in
     * one database update and then in each cached entry.
     */
    public final boolean clearNotes(Collection<Long> users) {
        ContentValues values = new ContentValues();
        values.put(keys[11], Integer.valueOf(0));
        values.put(keys[9], "");
        values.put(keys[3], "");
        UserTable.updateUsers(users, values);
        for (long l : users) {
            UserEntity userEntity = getCachedUser(l);
            if (userEntity != null) {
                userEntity.setFriend(false);
                userEntity.setNotename("");
                userEntity.setNoteText("");
            }
        }
        return true;
    }

    /**
     * Applies the clearNotes values through ConversationStore.update, with keys[10] as the third
     * argument, and resets every cached entry the same way.
     */
    public final boolean clearAllNotes() {
        ContentValues values = new ContentValues();
        values.put(keys[11], Integer.valueOf(0));
        values.put(keys[9], "");
        values.put(keys[3], "");
        ConversationStore.update(keys[1], values, keys[10], null);
        Collection<UserEntity> cachedUsers = cache.values();
        for (UserEntity userEntity : cachedUsers) {
            if (userEntity != null) {
                userEntity.setFriend(false);
                userEntity.setNotename("");
                userEntity.setNoteText("");
            }
        }
        return true;
    }

    /**
     * Removes every cached entry, so later reads reload users from the database.
     */
    public final void clearCache() {
        cache.clear();
    }

    /**
     * Caches each entry whose key and value are both non-null, so ids that UserTable.loadUsers
     * left null stay uncached; it always returns true.
     */
    private boolean cacheAll(Map<Long, UserEntity> users) {
        Iterator<Map.Entry<Long, UserEntity>> iterator = users.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, UserEntity> entry = iterator.next();
            if ((entry.getKey() != null) && (entry.getValue() != null)) {
                cache.put((entry).getKey(), (entry).getValue());
            }
        }
        return true;
    }

    /**
     * Keys the entry by the entity's own id; null is ignored and reported as false.
     */
    private boolean cacheUser(UserEntity user) {
        if (user != null) {
            cache.put(Long.valueOf(user.getUserID()), user);
            return true;
        }
        return false;
    }

    /**
     * Boxes the id for the lookup and returns null on a miss.
     */
    private UserEntity getCachedUser(long userId) {
        return this.cache.get(Long.valueOf(userId));
    }

    /**
     * Eighteen names used as ContentValues column keys and ConversationStore.update arguments;
     * several methods share an index, for example keys[6] in updateMuted, updateMutedFlags and
     * resetMutedFlags, so an index must keep one meaning everywhere.
     */
    private static final String[] keys;

    // 解码字符串常量
    static {
        // The eighteen slots are filled one per pass of the loop below: the entry pass plus stages
        // 0 to 16.
        String[] arrayOfString = new String[18];
        String str = "";
        int stage = -1;
        int count = 0;
        decode:
        while (true) {
            char[] arr = str.toCharArray();
            int length = arr.length;
            int pos = 0;
            do {
                char current = arr[pos];
                // Each character is XORed with one of five values chosen by its position modulo 5;
                // positions 0, 5, 10 use the first, 1, 6, 11 the second, and so on.
                switch (pos % 5) {
                    case 0:
                        current = (char) (current ^ 0xF);
                        break;
                    case 1:
                        current = (char) (current ^ 0x36);
                        break;
                    case 2:
                        current = (char) (current ^ 0x2A);
                        break;
                    case 3:
                        current = (char) (current ^ 0x69);
                        break;
                    default:
                        current = (char) (current ^ 0x45);
                }

                arr[pos] = current;
                pos++;
            } while (pos < length);

            // intern lets equal names share one String instance.
            str = new String(arr).intern();
            // stage starts at -1, so the first pass lands in default, fills slot 0 and moves to
            // stage 0. Each later case fills slot count and then advances stage and count by one,
            // until stage 16 fills slot 17.
            switch (stage) {
                case 0:
                    arrayOfString[count] = str;
                    str = "";
                    stage = 1;
                    count = 2;
                    break;
                case 1:
                    arrayOfString[count] = str;
                    str = "";
                    count = 3;
                    stage = 2;
                    break;
                case 2:
                    arrayOfString[count] = str;
                    str = "";
                    count = 4;
                    stage = 3;
                    break;
                case 3:
                    arrayOfString[count] = str;
                    str = "";
                    stage = 4;
                    count = 5;
                    break;
                case 4:
                    arrayOfString[count] = str;

                    str = "";
                    stage = 5;
                    count = 6;
                    break;
                case 5:
                    arrayOfString[count] = str;

                    str = "";
                    stage = 6;
                    count = 7;
                    break;
                case 6:
                    arrayOfString[count] = str;
                    str = "";
                    stage = 7;
                    count = 8;
                    break;
                case 7:
                    arrayOfString[count] = str;

                    str = "";
                    stage = 8;
                    count = 9;
                    break;
                case 8:
                    arrayOfString[count] = str;
                    str = "";
                    stage = 9;
                    count = 10;
                    break;
                case 9:
                    arrayOfString[count] = str;
                    str = "";
                    stage = 10;
                    count = 11;
                    break;
                case 10:
                    arrayOfString[count] = str;
                    str = "";
                    stage = 11;
                    count = 12;
                    break;
                case 11:
                    arrayOfString[count] = str;
                    str = "";
                    stage = 12;
                    count = 13;
                    break;
                case 12:
                    arrayOfString[count] = str;
                    str = "";
                    stage = 13;
                    count = 14;
                    break;
                case 13:
                    arrayOfString[count] = str;
                    str = "";
                    stage = 14;
                    count = 15;
                    break;
                case 14:
                    arrayOfString[count] = str;
                    str = "";
                    stage = 15;
                    count = 16;
                    break;
                case 15:
                    arrayOfString[count] = str;
                    str = "";
                    stage = 16;
                    count = 17;
                    break;
                case 16:
                    arrayOfString[count] = str;
                    // keys is assigned only here, after all eighteen slots are set, and the
                    // labelled break then ends the loop.
                    keys = arrayOfString;
                    break decode;
                default:
                    arrayOfString[count] = str;
                    str = "";
                    stage = 0;
                    count = 1;
                    break;
            }
        }
    }
}
