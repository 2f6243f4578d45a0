/*
 * Static helpers for strings, numbers and text: blank checks, a reflection-based dump of getter
 * values, truncation by display width, hex and URL conversion, SQL quote escaping, lenient number
 * parsing, Chinese numerals, HTML tag stripping, full- and half-width conversion, MD5 hashing,
 * great-circle distance, format checks and clipboard copy. All methods are static and share only
 * constant tables: regex strings, a hex digit table, SQL replacement pairs and one DecimalFormat.
 * None of them needs setup or a call order. Several build on each other: the isEmpty, isNotEmpty
 * and isNotNull overloads gate most of the other helpers, numToUpper feeds the month and day
 * converters, and toLowerCase and toUpperCase back the first-letter methods.
 */
package com.nortara.sya.utils;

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
 * @description 字符串工具类
 */

public class StringTools {
    /**
     * The lazy "*?" together with [\s\S] lets one match span line breaks but stop at the first
     * closing tag, so two separate script blocks are removed one by one without swallowing the
     * text between them.
     */
    private static final String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>";// 定义script的正则表达式
    private static final String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>"; // 定义style的正则表达式
    /**
     * Matches any tag from "<" to the next ">", attributes included, and is applied only after
     * script and style blocks are gone, so their bodies never survive as text.
     */
    private static final String regEx_html = "<[^>]+>";// 定义HTML标签的正则表达式
    private static final String zeros = "00000000000000000000";
    /**
     * Each pair is a regex and its replacement for String.replaceAll: a single quote becomes two,
     * and the second pair matches one backslash and, because backslashes in a replacement are
     * escapes themselves, writes two.
     */
    private static final String[][] sqlhandles = {{"'", "''"}, {"\\\\", "\\\\\\\\"}};


    /**
     * @return boolean
     * @description 增强null判断
     */
    public static boolean isNotNull(String value) {
        // Whitespace-only input counts as null here, so "  " gives false.
        return value != null && !"".equals(value.trim());
    }

    /**
     * @return boolean
     * @description 检查值是否为 null或者空字符
     */
    public static boolean isEmpty(String value, boolean trim) {
        if (value == null) {
            return true;
        }
        return "".equals(value.trim());
    }

    /**
     * @return boolean
     * @description 增强null判断
     */
    public static boolean isNotNull(Object obj) {
        // Goes through toString, so any object whose text trims to empty, such as an empty
        // StringBuilder, counts as null.
        return obj != null && obj.toString() != null && !"".equals(obj.toString().trim());
    }

    /**
     * Private so that this holder of static helpers cannot be instantiated from outside.
     */
    private StringTools() {
    }

    /**
     * 增强contains字符串数组方法
     */
    public static boolean isContainsString(String str, String[] str_2) {
        // A null array yields false; elements must be non-null because equals is called on each,
        // while a null str simply matches nothing.
        if (str_2 == null) {
            return false;
        }
        boolean b = false;
        for (String s : str_2) {
            if (s.equals(str)) {
                b = true;
                break;
            }
        }
        return b;
    }


    /**
     * 把对象直接输出到StringBuilder
     */
    public static String listingString(Object bean) {
        return listingString(bean, true);
    }

