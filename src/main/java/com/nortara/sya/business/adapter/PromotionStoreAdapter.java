/*
 * Binds PromotionStoreEntity items into a RecyclerView of store cards with a rounded logo, the
 * store name, the audit date and the address. Each text line is built with a fixed label prefix
 * through String.format. A tap on any card goes to the RecycerViewItemOnclicker given to the
 * constructor, along with the position it was bound at. The data list is kept by reference, so the
 * caller and this adapter share the same entries.
 */
package com.nortara.sya.business.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.nortara.sya.R;
import com.nortara.sya.business.entity.PromotionStoreEntity;
import com.nortara.sya.business.viewinterface.RecycerViewItemOnclicker;
import com.nortara.sya.image.GlideRoundTransform;
import com.nortara.sya.utils.DateUtil;

import java.text.ParseException;
import java.util.ArrayList;

public class PromotionStoreAdapter extends RecyclerView.Adapter<PromotionStoreAdapter.PromotionStoreHolder> {
    private ArrayList<PromotionStoreEntity> data;
    private Context mContext;
    private RecycerViewItemOnclicker itemOnclicker;
    /**
     * Keeps the caller's list itself rather than a copy. getItemCount reads its size directly, so
     * it must be non-null before the RecyclerView asks for a count.
     */
    public PromotionStoreAdapter(Context mContext,ArrayList<PromotionStoreEntity> data,RecycerViewItemOnclicker itemOnclicker) {
        this.data=data;
        this.mContext=mContext;
        this.itemOnclicker=itemOnclicker;
    }


    @NonNull
    @Override
    public PromotionStoreHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new PromotionStoreHolder(LayoutInflater.from(mContext).inflate(R.layout.promotion_item_layout,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull PromotionStoreHolder promotionStoreHolder, final int i) {
        if (promotionStoreHolder==null){
            return;
        }
        // Set on every bind because holders are recycled. The listener captures the position i of
        // this bind and does nothing when no click handler was given.
        promotionStoreHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (itemOnclicker!=null){
                    itemOnclicker.onRvItemOnclicker(v,i);
                }
            }
        });
        // Glide shows default_image while loading and on failure, and caches the source image on
        // disk. It then center-crops the image and rounds its corners with the radius 10 passed to
        // GlideRoundTransform.
        Glide.with(mContext).load(data.get(i).getImage()).placeholder(R.mipmap.default_image)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(R.mipmap.default_image)
                .transform(new BitmapTransformation[]{new CenterCrop(mContext),new GlideRoundTransform(mContext,10)})
                .into(promotionStoreHolder.store_logo_iv);
        promotionStoreHolder.store_name_tv.setText(String.format("店铺名称:%s",data.get(i).getShopName()));
        try {

            // Made visible first because a recycled holder may still be hidden from an earlier
            // failed date.
            promotionStoreHolder.audit_time_tv.setVisibility(View.VISIBLE);
            promotionStoreHolder.audit_time_tv.setText(String.format("审核时间:%s", DateUtil.longToString(data.get(i).getAuditTime(), "yyyy/MM/dd")));
        } catch (ParseException e) {
            e.printStackTrace();
            // When the audit time cannot be formatted, the line is hidden instead of showing stale
            // text from a recycled card.
            promotionStoreHolder.audit_time_tv.setVisibility(View.GONE);
        }
        promotionStoreHolder.store_otherinfo_tv.setText(String.format("店铺地址:%s",data.get(i).getShopAddr()));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
    class PromotionStoreHolder extends RecyclerView.ViewHolder{
        private ImageView store_logo_iv;//店铺logo
        private TextView store_name_tv;//店铺名称
        private TextView audit_time_tv;//审核时间
        private TextView store_otherinfo_tv;//店铺地址
        /**
         * Holds the row view given to the constructor; onBindViewHolder attaches the click
         * listener to it.
         */
        private View itemView;
        public PromotionStoreHolder(View view) {
            super(view);
            this.itemView=view;
            store_logo_iv=(ImageView) view.findViewById(R.id.store_logo_iv);
            store_name_tv=(TextView) view.findViewById(R.id.store_name_tv);
            audit_time_tv=(TextView) view.findViewById(R.id.audit_time_tv);
            store_otherinfo_tv=(TextView) view.findViewById(R.id.store_otherinfo_tv);
        }
    }
}
