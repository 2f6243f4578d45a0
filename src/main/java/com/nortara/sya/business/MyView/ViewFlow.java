/*
 * Horizontal pager built as an AdapterView: mLoadedViews holds at most three adapter pages laid
 * out side by side at full width, and the scroll offset decides which one is visible. setSelection
 * rebuilds that window around an adapter position. Dragging and the auto-flow runnable only
 * scroll, through snapToScreen; when the Scroller stops, computeScroll calls postViewSwitched to
 * slide the window by one page and reuse the view that drops out. mCurrentAdapterIndex and
 * mCurrentBufferIndex must change together, because layout scrolling and the offsets sent to the
 * FlowIndicator are derived from both.
 */
package com.nortara.sya.business.MyView;

import android.content.Context;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * 横向翻页的轮播控件（配合 {@link ViewFlowAdapter} 无限循环）。
 * <p>
 * Only the current page and one page on each side are created; swiping or the auto-flow timer
 * moves by one page and re-uses the page that falls out of that window. The adapter's count may
 * be huge (Integer.MAX_VALUE) to loop forever; {@link #setmSideBuffer(int)} then tells the
 * indicator how many real images there are, and page n shows dot n % that number.
 * <p>
 * {@link #setSelection(int)} may be called before {@link #setAdapter(Adapter)}; the position is
 * kept and used once the adapter is set.
 */
public class ViewFlow extends AdapterView<Adapter> {

    private static final int SNAP_VELOCITY = 1000;
    private static final int INVALID_SCREEN = -1;
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;
    /**
     * Pages kept on each side of the current one.
     */
    private static final int SIDE_PAGES = 1;

    /**
     * Live pages in left-to-right order; a page's index here is its buffer index, and each is also
     * a child added through addViewInLayout.
     */
    private final LinkedList<View> mLoadedViews = new LinkedList<View>();
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMaximumVelocity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private Adapter mAdapter;
    private DataSetObserver mDataSetObserver;
    private FlowIndicator mIndicator;
    private VelocityTracker mVelocityTracker;

    /**
     * Slot of the current page in mLoadedViews: 0 on the adapter's first page, otherwise 1 while
     * SIDE_PAGES is 1.
     */
    private int mCurrentBufferIndex;
    /**
     * Adapter position of the current page; it is kept while there is no adapter, so setAdapter
     * can apply it later.
     */
    private int mCurrentAdapterIndex;
    /**
     * Target slot of a running snap; computeScroll turns it into a window shift once the Scroller
     * stops.
     */
    private int mNextScreen = INVALID_SCREEN;
    private int mTouchState = TOUCH_STATE_REST;
    private float mLastMotionX;
    private float mDownX;
    private float mDownY;
    /**
     * Makes the next onLayout jump the scroll to the current slot, which is needed whenever the
     * window changes because every page moves by a multiple of the width.
     */
    private boolean mFirstLayout = true;

    /**
     * Number of real images, used by the indicator.
     */
    private int mSideBuffer = 1;
    /**
     * Auto-flow period in milliseconds; setTimeSpan keeps it at 500 or more.
     */
    private long timeSpan = 3000;
    private boolean autoFlow = false;

    private final Runnable autoFlowRunnable = new Runnable() {
        @Override
        public void run() {
            if (!autoFlow) {
                return;
            }
            // Skips a step while the user drags, before the first layout (width 0) or on the
            // adapter's last page, but still reschedules, so flowing resumes by itself.
            if (mTouchState == TOUCH_STATE_REST && mAdapter != null
                    && mCurrentAdapterIndex < mAdapter.getCount() - 1 && getWidth() > 0) {
                // Only scrolls one page to the right; the window shifts later, in computeScroll.
                snapToScreen(mCurrentBufferIndex + 1);
            }
            mHandler.postDelayed(this, timeSpan);
        }
    };

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * 实际的图片数量（指示器显示的点数）
     */
    public void setmSideBuffer(int sideBuffer) {
        // A zero or negative count is stored as 1, and an attached indicator is bound again
        // through setViewFlow.
        mSideBuffer = Math.max(1, sideBuffer);
        if (mIndicator != null) {
            mIndicator.setViewFlow(this);
        }
    }

    /**
     * @return 实际的图片数量
     */
    public int getViewsCount() {
        return mSideBuffer;
    }

    /**
     * 自动翻页的间隔（毫秒）
     */
    public void setTimeSpan(long timeSpan) {
        // For example 200 becomes 500.
        this.timeSpan = Math.max(500, timeSpan);
    }

    /**
     * 开始自动翻页
     */
    public void startAutoFlowTimer() {
        autoFlow = true;
        // Removing first keeps a single pending runnable, so calling start twice does not double
        // the rate.
        mHandler.removeCallbacks(autoFlowRunnable);
        mHandler.postDelayed(autoFlowRunnable, timeSpan);
    }

    /**
     * 停止自动翻页
     */
    public void stopAutoFlowTimer() {
        autoFlow = false;
        mHandler.removeCallbacks(autoFlowRunnable);
    }

    public void setFlowIndicator(FlowIndicator flowIndicator) {
        mIndicator = flowIndicator;
        mIndicator.setViewFlow(this);
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unhooks the old adapter so its data changes no longer rebuild this view.
        if (mAdapter != null && mDataSetObserver != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mDataSetObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    // Any data change rebuilds the window at the same position, clamped to the new
                    // count.
                    setSelection(mCurrentAdapterIndex);
                }

                @Override
                public void onInvalidated() {
                    setSelection(mCurrentAdapterIndex);
                }
            };
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        // Also applies a position stored by an earlier setSelection call made before any adapter
        // was set.
        setSelection(mCurrentAdapterIndex);
    }

    @Override
    public View getSelectedView() {
        // Null when the window is empty, as with no adapter or a count of 0.
        return mCurrentBufferIndex < mLoadedViews.size() ? mLoadedViews.get(mCurrentBufferIndex) : null;
    }

    /**
     * 跳到指定的页（无动画）
     */
    @Override
    public void setSelection(int position) {
        // Cancels any snap in progress so computeScroll does not shift the window that is about to
        // be rebuilt.
        mNextScreen = INVALID_SCREEN;
        mScroller.forceFinished(true);
        // Negative positions become 0; the value is stored before the adapter check so it survives
        // until setAdapter.
        mCurrentAdapterIndex = Math.max(0, position);
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        // Old views are handed back to the adapter as convertViews in their old order, letting a
        // rebuild reuse them.
        LinkedList<View> recycled = new LinkedList<View>(mLoadedViews);
        mLoadedViews.clear();
        removeAllViewsInLayout();
        if (count == 0) {
            mCurrentBufferIndex = 0;
            requestLayout();
            return;
        }
        // Example: count 5 and position 9 become position 4; the loop loads pages 3 and 4, and the
        // buffer index is 1.
        mCurrentAdapterIndex = Math.min(mCurrentAdapterIndex, count - 1);
        // Loads up to SIDE_PAGES on each side: position 0 loads pages 0 and 1 with buffer index 0,
        // and position 2 of 5 loads pages 1 to 3 with buffer index 1.
        for (int i = Math.max(0, mCurrentAdapterIndex - SIDE_PAGES); i <= Math.min(count - 1, mCurrentAdapterIndex + SIDE_PAGES); i++) {
            mLoadedViews.addLast(makeAndAddView(i, true, recycled.isEmpty() ? null : recycled.removeFirst()));
            if (i == mCurrentAdapterIndex) {
                mCurrentBufferIndex = mLoadedViews.size() - 1;
            }
        }
        mFirstLayout = true;
        requestLayout();
        // Reports the current page to the indicator even when the position did not change.
        postViewSwitchedEvent();
    }

    /**
     * 屏幕方向等配置变化后，按新宽度重新对齐当前页
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The width may change, so the scroll offset (buffer index times width) must be recomputed
        // on the next layout.
        mFirstLayout = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Every page is measured exactly as wide as this view, which the layout positions and snap
        // targets rely on.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = heightMode == MeasureSpec.EXACTLY
                ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(height, heightMode);
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, childHeightSpec);
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        // Height is the exact size when fixed, otherwise the tallest page, capped by an AT_MOST
        // limit.
        int measuredHeight = heightMode == MeasureSpec.EXACTLY ? height
                : (heightMode == MeasureSpec.AT_MOST ? Math.min(height, maxChildHeight) : maxChildHeight);
        setMeasuredDimension(width, measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int childLeft = 0;
        for (int i = 0; i < mLoadedViews.size(); i++) {
            View child = mLoadedViews.get(i);
            if (child.getVisibility() != View.GONE) {
                // Pages sit one width apart; a GONE page still takes its slot, so buffer index
                // times width stays each page's offset.
                child.layout(childLeft, 0, childLeft + width, child.getMeasuredHeight());
            }
            childLeft += width;
        }
        // Realigns only on a forced layout or when the bounds changed, so layouts during a drag
        // leave the scroll alone.
        if (mFirstLayout || changed) {
            mScroller.forceFinished(true);
            // Example: width 1080 and buffer index 1 scroll to 1080.
            scrollTo(mCurrentBufferIndex * width, 0);
            mFirstLayout = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastMotionX = ev.getX();
                // A touch that lands while a snap is still animating is treated as a drag at once.
                mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
                obtainVelocityTracker(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                obtainVelocityTracker(ev);
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = Math.abs(ev.getY() - mDownY);
                // Claims the gesture only when it is mostly horizontal and past the slop, and
                // stops ancestors from intercepting the rest of it.
                if (dx > mTouchSlop && dx > dy) {
                    mTouchState = TOUCH_STATE_SCROLLING;
                    mLastMotionX = ev.getX();
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchState = TOUCH_STATE_REST;
                releaseVelocityTracker();
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture away from the touched page.
        return mTouchState == TOUCH_STATE_SCROLLING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return false;
        }
        obtainVelocityTracker(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastMotionX = ev.getX();
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Consumes the down so the rest of the gesture keeps arriving here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mTouchState != TOUCH_STATE_SCROLLING && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mTouchState = TOUCH_STATE_SCROLLING;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    // A finger moving left gives a positive delta, which scrolls toward the next
                    // page.
                    int deltaX = (int) (mLastMotionX - ev.getX());
                    mLastMotionX = ev.getX();
                    // Clamped to the loaded window, so a drag never scrolls past the first or last
                    // loaded page.
                    int maxScroll = (mLoadedViews.size() - 1) * getWidth();
                    int target = Math.max(0, Math.min(maxScroll, getScrollX() + deltaX));
                    scrollTo(target, 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    // Pixels per second; a positive value is a rightward fling, which goes back
                    // one page.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocityX = (int) mVelocityTracker.getXVelocity();
                    // Example: velocity 1500 with buffer index 1 snaps back to slot 0, while a
                    // release at 800 falls through to the nearest page.
                    if (velocityX > SNAP_VELOCITY && mCurrentBufferIndex > 0) {
                        snapToScreen(mCurrentBufferIndex - 1);
                    } else if (velocityX < -SNAP_VELOCITY && mCurrentBufferIndex < mLoadedViews.size() - 1) {
                        snapToScreen(mCurrentBufferIndex + 1);
                    } else {
                        snapToDestination();
                    }
                } else {
                    // A tap: the touched page handles its own click.
                    snapToDestination();
                }
                mTouchState = TOUCH_STATE_REST;
                releaseVelocityTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                snapToDestination();
                mTouchState = TOUCH_STATE_REST;
                releaseVelocityTracker();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onScrollChanged(int h, int v, int oldh, int oldv) {
        super.onScrollChanged(h, v, oldh, oldv);
        if (mIndicator != null) {
            // Reported as if every page of the adapter were laid out side by side.
            int offset = (mCurrentAdapterIndex - mCurrentBufferIndex) * getWidth();
            mIndicator.onScrolled(h + offset, v, oldh + offset, oldv);
        }
    }

    @Override
    public void computeScroll() {
        // Advances the snap animation each frame; postInvalidate keeps computeScroll called until
        // it ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        } else if (mNextScreen != INVALID_SCREEN) {
            // Clamped in case the window shrank during the snap; the difference from the buffer
            // index gives the direction of the shift.
            int next = Math.max(0, Math.min(mNextScreen, mLoadedViews.size() - 1));
            mNextScreen = INVALID_SCREEN;
            postViewSwitched(next - mCurrentBufferIndex);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes a flow that was running when the view was detached, since onDetachedFromWindow
        // removes the runnable but leaves autoFlow set.
        if (autoFlow) {
            startAutoFlowTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unlike stopAutoFlowTimer this leaves autoFlow true, so onAttachedToWindow can restart
        // it.
        mHandler.removeCallbacks(autoFlowRunnable);
        super.onDetachedFromWindow();
    }

    private void snapToDestination() {
        int width = getWidth();
        if (width == 0) {
            return;
        }
        // Rounds to the nearest page: width 1000 and scrollX 1600 give (1600 + 500) / 1000 = 2.
        snapToScreen((getScrollX() + width / 2) / width);
    }

    private void snapToScreen(int whichScreen) {
        if (mLoadedViews.isEmpty()) {
            return;
        }
        whichScreen = Math.max(0, Math.min(whichScreen, mLoadedViews.size() - 1));
        mNextScreen = whichScreen;
        int newX = whichScreen * getWidth();
        int delta = newX - getScrollX();
        // About 2 ms per pixel, capped at 600 ms: 200 px takes 400 ms.
        mScroller.startScroll(getScrollX(), 0, delta, 0, Math.min(600, Math.abs(delta) * 2));
        invalidate();
    }

    /**
     * Moves the window of loaded pages by one after a swipe, re-using the page that falls out.
     */
    private void postViewSwitched(int direction) {
        // A snap back to the same page changes nothing.
        if (direction == 0 || mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        if (direction > 0) {
            mCurrentAdapterIndex++;
            mCurrentBufferIndex++;
            View recycled = null;
            // Drops the leftmost view only when the window already has a page on the left: moving
            // from 0 to 1 keeps page 0, moving from 1 to 2 drops it and the buffer index stays 1.
            if (mCurrentAdapterIndex > SIDE_PAGES) {
                recycled = mLoadedViews.removeFirst();
                removeViewInLayout(recycled);
                mCurrentBufferIndex--;
            }
            int newPosition = mCurrentAdapterIndex + SIDE_PAGES;
            // At the adapter's end no page is added, so the window shrinks to two views.
            if (newPosition < count) {
                mLoadedViews.addLast(makeAndAddView(newPosition, true, recycled));
            }
        } else {
            mCurrentAdapterIndex--;
            mCurrentBufferIndex--;
            View recycled = null;
            // Mirror of the right move: drops the rightmost view only when it sits two pages right
            // of the new current page.
            if (count - 1 - mCurrentAdapterIndex > SIDE_PAGES) {
                recycled = mLoadedViews.removeLast();
                removeViewInLayout(recycled);
            }
            int newPosition = mCurrentAdapterIndex - SIDE_PAGES;
            if (newPosition >= 0) {
                mLoadedViews.addFirst(makeAndAddView(newPosition, false, recycled));
                // The new left page pushes the current page one slot to the right.
                mCurrentBufferIndex++;
            }
        }
        // Every view moved by a slot, so the next layout re-scrolls to the current buffer index
        // and the same page stays on screen.
        mFirstLayout = true;
        requestLayout();
        postViewSwitchedEvent();
    }

    private void postViewSwitchedEvent() {
        View current = getSelectedView();
        if (mIndicator != null) {
            mIndicator.onSwitched(current, mCurrentAdapterIndex);
        }
    }

    private View makeAndAddView(int position, boolean addToEnd, View convertView) {
        // convertView may be the page just removed from the window, letting the adapter reuse it.
        View child = mAdapter.getView(position, convertView, this);
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        // Index -1 appends on the right and 0 prepends on the left; addViewInLayout adds the child
        // without requesting a layout for each one.
        addViewInLayout(child, addToEnd ? -1 : 0, params, true);
        return child;
    }

    private void obtainVelocityTracker(MotionEvent ev) {
        if (mVelocityTracker == null) {
            // One tracker per gesture, created on first use and recycled on up or cancel.
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * 翻页回调
     */
    public interface ViewSwitchListener {
        /**
         * @param view     当前显示的页
         * @param position 当前页在适配器中的位置
         */
        void onSwitched(View view, int position);
    }
}
