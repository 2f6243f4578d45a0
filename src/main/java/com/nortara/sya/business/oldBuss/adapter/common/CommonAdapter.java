package com.nortara.sya.business.oldBuss.adapter.common;

import android.content.Context;

import com.nortara.sya.business.oldBuss.adapter.common.base.ItemViewDelegate;

import java.util.List;

/**
 * ListView通用适配器类 CommonAdapter<T>, 创建Adapter时，需要传入 上下文(context)、items(列表项)、item布局号，
 * 然后实现convert(CommonViewHolder viewHolder, T item)
 * 这个抽象方法，该方法中为列表项的单个组件赋值,其中，泛型T是表示任意类型。
 * <p/>
 * 当某列表项发生会导致其他列表项发生变化的操作或通知，可在更新操作后调用notifyDataSetChanged();
 **/
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    /**
     * @param context
     * @param layoutId 列表项布局文件ID
     * @param items    列表数据
     */
    public CommonAdapter(Context context, final int layoutId, List<T> items) {

        // The parent copies items into its own list, so later edits to the passed list are not
        // shown. items must not be null, because addAll would throw.
        super(context, items);

        addItem(layoutId);
    }
    public void addDatas(int layoutId, List<T> items) {
        addMultiItemTypeListDatas(items);
        addItem(layoutId);
        notifyDataSetChanged();
    }

    public CommonAdapter(Context context, final int layoutId, List<T> items,int mIndex, int mPargerSize) {

        super(context, items,mIndex,mPargerSize);

        addItem(layoutId);

    }

    /**
     * Moves the page index and adds one more delegate that accepts every item. This is the only
     * of the add paths that put a delegate back after clear().
     */
    public void addDatas(int layoutId, List<T> items,int index) {
        addListDatas(items,index);

        addItem(layoutId);
        notifyDataSetChanged();
    }

    /**
     * 删除某项数据
     *
     * @param t
     */
    public void remove(T t) {
        // Neither remove refreshes the list; call notifyDataSetChanged afterwards.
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
     * 给组件赋值
     *
     * @param holder   公用的ViewHolder类
     * @param t        T为任意类型
     * @param position 列表项的索引，如果接口的实现类需要，就直接使用
     */
    protected abstract void convert(CommonViewHolder holder, T t, int position);

    /**
     * 关键代码，将适配器和布局绑定在一起
     *
     * @param layoutId
     */
    private void addItem(int layoutId) {
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {

                // This delegate accepts every item, so every row uses layoutId.
                return true;
            }

            @Override
            public void convert(CommonViewHolder holder, T t, int position) {

                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

}
