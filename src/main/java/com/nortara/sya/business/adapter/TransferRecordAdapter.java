/*
 * Shows a list of transfer records as RecyclerView rows, one row per entity in the supplied list.
 * Each row gets a direction label and an amount colour, both chosen from the record's type. It
 * also shows the amount rounded to ten decimal places and the add time formatted through DateUtil.
 * The list is held by reference, so the caller's later changes to it show once the adapter is
 * notified.
 */
package com.nortara.sya.business.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.business.entity.TransferRecordEntity;
import com.nortara.sya.business.viewinterface.RecycerViewItemOnclicker;
import com.nortara.sya.utils.DateUtil;
import com.nortara.sya.utils.StringTools;

import java.math.BigDecimal;
import java.util.ArrayList;

public class TransferRecordAdapter extends RecyclerView.Adapter<TransferRecordAdapter.TransferRecordViewHolder> {
    private Context mContext;
    private ArrayList<TransferRecordEntity> data;
    private RecycerViewItemOnclicker itemOnclicker;

    public TransferRecordAdapter(Context mContext, ArrayList<TransferRecordEntity> data, RecycerViewItemOnclicker itemOnclicker) {
        this.data = data;
        this.mContext = mContext;
        this.itemOnclicker = itemOnclicker;
    }

    @NonNull
    @Override
    public TransferRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated against the parent but not attached (false), because RecyclerView
        // attaches rows itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.com_item01, parent, false);
        TransferRecordViewHolder holder = new TransferRecordViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull TransferRecordViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        // Type 1 selects the transfer-out label, type 2 the transfer-in label, and any other value
        // the account-income label.
        holder.title_tv.setText(data.get(position).getType() == 1 ? "转出到账户" :
                data.get(position).getType() == 2 ? "转入到账户" : "账户收入");
        // Rounds half-up to ten places, and toPlainString keeps exponent notation out of the view;
        // for example, an amount of 1.5 shows as 1.5000000000.
        holder.candy_tv.setText(new BigDecimal(data.get(position).getAmount()).setScale(10, BigDecimal.ROUND_HALF_UP).toPlainString());
        // Only type 1 is drawn green; types 2 and anything else share the red colour.
        holder.candy_tv.setTextColor(ContextCompat.getColor(mContext, data.get(position).getType() == 1 ? R.color.green05a73a : R.color.redff2f25));
        try {
            if (StringTools.isNotEmpty(data.get(position).getAddtime())) {
                // The add time is parsed as a long; a non-numeric value throws
                // NumberFormatException, which the catch below turns into a zeroed placeholder.
                holder.time_tv.setText(DateUtil.longToString(Long.parseLong(data.get(position).getAddtime()), "yyyy-MM-dd HH:mm"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            holder.time_tv.setText("0000-00-00 00:00");
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never reached with it.
        return data == null ? 0 : data.size();
    }


    /**
     * Caches the three TextViews once per inflated row; candy_tv is bound to the detail_tv id in
     * the layout.
     */
    static class TransferRecordViewHolder extends RecyclerView.ViewHolder {
        private TextView title_tv;
        private TextView candy_tv;
        private TextView time_tv;

        public TransferRecordViewHolder(View view) {
            super(view);
            title_tv = view.findViewById(R.id.title_tv);
            candy_tv = view.findViewById(R.id.detail_tv);
            time_tv = view.findViewById(R.id.time_tv);

        }
    }

}
