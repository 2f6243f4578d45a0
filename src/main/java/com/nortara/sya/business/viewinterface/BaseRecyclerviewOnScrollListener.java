/*
 * Turns RecyclerView scroll events into paging and refresh callbacks for a list laid out by the
 * given LinearLayoutManager. Each onScrolled call reads the on-screen child count, the total item
 * count and the first visible position. It then calls onLoadMore when the end of the list is
 * reached and no load is pending, or onRefresh when position 0 is first. The loading flag blocks
 * further loads until the item count rises.
 */
package com.nortara.sya.business.viewinterface;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class BaseRecyclerviewOnScrollListener extends RecyclerView.OnScrollListener {
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Increases with each page and is reset when the list shrinks, so the first onLoadMore gets 1.
     */
    private int currentPage = 0;
    //分页:已加载项
    private int totalItemCount;
    private int previousTotal = 0;
    //分页:可见项
    private int visibleItemCount;
    //分页:是否正在加载
    private boolean loading = true;
    private int firstVisibleItem = -1;

    public BaseRecyclerviewOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLinearLayoutManager.getItemCount();
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        // 列表项数增加后结束加载状态
        if (totalItemCount < previousTotal) {
            previousTotal = 0;
            currentPage = 0;
        }
        // loading starts true, so the first scroll only records the initial item count; a pending
        // load ends only once the count grows past previousTotal.
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // Worked example: with 20 items, 5 on screen and position 15 first, 15 <= 15 loads a page.
        // An empty list gives -1 as its first position, and 0 <= -1 never loads.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem)) {
            // 加载更多
            currentPage++;
            onLoadMore(currentPage);
            loading = true;
        } else {
            // Fires on every scroll event that shows position 0 first without starting a load, so
            // one gesture can call it many times.
            if (firstVisibleItem == 0) {
                onRefresh();
            }
        }
    }

    /**
     * Receives the incremented page number, starting at 1.
     */
    public abstract void onLoadMore(int i);

    public abstract void onRefresh();
}
