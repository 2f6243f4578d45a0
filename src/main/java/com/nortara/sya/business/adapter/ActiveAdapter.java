/*
 * Displays ActiveEntity records as com_item01 rows in a RecyclerView. Each row shows the source as
 * its title, the activity value colored by its sign, and the add time as a date. The list is held
 * by reference, so callers must notify the adapter after changing it.
 */
package com.nortara.sya.business.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.business.entity.ActiveEntity;
import com.nortara.sya.business.viewinterface.RecycerViewItemOnclicker;
import com.nortara.sya.utils.DateUtil;

import java.text.ParseException;
import java.util.ArrayList;

public class ActiveAdapter extends RecyclerView.Adapter<ActiveAdapter.ActiviteViewHolder> {
    private ArrayList<ActiveEntity> data;
    private RecycerViewItemOnclicker itemOnclicker;
    private Context mContext;

    public ActiveAdapter(Context context, ArrayList<ActiveEntity> data, RecycerViewItemOnclicker itemOnclicker) {
        this.data = data;
        this.mContext = context;
        this.itemOnclicker = itemOnclicker;
    }

    @NonNull
    @Override
    public ActiviteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.com_item01, parent, false);
        ActiviteViewHolder addressViewHolder = new ActiviteViewHolder(inflate);
        return addressViewHolder;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull ActiviteViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        holder.activite_tv.setText(data.get(position).getActivity());
        // Green when the activity text starts with "+", red otherwise; "+20" is green and "-5"
        // red. getActivity must not return null here.
        holder.activite_tv.setTextColor(ContextCompat.getColor(mContext,
                data.get(position).getActivity().startsWith("+") ? R.color.green05a73a : R.color.redff2f25));
        holder.activite_title_tv.setText(data.get(position).getSource());
        try {
            // Formats addtime as "yyyy-MM-dd HH:mm"; if DateUtil throws ParseException, the time
            // shows blank.
            holder.activite_time_tv.setText(DateUtil.longToString(data.get(position).getAddtime(),"yyyy-MM-dd HH:mm"));
        } catch (ParseException e) {
            e.printStackTrace();
            holder.activite_time_tv.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return data == null ? 0 : data.size();
    }


    static class ActiviteViewHolder extends RecyclerView.ViewHolder {
        private TextView activite_title_tv,activite_tv,activite_time_tv;

        public ActiviteViewHolder(View itemView) {
            super(itemView);
            // title_tv carries the source and detail_tv the activity value, as bound in
            // onBindViewHolder.
            activite_title_tv = (TextView) itemView.findViewById(R.id.title_tv);
            activite_tv = (TextView) itemView.findViewById(R.id.detail_tv);
            activite_time_tv = (TextView) itemView.findViewById(R.id.time_tv);
        }
    }

}
