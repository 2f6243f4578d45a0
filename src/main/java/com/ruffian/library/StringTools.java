/*
 * Static string helpers for an Android library: blank checks, number and file-size formatting, hex
 * and MD5 conversion, URL and SQL escaping, HTML tag stripping, full/half-width and Chinese
 * numeral conversion, listing an object's getters by reflection, distance between coordinates, and
 * clipboard copy. The static fields are shared lookup tables, regex sources, SQL replacement pairs
 * and one reused DecimalFormat. Many overloads share a name, and Java picks one by static argument
 * type, so a String argument selects the String overload over the CharSequence, Object or varargs
 * one. The String overloads of isEmpty and isNotEmpty differ on whether the text "null" is empty,
 * and the varargs checks and several converters inherit that difference.
 */
package com.ruffian.library;

import android.content.ClipboardManager;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 处理字符串的工具类。
 */
@SuppressWarnings({"AlibabaUndefineMagicConstant", "AlibabaAvoidManuallyCreateThread", "AlibabaAvoidCommentBeginning", "AlibabaClassNamingShouldBeCamel", "StringBufferReplaceableByString", "AlibabaAvoidPatternCompileInMethod", "AlibabaAvoidStartWithDollarAndUnderLine", "AlibabaConstantFieldShouldBeUpperCase", "AlibabaUndefineMagicConstant", "AlibabaStaticMethodShouldGoByTheStandardOrWithLongTimeCaution"})
public class StringTools {
    private static final String zeros = "00000000000000000000";
    // Lookup table indexed by a 4-bit value 0..15, giving the lowercase hex digit that toHexString
    // appends for each nibble.
    private static final char[] hex = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    // Shared formatter for formatFileLength: up to two fraction digits with trailing zeros
    // dropped, so 1.50 prints as 1.5 and 2.00 as 2.
    private final static Format numformat = new DecimalFormat("#.##");
    // [\s\S]*? crosses line breaks, which '.' would not, and being reluctant it ends each match at
    // the first closing tag, so text between two separate blocks is kept.
    private static final String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>"; // 定义script的正则表达式
    private static final String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>"; // 定义style的正则表达式
    private static final String regEx_html = "<[^>]+>"; // 定义HTML标签的正则表达式
    // Regex/replacement pairs applied in order by escapeSql: a single quote becomes two, and the
    // pattern \\ (one literal backslash) is replaced by \\\\ in replacement syntax, which writes
    // two backslashes.
    private static final String[][] sqlhandles = {{"'", "''"}, {"\\\\", "\\\\\\\\"}};

    public static void main(String[] args) {
    }

    /**
     * 获取对象中不为空的文字，若对象包含引用类型的则使用对象实现的toString方法。
     *
     * @param obj 任意对象
     * @return 对象所包含的文字
     */
    public static String listingString(Object obj) {
        // Delegates with excludeNull set, so null values, numbers whose int value is zero and
        // false booleans are left out.
        return listingString(obj, true);
    }

    // Private constructor: callers use the static methods only.
    private StringTools() {
    }

    public static String doubleToString(double obj) {
        // Always eight fraction digits, padded with zeros: 1.5 gives "1.50000000".
        DecimalFormat df = new DecimalFormat("0.00000000");
        return df.format(obj);
    }

    public static String doubleToString2(double obj) {
        // At most two fraction digits with trailing zeros dropped, rounding half-even as
        // DecimalFormat does by default: 2.456 gives "2.46", 3.0 gives "3".
        DecimalFormat df = new DecimalFormat("0.##");
        return df.format(obj);
    }

    public static String doubleToStringToOne(double obj) {
        // One optional fraction digit: 3.0 gives "3", 3.14 gives "3.1".
        DecimalFormat df = new DecimalFormat("0.#");
        return df.format(obj);
    }

    public static String doubleToStringToOne(String obj) {
        // Unlike the double overload this always prints one fraction digit ("3" gives "3.0") and
        // uses the default locale's decimal separator; non-numeric text throws
        // NumberFormatException.
        return String.format("%.1f", Double.parseDouble(obj));
    }

    public static String addressSplicing(String address, String city, String district, String addressDetail) {
        // Parts that are null or whitespace-only are dropped and the rest joined with no
        // separator, e.g. ("A", null, " ", "B") gives "AB".
        return (!isNotNull(address) ? "" : address) + (!isNotNull(city) ? "" : city) + (!isNotNull(district) ? "" : district) + (!isNotNull(addressDetail) ? "" : addressDetail);
    }

    public static boolean isNotNull(String str) {
        // Whitespace-only text counts as null here, so "  " gives false.
        return str != null && !"".equals(str.trim());
    }

    public static boolean isNotNull(Object str) {
        // Judges the object by its toString, so any value whose text is blank counts as null.
        return str != null && str.toString() != null && !"".equals(str.toString().trim());
    }

    public static boolean isEmpty(String str, boolean str1) {
        // Null and whitespace-only strings are empty; unlike isEmpty(String), the text "null"
        // counts as non-empty here.
        if (str == null) return true;
        return "".equals(str.trim());
    }

    /**
     * 判断一个字符串是否在给定字符串数组中
     *
     * @param str  给定字符串
     * @param strs 给定字符串数组
     * @return true在给定字符串数组中,false不在
     */
    public static boolean isContainsString(String str, String[] strs) {
        // A null array contains nothing.
        if (strs == null)
            return false;
        for (String d : strs) {
            // Calls equals on each element, so elements must be non-null; a null str never matches
            // a non-null element.
            if (d.equals(str))
                return true;
        }
        return false;
    }

