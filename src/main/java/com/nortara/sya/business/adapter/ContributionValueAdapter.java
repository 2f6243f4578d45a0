/*
 * Lists contribution value records as rows of source title, signed amount and time. Each bind
 * reads the entity at that position: the amount gets a "+" and a green colour, the source goes to
 * the title, and the add time is formatted through DateUtil. A null list gives an empty list.
 */
package com.nortara.sya.business.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.business.entity.ContributionValueEntity;
import com.nortara.sya.business.viewinterface.RecycerViewItemOnclicker;
import com.nortara.sya.utils.DateUtil;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * 奖励积分兑换列表
 */
public class ContributionValueAdapter extends RecyclerView.Adapter<ContributionValueAdapter.ContributionValueViewHolder> {

    //上下文
    private Context mContext;
    //数据来源
    private ArrayList<ContributionValueEntity> data;
    //item事件
    private RecycerViewItemOnclicker itemOnclicker;

    public ContributionValueAdapter(Context mContext, ArrayList<ContributionValueEntity> data, RecycerViewItemOnclicker itemOnclicker) {
        this.data = data;
        this.mContext = mContext;
        this.itemOnclicker = itemOnclicker;
    }

    @NonNull
    @Override
    public ContributionValueViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View currentView = LayoutInflater.from(mContext).inflate(R.layout.com_item01, viewGroup, false);
        ContributionValueViewHolder viewHolder = new ContributionValueViewHolder(currentView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ContributionValueViewHolder cnotributionViewHolder, int position) {
        if (cnotributionViewHolder == null) return;
        //贡献值
        cnotributionViewHolder.detail_tv.setText(String.format("+%s", data.get(position).getContributionvalue()));
        //设置字体颜色
        cnotributionViewHolder.detail_tv.setTextColor(ContextCompat.getColor(mContext, R.color.green05a73a));
        //名称
        cnotributionViewHolder.title_tv.setText(data.get(position).getSource());
        //时间
        try {
            // The pattern gives year-month-day and hour:minute, with no seconds.
            cnotributionViewHolder.time_tv.setText(DateUtil.longToString(data.get(position).getAddtime(), "yyyy-MM-dd HH:mm"));
        } catch (ParseException e) {
            e.printStackTrace();
            // Blanking the text on a ParseException keeps a recycled holder from showing the
            // previous row's time.
            cnotributionViewHolder.time_tv.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Item 布局
     */
    static class ContributionValueViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder so that binding only sets text.
         */
        private TextView title_tv, detail_tv, time_tv;

        public ContributionValueViewHolder(View itemView) {
            super(itemView);
            title_tv = itemView.findViewById(R.id.title_tv);
            detail_tv = itemView.findViewById(R.id.detail_tv);
            time_tv = itemView.findViewById(R.id.time_tv);
        }
    }
}
