/*
 * Binds CartGoodsEntity items into cart rows from cart_item, each showing check state, image, spec
 * name, gift candy, price, quantity and candy amount. Taps on the check icon, the plus icon and
 * the minus icon all reach onRvItemOnclicker with the tapped view and bound position, so the
 * receiver decides between select, increase and decrease by which view it gets. The adapter never
 * changes the entities itself, so the owner updates them and refreshes the list for the rows to
 * change.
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

import com.nortara.sya.R;
import com.nortara.sya.business.entity.CartGoodsEntity;
import com.nortara.sya.business.viewinterface.RecycerViewItemOnclicker;
import com.nortara.sya.image.GlideImgManager;

import java.util.ArrayList;

public class ShoppingCartItemAdapter extends RecyclerView.Adapter<ShoppingCartItemAdapter.CartItemHolder>{

    private ArrayList<CartGoodsEntity> data;
    private Context mContext;
    private RecycerViewItemOnclicker itemOnclicker;

    /**
     * Every click calls the callback without a null check, so it must not be null once a row can
     * be tapped.
     */
    public ShoppingCartItemAdapter(Context mContext, ArrayList<CartGoodsEntity> data,RecycerViewItemOnclicker itemOnclicker) {
        this.data = data;
        this.mContext = mContext;
        this.itemOnclicker = itemOnclicker;
    }

    @NonNull
    @Override
    public CartItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.cart_item, parent, false);
        CartItemHolder viewHolder = new CartItemHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull CartItemHolder holder, final int position) {
        if (holder == null){
            return;
        }

        // Listeners are set again on every bind, replacing those of a reused holder, so each click
        // reports the position this row was bound at.
        holder.checked_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemOnclicker.onRvItemOnclicker(v,position);
            }
        });

        holder.goods_plus_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemOnclicker.onRvItemOnclicker(v,position);
            }
        });

        holder.goods_reduce_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemOnclicker.onRvItemOnclicker(v,position);
            }
        });


        // default_image is passed for both the loading and failure images.
        GlideImgManager.loadImage(mContext, data.get(position).getImage(), R.mipmap.default_image, R.mipmap.default_image, holder.goods_iv);
        // isInCart alone decides between the checked and unchecked icon.
        holder.checked_iv.setImageResource(data.get(position).isInCart()?R.mipmap.yellow_checked:R.mipmap.yellow_unchecked);
        holder.goods_name_tv.setText(String.format("%s",data.get(position).getSpecName()));
        // E.g. a giveCoin of 1.5 shows "赠送糖果:1.50".
        holder.goods_give_coin_tv.setText(String.format("赠送糖果:%.2f",data.get(position).getGiveCoin()));
        holder.goods_price_tv.setText(String.format("%.2f",data.get(position).getPrice()));
        // %s accepts whatever type getQty returns and prints its string form.
        holder.goods_num_tv.setText(String.format("%s",data.get(position).getQty()));

        // A coin of 2 shows the separator and "+2.00"; zero or below hides both and resets the
        // hidden text to "0.00" without the plus sign.
        if (data.get(position).getCoin()>0){
            holder.goods_candy_sip_tv.setVisibility(View.VISIBLE);
            holder.goods_candy_tv.setText(String.format("+%.2f",data.get(position).getCoin()));
            holder.goods_candy_tv.setVisibility(View.VISIBLE);
        }else {
            holder.goods_candy_sip_tv.setVisibility(View.GONE);
            holder.goods_candy_tv.setText(String.format("%.2f",0.00));
            holder.goods_candy_tv.setVisibility(View.GONE);
        }
    }



    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (data != null)
            return  data.size();
        return 0;
    }

    /**
     * Caches the row's ten child views found once at creation.
     */
    static class CartItemHolder extends RecyclerView.ViewHolder{

        private View itemView;
        private ImageView checked_iv;
        private ImageView goods_iv;
        private ImageView goods_reduce_iv;
        private ImageView goods_plus_iv;
        private TextView goods_name_tv;
        private TextView goods_give_coin_tv;
        private TextView goods_price_tv;
        private TextView goods_num_tv;
        private TextView goods_candy_tv;
        private TextView goods_candy_sip_tv;

        public CartItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            checked_iv = itemView.findViewById(R.id.checked_iv);
            goods_iv = itemView.findViewById(R.id.goods_iv);
            goods_reduce_iv = itemView.findViewById(R.id.goods_reduce_iv);
            goods_plus_iv = itemView.findViewById(R.id.goods_plus_iv);
            goods_name_tv = itemView.findViewById(R.id.goods_name_tv);
            goods_give_coin_tv = itemView.findViewById(R.id.goods_give_coin_tv);
            goods_price_tv = itemView.findViewById(R.id.goods_price_tv);
            goods_num_tv = itemView.findViewById(R.id.goods_num_tv);
            goods_candy_tv = itemView.findViewById(R.id.goods_candy_tv);
            goods_candy_sip_tv = itemView.findViewById(R.id.goods_candy_sip_tv);
        }
    }
}
