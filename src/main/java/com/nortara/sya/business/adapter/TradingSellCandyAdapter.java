/*
 * ListView adapter for sell orders built from TradingCandyBuyEntity, using the same
 * trading_candy_buy_item row as the buy-order list. getView fills in the name, unit price,
 * quantity, 30-day trade count and time. The cancel text forwards taps to this class's own
 * CancleCandyBuy callback, installed through setCancleCandyBuyImp.
 */
package com.nortara.sya.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.business.entity.TradingCandyBuyEntity;
import com.nortara.sya.utils.DateUtil;
import com.nortara.sya.utils.ViewHolder;

import java.text.ParseException;
import java.util.List;

public class TradingSellCandyAdapter extends BaseAdapter {
    Context context;
    List<TradingCandyBuyEntity>list;

    public TradingSellCandyAdapter(Context context, List<TradingCandyBuyEntity>list) {
        this.context = context;
        this.list = list;
    }
    /**
     * Must be set before any cancel tap, because onClick calls it without a null check and would
     * throw NullPointerException.
     */
    private TradingSellCandyAdapter.CancleCandyBuy cancleCandyBuy;
    public interface CancleCandyBuy{
        public void onCancleCandyBuyBaseAdapter(TradingCandyBuyEntity tradingCandyBuyEntity,int position);
    }
    public void setCancleCandyBuyImp(CancleCandyBuy cancleCandyBuyImp){
        this.cancleCandyBuy = cancleCandyBuyImp;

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
        // Every row has id 0, so the adapter offers no stable ids.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Reuses the row the ListView passes back and inflates one only when there is none.
        if (convertView == null){
            convertView = View.inflate(context, R.layout.trading_candy_buy_item,null);
        }

        TextView name = ViewHolder.get(convertView,R.id.trading_candy_buy_item_name);
        // Shows the nickname unless it is null or the literal text "null". For example, nickname
        // null with id 7 shows "7".
        if(list.get(position).getNikename()!=null&&!list.get(position).getNikename().equals("null")){
            name.setText(list.get(position).getNikename()+"");
        }else {
            name.setText(list.get(position).getId()+"");
        }
        TextView unitPrice = ViewHolder.get(convertView,R.id.trading_candy_buy_item_unit_price);
        unitPrice.setText(list.get(position).getUnitprice()+"");
        TextView number = ViewHolder.get(convertView,R.id.trading_candy_buy_item_number);
        number.setText(list.get(position).getCointotal()+"");
        TextView value = ViewHolder.get(convertView,R.id.trading_candy_buy_item_value);
        // Reads as "N deals in the last 30 days", with the count from getVolumes.
        value.setText("最近30日成交"+list.get(position).getVolumes()+"笔");
        TextView time = ViewHolder.get(convertView,R.id.trading_candy_buy_item_time);
        // Formatted as yyyy-MM-dd HH:mm. On ParseException the trace is printed and the reused row
        // keeps its old time text.
        try {
            time.setText(DateUtil.longToString(list.get(position).getAddtime(),"yyyy-MM-dd HH:mm"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        TextView cancle = ViewHolder.get(convertView,R.id.trading_candy_buy_item_cancle);
        // The listener is replaced on each call, so a tap reports this row's entity and position.
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancleCandyBuy.onCancleCandyBuyBaseAdapter(list.get(position),position);
            }
        });

        return convertView;
    }


}
