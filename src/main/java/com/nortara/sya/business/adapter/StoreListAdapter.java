/*
 * Binds a list of ShopEntity shops into RecyclerView rows built from the storecollect_item layout.
 * onCreateViewHolder inflates a row and wraps it in StoreCollectHolder, which looks up its child
 * views once. onBindViewHolder then fills those views from the shop at the given position and
 * hands row clicks to the callback given to the constructor. getItemCount reports the list size,
 * so the list must be set before the RecyclerView asks for rows.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nortara.sya.R;
import com.nortara.sya.business.entity.ShopEntity;
import com.nortara.sya.business.viewinterface.RecycerViewItemOnclicker;
import com.nortara.sya.utils.DisplayUtils;
import com.nortara.sya.view.MyRatingBar;

import java.util.ArrayList;

public class StoreListAdapter extends RecyclerView.Adapter<StoreListAdapter.StoreCollectHolder> {

    private ArrayList<ShopEntity> data;
    private Context mContext;
    private RecycerViewItemOnclicker itemOnclicker;

    public StoreListAdapter(Context mContext, ArrayList<ShopEntity> data, RecycerViewItemOnclicker itemOnclicker) {
        super();
        this.data = data;
        this.mContext = mContext;
        this.itemOnclicker = itemOnclicker;
    }

    @NonNull
    @Override
    public StoreCollectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params, while RecyclerView does the attaching itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.storecollect_item, parent, false);

        return new StoreCollectHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StoreCollectHolder holder, int position) {
        if (holder == null)
            return;
        // The listener is set on every bind, so a recycled row reports the position it now shows,
        // not the one it held before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemOnclicker.onRvItemOnclicker(view, position);
            }
        });
        // default_image shows while the logo loads and again if loading fails; SOURCE keeps the
        // downloaded original on disk.
        Glide.with(mContext)
                .load(data.get(position).getImage())
                .placeholder(R.mipmap.default_image)        //预览图
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(R.mipmap.default_image) //错误占位图
                .into(holder.store_logo_iv);

        holder.storename_tv.setText(data.get(position).getShopName());
        holder.store_salesVolume_tv.setText(String.format("销量:%s", data.get(position).getSalesVolume()));
        // The distance is divided by 1000 and rounded to two decimals, so 1234 displays as 1.23km.
        holder.store_distance_tv.setText(String.format("距离:%.2fkm", data.get(position).getDistance() / 1000.0));
        // GONE, unlike INVISIBLE, also frees the icon's space when the shop's flag is zero or
        // negative.
        holder.give_candy_iv.setVisibility(data.get(position).getIsGiveCoin() > 0 ? View.VISIBLE : View.GONE);
        // The star level is clamped to 1..5: 7 shows 5 stars, 0 shows 1, and 3 shows 3.
        if (data.get(position).getStarLevel() > 5) {
            holder.storegrade_rab.setStar(5);
        } else if (data.get(position).getStarLevel() < 1) {
            holder.storegrade_rab.setStar(1);
        } else {
            holder.storegrade_rab.setStar(data.get(position).getStarLevel());
        }

        // The logo becomes a square whose side is half of the screen width minus 30dp. With a
        // width of 1080 and 30dp converting to 90, each side is (1080 - 90) / 2 = 495 pixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((DisplayUtils.getDevWidthPixels(mContext) - DisplayUtils.dip2px(mContext, 30)) / 2,
                (DisplayUtils.getDevWidthPixels(mContext) - DisplayUtils.dip2px(mContext, 30)) / 2
        );

        holder.store_logo_iv.setLayoutParams(params);
    }


    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Holds the row's child views so they are found once per inflated row instead of on every
     * bind.
     */
    static class StoreCollectHolder extends RecyclerView.ViewHolder {

        private View itemView;

        private TextView storename_tv;
        private MyRatingBar storegrade_rab;
        private TextView store_salesVolume_tv, store_distance_tv;
        private ImageView give_candy_iv;
        private RoundedImageView store_logo_iv;

        public StoreCollectHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            store_logo_iv = itemView.findViewById(R.id.store_logo_iv);
            storename_tv = itemView.findViewById(R.id.storename_tv);
            storegrade_rab = itemView.findViewById(R.id.storegrade_rab);
            store_salesVolume_tv = itemView.findViewById(R.id.store_salesVolume_tv);
            store_distance_tv = itemView.findViewById(R.id.store_distance_tv);
            give_candy_iv = itemView.findViewById(R.id.give_candy_iv);
        }

    }

}
