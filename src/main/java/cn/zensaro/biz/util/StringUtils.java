/*
 * String helpers for keys, URLs, id lists, path segments, hex text, message digests and small JSON
 * payloads. Most methods take separators, prefixes, log texts, an algorithm name and a reflective
 * class and method name from the static `strings` table, which the static initializer fills once
 * through `decode`. `appendHexByte`, `toHexString` and `digestHex` share the `hexDigits` lookup,
 * and `digestBytesHex` uses `hexPairs`. Except for `resolvePath`, which reads `AppConfig` and
 * calls a class loaded by name, each method works only on its arguments.
 */
package cn.zensaro.biz.util;

import android.text.TextUtils;

import cn.zensaro.biz.AppConfig;
import cn.zensaro.biz.DeviceInfo2;
import cn.zensaro.biz.httptask.task.JsonModels;
import cn.zensaro.broadcast.JsonUtils;
import cn.zensaro.log.Logger2;
import cn.zensaro.network.codec.Encoder;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * 字符串处理类
 */
public final class StringUtils {

    /**
     * A null argument becomes the text "null" in the concatenation rather than an error; the key
     * bytes use the platform default charset.
     */
    public static String buildKey(String appKey, String username) {
        String keyStr = appKey + "" + username;
        return new StringBuilder(strings[6])
                .append(String.valueOf(Encoder.encode(keyStr.getBytes()))).toString();
    }

    public static String buildUrl(String host, String actionPath, String params) {
        // `actionPath` goes before `host`, each after its own table prefix; `params` is appended
        // only when it is non-null.
        String url = new StringBuilder(strings[27])
                .append(actionPath)
                .append(strings[26])
                .append(host)
                .toString();
        if (params != null) {
            url += "" + params;
        }
        return url;
    }

    public static String joinIds(String chatIds, Collection<Long> messageIds) {
        // A null or empty collection gives null, not an empty string; otherwise ids follow the
        // collection's iteration order.
        if (messageIds != null && messageIds.size() > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append(chatIds).append(strings[24]);
            for (Iterator<Long> it = messageIds.iterator(); it.hasNext(); ) {
                builder.append(it.next()).append(it.hasNext() ? "" : "");
            }
            return builder.toString();
        } else {
            return null;
        }
    }

