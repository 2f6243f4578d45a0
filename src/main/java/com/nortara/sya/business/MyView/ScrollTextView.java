/*
 * Rotating one-line notice ticker built on TextSwitcher: setList copies the messages and shows the
 * first title without animation, startScroll schedules a main-thread Runnable that moves to the
 * next title every interval with a slide, and a click hands the message at the current index to
 * the callback. The scrolling flag, together with removeCallbacks in stopScroll, ends the loop,
 * and stopScroll also runs when the view is detached.
 */
package com.nortara.sya.business.MyView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.nortara.sya.business.entity.HouseOne;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚动的公告栏：每 3 秒从下往上切换到下一条公告的标题，点击时把当前公告交给回调。
 */
public class ScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private static final long SCROLL_INTERVAL = 3000;
    private static final long ANIM_DURATION = 500;

    /**
     * Bound to the main looper, so the rotation and setText always run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Private list whose contents setList replaces, so later changes to the caller's list do not
     * show here.
     */
    private final List<HouseOne.MessageScroll> list = new ArrayList<HouseOne.MessageScroll>();
    private ScrollTextViewInface scrollTextViewInface;
    private int currentIndex = 0;
    private boolean scrolling = false;

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Returns without rescheduling when scrolling was stopped or there is nothing to
            // rotate to; only startScroll restarts the loop.
            if (!scrolling || list.size() < 2) {
                return;
            }
            // Wraps around: with 3 messages the index runs 0, 1, 2, 0.
            currentIndex = (currentIndex + 1) % list.size();
            // setText plays the in and out animations, unlike the setCurrentText used by setList.
            setText(titleOf(currentIndex));
            handler.postDelayed(this, SCROLL_INTERVAL);
        }
    };

    public ScrollTextView(Context context) {
        this(context, null);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
        // Offsets are fractions of the view's own height: new text slides up from one height below
        // while the old text leaves one height above.
        setInAnimation(translate(1f, 0f));
        setOutAnimation(translate(0f, -1f));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty list currentIndex is 0 and the check fails, so no callback fires.
                if (scrollTextViewInface != null && currentIndex < list.size()) {
                    scrollTextViewInface.onScrollTextViewSuccess(list.get(currentIndex));
                }
            }
        });
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(0xFF333333);
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return textView;
    }

    /**
     * 设置公告列表并显示第一条
     *
     * @param messageList 公告列表，null 当作空列表
     * @param inface      点击回调
     */
    public void setList(List<HouseOne.MessageScroll> messageList, ScrollTextViewInface inface) {
        list.clear();
        if (messageList != null) {
            list.addAll(messageList);
        }
        scrollTextViewInface = inface;
        currentIndex = 0;
        // Shows the first title at once without animation; an empty list shows empty text.
        setCurrentText(list.isEmpty() ? "" : titleOf(0));
    }

    /**
     * 开始滚动（少于两条时不滚动）
     */
    public void startScroll() {
        // Removing first keeps at most one pending runnable, so repeated calls restart the
        // 3-second wait instead of speeding up the rotation.
        handler.removeCallbacks(scrollRunnable);
        scrolling = true;
        handler.postDelayed(scrollRunnable, SCROLL_INTERVAL);
    }

    /**
     * 停止滚动
     */
    public void stopScroll() {
        scrolling = false;
        handler.removeCallbacks(scrollRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so the handler does not keep posting to a detached view.
        stopScroll();
        super.onDetachedFromWindow();
    }

    private String titleOf(int index) {
        String title = list.get(index).getTitle();
        // A null title is shown as empty text.
        return title == null ? "" : title;
    }

    private Animation translate(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    /**
     * 公告点击回调
     */
    public interface ScrollTextViewInface {
        void onScrollTextViewSuccess(HouseOne.MessageScroll messageScroll);
    }
}
