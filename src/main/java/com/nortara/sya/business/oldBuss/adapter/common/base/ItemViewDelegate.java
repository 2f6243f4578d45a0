/*
 * Contract for one row kind in a multi-type list: its layout id, which items it claims, and how it
 * binds them.
 */
package com.nortara.sya.business.oldBuss.adapter.common.base;

import com.nortara.sya.business.oldBuss.adapter.common.CommonViewHolder;

/**
 * 对每个条目的处理
 */
public interface ItemViewDelegate<T>
{
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(CommonViewHolder holder, T t, int position);
}
