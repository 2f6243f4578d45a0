/*
 * Serves a prebuilt list of views as pager pages, one view per page. Each page's view is also its
 * key object: instantiateItem adds it to the container and returns it, isViewFromObject compares
 * by identity, and destroyItem removes it again.
 */
package com.nortara.sya.business.oldBuss.adapter.common;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager的Adapter
 */

public class ViewPagerCommonAdapter extends PagerAdapter {
    /**
     * 数据源
     */
    private List<View> viewList;//用于管理GridView多页

    public ViewPagerCommonAdapter(List<View> list) {
        // Keeps the caller's list rather than a copy, so the caller and this adapter share every
        // addition.
        viewList = list;
    }

    /**
     * 添加单个数据源
     */
    public void addGridViewData(View view) {
        // Nothing is added when the list was null at construction; the pager sees the new page
        // count only after notifyDataSetChanged.
        if (viewList != null && view != null) {
            viewList.add(view);
        }
    }

    /**
     * 添加多个数据源
     */
    public void addGridViewData(List<View> list) {
        if (viewList != null && list != null) {
            viewList.addAll(list);
        }
    }


    @Override
    public int getCount() {
        return viewList != null ? viewList.size() : 0;
    }

    /**
     * 判断视图是否与对象对应
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    /**
     * 加载每个item
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewList.get(position));
        return viewList.get(position);
    }
    /**
     * 删除item
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
