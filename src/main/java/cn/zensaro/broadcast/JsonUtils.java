/*
 * Converts between objects, JSON strings and JSON trees using two shared Gson instances. gson
 * reads and writes every field, while exposeGson handles only fields annotated with @Expose.
 * fromJsonList parses a JSON array and hands each element, re-serialized to text, to a
 * caller-supplied JsonConverter.
 */
package cn.zensaro.broadcast;

import cn.zensaro.log.Logger2;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class JsonUtils {
    private static final String[] strings;
    private static Gson gson;
    private static Gson exposeGson;

    //处理字符
    static {
        strings = new String[]{"", ""};
        // Each entry is XORed with a key cycling over five values and interned. The table supplies
        // the log tag and message used by fromJsonList.
        for (int i = 0; i < strings.length; i++) {
            char[] charArray = strings[i].toCharArray();
            int len = charArray.length;
            for (int j = 0; j != len; j++){
                charArray[j] = (char) (charArray[j] ^ (j % 5 == 0 ? 29 : j % 5 == 1 ? 52 : j % 5 == 2 ? 88 : j % 5 == 3 ? 68 : 88));
            }
            strings[i] = new String(charArray).intern();
        }
        gson = new GsonBuilder().create();
        exposeGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                .create();
    }


    /**
     * Returning null from fromJson makes fromJsonList discard the whole list.
     */
    public interface JsonConverter<T> {
        T fromJson(String json);
    }

    public static JsonElement toJsonTree(Object object) {
        // This writes with exposeGson, so only @Expose fields appear in the tree. The fromJsonTree
        // overloads read with gson and fill every matching field.
        return exposeGson.toJsonTree(object);
    }

    public static <T> T fromJsonTree(JsonElement jsonElement, TypeToken<T> typeToken) {
        return gson.fromJson(jsonElement, typeToken.getType());
    }

    public static <T> T fromJsonTree(JsonElement jsonElement, Class<T> cls) {
        return gson.fromJson(jsonElement, cls);
    }

    public static <T> T fromJson2(String json, TypeToken<T> typeToken) {
        return gson.fromJson(json, typeToken.getType());
    }

    public static <T> T fromJson3(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }


    public static <T> Collection<T> fromJsonList(String jsonArrayString, JsonConverter<T> jsonConverter) {
        Collection<T> collection = null;
        try {
            //将字符串序列化为JsonArray:JSON数组
            JsonArray jsonArray = fromJson3(jsonArrayString, JsonArray.class);
            if (jsonArray != null) {
                collection = new ArrayList<>();
                for (JsonElement element : jsonArray) {
                    // The first null conversion stops the loop, and null is returned.
                    T result = jsonConverter.fromJson(element.toString());
                    if (result == null) {
                        collection = null;
                        break;
                    } else {
                        collection.add(result);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, from malformed JSON or from the converter, is logged and swallowed.
            // If it happens mid-loop, the returned list holds the elements added so far.
            Logger2.error(strings[1], strings[0] + e.getMessage());
            e.printStackTrace();
        }
        return collection;
    }

    public static Map<String, String> fromJsonMap(String json) throws JsonSyntaxException {
        // The anonymous TypeToken subclass captures Map<String, String>, so parsing targets that
        // generic type rather than a raw Map.
        Type type = new TypeToken<Map<String, String>>() {

        }.getType();
        //将json数据转为Map
        return gson.fromJson(json, type);
    }

    public static <T> T fromJsonExposed(String json, TypeToken<T> typeToken) {
        return exposeGson.fromJson(json, typeToken.getType());
    }

    public static <T> T fromJsonExposed(String json, Class<T> cls) {
        return exposeGson.fromJson(json, cls);
    }

    public static String toJsonExposed(Object src) {
        return exposeGson.toJson(src);
    }

    public static String toJson(Object src) {
        return gson.toJson(src);
    }
}
