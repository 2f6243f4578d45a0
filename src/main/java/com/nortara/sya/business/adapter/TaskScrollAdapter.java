/*
 * Adapts a list of TaskScrollEntity into cards for a RecyclerView, each card as wide as the screen
 * width divided by 1.4. onCreateViewHolder inflates a card and fixes its size and margins.
 * onBindViewHolder fills six text fields from the entity at that position and switches text
 * colours and backgrounds on the entity's selected flag. The exchange button passes taps, with the
 * bound position, to the click interface given to the constructor. The list is kept by reference,
 * so edits made by the caller appear only once the adapter is notified.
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
import com.nortara.sya.business.entity.TaskScrollEntity;
import com.nortara.sya.business.viewinterface.RecycerViewItemOnclicker;
import com.nortara.sya.utils.DisplayUtils;

import java.util.ArrayList;

public class TaskScrollAdapter extends RecyclerView.Adapter<TaskScrollAdapter.TaskScrollViewHolder>{
    private Context mContext;
    /**
     * Shared with the caller, and may be null, which getItemCount treats as an empty list.
     */
    private ArrayList<TaskScrollEntity> data;
    /**
     * May be null, in which case taps on the exchange button do nothing.
     */
    private RecycerViewItemOnclicker itemOnclicker;//点击事件接口

    public TaskScrollAdapter(Context context,ArrayList<TaskScrollEntity> data,RecycerViewItemOnclicker recycerViewItemOnclicker){
        this.data = data;
        this.mContext = context;
        itemOnclicker = recycerViewItemOnclicker;
    }

    @NonNull
    @Override
    public TaskScrollViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View mView = LayoutInflater.from(this.mContext).inflate(R.layout.task_scroll_item,viewGroup,false);
        // Width is the device width in pixels divided by 1.4 and truncated, so 1080 px gives 771
        // px. The "-0" subtracts nothing, and the height follows the parent.
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams((int) ((DisplayUtils.getDevWidthPixels(this.mContext)-0)/1.4f),ViewGroup.LayoutParams.MATCH_PARENT);
        // Margins are converted from dp: 5 on the right to space cards apart and 15 at the bottom,
        // with none on the left or top.
        mLayoutParams.setMargins(0,0,DisplayUtils.dip2px(this.mContext,5),DisplayUtils.dip2px(this.mContext,15));
        mView.setLayoutParams(mLayoutParams);
        return new TaskScrollViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull final TaskScrollViewHolder taskScrollViewHolder,final int position) {
        if(taskScrollViewHolder == null) return;
        // String.format with "%s" turns each value into text, and a null value shows as "null".
        taskScrollViewHolder.task_title_tv.setText(String.format("%s",data.get(position).getName()));
        taskScrollViewHolder.period_tv.setText(String.format("%s",data.get(position).getDays()));
        taskScrollViewHolder.total_candy_tv.setText(String.format("%s",data.get(position).getCoinget()));
        taskScrollViewHolder.task_steps_tv.setText(String.format("%s",data.get(position).getSteps()));
        taskScrollViewHolder.activte_tv.setText(String.format("%s",data.get(position).getActivity()));
        taskScrollViewHolder.task_exchange_tv.setText(String.format("%s",data.get(position).getCoinprice()));
        // Both branches set every styled view, dark text on yellow when selected and grey
        // otherwise, so a recycled card never keeps the previous item's look.
        if(data.get(position).isSelected()){
            taskScrollViewHolder.title_tv.setBackgroundResource(R.drawable.r25_semi_tr_yellow);
            taskScrollViewHolder.task_title_tv.setTextColor(ContextCompat.getColor(this.mContext,R.color.black333333));
            taskScrollViewHolder.period_tv.setTextColor(ContextCompat.getColor(this.mContext,R.color.black333333));
            taskScrollViewHolder.total_candy_tv.setTextColor(ContextCompat.getColor(this.mContext,R.color.black333333));
            taskScrollViewHolder.task_steps_tv.setTextColor(ContextCompat.getColor(this.mContext,R.color.black333333));
            taskScrollViewHolder.activte_tv.setTextColor(ContextCompat.getColor(this.mContext,R.color.black333333));
            taskScrollViewHolder.task_exchange_tv.setTextColor(ContextCompat.getColor(this.mContext,R.color.black333333));
            taskScrollViewHolder.exchange_tv.setBackgroundResource(R.drawable.r25_tr_yellow);
        }else{
            taskScrollViewHolder.title_tv.setBackgroundResource(R.drawable.r25_semi_tr_gray);
            taskScrollViewHolder.task_title_tv.setTextColor(ContextCompat.getColor(this.mContext,R.color.black999999));
            taskScrollViewHolder.period_tv.setTextColor(ContextCompat.getColor(this.mContext,R.color.black999999));
            taskScrollViewHolder.total_candy_tv.setTextColor(ContextCompat.getColor(this.mContext,R.color.black999999));
            taskScrollViewHolder.task_steps_tv.setTextColor(ContextCompat.getColor(this.mContext,R.color.black999999));
            taskScrollViewHolder.task_exchange_tv.setTextColor(ContextCompat.getColor(this.mContext,R.color.black999999));
            taskScrollViewHolder.activte_tv.setTextColor(ContextCompat.getColor(this.mContext,R.color.black999999));
            taskScrollViewHolder.exchange_tv.setBackgroundResource(R.drawable.r25_tr_gray);
        }
        // The exchange button shows only when coinprice is above zero, so a price of 0 removes it
        // from the layout.
        taskScrollViewHolder.exchange_tv.setVisibility(data.get(position).getCoinprice()>0?View.VISIBLE:View.GONE);
        // Each bind installs a new listener, which replaces the one left on a recycled view.
        taskScrollViewHolder.exchange_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured when this card was bound, not one looked up at tap
                // time.
                if(itemOnclicker!=null) itemOnclicker.onRvItemOnclicker(view,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        if(data==null) return 0;
        return data.size();
    }

    /**
     * Looks up the eight text views once per inflated card, so binding needs no further
     * findViewById calls.
     */
    static class TaskScrollViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView title_tv, task_title_tv, period_tv, task_steps_tv,total_candy_tv,task_exchange_tv, activte_tv,exchange_tv;
        public TaskScrollViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            title_tv = itemView.findViewById(R.id.title_tv);
            task_title_tv = itemView.findViewById(R.id.task_title_tv);
            period_tv = itemView.findViewById(R.id.period_tv);
            task_exchange_tv = itemView.findViewById(R.id.task_exchange_tv);
            total_candy_tv = itemView.findViewById(R.id.total_candy_tv);
            task_steps_tv = itemView.findViewById(R.id.task_steps_tv);
            activte_tv = itemView.findViewById(R.id.activte_tv);
            exchange_tv = itemView.findViewById(R.id.exchange_tv);
        }
    }
}
