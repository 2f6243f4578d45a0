/*
 * Fills a ListView with winner groups, one row per WinningUserEntity. Each row shows the prize
 * name and a nested MyGridView fed by a fresh WinnersListTwoAdapter over that entity's prize-name
 * items. Its load-more text is visible only when the entity's flag is set. Tapping it hands the
 * row's entity to the WinnersLoadMoreView registered through setWinnersLoadMoreView, which must be
 * set before any such tap, since it is called without a null check.
 */
package com.nortara.sya.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.business.MyView.MyGridView;
import com.nortara.sya.business.entity.PrizeNameEntity;
import com.nortara.sya.business.entity.WinningUserEntity;
import com.nortara.sya.utils.ViewHolder;

import java.util.List;

/**
 * 中奖名单列表适配器类
 *
 */

public class WinnersListAdapter extends BaseAdapter {
    List<WinningUserEntity> list;
    Context context;
    private WinnersLoadMoreView winnersLoadMoreView;

    public void setWinnersLoadMoreView(WinnersLoadMoreView winnersLoadMoreView) {
        this.winnersLoadMoreView = winnersLoadMoreView;
    }

    public List<WinningUserEntity> getList() {
        return list;
    }

    public WinnersListAdapter(Context context, List<WinningUserEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this does not guard the index, so an out-of-range position throws.
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as is; only a null one is inflated, with no parent
        // attached.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.winners_item, null);
        }
        // Declared final so the click listener below captures this row's entity.
        final WinningUserEntity winningUserEntity = list.get(position);
        TextView textView = ViewHolder.get(convertView, R.id.winners_item_name);
        textView.setText(winningUserEntity.getPrizeName());
        List<PrizeNameEntity> prizeItems = winningUserEntity.getPrizeNameItemList();
        MyGridView gridView = ViewHolder.get(convertView, R.id.winners_item_gridview);
        // A new nested adapter is created on every bind, including for recycled rows.
        gridView.setAdapter(new WinnersListTwoAdapter(context, prizeItems));

        TextView tvLoadMore = ViewHolder.get(convertView, R.id.load_more);
        // The listener is replaced on each bind, so a recycled row reports its current entity
        // rather than the one it showed before.
        tvLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                winnersLoadMoreView.onWinnersLoadMoreSuccess(winningUserEntity);
            }
        });
        if (winningUserEntity.getIsShowLoadMore()){
            tvLoadMore.setVisibility(View.VISIBLE);
        }else{
            tvLoadMore.setVisibility(View.GONE);
        }

        return convertView;

    }

    public interface WinnersLoadMoreView {
        void onWinnersLoadMoreSuccess(WinningUserEntity winningUserEntity);
    }

}
