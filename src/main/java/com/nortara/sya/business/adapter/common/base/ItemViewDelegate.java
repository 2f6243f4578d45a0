/*
 * Contract for one row kind: its layout, whether it handles an item at a position, and its
 * binding.
 */
package com.nortara.sya.business.adapter.common.base;

import com.nortara.sya.business.adapter.common.CommonViewHolder;

public interface ItemViewDelegate<T>
{

    public int getItemViewLayoutId();

    public boolean isForViewType(T item, int position);

    public void convert(CommonViewHolder holder, T t, int position);

}
