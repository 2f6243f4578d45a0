package com.nortara.sya.business.MyView;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.nortara.sya.utils.DateUtil;

import java.util.concurrent.TimeUnit;

/**
 * 倒计时 TextView。
 * <p>
 * Configure it with the chained setters, then call {@link #startCountDown(long)}. Until then, and
 * again after the countdown ends, it shows the normal text. While counting it shows
 * prefix + remaining time + suffix, with the time formatted as days/hours/minutes/seconds
 * ({@link DateUtil#formatTime(long)}) or as a plain number of interval units.
 * <p>
 * With {@link #setCloseKeepCountDown(boolean)} true the end time is remembered (per view id) when
 * the view is detached, and a view with the same id that is attached before that time goes on
 * counting.
 */
public class CountDownTextView extends AppCompatTextView {

    private static final String PREFS_NAME = "CountDownTextView";

    private String normalText = "";
    private String countDownPrefix = "";
    private String countDownSuffix = "";
    private boolean closeKeepCountDown = false;
    private boolean countDownClickable = false;
    private boolean showFormatTime = true;
    private boolean showTextRed = false;
    private TimeUnit intervalUnit = TimeUnit.SECONDS;
    private OnCountDownFinishListener finishListener;

    private CountDownTimer countDownTimer;
    /**
     * Wall-clock end time of the running countdown, 0 when idle.
     */
    private long endTimeMillis;
    private boolean wasClickable;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 非倒计时状态显示的文字（立即显示）
     */
    public CountDownTextView setNormalText(String text) {
        normalText = text == null ? "" : text;
        if (countDownTimer == null) {
            setText(normalText);
        }
        return this;
    }

    /**
     * 倒计时期间显示在时间前后的文字
     */
    public CountDownTextView setCountDownText(String prefix, String suffix) {
        countDownPrefix = prefix == null ? "" : prefix;
        countDownSuffix = suffix == null ? "" : suffix;
        return this;
    }

    /**
     * 关闭页面后是否保持倒计时
     */
    public CountDownTextView setCloseKeepCountDown(boolean keep) {
        closeKeepCountDown = keep;
        return this;
    }

    /**
     * 倒计时期间是否可以点击
     */
    public CountDownTextView setCountDownClickable(boolean clickable) {
        countDownClickable = clickable;
        return this;
    }

    /**
     * 是否把时间显示为 X天X时X分X秒；否则显示剩余的单位数
     */
    public CountDownTextView setShowFormatTime(boolean formatTime) {
        showFormatTime = formatTime;
        return this;
    }

    /**
     * 倒计时的时间部分是否显示为红色
     */
    public CountDownTextView setmShowTextRed(boolean red) {
        showTextRed = red;
        return this;
    }

    /**
     * 倒计时的单位（每次刷新的间隔），默认秒
     */
    public CountDownTextView setIntervalUnit(TimeUnit unit) {
        if (unit != null) {
            intervalUnit = unit;
        }
        return this;
    }

    public CountDownTextView setOnCountDownFinishListener(OnCountDownFinishListener listener) {
        finishListener = listener;
        return this;
    }

    /**
     * 开始倒计时
     *
     * @param time 倒计时长度，单位见 {@link #setIntervalUnit(TimeUnit)}；不大于 0 时立即结束
     */
    public void startCountDown(long time) {
        long millis = intervalUnit.toMillis(Math.max(0, time));
        startTimer(System.currentTimeMillis() + millis);
    }

    private void startTimer(long endTime) {
        cancelTimer();
        if (endTimeMillis == 0) {
            wasClickable = isClickable();
        }
        endTimeMillis = endTime;
        long millis = endTime - System.currentTimeMillis();
        if (millis <= 0) {
            finishCountDown();
            return;
        }
        setClickable(countDownClickable);
        final long interval = intervalUnit.toMillis(1);
        showRemaining(millis);
        countDownTimer = new CountDownTimer(millis, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                showRemaining(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                countDownTimer = null;
                finishCountDown();
            }
        }.start();
    }

    private void showRemaining(long millis) {
        // Rounded up to whole units, so the last tick shows 1 rather than 0.
        long unit = intervalUnit.toMillis(1);
        long units = (millis + unit - 1) / unit;
        String time = showFormatTime ? DateUtil.formatTime(units * unit) : String.valueOf(units);
        SpannableStringBuilder builder = new SpannableStringBuilder(countDownPrefix);
        int start = builder.length();
        builder.append(time);
        if (showTextRed) {
            builder.setSpan(new ForegroundColorSpan(Color.RED), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        builder.append(countDownSuffix);
        setText(builder);
    }

    private void finishCountDown() {
        endTimeMillis = 0;
        setClickable(wasClickable);
        setText(normalText);
        clearSavedEndTime();
        if (finishListener != null) {
            finishListener.onFinish();
        }
    }

    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (countDownTimer == null && getId() != NO_ID) {
            long savedEnd = prefs().getLong(String.valueOf(getId()), 0);
            if (savedEnd > System.currentTimeMillis()) {
                startTimer(savedEnd);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (countDownTimer != null && closeKeepCountDown && getId() != NO_ID) {
            prefs().edit().putLong(String.valueOf(getId()), endTimeMillis).apply();
        }
        cancelTimer();
        super.onDetachedFromWindow();
    }

    private void clearSavedEndTime() {
        if (getId() != NO_ID) {
            prefs().edit().remove(String.valueOf(getId())).apply();
        }
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 倒计时结束的回调
     */
    public interface OnCountDownFinishListener {
        void onFinish();
    }
}
