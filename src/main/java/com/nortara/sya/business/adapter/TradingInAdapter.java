/*
 * Lists trades from TradingInEntity in the buy-order row layout. It hides the unit-price block and
 * the 30-day count, and clears the margins around the time. The cancel text shows a status label
 * mapped from getStatus, and no click listener is attached.
 */
package com.nortara.sya.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.business.entity.TradingInEntity;
import com.nortara.sya.utils.DateUtil;
import com.nortara.sya.utils.ViewHolder;

import java.text.ParseException;
import java.util.List;

public class TradingInAdapter extends BaseAdapter {
    Context context;
    List<TradingInEntity>list;

    public TradingInAdapter(Context context, List<TradingInEntity>list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list==null?null:list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row has id 0, with no stable ids.
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null){
            convertView = View.inflate(context, R.layout.trading_candy_buy_item,null);
        }

        TextView name = ViewHolder.get(convertView,R.id.trading_candy_buy_item_name);
        // Shows the nickname unless it is null or the literal "null", and falls back to the id.
        if(list.get(position).getNikename()!=null&&!list.get(position).getNikename().equals("null")){
            name.setText(list.get(position).getNikename()+"");
        }else {
            name.setText(list.get(position).getId()+"");
        }
        TextView unitPrice = ViewHolder.get(convertView,R.id.trading_candy_buy_item_unit_price);
        TextView number = ViewHolder.get(convertView,R.id.trading_candy_buy_item_number);
        TextView value = ViewHolder.get(convertView,R.id.trading_candy_buy_item_value);
        TextView time = ViewHolder.get(convertView,R.id.trading_candy_buy_item_time);
        // On ParseException only the stack trace is printed, and the reused row keeps its old time
        // text.
        try {
            time.setText(DateUtil.longToString(list.get(position).getAddtime(),"yyyy-MM-dd HH:mm"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Hides the whole unit-price container.
        ViewHolder.get(convertView,R.id.trading_candy_buy_item_unit_price_lay).setVisibility(View.GONE);
        ViewHolder.get(convertView,R.id.trading_candy_buy_item_time_lay);

        value.setVisibility(View.GONE);
        TextView time_tv = ViewHolder.get(convertView,R.id.trading_candy_buy_item_time_tv);
        // The cast requires time_tv's parent to be a LinearLayout, otherwise it throws
        // ClassCastException. Its margins are then set to zero.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) time_tv.getLayoutParams();
        params.setMargins(0,0,0,0);
        time_tv.setLayoutParams(params);
        TextView cancle = ViewHolder.get(convertView,R.id.trading_candy_buy_item_cancle);

        // Status map: 1 awaiting payment, 2 paid, 3 candy paid, 4 cancelled, 5 completed. Any
        // other status sets no text, so a reused row shows its previous label.
        if(1==list.get(position).getStatus()){
            cancle.setText("待付款");
        }else if(2==list.get(position).getStatus()){
            cancle.setText("已付款");
        }else if(3==list.get(position).getStatus()){
            cancle.setText("已付糖果");
        }else if(4==list.get(position).getStatus()){
            cancle.setText("已取消");
        }else if(5==list.get(position).getStatus()){
            cancle.setText("已完成");
        }

        return convertView;
    }
}
