/*
 * Backs a list widget with one row per entry of the caller's list, each row inflated from
 * movement_item; getCount and getItem only size and index the list, and getView never reads it.
 * The list reference is kept, not copied, so later changes to it count once the widget is told to
 * refresh.
 */
package com.nortara.sya.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nortara.sya.R;

import java.util.List;
import java.util.Map;

/**
 * 首页运动列表适配器。每个 Map 对应一行；行内容固定，Map 里的数据不参与显示，
 * 所以行数只由列表大小决定。
 */
public class MovementAdapter extends BaseAdapter {
    Context context;
    List<Map<String, Object>> list;

    public MovementAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is ever requested.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        if (list == null) {
            return null;
        }
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.movement_item, null);
        }
        return convertView;
    }
}
