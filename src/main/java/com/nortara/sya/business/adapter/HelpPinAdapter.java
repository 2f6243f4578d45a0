/*
 * Fills list rows from HouseOne.ShopListBean entries with a logo, a name, a struck-through
 * suggested price, a mall price and the stock count. Which price texts appear depends on whether
 * the item has a money price, a coin price or both. A nonzero benefit price or benefit coin amount
 * replaces the normal value in the mall-price text. setDatas replaces the rows in place and
 * refreshes the list.
 */
package com.nortara.sya.business.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nortara.sya.R;
import com.nortara.sya.business.entity.HouseOne;
import com.nortara.sya.image.GlideImgManager;
import com.nortara.sya.utils.ViewHolder;

import java.util.List;

public class HelpPinAdapter extends BaseAdapter {

    Context context;
    List<HouseOne.ShopListBean> list;

    public HelpPinAdapter(Context context, List<HouseOne.ShopListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        if (list == null)
            return 0;
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        if (list == null)
            return null;
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row has id 0.
        return 0;
    }

    public void setDatas(List<HouseOne.ShopListBean> list) {
        // A null or empty argument is ignored: the current rows stay and nothing is refreshed.
        // Otherwise the list given at construction is cleared and refilled, so that list must be
        // non-null and mutable.
        if (list != null && list.size() > 0) {
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.house_help_pin_item, null);
        }
        RoundedImageView logo = (RoundedImageView) ViewHolder.get(convertView, R.id.house_help_pin_item_logo);
        GlideImgManager.loadImage(context, list.get(i).getLogo(), "centerCrop", logo);

        TextView title = (TextView) ViewHolder.get(convertView, R.id.house_help_pin_item_title);
        title.setText(list.get(i).getName());
        TextView original_price = (TextView) ViewHolder.get(convertView, R.id.house_help_pin_item_original_price);
        TextView new_price = (TextView) ViewHolder.get(convertView, R.id.house_help_pin_item_new_price);

        // When price and coin price are both 0, the price texts are cleared, so a recycled row does
        // not keep the texts it showed before.
        if (list.get(i).getPrice() != 0 && list.get(i).getCurrentCoinPrice() == 0) {//只有价格
            // Money only: the mall price is the benefit price when it is nonzero, otherwise the
            // plain price repeated.
            original_price.setText("建议零售价:¥" + list.get(i).getPrice());
            if (list.get(i).getBenifitPrice() == 0) {
                new_price.setText("趣步商城价:¥" + list.get(i).getPrice());
            } else {
                new_price.setText("趣步商城价:¥" + list.get(i).getBenifitPrice());
            }
        } else if (list.get(i).getCurrentCoinPrice() != 0 && list.get(i).getPrice() == 0) {//只有糖果
            // Coins only: the same rule applies, with the benefit coin amount standing in for the
            // coin price.
            original_price.setText("建议零售价:" + list.get(i).getCurrentCoinPrice() + "糖果");
            if (list.get(i).getBenifitCoinqty() == 0) {
                new_price.setText("趣步商城价:" + list.get(i).getCurrentCoinPrice() + "糖果");
            } else {
                new_price.setText("趣步商城价:" + list.get(i).getBenifitCoinqty() + "糖果");
            }
        } else if (list.get(i).getCurrentCoinPrice() != 0 && list.get(i).getPrice() != 0) {//既有价格也有糖果
            // Both present: each part picks its benefit value on its own. The parts are doubles,
            // so price 99 with benefit 79 and coin 10 with no benefit coin gives "¥79.0+10.0" in
            // the mall-price text.
            original_price.setText("建议零售价:¥" + list.get(i).getPrice() + "+" + list.get(i).getCurrentCoinPrice() + "糖果");
            double price = list.get(i).getPrice();
            if (list.get(i).getBenifitPrice() != 0) {//折扣价有
                price = list.get(i).getBenifitPrice();
            }
            double coin = list.get(i).getCurrentCoinPrice();
            if (list.get(i).getBenifitCoinqty() != 0) {//折扣糖果有
                coin = list.get(i).getBenifitCoinqty();
            }
            new_price.setText("趣步商城价:¥" + price + "+" + coin + "糖果");
        } else {
            original_price.setText("");
            new_price.setText("");
        }

        // The strike-through flag is ORed in so the text's other paint flags are kept; it stays
        // set on reused rows.
        original_price.setPaintFlags(original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        TextView inventory = (TextView) ViewHolder.get(convertView, R.id.house_help_pin_item_inventory);
        // Stock is shown on every row, whatever the price case.
        inventory.setText("库存:" + list.get(i).getQty());

        return convertView;
    }
}
