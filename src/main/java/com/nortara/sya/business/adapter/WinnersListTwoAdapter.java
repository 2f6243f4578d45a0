/*
 * Each getView call rebinds all three views of the cell from the entity at that position, so a
 * recycled cell shows nothing of the winner it held before. Child views come through
 * ViewHolder.get on the cell, the nickname passes through StringTools.nullStrToEmpty, and the
 * phone text goes through hidePhone.
 */
package com.nortara.sya.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nortara.sya.R;
import com.nortara.sya.business.entity.PrizeNameEntity;
import com.nortara.sya.image.GlideImgManager;
import com.nortara.sya.utils.StringTools;
import com.nortara.sya.utils.ViewHolder;

import java.util.List;

/**
 * 中奖名单中某一奖项下的中奖用户（网格）：头像、昵称、手机号（中间四位隐藏）。
 */
public class WinnersListTwoAdapter extends BaseAdapter {
    List<PrizeNameEntity> list;
    Context context;

    public WinnersListTwoAdapter(Context context, List<PrizeNameEntity> list) {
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
        // Every cell reports id 0, so ids cannot tell cells apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.winners_list_two_item, null);
        }
        // Unlike getCount, this has no null check: a null list gives a count of 0, so getView is
        // never reached for it.
        PrizeNameEntity entity = list.get(position);
        RoundedImageView logo = ViewHolder.get(convertView, R.id.winners_two_item_logo);   //头像
        GlideImgManager.loadPersonImage(context, entity.getLogo(), "centerCrop", logo);
        TextView name = ViewHolder.get(convertView, R.id.winners_two_item_name);           //昵称
        name.setText(StringTools.nullStrToEmpty(entity.getNikeName()));
        TextView phone = ViewHolder.get(convertView, R.id.winners_two_item_phone);         //电话
        // The masked number comes from getInviter, not from a field named for the phone.
        phone.setText(hidePhone(entity.getInviter()));
        return convertView;
    }

    /**
     * Hides the middle four digits of an 11-digit number, e.g. 13812345678 shows as 138****5678.
     * Anything else is shown as it is, and null as "".
     */
    private String hidePhone(String phone) {
        if (phone == null) {
            return "";
        }
        // Only the length is tested, not that every character is a digit: "abcdefghijk" becomes
        // "abc" + "****" + "hijk".
        if (phone.length() == 11) {
            return phone.substring(0, 3) + "****" + phone.substring(7);
        }
        return phone;
    }
}
