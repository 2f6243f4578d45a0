/*
 * Lays out a user's tasks from TaskMyEntity items as RecyclerView cards built from my_task_item.
 * onCreateViewHolder sizes each card to a fixed fraction of the screen width with a bottom gap,
 * and MyTaskViewHolder looks up the card's text views once. onBindViewHolder fills the texts,
 * colors the card as selected or not, and shows an expired or running status and a date range. Row
 * clicks go to the optional callback with the row's position. Changing an item's selected flag
 * shows only when that row is bound again.
 */
package com.nortara.sya.business.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.business.entity.TaskMyEntity;
import com.nortara.sya.business.viewinterface.RecycerViewItemOnclicker;
import com.nortara.sya.utils.DateUtil;
import com.nortara.sya.utils.DisplayUtils;

import java.text.ParseException;
import java.util.ArrayList;

public class TaskMyAdapter extends RecyclerView.Adapter<TaskMyAdapter.MyTaskViewHolder> {

    private ArrayList<TaskMyEntity> data;
    private Context mContext;
    private RecycerViewItemOnclicker itemOnclicker;

    public TaskMyAdapter(Context mContext, ArrayList<TaskMyEntity> data, RecycerViewItemOnclicker itemOnclicker) {
        super();
        this.data = data;
        this.mContext = mContext;
        this.itemOnclicker = itemOnclicker;
    }

    @NonNull
    @Override
    public MyTaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent without attaching it, and its params are then
        // replaced below.
        View view = LayoutInflater.from(mContext).inflate(R.layout.my_task_item, parent, false);

        // The card width is the screen width divided by 1.4 and cut to an int, so a width of 1080
        // gives 771 pixels; the height fills the parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) ((DisplayUtils.getDevWidthPixels(mContext) - 0) / 1.4f),
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        // Only the bottom margin is set, as 15dp converted to pixels, so cards are spaced
        // vertically with no side margins.
        params.setMargins(0, 0, 0, DisplayUtils.dip2px(mContext, 15));

        // Setting params after inflation overrides whatever the layout's root declared.
        view.setLayoutParams(params);

        return new MyTaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyTaskViewHolder holder, int position) {
        if (holder == null)
            return;

        // Each value goes through "%s", which turns numbers into text and a null into the word
        // null.
        holder.task_title_tv.setText(String.format("%s", data.get(position).getName()));
        holder.total_candy_tv.setText(String.format("%s", data.get(position).getCoinget()));
        holder.task_steps_tv.setText(String.format("%s", data.get(position).getSteps()));
        holder.activte_tv.setText(String.format("%s", data.get(position).getActivity()));
        holder.task_exchange_tv.setText(String.format("%s", data.get(position).getCoinprice()));
        holder.sn_tv.setText(String.format("%s", data.get(position).getNo()));

        // Both branches set the title background and all seven text colors, so a recycled card
        // never keeps the previous task's look. Selected cards are yellow with dark text, and all
        // other cards are gray with light text.
        if (data.get(position).isSelected()) {
            holder.title_tv.setBackgroundResource(R.drawable.r25_semi_tr_yellow);
            holder.task_title_tv.setTextColor(ContextCompat.getColor(mContext, R.color.black333333));
            holder.total_candy_tv.setTextColor(ContextCompat.getColor(mContext, R.color.black333333));
            holder.task_steps_tv.setTextColor(ContextCompat.getColor(mContext, R.color.black333333));
            holder.activte_tv.setTextColor(ContextCompat.getColor(mContext, R.color.black333333));
            holder.task_exchange_tv.setTextColor(ContextCompat.getColor(mContext, R.color.black333333));
            holder.sn_tv.setTextColor(ContextCompat.getColor(mContext, R.color.black333333));
            holder.period_tv.setTextColor(ContextCompat.getColor(mContext, R.color.black333333));
        } else {
            holder.title_tv.setBackgroundResource(R.drawable.r25_semi_tr_gray);
            holder.task_title_tv.setTextColor(ContextCompat.getColor(mContext, R.color.black999999));
            holder.total_candy_tv.setTextColor(ContextCompat.getColor(mContext, R.color.black999999));
            holder.task_steps_tv.setTextColor(ContextCompat.getColor(mContext, R.color.black999999));
            holder.activte_tv.setTextColor(ContextCompat.getColor(mContext, R.color.black999999));
            holder.task_exchange_tv.setTextColor(ContextCompat.getColor(mContext, R.color.black999999));
            holder.sn_tv.setTextColor(ContextCompat.getColor(mContext, R.color.black999999));
            holder.period_tv.setTextColor(ContextCompat.getColor(mContext, R.color.black999999));
        }

        // The status text comes from string resources: isexpired for expired tasks, doing for all
        // others.
        holder.status_tv.setText(data.get(position).isExpired() ? mContext.getResources().getString(R.string.isexpired) : mContext.getResources().getString(R.string.doing));
        try {
            // Start and end times are formatted as year/month/day and joined with a hyphen. On a
            // ParseException the stack trace is printed and the period text keeps its old value.
            String begintime = DateUtil.longToString(data.get(position).getBegintime(), "yyyy/MM/dd");
            String endtime = DateUtil.longToString(data.get(position).getEndtime(), "yyyy/MM/dd");
            holder.period_tv.setText(String.format("%s-%s", begintime, endtime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The callback may be null, in which case clicks are ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemOnclicker != null) {
                    itemOnclicker.onRvItemOnclicker(view, position);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no cards.
        if (data == null)
            return 0;
        return data.size();
    }


    /**
     * Caches the card's text views so findViewById runs once per inflated card, not on every bind.
     */
    static class MyTaskViewHolder extends RecyclerView.ViewHolder {

        private View itemView;

        private TextView title_tv, task_title_tv, status_tv, task_exchange_tv, total_candy_tv,
                task_steps_tv, activte_tv, sn_tv, period_tv;

        public MyTaskViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            title_tv = itemView.findViewById(R.id.title_tv);
            task_title_tv = itemView.findViewById(R.id.task_title_tv);
            status_tv = itemView.findViewById(R.id.status_tv);
            task_exchange_tv = itemView.findViewById(R.id.task_exchange_tv);
            total_candy_tv = itemView.findViewById(R.id.total_candy_tv);
            task_steps_tv = itemView.findViewById(R.id.task_steps_tv);
            activte_tv = itemView.findViewById(R.id.activte_tv);
            sn_tv = itemView.findViewById(R.id.sn_tv);
            period_tv = itemView.findViewById(R.id.period_tv);
        }

    }

}
