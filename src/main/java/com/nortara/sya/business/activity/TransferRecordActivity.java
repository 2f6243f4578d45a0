/*
 * Lists the member's transfer records in pages of 10, with pull-to-refresh and manual load-more.
 * page holds the number of the last page merged into the list. onRefresh resets it to 1, and
 * onLoadMore asks for page + 1, with isLoadMore telling onSuccess whether to replace the list or
 * append to it and advance page. Each success or error first stops the refresh spinners. An error
 * shows the empty panel with a retry button that runs onRefresh. updateUi turns load-more on only
 * while the list holds at least 10 items.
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
import com.nortara.sya.business.adapter.TransferRecordAdapter;
import com.nortara.sya.business.entity.TransferRecordEntity;
import com.nortara.sya.business.presenter.TransferRecordPresenter;
import com.nortara.sya.business.viewinterface.TransferRecordView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 名称  转让记录
 *
 */
public class TransferRecordActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadMoreListener,
       TransferRecordView {

    private SmartRefreshLayout trade_record_srl;
    private RecyclerView trade_record_rv;
    /**
     * The adapter gets this same list instance, so it is cleared and refilled in place, followed
     * by notifyDataSetChanged, rather than replaced.
     */
    private ArrayList<TransferRecordEntity> dataList;
    private TransferRecordAdapter adapter;
    /**
     * Only moves forward when a load-more succeeds. Example: page is 1 and load-more asks for 2;
     * on success page becomes 2, and the next load-more asks for 3. A failed load-more leaves page
     * unchanged, so the retry asks for the same page.
     */
    private int page = 1;

    @Override
    protected BasePresenter createPresenter() {
        return new TransferRecordPresenter<>(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.transfer_record;
    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected void showMsgToUI(String message) {

    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        active_comeback = (ImageView) findViewById(R.id.active_comeback);
        centerTitle = (TextView) findViewById(R.id.centerTitle);
        null_layout = (LinearLayout) findViewById(R.id.ll_null_layout);
        null_image = (ImageView) findViewById(R.id.null_image);
        null_title = (TextView) findViewById(R.id.null_title);
        null_btn = (TextView) findViewById(R.id.null_btn);
        trade_record_srl = (SmartRefreshLayout) findViewById(R.id.trade_record_srl);
        trade_record_rv = (RecyclerView) findViewById(R.id.trade_record_rv);
        centerTitle.setText(mContext.getResources().getString(R.string.trade_candy_record));
        active_comeback.setOnClickListener(this);
        null_btn.setOnClickListener(this);
        // Auto load-more is off, so the next page loads only when the user pulls up.
        trade_record_srl.setEnableAutoLoadMore(false);
        trade_record_srl.setOnRefreshLoadMoreListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setSmoothScrollbarEnabled(true);
        trade_record_rv.setLayoutManager(manager);
    }

    @Override
    protected void initData() {
        dataList = new ArrayList<>();
        adapter = new TransferRecordAdapter(mContext, dataList, null);
        trade_record_rv.setAdapter(adapter);
        // The first page is requested as soon as the list is set up.
        getTransferRecord(page);
    }

    @Override
    public void showError(int errorType, String message, String 详情) {
        super.showError(errorType, message, 详情);
        // Stops both spinners before the error panel replaces the list, so neither keeps running.
        updateRefreshLayoutStatus();
        showErrorUI(message);
    }

    /**
     * Stays false until the first load-more, so the initial load replaces rather than appends.
     */
    private boolean isLoadMore = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.active_comeback:
                this.finish();
                break;
            case R.id.null_btn:
                // Retrying from the error panel reloads from page 1.
                onRefresh(trade_record_srl);
                break;
        }
    }

    @Override
    public void onSuccess(BaseModel<List<TransferRecordEntity>> data) {
        // A null list leaves the data unchanged but still refreshes the UI.
        if (data.getDataList() != null) {
            if (!isLoadMore) {
                dataList.clear();
            } else {
                // An empty load-more page marks the end of the data, but page still advances; for
                // example, an empty page 3 sets page to 3.
                if (trade_record_srl != null && data.getDataList().size() == 0) {
                    trade_record_srl.finishLoadMoreWithNoMoreData();
                }
                page ++;
            }
            dataList.addAll(data.getDataList());
        }
        updateUi();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isLoadMore = true;
        getTransferRecord(page + 1);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isLoadMore = false;
        page = 1;
        getTransferRecord(page);
    }

    private void getTransferRecord (int pageInt) {
        ((TransferRecordPresenter) mPresenter).getTransferRecord(BaseContent.getMemberid(), BaseContent.getIdCode(),BaseContent.getMemberid(), pageInt, 10, true);
    }

    private void showErrorUI (String msg) {
        null_layout.setVisibility(View.VISIBLE);
        null_btn.setVisibility(View.VISIBLE);
        null_image.setImageResource(R.mipmap.error_01);
        // A null message is formatted as the text "null".
        null_title.setText(String.format("%s", msg));
        trade_record_srl.setVisibility(View.GONE);
    }

    private void updateUi () {
        updateRefreshLayoutStatus();
        trade_record_srl.setVisibility(View.VISIBLE);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (dataList != null && dataList.size() > 0) {
            null_layout.setVisibility(View.GONE);
            trade_record_rv.setVisibility(View.VISIBLE);
        } else {
            trade_record_rv.setVisibility(View.GONE);
            null_layout.setVisibility(View.VISIBLE);
            null_title.setText(mContext.getResources().getString(R.string.no_data));
            null_image.setImageResource(R.mipmap.error_06);
            null_btn.setVisibility(View.GONE);
        }
        // Example: a first page of 7 items turns load-more off, while 10 items turn it on.
        trade_record_srl.setEnableLoadMore(dataList.size() >= 10);
    }

    /*
     * 刷新停止处理
     */
    private void updateRefreshLayoutStatus() {
        // The guard covers calls made before initToolbar has found the layout.
        if (trade_record_srl != null) {
            trade_record_srl.finishRefresh();
            trade_record_srl.finishLoadMore();
        }
    }
}
