/*
 * Lets the user close the activity by dragging from the left edge. dispatchTouchEvent sees every
 * touch before the views do. It marks a gesture as a swipe once the drag leaves the touch slop
 * mostly sideways, then cancels the gesture for the children. On release past a third of the
 * screen width it finishes the activity. The four fields hold the state of one gesture from
 * ACTION_DOWN to its end, and they are reset on every down, up and cancel.
 */
package com.nortara.sya.utils.keyboard.swipeback.app;

import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 支持从屏幕左边缘向右滑动关闭的 Activity。
 * A drag counts when it starts within 20dp of the left edge, stays mostly horizontal, and is
 * released more than a third of the screen width to the right; the activity then finishes. Other
 * touches pass through unchanged.
 */
public class SwipeBackActivity extends AppCompatActivity {

    private static final int EDGE_SIZE_DP = 20;

    private float downX;
    private float downY;
    private boolean fromEdge;
    private boolean swiping;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                swiping = false;
                // Raw coordinates are measured from the screen, so the edge zone is counted from
                // the screen's left side, e.g. 40px at density 2.0; it is worked out again on
                // every down.
                fromEdge = downX <= EDGE_SIZE_DP * getResources().getDisplayMetrics().density;
                break;
            case MotionEvent.ACTION_MOVE:
                if (fromEdge && !swiping) {
                    float dx = ev.getRawX() - downX;
                    float dy = Math.abs(ev.getRawY() - downY);
                    int touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
                    // The drag needs dx past the slop and more than twice the vertical travel:
                    // with slop 16, dx 30 and dy 10 start a swipe, but dx 30 and dy 20 do not.
                    if (dx > touchSlop && dx > dy * 2) {
                        swiping = true;
                        // The children stop tracking this gesture once it is a swipe back.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    } else if (dy > touchSlop && dy > Math.abs(dx)) {
                        // A drag that turns vertical first drops the edge state, so this gesture
                        // can no longer become a swipe.
                        fromEdge = false;
                    }
                }
                // While swiping, moves are consumed here and never reach super, so the children
                // see nothing after their cancel.
                if (swiping) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (swiping) {
                    swiping = false;
                    fromEdge = false;
                    // The distance is taken from the down point, not from the edge: on a 1080px
                    // wide screen the finger must travel more than 360px.
                    if (ev.getRawX() - downX > getResources().getDisplayMetrics().widthPixels / 3f) {
                        finish();
                    }
                    // The up is consumed too, because the children were already cancelled.
                    return true;
                }
                fromEdge = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                fromEdge = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
