/*
 * Shows SkuEntity specs as selectable chips from detail_layout, each showing only its content text
 * with the title hidden. A selected spec gets a red background and red text, any other a grey
 * background and black text. A tap calls onRvItemOnclicker with the view and position; the adapter
 * never changes isIsseleced itself, so the highlight only moves once the receiver updates the
 * entities and refreshes the list.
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
import com.nortara.sya.business.entity.SkuEntity;
import com.nortara.sya.business.viewinterface.RecycerViewItemOnclicker;
import com.nortara.sya.utils.StringTools;

import java.util.ArrayList;

public class SpecAdapter extends RecyclerView.Adapter<SpecAdapter.SpecViewHolder> {

    private ArrayList<SkuEntity> data;
    private Context mContext;
    private RecycerViewItemOnclicker itemOnclicker;
    public SpecAdapter(Context context, ArrayList<SkuEntity> data,RecycerViewItemOnclicker itemOnclicker) {
        this.data = data;
        mContext =context;
        this.itemOnclicker = itemOnclicker;
    }

    @NonNull
    @Override
    public SpecViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.detail_layout, parent, false);
         // WRAP_CONTENT in both directions makes each chip as wide as its spec name, replacing the
         // params inflate took from the parent.
         LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        SpecViewHolder viewHolder = new SpecViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final SpecViewHolder holder, final int position) {
        if (holder == null)
            return;
        data.get(position).getInventoryQty();
        // A null callback ignores the tap; otherwise it gets the view and the position bound here.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemOnclicker != null)
                 itemOnclicker.onRvItemOnclicker(v,position);
            }
        });

        // Both branches set background and text colour because holders are reused, so a formerly
        // selected chip turns grey again.
        if (data.get(position).isIsseleced()){
            holder.itemView.setBackgroundResource(R.drawable.textview_bg_match_red_share);
            holder.detail_content_tv.setTextColor(ContextCompat.getColor(mContext,R.color.red));
        }else {
            holder.itemView.setBackgroundResource(R.drawable.textview_bg_match_hui_share9);
            holder.detail_content_tv.setTextColor(ContextCompat.getColor(mContext,R.color.black));
        }

        // Only a non-empty spec name is written; an empty one leaves the view's current text.
        if (StringTools.isNotEmpty(data.get(position).getSpecName()))
          holder.detail_content_tv.setText(data.get(position).getSpecName());

        // The title is hidden on every bind, so only the content text shows.
        holder.detail_title_tv.setVisibility(View.GONE);


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (data == null)
            return 0;
        return  data.size();
    }

    static class SpecViewHolder extends RecyclerView.ViewHolder{
        private View itemView;
        private TextView detail_title_tv;
        private TextView detail_content_tv;
        public SpecViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            detail_title_tv = itemView.findViewById(R.id.detail_title_tv);
            detail_content_tv = itemView.findViewById(R.id.detail_content_tv);
        }
    }
}
