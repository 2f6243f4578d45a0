/*
 * Shows one image per Boolean in the list in a RecyclerView: image circle03 for true and circle04
 * for false. The click interface passed to the constructor is stored, but onBindViewHolder
 * attaches no listener to it.
 */
package com.nortara.sya.business.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nortara.sya.R;
import com.nortara.sya.business.viewinterface.RecycerViewItemOnclicker;

import java.util.ArrayList;

public class TaskScrollIndicatorAdapter extends RecyclerView.Adapter<TaskScrollIndicatorAdapter.TaskScrollViewHolder>{
    private Context mContext;
    private ArrayList<Boolean> data;
    private RecycerViewItemOnclicker itemOnclicker;//点击事件接口

    public TaskScrollIndicatorAdapter(Context context, ArrayList<Boolean> data, RecycerViewItemOnclicker recycerViewItemOnclicker){
        this.data = data;
        this.mContext = context;
        itemOnclicker = recycerViewItemOnclicker;
    }

    @NonNull
    @Override
    public TaskScrollViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View mView = LayoutInflater.from(this.mContext).inflate(R.layout.indicator_item,viewGroup,false);
        return new TaskScrollViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull TaskScrollViewHolder taskScrollViewHolder, int position) {
        if(taskScrollViewHolder == null) return;
        // New layout params are built on every bind: wrap-content width, parent height.
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        // These margins and the minimum width below are raw pixels, not dp, so the spacing changes
        // with screen density.
        mLayoutParams.setMargins(5,0,5,0);
        taskScrollViewHolder.itemView.setLayoutParams(mLayoutParams);
        taskScrollViewHolder.itemView.setMinimumWidth(28);
        // Unboxes the element, so a null entry in the list throws NullPointerException.
        taskScrollViewHolder.indicator_iv.setImageResource(data.get(position)?R.mipmap.circle03:R.mipmap.circle04);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        if(data==null) return 0;
        return data.size();
    }

    /**
     * Looks up the indicator ImageView once per inflated view.
     */
    static class TaskScrollViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private ImageView indicator_iv;
        public TaskScrollViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            indicator_iv = itemView.findViewById(R.id.indicator_iv);
        }
    }
}
