/*
 * Fills a ListView-style list of exchange orders from SwitchingCenterPayEntity items, reusing a
 * passed-in swithing_pay_list_item row when there is one. For each row, getView shows the logo,
 * nickname, volume, unit price and coin total, then picks the action button. Rows whose member id
 * matches BaseContent's current member id get a cancel button, and all other rows get a sell
 * button. Both buttons start an activity for a result with request code 100, so the hosting
 * Activity receives the outcome in onActivityResult.
 */
package com.nortara.sya.business.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.business.activity.ClubDeleteActivity;
import com.nortara.sya.business.activity.TradingSellActivity;
import com.nortara.sya.business.entity.SwitchingCenterPayEntity;
import com.nortara.sya.image.GlideImgManager;
import com.nortara.sya.utils.ViewHolder;

import java.util.List;

/**
 * 兑换中心 首页
 * 购买 交易中心
 */

public class SwitchingCenterPayAdapter extends BaseAdapter {

    Context context;
    List<SwitchingCenterPayEntity> list;
    String type;


    public SwitchingCenterPayAdapter(Context context, List<SwitchingCenterPayEntity> list, String type) {

        this.context = context;
        this.list = list;
        this.type=type;

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public Object getItem(int i) {
        if (list == null) {
            return null;
        }
        return list.get(i);
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        View v = view;
        // A null view means no row can be recycled, so a new one is inflated; otherwise the passed
        // row is refilled in place.
        if (v == null) {
            v = View.inflate(context, R.layout.swithing_pay_list_item, null);
        }

        RoundedImageView logo = ViewHolder.get(v, R.id.swithing_pay_item_logo);
        GlideImgManager.loadImage(context, list.get(position).getLogo(), "centerCrop", logo);

        TextView title = ViewHolder.get(v, R.id.swithing_pay_item_name);
        title.setText(list.get(position).getNikename());

        TextView clinchDeal = ViewHolder.get(v, R.id.swithing_pay_item_clinch_deal);
        try {
            // The volume is parsed as a double and printed back, so "5" shows as "5.0". If it
            // cannot be parsed, the exception is printed and the text is left unchanged.
            clinchDeal.setText(""+Double.valueOf(Double.parseDouble(""+list.get(position).getVolumes())));
        } catch (Exception c) {
            c.printStackTrace();
        }

        TextView unitPrice = ViewHolder.get(v, R.id.swithing_pay_item_unit_price);
        unitPrice.setText("" + list.get(position).getUnitprice());

        TextView number = ViewHolder.get(v, R.id.swithing_pay_item_number);
        number.setText(""+list.get(position).getCointotal());

        TextView sell = ViewHolder.get(v, R.id.swithing_pay_item_sell);

        // The row's member id is turned into a string because the current member id is compared as
        // a String.
        if (BaseContent.getMemberid().equals(""+list.get(position).getMemberid())) {
            sell.setText("取消");
            // A new listener is set on each call, so a recycled row never keeps the action of the
            // order it showed before.
            sell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The context must be an Activity, since it is cast to one to start
                    // ClubDeleteActivity for a result.
                    Intent intent = new Intent(context, ClubDeleteActivity.class);
                    intent.putExtra("id",""+list.get(position).getId());
                    intent.putExtra("TITLE_KEY","确认取消订单吗?");
                    ((Activity) context).startActivityForResult(intent,100);

                }
            });
        } else {
            sell.setText("出售");
            sell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The order id, unit price and coin total travel as strings, and type is
                    // forwarded unchanged from the constructor.
                    Intent intent = new Intent(context, TradingSellActivity.class);
                    intent.putExtra("id",""+list.get(position).getId());
                    intent.putExtra("price",""+list.get(position).getUnitprice());
                    intent.putExtra("cointotal",""+list.get(position).getCointotal());
                    intent.putExtra("type",type);
                    ((Activity) context).startActivityForResult(intent,100);
                }
            });
        }

        return v;
    }
}
