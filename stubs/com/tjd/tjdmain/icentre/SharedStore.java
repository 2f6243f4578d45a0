// Stands in for the wristband vendor SDK (not served; a device). The key-value store behind
// ICC_APPData, SportTrackData and the records (RecordStore), kept in the app's SharedPreferences.
package com.tjd.tjdmain.icentre;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedStore {

    static final String FILE = "tjd_shared_store";
    private static Context context;

    public static void setApplication(Application application) {
        context = application;
        RecordStore.clearMemory();
    }

    public static void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    /** The context the stores write through, or null before L4M.InitData. */
    public static Context context() {
        return context;
    }

    private static SharedPreferences prefs() {
        return context == null ? null : context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The stored text, or null when there is none (or no context yet). */
    public static String getString(String key) {
        SharedPreferences p = prefs();
        return p == null ? null : p.getString(key, null);
    }

    /** Stores the text; null removes the key. Without a context nothing is kept. */
    public static void putString(String key, String value) {
        SharedPreferences p = prefs();
        if (p == null) {
            return;
        }
        if (value == null) {
            p.edit().remove(key).commit();
        } else {
            p.edit().putString(key, value).commit();
        }
    }
}
