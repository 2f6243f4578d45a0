/*
 * Binds a list of cart goods to fixed-width cells in a RecyclerView, each showing an image, a
 * money price and a coin amount. onCreateViewHolder sizes each cell from the screen width and the
 * list length, and onBindViewHolder fills the holder from the entity at that position. Taps go to
 * the RecycerViewItemOnclicker given to the constructor. The list is stored as passed, so the
 * caller and this adapter share it.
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

import com.nortara.sya.R;
import com.nortara.sya.business.entity.CartGoodsEntity;
import com.nortara.sya.business.viewinterface.RecycerViewItemOnclicker;
import com.nortara.sya.image.GlideImgManager;
import com.nortara.sya.utils.DisplayUtils;

import java.util.ArrayList;

/**
 * 认购清单商品列表2级
 */
public class CartGoodsAdapter extends RecyclerView.Adapter<CartGoodsAdapter.GoodsViewHolder> {
    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 数据源
     */
    private ArrayList<CartGoodsEntity> data;

    /**
     * item点击
     */
    private RecycerViewItemOnclicker itemOnclicker;


    /**
     * The list may be null, and getItemCount then reports zero. A null itemOnclicker means taps
     * are not reported.
     */
    public CartGoodsAdapter(Context mContext, ArrayList<CartGoodsEntity> data, RecycerViewItemOnclicker itemOnclicker) {
        this.data = data;
        this.mContext = mContext;
        this.itemOnclicker = itemOnclicker;
    }

    @NonNull
    @Override
    public GoodsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View currentView = LayoutInflater.from(mContext).inflate(R.layout.cart_goods_item, viewGroup, false);
        // The width is the screen width minus a 50 dp inset, divided by 4 for up to four goods and
        // by 4.5 for more, then truncated. For example, a 1080 px screen with a 150 px inset
        // leaves 930 px, giving 206 px cells for five goods and 232 px cells for four. The width
        // is fixed when the holder is created.
        currentView.setLayoutParams(new LinearLayout.LayoutParams((int) ((DisplayUtils.getDevWidthPixels(mContext) - DisplayUtils.dip2px(mContext, 50)) / (data.size() > 4 ? 4.5f : 4f)), ViewGroup.LayoutParams.WRAP_CONTENT));
        GoodsViewHolder viewHolder = new GoodsViewHolder(currentView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final GoodsViewHolder goodsViewHolder, final int position) {
        if (goodsViewHolder == null) return;
        //显示图片
        GlideImgManager.loadImage(mContext, data.get(position).getImage(), R.mipmap.default_image, R.mipmap.default_image, goodsViewHolder.goods_iv);
        //显示人民币
        if (data.get(position).getPrice() > 0) {
            // String.format without a Locale uses the device's default decimal separator. The else
            // branch hides the price again on a recycled holder.
            goodsViewHolder.goods_price_tv.setText(String.format("%.2f", data.get(position).getPrice()));
            goodsViewHolder.currency_symbol_tv.setVisibility(View.VISIBLE);
            goodsViewHolder.goods_price_tv.setVisibility(View.VISIBLE);
        } else {
            goodsViewHolder.currency_symbol_tv.setVisibility(View.GONE);
            goodsViewHolder.goods_price_tv.setVisibility(View.GONE);
        }
        //显示糖果
        if (data.get(position).getCoin() > 0) {
            // The coin gets a "+" only when a price is shown too. Price 12.5 with coin 3 gives
            // "12.50" and "+ 3.00", while price 0 with coin 3 gives " 3.00", with the leading
            // space left by the empty prefix.
            goodsViewHolder.goods_candy_tv.setText(String.format("%s %.2f", data.get(position).getPrice() > 0 ? "+" : "", data.get(position).getCoin()));
            goodsViewHolder.currency_symbol1_tv.setVisibility(View.VISIBLE);
            goodsViewHolder.goods_candy_tv.setVisibility(View.VISIBLE);
        } else {
            goodsViewHolder.currency_symbol1_tv.setVisibility(View.GONE);
            goodsViewHolder.goods_candy_tv.setVisibility(View.GONE);
        }

        //点击
        goodsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemOnclicker != null) {
                    // The position is the one captured at bind time, and each rebind replaces this
                    // listener.
                    itemOnclicker.onRvItemOnclicker(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }


    /**
     * Finds the image and the four text views of a cell once, so binding does not search for them
     * again.
     */
    static class GoodsViewHolder extends RecyclerView.ViewHolder {
        private View itemView;

        private ImageView goods_iv;//商品图片

        private TextView goods_price_tv, currency_symbol_tv, goods_candy_tv, currency_symbol1_tv;


        public GoodsViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            goods_iv = itemView.findViewById(R.id.goods_iv);
            goods_price_tv = itemView.findViewById(R.id.goods_price_tv);
            currency_symbol_tv = itemView.findViewById(R.id.currency_symbol_tv);
            currency_symbol1_tv = itemView.findViewById(R.id.currency_symbol1_tv);
            goods_candy_tv = itemView.findViewById(R.id.goods_candy_tv);
        }
    }
}