    /**
     * 把对象直接输出到StringBuilder
     *
     * @param isIgnoreBlank 是否忽略
     *                      空字符串 或者数字0 或者空指针
     */
    public static String listingString(Object bean, boolean isIgnoreBlank) {
        // Only methods declared on the bean's own class are scanned, so inherited getters and
        // Object.getClass never appear, and the field order is whatever order reflection returns;
        // a null bean throws before the try.
        final StringBuilder sb = new StringBuilder(100);
        sb.append(bean.getClass().getSimpleName());
        sb.append("[");
        try {
            boolean isAppend = false;
            for (Method m : bean.getClass().getDeclaredMethods()) {
                // Every zero-argument get or is method counts as a property, private ones
                // included; invoking a private one throws IllegalAccessException, which the catch
                // turns into an early stop that still closes the bracket.
                if ((m.getName().startsWith("get") || m.getName().startsWith("is")) && m.getParameterTypes().length == 0) {
                    int nameLength = m.getName().startsWith("get") ? 3 : 2;
                    Object parameter = m.invoke(bean);
                    if (isIgnoreBlank && parameter == null) {
                        continue;
                    }
                    String strParameter;
                    boolean isString = parameter instanceof String;
                    // Because && binds tighter than ||, this reads: strings always print,
                    // everything prints when not ignoring, and otherwise numbers whose intValue is
                    // 0 and Boolean.FALSE are dropped; 0.5 has intValue 0 and is dropped too.
                    if (isString || !isIgnoreBlank
                            || (!(parameter instanceof Number) || ((Number) parameter).intValue() != 0)
                            && (!(parameter instanceof Boolean) || (Boolean) parameter)) {
                        strParameter = isString ? '"' + parameter.toString() + '"' : String.valueOf(parameter);
                    } else {
                        continue;
                    }
                    if (isAppend) {
                        sb.append(", ");
                    }
                    // The whole remainder after the prefix is lower-cased, so getUserName prints
                    // as "username"; a Foo with getName "a", getAge 0 and isOk true gives
                    // Foo[name="a", ok=true] in ignore mode.
                    sb.append(m.getName().substring(nameLength).toLowerCase());
                    sb.append("=");
                    sb.append(strParameter);
                    isAppend = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * 截取字符串  按 字节 （字母和数字算一个字节 汉字算2个字节）
     * 汉字比字母多的自左向右
     */
    public static String subString(final String text, final int subStringLength) {
        if (text == null) {
            return null;
        }
        final int textLength = text.length();
        // value is 1.5 times the limit, and the scan below counts how many of the first value
        // characters lie outside ASCII.
        int value = subStringLength + subStringLength / 2;
        String result = text;
        // Text no longer than the limit is returned unchanged, without an ellipsis.
        if (textLength > subStringLength) {
            int position = 0; // 非英文字符的个数
            for (int i = 0; i < value && i < text.length(); i++) {
                char c = text.charAt(i);
                if (c > 127) {
                    position++;
                }
            }
            // Trace with limit 10, so value is 15: fifteen Chinese characters give 15*2/3 = 10,
            // then 15-10 = 5, raised to 10, so the cut is at 10 characters plus "..."; all-ASCII
            // text gives 15-0, so the cut is at 15 characters. The kept length always lies between
            // the limit and value.
            position = position * 2 / 3;
            position = value - position;
            position = position < subStringLength ? subStringLength : position;
            if (text.length() > position) {
                result = text.substring(0, position) + "...";
            }

        }
        return result;
    }

    /**
     * 生成随机字符串序列
     */
    public static String createSequence() {
        // 32 lowercase hex characters from a random UUID with its dashes removed.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * "#.##" prints at most two fraction digits and drops trailing zeros, so 1.50 becomes "1.5".
     */
    private static final Format numformat = new DecimalFormat("#.##");

    /**
     * 格式化文件大小
     */
    public static String formatFileLength(long byteSize) {
        // Negative sizes are clamped to 0, which prints as "      0B".
        if (byteSize < 0) {
            byteSize = 0;
        }
        String unitFlag = "B";
        String text = Long.toString(byteSize);
        // Only the last factor is long, but 1024^3 still fits in an int, so 2^40 is computed
        // without overflow.
        if (byteSize >= 1024 * 1024 * 1024 * 1024L) { // T
            text = numformat.format(byteSize / (double) (1024 * 1024 * 1024 * 1024L));
            unitFlag = "T";
        } else if (byteSize >= 1024 * 1024 * 1024) { // G
            text = numformat.format(byteSize / (double) (1024 * 1024 * 1024));
            unitFlag = "G";
        } else if (byteSize >= 1024 * 1024) {// M
            text = numformat.format(byteSize / (double) (1024 * 1024));
            unitFlag = "M";
        } else if (byteSize >= 1024) { // K
            text = numformat.format(byteSize / (double) (1024));
            unitFlag = "K";
        }
        text = text + unitFlag;
        // Left-pads to at least 8 characters; 1536 gives 1.5 K, so "1.5K" becomes "    1.5K".
        // Longer text is not cut.
        while (text.length() < 8) { // 左侧补空格
            text = " " + text;
        }
        return text;
    }

    /**
     * Lowercase digits, indexed by nibble value.
     */
    private final static char[] hex = "0123456789abcdef".toCharArray();

    public static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte aB : b) {
            // Masking before the shift keeps the sign extension of negative bytes out: byte -1
            // (0xff) gives high 15 and low 15, so "ff".
            sb.append(hex[(aB & 0xf0) >> 4]);
            sb.append(hex[(aB & 0x0f) >> 0]);
        }
        return sb.toString();
    }

    public static byte[] hexStringToBytes(String hexString) {
        // Each output byte reads two characters; an odd-length string sizes one extra byte whose
        // substring runs past the end and throws StringIndexOutOfBoundsException.
        byte[] b = new byte[(hexString.length() + 1) / 2];
        for (int i = 0; i < b.length; i++) {
            String bv = hexString.substring(i * 2, (i + 1) * 2);
            b[i] = (byte) hexPairToInt(bv);
        }
        return b;
    }

    private static int hexPairToInt(String hexPair) {
        String lcHexPair = hexPair.toLowerCase();
        String validHexBytes = "0123456789abcdef";
        int result = 0;
        int strLen = lcHexPair.length();
        if (strLen > 2) {
            strLen = 2;
        }
        for (int i = 0; i < strLen; i++) {
            String aHexPair = lcHexPair.substring(i, i + 1);
            int byteIndex = validHexBytes.indexOf(aHexPair);
            if (byteIndex < 0) {
                throw new NumberFormatException();
            }
            int place;
            // The first character is weighted 16 and the second 1, so "3F" becomes "3f" and then
            // 3*16 + 15 = 63; any non-hex character throws NumberFormatException.
            if (i == 0) {
                place = 16;
            } else {
                place = 1;
            }
            result = result + (byteIndex * place);
        }
        return result;
    }


    //将字符串数组从小到大排序
    public static String ArrayToSortString(List<String> array) {
        // Copies the list into an array before sorting, so the caller's list keeps its order;
        // strings sort by UTF-16 code unit and are joined with no separator, so ["b","a"] gives
        // "ab", and a null or empty list gives "".
        String allString = "";
        if (array != null && array.size() > 0) {
            String[] strarray = new String[array.size()];

            array.toArray(strarray);
            Arrays.sort(strarray);
            for (String s : strarray) {
                allString += s;
            }
        }
        return allString;
    }

    // 字符串转换成bytes
    public static byte[] convertStringCid2Bytes(String cid) {
        // Always reads exactly 40 hex characters into 20 bytes: shorter input throws, characters
        // past 40 are ignored, and values above 127 wrap when cast, so "ff" gives -1.
        byte[] cd = new byte[20];
        for (int i = 0; i < cd.length; i++) {
            cd[i] = (byte) Integer.parseInt(
                    cid.substring(i * 2, i * 2 + 2), 16);
        }
        return cd;
    }


    /**
     * 查找某元素所在数组的层级
     *
     * @param item 用于查找的元素
     * @param arry 目标数组
     * @return 返回查到的层级，没有则返回-1
     */
    public static int search(String item, String[] arry) {
        // Returns the first index whose element equals item, or -1; item must not be null because
        // equals is called on it, while null elements just compare unequal.
        for (int i = 0; i < arry.length; i++) {
            if (item.equals(arry[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 读取输入流中的数据。（默认编码） eg:字符集默认编码 因为有的服务器设置默认编码为UTF-8,有的设置默认编码为gb2312
     */
    public static String read(InputStream in) throws IOException {
        // Passing null makes the two-argument overload decode with the platform default charset.
        return read(in, null);
    }

    /**
     * 读取输入流中的数据
     *
     * @param in       输入流
     * @param encoding 字符串编码
     * @return 读取到的结果
     */
    public static String read(InputStream in, String encoding) throws IOException {
        // Reads in 8 KB chunks until end of stream and buffers everything in memory; the stream is
        // not closed here, so the caller still owns it.
        byte[] buffer = new byte[1024 * 8];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        if (encoding == null) {
            return new String(out.toByteArray());
        } else {
            return new String(out.toByteArray(), encoding);
        }

    }

    /**
     * 对字符串URL编码
     */
    public static String encodeURL(String str) {
        try {
            // URLEncoder writes spaces as "+", which is rewritten to "%20"; a literal "+" in the
            // input was already encoded as "%2B", so it is not touched. Any exception yields "".
            return URLEncoder.encode(str, "utf-8").replaceAll("\\+", "%20");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 对字符串URL解码
     */
    public static String decodeURL(String str) {
        try {
            // Decoding turns "+" into a space; a malformed percent escape makes URLDecoder throw
            // IllegalArgumentException, which yields "".
            return URLDecoder.decode(str, "utf-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 判断一个字符串是否为空
     *
     * @param value 需要判断的字符串
     * @return true或false boolean
     */
    public static boolean isEmpty(String value) {
        // Unlike isNotEmpty, the trimmed text "null" also counts as empty, so for "null" isEmpty
        // and isNotEmpty both return true; for String-typed arguments this overload wins over the
        // CharSequence and varargs ones.
        return value == null || value.trim().isEmpty() || value.trim().equals("null");
    }

    /**
     * 空串过滤
     */
    public static boolean isNotEmpty(String value) {
        // Whitespace-only input counts as empty, but the text "null" does not.
        return value != null && !value.trim().isEmpty();
    }

    /**
     * 排除sql语句对传递进来的参数进行合法化检查
     */
    public static final String escapeSql(String str) {

        // Null becomes "", so callers can concatenate the result directly.
        if (str == null) {
            return "";
        }

        String temp = str;
        // Quotes are doubled first and backslashes second; doubling quotes adds no backslashes, so
        // the two passes don't interact: it's\ becomes it''s\\.
        for (String[] sqlhandle : sqlhandles) {
            temp = temp.replaceAll(sqlhandle[0], sqlhandle[1]);
        }
        return temp;
    }

    /**
     * 排除sql语句对传递进来的参数进行合法化检查
     */
    public static final String escapeSql(Object str) {

        if (str == null) {
            return "";
        }
        // A non-null object is escaped through its toString text.
        return escapeSql(str.toString());
    }

    /**
     * 安全的转换成int
     */
    public static int safeToInt(Object val) {
        int ret = 0;
        try {
            // Any failure leaves the default 0: a null argument, non-numeric text, a decimal such
            // as "1.5", or a value outside the int range. A real 0 and a failed parse therefore
            // look the same.
            ret = Integer.parseInt(val.toString());
        } catch (Exception ignored) {
        }
        return ret;
    }

    /**
     * 安全的转换成short
     */
    public static int safeToShort(Object val) {
        short ret = 0;
        try {
            // Parsed as a short and widened to int on return; out-of-range text such as "40000"
            // gives 0.
            ret = Short.parseShort(val.toString());
        } catch (Exception ignored) {
        }
        return ret;
    }


    /**
     * 安全的转换成long
     */
    public static long safeToLong(Object val) {
        long ret = 0;
        try {
            // Same fallback to 0 on null, non-numeric or out-of-range input.
            ret = Long.parseLong(val.toString());
        } catch (Exception ignored) {
        }
        return ret;
    }

    /**
     * 安全的转换成double
     */
    public static double safeToDouble(Object val) {
        double ret = 0;
        try {
            // Same fallback to 0; text such as "NaN" or "Infinity" parses successfully.
            ret = Double.parseDouble(val.toString());
        } catch (Exception ignored) {
        }
        return ret;
    }


    public static String getTradeSn() {
        // Current time in epoch milliseconds as decimal text; two calls within the same
        // millisecond return the same value.
        return new Date().getTime() + "";
    }

    public static double tryParseDouble(Object value) {
        double ret = 0;
        try {
            // The unboxing cast succeeds only for a Double; an Integer or a String throws
            // ClassCastException and is reparsed from its toString, and null ends at 0 after both
            // attempts fail.
            ret = (Double) value;
        } catch (Exception e) {
            try {
                ret = Double.parseDouble(value.toString());
            } catch (Exception ignored) {

            }
        }
        return ret;
    }

    /**
     * 将数字转化为中文的大写汉字
     */
    public static String numToUpper(final int num) {
        String u[] = {"〇", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        // Maps each decimal digit on its own, so 305 gives "三〇五"; a negative number fails because
        // '-' is not a digit and parseInt throws NumberFormatException.
        char[] str = String.valueOf(num).toCharArray();
        String rstr = "";
        for (int i = 0; i < str.length; i++) {
            rstr = rstr + u[Integer.parseInt("" + str[i])];
        }
        return rstr;
    }

    /**
     * 月份转化为汉字
     */
    public static String monthToUppder(int num) {
        // 0 to 9 become one digit, 10 is "十", and 11 to 19 become "十" plus the units digit, so 12
        // gives "十二"; dayToUppder sends only values below 20 here.
        if (num < 10) {
            return numToUpper(num);
        }
        if (num == 10) {
            return "十";
        }
        return "十" + numToUpper(num - 10);
    }

    /**
     * 日期转化为汉字
     */
    public static String dayToUppder(int num) {
        if (num < 20) {
            return monthToUppder(num);
        }
        // For 20 and above only the first two digits are read: 20 gives "二十" and 31 gives "三十一".
        char[] str = String.valueOf(num).toCharArray();
        if (str[1] == '0') {
            return numToUpper(Integer.parseInt("" + str[0])) + "十";
        } else {
            return numToUpper(Integer.parseInt("" + str[0])) + "十" + numToUpper(Integer.parseInt("" + str[1]));
        }

    }


    /**
     * 去除所有标签为字符串文本
     **/
    public static String trimStyle(String inputString) {
        // Scripts and styles go before generic tags so that their bodies are deleted rather than
        // left behind once only the tags are stripped; entities such as &amp; stay as they are.
        Pattern p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
        Matcher m_script = p_script.matcher(inputString);
        inputString = m_script.replaceAll(""); // 过滤script标签

        Pattern p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
        Matcher m_style = p_style.matcher(inputString);
        inputString = m_style.replaceAll(""); // 过滤style标签

        Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
        Matcher m_html = p_html.matcher(inputString);
        inputString = m_html.replaceAll(""); // 过滤html标签

        return inputString.trim(); // 返回文本字符串
    }

    /**
     * 去除script和style标签，并将div标签替换为p标签
     **/
    public static String trimDivStyle(String inputString) {
        Pattern p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
        Matcher m_script = p_script.matcher(inputString);
        inputString = m_script.replaceAll(""); // 过滤script标签

        Pattern p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
        Matcher m_style = p_style.matcher(inputString);
        inputString = m_style.replaceAll(""); // 过滤style标签

        // This pattern needs at least one character after "div", so a bare "<div>" is handled by
        // the next pattern.
        Pattern p_html = Pattern.compile("<div[^>]+>", Pattern.CASE_INSENSITIVE);
        Matcher m_html = p_html.matcher(inputString);
        inputString = m_html.replaceAll("<p>"); // 替换带属性的div标签

        Pattern p_div = Pattern.compile("<div>", Pattern.CASE_INSENSITIVE);
        Matcher m_div = p_div.matcher(inputString);
        inputString = m_div.replaceAll("<p>"); // 替换div标签


        // One or more slashes are accepted, and each closing div becomes an opening "<p>", the
        // same as the opening tags.
        Pattern p_div1 = Pattern.compile("<\\/+div>", Pattern.CASE_INSENSITIVE);
        Matcher m_div1 = p_div1.matcher(inputString);
        inputString = m_div1.replaceAll("<p>"); // 替换div结束标签


        return inputString.trim();
    }


    /**
     * <p>Checks if a String is whitespace, empty ("") or null.</p>
     * <pre>
     * StringTools.isBlank(null)      = true
     * StringTools.isBlank("")        = true
     * StringTools.isBlank(" ")       = true
     * StringTools.isBlank("bob")     = false
     * StringTools.isBlank("  bob  ") = false
     * </pre>
     *
     * @param str the String to check, may be null
     * @return <code>true</code> if the String is null, empty or whitespace
     */
    public static boolean isBlank(String str) {
        return (str == null || str.trim().length() == 0);
    }

    /**
     * <p>Checks if a CharSequence is empty ("") or null.</p>
     * <pre>
     * StringTools.isEmpty((CharSequence) null)  = true
     * StringTools.isEmpty((CharSequence) "")    = true
     * StringTools.isEmpty((CharSequence) " ")   = false
     * StringTools.isEmpty((CharSequence) "bob") = false
     * </pre>
     *
     * @param str the CharSequence to check, may be null
     * @return <code>true</code> if the CharSequence is empty or null
     */
    public static boolean isEmpty(CharSequence str) {
        return (str == null || str.length() == 0);
    }

    /**
     * <p>Gets a CharSequence length or <code>0</code> if the CharSequence is
     * <code>null</code>.</p>
     *
     * @param cs a CharSequence or <code>null</code>
     * @return CharSequence length or <code>0</code> if the CharSequence is
     * <code>null</code>.
     */
    public static int length(CharSequence cs) {
        return cs == null ? 0 : cs.length();
    }

    /**
     * <p>Turns a null into empty string.</p>
     * <pre>
     * StringTools.nullStrToEmpty(null)      = ""
     * StringTools.nullStrToEmpty("foo")     = "foo"
     * </pre>
     *
     * @param str the String to check, can be null
     * @return empty string if it is null, str itself of not null
     */
    public static String nullStrToEmpty(Object str) {
        return (str == null ? "" : (str instanceof String ? (String) str : str.toString()));
    }

    /**
     * <p>Capitalizes a String by changing the first letter to upper case.
     * No other letters are changed.</p>
     * <pre>
     * StringTools.capitalizeFirstLetter(null)  = null
     * StringTools.capitalizeFirstLetter("")    = ""
     * StringTools.capitalizeFirstLetter("cat") = "Cat"
     * StringTools.capitalizeFirstLetter("cAt") = "CAt"
     * </pre>
     *
     * @param str the String to capitalize, may be null
     * @return the capitalized String, <code>null</code> if null String input
     */
    public static String capitalizeFirstLetter(String str) {
        // Overload resolution picks isEmpty(String), so whitespace-only strings and the text
        // "null" come back unchanged, along with null and "".
        if (isEmpty(str)) {
            return str;
        }

        char firstChar = str.charAt(0);
        if (Character.isLetter(firstChar) && !Character.isUpperCase(firstChar)) {
            return new StringBuilder(str.length()).append(Character.toUpperCase(firstChar)).append(str.substring(1)).toString();
        }
        return str;
    }


    public static String utf8Encode(String str) {
        if (isEmpty(str) && str.getBytes().length == str.length()) {
            return str;
        }
        try {
            return URLEncoder.encode(str, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException occurred. ", e);
        }
    }


    /**
     * 对于<a href="http://www.google.com" newWindow="yes">google</a>类似的A标签，获取其中的文本值：google
     *
     * @return 如果是A标签，则返回其中的文本值，否则返回原始字符串
     */
    public static String getHrefInnerHtml(String href) {
        // Because the String overload of isEmpty is used, blank input and the text "null" both
        // yield "".
        if (isEmpty(href)) {
            return "";
        }

        // "." does not match line breaks, so multi-line input or input without an a tag is
        // returned unchanged; the greedy leading ".*" makes the group come from the last anchor
        // when there are several.
        String hrefReg = ".*<[\\s]*a[\\s]*.*>(.+?)<[\\s]*/a[\\s]*>.*";
        Pattern hrefPattern = Pattern.compile(hrefReg, Pattern.CASE_INSENSITIVE);
        Matcher hrefMatcher = hrefPattern.matcher(href);
        if (hrefMatcher.matches()) {
            return hrefMatcher.group(1);
        }
        return href;
    }


    public static String htmlEscapeCharsToString(String source) {
        return StringTools.isEmpty(source) ? source : source.replaceAll("<", "<")
                .replaceAll(">", ">").replaceAll("&", "&")
                .replaceAll("\"", "\"");
    }


    /**
     * 全角转半角
     */
    public static String fullWidthToHalfWidth(String s) {
        if (isEmpty(s)) {
            return s;
        }

        char[] source = s.toCharArray();
        for (int i = 0; i < source.length; i++) {
            // 12288 is the ideographic space; full-width 65281 to 65374 sit exactly 65248 above
            // ASCII 33 to 126, so '！' 65281 becomes 33 '!'. All other characters are kept.
            if (source[i] == 12288) {
                source[i] = ' ';
            } else if (source[i] >= 65281 && source[i] <= 65374) {
                source[i] = (char) (source[i] - 65248);
            } else {
                source[i] = source[i];
            }
        }
        return new String(source);
    }

    /**
     * 半角转全角
     */
    public static String halfWidthToFullWidth(String s) {

        if (isEmpty(s)) {
            return s;
        }

        char[] source = s.toCharArray();
        for (int i = 0; i < source.length; i++) {
            // The reverse mapping: a space becomes 12288, and printable ASCII 33 to 126 moves up
            // by 65248, so 'A' 65 becomes 65313.
            if (source[i] == ' ') {
                source[i] = (char) 12288;
            } else if (source[i] >= 33 && source[i] <= 126) {
                source[i] = (char) (source[i] + 65248);
            } else {
                source[i] = source[i];
            }
        }
        return new String(source);
    }

    /**
     * 去除所有空白字符
     */
    public static String replaceBlanktihuan(String str) {
        String dest = "";
        if (str != null) {
            // "\s*" also matches the empty string between characters, and replacing that with
            // nothing changes nothing, so the net effect is removing every whitespace run: "a b\n"
            // gives "ab". The \t, \r and \n alternatives are already covered by \s, and null gives
            // "".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");

            Matcher m = p.matcher(str);

            dest = m.replaceAll("");

        }
        return dest;
    }


    public static String doubleToString2(double str) {
        // Up to two fraction digits, trailing zeros dropped, half-even rounding by default: 3.456
        // gives "3.46" and 2.0 gives "2". The decimal separator follows the default locale.
        DecimalFormat df = new DecimalFormat("0.##");
        String s = df.format(str);
        return s;
    }

    public static String doubleToStringToOne(double str) {
        // The same with one fraction digit: 1.26 gives "1.3" and 3.0 gives "3".
        DecimalFormat df = new DecimalFormat("0.#");
        String s = df.format(str);
        return s;
    }


    public static String doubleToString(double str) {
        // Always exactly eight fraction digits: 0.5 gives "0.50000000".
        DecimalFormat df = new DecimalFormat("0.00000000");
        String s = df.format(str);
        return s + "";
    }

    /*
    保留一位小数小数
     */
    public static String doubleToStringToOne(String str) {
        // Rounds half-up to one decimal in the default locale; non-numeric text throws
        // NumberFormatException and null throws NullPointerException.
        return String.format("%.1f", Double.parseDouble(str));
    }

    /*
    地址拼接
     */
    public static String addressSplicing(String s, String q, String c, String x) {
        // Joins the four parts in order with no separator and skips null or whitespace-only parts:
        // ("A", null, "B", " ") gives "AB".
        String address = "";
        if (isNotNull(s)) {
            address = address + s;
        }
        if (isNotNull(q)) {
            address = address + q;
        }
        if (isNotNull(c)) {
            address = address + c;
        }
        if (isNotNull(x)) {
            address = address + x;
        }
        return address;
    }


    public static int validator(String strOne) {
        return 0;
    }

    public static boolean isEmpty(String... value) {
        // True when no argument is non-empty, including a call with zero arguments; a single
        // String argument resolves to the fixed-arity isEmpty(String) instead.
        for (String a : value) {
            if (isNotEmpty(a)) return false;
        }
        return true;
    }

    public static boolean isNotEmpty(String... value) {
        // False as soon as any argument fails isEmpty(String), which also rejects the text "null";
        // zero arguments give true.
        for (String a : value) {
            if (isEmpty(a)) return false;
        }
        return true;
    }

    public static String filterEmpty(String value) {
        // Null or whitespace-only input gives "", but the text "null" passes through.
        if (!isNotEmpty(value)) return "";
        return value;
    }

    /**
     * 替换第一个匹配的字符
     */
    public static String replace(String str, char src, char dest) {
        // Only the first occurrence of src changes, and with none the copy equals the input:
        // replace("a.b.c", '.', '-') gives "a-b.c".
        char[] chars = str.toCharArray();
        for(int i = 0; i < chars.length; i++){
            if(chars[i] == src){
                chars[i] = dest;
                break;
            }
        }
        return new String(chars);
    }

    public static String[] split(String str, char key) {
        ArrayList<String> list = new ArrayList<String>();
        char[] string = str.toCharArray();
        int start = 0;
        // Empty fields are kept, trailing ones included: "a,,b," gives "a", "", "b", "". When the
        // key is the last character, start reaches the length and the final "" is added at once.
        // Empty input gives an empty array, and no regex is involved.
        for (int i = 0; i < string.length; i++) {
            if (key == string[i]) {
                list.add(new String(string, start, i - start));
                start = i + 1;
                if (start == string.length) {
                    list.add("");
                }
            }
        }
        if (start < string.length) {
            // Adds the text after the last key; the length expression reduces to string.length -
            // start.
            list.add(new String(string, start, string.length - 1 - start + 1));
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * 计算字符串长度，中文等全角字符算2个长度，其余字符算1个长度
     */
    public static int countLength(String str) {
        char[] array = str.toCharArray();
        int result = 0;
        for (int i = 0; i < str.length(); i++) {
            // Chars from 0x391 to 0xFFE5 count 2 and all others 1, so "a中" gives 1 + 2 = 3; a
            // supplementary character is two surrogate chars in that range and counts 4.
            if (array[i] >= 0x391 && array[i] <= 0xFFE5) {
                result++;
            }
            result++;
        }
        return result;
    }

    /**
     * 从offset开始截取字符，若该位置是数字则截取连续的数字
     */
    private static char[] getChars(char[] chars, int offset) {
        int end = offset + 1;
        // The while with an unconditional break acts as a single if: at a digit, end advances over
        // the digits that follow; otherwise one character is taken. For "ab123c", offset 2 gives
        // "123" and offset 0 gives "a".
        while (Character.isDigit(chars[offset])) {
            while (end < chars.length && Character.isDigit(chars[end])) {
                end++;
            }
            break;
        }

        char[] temp = new char[end - offset];
        System.arraycopy(chars, offset, temp, 0, temp.length);
        return temp;
    }

    public static boolean isAllDigital(char[] chars) {
        // An empty array returns true, and Character.isDigit also accepts non-ASCII Unicode
        // digits.
        boolean result = false;
        for (int i = 0; i < chars.length; i++) {
            if (!Character.isDigit(chars[i])) {
                return result;
            }
        }
        result = true;
        return result;
    }

    public static String removeChar(String content, char c) {
        StringBuffer sb = new StringBuffer();
        // Removes every occurrence of c, not just the first.
        char[] chars = content.toCharArray();
        for (char aChar : chars) {
            if (aChar != c) {
                sb.append(aChar);
            }
        }
        return sb.toString();
    }

    /**
     * 去除指定索引的字符
     */
    public static String removeChar(String content, int index) {
        char[] chars = content.toCharArray();
        String result;
        // index must lie in 0 to length-1, or String's bounds checks throw, as does index 0 on an
        // empty string; a single character at index 0 gives "".
        if (index == 0) {
            result = new String(chars, 1, chars.length - 1);
        } else if (index == chars.length - 1) {
            result = new String(chars, 0, chars.length - 1);
        } else {
            result = new String(chars, 0, index) + new String(chars, index + 1, chars.length - index - 1);
        }
        return result;
    }

    public static String removeChar(String content, int index, char compare) {
        String result = content;
        char[] chars = content.toCharArray();
        // Empty content comes back unchanged; otherwise the character is removed only when the one
        // at index equals compare, and an out-of-range index throws
        // ArrayIndexOutOfBoundsException.
        if (chars.length > 0) {
            if (chars[index] == compare) {
                if (index == 0) {
                    result = new String(chars, 1, chars.length - 1);
                } else if (index == chars.length - 1) {
                    result = new String(chars, 0, chars.length - 1);
                } else {
                    result = new String(chars, 0, index) + new String(chars, index + 1, chars.length - index - 1);
                }
            }
        }
        return result;
    }

    /**
     * 过滤空字符串
     */
    public static String filterBlank(String blank) {
        // Only exactly "" becomes null; whitespace-only text and null pass through.
        return "".equals(blank) ? null : blank;
    }

    public static void main(String[] args) {
    }

    /**
     * 转换某个指定位置的字符为小写
     *
     * @return 转换后的字符串
     */
    public static String toLowerCase(String src, int start, int end) {
        // Converts the half-open range start to end with the default locale, so results can depend
        // on the device language; it needs 0 ≤ start ≤ end ≤ length.
        String result = src.substring(0, start) + src.substring(start, end).toLowerCase(Locale.getDefault()) + src.substring(end);
        return result;
    }

    /**
     * 转换某个指定位置的字符为大写
     *
     * @return 转换后的字符串
     */
    public static String toUpperCase(String src, int start, int end) {
        String result = src.substring(0, start) + src.substring(start, end).toUpperCase(Locale.getDefault()) + src.substring(end);
        return result;
    }

    /**
     * 将字符串的第一位字符转换成小写
     */
    public static String firstLetterToLowerCase(String src) {
        // An empty string throws because the range 0 to 1 does not fit.
        String result = toLowerCase(src, 0, 1);
        return result;
    }

    /**
     * 将字符串的第一位字符转换成大写
     */
    public static String firstLetterToUpperCase(String src) {
        // An empty string throws for the same reason; the default locale applies.
        String result = toUpperCase(src, 0, 1);
        return result;
    }

    /**
     * 利用java原生的摘要实现MD5加密
     *
     * @param str 需要加密的字符串
     * @return 十六进制的摘要字符串，出错时返回null
     */
    public static String MD5(String str) {
        MessageDigest messageDigest;
        String encodestr = null;
        try {
            // Each char is cast to a byte, which keeps only its low 8 bits, so the digest equals
            // MD5 over ISO-8859-1 bytes only for characters up to 255; a higher character hashes
            // the same as any character with the same low byte.
            char[] chars = str.toCharArray();
            byte[] toMd5 = new byte[chars.length];
            for (int i = 0; i < chars.length; i++) {
                toMd5[i] = (byte) chars[i];
            }
            StringBuffer hexvalue = new StringBuffer();
            messageDigest = MessageDigest.getInstance("MD5");
            byte[] byteData = messageDigest.digest(toMd5);
            for (int i = 0; i < byteData.length; i++) {
                int val = ((int) byteData[i]) & 0xff;
                // Values below 16 get a leading zero so that each byte takes two hex digits and
                // the result is always 32 characters; any exception, a null str included, leaves
                // null.
                if (val < 16) {
                    hexvalue.append("0");
                }
                hexvalue.append(Integer.toHexString(val));
            }
            encodestr = hexvalue.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodestr;
    }

    public static boolean startsWithIgnoreCase(String str, String prefix) {
        // Compares the first prefix.length() characters ignoring case; a longer prefix returns
        // false, and an empty prefix matches any string.
        int len1 = prefix.length();
        int len2 = str.length();
        if (len1 == len2) {
            return prefix.equalsIgnoreCase(str);
        } else if (len1 < len2) {
            char tmpstr2[] = new char[len1];
            str.getChars(0, len1, tmpstr2, 0);
            return prefix.equalsIgnoreCase(String.valueOf(tmpstr2));
        }
        return false;
    }

    public static boolean endsWithIgnoreCase(String str, String suffix) {
        // The same check on the tail, copied from len - testlen; an empty suffix always matches.
        int testlen = suffix.length();
        int len = str.length();
        if (testlen == len) {
            return suffix.equalsIgnoreCase(str);
        } else if (testlen < len) {
            char tmpstr[] = new char[testlen];
            str.getChars(len - testlen, len, tmpstr, 0);
            return suffix.equalsIgnoreCase(String.valueOf(tmpstr));
        } else {
            return false;
        }
    }

    private static double rad(double degrees) {
        // Converts degrees to radians for the trigonometric terms below.
        return degrees * Math.PI / 180.0;
    }

    /**
     * 计算两点之间距离
     *
     * @param lon1 第一点经度
     * @param lat1 第一点纬度
     * @param lon2 第二点经度
     * @param lat2 第二点纬度
     * @return 返回距离 单位米
     */
    public static double getDistance(double lon1, double lat1, double lon2, double lat2) {
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        // The difference is only used halved inside a squared sine, so swapping the two points
        // changes nothing. Math.round returns a long, and dividing it by the long 10000L is
        // integer division, so 1234.5678 m becomes 12345678 / 10000 = 1234, a whole number of
        // meters.
        double lonDiff = rad(lon1) - rad(lon2);
        // 半正矢公式，地球半径6378137米
        return Math.round(Math.asin(Math.sqrt(Math.pow(Math.sin((radLat1 - radLat2) / 2.0), 2.0)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(lonDiff / 2.0), 2.0))) * 2.0 * 6378137.0 * 10000.0)
                / 10000L;
    }

    /**
     * 校验字符串的长度是否已经超过指定的长度，若超过，则会自动截取指定长度并在后面添加省略号
     *
     * @param str    需要校验的字符串
     * @param length 要求达到的长度
     * @param append 字符串后面添加的内容
     */
    public static String checkLength(String str, int length, String append) {
        String result = str;
        // The result has at most length + append.length characters: ("abcdef", 3, "...") gives
        // "abc...". A null append only truncates, and a negative length throws from substring.
        if (str.length() > length) {
            result = str.substring(0, length);
            if (append != null)
                result += append;
        }

        return result;
    }

    /**
     * 校验字符串的长度是否已经超过指定的长度，若超过，则会自动截取指定长度并在后面添加省略号
     *
     * @param length 要求达到的长度
     */
    public static String checkLength(String str, int length) {
        String result = str;
        // The appended text is a single ellipsis character, so "abcdef" with length 3 becomes four
        // characters.
        String append = "\u2026";
        if (str.length() > length) {
            result = str.substring(0, length);
            if (append != null)
                result += append;
        }

        return result;
    }


    /**
     * 验证证件号码类型
     *
     * @return true合法的身份证 false 不合法
     * 18位身份证号码15位身份号码
     */
    public static boolean isLegalId(String idcard) {
        // Upper-casing lets a trailing lowercase x pass; only the shape is checked, 15 digits or
        // 17 digits followed by a digit or X, and null throws.
        return idcard.toUpperCase().matches("(^\\d{15}$)|(^\\d{17}([0-9]|X)$)");
    }

    /**
     * 判断手机号格式是否合法
     */
    public static boolean isChinaPhoneLegal(String mobile) {
        // Needs exactly 11 digits: one of the listed three-digit prefixes followed by eight more.
        // Under 15 every third digit except 4 is accepted, and null throws.
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4])|(166)|(17[0-8])|(18[0-9])|(19[8-9])|(147)|(145))\\d{8}$");
        Matcher m = p.matcher(mobile);
        return m.matches();
    }

    public static boolean isEmoji(String content){
        // find() reports a match anywhere in the text, from two supplementary-plane ranges written
        // as surrogate pairs or from the range 2600 to 27FF.
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        Matcher emojiMatcher = emoji.matcher(content);
        if (emojiMatcher.find()) {
           return true;
        }else {
            return false;
        }
    }


    //制作文字复制效果
    public static void CopyToClipboard(Context context,String copy) {
        // Uses the android.content ClipboardManager obtained from the given context and puts the
        // text on the clipboard as plain text.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(
                Context.CLIPBOARD_SERVICE);
        cmb.setText(copy);
    }
}
