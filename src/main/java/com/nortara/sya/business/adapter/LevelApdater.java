/*
 * Builds RecyclerView rows for a list of MembershipGradeEntity records, one row per entry, from
 * the member_level_item layout. onCreateViewHolder inflates the layout and the holder caches its
 * four views once. onBindViewHolder then fills them by position: positions 0 and 1 get fixed
 * user-type labels, later positions show the entry's contribution threshold, and each row gets a
 * background, an icon from the grade flag, and the entry's code.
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
import com.nortara.sya.business.entity.MembershipGradeEntity;
import com.nortara.sya.business.viewinterface.RecycerViewItemOnclicker;

import java.util.ArrayList;

/**
 * 档次列表
 */

public class LevelApdater extends RecyclerView.Adapter<LevelApdater.LevelViewHolder> {

    private Context mCtx;
    /**
     * Row source; a null list yields zero rows in getItemCount, and each bound position indexes
     * straight into it.
     */
    private ArrayList<MembershipGradeEntity> data;
    private RecycerViewItemOnclicker itemOnclicker;

    public LevelApdater(Context mCtx, ArrayList<MembershipGradeEntity> data, RecycerViewItemOnclicker itemOnclicker) {
        this.data = data;
        this.mCtx = mCtx;
        this.itemOnclicker = itemOnclicker;
    }

    @NonNull
    @Override
    public LevelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.member_level_item, parent, false);
        return new LevelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LevelViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        // Backgrounds alternate by position parity, for example position 3 is odd and gets
        // white_s_l_b.
        if (position % 2 == 0) {
            holder.itemView.setBackgroundResource(R.drawable.white_s_r_b);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.white_s_l_b);
        }

        // Positions 0 and 1 ignore beginvalue and show fixed labels for unverified and verified
        // registered users; position 0 also replaces the fee with a trading-forbidden notice.
        if (position < 2) {
            holder.level_contribute_tv.setText(position == 0 ? "注册未实名用户" : "注册已实名用户");
            // The doubled percent sign prints a literal percent, so a charge of 0.5 shows as
            // 手续费:0.5%.
            holder.level_fee_tv.setText(position == 0 ? "禁止交易" : String.format("手续费:%s%%", data.get(position).getCharge()));
        } else {
            // From position 2 on, the label shows the entry's begin value as a lower bound, for
            // example 贡献值≥100.
            holder.level_contribute_tv.setText(String.format("贡献值≥%s",data.get(position).getBeginvalue()));
            holder.level_fee_tv.setText(String.format("手续费:%s%%", data.get(position).getCharge()));
        }
        // isGrade picks the enabled icon when true and the disabled icon when false.
        holder.level_iv.setImageResource(
                data.get(position).isGrade() ? R.mipmap.mine_leve_able : R.mipmap.mine_leve_disable);
        holder.level_tv.setText(String.format("%s",data.get(position).getCode()));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Looks up the four child views once per inflated row so binding does not search the layout
     * again.
     */
    static class LevelViewHolder extends RecyclerView.ViewHolder {
        private ImageView level_iv;
        private TextView level_contribute_tv;
        private TextView level_fee_tv;
        private TextView level_tv;

        public LevelViewHolder(View view) {
            super(view);
            level_iv = view.findViewById(R.id.level_iv);
            level_contribute_tv = view.findViewById(R.id.level_contribute_tv);
            level_fee_tv = view.findViewById(R.id.level_fee_tv);
            level_tv = view.findViewById(R.id.level_tv);
        }
    }
}
