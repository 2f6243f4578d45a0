/*
 * Supplies coupon cells to a RecyclerView. It inflates coupon_item and looks up the cell's six
 * text views, and its count is the size of the data list. The listener can be given to the
 * constructor or replaced later through setItemOnclicker.
 */
package com.nortara.sya.business.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.business.entity.CouponEntity;
import com.nortara.sya.business.viewinterface.RecycerViewItemOnclicker;

import java.util.ArrayList;

/**
 * 红包列表适配器
 */
public class CouponItemAdapter extends RecyclerView.Adapter<CouponItemAdapter.CouponItemViewHolder> {


    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 数据
     */
    private ArrayList<CouponEntity> data;

    /**
     * item事件
     */
    private RecycerViewItemOnclicker itemOnclicker;

    /**
     * Takes the list before the context, unlike the other adapters here, so callers must keep that
     * argument order.
     */
    public CouponItemAdapter(ArrayList<CouponEntity> data, Context mContext, RecycerViewItemOnclicker itemOnclicker) {
        this.data = data;
        this.mContext = mContext;
        this.itemOnclicker = itemOnclicker;
    }

    @NonNull
    @Override
    public CouponItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        CouponItemViewHolder viewHolder = new CouponItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.coupon_item, viewGroup, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull CouponItemViewHolder couponItemViewHolder, int position) {
        if (position > data.size()) {
        }
    }

    @Override
    public int getItemCount() {
        // The list's size is read directly with no null check, so data must be non-null whenever
        // the RecyclerView asks for a count.
        return data.size();
    }

    /**
     * 设置item监听
     *
     * @param itemOnclicker
     */
    public void setItemOnclicker(RecycerViewItemOnclicker itemOnclicker) {
        // Only replaces the stored reference and does not trigger a rebind.
        this.itemOnclicker = itemOnclicker;
    }


    /**
     * As a non-static inner class, each holder keeps a reference to its enclosing adapter, unlike
     * the static holders in the other adapters.
     */
    class CouponItemViewHolder extends RecyclerView.ViewHolder {
        private TextView coupon_shopname_tv, coupon_quota_tv, quotalimt_tv, vaildate_tv, count_candy_tv, couon_status_tv;

        public CouponItemViewHolder(View view) {
            super(view);
            coupon_shopname_tv = view.findViewById(R.id.coupon_shopname_tv);
            coupon_quota_tv = view.findViewById(R.id.coupon_quota_tv);
            quotalimt_tv = view.findViewById(R.id.quotalimt_tv);
            vaildate_tv = view.findViewById(R.id.vaildate_tv);
            count_candy_tv = view.findViewById(R.id.count_candy_tv);
            couon_status_tv = view.findViewById(R.id.couon_status_tv);
        }
    }
}
