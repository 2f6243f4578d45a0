// Stands in for the wristband vendor SDK (not served; a device). Date helpers; dates are local time.
package com.tjd.comm.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static final String DATE = "yyyy-MM-dd";
    public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /** Parses "yyyy-M-d" with or without zero padding and an optional time; null when it can't. */
    public static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        String t = text.trim();
        if (t.length() > 10 && t.indexOf(' ') > 0) {
            t = t.substring(0, t.indexOf(' '));
        }
        return parse(t, "yyyy-M-d");
    }

    public static Date parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
            f.setLenient(false);
            return f.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /** Normalises a date such as "2024-3-5" to "2024-03-05"; text that is no date comes back as is. */
    public static String formatDate(String date) {
        Date d = parseDate(date);
        return d == null ? date : format(d, DATE);
    }

    /** The date moved by days, read and written with pattern; null when the date can't be read. */
    public static String offsetDate(String date, String pattern, int days) {
        Date d = parse(date, pattern);
        if (d == null) {
            d = parseDate(date);
        }
        if (d == null) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.DATE, days);
        return format(c.getTime(), pattern);
    }

    /** Whole days from date back to today: 0 today, 1 yesterday, negative for the future. */
    public static int getDayDiff(String date, String pattern) {
        Date d = parse(date, pattern);
        if (d == null) {
            d = parseDate(date);
        }
        if (d == null) {
            return 0;
        }
        Calendar then = startOfDay(d);
        Calendar today = startOfDay(new Date());
        long diff = today.getTimeInMillis() - then.getTimeInMillis();
        return (int) Math.round(diff / 86400000.0);
    }

    /** end - start in milliseconds, both "yyyy-MM-dd HH:mm:ss"; 0 when either can't be read. */
    public static long getTimeDifference(String start, String end) {
        Date s = parse(start, DATE_TIME);
        Date e = parse(end, DATE_TIME);
        if (s == null || e == null) {
            return 0;
        }
        return e.getTime() - s.getTime();
    }

    static Calendar startOfDay(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }
}
