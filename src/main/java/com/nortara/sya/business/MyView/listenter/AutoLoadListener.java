/*
 * Acts as a list scroll listener that asks for the next page when the user stops scrolling at the
 * last item. It remembers the item count at which it last fired, so resting at the same bottom
 * does not fire the callback again. When the list shrinks, that memory is cleared.
 */
package com.nortara.sya.business.MyView.listenter;

import android.widget.AbsListView;

/**
 * 列表滚动到底部时自动加载更多。
 * The callback runs once when scrolling stops with the last item visible. It runs again only
 * after the list has grown (the next page arrived) and the bottom is reached anew.
 */
public class AutoLoadListener implements AbsListView.OnScrollListener {

    private final AutoLoadCallBack mCallback;
    /**
     * Item count at the time of the last callback, so the same bottom does not load twice.
     */
    private int loadedAtCount = -1;

    public AutoLoadListener(AutoLoadCallBack callback) {
        this.mCallback = callback;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Checks run only when scrolling stops, so a fling past the end triggers at most one load.
        if (scrollState != SCROLL_STATE_IDLE) {
            return;
        }
        int count = view.getCount();
        // Example: with 20 items, last visible position 19 and loadedAtCount −1, the callback
        // fires and loadedAtCount becomes 20. Stopping there again does nothing until the count
        // changes, for example to 40.
        if (count > 0 && view.getLastVisiblePosition() == count - 1 && count != loadedAtCount) {
            loadedAtCount = count;
            if (mCallback != null) {
                mCallback.execute();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A shorter list (for example after a refresh) allows loading at the bottom again.
        if (totalItemCount < loadedAtCount) {
            // Resetting to −1 lets any count match again, including the same count as before the
            // refresh.
            loadedAtCount = -1;
        }
    }

    /**
     * 加载更多的回调
     */
    public interface AutoLoadCallBack {
        void execute();
    }
}
