/*
 * SwipeRefreshLayout that records where each gesture starts and, once a move is farther sideways
 * than both the touch slop and its vertical distance, stops intercepting for the rest of that
 * gesture. All other events, including the start of every gesture, go through the normal
 * SwipeRefreshLayout intercept logic, so vertical pulls still refresh.
 */
package com.nortara.sya.business.MyView;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 只响应竖直方向下拉的 SwipeRefreshLayout。
 * Once a drag turns out to be mostly horizontal it is left to the children (for example the
 * banner in the mall header) for the rest of the gesture.
 */
public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    private float prevX;
    private float prevY;
    /**
     * Set once the current gesture is judged horizontal; only the next ACTION_DOWN clears it.
     */
    private boolean declined;

    public VerticalSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                prevX = event.getX();
                prevY = event.getY();
                declined = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (declined) {
                    // Keeps returning false for the rest of the gesture, even if the finger later
                    // moves vertically.
                    return false;
                }
                float xDiff = Math.abs(event.getX() - prevX);
                float yDiff = Math.abs(event.getY() - prevY);
                // Distances are measured from the down point: with a slop of 16, dx 20 and dy 10
                // declines the gesture, while dx 20 and dy 25 does not.
                if (xDiff > touchSlop && xDiff > yDiff) {
                    declined = true;
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
