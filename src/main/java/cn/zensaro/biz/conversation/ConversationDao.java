/*
 * Keeps conversation rows in a local table and converts them to Conversation2 or
 * ChatRoomConversation objects and back. obtainConversation is the creation path. It validates
 * input and checks the ConversationManager cache under one lock. For a new single or group
 * conversation it derives a hash-based id and message table name, then writes the row either
 * synchronously or through a chain of Task continuations ending in ConversationUpdateCallback. The
 * update, delete and count methods address a row by the key built in buildKeyClause and
 * buildKeyArgs, and the cursor readers close every non-null cursor they receive.
 */
package cn.zensaro.biz.conversation;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.zensaro.biz.AppConfig;
import cn.zensaro.biz.DeviceInfo2;
import cn.zensaro.biz.cache.ConversationManager;
import cn.zensaro.biz.cache.GroupCache;
import cn.zensaro.biz.cache.UserInfoManager;
import cn.zensaro.biz.chatroom.ChatMessage;
import cn.zensaro.biz.chatroom.ChatRoomConversation;
import cn.zensaro.biz.chatroom.Conversation2;
import cn.zensaro.biz.chatroom.GroupInfoImpl;
import cn.zensaro.biz.storage.sql.IdEncoder;
import cn.zensaro.biz.util.BizUtils;
import cn.zensaro.biz.util.StringUtils;
import cn.zensaro.broadcast.FileUtils;
import cn.zensaro.log.Logger2;
import cn.zensaro.common.task.Continuation;
import cn.zensaro.common.task.Task;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ConversationDao {
    /**
     * Serializes obtainConversation so two callers cannot both miss the cache and build the same
     * conversation at once; no other method takes it.
     */
    private static final Object lock = new Object();

    /**
     * Derives the numeric id behind a conversation's hash and message table name from the plain
     * concatenation of the two arguments, so the same pair always gives the same string. Example:
     * targetId "a" with app key "b" hashes "ab" to 97*31+98 = 3105, returned as "3105". A null app
     * key is concatenated as the text "null", and a hashCode of Integer.MIN_VALUE stays negative
     * under Math.abs, giving a leading minus sign.
     */
    public static String conversationHash(String targetId, String targetAppKey) {
        Logger2.debug(
                strings[14],
                strings[49] + targetId + strings[50] + targetAppKey);
        Logger2.debug(
                strings[14],
                strings[48] + String.valueOf(Math.abs((targetId + targetAppKey).hashCode())));
        return String.valueOf(Math.abs((targetId + targetAppKey).hashCode()));
    }

    /**
     * Builds the full row for a conversation with the same column keys that cursorToConversation
     * reads back. The avatar path column is left out entirely, not set to null, when no avatar
     * file exists on disk.
     */
    private static ContentValues toContentValues(Conversation2 conversation) {
        ContentValues values = new ContentValues();
        values.put(strings[15], conversation.getId());
        values.put(strings[6], conversation.getType().toString());
        values.put(strings[1], conversation.getTargetId());
        values.put(strings[9], conversation.getUnReadMsgCnt());
        values.put(strings[18], conversation.getConversationHash());
        values.put(strings[5], conversation.getTitle());
        values.put(strings[2], conversation.getTargetAppKey());
        values.put(strings[16], conversation.getLatestMsgTime());
        values.put(strings[4], conversation.getExtra());
        File avatarFile = conversation.getAvatarFile();
        if (avatarFile != null && avatarFile.exists()) {
            values.put(strings[51], avatarFile.getAbsolutePath());
        }
        // The latest message is cast to ChatMessage, so a Message of any other class throws
        // ClassCastException here.
        ChatMessage message = (ChatMessage) conversation.getLatestMessage();
        if (message != null) {
            values.put(strings[11], message.getContentType().toString());
            // compareTo returns 0 only for the same enum constant, so this tests for text content;
            // every other content type stores an empty preview string.
            if (0 == ContentType.text.compareTo(message.getContentType())) {
                TextContent textContent = (TextContent) message.getContent();
                values.put(strings[3], textContent.getText());
            } else {
                values.put(strings[3], "");
            }
            values.put(strings[12], message.getCreateTime());
        } else {
            // With no latest message the row still gets a text type and an empty preview, and the
            // message time falls back to the conversation's last message date.
            values.put(strings[11], ContentType.text.toString());
            values.put(strings[3], "");
            values.put(strings[12], conversation.getLastMsgDate());
        }
        return values;
    }


    /**
     * Returns the cached conversation when ConversationManager has one, and otherwise builds and
     * persists a new one; a cache hit skips every write and does not refresh the display name.
     * Returns null when the init and session check fails, the type is null, the target id is
     * empty, or a group or chatroom target id is not a long.
     */
    public static Conversation2 obtainConversation(final ConversationType type, final String targetId,
                                                   String targetAppKey, final String displayName,
                                                   final long lastActiveTime, final boolean dbConflictUpdate) {
        if (!BizUtils.checkInitAndSession(strings[28], null)) {
            return null;
        }

        if (type == null || TextUtils.isEmpty(targetId)) {
            Logger2
                    .info(strings[14],
                            strings[29] + type + strings[23] +
                                    targetId);
            return null;
        }

        // Group and chatroom target ids must parse as long: "12345" passes, while "abc" logs the
        // error and returns null. fillDisplayName relies on this when it parses group ids.
        if (type == ConversationType.group || type == ConversationType.chatroom) {
            try {
                Long.parseLong(targetId);
            } catch (NumberFormatException e) {
                Logger2.error(strings[14], strings[26], e);
                return null;
            }
        }

        // A single conversation with no app key is bound to this app's own key, so the cache
        // lookup, the hash and the stored row all use the filled-in key.
        if (ConversationType.single == type && TextUtils.isEmpty(targetAppKey)) {
            targetAppKey = JCoreInterface.getAppKey();
        }
        // Lookup and creation run under one lock, so the check-then-create sequence is atomic
        // among callers of this method.
        synchronized (lock) {
            Conversation2 conversation = ConversationManager.getInstance().loadConversation(type, targetId, targetAppKey);
            if (conversation == null) {
                // Only single and group conversations get a hash and a message table; a chatroom
                // conversation is built without either.
                if (type == ConversationType.single || type == ConversationType.group) {
                    conversation = new Conversation2();
                    conversation.setType(type);
                    conversation.setTargetId(targetId);
                    conversation.setLastMsgDate(lastActiveTime);
                    conversation.setTargetAppKey(targetAppKey);
                    String dbconversationId = conversationHash(conversation.getTargetId(), conversation.getTargetAppKey());


                    // Both ids come from the same inputs and are therefore equal; the hash gets
                    // the strings[30] prefix and the message table name gets the strings[0]
                    // prefix.
                    String oldconversationId = conversationHash(conversation.getTargetId(), conversation.getTargetAppKey());
                    conversation.setConversationHash(strings[30] + dbconversationId);
                    conversation.setMessageTableName(strings[0] + oldconversationId);
                    Logger2.debug(strings[14], strings[21] + conversation.getMessageTableName());
                    String path = conversation.getConversationHash();
                    // Two statements run before the row is written: one built around the
                    // conversation hash, and one that IdEncoder produces from the message table
                    // name.
                    ConversationStore.execute(strings[31] + path + strings[24]);
                    ConversationStore.execute(IdEncoder.encode(conversation.getMessageTableName()));
                } else if (type == ConversationType.chatroom) {
                    conversation = new ChatRoomConversation();
                    conversation.setType(type);
                    conversation.setTargetId(targetId);
                    conversation.setLastMsgDate(lastActiveTime);
                }
                // The display name and avatar path are resolved before toContentValues runs, so
                // the avatar path can go into the row.
                fillDisplayName(conversation, displayName);
                // With dbConflictUpdate the row is written asynchronously and this method can
                // return before the write finishes; otherwise the non-async update or insert runs
                // inside the lock.
                if (dbConflictUpdate) {
                    // 如果数据库存在该会话，则更新该会话，否则插入一条新的会话记录
                    ContentValues values = toContentValues(conversation);
                    ConversationType currentType = conversation.getType();
                    String currentTargetId = conversation.getTargetId();
                    String currentAppKey = conversation.getTargetAppKey();
                    Task task;
                    // Before initialization the task is a plain false, which sends
                    // ConversationUpdateCallback down its insert branch.
                    if (!BizUtils.checkInitialized(strings[27])) {
                        task = Task.forResult(false);
                    } else if (currentType != null && currentTargetId != null) {
                        String selection = buildKeyClause(currentType);
                        String[] selectionArgs = buildKeyArgs(currentType, currentTargetId, currentAppKey);
                        String countSQL = strings[34];
                        // PositiveCountCallback casts the Integer from CursorCountCallback to a
                        // Boolean. A count of 1 becomes true and leads to an update; a count of 0
                        // becomes false and leads to an insert.
                        task = ConversationStore.rawQueryAsync(
                                !TextUtils.isEmpty(selection) ? countSQL + strings[19] + selection : countSQL,
                                selectionArgs)
                                .continueWith(new CursorCountCallback())
                                .continueWith(new PositiveCountCallback());
                    } else {
                        // A null type or target id cannot be keyed, so a false result sends the
                        // write to the insert branch as well.
                        Logger2.warn(strings[14],
                                strings[20] + currentType + strings[23] + currentTargetId
                                        + strings[33] + currentAppKey);
                        task = Task.forResult(false);
                    }
                    // continueWithTask lets the callback return its own update or insert Task; the
                    // resulting task is neither kept nor awaited here.
                    task.continueWithTask(new ConversationUpdateCallback(values, conversation));
                } else {
                    ContentValues values = toContentValues(conversation);
                    ConversationType currentType = conversation.getType();
                    String currentTargetId = conversation.getTargetId();
                    String currentAppKey = conversation.getTargetAppKey();
                    boolean hasItem;
                    // Performs the same existence check as the async branch, but in place through
                    // countMatching.
                    if (BizUtils.checkInitialized(strings[32])) {
                        if (currentType != null && currentTargetId != null) {
                            hasItem = countMatching(buildKeyClause(currentType),
                                    buildKeyArgs(currentType, currentTargetId, currentAppKey)) > 0;
                        } else {
                            Logger2.warn(strings[14],
                                    strings[22] + currentType + strings[23] + currentTargetId
                                            + strings[33] + currentAppKey);
                            hasItem = false;
                        }
                    } else {
                        // Before initialization nothing is counted, so the row goes to the insert
                        // branch.
                        hasItem = false;
                    }
                    if (hasItem) {
                        // The existing row is updated by its id through the strings[25] selection,
                        // not by the type, target and app key used for the count.
                        ConversationStore.update(strings[10], values,
                                strings[25], new String[]{conversation.getId()});
                    } else {
                        // CONFLICT_IGNORE makes SQLite skip the insert silently if it would break
                        // a uniqueness or other constraint, leaving any conflicting row as it was.
                        ConversationStore.insert(strings[10], values,
                                SQLiteDatabase.CONFLICT_IGNORE);
                    }
                }
            }
            // Returns the instance while still holding the lock, whether it came from the cache or
            // was just built.
            return conversation;
        }
    }

    /**
     * Appends one object per stored row, in the strings[46] ordering, to the caller's list and
     * returns that same list; entries already in the list are kept.
     */
    public static <T extends Conversation> List<T> getAllConversations(List<T> conversations) {
        Cursor c = ConversationStore.query(strings[10], null, null,
                null, strings[46], null);
        return fillConversations(c, conversations);
    }

    /**
     * Convenience form of obtainConversation: current time, no display name override, asynchronous
     * persistence.
     */
    public static Conversation2 getOrCreateConversation(ConversationType type, String targetId, String targetAppKey) {
        return obtainConversation(type, targetId, targetAppKey, null, BizUtils.getCurrentTime(), true);
    }

    /**
     * Reads straight from the table, bypassing ConversationManager, and returns only the first
     * matching row, or null. A null app key for a single conversation goes into the key arguments
     * as is.
     */
    public static Conversation2 findConversation(ConversationType type, String targetId, String targetAppKey) {
        if (type == null || targetId == null) {
            Logger2.warn(strings[14],
                    strings[45] +
                            type + strings[23] + targetId + strings[33] + targetAppKey);
            return null;
        }
        String selection = buildKeyClause(type);
        String[] selectionArgs = buildKeyArgs(type, targetId, targetAppKey);

        if (!BizUtils.checkInitialized(strings[47])) {
            return null;
        }
        return cursorToFirstConversation(
                ConversationStore.query(strings[10], null,
                        selection, selectionArgs, strings[46], null));
    }

    /**
     * Returns the hash column of every row, the value toContentValues stores from
     * getConversationHash; no rows or a null cursor give an empty list.
     */
    public static List<String> listAllIds() {
        Cursor c = ConversationStore.query(strings[10], new String[]{},
                null, null, null, null);
        return cursorToStringList(c);
    }

    /**
     * Returns the unread column of the matching row, or 0 when no row matches; unlike
     * findConversation it does no initialization check.
     */
    public static int countUnread(ConversationType type, String targetId, String targetAppKey) {
        String selection = buildKeyClause(type);
        String[] keyArgs = buildKeyArgs(type, targetId, targetAppKey);
        return readUnreadCount(ConversationStore.query(strings[10],
                new String[]{}, selection, keyArgs, null, null));
    }

    /**
     * The avatar, title, preview and unread setters return updateConversation's Task, while
     * setExtra alone uses the synchronous updateValues.
     */
    public static Task<Boolean> updateAvatar(ConversationType type, String targetId,
                                             String targetAppKey, String avatarFilePath) {
        ContentValues values = new ContentValues();
        values.put(strings[51], avatarFilePath);
        return updateConversation(type, targetId, targetAppKey, values);
    }

    /**
     * Returns ConversationStore.update's result directly, or false before initialization or when
     * targetId is null.
     */
    public static boolean setExtra(ConversationType type, String targetId,
                                   String targetAppKey, String extra) {
        ContentValues values = new ContentValues();
        values.put(strings[4], extra);
        return updateValues(type, targetId, targetAppKey, values);
    }

    public static Task<Boolean> setTitle(ConversationType type,
                                         String targetId, String targetAppKey, String title) {
        ContentValues values = new ContentValues();
        values.put(strings[5], title);
        return updateConversation(type, targetId, targetAppKey, values);
    }

    /**
     * Refreshes the preview columns from a message: text and prompt contents supply their text,
     * and any other type supplies an empty string. With a null message the type resets to text and
     * the preview is emptied, but unlike toContentValues the time column is left unchanged.
     */
    public static Task<Boolean> updateWithMessage(ConversationType type, String targetId,
                                                  String targetAppKey, Message message) {
        ContentValues values = new ContentValues();
        String text;
        if (message != null) {
            values.put(strings[11], message.getContentType().toString());
            if (ContentType.text == message.getContentType()) {
                TextContent content = (TextContent) message.getContent();
                text = content.getText();
            } else if (ContentType.prompt == message.getContentType()) {
                PromptContent content = (PromptContent) message.getContent();
                text = content.getPromptText();
            } else {
                text = "";
            }
            values.put(strings[3], text);
            values.put(strings[12], message.getCreateTime());
        } else {
            values.put(strings[11], ContentType.text.toString());
            values.put(strings[3], "");
        }
        return updateConversation(type, targetId, targetAppKey, values);
    }

    public static Task<Boolean> clearUnread(ConversationType type, String targetId,
                                            String targetAppKey) {
        ContentValues values = new ContentValues();
        // Zeroes the same unread column that readUnreadCount reads.
        values.put(strings[9], 0);
        return updateConversation(type, targetId, targetAppKey, values);
    }

    // 删除会话
    public static Task<Boolean> deleteConversation(final ConversationType type,
                                                   final String targetId, final String targetAppKey, final String conversationId) {
        // Deletes the row by key asynchronously. The conversation's messages, and its cached files
        // under the current uid, type, target and app key, are removed only when the store reports
        // success and a conversationId is given. A null type or targetId returns false without
        // touching the table.
        if (type == null || targetId == null) {
            Logger2.warn(strings[14],
                    strings[35] + type + strings[37] + targetId +
                            strings[36] + targetAppKey);
            return Task.forResult(false);
        }
        // For group and chatroom types the key omits the app key, so every row with that type and
        // target id is deleted.
        return ConversationStore.deleteAsync(strings[10],
                buildKeyClause(type),
                buildKeyArgs(type, targetId, targetAppKey))
                .continueWith(new Continuation() {
                    @Override
                    public final Object then(Task task) throws Exception {
                        if ((Boolean) task.getResult()) {
                            if (conversationId != null) {
                                MessageDao.deleteConversation(conversationId);
                                FileUtils.deleteCachedFile(
                                        AppConfig.appContext,
                                        String.valueOf(DeviceInfo2.getUid()), type.toString(),
                                        targetId, targetAppKey);
                            }
                        }
                        // Yields true whether or not the delete succeeded, so callers see true
                        // once this chain completes.
                        return true;
                    }
                });
    }

    /**
     * Reads the strings[43] count column and keeps the last row's value if there are several; a
     * null or empty cursor gives 0. The finally block closes the cursor even when getInt throws.
     */
    static int readCount(Cursor c) {

        int count = 0;

        if (c != null && c.getCount() > 0) {
            try {
                while (c.moveToNext()) {
                    count = c.getInt(c.getColumnIndex(strings[43]));
                }
            } finally {
                c.close();
            }
        } else if (c != null) {
            c.close();
        }

        Logger2.debug(strings[14], strings[44] + count);

        return count;
    }

    /**
     * The casts to T are unchecked under erasure, so a row object of the wrong subtype only
     * surfaces when the caller reads the list.
     */
    private static <T extends Conversation> List<T> fillConversations(Cursor c, List<T> conversations) {
        if (c != null && c.getCount() > 0) {
            try {
                while (c.moveToNext()) {
                    Conversation conversation =
                            (T) cursorToConversation(c);


                    conversations.add((T) conversation);
                }
            } finally {
                c.close();
            }
        } else if (c != null) {
            c.close();
        }


        return conversations;
    }

    /**
     * Same pattern as readCount but on the unread column: the last row wins, no row gives 0, and
     * the cursor is closed either way.
     */
    private static int readUnreadCount(Cursor c) {

        int unread = 0;
        if (c != null && c.getCount() > 0) {
            try {
                while (c.moveToNext()) {
                    unread = c.getInt(c.getColumnIndex(strings[9]));
                }
            } finally {
                c.close();
            }
        } else if (c != null) {
            c.close();
        }


        return unread;
    }


    /**
     * Asynchronous keyed update. It resolves to false at once before initialization or when
     * targetId is null, and otherwise to ConversationStore.updateAsync's result.
     */
    public static Task<Boolean> updateConversation(ConversationType type, String targetId, String targetAppKey, ContentValues values) {
        if (!BizUtils.checkInitialized(strings[41])) {
            return Task.forResult(false);
        }

        if (targetId == null) {
            Logger2.warn(strings[14],
                    strings[42] + type + strings[37] + targetId);
            return Task.forResult(false);
        }

        String selection = buildKeyClause(type);
        String[] selectionArgs = buildKeyArgs(type, targetId, targetAppKey);
        return ConversationStore.updateAsync(strings[10], values, selection, selectionArgs);
    }

    /**
     * Synchronous twin of updateConversation with the same guards, logging the values before the
     * write.
     */
    public static boolean updateValues(ConversationType type,
                                       String targetId, String targetAppKey, ContentValues values) {

        if (!BizUtils.checkInitialized(strings[39])) {
            return false;
        }
        if (targetId == null) {
            Logger2.warn(strings[14],
                    strings[38] + type + strings[37] + targetId);
            return false;
        }
        Logger2.debug(strings[14], strings[40] + values);
        return ConversationStore.update(strings[10], values,
                buildKeyClause(type),
                buildKeyArgs(type, targetId, targetAppKey));
    }

    /**
     * Sets the display name and, when the file exists, the avatar path, from the caller's name or
     * the user and group caches. For a single conversation with a cached user, the order is
     * external name, note name, nickname, then target id. Without a cached user it is external
     * name, then target id.
     */
    private static void fillDisplayName(Conversation2 conversation, String externalName) {
        String displayName = null;
        File avatarFile = null;
        ConversationType type = conversation.getType();
        String targetId = conversation.getTargetId();
        String targetAppKey = conversation.getTargetAppKey();

        if (ConversationType.single == type) {
            UserInfo userInfo = UserInfoManager
                    .getInstance().getUserByAppKey(targetId, targetAppKey);
            if (userInfo != null) {
                avatarFile = userInfo.getAvatarFile();
                // Example: with no external name, a user with both a note name and a nickname
                // shows the note name.
                if (!TextUtils.isEmpty(externalName)) {
                    displayName = externalName;
                    Logger2.debug(strings[14],
                            strings[53] + displayName);
                } else if (!TextUtils.isEmpty(userInfo.getNotename())) {
                    displayName = userInfo.getNotename();
                    Logger2.debug(strings[14],
                            strings[57] + displayName);
                } else if (!TextUtils.isEmpty(userInfo.getNickname())) {
                    displayName = userInfo.getNickname();
                    Logger2.debug(strings[14],
                            strings[54] + displayName);
                } else {
                    Logger2.debug(strings[14],
                            strings[52]);
                    displayName = targetId;
                }
            } else if (!TextUtils.isEmpty(externalName)) {
                displayName = externalName;
                Logger2.debug(strings[14],
                        strings[53] + displayName);
            } else {
                Logger2.debug(strings[14],
                        strings[55]);
                displayName = targetId;
            }
            conversation.setDisplayName(displayName);
        } else if (ConversationType.group == type) {
            // Group target ids must be numeric here, or parseLong throws NumberFormatException;
            // obtainConversation enforces this before calling.
            long id = Long.parseLong(conversation.getTargetId());
            GroupInfoImpl group = GroupCache.getInstance().getGroup(id);
            if (group != null) {
                avatarFile = group.getAvatarFile();
            }
            // For groups the external name wins, then the cached group name, then the target id
            // when the group is not cached. A cached group with an empty name builds one through
            // buildDisplayName, which receives an empty or null external name on this path.
            if (!TextUtils.isEmpty(externalName)) {
                displayName = externalName;
                Logger2.debug(strings[14],
                        strings[53] + displayName);
            } else if (group != null && !TextUtils.isEmpty(group.getGroupName())) {
                displayName = String.valueOf(group.getGroupName());
                Logger2.debug(strings[14],
                        strings[58] + displayName);
            } else if (null == group) {
                displayName = targetId;
                Logger2.debug(strings[14],
                        strings[60]);
            } else {
                Logger2.debug(strings[14], strings[56]);
                displayName = group.buildDisplayName(externalName);
            }
            conversation.setDisplayName(displayName);

        } else if (ConversationType.chatroom == type) {
            // Chatrooms use the external name, which cursorToConversation takes from the stored
            // title, and otherwise fall back to the target id.
            if (TextUtils.isEmpty(externalName)) {
                displayName = targetId;
            } else {
                displayName = externalName;
                Logger2.debug(strings[14],
                        strings[53] + displayName);
            }
            conversation.setDisplayName(displayName);
        }
        // The avatar path is copied only for a file that exists on disk, which also keeps
        // toContentValues from storing a missing file.
        if (avatarFile != null && avatarFile.exists()) {
            Logger2.debug(strings[14], strings[59] + avatarFile.getAbsolutePath());
            conversation.setAvatarPath(avatarFile.getAbsolutePath());
        }
    }

    /**
     * Each row contributes its hash, and a NULL column value becomes a null entry.
     */
    private static List<String> cursorToStringList(Cursor c) {
        List<String> idLists = new ArrayList<String>();
        if (c != null && c.getCount() > 0) {
            try {
                while (c.moveToNext()) {
                    String conversationHash =
                            c.getString(c.getColumnIndex(strings[18]));

                    idLists.add(conversationHash);
                }
            } finally {
                c.close();
            }
        } else if (c != null) {
            c.close();
        }
        return idLists;
    }

    /**
     * Reads only the first row and closes the cursor afterwards; returns null when there is no
     * row.
     */
    private static Conversation2 cursorToFirstConversation(Cursor c) {
        Conversation2 conversation = null;
        if (c != null && c.getCount() > 0) {
            try {
                if (c.moveToFirst()) {
                    conversation = cursorToConversation(c);
                }
            } finally {
                c.close();
            }
        } else if (c != null) {
            c.close();
        }
        return conversation;
    }

    /**
     * Builds one object from the cursor's current row without moving the cursor. The type column
     * picks the class: single and group become Conversation2, and chatroom becomes
     * ChatRoomConversation, which also takes its stored title as the external name.
     * ConversationType.valueOf throws for a stored name that is not a constant.
     */
    private static Conversation2 cursorToConversation(Cursor c) {
        Conversation2 conversation = null;
        if(c==null){
            return null;
        }

        String targetId =
                c.getString(c.getColumnIndex(strings[1]));

        ConversationType type =
                ConversationType.valueOf(c.getString(c.getColumnIndex(strings[6])));
        String externalName = null;
        if (type == ConversationType.single || type == ConversationType.group) {
            conversation = new Conversation2();
        } else {
            if (type == ConversationType.chatroom) {
                conversation = new ChatRoomConversation();

                externalName =
                        c.getString(c.getColumnIndex(strings[5]));


            }
        }
        conversation.setId(c.getString(c.getColumnIndex(strings[15])));
        conversation.setTargetId(targetId);
        conversation.setType(type);
        // ContentType.valueOf likewise needs an exact constant name, as written by toContentValues
        // and updateWithMessage.
        conversation.setLatestType(ContentType.valueOf(c.getString(c.getColumnIndex(strings[11]))));

        conversation.setLatestText(c.getString(c.getColumnIndex(strings[3])));


        conversation.setLastMsgDate(c.getLong(c.getColumnIndex(strings[12])));
        conversation.setUnReadMsgCnt(c.getInt(c.getColumnIndex(strings[9])));

        // The hash is taken as stored, while the message table name below is recomputed from the
        // target id and app key.
        conversation.setConversationHash(c.getString(c.getColumnIndex(strings[18])));


        conversation.setExtra(c.getString(c.getColumnIndex(strings[4])));
        String targetAppKey =
                c.getString(c.getColumnIndex(strings[2]));

        // A single-conversation row with no stored app key gets this app's key in memory. An async
        // update then writes that key to every row with the same type and target id, and its Task
        // is not awaited.
        if ((TextUtils.isEmpty(targetAppKey)) && (type == ConversationType.single)) {
            JCoreInterface.getAppKey();
            conversation.setTargetAppKey(JCoreInterface.getAppKey());

            boolean available = BizUtils.checkInitialized(strings[8]);
            if (!available) {
                Task.forResult(false);
            } else if (targetId != null) {

                ContentValues cv = new ContentValues();
                cv.put(strings[2],
                        JCoreInterface.getAppKey());


                ConversationStore.updateAsync(strings[10], cv,
                        StringUtils.joinValues(new String[]{strings[6], strings[1]}),
                        new String[]{type.toString(), targetId});

            } else {
                Logger2.warn(strings[14], strings[17]);
                Task.forResult(false);
            }
        } else {

            conversation.setTargetAppKey(targetAppKey);
        }


        // Single and group rows pass a null external name, so their names come from the user and
        // group caches each time a row is read.
        fillDisplayName(conversation, externalName);


        // Uses the same formula as obtainConversation, so a conversation read back gets the
        // message table name it was created with; target "a" and key "b" give strings[0] followed
        // by "3105".
        String dbconversationId = conversationHash(conversation.getTargetId(), conversation.getTargetAppKey());

        conversation.setMessageTableName(strings[0] + dbconversationId);

        conversation.setLatestMsgTime(c.getLong(c.getColumnIndex(strings[16])));


        Logger2.debug(strings[14], strings[13] + conversation.getMessageTableName());
        Logger2.debug(strings[14], strings[7] + conversation);

        return conversation;
    }

    /**
     * Group and chatroom rows are keyed on type and target id only, so their app key is ignored.
     * Every other type also binds the app key, which stays null if the caller passed null.
     */
    private static String[] buildKeyArgs(ConversationType type, String targetId,
                                         String targetAppKey) {

        String[] keyArgs;
        if (ConversationType.group == type || ConversationType.chatroom == type) { //聊天室和群聊不采用appKey做关联
            keyArgs = new String[]{type.toString(), targetId};
        } else {
            keyArgs = new String[]{type.toString(), targetId, targetAppKey};
        }
        return keyArgs;
    }

    /**
     * Lists the key columns in the order buildKeyArgs lists their values (type, target id, then
     * app key), so the two methods must change together.
     */
    private static String buildKeyClause(ConversationType type) {

        String selection;
        if (ConversationType.group == type || ConversationType.chatroom == type) {
            selection = StringUtils.joinValues(new String[]{strings[6], strings[1]});
        } else {
            selection = StringUtils.joinValues(new String[]{strings[6], strings[1], strings[2]});
        }
        return selection;
    }

    /**
     * Counts rows matching an optional clause. strings[19] joins the clause to the base SQL only
     * when the clause is non-empty; null or "" runs the base SQL unchanged. obtainConversation's
     * async branch builds the same string inline.
     */
    public static int countMatching(String sql, String[] parms) {

        String countSQL = strings[34];
        if (!TextUtils.isEmpty(sql)) {
            countSQL += strings[19] + sql;
        }

        return readCount(ConversationStore.rawQuery(countSQL, parms));

    }


    /**
     * Column names, SQL fragments, and log tags and messages used throughout the class, filled
     * once by the static initializer.
     */
    private static final String[] strings;

    // 解码字符串表
    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                ""
        };
        // Each entry is XORed character by character with a key that repeats every five characters
        // (42, 63, 60, 60, 125, chosen by index mod 5), so index 7 uses 60 and index 9 uses 125.
        // Each result is interned.
        String[] result = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int index = 0;
            do {
                int position = index % 5;
                chars[index] = (char) (chars[index] ^ (position == 0 ? 42 : position == 1 ? 63
                        : position == 2 || position == 3 ? 60 : 125));
                index++;
            } while (index < chars.length);
            result[n] = new String(chars).intern();
        }
        strings = result;
    }

}
