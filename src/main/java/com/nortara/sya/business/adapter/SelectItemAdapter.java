/*
 * Shows SelectItemEntity names as rows of a RecyclerView and reports taps through a
 * RecycerViewItemOnclicker. Each holder inflates select_item_layout and keeps only the label view.
 * onBindViewHolder writes getItemName into that label and, when a click handler exists, attaches a
 * listener carrying the bound position.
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
import com.nortara.sya.business.entity.SelectItemEntity;
import com.nortara.sya.business.viewinterface.RecycerViewItemOnclicker;

import java.util.ArrayList;

public class SelectItemAdapter extends RecyclerView.Adapter<SelectItemAdapter.SelectItemViewHolder> {
    /**
     * The caller's list, kept by reference. getItemCount treats null as empty.
     */
    private ArrayList<SelectItemEntity> data;
    private Context mContext;
    private RecycerViewItemOnclicker itemOnclicker;
    public SelectItemAdapter(Context mContext,ArrayList<SelectItemEntity> data,RecycerViewItemOnclicker itemOnclicker) {
        this.data=data;
        this.mContext=mContext;
        this.itemOnclicker=itemOnclicker;
    }

    @NonNull
    @Override
    public SelectItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new SelectItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.select_item_layout,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull SelectItemViewHolder selectItemViewHolder, final int position) {
        if (selectItemViewHolder==null){
            return;
        }
        selectItemViewHolder.selectItemTv.setText(data.get(position).getItemName());
        // itemOnclicker is set only in the constructor, so either every row gets a listener or
        // none does. The captured position is the one at bind time.
        if (itemOnclicker!=null){
            selectItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemOnclicker.onRvItemOnclicker(v,position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Null data gives zero rows instead of throwing.
        if (data!=null){
            return data.size();
        }
        return 0;
    }

    class SelectItemViewHolder extends RecyclerView.ViewHolder{
        private TextView selectItemTv;//标签文本
        public SelectItemViewHolder(View view) {
            super(view);
            selectItemTv=(TextView) view.findViewById(R.id.selectItemTv);
        }
    }
}
