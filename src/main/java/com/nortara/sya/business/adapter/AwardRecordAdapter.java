/*
 * Supplies ListView rows for prize-receipt records, reusing convertView when the list offers one.
 * Each record's spoil type string decides which lines appear: an address plus contact line, a coin
 * amount, a nickname with mobile, or an empty line. The take date is shown for every record. A
 * null list gives zero rows and a null item.
 */
package com.nortara.sya.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.business.entity.ReceivePrizeRecord;
import com.nortara.sya.utils.StringTools;
import com.nortara.sya.utils.ViewHolder;

import java.util.List;

public class AwardRecordAdapter extends BaseAdapter {
    Context context;
    List<ReceivePrizeRecord> list;

    public AwardRecordAdapter(Context context, List<ReceivePrizeRecord> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty rather than failing.
        if (null == list) {
            return 0;
        } else {
            return list.size();
        }
    }

    @Override
    public Object getItem(int position) {
            if (null == list) {
                return null;
            } else {
                return list.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A layout is inflated only when no recycled row is supplied. Otherwise the old row's
        // children are overwritten below.
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.award_record_item, null);
        }

        ReceivePrizeRecord recordEntity = list.get(position);
        TextView adderess_Tv = ((TextView) ViewHolder.get(convertView, R.id.award_record_item_address));
        TextView name_number_Tv = ((TextView) ViewHolder.get(convertView, R.id.award_record_item_name_number));

        // Type "1" makes the address visible again, since a recycled row may have hidden it. It
        // then joins name, a full-width colon and mobile: name "A" with mobile "123" gives
        // "A：123", while an empty name gives just "123" with no colon. The spoil type must not be
        // null, or equals() throws.
        if(recordEntity.getSpoilType().equals("1")){//实物
            adderess_Tv.setVisibility(View.VISIBLE);
            adderess_Tv.setText(recordEntity.getAddress());
            String s = "";
            //联系人
            if(!StringTools.isEmpty(recordEntity.getRealName())){
                s=recordEntity.getRealName();
            }
            //联系电话
            if(!StringTools.isEmpty(s)){
                s+="：";
            }
            if(!StringTools.isEmpty(recordEntity.getMobile())){
                s+=recordEntity.getMobile();
            }
            name_number_Tv.setText(s);
        }else if(recordEntity.getSpoilType().equals("2")){//糖果红包
            adderess_Tv.setVisibility(View.GONE);
            name_number_Tv.setText("糖果："+recordEntity.getCoin());
        }else if(recordEntity.getSpoilType().equals("3")){
            adderess_Tv.setVisibility(View.GONE);
            name_number_Tv.setText(recordEntity.getNikeName()+"："+recordEntity.getMobile());
        }else if(recordEntity.getSpoilType().equals("4")){
            adderess_Tv.setVisibility(View.GONE);
            name_number_Tv.setText("");
        }

        ((TextView) ViewHolder.get(convertView, R.id.award_record_item_time)).setText(recordEntity.getTakeDate());

        return convertView;
    }
}
