/*
 * Binds a list of Club objects to club_item rows in a RecyclerView. The holder finds each row's
 * views once, when the row is inflated, and onBindViewHolder fills them from the club at the given
 * position on every bind. Row taps are forwarded as a view and position pair to the
 * RecycerViewItemOnclicker passed in.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.nortara.sya.R;
import com.nortara.sya.business.entity.Club;
import com.nortara.sya.business.viewinterface.RecycerViewItemOnclicker;
import com.nortara.sya.image.GlideImgManager;
import com.nortara.sya.utils.StringTools;

import java.util.ArrayList;

/**
 * 俱乐部列表适配器：每行显示俱乐部 logo、名称、简介、距离、人数、活跃度、置顶标记和加入状态，
 * 点击一行时把该行位置交给 itemOnclicker。
 */
public class ClubAdapter extends RecyclerView.Adapter<ClubAdapter.ClubViewHolder> {

    /**
     * Used to inflate rows and passed to GlideImgManager for the logo.
     */
    private Context mContext;
    private ArrayList<Club> data;
    private RecycerViewItemOnclicker itemOnclicker;

    /**
     * The list is kept by reference, not copied. The caller changes it and then calls
     * notifyDataSetChanged().
     */
    public ClubAdapter(Context mContext, ArrayList<Club> data, RecycerViewItemOnclicker itemOnclicker) {
        this.mContext = mContext;
        this.data = data;
        this.itemOnclicker = itemOnclicker;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    @NonNull
    @Override
    public ClubViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params and leaves the attaching to the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.club_item, parent, false);
        return new ClubViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ClubViewHolder holder, final int position) {
        // This matches the null handling in getItemCount; with a null list, no row is bound in the
        // first place.
        if (null == data) {
            return;
        }
        // The position captured here is reported on tap; a missing callback makes taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemOnclicker != null) {
                    itemOnclicker.onRvItemOnclicker(view, position);
                }
            }
        });
        Club club = data.get(position);
        // The logo is requested on every bind, with the centerCrop option.
        GlideImgManager.loadImage(mContext, club.getLogo(), "centerCrop", holder.club_list_item_logo);
        holder.club_list_item_name.setText(StringTools.nullStrToEmpty(club.getName()));
        holder.club_list_item_intro.setText(StringTools.nullStrToEmpty(club.getIntro()));
        // The distance comes from getJuli and is shown as given, with no unit added here.
        holder.club_list_item_distance.setText(StringTools.nullStrToEmpty(club.getJuli()));
        // Formatting with %s accepts any value type; a count of 12 shows as "12/人" and an activity
        // of 80 as "80/活跃度".
        holder.club_list_item_number.setText(String.format("%s/人", club.getCountTotal()));
        holder.club_list_item_active.setText(String.format("%s/活跃度", club.getActivity()));
        // Every bind sets both the top marker and the join status, so a reused row keeps nothing
        // of the previous club.
        holder.club_list_item_top.setVisibility("1".equals(club.getIstop()) ? View.VISIBLE : View.GONE);
        // isjoin: 0 未加入, 1 申请审核, 2 已加入.
        if (club.getIsjoin() == 2) {
            holder.club_list_item_join.setVisibility(View.VISIBLE);
            holder.club_list_item_join.setText("已加入");
        } else if (club.getIsjoin() == 1) {
            holder.club_list_item_join.setVisibility(View.VISIBLE);
            holder.club_list_item_join.setText("审核中");
        } else {
            // Any other isjoin value, 0 included, hides the label.
            holder.club_list_item_join.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the row's views, found once at creation so that binding does no lookups. The fields
     * are private but the enclosing adapter can reach them.
     */
    public static class ClubViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView club_list_item_logo;
        private TextView club_list_item_name;
        private TextView club_list_item_intro;
        private TextView club_list_item_distance;
        private TextView club_list_item_number;
        private TextView club_list_item_active;
        private ImageView club_list_item_top;
        private TextView club_list_item_join;

        public ClubViewHolder(View view) {
            super(view);
            club_list_item_logo = view.findViewById(R.id.club_list_item_logo);
            club_list_item_name = view.findViewById(R.id.club_list_item_name);
            club_list_item_intro = view.findViewById(R.id.club_list_item_intro);
            club_list_item_distance = view.findViewById(R.id.club_list_item_distance);
            club_list_item_number = view.findViewById(R.id.club_list_item_number);
            club_list_item_active = view.findViewById(R.id.club_list_item_active);
            club_list_item_top = view.findViewById(R.id.club_list_item_top);
            club_list_item_join = view.findViewById(R.id.club_list_item_join);
        }
    }
}
