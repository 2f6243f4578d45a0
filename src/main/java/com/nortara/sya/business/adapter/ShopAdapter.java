/*
 * Binds ShopEntity items into a RecyclerView of shop cards. Each card has a logo, name, sales
 * count, distance in km and a nested four-column grid of the shop's goods. For each bound shop it
 * builds a new ShopListGoodsAdapter over getSpuLists. Taps on a goods item and on the go-to-shop
 * text both reach the outer RecycerViewItemOnclicker with the shop's position. The shop list is
 * held by reference and treated as empty when null.
 */
package com.nortara.sya.business.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nortara.sya.R;
import com.nortara.sya.business.entity.ShopEntity;
import com.nortara.sya.business.viewinterface.RecycerViewItemOnclicker;

import java.util.ArrayList;

public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.ShopViewHolder> {
    private Context mCtx;
    private ArrayList<ShopEntity> data;
    private RecycerViewItemOnclicker itemOnclicker;

    public ShopAdapter(Context mCtx, ArrayList<ShopEntity> data, RecycerViewItemOnclicker itemOnclicker) {
        this.mCtx = mCtx;
        this.data = data;
        this.itemOnclicker = itemOnclicker;
    }

    @Override
    public int getItemCount() {
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    @NonNull
    @Override
    public ShopViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(mCtx).inflate(R.layout.shop_item01,viewGroup,false);
        return new ShopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShopViewHolder shopViewHolder, final int position) {
        // Mirrors the null check in getItemCount.
        if (data == null) {
            return;
        }
        // Shows default_image while the logo loads and when loading fails.
        Glide.with(mCtx).load(data.get(position).getImage())
                .placeholder(R.mipmap.default_image)
                .error(R.mipmap.default_image)
                .into(shopViewHolder.shopLogoIv);
        shopViewHolder.shopNameTv.setText(data.get(position).getShopName());
        shopViewHolder.shopSalesTv.setText(String.format("销量:%s",data.get(position).getSalesVolume()));
        // Distance is divided by 1000 and printed with two decimals, so 1534 becomes 1.53 in the
        // km text.
        shopViewHolder.shopDistanceTv.setText(String.format("距离:%.2fkm",data.get(position).getDistance()/1000d));
        // A new inner adapter is made on each bind. Its callback ignores goodsPosition and reports
        // the outer shop position, so the handler cannot tell from the index which goods item was
        // tapped.
        ShopListGoodsAdapter shopListGoodsAdapter=new ShopListGoodsAdapter(mCtx,data.get(position).getSpuLists(), new RecycerViewItemOnclicker() {
            @Override
            public void onRvItemOnclicker(View v, int goodsPosition) {
                if (itemOnclicker!=null){
                    itemOnclicker.onRvItemOnclicker(v,position);
                }
            }
        });
        // A fresh GridLayoutManager with 4 vertical columns is also set on each bind, replacing
        // the one from a recycled holder.
        shopViewHolder.shopGoodsRv.setLayoutManager(new GridLayoutManager(mCtx,4,RecyclerView.VERTICAL,false));
        shopViewHolder.shopGoodsRv.setAdapter(shopListGoodsAdapter);
        // Replaced on every bind, so a recycled holder reports the position of the shop it now
        // shows. The handler can tell this tap from a goods tap only by the view v it receives.
        shopViewHolder.goShopTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemOnclicker!=null){
                    itemOnclicker.onRvItemOnclicker(v,position);
                }
            }
        });
    }
    public static class ShopViewHolder extends RecyclerView.ViewHolder{
        private ImageView shopLogoIv;//店铺头像
        private TextView shopNameTv;//店铺名称
        private TextView shopSalesTv;//销量
        private TextView shopDistanceTv;//距离
        private TextView goShopTv;//到店消费
        private RecyclerView shopGoodsRv;//店铺商品
        public ShopViewHolder(View view){
            super(view);
            shopLogoIv=(ImageView) view.findViewById(R.id.shopLogoIv);
            shopNameTv=(TextView) view.findViewById(R.id.shopNameTv);
            shopSalesTv=(TextView) view.findViewById(R.id.shopSalesTv);
            shopDistanceTv=(TextView) view.findViewById(R.id.shopDistanceTv);
            goShopTv=(TextView) view.findViewById(R.id.goShopTv);
            shopGoodsRv=(RecyclerView) view.findViewById(R.id.shopGoodsRv);
        }
    }
}
