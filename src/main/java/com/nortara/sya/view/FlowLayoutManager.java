/*
 * Lays RecyclerView items out in wrapping rows and scrolls them as one block. onLayoutChildren
 * places every item at once, records the content height and pulls the scroll offset back if it now
 * exceeds the content. scrollVerticallyBy only shifts the attached views and clamps the offset to
 * the range 0 to totalHeight minus the view height. The compute methods report that offset, range
 * and extent so the scrollbar matches. totalHeight and verticalScrollOffset are the only state
 * shared between layout and scrolling.
 */
package com.nortara.sya.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局的 RecyclerView LayoutManager：条目从左到右排列，一行放不下时换行，可上下滚动。
 * <p>
 * Meant for short lists such as the spec tags of a product: every item is laid out, visible or
 * not. Item decorations (for example {@link SpaceItemDecoration}) and margins are included in each
 * item's size. With wrap_content the RecyclerView takes the height of all rows.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Height of all rows, including padding.
     */
    private int totalHeight;

    /**
     * How far the content is scrolled up.
     */
    private int verticalScrollOffset;

    public FlowLayoutManager() {
        // Lets RecyclerView run a layout pass while measuring, which is how wrap_content gets the
        // height of all rows.
        setAutoMeasureEnabled(true);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With no items the views are scrapped and both values reset, so a later refill starts at
        // the top.
        if (getItemCount() == 0) {
            detachAndScrapAttachedViews(recycler);
            totalHeight = 0;
            verticalScrollOffset = 0;
            return;
        }
        // The pre-layout pass of an item animation leaves the current views where they are.
        if (state.isPreLayout()) {
            return;
        }
        detachAndScrapAttachedViews(recycler);

        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int curLineLeft = getPaddingLeft();
        int curLineTop = getPaddingTop();
        int lineHeight = 0;
        // Every item is bound and laid out in each pass, so the cost grows with the item count.
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = getDecoratedMeasuredWidth(child) + params.leftMargin + params.rightMargin;
            int height = getDecoratedMeasuredHeight(child) + params.topMargin + params.bottomMargin;
            // Wraps when the item does not fit, unless it is the first item of the line.
            if (curLineLeft + width > getPaddingLeft() + availableWidth && curLineLeft > getPaddingLeft()) {
                // Example: width 300 with no padding and 120px items puts items at 0 and 120; the
                // third (240 + 120 > 300) starts a new row. An item wider than the row keeps a row
                // to itself and overflows it.
                curLineLeft = getPaddingLeft();
                curLineTop += lineHeight;
                lineHeight = 0;
            }
            int left = curLineLeft + params.leftMargin;
            // Subtracting the scroll offset keeps the current scroll position across a relayout.
            int top = curLineTop + params.topMargin - verticalScrollOffset;
            layoutDecorated(child, left, top, left + getDecoratedMeasuredWidth(child), top + getDecoratedMeasuredHeight(child));
            curLineLeft += width;
            lineHeight = Math.max(lineHeight, height);
        }
        // curLineTop started at the top padding, so both paddings are included.
        totalHeight = curLineTop + lineHeight + getPaddingBottom();
        // Keeps the offset valid when the content became shorter.
        int maxOffset = Math.max(0, totalHeight - getHeight());
        if (verticalScrollOffset > maxOffset) {
            // A positive argument moves the views down: offset 300, content 900 and view 800 give
            // maxOffset 100, so the views shift down by 200.
            offsetChildrenVertical(verticalScrollOffset - maxOffset);
            verticalScrollOffset = maxOffset;
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxOffset = Math.max(0, totalHeight - getHeight());
        int travel = dy;
        // The travel is clamped so the offset stays between 0 and maxOffset: at offset 50, dy -80
        // moves only -50. The returned value tells RecyclerView how much of dy was used.
        if (verticalScrollOffset + dy < 0) {
            travel = -verticalScrollOffset;
        } else if (verticalScrollOffset + dy > maxOffset) {
            travel = maxOffset - verticalScrollOffset;
        }
        verticalScrollOffset += travel;
        // Content moves opposite to dy: a positive dy moves the views up.
        offsetChildrenVertical(-travel);
        return travel;
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return verticalScrollOffset;
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return totalHeight;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return getHeight();
    }
}
