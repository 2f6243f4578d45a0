/*
 * Stores the last login name and avatar path in a private SharedPreferences file chosen by init.
 */
package com.nortara.sya.utils.keyboard;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 聊天模块的本地配置（SharedPreferences）。
 * Must be initialised with {@link #init} before use; the setters do nothing until then.
 */
public class SharePreferenceManager {

    private static final String KEY_CACHED_USERNAME = "jchat_cached_username";
    private static final String KEY_CACHED_AVATAR_PATH = "jchat_cached_avatar_path";

    /**
     * This stays null until init runs, and each setter checks it and does nothing while it is
     * null.
     */
    private static SharedPreferences sp;

    private SharePreferenceManager() {
    }

    /**
     * Calling init again switches all later writes to the newly named preferences file.
     */
    public static void init(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * 缓存最近一次登录的用户名
     */
    public static void setCachedUsername(String username) {
        if (sp != null) {
            // apply writes to disk in the background, so the new value is readable at once but may
            // not be on disk yet.
            sp.edit().putString(KEY_CACHED_USERNAME, username).apply();
        }
    }

    /**
     * 缓存最近一次登录用户的头像路径
     */
    public static void setCachedAvatarPath(String path) {
        if (sp != null) {
            sp.edit().putString(KEY_CACHED_AVATAR_PATH, path).apply();
        }
    }
}
