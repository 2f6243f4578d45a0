/*
 * Shows a list of matches in a RecyclerView, one row per MatchEntity, with logo, name, participant
 * count, challenge period, draw time and type name. onBindViewHolder fills each row from the
 * entity at that position. It attaches a click listener that passes the row view and that position
 * to the RecycerViewItemOnclicker from the constructor. A null data list yields an empty list.
 */
package com.nortara.sya.business.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.business.MyView.CustomRoundAngleImageView;
import com.nortara.sya.business.entity.MatchEntity;
import com.nortara.sya.business.viewinterface.RecycerViewItemOnclicker;
import com.nortara.sya.image.GlideImgManager;

import java.util.ArrayList;

/**
 * 赛事列表界面
 */
public class EventAdapter extends RecyclerView.Adapter<EventAdapter.EventViewHolder> {


    /**
     * 上下文引用
     */
    private Context mContext;


    /**
     * 数据源
     */
    private ArrayList<MatchEntity> data;


    /**
     * 点击事件
     */
    private RecycerViewItemOnclicker itemOnclicker;

    public EventAdapter(Context mContext, ArrayList<MatchEntity> data, RecycerViewItemOnclicker itemOnclicker) {
        this.data = data;
        this.mContext = mContext;
        this.itemOnclicker = itemOnclicker;
    }

    @NonNull
    @Override
    public EventViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View currentView = LayoutInflater.from(mContext).inflate(R.layout.match_list_item, viewGroup, false);
        EventViewHolder eventViewHolder = new EventViewHolder(currentView);
        return eventViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull EventViewHolder eventViewHolder, final int position) {
        // The holder parameter is annotated @NonNull, so this check does not change any normal
        // bind.
        if (eventViewHolder == null) return;
        //赛事图片
        GlideImgManager.loadImage(mContext, data.get(position).getPhoto(), "centerCrop", eventViewHolder.match_logo);
        //赛事名
        eventViewHolder.match_name_title.setText(data.get(position).getName());
        //挑战人数
        eventViewHolder.match_number.setText(String.format("%s人", data.get(position).getUserNum()));
        //挑战日期
        eventViewHolder.challenge_time.setText(String.format("%s-%s", data.get(position).getBegindate(), data.get(position).getEnddate()));
        //抽奖时期
        eventViewHolder.lucky_draw_time.setText(String.format("抽奖时间:%s", data.get(position).getOpentime()));
        //赛事类型
        eventViewHolder.match_title.setText(data.get(position).getTypename());
        // 点击事件
        eventViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, taps are ignored.
                if (itemOnclicker != null) {
                    itemOnclicker.onRvItemOnclicker(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so onBindViewHolder is never asked to read from it.
        return data == null ? 0 : data.size();
    }


    /**
     * The static holder looks up its six views once, so binding only sets their content.
     */
    static class EventViewHolder extends RecyclerView.ViewHolder {
        private TextView match_name_title, match_number, challenge_time, match_title, lucky_draw_time;
        //挑战商家logo图片
        private CustomRoundAngleImageView match_logo;


        public EventViewHolder(View view) {
            super(view);
            match_logo = view.findViewById(R.id.match_logo);
            match_name_title = view.findViewById(R.id.match_name_title);
            match_number = view.findViewById(R.id.match_number);
            challenge_time = view.findViewById(R.id.challenge_time);
            match_title = view.findViewById(R.id.match_title);
            lucky_draw_time = view.findViewById(R.id.lucky_draw_time);
        }
    }
}
