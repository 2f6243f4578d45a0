/*
 * Shows a list of attribute entities in a RecyclerView, one row per entity. onCreateViewHolder
 * inflates detail_layout and gives each row full width with a small bottom gap. onBindViewHolder
 * writes the attribute name into the row's content text view. getItemCount treats a null list as
 * empty, so nothing is bound in that case. The click callback passed to the constructor is only
 * stored here.
 */
package com.nortara.sya.business.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.business.entity.AttributeEntity;
import com.nortara.sya.business.viewinterface.RecycerViewItemOnclicker;
import com.nortara.sya.utils.DisplayUtils;
import com.nortara.sya.utils.StringTools;

import java.util.ArrayList;

public class AttrAdapter extends RecyclerView.Adapter<AttrAdapter.AttrViewHolder> {
    private ArrayList<AttributeEntity> data;
    private Context mContext;
    private RecycerViewItemOnclicker itemOnclicker;

    public AttrAdapter(Context mContext, ArrayList<AttributeEntity> data,RecycerViewItemOnclicker itemOnclicker) {
        this.data = data;
        this.mContext = mContext;
        this.itemOnclicker=itemOnclicker;
    }

    @NonNull
    @Override
    public AttrViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        AttrViewHolder holder = null;
        View view = LayoutInflater.from(mContext).inflate(R.layout.detail_layout, parent, false);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 5 dp bottom margin is converted to pixels for the screen density. These LinearLayout
        // params replace the params that inflate() built from the parent.
        params.setMargins(0,0,0, DisplayUtils.dip2px(mContext,5));
        view.setLayoutParams(params);
        holder = new AttrViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull AttrViewHolder holder, int position) {

        if (holder == null) {
            return;
        }

        // An empty name leaves the text view unchanged, so a recycled holder keeps whatever text
        // it was last given.
        if(StringTools.isNotEmpty(data.get(position).getAttributeName()))
        holder.detail_content_tv.setText(data.get(position).getAttributeName());

    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is never asked for a position.
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    /**
     * Caches the row's title and content text views, found once per inflated row. Only the content
     * view is written by this adapter.
     */
    static class AttrViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView detail_title_tv;
        private TextView detail_content_tv;

        public AttrViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            detail_title_tv= itemView.findViewById(R.id.detail_title_tv);
            detail_content_tv= itemView.findViewById(R.id.detail_content_tv);
        }
    }
}
