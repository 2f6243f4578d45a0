package com.nortara.sya.business.MyView;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 下拉刷新控件。Compared with SwipeRefreshLayout it
 * <ul>
 * <li>uses the app's colours for the spinner;</li>
 * <li>leaves horizontal drags to its children (banners, pagers), so a sideways swipe does not
 * start a refresh;</li>
 * <li>shows the spinner for {@code setRefreshing(true)} even before the first layout, when the
 * plain widget would ignore it.</li>
 * </ul>
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    private float startX;
    private float startY;
    private boolean horizontalDrag;
    private boolean requestedRefreshing;

    public MySwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setColorSchemeColors(0xFFFFB400, 0xFFFF5A5F, 0xFF2BB6F6);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                horizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (horizontalDrag) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                if (dx > touchSlop && dx > dy) {
                    horizontalDrag = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                horizontalDrag = false;
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        requestedRefreshing = refreshing;
        if (refreshing && getWidth() == 0) {
            // Not laid out yet: the spinner would have no position, so the latest requested state
            // is applied once the view has a size. A setRefreshing(false) in between wins.
            post(new Runnable() {
                @Override
                public void run() {
                    MySwipeRefreshLayout.super.setRefreshing(requestedRefreshing);
                }
            });
            return;
        }
        super.setRefreshing(refreshing);
    }
}
