/*
 * Shows the user's activity-level details as a paged list with pull-to-refresh and load-more.
 * initData prints the stored activity totals, builds the adapter over dataList and asks
 * ActivePresenter for page 1. onRefresh and onLoadMore issue further requests and share the page
 * and isLoadMore fields. Results come back to onActiveSuccess, which replaces or appends rows and
 * advances page, or to showError, which may swap the list for an error view. Both paths end by
 * stopping the refresh and load-more animations.
 */
package com.nortara.sya.business.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.adapter.ActiveAdapter;
import com.nortara.sya.business.entity.ActiveEntity;
import com.nortara.sya.business.presenter.ActivePresenter;
import com.nortara.sya.business.viewinterface.ActiveView;

import java.util.ArrayList;
import java.util.List;

/**
 * 活跃度明细
 */
public class ActiveActivity extends BaseActivity implements View.OnClickListener, ActiveView, OnRefreshLoadMoreListener {

    private RecyclerView active_rv;//活跃度明细列表
    private TextView activeNumber;//活跃度
    private ActiveAdapter adapter;//适配器
    /**
     * Backs the adapter directly, so it is cleared and appended in place and the adapter is only
     * notified.
     */
    private ArrayList<ActiveEntity> dataList;
    private SmartRefreshLayout activiate_srl;
    /**
     * Last page that loaded; load-more asks for page + 1, and the value moves only after rows
     * arrive.
     */
    private int page = 1;
    /**
     * Tells the success and error callbacks whether the pending request was a load-more, which
     * appends, or a first load or refresh, which replaces.
     */
    private boolean isLoadMore = false;//默认没有上拉加载

    @Override
    protected BasePresenter createPresenter() {
        return new ActivePresenter(this);
    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        active_comeback = findViewById(R.id.active_comeback);
        centerTitle = findViewById(R.id.centerTitle);
        activeNumber = findViewById(R.id.title_detail_tv);
        centerTitle.setText(mContext.getResources().getString(R.string.activte_detail));
        active_comeback.setOnClickListener(this);
        //空布局
        null_image = findViewById(R.id.null_image);
        null_title = findViewById(R.id.null_title);
        null_btn = findViewById(R.id.null_btn);
        null_btn.setVisibility(View.GONE);
        null_layout = findViewById(R.id.ll_null_layout);

        activiate_srl = findViewById(R.id.attr_srl);
        active_rv = findViewById(R.id.attr_rv);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setSmoothScrollbarEnabled(true);
        active_rv.setLayoutManager(manager);
        active_rv.setLayoutManager(manager);
        active_rv.setHasFixedSize(true);
        active_rv.setNestedScrollingEnabled(false);
        // Load-more fires only on an explicit pull, not automatically when the end of the list is
        // reached.
        activiate_srl.setEnableAutoLoadMore(false);
        activiate_srl.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        // Both parts come from shared preferences. A missing key gives an empty string, so the
        // line can end in a bare "+".
        activeNumber.setText(String.format("当前活跃度:%s+%s", mSp.getString(
                "getActivity", ""), mSp.getString("getActivityadd", "")));
        dataList = new ArrayList<>();
        adapter = new ActiveAdapter(mContext, dataList, null);
        active_rv.setAdapter(adapter);
        // isLoadMore is still false, so this first response takes the replace path in
        // onActiveSuccess.
        getActiviteData(page);
    }

    /**
     * Requests one page of 10 rows for the current member. The 10 must match the size checks in
     * onActiveSuccess.
     */
    private void getActiviteData(int currentPage) {
        ((ActivePresenter) (mPresenter)).onActiveList(BaseContent.getMemberid(), BaseContent.getIdCode(), currentPage, 10, true);
    }


    @Override
    protected void forbitPermissons() {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.active_activity;
    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void showMsgToUI(String msg) {

    }

    @Override
    public void showError(int errorType, String msg, String data) {
        super.showError(errorType, msg, data);
        // Error type 1 never replaces the list, and a failed load-more keeps the existing rows
        // visible. Any other failure hides the list and shows the message with an error image. The
        // spinners are stopped in every case.
        if (errorType != 1 && !(isLoadMore && dataList != null && dataList.size() > 0)) {
            null_layout.setVisibility(View.VISIBLE);
            null_title.setText(String.format("%s", msg));
            null_image.setImageResource(R.mipmap.error_01);
            active_rv.setVisibility(View.GONE);
            null_btn.setVisibility(View.GONE);
        }
        updateRefreshLayoutStatus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.active_comeback:
                finish();
                break;
        }
    }

    @Override
    public void onActiveSuccess(BaseModel<List<ActiveEntity>> data) {
        // A null list leaves the rows and page untouched, but updateUi still runs and stops the
        // spinners.
        if (data.getDataList() != null) {
            if (!isLoadMore) {
                dataList.clear();
                // A refresh turns load-more back on after an earlier short page switched it off.
                if (activiate_srl != null) activiate_srl.setEnableLoadMore(true);
            } else {
                if (activiate_srl != null) {
                    // Page sizes drive the load-more state. With page = 1: 0 rows leaves page at 1
                    // and marks no more data, 4 rows sets page to 2 and turns load-more off, and
                    // 10 rows sets page to 2 and keeps it on.
                    if (data.getDataList().size() == 0) {
                        activiate_srl.finishLoadMoreWithNoMoreData();
                    } else if (data.getDataList().size() > 0 && data.getDataList().size() < 10) {
                        activiate_srl.setEnableLoadMore(false);
                        page++;
                    } else {
                        activiate_srl.setEnableLoadMore(true);
                        page++;
                    }
                }
            }
            dataList.addAll(data.getDataList());
        }
        updateUi();
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        isLoadMore = true;
        getActiviteData(page + 1);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        isLoadMore = false;
        // Resetting page here means the next load-more asks for page 2 again.
        page = 1;
        getActiviteData(page);
    }


    /**
     * 更新UI
     **/
    private void updateUi() {
        updateRefreshLayoutStatus();
        if (adapter != null) adapter.notifyDataSetChanged();
        // Chooses between the list and the empty view with the no-data message, so a refresh that
        // returns zero rows shows the empty view.
        if (dataList != null && dataList.size() > 0) {
            null_layout.setVisibility(View.GONE);
            active_rv.setVisibility(View.VISIBLE);
        } else {
            active_rv.setVisibility(View.GONE);
            null_layout.setVisibility(View.VISIBLE);
            null_title.setText(mContext.getResources().getString(R.string.no_data));
            null_image.setImageResource(R.mipmap.error_06);
            null_btn.setVisibility(View.GONE);
        }
    }


    private void updateRefreshLayoutStatus() {
        if (activiate_srl != null) {
            activiate_srl.finishRefresh();
            activiate_srl.finishLoadMore();
        }
    }
}
