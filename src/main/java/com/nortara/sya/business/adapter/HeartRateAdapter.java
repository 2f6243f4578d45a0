/*
 * Backs an AdapterView with a list of HeartRateEntity. It inflates heart_rate_item when no row is
 * recycled and fills in the time and beating texts. getCount treats a null list as empty, which
 * also keeps getView from being called then.
 */
package com.nortara.sya.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.business.entity.HeartRateEntity;
import com.nortara.sya.utils.StringTools;
import com.nortara.sya.utils.ViewHolder;

import java.util.List;

/**
 * 心率列表：每行显示测量时间和心率值。
 */
public class HeartRateAdapter extends BaseAdapter {
    Context context;
    List<HeartRateEntity> list;

    /**
     * Keeps the caller's list by reference: the fragment fills it and then calls
     * notifyDataSetChanged().
     */
    public HeartRateAdapter(Context context, List<HeartRateEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null rather than throwing when there is no list; with a list, a position outside
        // it throws from List.get.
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
            convertView = View.inflate(context, R.layout.heart_rate_item, null);
        }
        // Rows are reused, so both texts are set again on each call.
        HeartRateEntity entity = list.get(position);
        TextView time = ViewHolder.get(convertView, R.id.heart_rate_item_time);       //测量时间
        time.setText(StringTools.nullStrToEmpty(entity.getTime()));
        TextView beating = ViewHolder.get(convertView, R.id.heart_rate_item_beating); //心率
        // The unit goes after the value, so a beating of 72 shows as "72次/分".
        beating.setText(String.format("%s次/分", StringTools.nullStrToEmpty(entity.getBeating())));
        return convertView;
    }
}
