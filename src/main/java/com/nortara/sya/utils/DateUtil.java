/*
 * Formats and parses dates with SimpleDateFormat in the device's default locale and time zone,
 * formats durations, and builds the lists of day, week and month ranges for the date picker. Each
 * range builder starts from today, cleared to midnight by startOfDay where whole days are
 * compared. It then steps a Calendar forward from the oldest range and packs each range into a map
 * through item.
 */
package com.nortara.sya.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 日期工具类
 * <p>
 * The range lists ({@link #getLast30Date()}, {@link #getLast3MonthsToWeeks()},
 * {@link #getLast12Months()}) are what the date picker {@code MyView.SelectView} shows. Each entry
 * holds the label under {@link #KEY_DATA} and the range under {@link #KEY_START_TIME} and
 * {@link #KEY_END_TIME}, both as "yyyy-MM-dd". Entries run from the oldest to the newest, so the
 * last entry always contains today.
 */
public class DateUtil {

    public static final String KEY_DATA = "data";
    public static final String KEY_START_TIME = "startTime";
    public static final String KEY_END_TIME = "endTime";

    private static final String PATTERN_DATE = "yyyy-MM-dd";

    private DateUtil() {
    }

    /**
     * 毫秒值转换为日期，格式 yyyy-MM-dd
     */
    public static String MillisToTime(long millis) {
        return dateToString(new Date(millis), PATTERN_DATE);
    }

    /**
     * 毫秒值转换为列表中显示的时间：今天的只显示 HH:mm，今年的显示 MM-dd HH:mm，其余显示 yyyy-MM-dd HH:mm
     */
    public static String MillisToTimeTwo(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(millis);
        // The year is checked first, because DAY_OF_YEAR alone would also match the same day in
        // another year.
        if (now.get(Calendar.YEAR) != time.get(Calendar.YEAR)) {
            return dateToString(new Date(millis), "yyyy-MM-dd HH:mm");
        }
        // Same year and same day of the year means today; a time later today also shows as HH:mm.
        if (now.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR)) {
            return dateToString(new Date(millis), "HH:mm");
        }
        return dateToString(new Date(millis), "MM-dd HH:mm");
    }

    /**
     * 毫秒值转换为完整时间，格式 yyyy-MM-dd HH:mm:ss
     */
    public static String millisToAllTime(long millis) {
        return dateToString(new Date(millis), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 毫秒数转换成天时分秒，例如 90061000 转换为 "1天1时1分1秒"。
     * Leading zero units are left out ("5分0秒"), and a negative value is shown as "0秒".
     */
    public static String formatTime(long millis) {
        if (millis < 0) {
            millis = 0;
        }
        // Works in whole seconds, and leftover milliseconds are dropped, so 1999 gives "1秒".
        long totalSeconds = millis / 1000;
        long days = totalSeconds / (24 * 3600);
        // For 3600000 ms, 3600 seconds give 0 days, 1 hour, 0 minutes and 0 seconds, printed as
        // "1时0分0秒": every unit after the first non-zero one is always shown.
        long hours = totalSeconds % (24 * 3600) / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        StringBuilder builder = new StringBuilder();
        if (days > 0) {
            builder.append(days).append("天");
        }
        if (days > 0 || hours > 0) {
            builder.append(hours).append("时");
        }
        if (days > 0 || hours > 0 || minutes > 0) {
            builder.append(minutes).append("分");
        }
        builder.append(seconds).append("秒");
        return builder.toString();
    }

    /**
     * 毫秒值按指定格式转换为字符串
     */
    public static String longToString(long millis, String pattern) throws ParseException {
        return dateToString(new Date(millis), pattern);
    }

    /**
     * 日期按指定格式转换为字符串；日期为空时返回空字符串
     */
    public static String dateToString(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // A new SimpleDateFormat on each call means no instance is shared across threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 字符串按指定格式转换为日期
     *
     * @return the date, or null when the text is empty or does not match the pattern
     */
    public static Date stringToDate(String dateStr, String pattern) {
        if (TextUtils.isEmpty(dateStr)) {
            return null;
        }
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range field such as month 13
            // rolls over into the next year instead of failing.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(dateStr);
        } catch (ParseException e) {
            LogUtil.e("DateUtil", "stringToDate: " + e.getMessage());
            return null;
        }
    }

    /**
     * 最近 30 天（含今天），每天一项，开始和结束日期相同。
     * Labels are "MM月dd日", and today's entry is labelled "今天".
     */
    public static List<HashMap<String, String>> getLast30Date() {
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        Calendar calendar = Calendar.getInstance();
        // Going back 29 days and then adding 30 entries ends exactly on today when i is 29. The
        // time of day is kept, but only the date is printed.
        calendar.add(Calendar.DATE, -29);
        for (int i = 0; i < 30; i++) {
            Date day = calendar.getTime();
            String date = dateToString(day, PATTERN_DATE);
            String label = i == 29 ? "今天" : dateToString(day, "MM月dd日");
            list.add(item(label, date, date));
            calendar.add(Calendar.DATE, 1);
        }
        return list;
    }

    /**
     * 最近三个月按周（周一到周日）分组，最后一周截止到今天。
     * Labels are "MM.dd-MM.dd", for example "03.04-03.10".
     */
    public static List<HashMap<String, String>> getLast3MonthsToWeeks() {
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        // today and begin are both at midnight, so after() compares whole days.
        Calendar today = startOfDay(Calendar.getInstance());
        Calendar begin = (Calendar) today.clone();
        begin.add(Calendar.MONTH, -3);
        // Moves back to the Monday of the first week.
        int dayOfWeek = begin.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7). A Wednesday (4) moves back 4 - 2 = 2
        // days, and a Sunday moves back 6, because it closes a week that began on the Monday
        // before it.
        int offset = dayOfWeek == Calendar.SUNDAY ? 6 : dayOfWeek - Calendar.MONDAY;
        begin.add(Calendar.DATE, -offset);
        // A Monday equal to today still gets an entry, a one-day range from today to today.
        while (!begin.after(today)) {
            Calendar end = (Calendar) begin.clone();
            end.add(Calendar.DATE, 6);
            // Only the final week can reach past today, and it is cut off at today.
            if (end.after(today)) {
                end = (Calendar) today.clone();
            }
            String label = dateToString(begin.getTime(), "MM.dd") + "-" + dateToString(end.getTime(), "MM.dd");
            list.add(item(label, dateToString(begin.getTime(), PATTERN_DATE), dateToString(end.getTime(), PATTERN_DATE)));
            begin.add(Calendar.DATE, 7);
        }
        return list;
    }

    /**
     * 最近 12 个月（含本月），每月一项，从月初到月末；本月截止到今天。
     * Labels are "yyyy年MM月".
     */
    public static List<HashMap<String, String>> getLast12Months() {
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        Calendar today = startOfDay(Calendar.getInstance());
        Calendar month = (Calendar) today.clone();
        // Setting day 1 before going back 11 months keeps every step on the first of a month, so
        // no month is skipped or clipped by a day that a shorter month lacks.
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.add(Calendar.MONTH, -11);
        for (int i = 0; i < 12; i++) {
            Calendar end = (Calendar) month.clone();
            // getActualMaximum gives the month's real length, for example 28 or 29 for February
            // depending on the year.
            end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
            // Only the current month can end after today, so its range stops at today.
            if (end.after(today)) {
                end = (Calendar) today.clone();
            }
            String label = dateToString(month.getTime(), "yyyy年MM月");
            list.add(item(label, dateToString(month.getTime(), PATTERN_DATE), dateToString(end.getTime(), PATTERN_DATE)));
            month.add(Calendar.MONTH, 1);
        }
        return list;
    }

    /**
     * Clears the time of day, so that dates compare by day only.
     */
    private static Calendar startOfDay(Calendar calendar) {
        // Changes and returns the given Calendar rather than a copy; every caller passes a fresh
        // instance.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static HashMap<String, String> item(String label, String startTime, String endTime) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(KEY_DATA, label);
        map.put(KEY_START_TIME, startTime);
        map.put(KEY_END_TIME, endTime);
        return map;
    }
}
