/*
 * Gives every RecyclerView item the same fixed offsets on all four sides, so neighbours are
 * separated by the sum of their facing sides, e.g. right 8 and left 8 give 16px.
 */
package com.nortara.sya.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 条目间距：给每个条目四周加上固定的空白（像素）
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    /**
     * @param left   左边距（px）
     * @param top    上边距（px）
     * @param right  右边距（px）
     * @param bottom 下边距（px）
     */
    public SpaceItemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every position gets the same rect, so the first and last items also get space at the
        // list's edges.
        outRect.set(left, top, right, bottom);
    }
}
