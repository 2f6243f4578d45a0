/*
 * Runs an optional, pluggable translation synchronously and always answers through the callback,
 * falling back to the input text when there is nothing to translate or the call fails. The
 * translator sits in a single static slot shared by all instances, and translate reads it once per
 * call.
 */
package com.melroRen.tjdmain.utils;

import android.content.Context;

/**
 * Translates short texts (city names for the weather push). The translation service is set with
 * setTranslator; without one, or when it fails, the text comes back unchanged.
 */
public class TranslateUtil {

    public interface TranslateCallback {
        void onTranslateDone(String s);
    }

    /** A translation service; from may be "auto". */
    public interface Translator {
        String translate(Context context, String from, String to, String text) throws Exception;
    }

    private static Translator translator;

    public static void setTranslator(Translator t) {
        translator = t;
    }

    /** Translates on the calling thread and hands the result to callback. */
    public void translate(Context context, String from, String to, String text, TranslateCallback callback) {
        String result = text;
        Translator t = translator;
        // No call is made for null or empty text or when from equals to, while a null from still
        // translates; e.g. from "en" and to "en" return the text as given.
        if (t != null && text != null && !text.isEmpty() && (from == null || !from.equals(to))) {
            try {
                String r = t.translate(context, from, to, text);
                // A null answer counts as a failure and keeps the input.
                if (r != null) {
                    result = r;
                }
            } catch (Exception e) {
                result = text;
            }
        }
        // A null callback discards the result; otherwise the callback runs before translate
        // returns, on the caller's thread.
        if (callback != null) {
            callback.onTranslateDone(result);
        }
    }
}
