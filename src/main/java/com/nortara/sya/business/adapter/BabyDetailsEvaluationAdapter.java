/*
 * Backs the RecyclerView that lists a product's reviews, taking one map per review. Each row
 * inflates baby_details_evaluation_item, and the holder looks up an avatar, name, five image
 * views, time and content. Binding attaches only a click listener that passes the row position to
 * the callback. No view is filled from the maps here. The row count is the list size.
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
import com.nortara.sya.business.viewinterface.RecycerViewItemOnclicker;

import java.util.List;
import java.util.Map;

/*
宝贝详情所有评论显示适配器
 */
public class BabyDetailsEvaluationAdapter extends RecyclerView.Adapter<BabyDetailsEvaluationAdapter.BabyDetailsEvaluation>{

    Context context;
    List<Map<String,Object>> list;
    RecycerViewItemOnclicker itemOnclicker;

    public BabyDetailsEvaluationAdapter(Context context, List<Map<String, Object>> list,RecycerViewItemOnclicker itemOnclicker) {
        this.context = context;
        this.list = list;
        this.itemOnclicker=itemOnclicker;
    }

    @NonNull
    @Override
    public BabyDetailsEvaluation onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        BabyDetailsEvaluation holder = null;
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.baby_details_evaluation_item, viewGroup, false);
        holder = new BabyDetailsEvaluation(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BabyDetailsEvaluation holder, final int i) {

        if (holder == null) {
            return;
        }

        // A new listener is set on every bind, replacing the one a recycled holder carried. The
        // listener reports the position captured when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback is called without a null check, so the constructor must receive a
                // non-null one.
                itemOnclicker.onRvItemOnclicker(view,i);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null; there is no guard before size().
        return list.size();
    }

    static class BabyDetailsEvaluation extends RecyclerView.ViewHolder {
        /**
         * This field shadows the inherited itemView, and the constructor points it at the same
         * view. holder.itemView in onBindViewHolder therefore reaches the same row either way.
         */
        private View itemView;
        private RoundedImageView babyDetailsEvaluationLogo;
        private TextView babyDetailsEvaluationName;
        /**
         * Five image views are looked up in order, One through Five, one per id in the layout.
         */
        private ImageView babyDetailsEvaluationOneXin;
        private ImageView babyDetailsEvaluationTwoXin;
        private ImageView babyDetailsEvaluationThreeXin;
        private ImageView babyDetailsEvaluationFourXin;
        private ImageView babyDetailsEvaluationFiveXin;
        private TextView babyDetailsEvaluationTime;
        private TextView babyDetailsEvaluationContent;

        public BabyDetailsEvaluation(View itemView) {
            super(itemView);
            this.itemView = itemView;
            babyDetailsEvaluationLogo= itemView.findViewById(R.id.baby_details_evaluation_logo);
            babyDetailsEvaluationName= itemView.findViewById(R.id.baby_details_evaluation_name);
            babyDetailsEvaluationOneXin= itemView.findViewById(R.id.baby_details_evaluation_one_xin);
            babyDetailsEvaluationTwoXin= itemView.findViewById(R.id.baby_details_evaluation_two_xin);
            babyDetailsEvaluationThreeXin= itemView.findViewById(R.id.baby_details_evaluation_three_xin);
            babyDetailsEvaluationFourXin= itemView.findViewById(R.id.baby_details_evaluation_four_xin);
            babyDetailsEvaluationFiveXin= itemView.findViewById(R.id.baby_details_evaluation_five_xin);
            babyDetailsEvaluationTime= itemView.findViewById(R.id.baby_details_evaluation_time);
            babyDetailsEvaluationContent= itemView.findViewById(R.id.baby_details_evaluation_content);
        }
    }
}
