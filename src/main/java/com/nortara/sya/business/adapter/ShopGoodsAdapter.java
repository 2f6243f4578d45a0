/*
 * Binds a list of SpuEntity goods into RecyclerView rows inflated from shop_details_item, each
 * showing an image, name, price and candy amounts. The list and the click callback are the ones
 * given to the constructor, and the list is held by reference, so changes to it show once the
 * owner refreshes the adapter. Row taps and taps on the add icon both reach the same
 * onRvItemOnclicker call with the tapped view and position, so the receiver tells them apart by
 * the view.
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
import com.nortara.sya.R;
import com.nortara.sya.business.entity.SpuEntity;
import com.nortara.sya.business.viewinterface.RecycerViewItemOnclicker;
import com.nortara.sya.utils.StringTools;

import java.util.ArrayList;

public class ShopGoodsAdapter extends RecyclerView.Adapter<ShopGoodsAdapter.GoodsViewHolder> {

    /**
     * Kept by reference, not copied; a null list makes getItemCount return 0, so no row is ever
     * bound from it.
     */
    private ArrayList<SpuEntity> data;
    private Context mContext;
    private RecycerViewItemOnclicker itemOnclicker;

    public  ShopGoodsAdapter(Context context,ArrayList<SpuEntity> data,RecycerViewItemOnclicker itemOnclicker) {
        this.data = data;
        mContext = context;
        this.itemOnclicker = itemOnclicker;
    }

    @NonNull
    @Override
    public GoodsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row itself, while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.shop_details_item, parent, false);
        GoodsViewHolder viewHolder = new GoodsViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final GoodsViewHolder holder,final int position) {
        if (holder == null){
            return;
        }
        // Glide shows default_image while loading and on failure, caches the source image on disk,
        // and center-crops it to fill the view.
        Glide.with(mContext).load(data.get(position).getImage())
        .error(R.mipmap.default_image)
        .placeholder(R.mipmap.default_image)
        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
        .centerCrop().into(holder.goods_logo_iv);
        // The name is set only when it is non-empty; an empty name leaves whatever text the view
        // already had.
        if (StringTools.isNotEmpty(data.get(position).getName())){
            holder.good_name_tv.setText(data.get(position).getName());
        }

        if (StringTools.isNotEmpty()){
            holder.good_name_tv.setText(data.get(position).getName());

        }
        // Both branches set visibility because holders are reused, so a row with giveCoin 0 bound
        // into a holder that showed the icon hides it again.
        if (data.get(position).getGiveCoin() > 0){
            holder.goods_candy_iv.setVisibility(View.VISIBLE);
        }else{
            holder.goods_candy_iv.setVisibility(View.GONE);
        }
        // Two decimals, e.g. a price of 12.5 shows as "12.50".
        holder.goods_price_tv.setText(String.format("%.2f",data.get(position).getPrice()));

        // The position bound here is passed to the callback with the tapped view; a null callback
        // ignores the tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemOnclicker != null)
                    itemOnclicker.onRvItemOnclicker(v,position);
            }
        });

        holder.goods_add_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemOnclicker != null)
                    itemOnclicker.onRvItemOnclicker(v,position);
            }
        });


        // A coin of 3 shows the separator label and "+3.00"; zero or below hides both and resets
        // the text to "+0.00".
        if (data.get(position).getCoin()>0){
            holder.candy_sip_tv.setVisibility(View.VISIBLE);
            holder.goods_candy_tv.setText(String.format("+%.2f",data.get(position).getCoin()));
            holder.goods_candy_tv.setVisibility(View.VISIBLE);
        }else {
            holder.candy_sip_tv.setVisibility(View.GONE);
            holder.goods_candy_tv.setText(String.format("+%.2f",0.00));
            holder.goods_candy_tv.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        if (data == null)
            return 0;
        return data.size();
    }

    /**
     * Looks up the row's child views once at creation so each bind can reuse them.
     */
    static class GoodsViewHolder extends RecyclerView.ViewHolder{

        private View itemView;
        private ImageView goods_logo_iv;
        private ImageView goods_add_iv;
        private TextView good_name_tv;
        private TextView goods_price_tv;
        private TextView goods_candy_tv;
        private TextView candy_sip_tv;
        private ImageView goods_candy_iv;
        public GoodsViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            goods_logo_iv = itemView.findViewById(R.id.goods_logo_iv);
            goods_add_iv = itemView.findViewById(R.id.goods_add_iv);
            good_name_tv = itemView.findViewById(R.id.good_name_tv);
            goods_price_tv = itemView.findViewById(R.id.goods_price_tv);
            goods_candy_iv = itemView.findViewById(R.id.goods_candy_iv);
            goods_candy_tv = itemView.findViewById(R.id.goods_candy_tv);
            candy_sip_tv = itemView.findViewById(R.id.candy_sip_tv);
        }
    }
}
