// Stands in for the wristband vendor SDK (not served; a device). A small record table: each record is
// a plain object whose public fields are saved as one JSON row under a key, in the app's
// SharedPreferences (in memory until L4M.InitData has given a context).
package com.tjd.tjdmain.icentre;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class RecordStore {

    private static final Map<String, Map<String, String>> MEMORY = new HashMap<>();

    private final String table;

    public RecordStore(String table) {
        this.table = table;
    }

    static synchronized void clearMemory() {
        MEMORY.clear();
    }

    private SharedPreferences prefs() {
        Context c = SharedStore.context();
        return c == null ? null : c.getSharedPreferences("tjd_records_" + table, Context.MODE_PRIVATE);
    }

    private Map<String, String> memory() {
        Map<String, String> m = MEMORY.get(table);
        if (m == null) {
            m = new HashMap<>();
            MEMORY.put(table, m);
        }
        return m;
    }

    public synchronized void put(String key, Object record) {
        String json = toJson(record).toString();
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putString(key, json).commit();
        } else {
            memory().put(key, json);
        }
    }

    public synchronized void remove(String key) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().remove(key).commit();
        } else {
            memory().remove(key);
        }
    }

    public synchronized <T> T get(String key, Class<T> type) {
        SharedPreferences p = prefs();
        String json = p != null ? p.getString(key, null) : memory().get(key);
        return json == null ? null : fromJson(json, type);
    }

    /** Every record, in key order. */
    public synchronized <T> List<T> all(Class<T> type) {
        TreeMap<String, String> rows = new TreeMap<>();
        SharedPreferences p = prefs();
        if (p != null) {
            for (Map.Entry<String, ?> e : p.getAll().entrySet()) {
                if (e.getValue() instanceof String) {
                    rows.put(e.getKey(), (String) e.getValue());
                }
            }
        } else {
            rows.putAll(memory());
        }
        List<T> out = new ArrayList<>();
        for (String json : rows.values()) {
            T t = fromJson(json, type);
            if (t != null) {
                out.add(t);
            }
        }
        return out;
    }

    public static JSONObject toJson(Object record) {
        JSONObject o = new JSONObject();
        if (record == null) {
            return o;
        }
        for (Field f : record.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            try {
                Object v = f.get(record);
                if (v != null && isPlain(f.getType())) {
                    o.put(f.getName(), v);
                }
            } catch (IllegalAccessException | JSONException e) {
                // fields that can't be read or written are not stored
            }
        }
        return o;
    }

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            JSONObject o = new JSONObject(json);
            T t = type.getDeclaredConstructor().newInstance();
            for (Field f : type.getFields()) {
                if (Modifier.isStatic(f.getModifiers()) || !o.has(f.getName()) || !isPlain(f.getType())) {
                    continue;
                }
                Class<?> c = f.getType();
                if (c == String.class) {
                    f.set(t, o.getString(f.getName()));
                } else if (c == int.class || c == Integer.class) {
                    f.set(t, o.getInt(f.getName()));
                } else if (c == long.class || c == Long.class) {
                    f.set(t, o.getLong(f.getName()));
                } else if (c == double.class || c == Double.class) {
                    f.set(t, o.getDouble(f.getName()));
                } else if (c == float.class || c == Float.class) {
                    f.set(t, (float) o.getDouble(f.getName()));
                } else if (c == boolean.class || c == Boolean.class) {
                    f.set(t, o.getBoolean(f.getName()));
                }
            }
            return t;
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean isPlain(Class<?> c) {
        return c == String.class || c.isPrimitive() || c == Integer.class || c == Long.class
                || c == Double.class || c == Float.class || c == Boolean.class;
    }
}
