/*
 * Backs an Android list with a copy of the caller's items and passes each row to delegates held in
 * an ItemViewDelegateManager, which chooses the view type, layout and binding for each item. In
 * paged mode (the four-argument constructor), getCount, getItem and getItemId see only the slice
 * that starts at mIndex * mPargerSize, so every row position is shifted by that offset before it
 * reaches mDatas. Delegates are added through addItemViewDelegate. getView asks the manager for
 * the row's delegate, inflates its layout into a CommonViewHolder on first use, then calls convert
 * to bind the item.
 */
package com.nortara.sya.business.adapter.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nortara.sya.business.adapter.common.base.ItemViewDelegate;
import com.nortara.sya.business.adapter.common.base.ItemViewDelegateManager;

import java.util.ArrayList;
import java.util.List;

public class MultiItemTypeAdapter<T> extends BaseAdapter
{
    protected Context mContext;
    protected List<T> mDatas = new ArrayList<T>();
    /**
     * Page number in paged mode; the first row of the page is item mIndex * mPargerSize.
     */
    private int mIndex;
    /**
     * Rows per page in paged mode; not read while isHorPage is true.
     */
    private int mPargerSize;
    /**
     * 为 true 时显示全部数据，为 false 时按页（mIndex、mPargerSize）显示
     */
    protected boolean isHorPage = true;

    private ItemViewDelegateManager mItemViewDelegateManager;

    public MultiItemTypeAdapter(Context context, List<T> datas)
    {
        mContext = context;
        // Items are copied into the adapter's own list, so later changes to the caller's list are
        // not seen.
        mDatas.addAll(datas);
        isHorPage = true;
        mItemViewDelegateManager = new ItemViewDelegateManager();
    }

    public MultiItemTypeAdapter(Context context, List<T> datas, int Index, int PargerSize)
    {
        mContext = context;
        mDatas.addAll(datas);
        mIndex = Index;
        mPargerSize = PargerSize;
        isHorPage = false;
        mItemViewDelegateManager = new ItemViewDelegateManager();
    }

    /**
     * Appends without calling notifyDataSetChanged, so the caller must trigger the redraw; a null
     * list is ignored.
     */
    public void addMultiItemTypeListDatas(List<T> list)
    {
        if (list != null)
        {
            mDatas.addAll(list);
        }
    }

    /**
     * Appends items and moves to page index in one step; e.g. index 2 with page size 10 makes row
     * 0 show item 20.
     */
    public void addListDatas(List<T> list, int index)
    {
        if (list != null)
        {
            mDatas.addAll(list);
            mIndex = index;
        }
    }

    public void removeMultiItemType(T item)
    {
        if (mDatas != null)
        {
            mDatas.remove(item);
        }
    }

    public void removeMultiItemType(int position)
    {
        if (mDatas != null)
        {
            // The argument is a row position, so getItem maps it through the page offset, then the
            // first element equal to that item is removed.
            mDatas.remove(getItem(position));
        }
    }

    public void clearMultiItemType()
    {
        if (mDatas != null)
        {
            mDatas.clear();
            // The delegates are dropped along with the data, so rows show nothing until a delegate
            // is added again; CommonAdapter's addDatas adds one back.
            mItemViewDelegateManager.removeAllDelegate();
        }
    }

    public List<T> getmDatas()
    {
        return mDatas;
    }

    public MultiItemTypeAdapter addItemViewDelegate(ItemViewDelegate<T> itemViewDelegate)
    {
        mItemViewDelegateManager.addDelegate(itemViewDelegate);
        return this;
    }

    protected boolean useItemViewDelegateManager()
    {
        // The manager decides view types only once at least one delegate is registered; otherwise
        // BaseAdapter's single type is used.
        return mItemViewDelegateManager.getItemViewDelegateCount() > 0;
    }

    @Override
    public int getViewTypeCount()
    {
        if (useItemViewDelegateManager())
            return mItemViewDelegateManager.getItemViewDelegateCount();
        return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position)
    {
        if (useItemViewDelegateManager())
        {
            return mItemViewDelegateManager.getItemViewType(getItem(position), position);
        }

        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        int mPosition = position;
        try
        {
        // The whole bind sits in try, so an exception from a delegate or a bad position is printed
        // instead of propagating out of getView.
        ItemViewDelegate itemViewDelegate = mItemViewDelegateManager.getItemViewDelegate(getItem(mPosition), mPosition);
        int layoutId = itemViewDelegate.getItemViewLayoutId();
        CommonViewHolder commonViewHolder = null;
        if (convertView == null)
        {
            View itemView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
            commonViewHolder = new CommonViewHolder(mContext, itemView, parent,
                    mPosition);

            commonViewHolder.mLayoutId = layoutId;
            onViewHolderCreated(commonViewHolder, commonViewHolder.getConvertView());
        }
        else
        {
            // Recycled rows carry their CommonViewHolder as the view tag; only its position is
            // refreshed here.
            commonViewHolder = (CommonViewHolder) convertView.getTag();
            if (isHorPage)
            {
                commonViewHolder.mPosition = mPosition;
            }
            else
            {
                // Absolute item index, e.g. page 2 of size 5, row 3 gives 2 * 5 + 3 = 13.
                commonViewHolder.mPosition = mIndex * mPargerSize + mPosition;
            }
        }

        convert(commonViewHolder, getItem(mPosition), mPosition);
        return commonViewHolder.getConvertView();
        }catch (Exception e){
            e.printStackTrace();
        }
        return convertView != null ? convertView : new View(mContext);
    }

    public void onViewHolderCreated(CommonViewHolder commonViewHolder, View convertView)
    {

    }

    protected void convert(CommonViewHolder commonViewHolder, T item, int position)
    {
        mItemViewDelegateManager.convert(commonViewHolder, item, position);
    }

    @Override
    public int getCount()
    {
        if (isHorPage)
        {
            return mDatas.size();
        }

        // The last page shows only the remainder: 12 items, page size 8, index 1 gives 12 <= 16,
        // so 12 - 8 = 4 rows; earlier pages return the full page size.
        if (mDatas.size() <= (mIndex + 1) * mPargerSize)
        {
            return mDatas.size() - mIndex * mPargerSize;
        }
        else
        {
            return mPargerSize;
        }
    }

    @Override
    public T getItem(int position)
    {
        if (isHorPage)
        {
            return mDatas.get(position);
        }
        // Row position plus the page offset, consistent with getCount above.
        return mDatas.get(position + mIndex * mPargerSize);
    }

    @Override
    public long getItemId(int position)
    {
        if (isHorPage)
        {
            return position;
        }
        return position + mIndex * mPargerSize;
    }
}
