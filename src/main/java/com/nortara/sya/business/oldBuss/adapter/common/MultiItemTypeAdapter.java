/*
 * Backs a list view whose rows are drawn by delegates chosen per item, either over the whole data
 * list or over one fixed-size page of it. The constructor that takes a page index and page size
 * switches to page mode, where getCount, getItem and getItemId turn row positions into list
 * positions offset by index times size. getView asks the delegate manager for a layout, inflates
 * or reuses a row holder, then fills it through convert. Clearing removes both the data and the
 * delegates, so a delegate has to be added again along with new data.
 */
package com.nortara.sya.business.oldBuss.adapter.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nortara.sya.business.oldBuss.adapter.common.base.ItemViewDelegate;
import com.nortara.sya.business.oldBuss.adapter.common.base.ItemViewDelegateManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 多种列表项目的适配器
 **/
public class MultiItemTypeAdapter<T> extends BaseAdapter {
    protected Context mContext;
    /**
     * Filled by copying the given items, so later changes to the caller's list do not reach the
     * adapter.
     */
    protected List<T> mDatas = new ArrayList<>();
    protected boolean isHorPage=true;//为false时按mIndex和mPargerSize分页显示
    private int mIndex;
    private int mPargerSize;
    private ItemViewDelegateManager mItemViewDelegateManager;

    public MultiItemTypeAdapter(Context context, List<T> datas) {

        mContext = context;

        mDatas.addAll(datas);
        isHorPage=true;
        mItemViewDelegateManager = new ItemViewDelegateManager<T>();
    }
    /**
     * Page mode: with page size 4 and index 2, row 0 maps to list item 8.
     */
    public MultiItemTypeAdapter(Context context, List<T> datas,int mIndex,int mPargerSize) {

        mContext = context;

        mDatas.addAll(datas);
        this.mIndex=mIndex;
        this.mPargerSize=mPargerSize;
        isHorPage=false;
        mItemViewDelegateManager = new ItemViewDelegateManager<T>();
    }
    public void addMultiItemTypeListDatas(List<T> datas){
        if(datas!=null) {
            mDatas.addAll(datas);
        }
    }
    /**
     * The page index moves only when the list is non-null; items are appended, never replaced.
     */
    public void addListDatas(List<T> datas,int index){
        if(datas!=null) {
            mDatas.addAll(datas);
            this.mIndex=index;
        }

    }
    public void removeMultiItemType(T t) {
        if(mDatas!=null) {
            mDatas.remove(t);
        }
    }
    public void removeMultiItemType(int position) {
        if(mDatas!=null) {
            // In page mode the position is relative to the page, and the item found there is
            // removed by equality, so an equal item earlier in the list is the one that goes.
            mDatas.remove(getItem(position));
        }
    }
    public void clearMultiItemType() {
        if(mDatas!=null) {
            mDatas.clear();
            mItemViewDelegateManager.removeAllDelegate();

        }
    }
    public List<T> getmDatas() {
        return mDatas;
    }

    public MultiItemTypeAdapter addItemViewDelegate(ItemViewDelegate<T> itemViewDelegate) {
        mItemViewDelegateManager.addDelegate(itemViewDelegate);
        return this;
    }

    private boolean useItemViewDelegateManager() {
        return mItemViewDelegateManager.getItemViewDelegateCount() > 0;
    }

    /**
     * With no delegates left, as after clear, this falls back to the single view type of
     * BaseAdapter.
     */
    @Override
    public int getViewTypeCount() {
        //如果有使用 ItemViewDelegate
        if (useItemViewDelegateManager())
            return mItemViewDelegateManager.getItemViewDelegateCount();
        //如果不适用itemViewDelegate
        return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (useItemViewDelegateManager())
            return mItemViewDelegateManager.getItemViewType(getItem(position), position);

        return super.getItemViewType(position);
    }

    @Override
    public View getView(int mPosition, View convertView, ViewGroup parent) {
        try {
            //itemViewDelegate获取item布局
            ItemViewDelegate mItemViewDelegate = mItemViewDelegateManager.getItemViewDelegate(getItem(mPosition), mPosition);
            final int itemViewLayoutId = mItemViewDelegate.getItemViewLayoutId();
            CommonViewHolder commonViewHolder;
            if (convertView == null) {
                View itemView = LayoutInflater.from(mContext).inflate(itemViewLayoutId, parent, false);
                commonViewHolder = new CommonViewHolder(mContext, itemView, parent, mPosition);
                commonViewHolder.mLayoutId = itemViewLayoutId;
                onViewHolderCreated(commonViewHolder, commonViewHolder.getConvertView());
            } else {
                commonViewHolder = (CommonViewHolder) convertView.getTag();
                // A reused holder gets its position recomputed; in page mode it becomes the
                // absolute list index, page index times page size plus the row.
                if(isHorPage) {
                    commonViewHolder.mPosition = mPosition;
                }else{
                    commonViewHolder.mPosition = mIndex*mPargerSize+mPosition;
                }

            }
            //为列表项赋值
            convert(commonViewHolder, getItem(mPosition), mPosition);

            return commonViewHolder.getConvertView();
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception the incoming convertView is returned, or an empty view for a row
            // drawn for the first time.
            return convertView != null ? convertView : new View(mContext);
        }
    }
    protected void convert(CommonViewHolder holder, T item, int position) {
        mItemViewDelegateManager.convert(holder, item, position);
    }
    @Override
    public int getCount() {
        if(isHorPage){
            return mDatas.size();
        }else{
            // With 10 items and page size 4, page 1 has 4 rows because 10 exceeds 8, and page 2
            // has 10 minus 8 = 2 rows because 10 is within 12.
            if(mDatas.size()<=(mIndex+1)*mPargerSize){
                return mDatas.size()-mIndex*mPargerSize;
            }else{
                return mPargerSize;
            }
        }
    }

    @Override
    public T getItem(int position) {
        if(isHorPage){
            return mDatas.get(position);
        }else{
           return mDatas.get(position+mIndex*mPargerSize);
        }

    }

    @Override
    public long getItemId(int position) {
        if(isHorPage){
            return position;
        }else{
            return position+mIndex*mPargerSize;
        }
    }
    /**
     * Called only for a newly inflated row, not on reuse; empty here so subclasses can override
     * it.
     */
    public void onViewHolderCreated(CommonViewHolder holder, View convertView) {

    }

}
