/*
 * Binds a list of SpuEntity goods into RecyclerView cards. Each card shows an image loaded through
 * Glide, the goods name, and the sales, price and coin values, each behind its own label. The
 * image is resized to a square that depends on the screen width. A tap on a card is passed to the
 * RecycerViewItemOnclicker along with the bound position. The data list is kept by reference, so
 * the caller must notify the adapter after changing it.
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
import com.nortara.sya.business.entity.SpuEntity;
import com.nortara.sya.business.viewinterface.RecycerViewItemOnclicker;
import com.nortara.sya.utils.DisplayUtils;

import java.util.ArrayList;

public class GoodsListAdapter extends RecyclerView.Adapter<GoodsListAdapter.GoodsViewHolder> {
    private ArrayList<SpuEntity> data;
    private Context mContext;
    private RecycerViewItemOnclicker itemOnclicker;

    public GoodsListAdapter(Context context, ArrayList<SpuEntity> data, RecycerViewItemOnclicker itemOnclicker) {
        this.data = data;
        this.mContext = context;
        this.itemOnclicker = itemOnclicker;
    }

    @NonNull
    @Override
    public GoodsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Inflating with the parent but without attaching lets the parent's layout params apply,
        // while RecyclerView adds the view itself later.
        View view = LayoutInflater.from(mContext).inflate(R.layout.goods_item, viewGroup, false);
        return new GoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GoodsViewHolder viewHolder, int i) {
        if (viewHolder == null) {
            return;
        }
        // The listener reports the index from this bind, so the click callback receives the
        // adapter position the row had when it was last bound.
        final int position = i;
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemOnclicker.onRvItemOnclicker(view, position);
            }
        });
        // The default image shows while loading and again if loading fails.
        // DiskCacheStrategy.SOURCE keeps the original downloaded data in the disk cache.
        Glide.with(mContext).load(data.get(position).getImage()).placeholder(R.mipmap.default_image).diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.mipmap.default_image).into(viewHolder.goodsLogoIv);
        viewHolder.goodsNameTv.setText(data.get(position).getName());
        // Each value goes through %s, so its string form follows the label; a sale quantity of 12
        // gives "销量:12".
        viewHolder.goodsSalesVolume_tv.setText(String.format("销量:%s", data.get(position).getSaleQty()));
        viewHolder.goodsRmbTv.setText(String.format("￥:%s", data.get(position).getPrice()));
        viewHolder.goodsCandyTv.setText(String.format("糖果:%s", data.get(position).getCoin()));

        // square image: half of the screen width minus 30dp of margins
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams((DisplayUtils.getDevWidthPixels(mContext) - DisplayUtils.dip2px(mContext, 30)) / 2, (DisplayUtils.getDevWidthPixels(mContext) - DisplayUtils.dip2px(mContext, 30)) / 2);

        // Worked case: on a 1080px-wide screen where dip2px turns 30dp into 90px, the side is
        // (1080 - 90) / 2 = 495px, so the image is 495 by 495.
        viewHolder.goodsLogoIv.setLayoutParams(linearParams);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Finds each card's child views once, when the holder is created, so binding only sets their
     * contents.
     */
    static class GoodsViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView goodsLogoIv;
        private ImageView goodsTagIv;
        private TextView goodsNameTv, goodsSalesVolume_tv, goodsRmbTv, goodsCandyTv;
        private View itemView;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            goodsLogoIv = itemView.findViewById(R.id.goodsLogoIv);
            goodsTagIv = itemView.findViewById(R.id.goodsTagIv);
            goodsNameTv = itemView.findViewById(R.id.goodsNameTv);
            goodsSalesVolume_tv = itemView.findViewById(R.id.goodsSalesVolume_tv);
            goodsRmbTv = itemView.findViewById(R.id.goodsRmbTv);
            goodsCandyTv = itemView.findViewById(R.id.goodsCandyTv);
        }
    }
}
