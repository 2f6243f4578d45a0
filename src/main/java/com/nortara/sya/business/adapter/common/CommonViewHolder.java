/*
 * An adapter builds one holder per inflated row and gets it back from the row's tag. Binding code
 * then calls getView for each child id, so findViewById runs once per id per row rather than on
 * every bind.
 */
package com.nortara.sya.business.adapter.common;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * 通用列表项 ViewHolder：保存一行的根视图，并缓存按 id 找到的子控件。
 * The holder puts itself into the row's tag, so a recycled row hands the same holder back to the
 * adapter.
 */
public class CommonViewHolder {

    /**
     * Position of the row in the adapter's whole list; the adapter updates it on reuse.
     */
    public int mPosition;

    /**
     * Layout resource the row was inflated from.
     */
    public int mLayoutId;

    private final SparseArray<View> mViews;
    private final View mConvertView;
    private final Context mContext;

    public CommonViewHolder(Context context, View itemView, ViewGroup parent, int position) {
        mContext = context;
        mConvertView = itemView;
        mPosition = position;
        mViews = new SparseArray<View>();
        mConvertView.setTag(this);
    }

    /**
     * 通过 id 获取控件；找不到时返回 null
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // A null result is cached as well, but a cached null reads as a miss, so an id absent from
        // the row is searched again on every call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked: asking for the wrong subtype fails with ClassCastException where
        // the caller assigns the result.
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }
}
