/*
 * Stand-in for a helper of the app's local UI library (com.ruffian.library) that is not in the
 * checkout. Written from the app's call sites only: they pass entity fields (String, int or
 * double) with a fallback text and show or store the result.
 */
package com.ruffian.library;

public final class StringFormat {

    private StringFormat() {
    }

    /**
     * The value as text, or {@code defaultValue} when there is nothing to show: a null value, or a
     * text that is empty, blank or "null" (as a JSON null can arrive). Numbers are written as
     * {@link String#valueOf} writes them (e.g. 12.5 -> "12.5", 3 -> "3"), the same text the app
     * stores elsewhere with {@code value + ""}.
     */
    public static String stringFormat(Object value, String defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        String text = String.valueOf(value);
        if (text.trim().isEmpty() || "null".equalsIgnoreCase(text.trim())) {
            return defaultValue;
        }
        return text;
    }
}
