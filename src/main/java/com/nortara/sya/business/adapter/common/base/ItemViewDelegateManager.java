/*
 * Picks, for each list item, the registered ItemViewDelegate that builds and binds its row. A
 * multi-type adapter calls getItemViewType when the list asks for a row's type and calls convert
 * when binding. Each call repeats the scan over isForViewType, so a delegate must give the same
 * answer for an item across both calls.
 */
package com.nortara.sya.business.adapter.common.base;

import android.support.v4.util.SparseArrayCompat;

import com.nortara.sya.business.adapter.common.CommonViewHolder;

/**
 * 管理列表的各种条目类型（ItemViewDelegate）。
 * <p>
 * View types are the delegates' indexes in the order they were added (0, 1, 2, ...), so they stay
 * below getItemViewDelegateCount() as the adapter requires. When several delegates accept an item,
 * the one added first is used.
 */
public class ItemViewDelegateManager<T> {

    private final SparseArrayCompat<ItemViewDelegate<T>> delegates = new SparseArrayCompat<ItemViewDelegate<T>>();

    public int getItemViewDelegateCount() {
        return delegates.size();
    }

    /**
     * 添加一种条目类型；null 被忽略
     */
    public ItemViewDelegateManager<T> addDelegate(ItemViewDelegate<T> delegate) {
        if (delegate != null) {
            // The key is the current size, so keys run 0, 1, 2 with no gaps; after
            // removeAllDelegate the next delegate gets 0 again.
            delegates.put(delegates.size(), delegate);
        }
        return this;
    }

    /**
     * 移除所有条目类型
     */
    public void removeAllDelegate() {
        delegates.clear();
    }

    /**
     * @throws IllegalArgumentException when no delegate accepts the item
     */
    public int getItemViewType(T item, int position) {
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.valueAt(i).isForViewType(item, position)) {
                return delegates.keyAt(i);
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position + " in data source");
    }

    /**
     * 交给接受该条目的 ItemViewDelegate 绑定数据
     *
     * @throws IllegalArgumentException when no delegate accepts the item
     */
    public void convert(CommonViewHolder holder, T item, int position) {
        getItemViewDelegate(item, position).convert(holder, item, position);
    }

    /**
     * @throws IllegalArgumentException when no delegate accepts the item
     */
    public ItemViewDelegate<T> getItemViewDelegate(T item, int position) {
        // Runs the same scan as getItemViewType, then looks the delegate up by its key, which
        // equals its index.
        return delegates.get(getItemViewType(item, position));
    }
}
