/*
 * e, i and w only choose an android.util.Log priority and hand the message to print, which does
 * the filtering, null handling and chunking in one place.
 */
package com.nortara.sya.utils;

import android.util.Log;

/**
 * 日志工具类
 * All output goes through android.util.Log and can be switched off with {@link #isDebug}. Long
 * messages are split into chunks, because logcat cuts a single line at about 4000 characters.
 */
public class LogUtil {

    /**
     * false silences every method of this class.
     */
    public static boolean isDebug = true;

    /**
     * Longest piece written in one Log call.
     */
    private static final int MAX_LENGTH = 3000;

    private LogUtil() {
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void i(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        print(Log.WARN, tag, msg);
    }

    /**
     * A null message is written as the text "null", so a call never throws.
     */
    private static void print(int priority, String tag, String msg) {
        if (!isDebug) {
            return;
        }
        String text = String.valueOf(msg);
        // A null tag falls back to "LogUtil" instead of being passed to Log.
        String safeTag = tag == null ? "LogUtil" : tag;
        if (text.length() <= MAX_LENGTH) {
            Log.println(priority, safeTag, text);
            return;
        }
        // Example: 7000 characters are written as 3000 + 3000 + 1000.
        for (int start = 0; start < text.length(); start += MAX_LENGTH) {
            // Math.min cuts the last chunk at the end of the text; chunks are split by character
            // count, so a word can be broken across two log lines.
            int end = Math.min(text.length(), start + MAX_LENGTH);
            Log.println(priority, safeTag, text.substring(start, end));
        }
    }
}
