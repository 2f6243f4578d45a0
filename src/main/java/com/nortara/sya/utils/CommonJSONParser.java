/*
 * Turns JSON object text into nested Java collections while keeping the org.json types usable.
 * parse tokenizes the trimmed text and, when the top value is an object, walks it recursively
 * through parseJSONObject, parseJSONArray and parseValue. parseValue maps JSON null to null and
 * converts nested objects and arrays. A JSONMap keeps its entries in the JSONObject it extends, so
 * every Map method is answered from that storage, and toString rebuilds plain org.json objects so
 * the output is valid JSON.
 */
package com.nortara.sya.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 通用的 JSON 解析类：把 JSON 对象转换成 Map，数组转换成 List。
 * <p>
 * {@link #parse(String)} returns a {@link JSONMap}, which is both a {@code Map<String, Object>}
 * and an {@code org.json.JSONObject}, so it can be assigned to either type. Nested objects are
 * JSONMaps as well, arrays become {@code ArrayList}s, JSON null becomes null, and numbers keep the
 * type org.json gives them (Integer, Long or Double), so {@code "" + map.get("code")} prints 1 for
 * {@code "code":1}.
 */
public class CommonJSONParser {

    /**
     * 解析 JSON 对象字符串。
     *
     * @return the parsed object, or null when the text is empty or is not a JSON object
     */
    public JSONMap parse(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            Object value = new JSONTokener(jsonStr.trim()).nextValue();
            // A top-level array, string or number parses without error but is not an object, so it
            // falls through to the null return.
            if (value instanceof JSONObject) {
                return parseJSONObject((JSONObject) value);
            }
        } catch (JSONException e) {
            // Malformed text is logged and treated like a non-object, so callers get null in both
            // cases.
            LogUtil.e("CommonJSONParser", "parse failed: " + e.getMessage());
        }
        return null;
    }

    private JSONMap parseJSONObject(JSONObject jsonObject) {
        JSONMap map = new JSONMap();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // A key whose JSON value is null ends up absent, because put treats null as removal:
            // get still returns null for it, but containsKey returns false.
            map.put(key, parseValue(jsonObject.opt(key)));
        }
        return map;
    }

    private List<Object> parseJSONArray(JSONArray jsonArray) {
        List<Object> list = new ArrayList<Object>();
        // Array elements keep their order. JSON nulls stay as null list entries, which ArrayList
        // allows, unlike the map.
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(parseValue(jsonArray.opt(i)));
        }
        return list;
    }

    private Object parseValue(Object value) {
        // The Java null check covers a missing opt result; JSONObject.NULL is the sentinel
        // org.json uses for a JSON null.
        if (value == null || value == JSONObject.NULL) {
            return null;
        } else if (value instanceof JSONObject) {
            return parseJSONObject((JSONObject) value);
        } else if (value instanceof JSONArray) {
            return parseJSONArray((JSONArray) value);
        }
        // Strings, Booleans and numbers pass through unchanged.
        return value;
    }

    /**
     * A JSON object that can also be used as a {@code Map<String, Object>}.
     * <p>
     * Keys keep the order of the JSON text (JSONObject keeps insertion order). A null value stands
     * for a key that is absent: putting null removes the key, as in JSONObject. The views returned
     * by keySet, values and entrySet are snapshots; changing them does not change the map.
     */
    public static class JSONMap extends JSONObject implements Map<String, Object> {

        public JSONMap() {
            super();
        }

        /**
         * Stores the value without the JSONException of JSONObject.put. A NaN or infinite number,
         * which JSONObject refuses, is stored as its text.
         */
        @Override
        public JSONMap put(String key, Object value) {
            if (key == null) {
                // A null key is ignored without an error.
                return this;
            }
            if (value == null) {
                remove(key);
                return this;
            }
            try {
                super.put(key, value);
            } catch (JSONException e) {
                try {
                    super.put(key, String.valueOf(value));
                } catch (JSONException ignored) {
                    return this;
                }
            }
            return this;
        }

        @Override
        public Object remove(Object key) {
            // A non-String key can never be present, so it removes nothing. A String key goes to
            // JSONObject.remove(String), which returns the old value.
            return key instanceof String ? remove((String) key) : null;
        }

        @Override
        public Object get(Object key) {
            // opt returns null for a missing key, as Map.get does.
            return key instanceof String ? opt((String) key) : null;
        }

        @Override
        public int size() {
            return length();
        }

        @Override
        public boolean isEmpty() {
            return length() == 0;
        }

        @Override
        public boolean containsKey(Object key) {
            return key instanceof String && has((String) key);
        }

        @Override
        public boolean containsValue(Object value) {
            // Builds the full values list on each call, so the lookup takes time linear in the map
            // size.
            return values().contains(value);
        }

        @Override
        public void putAll(Map<? extends String, ?> m) {
            if (m == null) {
                return;
            }
            for (Map.Entry<? extends String, ?> entry : m.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
        }

        @Override
        public void clear() {
            // keySet returns a copy, so removing keys inside the loop does not disturb the
            // iteration.
            for (String key : keySet()) {
                remove(key);
            }
        }

        @Override
        public Set<String> keySet() {
            // Copied into a LinkedHashSet, so the key order is kept and later changes to the map
            // do not affect the returned set.
            Set<String> keys = new LinkedHashSet<String>();
            Iterator<String> iterator = keys();
            while (iterator.hasNext()) {
                keys.add(iterator.next());
            }
            return keys;
        }

        @Override
        public Collection<Object> values() {
            List<Object> values = new ArrayList<Object>();
            for (String key : keySet()) {
                values.add(opt(key));
            }
            return values;
        }

        @Override
        public Set<Map.Entry<String, Object>> entrySet() {
            Set<Map.Entry<String, Object>> entries = new LinkedHashSet<Map.Entry<String, Object>>();
            for (String key : keySet()) {
                // The entries are immutable, so setValue throws; together with the copy, this
                // means the map cannot be changed through entrySet.
                entries.add(new AbstractMap.SimpleImmutableEntry<String, Object>(key, opt(key)));
            }
            return entries;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Map)) {
                return false;
            }
            // The comparison uses a LinkedHashMap copy and so follows Map's entry-based equality:
            // maps with the same entries are equal in any key order, and the result is symmetric
            // with other Map types.
            return new LinkedHashMap<Object, Object>(this).equals(o);
        }

        @Override
        public int hashCode() {
            // Computed the same way as equals, so equal maps have equal hash codes, as the Map
            // contract requires.
            return new LinkedHashMap<Object, Object>(this).hashCode();
        }

        /**
         * Prints valid JSON; nested lists are written as JSON arrays.
         */
        @Override
        public String toString() {
            // Stored lists are ArrayLists, not JSONArrays, so the tree is rebuilt with JSONArrays
            // before printing.
            return toJSONObject(this).toString();
        }

        private static JSONObject toJSONObject(Map<String, Object> map) {
            JSONObject json = new JSONObject();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                try {
                    json.put(entry.getKey(), toJSONValue(entry.getValue()));
                } catch (JSONException ignored) {
                    // Keys are never null here, and numbers were checked when they were stored.
                }
            }
            return json;
        }

        @SuppressWarnings("unchecked")
        private static Object toJSONValue(Object value) {
            if (value instanceof JSONMap) {
                // Nested maps recurse, so lists inside nested objects are converted too.
                return toJSONObject((JSONMap) value);
            } else if (value instanceof List) {
                JSONArray array = new JSONArray();
                for (Object item : (List<Object>) value) {
                    // A null item becomes JSONObject.NULL, which prints as null. Other items
                    // recurse, so lists of lists and lists of maps are converted fully.
                    array.put(item == null ? JSONObject.NULL : toJSONValue(item));
                }
                return array;
            }
            // Strings, numbers and booleans are put in as they are.
            return value;
        }
    }
}
