/*
 * Shows a paged list of match events with pull-to-refresh and load-more; tapping a row opens its
 * details and the right title opens the user's own events. initData creates the list shared with
 * the adapter and requests page 1. onRefresh resets to page 1 and onLoadMore asks for page + 1,
 * and isLoadMore tells onMatchListSuccess whether to replace or append. page advances only after a
 * non-empty load-more answer, so it always names the last page loaded. Both success and error end
 * the refresh animation and choose between the list and the empty or error layout.
 */
package com.nortara.sya.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.business.adapter.EventAdapter;
import com.nortara.sya.business.entity.MatchEntity;
import com.nortara.sya.business.presenter.MatchPresenter;
import com.nortara.sya.business.viewinterface.MatchView;
import com.nortara.sya.business.viewinterface.RecycerViewItemOnclicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 赛事列表页面
 * 1 赛事列表
 */
public class MacthEventActivity extends BaseActivity<MatchPresenter> implements View.OnClickListener,MatchView.MatchListView, OnRefreshLoadMoreListener, RecycerViewItemOnclicker {

    private SmartRefreshLayout  event_srl;
    private RecyclerView event_rv;
    /**
     * Last page loaded, counted from 1. After a refresh it is 1; a load-more requests 2, and a
     * reply of 10 items makes it 2 so the next load-more requests 3.
     */
    private int page = 1;
    //是否是上下拉操作
    private boolean isLoadMore = false;
    private EventAdapter adapter;

    /**
     * The same instance is given to the adapter and only changed in place, never replaced, so
     * notifyDataSetChanged sees each update.
     */
    private ArrayList<MatchEntity> data;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_macth_event;
    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        event_rv = (RecyclerView) findViewById(R.id.event_rv);
        null_image = (ImageView) findViewById(R.id.null_image);
        null_title = (TextView) findViewById(R.id.null_title);
        null_btn =(TextView)findViewById(R.id.null_btn);
        // The empty layout's button is hidden here and again in each empty or error state.
        null_btn.setVisibility(View.GONE);
        null_layout = (LinearLayout) findViewById(R.id.ll_null_layout);
        active_comeback = (ImageView) findViewById(R.id.active_comeback);
        centerTitle =(TextView) findViewById(R.id.centerTitle);
        rightTitle_one =(TextView) findViewById(R.id.rightTitle_one);
        event_srl = (SmartRefreshLayout) findViewById(R.id.event_srl);
        rightTitle_one.setVisibility(View.VISIBLE);
        centerTitle.setText(mContext.getResources().getString(R.string.macth_event));
        rightTitle_one.setText(mContext.getResources().getString(R.string.my_macth_event));
        active_comeback.setOnClickListener(this);
        rightTitle_one.setOnClickListener(this);

        // Without auto load-more, the next page is fetched only when the user pulls up.
        event_srl.setEnableAutoLoadMore(false);
        event_srl.setOnRefreshLoadMoreListener(this);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setSmoothScrollbarEnabled(true);
        event_rv.setLayoutManager(layout);

        event_rv.setLayoutManager(layout);
        event_rv.setHasFixedSize(true);
        event_rv.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initData() {
        data = new ArrayList<>();
        adapter = new EventAdapter(mContext, data, this);
        event_rv.setAdapter(adapter);
        // isLoadMore is false here, so the reply clears the list and enables load-more.
        getEventData(page);
    }

    @Override
    protected void showMsgToUI(String msg) {

    }
    @Override
    protected MatchPresenter createPresenter() {
        return new MatchPresenter(this);
    }


