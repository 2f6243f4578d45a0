/*
 * Records each username and appKey pair in SharedPreferences with the time it was first requested.
 */
package com.nortara.sya.utils.keyboard.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.nortara.sya.App;

/**
 * 聊天模块的本地用户记录：一个 用户名 + AppKey 对应一条记录，保存在 SharedPreferences 中
 * （the time the user was first seen is stored under "username@appKey").
 */
public class UserEntry {

    private static final String PREFS_NAME = "jchat_user_entry";

    private final String username;
    private final String appKey;

    private UserEntry(String username, String appKey) {
        this.username = username;
        this.appKey = appKey;
    }

    /**
     * 取得用户记录；第一次取时会创建并保存
     */
    public static UserEntry getUser(String username, String appKey) {
        // When no App instance exists yet, nothing is stored, but an entry is still returned.
        App app = App.getInstance();
        if (app != null) {
            SharedPreferences sp = app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // The key joins the two values, so user u1 with app key k1 is stored as u1@k1.
            String key = username + "@" + appKey;
            // Only the first request stores a time. Later requests leave the first-seen time
            // unchanged.
            if (!sp.contains(key)) {
                sp.edit().putLong(key, System.currentTimeMillis()).apply();
            }
        }
        // Every call returns a new object, so two entries for the same user are not the same
        // instance.
        return new UserEntry(username, appKey);
    }
}
