/*
 * Builds rows for a plain ListView-style adapter, one per draw zone, each with a logo, a name, a
 * nested MyListView of prizes, a fixed label and an opening time. getView reuses the convert view
 * when one is given and otherwise inflates draw_zone_item, then refills every child from the
 * entity at that position. Each bind gives the prize list a new drawZoneItemTwoAdapter.
 */
package com.nortara.sya.business.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nortara.sya.R;
import com.nortara.sya.business.MyView.MyListView;
import com.nortara.sya.business.entity.DrawAreaEntity;
import com.nortara.sya.image.GlideImgManager;
import com.nortara.sya.utils.ViewHolder;

import java.util.List;

/**
 * 抽奖专区适配器
 */
public class DrawZoneAdapter extends BaseAdapter {
    Context context;
    List<DrawAreaEntity> list;

    public DrawZoneAdapter(Context context, List<DrawAreaEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflating with a null parent means the root layout parameters from the XML are not
            // resolved against the list.
            view = View.inflate(context, R.layout.draw_zone_item, null);
        }
        DrawAreaEntity drawAreaEntity = list.get(position);
        //专区图片
        RoundedImageView draw_zone_logo = ViewHolder.get(view, R.id.draw_zone_logo);
        GlideImgManager.loadImage(context, drawAreaEntity.getPhoto(), "centerCrop", draw_zone_logo);

        //专区名称
        TextView draw_zone_name = ViewHolder.get(view, R.id.draw_zone_name);
        draw_zone_name.setText(drawAreaEntity.getName());

        MyListView draw_zone_list = ViewHolder.get(view, R.id.draw_zone_gridview);
        draw_zone_list.setGun(true);
        // A BitmapDrawable with no bitmap draws nothing, so the prize list shows no divider line.
        draw_zone_list.setDivider(new BitmapDrawable());
        // The prize adapter is set only for a non-empty list. Otherwise the adapter is
        // cleared.
        if (drawAreaEntity.getActivityPrizeNumList() != null && drawAreaEntity.getActivityPrizeNumList().size() > 0) {
            // Clearing the adapter in the other case matters because a reused convert view may
            // still hold the previous zone's prize adapter.
            drawZoneItemTwoAdapter drawZoneItemTwoAdapter = new drawZoneItemTwoAdapter(context, drawAreaEntity.getActivityPrizeNumList());
            draw_zone_list.setAdapter(drawZoneItemTwoAdapter);
        } else {
            draw_zone_list.setAdapter(null);
        }
        //专区参与人数
        TextView zone_rall = ViewHolder.get(view, R.id.draw_zone_rallfe);
        // This is fixed text and is not read from the entity.
        zone_rall.setText("挑战成功者");

        //专区开始抽奖时间
        TextView draw_zone_time_start = ViewHolder.get(view, R.id.draw_zone_time_start);
        // String concatenation turns a null open time into the text "null" in front of the suffix.
        draw_zone_time_start.setText(drawAreaEntity.getOpentime() + " （开始抽奖）");
        return view;
    }
}
