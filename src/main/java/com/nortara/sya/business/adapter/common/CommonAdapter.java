/*
 * Narrows MultiItemTypeAdapter to a single layout. It registers one ItemViewDelegate that matches
 * every item and forwards binding to the subclass's convert. Data-changing calls go through the
 * base class's list methods, and addDatas and clear then refresh the view.
 */
package com.nortara.sya.business.adapter.common;

import android.content.Context;

import com.nortara.sya.business.adapter.common.base.ItemViewDelegate;

import java.util.List;

//通用的适配器
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        addItem(layoutId);
    }

    /**
     * This appends items. It registers a delegate for layoutId only when clear() has left none.
     */
    public void addDatas(final int layoutId, List<T> datas) {
        addMultiItemTypeListDatas(datas);
        if (!useItemViewDelegateManager()) {
            addItem(layoutId);
        }
        notifyDataSetChanged();
    }

    public CommonAdapter(Context context, final int layoutId, List<T> datas, int pageStart, int pageCount) {
        super(context, datas, pageStart, pageCount);
        addItem(layoutId);
    }

    /**
     * Unlike the other addDatas, this overload registers a new delegate on every call, whatever is
     * already registered.
     */
    public void addDatas(final int layoutId, List<T> datas, int pageCount) {
        addListDatas(datas, pageCount);
        addItem(layoutId);
        notifyDataSetChanged();
    }

    @Override
    protected abstract void convert(CommonViewHolder holder, T t, int position);

    public void remove(T t) {
        removeMultiItemType(t);
    }

    public void remove(int position) {
        removeMultiItemType(position);
    }

    public void clear() {
        clearMultiItemType();
        notifyDataSetChanged();
    }

    /**
     * isForViewType returns true for any item, so this delegate claims every position under the
     * given layout id.
     */
    private void addItem(final int layoutId) {
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(CommonViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }

        });
    }

}
