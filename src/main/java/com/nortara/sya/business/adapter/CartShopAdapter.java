/*
 * Shows a cart grouped by shop, one row per CartEntity, with each row holding a horizontal
 * RecyclerView of its goods served by a new CartGoodsAdapter. The isSearchFlag chosen at
 * construction switches every row between a search layout and a plain shop-name badge. Taps on the
 * shop info views, the check icon or any goods cell all reach the same RecycerViewItemOnclicker
 * with the shop's position, so only the passed view tells them apart. The check icon also flips
 * the entity's selected flag in the shared list before reporting.
 */
package com.nortara.sya.business.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ruffian.library.RTextView;
import com.nortara.sya.R;
import com.nortara.sya.business.entity.CartEntity;
import com.nortara.sya.business.viewinterface.RecycerViewItemOnclicker;
import com.nortara.sya.utils.StringTools;

import java.util.ArrayList;

/**
 * 认购清单商家店面
 */
public class CartShopAdapter extends RecyclerView.Adapter<CartShopAdapter.CartShopViewHolder> {
    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 数据源
     */
    private ArrayList<CartEntity> data;

    /**
     * item点击
     */
    private RecycerViewItemOnclicker itemOnclicker;
    /**
     * When false, rows use the cart layout. Only the four-argument constructor can set it to true.
     */
    private boolean isSearchFlag = false;//是否搜索页面 默认不是

    public CartShopAdapter(Context mContext, ArrayList<CartEntity> data, RecycerViewItemOnclicker itemOnclicker) {
        this.data = data;
        this.mContext = mContext;
        this.itemOnclicker = itemOnclicker;
    }

    public CartShopAdapter(Context mContext, ArrayList<CartEntity> data, RecycerViewItemOnclicker itemOnclicker, boolean isSearchFlag) {
        this.data = data;
        this.mContext = mContext;
        this.itemOnclicker = itemOnclicker;
        this.isSearchFlag = isSearchFlag;
    }

    @NonNull
    @Override
    public CartShopViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View currentView = LayoutInflater.from(mContext).inflate(R.layout.cartshop_item, viewGroup, false);
        CartShopViewHolder viewHolder = new CartShopViewHolder(currentView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final CartShopViewHolder cartShopViewHolder, final int position) {
        if (cartShopViewHolder == null) return;
        //设置标题
        if (isSearchFlag) {
            cartShopViewHolder.shopinfor_rl.setVisibility(View.VISIBLE);
            cartShopViewHolder.shop_tips_tv.setVisibility(View.VISIBLE);
            cartShopViewHolder.shop_name_rtv.setVisibility(View.GONE);
            if (StringTools.isNotEmpty(data.get(position).getShopName())) {
                cartShopViewHolder.shop_name_tv.setText(data.get(position).getShopName());
            }
        } else {
            if (StringTools.isNotEmpty(data.get(position).getShopName())) {
                cartShopViewHolder.shop_name_rtv.setText(data.get(position).getShopName());
            }
            cartShopViewHolder.shopinfor_rl.setVisibility(View.GONE);
            cartShopViewHolder.shop_tips_tv.setVisibility(View.GONE);
            cartShopViewHolder.shop_name_rtv.setVisibility(View.VISIBLE);
        }

        // A new goods adapter is built on every bind. Its callback ignores the goods index
        // position1 and forwards the shop position, so a goods tap looks like a tap on that shop
        // row except for the view passed.
        CartGoodsAdapter adapter = new CartGoodsAdapter(mContext, data.get(position).getCartList(), new RecycerViewItemOnclicker() {
            @Override
            public void onRvItemOnclicker(View v, int position1) {
                if (itemOnclicker != null) {
                    itemOnclicker.onRvItemOnclicker(v, position);
                }
            }
        });
        // The layout manager is also replaced on each bind. Horizontal orientation lines the goods
        // cells up in a single row.
        cartShopViewHolder.shop_cart_rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        cartShopViewHolder.shop_cart_rv.setAdapter(adapter);

        cartShopViewHolder.shop_infor_cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemOnclicker != null) {
                    itemOnclicker.onRvItemOnclicker(v, position);
                }
            }
        });

        cartShopViewHolder.shop_infor_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemOnclicker != null) {
                    itemOnclicker.onRvItemOnclicker(v, position);
                }
            }
        });

        cartShopViewHolder.cart_shop_check_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected flag lives in the entity rather than the holder, so it survives
                // recycling. notifyDataSetChanged rebinds every row so the icon below is redrawn
                // from the new flag, and only then is the listener told.
                data.get(position).setSelected(!data.get(position).isSelected());
                notifyDataSetChanged();
                if (itemOnclicker != null) {
                    itemOnclicker.onRvItemOnclicker(v, position);
                }
            }
        });

        // isShowBt decides whether the check icon appears at all. When it does, the selected flag
        // picks the image: true gives yellow_checked and false gives yellow_unchecked.
        if (data.get(position).isShowBt()) {
            if (data.get(position).isSelected()) {
                cartShopViewHolder.cart_shop_check_iv.setImageResource(R.mipmap.yellow_checked);
            } else {
                cartShopViewHolder.cart_shop_check_iv.setImageResource(R.mipmap.yellow_unchecked);
            }
            cartShopViewHolder.cart_shop_check_iv.setVisibility(View.VISIBLE);
        } else {
            cartShopViewHolder.cart_shop_check_iv.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }


    /**
     * Holds the views of both the search and the cart layout, so binding only switches their
     * visibility.
     */
    static class CartShopViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout shop_infor_ll;//商家信息布局
        private RTextView shop_name_rtv;//商家名称
        private RecyclerView shop_cart_rv;//店铺商品
        private RelativeLayout shop_infor_cv;//商家信息布局
        private ImageView cart_shop_check_iv;
        //店铺搜索
        private RelativeLayout shopinfor_rl;
        private TextView shop_tips_tv, shop_name_tv, shop_sale_tv, shop_goodsNums_tv;

        public CartShopViewHolder(@NonNull View itemView) {
            super(itemView);
            shop_infor_ll = itemView.findViewById(R.id.shop_infor_ll);
            shop_name_rtv = itemView.findViewById(R.id.shop_name_rtv);
            shop_cart_rv = itemView.findViewById(R.id.shop_cart_rv);
            shop_infor_cv = itemView.findViewById(R.id.shop_infor_cv);
            cart_shop_check_iv = itemView.findViewById(R.id.cart_shop_check_iv);
            shopinfor_rl = itemView.findViewById(R.id.shopinfor_rl);
            shop_tips_tv = itemView.findViewById(R.id.shop_tips_tv);
            shop_name_tv = itemView.findViewById(R.id.shop_name_tv);
            shop_sale_tv = itemView.findViewById(R.id.shop_sale_tv);
            shop_goodsNums_tv = itemView.findViewById(R.id.shop_goodsNums_tv);
        }
    }
}
