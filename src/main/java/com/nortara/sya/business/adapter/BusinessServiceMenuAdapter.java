/*
 * Fills a RecyclerView menu of business categories, one RTextView cell per BusinessCateEntity.
 * Each cell shows the category name, and its icon comes from one of two sources. A NET_PIC
 * entity's icon string is loaded from the network through Glide. Any other entity's icon is
 * treated as a mipmap resource name. If setting up the icon throws, the cell falls back to
 * default_image. Tapping the text forwards the position to the callback. spanCount, default 4, is
 * kept with a getter and setter for callers.
 */
package com.nortara.sya.business.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ruffian.library.RTextView;
import com.nortara.sya.R;
import com.nortara.sya.business.entity.BusinessCateEntity;
import com.nortara.sya.business.entity.PicUrlType;
import com.nortara.sya.business.viewinterface.RecycerViewItemOnclicker;
import com.nortara.sya.utils.BitmapUtil;
import com.nortara.sya.utils.LogUtil;
import com.nortara.sya.utils.ResourceUtil;

import java.util.ArrayList;

public class BusinessServiceMenuAdapter extends RecyclerView.Adapter<BusinessServiceMenuAdapter.BusinessServiceMenuViewHolder> {
    private Context mContext;
    private ArrayList<BusinessCateEntity> data;
    /**
     * The default is four columns until setSpanCount changes it.
     */
    private int spanCount=4;
    private RecycerViewItemOnclicker itemOnclicker;

    public BusinessServiceMenuAdapter(Context mContext, ArrayList<BusinessCateEntity> data,RecycerViewItemOnclicker itemOnclicker) {
        this.data = data;
        this.mContext = mContext;
        this.itemOnclicker=itemOnclicker;
    }

    /**
     * This is an inner, non-static class, so each holder keeps a reference to its adapter.
     */
    class BusinessServiceMenuViewHolder extends RecyclerView.ViewHolder {
        private RTextView textView;
        private LinearLayout bsm_item_ll;
        public BusinessServiceMenuViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.businessmenu_item_rtv);
            bsm_item_ll = view.findViewById(R.id.bsm_item_ll);
        }
    }
    @NonNull
    @Override
    public BusinessServiceMenuViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        BusinessServiceMenuViewHolder holder = new BusinessServiceMenuViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.businessservicemenu_item, viewGroup, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final BusinessServiceMenuViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        // Logs each bound entity's toString at warn level on every bind.
        LogUtil.w("BusinessCircleProudctMenu", data.get(position).toString() );
        //判断加载本地图片还是网络图片
        try {
            if(data.get(position).getPicUrlType() == PicUrlType.NET_PIC){
                // Glide loads asynchronously; the icon is applied to the captured holder only when
                // onResourceReady fires. An error in that callback is outside the surrounding try.
                Glide.with(mContext).load(data.get(position).getIcon()).into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        holder.textView.setIconNormal(resource);
                    }
                });

            }else {
                // The icon string is resolved to a mipmap id by name and then turned into a
                // drawable.
                holder.textView.setIconNormal( BitmapUtil.getDrawbleFormObj(mContext,ResourceUtil.getMipResIDByName(mContext,data.get(position).getIcon())));
            }
        }catch (Exception e){
            // The fallback covers any exception thrown while the icon is set up, in either branch,
            // at bind time.
            holder.textView.setIconNormal( BitmapUtil.getDrawbleFormObj(mContext,R.mipmap.default_image));
            e.printStackTrace();
        }
        holder.textView.setText(data.get(position).getName());
        // The listener sits on the text view, not on the whole row. The callback is invoked
        // without a null check.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemOnclicker.onRvItemOnclicker(view,position);
            }
        });

    }



    @Override
    public int getItemCount() {
        // The list size is logged on every call. data must not be null, since there is no guard.
        LogUtil.w("ata.size(","" + data.size());
        return data.size();
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }
}
