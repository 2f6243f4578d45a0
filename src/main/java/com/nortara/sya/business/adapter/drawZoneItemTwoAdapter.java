/*
 * Shows each DrawEntity in a ListView row as its name followed by its prize name in one TextView,
 * reusing recycled row views.
 */
package com.nortara.sya.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.business.entity.DrawEntity;
import com.nortara.sya.utils.ViewHolder;

import java.util.List;

/**
 * 抽奖专区条目的listview控件适配器类
 *
 */

public class drawZoneItemTwoAdapter extends BaseAdapter {
    List<DrawEntity> list;
    Context context;

    public drawZoneItemTwoAdapter(Context context, List<DrawEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.draw_zone_item_two, null);
        }
        TextView textView = ViewHolder.get(convertView, R.id.draw_zone_value);
        // The two fields are joined by a single space; a name "A" and prize name "B" show as "A
        // B".
        textView.setText(list.get(position).getName() + " " + list.get(position).getPrizeName());

        return convertView;

    }

}
