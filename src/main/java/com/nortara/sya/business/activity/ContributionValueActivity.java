/*
 * Shows a paged list of the member's contribution records under a header with the current
 * contribution value read from shared preferences. initData builds an adapter around dataList and
 * asks ContributionValuePresenter for page 1 of 10 rows. The refresh layout's pull and load-more
 * callbacks request further pages. onContributionValueSuccess replaces or appends rows according
 * to isLoadMore and advances page only after a non-empty page arrives; updateUi then switches
 * between the list and the empty layout.
 */
package com.nortara.sya.business.activity;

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
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.adapter.ContributionValueAdapter;
import com.nortara.sya.business.entity.ContributionValueEntity;
import com.nortara.sya.business.presenter.ContributionValuePresenter;
import com.nortara.sya.business.viewinterface.ContributionValueView;

import java.util.ArrayList;
import java.util.List;

public class ContributionValueActivity extends BaseActivity implements View.OnClickListener, ContributionValueView, OnRefreshLoadMoreListener {
    private RecyclerView attr_rv;
    private SmartRefreshLayout attr_srl;
    /**
     * Last page loaded successfully; load more asks for page + 1, and only the success handler
     * advances this value.
     */
    private int page = 1;
    private boolean isLoadMore = false;
    private ContributionValueAdapter adapter;
    /**
     * The same list object is handed to the adapter, so changes to it show after
     * notifyDataSetChanged.
     */
    private ArrayList<ContributionValueEntity> dataList;
    private TextView title_detail_tv;


    @Override
    protected BasePresenter createPresenter() {
        return new ContributionValuePresenter(this);
    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected String[] permissionsChecker() {

        return new String[0];
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        active_comeback = (ImageView) findViewById(R.id.active_comeback);
        centerTitle = (TextView) findViewById(R.id.centerTitle);
        title_detail_tv = (TextView) findViewById(R.id.title_detail_tv);
        centerTitle.setText(mContext.getResources().getString(R.string.contribution_detail));
        active_comeback.setOnClickListener(this);

        null_image = (ImageView) findViewById(R.id.null_image);
        null_title = (TextView) findViewById(R.id.null_title);
        null_btn = (TextView) findViewById(R.id.null_btn);
        null_btn.setVisibility(View.GONE);
        null_layout = (LinearLayout) findViewById(R.id.ll_null_layout);

        attr_srl = (SmartRefreshLayout) findViewById(R.id.attr_srl);
        attr_rv = (RecyclerView) findViewById(R.id.attr_rv);
        LinearLayoutManager layoutNoScr = new LinearLayoutManager(this);
        layoutNoScr.setSmoothScrollbarEnabled(true);
        attr_rv.setLayoutManager(layoutNoScr);
        attr_rv.setLayoutManager(layoutNoScr);
        attr_rv.setHasFixedSize(true);
        attr_rv.setNestedScrollingEnabled(false);
        // Load more fires only on an explicit pull-up, not automatically when the list nears its
        // end.
        attr_srl.setEnableAutoLoadMore(false);
        attr_srl.setOnRefreshLoadMoreListener(this);

    }

    @Override
    protected void showMsgToUI(String msg) {

    }

    @Override
    protected void initData() {
        // The header uses the value stored under getContributionvalue, or an empty string if none
        // is saved.
        title_detail_tv.setText(String.format("当前贡献值:%s", mSp.getString("getContributionvalue", "")));
        dataList = new ArrayList<ContributionValueEntity>();
        adapter = new ContributionValueAdapter(mContext, dataList, null);
        attr_rv.setAdapter(adapter);
        getActiviteData(page);
    }

    private void getActiviteData(int num) {
        String memberId = BaseContent.getMemberid();
        String key = BaseContent.getIdCode();
        //按页码请求，每页10条
        ((ContributionValuePresenter) mPresenter).onContributionValueList(memberId, key, num, 10, true);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.active_activity;
    }

    @Override
    protected void passPermissons() {

    }

    @Override
    public void showError(int code, String message, String extra) {
        super.showError(code, message, extra);
        // A failed load-more while rows are shown keeps the list visible; otherwise any code other
        // than 1 replaces the list with the error message and image.
        if (code != 1 && !(isLoadMore && dataList != null && dataList.size() > 0)) { //请求失败时显示错误页
            null_layout.setVisibility(View.VISIBLE);
            null_title.setText(String.format("%s", message));
            null_image.setImageResource(R.mipmap.error_01);
            attr_rv.setVisibility(View.GONE);
            null_btn.setVisibility(View.GONE);
        }
        // Ends both spinners whether or not the error page was shown.
        updateRefreshLayoutStatus();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.active_comeback) {
            finish();
        }
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isLoadMore = true;
        // page itself is not changed here, so a failed request leaves the next pull-up asking for
        // the same page.
        int num = page + 1;
        getActiviteData(num);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isLoadMore = false;
        // Refresh restarts at page 1 and re-enables paging that a short page may have turned off.
        page = 1;
        refreshLayout.setEnableLoadMore(true);
        getActiviteData(page);
    }


    private void updateUi() {

        updateRefreshLayoutStatus();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // An empty list after any response, including a first page with no rows, shows the no-data
        // layout.
        if (dataList != null && dataList.size() > 0) {
            null_layout.setVisibility(View.GONE);
            attr_rv.setVisibility(View.VISIBLE);
        } else {
            attr_rv.setVisibility(View.GONE);
            null_layout.setVisibility(View.VISIBLE);
            null_title.setText(mContext.getResources().getString(R.string.no_data));
            null_image.setImageResource(R.mipmap.error_06);
            null_btn.setVisibility(View.GONE);
        }

    }

    private void updateRefreshLayoutStatus() {
        if (attr_srl != null) {
            attr_srl.finishRefresh();
            attr_srl.finishLoadMore();
        }
    }

    @Override
    public void onContributionValueSuccess(BaseModel<List<ContributionValueEntity>> lists) {
        if (lists.getDataList() != null) {
            // Refresh: rows are replaced and page stays 1.
            if (!isLoadMore) {
                dataList.clear();
                dataList.addAll(lists.getDataList());
            } else {
                if (attr_srl != null) {
                    // Paging rule for 10-row pages: 0 rows marks no more data; 1 to 9 rows advance
                    // page and disable loading; 10 rows advance page and keep loading enabled. For
                    // example, after page 1 a pull-up asks for page 2; 7 returned rows set page to
                    // 2 and stop paging. page only moves while attr_srl is not null.
                    if (lists.getDataList().size() == 0) {
                        attr_srl.finishLoadMoreWithNoMoreData();
                    } else if (lists.getDataList().size() > 0 && lists.getDataList().size() < 10) {
                        attr_srl.setEnableLoadMore(false);
                        page++;
                    } else {
                        attr_srl.setEnableLoadMore(true);
                        page++;
                    }
                }
                // Rows are appended even for an empty page, which adds nothing.
                dataList.addAll(lists.getDataList());
            }
        }
        // Runs even when the response has no list, so the spinners stop and the empty state is
        // rechecked.
        updateUi();

    }
}
