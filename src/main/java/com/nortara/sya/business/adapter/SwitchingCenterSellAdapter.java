/*
 * Binds sell orders with the same row layout and steps as the buy-side list. The current member's
 * own orders get a cancel button, and all other orders get a buy button. Cancel starts
 * ClubDeleteActivity for a result with request code 101, which lets the host Activity tell it
 * apart from code 100. Buy starts TradingBuyActivity with a plain startActivity, so no result
 * comes back from a purchase.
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
import com.nortara.sya.business.activity.TradingBuyActivity;
import com.nortara.sya.business.entity.SwitchingCenterPayEntity;
import com.nortara.sya.image.GlideImgManager;
import com.nortara.sya.utils.ViewHolder;

import java.util.List;

/**
 * 兑换中心 首页
 * 出售 交易中心
 */

public class SwitchingCenterSellAdapter extends BaseAdapter {

    Context context;
    List<SwitchingCenterPayEntity> list;
    String type;

    public SwitchingCenterSellAdapter(Context context, List<SwitchingCenterPayEntity> list,String type) {

        this.context = context;
        this.list = list;
        this.type=type;

    }


    @Override
    public int getCount() {
        // A null list counts as empty, and getItem then returns null.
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
        // A new row is inflated only when no recycled view is passed in; otherwise the given row
        // is refilled.
        if (v == null) {
            v = View.inflate(context, R.layout.swithing_pay_list_item, null);
        }

        RoundedImageView logo = ViewHolder.get(v, R.id.swithing_pay_item_logo);
        GlideImgManager.loadImage(context, list.get(position).getLogo(), "centerCrop", logo);

        TextView title = ViewHolder.get(v, R.id.swithing_pay_item_name);
        title.setText(list.get(position).getNikename());

        TextView clinchDeal = ViewHolder.get(v, R.id.swithing_pay_item_clinch_deal);
        // The volume is shown exactly as stored, without the number parsing the buy-side list
        // applies.
        clinchDeal.setText(""+list.get(position).getVolumes());

        TextView unitPrice = ViewHolder.get(v, R.id.swithing_pay_item_unit_price);
        unitPrice.setText(""+list.get(position).getUnitprice());

        TextView number = ViewHolder.get(v, R.id.swithing_pay_item_number);
        number.setText(""+list.get(position).getCointotal());

        TextView sell = ViewHolder.get(v, R.id.swithing_pay_item_sell);
        // Ownership is decided by comparing the current member id with the row's member id turned
        // into a string.
        if (BaseContent.getMemberid().equals(""+list.get(position).getMemberid())) {
            sell.setText("取消");
            sell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The context is cast to Activity for startActivityForResult, so this adapter
                    // must be built with an Activity.
                    Intent intent = new Intent(context, ClubDeleteActivity.class);
                    intent.putExtra("id",""+list.get(position).getId());
                    intent.putExtra("TITLE_KEY","确认取消订单吗?");
                    ((Activity) context).startActivityForResult(intent,101);

                }
            });
        } else {
            sell.setText("购买");
            // Setting a listener on each call replaces the one a recycled row held for its earlier
            // order.
            sell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // id, price and cointotal are passed as strings, and type is forwarded as
                    // given to the constructor.
                    Intent intent = new Intent(context, TradingBuyActivity.class);
                    intent.putExtra("id",""+list.get(position).getId());
                    intent.putExtra("price",""+list.get(position).getUnitprice());
                    intent.putExtra("cointotal",""+list.get(position).getCointotal());
                    intent.putExtra("type",type);
                    context.startActivity(intent);
                }
            });
        }

        return v;
    }
}
