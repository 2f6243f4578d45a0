/*
 * A RecyclerView adapter over HouseOne.ShopListBean entries. It uses the same house_help_pin_item
 * row layout and the same price rules as HelpPinAdapter: money only, coins only or both. A nonzero
 * benefit value replaces the normal one in the mall-price text, and the suggested price is struck
 * through. A tap on a row goes to the optional RecycerViewItemOnclicker with the bound position.
 * The list is kept by reference, and a null list counts as having no rows.
 */
package com.nortara.sya.business.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nortara.sya.R;
import com.nortara.sya.business.entity.HouseOne;
import com.nortara.sya.business.viewinterface.RecycerViewItemOnclicker;
import com.nortara.sya.image.GlideImgManager;

import java.util.ArrayList;

public class HomeShopAdapter extends RecyclerView.Adapter<HomeShopAdapter.HomeShopViewHolder> {
    private ArrayList<HouseOne.ShopListBean> data;
    private Context mContext;
    private RecycerViewItemOnclicker itemOnclicker;

    public HomeShopAdapter(Context context, ArrayList<HouseOne.ShopListBean> data, RecycerViewItemOnclicker itemOnclicker) {
        this.data = data;
        this.mContext = context;
        this.itemOnclicker = itemOnclicker;
    }

    @NonNull
    @Override
    public HomeShopViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflating against the parent without attaching keeps its layout params; RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.house_help_pin_item, viewGroup, false);
        return new HomeShopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeShopViewHolder viewHolder, final int i) {
        if (viewHolder == null) {
            return;
        }
        // The logo is loaded centre-cropped through GlideImgManager.
        GlideImgManager.loadImage(mContext, data.get(i).getLogo(), "centerCrop", viewHolder.house_help_pin_item_logo);
        viewHolder.house_help_pin_item_title.setText(data.get(i).getName());
        // Money only: with price 50, coin price 0 and benefit price 0, both texts show 50; a
        // benefit price of 40 would make the mall price 40.
        if (data.get(i).getPrice() != 0 && data.get(i).getCurrentCoinPrice() == 0) {//只有价格
            viewHolder.house_help_pin_item_original_price.setText("建议零售价:¥" + data.get(i).getPrice());
            if (data.get(i).getBenifitPrice() == 0) {
                viewHolder.house_help_pin_item_new_price.setText("趣步商城价:¥" + data.get(i).getPrice());
            } else {
                viewHolder.house_help_pin_item_new_price.setText("趣步商城价:¥" + data.get(i).getBenifitPrice());
            }
        } else if (data.get(i).getCurrentCoinPrice() != 0 && data.get(i).getPrice() == 0) {//只有糖果
            viewHolder.house_help_pin_item_original_price.setText("建议零售价:" + data.get(i).getCurrentCoinPrice() + "糖果");
            if (data.get(i).getBenifitCoinqty() == 0) {
                viewHolder.house_help_pin_item_new_price.setText("趣步商城价:" + data.get(i).getCurrentCoinPrice() + "糖果");
            } else {
                viewHolder.house_help_pin_item_new_price.setText("趣步商城价:" + data.get(i).getBenifitCoinqty() + "糖果");
            }
        } else if (data.get(i).getCurrentCoinPrice() != 0 && data.get(i).getPrice() != 0) {//既有价格也有糖果
            viewHolder.house_help_pin_item_original_price.setText("建议零售价:¥" + data.get(i).getPrice() + "+" + data.get(i).getCurrentCoinPrice() + "糖果");
            // price and coin are doubles, so the mall-price text prints them with a decimal part,
            // for example "¥40.0+5.0".
            double price = data.get(i).getPrice();
            if (data.get(i).getBenifitPrice() != 0) {//折扣价有
                price = data.get(i).getBenifitPrice();
            }
            double coin = data.get(i).getCurrentCoinPrice();
            if (data.get(i).getBenifitCoinqty() != 0) {//折扣糖果有
                coin = data.get(i).getBenifitCoinqty();
            }
            viewHolder.house_help_pin_item_new_price.setText("趣步商城价:¥" + price + "+" + coin + "糖果");
        } else {
            // With neither price set, both texts are blanked, so a recycled holder drops the
            // values of the row it showed before.
            viewHolder.house_help_pin_item_original_price.setText("");
            viewHolder.house_help_pin_item_new_price.setText("");
        }
        // The strike-through is ORed into the existing paint flags, and it stays on across
        // rebinds.
        viewHolder.house_help_pin_item_original_price.setPaintFlags(viewHolder.house_help_pin_item_original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.house_help_pin_item_inventory.setText("库存:" + data.get(i).getQty());

        // The listener keeps the index from this bind and does nothing when no click callback was
        // supplied.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemOnclicker != null) {
                    itemOnclicker.onRvItemOnclicker(view, i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so an adapter built without data is still usable.
        return data == null ? 0 : data.size();
    }

    /**
     * Looks up the row's logo and four text views once, when the holder is created.
     */
    static class HomeShopViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView house_help_pin_item_logo;
        private TextView house_help_pin_item_title, house_help_pin_item_original_price, house_help_pin_item_new_price, house_help_pin_item_inventory;

        public HomeShopViewHolder(View previewItemRoot) {
            super(previewItemRoot);
            house_help_pin_item_logo = previewItemRoot.findViewById(R.id.house_help_pin_item_logo);
            house_help_pin_item_title = previewItemRoot.findViewById(R.id.house_help_pin_item_title);
            house_help_pin_item_original_price = previewItemRoot.findViewById(R.id.house_help_pin_item_original_price);
            house_help_pin_item_new_price = previewItemRoot.findViewById(R.id.house_help_pin_item_new_price);
            house_help_pin_item_inventory = previewItemRoot.findViewById(R.id.house_help_pin_item_inventory);
        }

    }
}