    public static String resolvePath(String fullPath, boolean isImage) {
        if (TextUtils.isEmpty(fullPath)) {
            return null;
        }

        // The path needs at least five split segments, or `pathArray[4]` throws
        // ArrayIndexOutOfBoundsException. Example: "/a/b/c/d/e.png" splits into "", "a", "b", "c",
        // "d", "e.png", so rootPath is "c" and relativePath starts at the first "d", giving
        // "d/e.png". `indexOf` finds the first match anywhere, so a segment whose text appears
        // earlier cuts earlier.
        String[] pathArray = fullPath.split(File.separator);
        String rootPath = pathArray[3];
        String relativePath = fullPath.substring(fullPath.indexOf(pathArray[4]));

        String resolution = "";
        if (isImage) {
            // Picks the nearest of densities 1.5, 2.0 and 3.0. Density 2.75 gives diffs 1.25, 0.75
            // and 0.25, so the high suffix is used. On a tie the middle one wins because it is
            // tested first: 2.5 and 1.75 both get `strings[21]`.
            float deviceRatio = AppConfig.density;
            float diffLow = Math.abs(1.5f - deviceRatio);
            float diffMid = Math.abs(2.0f - deviceRatio);
            float diffHigh = Math.abs(3.0f - deviceRatio);
            float min = Math.min(Math.min(diffLow, diffMid), diffHigh);
            Logger2.debug(strings[2], strings[18] + deviceRatio + strings[22] + min);
            if (min == diffMid) {
                resolution = strings[21];
            } else if (min == diffHigh) {
                resolution = strings[16];
            } else {
                resolution = strings[14];
            }
        }

        // The resolution suffix goes before the last occurrence of the marker when present,
        // otherwise at the end; for non-image paths it stays empty.
        if (relativePath.contains("")) {
            String prefix = relativePath.substring(0, relativePath.lastIndexOf(""));
            String name = relativePath.substring(relativePath.lastIndexOf(""));
            relativePath = prefix + resolution + name;
        } else {
            relativePath += resolution;
        }

        Logger2.debug(strings[2], strings[15] + fullPath + strings[23] + rootPath + strings[20] + relativePath);

        try {
            // The resolver is built from `AppConfig.resolverName` and `resolverFlags` on every
            // call, and its method must take exactly one String[] parameter.
            Class resolverClass = Class.forName(strings[19]);
            Object resolverInstance = resolverClass.getConstructor(String.class, int.class).newInstance(AppConfig.resolverName, AppConfig.resolverFlags);
            Method resolveMethod = resolverClass.getDeclaredMethod(strings[17], String[].class);

            String[] parameters = new String[2];
            parameters[0] = rootPath;
            parameters[1] = relativePath;
            // The array is wrapped in Object[] so that varargs `invoke` passes it as the single
            // argument instead of spreading its two elements.
            return (String) resolveMethod.invoke(resolverInstance, new Object[]{parameters});
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String joinPaths(String nsPath, String... paths) {
        // With no paths this returns prefix plus nsPath. With "a", "b", "c" the first is joined
        // with the literal and the later ones with File.separator, giving …a/b/c.
        String merged = new StringBuilder(strings[25]).append(nsPath).toString();
        for (int i = 0; i <= paths.length - 1; i ++) {
            if (i == 0) {
                merged = new StringBuilder().append(merged).append("").append(paths[i]).toString();
            } else {
                merged = new StringBuilder().append(merged).append(File.separator).append(paths[i]).toString();
            }
        }
        return merged;
    }

    public static String toHexString(byte[] array) {
        if (array == null) {
            return "";
        } else {
            // Each byte becomes two hex digits and a space, so n bytes give 3n characters with a
            // trailing space; the 2n capacity is only an initial size.
            StringBuffer buffer = new StringBuffer(array.length * 2);
            for (int i = 0; i < array.length; i++) {
                appendHexByte(buffer, array[i]);
                buffer.append(' ');
            }
            return buffer.toString();
        }
    }

    public static String joinValues(String... values) {
        // Every value but the last is followed by `strings[5]`, the common text and a space; the
        // last gets `strings[3]`. No values give "".
        String common = strings[4];
        StringBuilder builder = new StringBuilder();

        int i = 0;
        int length = values.length;
        for (String value : values) {
            i++;
            if (i != length) {
                builder.append(value).append(strings[5]).append(common).append(" ");
            } else {
                builder.append(value).append(strings[3]);
            }
        }
        return builder.toString();
    }

    private static void appendHexByte(StringBuffer buf, byte b) {
        // The mask removes sign extension from the shift. Byte 0xAB (-85) shifted gives
        // 0xFFFFFFFA, and `& 0xf` gives 10; the low nibble gives 11. `hexDigits` needs at least 16
        // characters.
        buf.append(hexDigits.charAt((b >> 4) & 0xf));
        buf.append(hexDigits.charAt(b & 0xf));
    }

    public static boolean isEmptySequence(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        } else if (str.length() == 0) {
            return true;
        } else {
            // `trim` removes only characters up to U+0020, so control characters count as blank
            // but U+00A0 does not.
            return str.trim().length() == 0;
        }
    }

    public static String digestHex(String key) {
        // Null or "" input, or an unknown algorithm, returns null. Otherwise there are two hex
        // characters per digest byte, with no separators.
        if (key != null && !"".equals(key)) {
            try {
                MessageDigest digest = MessageDigest.getInstance(strings[7]);
                digest.update(key.getBytes());
                byte[] result = digest.digest();
                if (result == null) {
                    return "";
                } else {
                    StringBuffer buffer = new StringBuffer(result.length * 2);
                    for (int i = 0; i < result.length; i++) {
                        appendHexByte(buffer, result[i]);
                    }
                    return buffer.toString();
                }
            } catch (NoSuchAlgorithmException e) {
                return null;
            }
        }
        return null;
    }

    public static String digestBytesHex(byte[] bytes) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(strings[7]);
            byte[] digest = messageDigest.digest(bytes);
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                int value = digest[i];
                // Signed bytes map to 0..255; byte -1 becomes 255, so high 15 and low 15 each
                // select `hexPairs[15]`.
                if (value < 0) {
                    value += 256;
                }
                int high = value / 16;
                int low = value % 16;
                buffer.append(hexPairs[high] + hexPairs[low]);
            }
            return buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String generateUniqueId(String id) {
        // `nextInt(1000)` adds a value in 0..999, and the whole expression is digested. `id` is
        // appended untrimmed, and only when it has non-whitespace text.
        String uniqueId = digestHex(String.valueOf(DeviceInfo2.getSeed() + System.currentTimeMillis() + new Random().nextInt(1000)));
        if (id != null && TextUtils.isEmpty(id.trim()) == false) {
            return uniqueId + "" + id;
        } else {
            return uniqueId;
        }
    }


