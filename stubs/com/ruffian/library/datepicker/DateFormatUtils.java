/*
 * Stand-in for a helper of the app's local UI library (com.ruffian.library.datepicker) that is not
 * in the checkout. Written from the app's call sites only: formats a timestamp as the date picker's
 * text, "yyyy-MM-dd HH:mm" with the time or "yyyy-MM-dd" without it (e.g. "2018-10-17 18:00").
 */
package com.ruffian.library.datepicker;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateFormatUtils {

    static final String DATE_FORMAT_PATTERN = "yyyy-MM-dd";
    static final String DATE_TIME_FORMAT_PATTERN = "yyyy-MM-dd HH:mm";
    /** What {@link #str2Long} answers for a text it cannot read. */
    static final long NONE = Long.MIN_VALUE;

    private DateFormatUtils() {
    }

    /** The timestamp (ms) in the device's time zone, with hours and minutes when showTime is true. */
    public static String long2Str(long timestamp, boolean showTime) {
        return new SimpleDateFormat(showTime ? DATE_TIME_FORMAT_PATTERN : DATE_FORMAT_PATTERN,
                Locale.CHINA).format(new Date(timestamp));
    }

    /**
     * Reads a text written in either pattern (with time first); {@link #NONE} when it matches
     * neither. Used by {@link CustomDatePicker}.
     */
    static long str2Long(String text) {
        if (text == null) {
            return NONE;
        }
        String s = text.trim();
        for (String pattern : new String[]{DATE_TIME_FORMAT_PATTERN, DATE_FORMAT_PATTERN}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(s, position);
            if (date != null && position.getIndex() == s.length()) {
                return date.getTime();
            }
        }
        return NONE;
    }
}
