/*
 * Stand-in for a widget of the app's local UI library (com.ruffian.library.datepicker) that is not
 * in the checkout. Written from the app's call sites only: a dialog with an android.widget.DatePicker
 * (and hour/minute pickers when the time is shown) limited to the range given to the constructor;
 * its OK button reports the chosen moment through the Callback.
 */
package com.ruffian.library.datepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

public class CustomDatePicker {

    /** Told the chosen moment (ms) when the user presses OK. */
    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    private final Context context;
    private final Callback callback;
    /** Range limits (ms); {@link DateFormatUtils#NONE} when the text could not be read. */
    private final long begin;
    private final long end;

    private boolean cancelable = true;
    private boolean canShowPreciseTime;
    private boolean scrollLoop = true;
    private boolean canShowAnim = true;

    private AlertDialog dialog;
    private DatePicker datePicker;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;

    /**
     * @param beginDateStr earliest choice, "yyyy-MM-dd HH:mm" or "yyyy-MM-dd"
     * @param endDateStr   latest choice, same patterns
     */
    public CustomDatePicker(Context context, Callback callback, String beginDateStr, String endDateStr) {
        this.context = context;
        this.callback = callback;
        long b = DateFormatUtils.str2Long(beginDateStr);
        long e = DateFormatUtils.str2Long(endDateStr);
        if (b != DateFormatUtils.NONE && e != DateFormatUtils.NONE && b > e) {
            e = b;
        }
        this.begin = b;
        this.end = e;
    }

    /** Whether back / a touch outside closes the dialog without a choice. */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    /** Whether hours and minutes are chosen too (otherwise the day only, at 00:00). */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        this.canShowPreciseTime = canShowPreciseTime;
    }

    /** Whether the hour and minute wheels wrap around (23 -> 0, 59 -> 0). */
    public void setScrollLoop(boolean scrollLoop) {
        this.scrollLoop = scrollLoop;
        if (hourPicker != null) {
            hourPicker.setWrapSelectorWheel(scrollLoop);
            minutePicker.setWrapSelectorWheel(scrollLoop);
        }
    }

    /** Whether the dialog opens and closes with the window animation. */
    public void setCanShowAnim(boolean canShowAnim) {
        this.canShowAnim = canShowAnim;
    }

    /**
     * Opens the dialog on {@code dateStr}: a "yyyy-MM-dd HH:mm" or "yyyy-MM-dd" text, or an
     * "HH:mm" text (that time on the last day of the range where it fits). Any other text opens on
     * the end of the range (or now when there is none). The start is kept inside the range.
     */
    public void show(String dateStr) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        long selected = clamp(initialTime(dateStr));
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(selected);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);

        datePicker = new DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
        datePicker.setCalendarViewShown(false);
        if (end != DateFormatUtils.NONE) {
            datePicker.setMaxDate(end);
        }
        if (begin != DateFormatUtils.NONE) {
            datePicker.setMinDate(begin);
        }
        datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        root.addView(datePicker, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        hourPicker = null;
        minutePicker = null;
        if (canShowPreciseTime) {
            LinearLayout time = new LinearLayout(context);
            time.setOrientation(LinearLayout.HORIZONTAL);
            time.setGravity(Gravity.CENTER);
            hourPicker = numberPicker(23, c.get(Calendar.HOUR_OF_DAY));
            minutePicker = numberPicker(59, c.get(Calendar.MINUTE));
            TextView colon = new TextView(context);
            colon.setText(":");
            colon.setGravity(Gravity.CENTER);
            time.addView(hourPicker);
            time.addView(colon);
            time.addView(minutePicker);
            root.addView(time, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        dialog = new AlertDialog.Builder(context)
                .setView(root)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (callback != null) {
                        callback.onTimeSelected(chosenTime());
                    }
                })
                .create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        if (!canShowAnim && dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(0);
        }
        dialog.show();
    }

    private NumberPicker numberPicker(int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setFormatter(v -> String.format(Locale.CHINA, "%02d", v));
        picker.setValue(value);
        picker.setWrapSelectorWheel(scrollLoop);
        return picker;
    }

    /** The pickers' day (and hour and minute when shown), kept inside the range. */
    private long chosenTime() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                hourPicker != null ? hourPicker.getValue() : 0,
                minutePicker != null ? minutePicker.getValue() : 0, 0);
        return clamp(c.getTimeInMillis());
    }

    private long initialTime(String dateStr) {
        long parsed = DateFormatUtils.str2Long(dateStr);
        if (parsed != DateFormatUtils.NONE) {
            return parsed;
        }
        long last = end != DateFormatUtils.NONE ? end : System.currentTimeMillis();
        int[] hm = hourMinute(dateStr);
        if (hm == null) {
            return last;
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(last);
        c.set(Calendar.HOUR_OF_DAY, hm[0]);
        c.set(Calendar.MINUTE, hm[1]);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (c.getTimeInMillis() > last) {
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        return c.getTimeInMillis();
    }

    /** Hour and minute of an "HH:mm" text, or null. */
    private static int[] hourMinute(String text) {
        if (text == null || !text.trim().matches("\\d{1,2}:\\d{2}")) {
            return null;
        }
        String[] parts = text.trim().split(":");
        int h = Integer.parseInt(parts[0]);
        int m = Integer.parseInt(parts[1]);
        return h < 24 && m < 60 ? new int[]{h, m} : null;
    }

    /** Keeps t inside the range; without the time shown the range counts whole days. */
    private long clamp(long t) {
        long lo = begin;
        long hi = end;
        if (!canShowPreciseTime) {
            if (lo != DateFormatUtils.NONE) {
                lo = startOfDay(lo);
            }
            if (hi != DateFormatUtils.NONE) {
                hi = startOfDay(hi);
            }
            t = startOfDay(t);
        }
        if (lo != DateFormatUtils.NONE && t < lo) {
            t = lo;
        }
        if (hi != DateFormatUtils.NONE && t > hi) {
            t = hi;
        }
        return t;
    }

    private static long startOfDay(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
