/*
 * Shows a vertical RecyclerView of evaluation rows on a white background, using
 * BabyDetailsEvaluationAdapter. There is no presenter, and the refresh, item-click and message
 * callbacks do nothing, so the rows stay fixed once initData has run.
 */
package com.nortara.sya.business.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseFragment;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.adapter.BabyDetailsEvaluationAdapter;
import com.nortara.sya.business.viewinterface.RecycerViewItemOnclicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself as the adapter's item-click listener, but onRvItemOnclicker ignores every
 * click.
 */
public class BabyDetailsEvaluationFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener
        , RecycerViewItemOnclicker {
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView schoolAteamNearbyListview;
    private View schoolBusinessOrderBg;
    @Override
    protected int getLayoutId() {
        return R.layout.baby_details_evaluation;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        schoolBusinessOrderBg = findViewById(R.id.school_business_order_bg);
        schoolBusinessOrderBg.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        schoolAteamNearbyListview = (RecyclerView) findViewById(R.id.baby_details_recyclerview);
        // Eight empty maps give the adapter eight rows; none of the maps holds any keys.
        List<HashMap<String, String>> list = new ArrayList<>();
        list.add(new HashMap<String, String>());
        list.add(new HashMap<String, String>());
        list.add(new HashMap<String, String>());
        list.add(new HashMap<String, String>());
        list.add(new HashMap<String, String>());
        list.add(new HashMap<String, String>());
        list.add(new HashMap<String, String>());
        list.add(new HashMap<String, String>());
        // The cast to a raw List drops the generic type, so the list of maps can be passed
        // whatever element type the constructor declares.
        BabyDetailsEvaluationAdapter babyDetailsEvaluationAdapter = new BabyDetailsEvaluationAdapter(getActivity(), (List) list,this);
        linearLayoutManager = new LinearLayoutManager(mContext);
        schoolAteamNearbyListview.setLayoutManager(linearLayoutManager);
        schoolAteamNearbyListview.setAdapter(babyDetailsEvaluationAdapter);
    }

    @Override
    protected void showMsgToUI(String msg) {

    }


    /**
     * Empty, so a swipe refresh changes nothing on screen.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onRvItemOnclicker(View view, int position) {

    }
}
