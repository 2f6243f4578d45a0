/*
 * Adds an adjustable page gap and touch sharing with parent views to the Banner carousel.
 * dispatchTouchEvent stops parents from intercepting from the first touch. It lets them intercept
 * again once a drag turns vertical past the touch slop, and always at the end of the gesture.
 * downX and downY carry the start point between those calls. setPageMargin reaches the inner
 * ViewPager through a depth-first search of the view tree.
 */
package com.nortara.sya.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.youth.banner.Banner;

/**
 * 轮播图：在 Banner 的基础上
 * <ul>
 * <li>可以设置相邻两页之间的间距（{@link #setPageMargin}）；</li>
 * <li>横向拖动时不让外层的下拉刷新、滚动控件抢走触摸事件，纵向拖动则交还给外层。</li>
 * </ul>
 */
public class MyBanner extends Banner {

    private final int touchSlop;
    private float downX;
    private float downY;

    public MyBanner(Context context) {
        this(context, null);
    }

    public MyBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 设置相邻两页之间的间距。The pages stay clipped to the banner, so the gap shows while
     * swiping.
     *
     * @param dimenResId 间距的 dimen 资源 id
     */
    public void setPageMargin(Context context, int dimenResId) {
        // If no ViewPager is found, the call does nothing.
        ViewPager viewPager = findViewPager(this);
        if (viewPager != null) {
            viewPager.setPageMargin(context.getResources().getDimensionPixelSize(dimenResId));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Blocking interception at the down gives the banner every horizontal move;
                // parents can intercept again only through the calls below.
                requestParentDisallow(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Local coordinates are enough here, because only differences from the down point
                // are used.
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // A mostly vertical drag belongs to the enclosing scroll or refresh view.
                if (dy > touchSlop && dy > dx) {
                    requestParentDisallow(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The block is lifted at the end of every gesture, so it never carries over to the
                // next one.
                requestParentDisallow(false);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void requestParentDisallow(boolean disallow) {
        // Before the view is attached there is no parent, and the request is skipped.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallow);
        }
    }

    /**
     * Searches depth first, checking the view itself before its children, and returns the first
     * ViewPager met or null.
     */
    private static ViewPager findViewPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewPager pager = findViewPager(group.getChildAt(i));
                if (pager != null) {
                    return pager;
                }
            }
        }
        return null;
    }
}
