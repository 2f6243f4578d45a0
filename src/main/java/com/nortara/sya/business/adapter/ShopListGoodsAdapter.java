/*
 * Lays out a list of SpuEntity goods as square tiles from shop_goods_item, sized so four fit
 * across the screen width less 56dp. Each bind loads a round-cornered image and builds the price
 * text from whichever of price and candy amount is positive. A tile tap calls onRvItemOnclicker
 * with the view and position.
 */
package com.nortara.sya.business.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.nortara.sya.R;
import com.nortara.sya.business.entity.SpuEntity;
import com.nortara.sya.business.viewinterface.RecycerViewItemOnclicker;
import com.nortara.sya.image.GlideRoundTransform;
import com.nortara.sya.utils.DisplayUtils;
import com.nortara.sya.utils.LogUtil;

import java.util.ArrayList;

public class ShopListGoodsAdapter extends RecyclerView.Adapter<ShopListGoodsAdapter.GoodsViewHolder>{

    private ArrayList<SpuEntity> data;
    private Context mContext;
    private RecycerViewItemOnclicker itemOnclicker;

    public  ShopListGoodsAdapter(Context context,ArrayList<SpuEntity> data,RecycerViewItemOnclicker itemOnclicker) {
        this.data = data;
        mContext = context;
        this.itemOnclicker = itemOnclicker;
    }

    @NonNull
    @Override
    public GoodsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.shop_goods_item, parent, false);
        GoodsViewHolder viewHolder = new GoodsViewHolder(view);
        // Width and height are both (screen width − 56dp) / 4, so tiles are square; e.g. a 1080px
        // screen where 56dp is 168px gives (1080 − 168) / 4 = 228px, and the int cast drops any
        // fraction.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) ((DisplayUtils.getDevWidthPixels(mContext)-DisplayUtils.convertDpToPixel(mContext,56))/4.0f), (int) ((DisplayUtils.getDevWidthPixels(mContext) - DisplayUtils.convertDpToPixel(mContext,56))/4.0f));
        // Each tile gets 5dp margins on its left and right.
        params.setMargins((int) DisplayUtils.convertDpToPixel(mContext,5),0,(int) DisplayUtils.convertDpToPixel(mContext,5),0);
        // Logs the screen width and the 56dp total used in the size above.
        LogUtil.e("屏幕宽度",""+DisplayUtils.getDevWidthPixels(mContext));
        LogUtil.e("旁边宽度总和",""+DisplayUtils.convertDpToPixel(mContext,56));
        // Replaces the params inflate took from the parent with the square size and margins.
        view.setLayoutParams(params);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final GoodsViewHolder holder,final int position) {
        if (holder == null){
            return;
        }
        // asBitmap lets the BitmapTransformation run; GlideRoundTransform gets a 5dp radius
        // converted to pixels and is applied after the center crop.
        Glide.with(mContext).load(data.get(position).getImage())
        .asBitmap()
                .error(R.mipmap.default_image)
                .placeholder(R.mipmap.default_image)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .centerCrop().transform(new BitmapTransformation[]{new GlideRoundTransform(mContext, DisplayUtils.dip2px(mContext,5.0f))}).into(holder.shopGoodsIv);
        // The format depends on which amounts are positive: price only gives "￥%.2f", coin only
        // gives the candy label with "%.2f", and both give the price, then "+" and the candy
        // label.
        StringBuffer sb = new StringBuffer();
        if (data.get(position).getPrice() > 0){
            sb.append("￥%.2f");
        }
        if (data.get(position).getCoin() > 0){
            if (data.get(position).getPrice() > 0){
                sb.append("+糖果%.2f");
            }else{
                sb.append("糖果%.2f");
            }
        }
        LogUtil.e("format",sb.toString());
        // With a price the arguments are price then coin, and when coin is not positive the format
        // has one placeholder so String.format ignores the extra argument. E.g. price 10 and coin
        // 2 give "￥10.00+糖果2.00". If neither is positive the format is empty and the text becomes
        // "".
        if (data.get(position).getPrice() > 0){
            holder.priceTv.setText(String.format(sb.toString(),data.get(position).getPrice(),data.get(position).getCoin()));
        }else{
            // without a price the only placeholder is the candy amount
            holder.priceTv.setText(String.format(sb.toString(),data.get(position).getCoin()));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemOnclicker != null)
                    itemOnclicker.onRvItemOnclicker(v,position);
            }
        });

        // Set on every bind so each reused tile gets the r5_tr_white background.
        holder.itemView.setBackgroundResource(R.drawable.r5_tr_white);

    }

    @Override
    public int getItemCount() {
        if (data == null)
            return 0;
        return data.size();
    }

    /**
     * Holds the tile's views found once at creation.
     */
    static class GoodsViewHolder extends RecyclerView.ViewHolder{

        private View itemView;
        private ImageView shopGoodsIv;
        private TextView priceTv;
        private ImageView helpSaleTabIv;
        public GoodsViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            shopGoodsIv = itemView.findViewById(R.id.shopGoodsIv);
            priceTv = itemView.findViewById(R.id.priceTv);
            helpSaleTabIv = itemView.findViewById(R.id.helpSaleTabIv);

        }
    }
}
