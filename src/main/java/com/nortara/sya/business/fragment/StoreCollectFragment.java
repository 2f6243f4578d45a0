/*
 * Shows the user's favorite shops in a paged vertical list with pull-to-refresh and manual
 * load-more. initData builds the adapter on an empty list and posts message 1 to MyHandler, which
 * asks the presenter for a page of 10 favorites near the coordinates held by App.
 * getShopListSuccess merges that page into the shared list and posts message 2, which redraws the
 * list, toggles load-more and shows or hides the empty layout. onRefresh and onLoadMore set
 * isLoadMore and page before posting message 1. The location service is started before each
 * request and stopped in onDestroy.
 */
package com.nortara.sya.business.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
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
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.BaseFragment;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.activity.ShopDetailsActivity;
import com.nortara.sya.business.adapter.StoreListAdapter;
import com.nortara.sya.business.entity.ShopEntity;
import com.nortara.sya.business.presenter.BusinesscirclePresenter;
import com.nortara.sya.business.viewinterface.BusinessBcircleView;
import com.nortara.sya.business.viewinterface.RecycerViewItemOnclicker;
import com.nortara.sya.service.BdLocationService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class StoreCollectFragment extends BaseFragment implements View.OnClickListener,RecycerViewItemOnclicker, BusinessBcircleView.BusinessShopView, OnRefreshLoadMoreListener {

    private RecyclerView store_rv;
    private SmartRefreshLayout store_srl;
    private LinearLayoutManager linearLayoutManager;
    /**
     * The same list object is handed to the adapter, so it is cleared and refilled in place rather
     * than replaced.
     */
    private ArrayList<ShopEntity> data;
    private StoreListAdapter adapter;
    private MyHandler handler;
    /**
     * Set to true by a pull-up. It then keeps the old rows on success and leaves the empty layout
     * untouched in uiUpdate and showMsgToUI.
     */
    private boolean isLoadMore=false;
    /**
     * Next page to request, starting at 1. It grows on every successful response and goes back to
     * 1 only in onRefresh.
     */
    private int page=1;
    private double latitude;// 纬度
    private double longitude;// 经度

    @Override
    protected BasePresenter createPresenter() {
        return new BusinesscirclePresenter<>(this);
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        null_layout = (LinearLayout) findViewById(R.id.ll_null_layout);
        null_image = (ImageView) findViewById(R.id.null_image);
        null_title = (TextView) findViewById(R.id.null_title);
        null_btn = (TextView) findViewById(R.id.null_btn);
        null_btn.setOnClickListener(this);

        store_rv = (RecyclerView) findViewById(R.id.store_rv);
        store_srl = (SmartRefreshLayout) findViewById(R.id.store_srl);
        linearLayoutManager = new LinearLayoutManager(mContext);
        store_rv.setLayoutManager(linearLayoutManager);
        // With auto load-more off, a page is fetched only when the user pulls up past the end.
        store_srl.setEnableAutoLoadMore(false);
        store_srl.setOnRefreshLoadMoreListener(this);
    }

    public static Fragment getInstance() {
        return  new StoreCollectFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_collect;
    }

    @Override
    protected void initData() {
        getLocation();
        // The handler must exist before message 1 is posted below. Because isLoadMore is still
        // false, that first request shows the progress indicator.
        handler = new MyHandler(StoreCollectFragment.this);
        data = new ArrayList<>();
        adapter = new StoreListAdapter(mContext,data,this);
        store_rv.setAdapter(adapter);
        handler.sendEmptyMessage(1);
    }

    /**
     * 获得收藏的店铺列表
     */
    private void getMyFavoritesList(boolean showProgress) {
        // Coordinates are read from App right after the location service is started and are kept
        // in fields, so a later item click passes the same values to the details screen.
        if(mPresenter != null){
            getLocation();
            latitude = App.getInstance().getLatitude();// 纬度
            longitude = App.getInstance().getLongitude();// 经度
            ((BusinesscirclePresenter)mPresenter).getFavoritesShopList(BaseContent.getIdCode(),page,10,latitude,longitude,true,showProgress);
        }
    }

    @Override
    protected void showMsgToUI(String message) {

        if (store_srl != null){
            store_srl.finishLoadMore();
            store_srl.finishRefresh();
        }
        // The empty layout appears only for a first load or a refresh; a failed load-more keeps
        // the rows already shown.
        if (!isLoadMore){
            null_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String msg, String url) {
        super.showError(msg, url);
        // After the base handling, message 2 runs uiUpdate, so the refresh and load-more
        // animations end and the empty layout matches the current list.
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onClick(View view) {
        view.getId();

    }

    @Override
    public void onRvItemOnclicker(View view, int pos) {
        intent = new Intent(activity, ShopDetailsActivity.class);
        // pos indexes data, the same list the adapter draws, so the clicked row and the opened
        // shop agree.
        intent.putExtra("shopId",data.get(pos).getId());
        intent.putExtra("latitude",latitude);// 纬度
        intent.putExtra("longitude",longitude);// 经度
        activity.startActivity(intent);
    }



    @Override
    public void getShopListSuccess(BaseModel<List<ShopEntity>> data) {
        // page advances even when the returned list is null or short, so the next pull-up asks for
        // the following page.
        page++;
        if (!isLoadMore){
            this.data.clear();
        }
        if (data.getDataList() != null){
            // A page shorter than 10, for example 7 rows, means no more pages, so the footer
            // switches to its no-more-data state.
            if (data.getDataList().size() < 10){
                store_srl.finishLoadMoreWithNoMoreData();
            }
            this.data.addAll(data.getDataList());
        }
        handler.sendEmptyMessage(2);
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isLoadMore = true;
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (null != store_srl){
            // Clears the no-more-data state left by a short page, so load-more can work again
            // after the refresh.
            store_srl.setNoMoreData(false);
        }
        isLoadMore = false;
        page = 1;
        handler.sendEmptyMessage(1);
    }


    /**
     * Holds the fragment weakly so queued messages do not keep it alive. Message 1 requests a page
     * and message 2 redraws; once the fragment has been collected, messages are dropped.
     */
    static class MyHandler extends Handler{
        WeakReference<StoreCollectFragment> weakReference;
        public MyHandler (StoreCollectFragment fragment) {
            weakReference = new WeakReference<StoreCollectFragment>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            StoreCollectFragment fragment = weakReference.get();
            if (fragment != null){
                switch (msg.what){
                    case 1:
                        // Passes true for a first load or refresh, so the progress indicator is
                        // skipped only while loading more.
                        fragment.getMyFavoritesList(!fragment.isLoadMore);// false 不显示等待框
                        break;
                    case 2:
                        fragment.uiUpdate();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void uiUpdate() {
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }

        // Load-more is enabled only once the list holds at least one full page of 10 rows; with 9
        // or fewer it stays off.
        if (data != null && data.size() >= 10){
            if (null!= store_srl) {
                store_srl.setEnableLoadMore(true);
            }
        }else {
            store_srl.setEnableLoadMore(false);
        }

        if (null!= store_srl){
            store_srl.finishLoadMore();
            store_srl.finishRefresh();
        }else {
            store_srl.setEnableLoadMore(false);
            store_srl.setEnableRefresh(false);
        }

        // During load-more the empty layout is left as it is, matching showMsgToUI.
        if (!isLoadMore) {
            if (data.size() > 0) {
                null_layout.setVisibility(View.GONE);
            } else {
                null_layout.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Starts BdLocationService and returns at once. Callers then read App's coordinates without
     * waiting for a new fix.
     */
    private void getLocation() {
        intent = new Intent(activity, BdLocationService.class);
        activity.startService(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the service that getLocation started for each request.
        intent = new Intent(activity, BdLocationService.class);
        activity.stopService(intent);
    }

}
