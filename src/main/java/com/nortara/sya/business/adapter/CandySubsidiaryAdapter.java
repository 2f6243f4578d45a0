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
import com.nortara.sya.business.entity.CandySubsidiaryEntity;
import com.nortara.sya.business.viewinterface.RecycerViewItemOnclicker;
import com.nortara.sya.utils.DateUtil;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * Shows a candy ledger in a RecyclerView using com_item01 rows. Each entry's signed amount string
 * is reformatted to ten decimals and coloured green when it starts with "+", red otherwise. The
 * entry's log record becomes the title, and its add time is rendered as "yyyy-MM-dd HH:mm". A null
 * list gives zero rows.
 */
public class CandySubsidiaryAdapter extends RecyclerView.Adapter<CandySubsidiaryAdapter.CandySubsidiaryViewHolder> {
    private Context mContext;
    private ArrayList<CandySubsidiaryEntity> data;
    private RecycerViewItemOnclicker itemOnclicker;

    public CandySubsidiaryAdapter(Context mContext, ArrayList<CandySubsidiaryEntity> data,RecycerViewItemOnclicker itemOnclicker) {
        this.data = data;
        this.mContext = mContext;
        this.itemOnclicker=itemOnclicker;
    }

    @NonNull
    @Override
    public CandySubsidiaryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        CandySubsidiaryViewHolder holder = null;
        View view = LayoutInflater.from(mContext).inflate(R.layout.com_item01, viewGroup, false);
        holder = new CandySubsidiaryViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CandySubsidiaryViewHolder holder, final int position) {

        if (holder == null) {
            return;
        }

        // The first character is kept as the sign and the remainder is parsed as a double. For
        // example, "+1.5" becomes "+" with 1.5, shown as "+1.5000000000". An empty string or a
        // non-numeric remainder throws.
        holder.subsidiary_candy_tv.setText(String.format("%s%.10f",data.get(position).getCoinnum().substring(0,1),Double.parseDouble(data.get(position).getCoinnum().substring(1,data.get(position).getCoinnum().length()))));
        // Only a leading "+" picks green; "-" or any other first character picks red.
        holder.subsidiary_candy_tv.setTextColor(ContextCompat.getColor(mContext,data.get(position).getCoinnum().startsWith("+")?R.color.green05a73a:R.color.redff2f25));
        holder.subsidiary_title_tv.setText(data.get(position).getLogrecord());
        // A ParseException from the date conversion blanks the time instead of leaving a recycled
        // row's old value.
        try {
            holder.subsidiary_time_tv.setText(DateUtil.longToString(data.get(position).getAddtime(),"yyyy-MM-dd HH:mm"));
        } catch (ParseException e) {
            e.printStackTrace();
            holder.subsidiary_time_tv.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    /**
     * Maps the generic title_tv, detail_tv and time_tv ids to title, amount and time.
     */
    static class CandySubsidiaryViewHolder extends RecyclerView.ViewHolder {
        private TextView subsidiary_title_tv;
        private TextView subsidiary_candy_tv;
        private TextView subsidiary_time_tv;

        public CandySubsidiaryViewHolder(View view) {
            super(view);
            subsidiary_title_tv= view.findViewById(R.id.title_tv);
            subsidiary_candy_tv= view.findViewById(R.id.detail_tv);
            subsidiary_time_tv= view.findViewById(R.id.time_tv);
        }
    }
}