    /**
     * 获取对象中不为空的文字，若对象包含引用类型的则使用对象实现的toString方法。
     *
     * @param o           任意对象
     * @param excludeNull 是否跳过null、0和false的属性
     * @return 对象所包含的文字
     */
    public static String listingString(Object o, boolean excludeNull) {
        // Builds SimpleName[prop=value, ...] from the no-argument get/is methods declared by the
        // object's own class; inherited getters are not included, and getDeclaredMethods returns
        // methods in no guaranteed order.
        Method[] m;//定义方法集合
        boolean used = false;//是否为第一个字段
        StringBuilder str = new StringBuilder(100);//字符串
        str.append(o.getClass().getSimpleName());//用反射获取类名
        str.append("[");
        try {
            // Any exception from a getter call ends the whole scan; pairs appended so far stay,
            // and the closing bracket is still added below.
            m = o.getClass().getDeclaredMethods();//由反射获取到对象这个类的方法
            for (Method mt : m) {//遍历方法
                //获取方法名开头为get/is的、无参数的
                if ((mt.getName().startsWith("get") || mt.getName().startsWith("is")) && mt.getParameterTypes().length == 0) {
                    // Prefix length to cut, 3 for get and 2 for is; the remainder is lowercased
                    // whole, so getUserName is listed as username.
                    int l = (mt.getName().startsWith("get")) ? 3 : 2;//得到属性名的开始下标（有可能为get/is）
                    String value = "";
                    Object obj = mt.invoke(o);//获取属性值
                    if (excludeNull && (obj == null))
                        continue;
                    // intValue truncates, so with excludeNull a Double 0.5 is skipped just like
                    // zero.
                    if (!(obj instanceof String) && excludeNull && (obj instanceof Number) && (((Number) obj).intValue() == 0))
                        continue;
                    if (!(obj instanceof String) && excludeNull && (obj instanceof Boolean) && (!(Boolean) obj))
                        continue;
                    // Strings are quoted so an empty string shows as "" rather than nothing.
                    if (obj instanceof String)
                        value = "\"" + obj + "\"";
                    else
                        value = obj + "";
                    // used records whether a pair was already written, so commas go only between
                    // pairs.
                    if (used)
                        str.append(", ");
                    str.append(mt.getName().substring(l).toLowerCase()).append("=").append(value);
                    used = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        str.append("]");
        return str.toString();
    }

    /**
     * 将中字汉字按2/3个英文字母计算，超过length加省略号...
     *
     * @param str    待处理字符串
     * @param length 要取的长度
     * @return 如果没超过长度，返回string, 否则返回string.substring(0, length)+ "..."
     */
    public static String subString(String str, int length) {
        // Null input returns null.
        if (str == null)
            return null;
        // The scan window is 1.5 times length, and each non-ASCII char in it shrinks the cut by
        // 2/3 of a char. With length 10 (window 15), 20 ASCII chars are cut at 15 plus "..."; 20
        // Chinese chars give 15 - 10 = 5, raised to 10, so 10 chars plus "...".
        int len = length * 3 / 2;
        if (str.length() > length) {
            int charlen = 0;
            for (int i = 0; (i < len) && (i < str.length()); i++) {
                if (str.charAt(i) > 127) {
                    charlen++;
                }
            }
            // charlen * 2 / 3 is integer division: one non-ASCII char subtracts nothing, three
            // subtract 2.
            int sublen = len - charlen * 2 / 3;
            if (sublen < length)
                sublen = length;
            // Text longer than length but within the adjusted cut comes back whole, with no
            // ellipsis.
            if (str.length() <= sublen)
                return str;
            return str.substring(0, sublen) + "...";
        } else {
            return str;
        }
    }

    /**
     * createSequence 创建一个序列
     *
     * @return 以uuid生成一个序列号
     */
    public static String createSequence() {
        // 32 lowercase hex characters: the 36-character UUID text minus its four hyphens.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 获取格式化的文件大小(需保持在8个字符)
     *
     * @param size 文件大小
     * @return 8个字符的文件大小
     */
    public static String formatFileLength(long size) {
        // Negative sizes are shown as 0B.
        if (size < 0) {
            size = 0;
        }
        String res;
        // Each tier divides by the next power of 1024 and formats with numformat, e.g. 1536 gives
        // "1.5K" and 1048576 gives "1M".
        if (size < (long) 1024) {
            res = size + "B";
        } else if (size < (long) 1024 * (long) 1024) {
            res = numformat.format((double) size / (double) 1024) + "K";
        } else if (size < (long) 1024 * (long) 1024 * (long) 1024) {
            res = numformat.format((double) size / ((double) 1024 * (double) 1024)) + "M";
        } else if (size < (long) 1024 * (long) 1024 * (long) 1024 * (long) 1024) {
            res = numformat.format((double) size / ((double) 1024 * (double) 1024 * (double) 1024)) + "G";
        } else {
            res = numformat.format((double) size / ((double) 1024 * (double) 1024 * (double) 1024 * (double) 1024)) + "T";
        }
        // Left-pads with spaces to at least eight characters, so 1536 becomes "    1.5K"; longer
        // results are not cut.
        while (res.length() < 8) {
            res = " " + res;
        }
        return res;
    }

    /**
     * toHexString 将字节数组转换成十六进制的字符串
     *
     * @param bs 字节数组
     * @return 十六进制的字符串
     */
    public static String toHexString(byte[] bs) {
        StringBuilder sb = new StringBuilder(bs.length * 2);
        for (byte b : bs) {
            // The shift sign-extends negative bytes and the mask keeps only the high nibble: byte
            // -1 (0xff) gives -1 >> 4 = -1, then & 0xf = 15, so "f". Every byte yields exactly two
            // digits.
            sb.append(hex[b >> 4 & 0xf]);
            sb.append(hex[b >> 0 & 0xf]);
        }
        return sb.toString();
    }

    /**
     * hexStringToBytes 将十六进制的字符串转换成字节数组
     *
     * @param hs 十六进制的字符串
     * @return 字节数组
     */
    public static byte[] hexStringToBytes(String hs) {
        // Two characters per byte, so input must have even length; for odd length the last
        // substring reads past the end and throws StringIndexOutOfBoundsException. For example
        // "7fff" gives bytes 127 and -1.
        int n = (hs.length() + 1) / 2;
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) {
            b[i] = (byte) hexPairToInt(hs.substring(2 * i, 2 * (i + 1)));
        }
        return b;
    }

    /**
     * ArrayToSortString 取列表排序后合并的字符串。
     *
     * @param key key
     * @return 排序后合并的字符串
     */
    public static String ArrayToSortString(List<String> key) {
        String results = "";
        // A null or empty list gives "".
        if (key == null || key.size() <= 0) {
            return results;
        }
        // The list is copied to an array before sorting so the caller's order is untouched;
        // natural String order puts uppercase first, so ["b", "a", "C"] gives "Cab".
        String[] keyarr = key.toArray(new String[key.size()]);
        Arrays.sort(keyarr);
        for (String rs : keyarr) {
            results += rs;
        }
        return results;
    }

    /**
     * convertStringCid2Bytes 将id转换成字节数组
     *
     * @param content 输入的id
     * @return key字节数组
     */
    public static byte[] convertStringCid2Bytes(String content) {
        // Always 20 bytes from the first 40 characters, read as hex pairs; shorter input throws
        // and characters past 40 are ignored. A pair such as "ff" parses to 255 and casts to byte
        // -1.
        byte[] results = new byte[20];
        for (int j = 0; j < results.length; j++) {
            results[j] = (byte) Integer.parseInt(content.substring(j * 2,
                    j * 2 + 2), 16);
        }
        return results;
    }

    /**
     * Description: 查找名称在string数组的位置
     *
     * @param name    检查的字符串
     * @param strings 字符串数组
     * @return int
     */
    public static int search(String name, String[] strings) {
        // Returns the first matching index, or -1; name must be non-null since equals is called on
        // it, while null entries simply never match.
        for (int i = 0; i < strings.length; i++) {
            if (name.equals(strings[i])) {
                return i;
            }
        }
        return -1;
    }

    // Reads at most the first two characters, case-insensitively; the first is weighted by 16, so
    // "7F" gives 7 * 16 + 15 = 127. Any character outside 0-9a-f throws NumberFormatException.
    private static int hexPairToInt(String hs) {
        String possible = "0123456789abcdef";
        int result = 0;
        String chars = hs.toLowerCase();
        int len = chars.length();
        len = (len > 2) ? 2 : len;
        for (int i = 0; i < len; i++) {
            int digit = possible.indexOf(chars.substring(i, i + 1));
            if (digit < 0) {
                throw new NumberFormatException();
            }
            result += (i == 0) ? digit * 16 : digit;
        }
        return result;
    }

    /**
     * read 读取输入流，转为字符串
     *
     * @param in      输入流
     * @param charset 字符集
     * @return 字符串
     * @throws java.io.IOException IO异常
     */
    public static String read(InputStream in, String charset) throws IOException {
        // Reads in 8 KB chunks until read returns -1; the stream is left open, so the caller must
        // close it.
        byte[] buf = new byte[8192];
        int len = 0;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        // A null charset decodes with the platform default charset; an unknown charset name throws
        // UnsupportedEncodingException.
        return charset == null ? new String(out.toByteArray()) : new String(out.toByteArray(), charset);
    }

    /**
     * read 读取输入流，转为字符串（按默认字符集转）
     *
     * @param in 输入流
     * @return 字符串
     * @throws java.io.IOException IO异常
     */
    public static String read(InputStream in) throws IOException {
        return read(in, null);
    }

    /**
     * encodeURL 编码URL串中的特殊字符
     *
     * @param url url串
     * @return url串
     */
    public static String encodeURL(String url) {
        try {
            // URLEncoder uses form encoding, where a space becomes '+'; replacing '+' with %20
            // gives path-style spaces. A literal '+' in the input is already %2B by then, so it is
            // untouched. Any exception yields "".
            return URLEncoder.encode(url, "utf-8").replaceAll("\\+", "%20");
        } catch (Exception e) {
            return "";
        }
    }

    public static String decodeURL(String url) {
        try {
            // Form decoding: '+' becomes a space and %XX sequences are read as UTF-8; a malformed
            // escape throws inside the try, so the result is "".
            return URLDecoder.decode(url, "utf-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isEmpty(String value) {
        // Besides null and whitespace-only, the text "null" (after trimming) counts as empty; the
        // varargs isNotEmpty and several helpers below resolve to this overload.
        return value == null || value.trim().isEmpty() || value.trim().equals("null");
    }

    public static boolean isNotEmpty(String value) {
        // Unlike isEmpty(String), the text "null" counts as non-empty here, so isEmpty("null") and
        // isNotEmpty("null") are both true.
        return !(value == null || value.trim().isEmpty());
    }

    public static boolean strIsNotEmpty(String value) {
        // Gives the same answer as isNotEmpty(String) for every input: null, "" and
        // whitespace-only are false.
        return !(value == null || value.trim().isEmpty() || "".equals(value));
    }

    /**
     * 处理sql字符串以问号?参数化的sql语句，防止注入攻击, 转换sql中的特殊符号
     *
     * @param sql 处理前的文本
     * @return sql处理后文本
     */
    public static final String escapeSql(String sql) {
        // Null becomes "" rather than null.
        if (sql == null)
            return "";
        else {
            // Each pair is a regex replacement, e.g. O'Brien becomes O''Brien and a\b becomes
            // a\\b; neither replacement adds the other's character, so the two passes don't
            // interact.
            for (String[] handle : sqlhandles) {
                sql = sql.replaceAll(handle[0], handle[1]);
            }
            return sql;
        }
    }

    /**
     * 处理sql对象以问号?参数化的sql语句，防止注入攻击, 转换sql中的特殊符号
     *
     * @param sql 处理前的文本
     * @return sql处理后文本
     */
    public static final String escapeSql(Object sql) {
        if (sql == null)
            return "";
        else {
            // Passes the object's toString to the String overload.
            return escapeSql(sql.toString());
        }
    }

    /**
     * 安全的将字符串转换为int类型:不会抛出任何异常，捕获异常返回0
     *
     * @param str 待转换的字符串
     * @return 如果转换出异常返回0
     */
    public static int safeToInt(Object str) {
        int o = 0;
        try {
            // Any failure, including a null argument or text outside int range, yields 0, so
            // failure can't be told apart from a parsed "0".
            o = Integer.parseInt(str.toString());
        } catch (Exception e) {
        }
        return o;
    }

    /**
     * 安全的将字符串转换为short类型:不会抛出任何异常，捕获异常返回0
     *
     * @param str 待转换的字符串
     * @return 如果转换出异常返回0
     */
    public static int safeToShort(Object str) {
        // Returns the short widened to int; "40000" is outside short range and gives 0.
        short o = 0;
        try {
            o = Short.parseShort(str.toString());
        } catch (Exception e) {
        }
        return o;
    }

    /**
     * 安全的将字符串转换为long类型:不会抛出任何异常，捕获异常返回0
     *
     * @param str 待转换的字符串
     * @return 如果转换出异常返回0
     */
    public static long safeToLong(Object str) {
        long o = 0;
        try {
            o = Long.parseLong(str.toString());
        } catch (Exception e) {
        }
        return o;
    }

    /**
     * 安全的将字符串转换为 double 类型:不会抛出任何异常，捕获异常返回0
     *
     * @param str 待转换的字符串
     * @return 如果转换出异常返回0
     */
    public static double safeToDouble(Object str) {
        double o = 0.0;
        try {
            // Double.parseDouble allows surrounding whitespace and exponent form, so " 1e3 " gives
            // 1000.0.
            o = Double.parseDouble(str.toString());
        } catch (Exception e) {
        }
        return o;
    }

    public static String getTradeSn() {
        // Milliseconds since the epoch as text; two calls within the same millisecond return the
        // same value.
        return "" + new Date().getTime();
    }

    public static double tryParseDouble(Object obj) {
        try {
            // The cast works only for a Double; other types throw ClassCastException and null
            // throws on unboxing, falling through to parsing the text, so Integer 5 gives 5.0 and
            // null ends at 0.0.
            return (Double) obj;
        } catch (Exception ex) {
            // pass
        }

        try {
            return Double.parseDouble(obj.toString());
        } catch (Exception ex) {
            // pass
        }
        return 0.0;
    }

    /**
     * numToUpper 将数字转换成中文大写
     *
     * @param num 数字
     * @return 中文大写数字
     */
    public static String numToUpper(int num) {
        // Maps each decimal digit to its character, e.g. 305 gives 三〇五; num must be non-negative,
        // because the '-' of a negative number makes Integer.parseInt throw.
        String strs[] = {"〇", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        char[] ss = String.valueOf(num).toCharArray();
        String s = "";
        for (int i = 0; i < ss.length; i++) {
            s += strs[Integer.parseInt("" + ss[i])];
        }
        return s;
    }

    /**
     * monthToUppder 将月转换成中文大写
     *
     * @param month 月份
     * @return 中文大写月
     */
    public static String monthToUppder(int month) {
        // 10 is the single character 十 and 11..19 are 十 plus the ones digit, e.g. 12 gives 十二; 20
        // or more yields 十 followed by the digits of month - 10, so 25 gives 十一五.
        if (month < 10) {
            return numToUpper(month);
        } else if (month == 10) {
            return "十";
        } else {
            return "十" + numToUpper(month - 10);
        }
    }

    /**
     * dayToUppder 将日转换成中文大写
     *
     * @param day 日
     * @return 中文大写日
     */
    public static String dayToUppder(int day) {
        // Days below 20 reuse monthToUppder; others use the tens and ones digits: 20 gives 二十, 25
        // gives 二十五. Only the first two digits are read, so day must be under 100.
        if (day < 20) {
            return monthToUppder(day);
        } else {
            char[] ss = String.valueOf(day).toCharArray();
            if (ss[1] == '0') {
                return numToUpper(Integer.parseInt("" + ss[0])) + "十";
            } else {
                return numToUpper(Integer.parseInt("" + ss[0])) + "十" + numToUpper(Integer.parseInt("" + ss[1]));
            }
        }
    }

    // Script and style blocks are removed with their content before the generic tag pass, since
    // stripping tags first would leave their code as visible text; entities such as &amp; stay as
    // they are.
    public static String trimStyle(String htmlStr) {
        String htmlStr2 = htmlStr; //含html标签的字符串
        String textStr;
        Pattern p_script;
        Matcher m_script;
        Pattern p_style;
        Matcher m_style;
        Pattern p_html;
        Matcher m_html;

        p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
        m_script = p_script.matcher(htmlStr2); //过滤script标签
        htmlStr2 = m_script.replaceAll("");
        p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
        m_style = p_style.matcher(htmlStr2); //过滤style标签
        htmlStr2 = m_style.replaceAll("");
        p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
        m_html = p_html.matcher(htmlStr2); //过滤html标签
        // Each remaining <...> tag is dropped, keeping the text between tags; a lone '<' with no
        // closing '>' survives.
        htmlStr2 = m_html.replaceAll("");
        textStr = htmlStr2.trim();

        return textStr;

    }

    // Same script and style removal as trimStyle, then every div opening tag, with or without
    // attributes, and every div closing tag becomes <p>, so block breaks survive; other tags are
    // kept.
    public static String trimDivStyle(String htmlStr) {
        String htmlStr2 = htmlStr; //含html标签的字符串
        String textStr;
        Pattern p_script;
        Matcher m_script;
        Pattern p_style;
        Matcher m_style;
        Pattern p_html;
        Matcher m_html;

        p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
        m_script = p_script.matcher(htmlStr2); //过滤script标签
        htmlStr2 = m_script.replaceAll("");
        p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
        m_style = p_style.matcher(htmlStr2); //过滤style标签
        htmlStr2 = m_style.replaceAll("");
        p_html = Pattern.compile("<div[^>]+>", Pattern.CASE_INSENSITIVE);
        m_html = p_html.matcher(htmlStr2); //将div标签替换为p标签
        htmlStr2 = m_html.replaceAll("<p>");
        p_html = Pattern.compile("<div>", Pattern.CASE_INSENSITIVE);
        m_html = p_html.matcher(htmlStr2); //将div标签替换为p标签
        htmlStr2 = m_html.replaceAll("<p>");
        // /+ also accepts repeated slashes, e.g. <//div>.
        p_html = Pattern.compile("<\\/+div>", Pattern.CASE_INSENSITIVE);
        m_html = p_html.matcher(htmlStr2); //将div结束标签替换为p标签
        htmlStr2 = m_html.replaceAll("<p>");

        textStr = htmlStr2.trim();

        return textStr;

    }


    /**
     * Checks if a String is empty (""), whitespace only or null.
     * <p>
     * <pre>
     * StringUtils.isBlank(null)      = true
     * StringUtils.isBlank("")        = true
     * StringUtils.isBlank(" ")       = true
     * StringUtils.isBlank("bob")     = false
     * StringUtils.isBlank("  bob  ") = false
     * </pre>
     *
     * @param str the String to check, may be null
     * @return <code>true</code> if the String is empty, whitespace only 或者 null
     */
    public static boolean isBlank(String str) {
        // The text "null" is not blank here, unlike isEmpty(String).
        return str == null || str.trim().length() == 0;
    }

    /**
     * <p>Checks if a CharSequence is empty ("") or null.</p>
     * <p>
     * <pre>
     * StringUtils.isEmpty(null)      = true
     * StringUtils.isEmpty("")        = true
     * StringUtils.isEmpty(" ")       = false
     * StringUtils.isEmpty("bob")     = false
     * StringUtils.isEmpty("  bob  ") = false
     * </pre>
     *
     * @param cs the CharSequence to check, may be null
     * @return {@code true} if the CharSequence is empty or null
     */
    public static boolean isEmpty(CharSequence cs) {
        // A String argument resolves to isEmpty(String), which also treats whitespace and "null"
        // as empty; this overload is chosen only when the static type is another CharSequence,
        // such as a StringBuilder.
        return cs == null || cs.length() == 0;
    }

    /**
     * <p>Gets the length of a CharSequence, which is normally a String.</p>
     * <p>
     * <p>This method is null safe.</p>
     * <p>
     * <pre>
     * StringUtils.length(null)  = 0
     * StringUtils.length("")    = 0
     * StringUtils.length(" ")   = 1
     * StringUtils.length("bob") = 3
     * </pre>
     *
     * @param cs a CharSequence, may be null
     * @return the length of the CharSequence, or 0 if it is null
     */
    public static int length(CharSequence cs) {
        return cs == null ? 0 : cs.length();
    }

    /**
     * convert Object in String type.if Object=null return "";
     *
     * @param obj we will Object convert
     * @return if obj!=null obj.toString(),else return ""
     */
    public static String nullStrToEmpty(Object obj) {
        // Strings come back as the same instance; other objects go through toString.
        return (obj == null) ? "" : (obj instanceof String) ? (String) obj : obj.toString();
    }

    /**
     * capitalizeFirstLetter(change String's first letter to upper case)
     *
     * @param str we will change String.
     * @return String
     */
    public static String capitalizeFirstLetter(String str) {
        // Goes through isEmpty(String), so blank and "null" strings return unchanged; a non-letter
        // or already uppercase first character also returns the input as is.
        if (isEmpty(str)) {
            return str;
        }

        char c = str.charAt(0);
        return (!Character.isLetter(c) || Character.isUpperCase(c)) ? str : new StringBuilder(str.length())
                .append(Character.toUpperCase(c)).append(str.substring(1)).toString();
    }

    /**
     * encoded in utf-8
     * <p>
     * <pre>
     * StringUtils.utf8Encode(null)        =   null
     * StringUtils.utf8Encode("")          =   "";
     * StringUtils.utf8Encode("aa")        =   "aa";
     * StringUtils.utf8Encode("啊啊啊啊")     = "%E5%95%8A%E5%95%8A%E5%95%8A%E5%95%8A";
     * </pre>
     *
     * @param str 待编码的字符串
     * @return 编码后的字符串
     * @throws RuntimeException if utf-8 is not supported
     */
    public static String utf8Encode(String str) {
        // Text whose default-charset byte count equals its char count is returned unencoded, so "a
        // b" keeps its space; only text with multibyte characters is URL-encoded, and then all of
        // it. isEmpty(String) also passes "null" through unchanged.
        if (isEmpty(str) || str.getBytes().length == str.length()) {
            return str;
        }

        try {
            return URLEncoder.encode(str, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException occurred. ", e);
        }
    }

    /**
     * get innerHtml from href
     * <p>
     * <pre>
     * StringUtils.getHrefInnerHtml(null)                                  = ""
     * StringUtils.getHrefInnerHtml("")                                    = ""
     * StringUtils.getHrefInnerHtml("mp3")                                 = "mp3";
     * StringUtils.getHrefInnerHtml("<a innerHtml</a>")                    = "";
     * StringUtils.getHrefInnerHtml("<a>innerHtml</a>")                    = "innerHtml";
     * StringUtils.getHrefInnerHtml("<a<a>innerHtml</a></a>")              = "innerHtml";
     * StringUtils.getHrefInnerHtml("<a href="baidu.com">innerHtml</a>")   = "innerHtml";
     * StringUtils.getHrefInnerHtml("<a href="baidu.com">innerHtml</ a>")  = "innerHtml";
     * StringUtils.getHrefInnerHtml("<a href="baidu.com">innerHtml<//a>")  = "innerHtml";
     * StringUtils.getHrefInnerHtml("jack<a href="baidu.com">innerHtml</a> and rose</a>") = "innerHtml";
     * </pre>
     *
     * @param href 含a标签的字符串
     * @return <ul>
     * <li>if href is null, return ""</li>
     * <li>if not match regx, return source</li>
     * <li>return the last string that match regx</li>
     * </ul>
     */
    public static String getHrefInnerHtml(String href) {
        if (isEmpty(href)) {
            return "";
        }

        // The leading .* is greedy, so with several links the last inner text wins; matches()
        // needs the whole input, and since '.' does not cross line breaks, input containing a
        // newline is returned unchanged.
        String hrefReg = ".*<[\\s]*a[\\s]*.*>(.+?)<[\\s]*/a[\\s]*>.*";
        Pattern hrefPattern = Pattern.compile(hrefReg, Pattern.CASE_INSENSITIVE);
        Matcher hrefMatcher = hrefPattern.matcher(href);
        if (hrefMatcher.matches()) {
            return hrefMatcher.group(1);
        }
        return href;
    }

    /**
     * 将字符串中的HTML转义字符转为原生的字符
     *
     * @param html 含转义字符的字符串
     * @return 转换后的字符串
     */
    public static String htmlEscapeCharsToString(String html) {
        // Order matters here: "&amp;" is decoded last, so each entity is undone only once.
        // "&amp;lt;" becomes "&lt;", not "<".
        return !isEmpty(html)
                ? html.replaceAll("&lt;", "<")
                .replaceAll("&gt;", ">")
                .replaceAll("&amp;", "&")
                .replaceAll("&quot;", "\"")
                : html;
    }

    public static String fullWidthToHalfWidth(String str) {
        if (isEmpty(str)) {
            return str;
        }

        char[] cs = str.toCharArray();

        // The ideographic space becomes an ASCII space; chars from '！' to '～' are shifted down by
        // the constant offset onto '!'..'~', so '！' becomes '!'. All other characters are kept.
        for (int i = 0; i < cs.length; i++) {
            if (cs[i] == '　') {
                cs[i] = ' ';
            } else if (cs[i] >= '！' && cs[i] <= '～') {
                cs[i] = (char) (cs[i] - 'ﻠ');
            } else {
                cs[i] = cs[i];
            }
        }
        return new String(cs);
    }

    // Inverse of fullWidthToHalfWidth: the ASCII space and '!'..'~' move up to their full-width
    // forms.
    public static String halfWidthToFullWidth(String str) {
        if (isEmpty(str)) {
            return str;
        }

        char[] cs = str.toCharArray();

        for (int i = 0; i < cs.length; i++) {
            if (cs[i] == ' ') {
                cs[i] = '　';
            } else if (cs[i] >= '!' && cs[i] <= '~') {
                cs[i] = (char) (cs[i] + 'ﻠ');
            } else {
                cs[i] = cs[i];
            }
        }
        return new String(cs);
    }

    public static String replaceBlanktihuan(String str) {
        String dest = "";
        if (str != null) {
            // Removes every whitespace character, including spaces, tabs and line breaks; null
            // gives "".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * 判断都是null 和空字符串,返回true
     *
     * @param str 待判断的字符串
     * @return 全部为空时返回true
     */
    public static boolean isEmpty(String... str) {
        // True when no argument passes isNotEmpty(String), so whitespace-only strings count as
        // empty but the text "null" does not; with no arguments the result is true.
        boolean isFilterNull = false;
        for (String s : str) {
            if (isNotEmpty(s)) {
                isFilterNull = true;
                break;
            }
        }
        // 是否全部为空
        return !isFilterNull;
    }

    /**
     * 判断都不是null 和空字符串,返回true
     *
     * @param str 待判断的字符串
     * @return 全部不为空时返回true
     */
    public static boolean isNotEmpty(String... str) {
        // True only when no argument is empty by isEmpty(String), so one null, blank or "null"
        // string makes it false; with no arguments the result is true.
        boolean isFilterNull = true;
        for (String s : str) {
            if (isEmpty(s)) {
                isFilterNull = false;
                break;
            }
            isFilterNull = true;
        }
        return isFilterNull;
    }

    /**
     * 如果参加的字符串非法，返回空字符串
     *
     * @param str 待处理的字符串
     * @return 处理后的字符串
     */
    public static String filterEmpty(String str) {
        // Null and whitespace-only become ""; other text, including "null", is returned as is.
        if (!isNotEmpty(str)) {
            return "";
        }
        return str;
    }


    // Only the first occurrence of arg0 is replaced, e.g. replace("a.b.c", '.', '-') gives
    // "a-b.c".
    public static String replace(String str, char arg0, char arg1) {
        char[] cs = str.toCharArray();

        for (int i = 0; i < cs.length; i++) {
            if (cs[i] == arg0) {
                cs[i] = arg1;
                break;
            }
        }
        return new String(cs);
    }

    // Unlike String.split, empty pieces are kept, including a trailing one: "a,,b," with ',' gives
    // a, "", b, "". An empty string gives an empty array.
    public static String[] split(String str, char c) {
        ArrayList arraylist = new ArrayList();
        char[] cs = str.toCharArray();
        int j = 0;
        int i;
        for (i = 0; i < cs.length; i++) {
            if (c == cs[i]) {
                arraylist.add(new String(cs, j, i - j));
                j = i + 1;
                // A separator as the last character adds the trailing empty piece here, because
                // the tail step below only runs when characters remain after j.
                if (j == cs.length) {
                    arraylist.add("");
                }
            }
        }

        if (j < cs.length) {
            arraylist.add(new String(cs, j, cs.length - 1 - j + 1));
        }

        return (String[]) arraylist.toArray(new String[arraylist.size()]);
    }

    // Characters from 913 to 65509 count twice and all others once, e.g. "a中" gives 3.
    public static int countLength(String str) {
        char[] cs = str.toCharArray();
        int len = 0;
        for (int i = 0; i < str.length(); i++) {
            if (cs[i] >= 913 && cs[i] <= 65509) {
                len++;
            }

            len++;
        }

        return len;
    }

    // Returns the run of consecutive digits starting at i, or just cs[i] when it is not a digit; i
    // must be a valid index.
    private static char[] getChars(char[] cs, int i) {
        int j = i + 1;
        if (Character.isDigit(cs[i])) {
            while (j < cs.length && Character.isDigit(cs[j])) {
                j++;
            }
        }
        char[] cs1 = new char[j - i];
        System.arraycopy(cs, i, cs1, 0, cs1.length);
        return cs1;
    }


    /**
     * 判断字符数组中的字符是否都是数字
     *
     * @param arrays 字符数组
     * @return 都是数字时返回true
     */
    public static boolean isAllDigital(char[] arrays) {
        // An empty array gives true.
        boolean isAll = true;
        for (int i = 0; i < arrays.length; i++) {
            if (!Character.isDigit(arrays[i])) {
                isAll = false;
                break;
            }
            isAll = true;
        }
        return isAll;
    }

    // Removes every occurrence of c.
    public static String removeChar(String str, char c) {
        StringBuffer sb = new StringBuffer();
        for (char sc : str.toCharArray()) {
            if (sc == c) {
                continue;
            }
            sb.append(sc);
        }
        return sb.toString();
    }

    /**
     * 删除指定位置的字符
     *
     * @param str   字符串
     * @param index 位置
     * @return 删除后的字符串
     */
    public static String removeChar(String str, int index) {
        // index must lie inside the string; for an empty string, index 0 throws because the length
        // passed is -1.
        char[] cs = str.toCharArray();
        if (index == 0) {
            return new String(cs, 1, cs.length - 1);
        } else if (index == cs.length - 1) {
            return new String(cs, 0, cs.length - 1);
        } else {
            return new String(cs, 0, index) +
                    new String(cs, index + 1, cs.length - index - 1);
        }
    }

    /**
     * 删除指定位置出现的指定字符
     *
     * @param str   字符串
     * @param index 位置
     * @param c     指定字符
     * @return 删除后的字符串
     */
    public static String removeChar(String str, int index, char c) {
        // Removes the character only when it equals c; otherwise, and for an empty string, str
        // returns unchanged. index must be valid when str is non-empty.
        char[] cs = str.toCharArray();
        if (cs.length > 0) {
            if (cs[index] == c) {
                if (index == 0) {
                    str = new String(cs, 1, cs.length - 1);
                } else if (index == cs.length - 1) {
                    str = new String(cs, 0, cs.length - 1);
                } else {
                    str = new String(cs, 0, index) +
                            new String(cs, index + 1, cs.length - index - 1);
                }
            }
        }
        return str;
    }

    public static String filterBlank(String str) {
        // Only the exact empty string becomes null; whitespace is kept.
        return "".equals(str) ? null : str;
    }

    public static String toLowerCase(String str, int start, int end) {
        // Only [start, end) changes case, using the default locale; indexes must satisfy 0 <=
        // start <= end <= length.
        return str.substring(0, start)
                + str.substring(start, end).toLowerCase(Locale.getDefault()) + str.substring(end);
    }

    public static String toUpperCase(String str, int start, int end) {
        return str.substring(0, start)
                + str.substring(start, end).toUpperCase(Locale.getDefault()) + str.substring(end);
    }

    public static String firstLetterToLowerCase(String str) {
        // Needs a non-empty string, since substring(0, 1) throws on "".
        return toLowerCase(str, 0, 1);
    }

    public static String firstLetterToUpperCase(String str) {
        return toUpperCase(str, 0, 0 + 1);
    }

    // Each char is cast to one byte, keeping only its low eight bits, so characters above 255 are
    // not hashed as their UTF-8 bytes. Digest bytes are masked to 0..255 and printed as two
    // lowercase hex digits, padded with 0 below 0x10, giving 32 characters. Any exception, such as
    // a null argument, yields null.
    public static String MD5(String str) {
        String md5 = null;
        try {
            char[] cs = str.toCharArray();
            byte[] data = new byte[cs.length];
            for (int i = 0; i < cs.length; i++) {
                data[i] = (byte) cs[i];
            }
            StringBuffer sb = new StringBuffer();
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] mdbytes = md.digest(data);
            for (int i = 0; i < mdbytes.length; i++) {
                int tmp = mdbytes[i] & 0xff;
                if (tmp < 0x10)
                    sb.append("0");
                sb.append(Integer.toHexString(tmp));
            }
            md5 = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5;
    }

    public static boolean startsWithIgnoreCase(String str1, String str2) {
        // len1 is the length of the prefix str2 and len2 that of str1; the first len1 chars of
        // str1 are compared, so ("HelloWorld", "hello") is true, and a str2 longer than str1 gives
        // false.
        int len1 = str2.length();
        int len2 = str1.length();

        if (len1 == len2) {
            return str2.equalsIgnoreCase(str1);
        } else if (len1 < len2) {
            char[] cs = new char[len1];
            str1.getChars(0, len1, cs, 0);
            return str2.equalsIgnoreCase(String.valueOf(cs));
        }
        return false;
    }

    public static boolean endsWithIgnoreCase(String str1, String str2) {
        // Same as startsWithIgnoreCase, but copies the last len1 characters of str1, from len2 -
        // len1 to len2.
        int len1 = str2.length();
        int len2 = str1.length();
        if (len1 == len2) {
            return str2.equalsIgnoreCase(str1);
        } else if (len1 < len2) {
            char[] cs = new char[len1];
            str1.getChars(len2 - len1, len2, cs, 0);
            return str2.equalsIgnoreCase(String.valueOf(cs));
        }
        return false;
    }

    public static String checkLength(String str, int len, String special) {
        // Truncates to len and then appends special, so the result can be longer than len:
        // ("abcdef", 4, "…") gives "abcd…". Strings of len or fewer chars return unchanged.
        if (str.length() > len) {
            str = str.substring(0, len);
            if (special != null) {
                str += special;
            }
        }
        return str;
    }

    private static double rad(double d) {
        // Degrees to radians.
        return d * Math.PI / 180.0;
    }

    public static double getDistance(double lon1, double lat1, double lon2, double lat2) {
        //地球半径
        int R = 6378137;

        // Haversine great-circle angle between two points given in degrees, longitude first in
        // each pair, then scaled by the radius in meters.
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lon1) - rad(lon2);

        double distance = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        distance = distance * R;
        // Multiply by 10000, round and divide to keep four decimals, e.g. 123.456789 m becomes
        // 123.4568.
        distance = distance * 10000;
        distance = Math.round(distance) / 10000.0;
        //计算结果是以米为单位
        return distance;
    }


    public static String checkLength(String str, int len) {
        // Appends the ellipsis character only when the string is cut.
        return checkLength(str, len, "…");
    }

    public static int validator(String ddd) {
        return 0;
    }

    /**
     * 验证身份证是否合法
     */
    public static boolean isLegalId(String id) {
        // Accepts 15 digits, or 17 digits followed by a digit or X; uppercasing first lets a
        // lowercase x pass. Only the format is checked.
        if (id.toUpperCase().matches("(^\\d{15}$)|(^\\d{17}([0-9]|X)$)"))
            return true;
        else
            return false;
    }

    public static boolean isChinaPhoneLegal(String str) {
        // Eleven digits in all: one of the listed three-digit prefixes, then eight digits; 13 and
        // 18 take any third digit, while 15 takes any third digit except 4.
        String regExp = "^((13[0-9])|(15[^4])|(166)|(17[0-8])|(18[0-9])|(19[8-9])|(147)|(145))\\d{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * @param string 待检查的字符串，判断是否含有Emoji表情的符号
     * @return 含有Emoji时返回true
     */
    public static boolean isEmoji(String string) {
        // Looks for at least one char in the listed surrogate-pair blocks or in U+2600..U+27FF;
        // find() means a single match anywhere is enough.
        Pattern pattern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(string);
        return matcher.find();
    }

    /**
     * 复制字符串到剪贴板
     *
     * @param c       上下文
     * @param content 要复制的内容
     */
    public static void CopyToClipboard(Context c, String content) {
        // setText on this android.content ClipboardManager replaces the current clip with plain
        // text; c must be non-null.
        ClipboardManager cmb = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content);
    }


    public static boolean isNotEmpty(Object s){
        // Only a null check, so an empty String object passes; a String argument resolves to
        // isNotEmpty(String) instead.
        return s != null;
    }
}
