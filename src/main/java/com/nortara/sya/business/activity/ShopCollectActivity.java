/*
 * Lists the user's favorited shops in a paged RecyclerView with pull-to-refresh and load-more.
 * Work goes through MyHandler messages: 1 requests a page from BusinesscirclePresenter using App's
 * stored location, 2 refreshes the adapter and then sends 3, and 3 stops both spinners. page and
 * isLoadMore are shared by the refresh and load-more callbacks and by getShopListSuccess, which
 * replaces or appends data and advances page. BdLocationService is started before each request and
 * stopped in onDestroy.
 */
package com.nortara.sya.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.nortara.sya.App;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.adapter.ShopAdapter;
import com.nortara.sya.business.entity.ShopEntity;
import com.nortara.sya.business.presenter.BusinesscirclePresenter;
import com.nortara.sya.business.viewinterface.BusinessBcircleView;
import com.nortara.sya.business.viewinterface.RecycerViewItemOnclicker;
import com.nortara.sya.service.BdLocationService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ShopCollectActivity extends BaseActivity implements View.OnClickListener, RecycerViewItemOnclicker, BusinessBcircleView.BusinessShopView, OnRefreshLoadMoreListener {
    private RecyclerView store_rv;
    private ShopAdapter adapter;
    private MyHandler handler;
    /**
     * This list is shared with ShopAdapter, which is given it in initData. Changes show only after
     * message 2 calls notifyDataSetChanged.
     */
    private ArrayList<ShopEntity> data;
    private LinearLayoutManager linearLayoutManager;
    private TextView centerTitle;
    private SmartRefreshLayout store_srl;
    /**
     * true makes the next response append to data, and false makes it replace data.
     */
    private boolean isLoadMore = false;
    private ImageView active_comeback;
    private double longitude, latitude;
    /**
     * One-based. It is reset to 1 on refresh and advanced only after a non-empty page.
     */
    private int page = 1;//页数

    @Override
    protected BasePresenter createPresenter() {
        return new BusinesscirclePresenter<>(this);
    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        centerTitle = findViewById(R.id.centerTitle);
        active_comeback = findViewById(R.id.active_comeback);
        store_rv = findViewById(R.id.store_rv);
        store_srl = findViewById(R.id.store_srl);
        // null_layout is an inherited field.
        null_layout = findViewById(R.id.ll_null_layout);
        linearLayoutManager = new LinearLayoutManager(mContext);
        store_rv.setLayoutManager(linearLayoutManager);
        active_comeback.setOnClickListener(this);
        centerTitle.setText(mContext.getResources().getString(R.string.store_collection));
        // With auto load-more off, the next page loads only when the user pulls up.
        store_srl.setEnableAutoLoadMore(false);
        store_srl.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_collect;
    }

    @Override
    protected void initData() {
        getLocation();
        // The handler must exist before message 1 starts the first request, because showError and
        // the success callback post to it.
        handler = new MyHandler(this);
        data = new ArrayList();
        adapter = new ShopAdapter(mContext, data, this);
        store_rv.setAdapter(adapter);
        handler.sendEmptyMessage(1);
    }

    private void getMyFavoritesList() {
        // The location comes from App's stored values, which may predate the service just started.
        // The page size of 10 matches the size checks below.
        if (mPresenter != null) {
            getLocation();
            latitude = App.getInstance().getLatitude();
            longitude = App.getInstance().getLongitude();
            ((BusinesscirclePresenter) mPresenter).getFavoritesShopList(BaseContent.getIdCode(), page, 10,
                    latitude, longitude, true, true);
        }
    }

    @Override
    public void showError(int errorCode, String msg, String interfaceName) {
        super.showError(errorCode, msg, interfaceName);
        // A failed request still stops the spinners, and page stays unchanged.
        handler.sendEmptyMessage(3);//请求失败后收起刷新
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.active_comeback:
                finish();
                break;
        }
    }

    private void getLocation() {
        // intent is an inherited field.
        intent = new Intent(this, BdLocationService.class);
        startService(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        intent = new Intent(this, BdLocationService.class);
        stopService(intent);
    }

    @Override
    protected void showMsgToUI(String msg) {

    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void forbitPermissons() {

    }

    /**
     * recyclerview点击
     */
    @Override
    public void onRvItemOnclicker(View view, int position) {
        intent = new Intent(this, ShopDetailsActivity.class);
        // position indexes data directly. The coordinates passed are the ones used by the last
        // request.
        intent.putExtra("shopId", data.get(position).getId());
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        startActivity(intent);
    }


    @Override
    public void getShopListSuccess(BaseModel<List<ShopEntity>> baseModel) {
        // A null list only stops the spinners: page does not advance and no update message is sent.
        if (baseModel.getDataList() != null) {
            // A refresh drops the old rows before the first page is added.
            if (!isLoadMore) {
                data.clear();
            }
            // An empty page marks the end of the list. Otherwise page advances and load-more stays
            // on only for a full page. For example, page 2 returning 7 items sets page to 3 and
            // turns load-more off.
            if (baseModel.getDataList().size() == 0) {
                store_srl.finishLoadMoreWithNoMoreData();
            } else {
                page++;
                store_srl.setEnableLoadMore(baseModel.getDataList().size() >= 10 ? true : false);
            }
            data.addAll(baseModel.getDataList());
            // Message 2 updates the list and then queues 3 to close the spinners.
            handler.sendEmptyMessage(2);//更新数据
        } else {
            handler.sendEmptyMessage(3);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more keeps page, which already points at the next page.
        isLoadMore = true;
        handler.sendEmptyMessage(1);//更新数据
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Clears the no-more-data state so pulling up works again after returning to page 1.
        if (store_srl != null)
            store_srl.setNoMoreData(false);
        this.isLoadMore = false;
        page = 1;
        handler.sendEmptyMessage(1);//更新数据
    }

    /**
     * 更新UI
     */
    private void uiUpdate() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // This recomputes load-more from the total row count and overrides getShopListSuccess.
        // With pages of 10 and 7, the total of 17 turns load-more back on.
        if (data != null && data.size() >= 10) {
            if (store_srl != null)
                store_srl.setEnableLoadMore(true);
        } else {
            store_srl.setEnableLoadMore(false);
        }
    }

    /**
     * 处理SmartRefreshLayout 刷新动作
     */
    private void updateSmartRefreshLayout() {
        if (store_srl != null) {
            // Both are finished because the handler does not know whether a refresh or a load-more
            // started the request.
            store_srl.finishRefresh();
            store_srl.finishLoadMore();
        }
    }

    /**
     * A static class holding a WeakReference, so queued messages don't keep the activity alive.
     * Messages that arrive after it is collected are dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<ShopCollectActivity> weakReference;

        public MyHandler(ShopCollectActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ShopCollectActivity activity = weakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        activity.getMyFavoritesList();
                        break;
                    case 2:
                        activity.uiUpdate();
                        // Posted after the adapter update so the spinners close only once the new
                        // rows are shown.
                        this.sendEmptyMessage(3);
                        break;
                    case 3:
                        activity.updateSmartRefreshLayout();
                        break;
                }
            }
        }
    }
}