    @Override
    public void showError(int code, String errorMsg, String interfaceName) {
        super.showError(code,errorMsg,interfaceName);
        // A failed load-more with items already shown keeps the list and just stops the spinner;
        // page is unchanged, so pulling up again retries the same page.
        if (isLoadMore && data != null && data.size() > 0) {
            updateRefreshLayoutStatus();
            return;
        }
        null_layout.setVisibility(View.VISIBLE);
        // The error message is shown as it is. With %s, a null value prints as "null".
        null_title.setText(String.format("%s", errorMsg));
        null_image.setImageResource(R.mipmap.error_01);
        event_rv.setVisibility(View.GONE);
        null_btn.setVisibility(View.GONE);
        updateRefreshLayoutStatus();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.active_comeback:
                finish();
                break;
            case R.id.rightTitle_one://我的赛事
                startActivity(new Intent(this, MyMatchActivity.class));
                break;
        }
    }

    //赛事列表
    @Override
    public void onMatchListSuccess(BaseModel<List<MatchEntity>> requestListBaseModel) {
        // A null list changes nothing; upDateUi still runs to stop the spinner and pick the
        // visible layout.
        if (requestListBaseModel.getDataList() != null) {
            // A refresh replaces the whole list and enables load-more again.
            if (!isLoadMore) {
                //如果不是上下拉刷新移除数据
                data.clear();
                // A refresh also clears the no-more-data state a previous load-more may have set.
                if (event_srl != null) {
                    event_srl.setEnableLoadMore(true);
                    event_srl.setNoMoreData(false);
                }
            } else {
                if (event_srl != null) {
                    // An empty page ends paging without advancing page; 1 to 9 items (fewer than
                    // the page size of 10) mean a last page, so page advances and load-more is
                    // switched off; a full 10 advances page and keeps load-more on. page++ happens
                    // only when event_srl is not null.
                    if (requestListBaseModel.getDataList().size() == 0) {
                        //如果最后没有数据结束加载并显示最后一条数据
                        event_srl.finishLoadMoreWithNoMoreData();
                    } else if (requestListBaseModel.getDataList().size() > 0 && requestListBaseModel.getDataList().size() < 10) {
                        event_srl.setEnableLoadMore(false);
                        page++;
                    } else {
                        event_srl.setEnableLoadMore(true);
                        page++;
                    }
                }
            }
            // Appends after a load-more, or fills the just-cleared list after a refresh.
            data.addAll(requestListBaseModel.getDataList());
        }
        upDateUi();
    }

    @Override
    public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        isLoadMore = true;
        // Asks for the next page without changing page; onMatchListSuccess advances it only if
        // rows arrive.
        getEventData(page + 1);
    }

    @Override
    public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        isLoadMore = false;
        page = 1;
        getEventData(page);
    }

    @Override
    public void onRvItemOnclicker(View view, int position) {
        // position indexes data, the same list the adapter draws, so the row and the opened id
        // match.
        intent=new Intent(this, MatchDetailsActivity.class);
        intent.putExtra("activityId", data.get(position).getId());
        startActivity(intent);
    }

    /**
     * 请求赛事列表
     */
    private void getEventData(int i) {
        // The page size 10 must match the threshold in onMatchListSuccess that decides whether a
        // reply was the last page.
        mPresenter.getMatchList(BaseContent.getMemberid(), BaseContent.getIdCode(), i, 10,true,true);
    }
    /**
     * Stops both animations, redraws the adapter and shows either the list or the no-data layout
     * depending on whether data holds any items.
     */
    private void upDateUi() {
        updateRefreshLayoutStatus();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (data != null && data.size() > 0) {
            null_layout.setVisibility(View.GONE);
            event_rv.setVisibility(View.VISIBLE);
        } else {
            event_rv.setVisibility(View.GONE);
            null_layout.setVisibility(View.VISIBLE);
            null_title.setText(mContext.getResources().getString(R.string.no_data));
            null_image.setImageResource(R.mipmap.error_06);
            null_btn.setVisibility(View.GONE);
        }
    }
    //移除下拉刷新视图
    private void updateRefreshLayoutStatus() {
        if (event_srl != null) {
            event_srl.finishRefresh();
            event_srl.finishLoadMore();
        }
    }

}