    public static String firstSegment(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // The separator is quoted so it is matched literally; "/a/b" yields "" as its first
        // segment.
        String[] segments = path.split(Pattern.quote(File.separator));
        return segments[0];
    }

    public static String secondSegment(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        // Here the separator is used as a regex unquoted; "/a/b" gives "a", while a path with no
        // separator gives null.
        String[] segments = path.split(File.separator);
        if (segments.length > 1) {
            return segments[1];
        } else {
            return null;
        }
    }

    public static String substringAfterLast(String path) {
        // Input is not checked for null, so a null path throws NullPointerException; a missing
        // marker gives null.
        int lastIndex = path.lastIndexOf("");
        if (lastIndex == -1) {
            return null;
        }
        return path.substring(lastIndex + 1);
    }

    public static String lastSegment(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // `split` drops trailing empty segments, so "a/b/" gives "b" and "/" gives an empty array
        // and null.
        String[] segments = path.split(Pattern.quote(File.separator));
        if (segments.length > 0) {
            return segments[segments.length - 1];
        } else {
            return null;
        }
    }

    public static long getNewOwner(String folder) {
        if (!TextUtils.isEmpty(folder)) {
            // Parse exceptions are not caught here and reach the caller; a null `new_owner` or
            // empty input gives 0.
            JsonModels.NewOwnerDescription obj = JsonUtils.fromJson3(folder, JsonModels.NewOwnerDescription.class);
            Logger2.debug(strings[2], strings[1] + folder + strings[0] + obj.new_owner);
            if (obj.new_owner == null) {
                return 0l;
            }
            return obj.new_owner;
        }
        return 0l;
    }

    public static JsonModels.UpdateEntity parseUpdateEntity(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                // Any parse exception is logged as a warning and gives null, as does empty input.
                JsonModels.UpdateEntity entity = JsonUtils.fromJson3(json, JsonModels.UpdateEntity.class);
                Logger2.debug(strings[2], strings[8] + json + strings[10] + entity);
                return entity;
            } catch (Exception e) {
                Logger2.warn(strings[2], strings[9] + e.getMessage());
            }
        }
        return null;
    }

    public static String parseNickname(String path) {
        if (!TextUtils.isEmpty(path)) {
            try {
                // The argument is parsed as JSON; any failure is logged and gives null.
                JsonModels.NicknameDescription nicknameDescription = JsonUtils.fromJson3(path, JsonModels.NicknameDescription.class);
                Logger2.debug(strings[2], strings[12] + path + strings[11] + nicknameDescription.nickname);
                return nicknameDescription.nickname;
            } catch (Exception e) {
                Logger2.warn(strings[2], strings[13] + e.getMessage());
            }
        }
        return null;
    }

    /**
     * A hex digit lookup read by nibble value 0..15 in `appendHexByte`.
     */
    private static String hexDigits;
    /**
     * A table of 28 entries, read by fixed index across the class.
     */
    private static final String[] strings;
    /**
     * Sixteen entries, indexed by nibble value in `digestBytesHex`.
     */
    private static final String[] hexPairs;

    // Reverses the position-keyed XOR applied to the string literals
    private static String decode(String encoded) {
        // The key cycles through five values by position, so characters 0 and 5 share key 51. XOR
        // is its own inverse, so decoding twice restores the input. The result is interned.
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 51;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 32;
                    break;
                case 3:
                    key = 62;
                    break;
                default:
                    key = 127;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < length);
        return new String(chars).intern();
    }

    static {
        String[] encoded = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        // All 28 entries are decoded into a local array before it is published to the final field.
        // `hexPairs` is stored as written, without `decode`.
        String[] buffer = new String[28];
        for (int i = 0; i < encoded.length; i++) {
            buffer[i] = decode(encoded[i]);
        }
        strings = buffer;
        hexDigits = decode("");
        hexPairs = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
    }


}
