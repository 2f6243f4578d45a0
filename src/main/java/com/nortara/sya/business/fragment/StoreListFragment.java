/*
 * Shows shops in a two-column staggered grid. The shops are either loaded page by page from the
 * presenter for a store type and optional category, or handed in whole through setShopList.
 * Requests, redraws and ending the refresh animations all go through MyHandler as messages 1, 2
 * and 3. getShopListSuccess fills shopList and records the inserted range during load-more, so
 * uiUpdate can notify just that range or redraw everything. A scroll listener reports idle state
 * and top or bottom position to the parent BusinessCircleFragment. The location service starts in
 * onResume and stops in onDestroy.
 */
package com.nortara.sya.business.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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
import com.nortara.sya.business.activity.BusiSearchActivity;
import com.nortara.sya.business.activity.ShopDetailsActivity;
import com.nortara.sya.business.adapter.StoreListAdapter;
import com.nortara.sya.business.entity.ShopEntity;
import com.nortara.sya.business.presenter.BusinesscirclePresenter;
import com.nortara.sya.business.viewinterface.BusinessBcircleView;
import com.nortara.sya.business.viewinterface.RecycerViewItemOnclicker;
import com.nortara.sya.service.BdLocationService;
import com.nortara.sya.utils.LogUtil;
import com.nortara.sya.utils.StringTools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 商家列表页面
 */

public class StoreListFragment extends BaseFragment implements  RecycerViewItemOnclicker, BusinessBcircleView.BusinessShopView, OnRefreshLoadMoreListener{

    private MyHandler handler;
    /**
     * A fresh Message is created before each send, so a message already in the queue is never
     * changed.
     */
    private Message hMsg;
    private String keywords;
    /**
     * 0 at the top, 1 at the bottom, 2 in between; the scroll listener sets it. 0 makes the next
     * refresh request reset the page field.
     */
    private int top_bottom=0;

    private RecyclerView store_rv;
    private LinearLayout ll_null_layout;
    private ImageView null_image;
    private TextView null_title;
    private SmartRefreshLayout store_srl;

    /**
     * Read from the "ARGS" argument. In the shown code it is only read and written through
     * getContent and setContent.
     */
    private String content = null;
    private int storeType = 0;
    /**
     * When false, no first request is made and pull-to-refresh is disabled, so only setShopList
     * fills the list.
     */
    private boolean initiativeRequest = true; // 主动请求
    private int page = 1; // 页码
    /**
     * Stays -1 when no category is given; it is passed to the presenter unchanged.
     */
    private int categoryId = -1; // 分类ID
    /**
     * 0 makes a successful response replace the list, and 1 makes it append.
     */
    private int getShopListWay = 0; // 0：刷新 1：加载更多
    private boolean isLoadMore = false; // 是否上拉加载

    private GridLayoutManager linearLayoutManager;

    //瀑布流
    private StaggeredGridLayoutManager layoutManager;

    private ArrayList<ShopEntity> shopList;
    private StoreListAdapter adapter;

    private double latitude;// 纬度
    private double longitude;// 经度

    /**
     * Builds a list that is not limited to one category, by passing -1 as categoryId.
     */
    public static StoreListFragment newInstance(String content, int storeType, boolean initiative){
        return newInstance(content, storeType, initiative, -1);
    }

    /** The stores of one category: getShopList sends categoryId. */
    public static StoreListFragment newInstance(String content, int storeType, boolean initiative, int categoryId){
        // initToolbar reads these keys without a null check on getArguments, so the fragment has
        // to be created through one of these factories.
        Bundle args = new Bundle();
        args.putString("ARGS",content);
        args.putBoolean("initiativeRequest", initiative);
        args.putInt("storeType",storeType);
        args.putInt("categoryId",categoryId);
        StoreListFragment fragment = new StoreListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BusinesscirclePresenter<>(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_list;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        storeType = getArguments().getInt("storeType");
        initiativeRequest = getArguments().getBoolean("initiativeRequest");
        content = getArguments().getString("ARGS");
        // The -1 default also covers a bundle built without this key.
        categoryId = getArguments().getInt("categoryId", -1);
        handler = new MyHandler(StoreListFragment.this);
        store_rv = (RecyclerView) view.findViewById(R.id.store_rv);
        ll_null_layout = (LinearLayout) view.findViewById(R.id.ll_null_layout);
        null_image = (ImageView) view.findViewById(R.id.null_image);
        null_title = (TextView) view.findViewById(R.id.null_title);
        store_srl = (SmartRefreshLayout) view.findViewById(R.id.store_srl);
        null_title.setText("暂无数据");
    }

    @Override
    protected void initData() {
        shopList = new ArrayList<>();
        adapter = new StoreListAdapter(mContext, shopList, this);
        LogUtil.e("shopList",shopList.toString());
        //瀑布流
        layoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        // Two vertical columns. GAP_HANDLING_NONE keeps items from being moved between columns
        // after scrolling.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        store_rv.setLayoutManager(layoutManager);
        store_rv.setAdapter(adapter);

//添加滚动监听
        store_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtil.e("滑动", "newState: " + newState);
                LogUtil.e("滑动", "top_bottom: " + top_bottom);
                // Tells the parent to show the cart only when scrolling has stopped, and to hide
                // it while moving.
                if (getParentFragment() != null){
                    ((BusinessCircleFragment)getParentFragment()).showShopCar((newState == RecyclerView.SCROLL_STATE_IDLE));
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtil.e("滑动", "--------------------------------------");

                StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                // Only the first column's positions, index [0], are used. Position 0 or 1 counts
                // as the top row.
                int firstCompletelyVisiblePos = gridLayoutManager.findFirstCompletelyVisibleItemPositions(null)[0];
                int lastCompletelyVisiblePos = gridLayoutManager.findLastCompletelyVisibleItemPositions(null)[0];
                LogUtil.e("滑动", "firstCompletelyVisibleItemPosition: " + firstCompletelyVisiblePos);
                LogUtil.e("滑动", "lastCompletelyVisibleItemPosition: " + lastCompletelyVisiblePos);
                if (firstCompletelyVisiblePos == 1 | firstCompletelyVisiblePos == 0) {
                    LogUtil.e("滑动", "滑动到顶部");
                    top_bottom = 0;
                    if (getParentFragment() != null){
                        ((BusinessCircleFragment)getParentFragment()).setLayoutStatus(true);
                    }
                } else if (lastCompletelyVisiblePos == (gridLayoutManager.getItemCount() - 1)) {
                    LogUtil.e("滑动", "滑动到底部");
                    top_bottom = 1;
                    if (getParentFragment() != null){
                        ((BusinessCircleFragment)getParentFragment()).setLayoutStatus(false);
                    }
                } else {
                    top_bottom = 2;
                    if (getParentFragment() != null){
                        ((BusinessCircleFragment)getParentFragment()).setLayoutStatus(false);
                    }
                }
            }

            });

        store_srl.setEnableAutoLoadMore(false);
        store_srl.setOnRefreshLoadMoreListener(this);
        store_srl.setEnableRefresh(initiativeRequest);
        // Message 2 runs first so the empty layout shows before any data arrives.
        handler.sendEmptyMessage(2);
        if (initiativeRequest) {
            hMsg = new Message();
            hMsg.what = 1;
            // arg1 carries the page to request, which is 1 at this point.
            hMsg.arg1 = page;
            handler.sendMessage(hMsg);
        }

    }


        @Override
    protected void showMsgToUI(String message) {
    }

    @Override
    public void onResume() {
        super.onResume();
        getLocation();// 开始定位
        LogUtil.e("Storelistfragment 定位", String.format("onReceiveLocation() \n Latitude:%s Longitude:%s", App.getInstance().getLatitude(), App.getInstance().getLongitude()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        intent = new Intent(activity, BdLocationService.class);
        activity.stopService(intent);
    }

    @Override
    public void onRvItemOnclicker(View view, int pos) {
        LogUtil.e("RV 点击", shopList.get(pos).toString());
        intent = new Intent(activity, ShopDetailsActivity.class);
        // pos indexes shopList, the list the adapter draws.
        intent.putExtra("shopId", shopList.get(pos).getId());
        intent.putExtra("latitude",latitude);// 纬度
        intent.putExtra("longitude",longitude);// 经度
        startActivity(intent);
    }


    /**
     * Requests one page of 10 shops near App's current coordinates. When the list sits at the top
     * and the request is a refresh, only the page field is reset to 1; the request sends the page argument.
     */
    public void getShopList(int page) {
        if (top_bottom == 0 && getShopListWay == 0){
            this.page=1;
        }
        // Kept in fields so an item click passes the coordinates used for the last request.
        latitude = App.getInstance().getLatitude();// 纬度
        longitude = App.getInstance().getLongitude();// 经度
        LogUtil.e("定位 纬度",String.valueOf(latitude));
        LogUtil.e("定位 经度",String.valueOf(longitude));
        if(mPresenter != null){
            ((BusinesscirclePresenter)mPresenter).getShopList(BaseContent.getIdCode(), page, 10,storeType,latitude,longitude, categoryId, true);
        }
    }


    private void getLocation() {
        intent = new Intent(activity, BdLocationService.class);
        activity.startService(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void getShopListSuccess(BaseModel<List<ShopEntity>> data) {
        // A refresh replaces the list and, when hosted by BusiSearchActivity, clears its search
        // text.
        if (getShopListWay == 0) {
            shopList.clear();
            if (activity != null && activity instanceof BusiSearchActivity){
                ((BusiSearchActivity)activity).clearSearchTv();
            }
        }
        // A short page marks the end and leaves page unchanged. With 10 rows on page 1, page
        // becomes 2; with 6 rows, the footer shows no more data.
        if (data.getDataList().size() < 10) {
            data.getDataList().size();
            store_srl.setNoMoreData(true);
            store_srl.finishLoadMoreWithNoMoreData();
        } else {
            store_srl.setEnableLoadMore(true);
            page++;
        }
        // Records the appended range; with 10 rows already shown and 10 more loaded, positionStart
        // is 10 and itemCount is 10.
        if (isLoadMore){
            positionStart = shopList.size();
            itemCount = data.getDataList().size();
        }
        shopList.addAll(data.getDataList());
        // Both messages use the same queue, so the redraw runs before the animations end.
        handler.sendEmptyMessage(2);
        handler.sendEmptyMessage(3);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The zero delay runs the body on a later pass of the UI loop instead of inside the
        // callback.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                getShopListWay = 1;
                // More is requested only when at least one full page is shown; otherwise the
                // footer is switched to no-more-data.
                if (shopList.size() >= 10) {
                    hMsg = new Message();
                    hMsg.what = StringTools.isNotEmpty(keywords) ? 17 : 1;
                    hMsg.arg1 = page;
                    handler.sendMessage(hMsg);
                } else {
                    store_srl.setNoMoreData(true);
                    store_srl.setEnableLoadMore(false);
                    store_srl.finishLoadMoreWithNoMoreData();
                }
                isLoadMore = true;
            }
        }, 0);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isLoadMore = false;
        getShopListWay = 0;
        // page returns to 1 here, and getShopList also resets the field when the list is at the
        // top.
        page = 1;
        hMsg = new Message();
        hMsg.what = StringTools.isNotEmpty(keywords) ? 17 : 1;
        hMsg.arg1 = page;
        handler.sendMessage(hMsg);
    }

    static class MyHandler extends Handler {
        WeakReference<StoreListFragment> weakReference;
        public MyHandler (StoreListFragment fragment) {
            weakReference = new WeakReference<StoreListFragment>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            StoreListFragment fragment = weakReference.get();
            if (fragment != null) {
                switch (msg.what) {
                    case 1: // 请求列表
                        fragment.getShopList(msg.arg1);
                        break;
                    case 2: // 更新
                        fragment.uiUpdate();
                        break;
                    // Ends both animations; it is posted after a success and after a shop-list
                    // error.
                    case 3:
                        if (fragment.store_srl != null){
                            fragment.store_srl.finishLoadMore();
                            fragment.store_srl.finishRefresh();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
    /**
     * Set only on a load-more success and read by uiUpdate to notify just the new rows.
     */
    private int positionStart = 0;
    private int itemCount = 0;

    public void uiUpdate(){
        // Shows the grid when there are rows and the empty layout when there are none; each view
        // is null-checked, since this can run from setShopList.
        if (shopList != null &&shopList.size()>0){
            if (ll_null_layout != null){
                ll_null_layout.setVisibility(View.GONE);
            }
            if (store_rv != null){
                store_rv.setVisibility(View.VISIBLE);
            }
        }else {
            if (ll_null_layout != null){
                ll_null_layout.setVisibility(View.VISIBLE);
            }
            if (store_rv != null){
                store_rv.setVisibility(View.GONE);
            }
        }
        if (adapter != null){
            // After a refresh that returned rows, the no-more-data state is cleared and the grid
            // scrolls back to the first item.
            if (getShopListWay == 0 && shopList.size()>0) {
                store_srl.setNoMoreData(false);
                store_srl.setScrollY(0);
                store_rv.smoothScrollToPosition(0);
            }
            // Load-more notifies only the appended range, so rows already drawn are not rebound.
            if (isLoadMore){
                LogUtil.e("positionStart",""+positionStart);
                LogUtil.e("itemCount",""+itemCount);
                adapter.notifyItemRangeInserted(positionStart,itemCount);
            }else {
                adapter.notifyDataSetChanged();
            }

            // The same 10-row threshold as the page size decides whether pull-up is allowed.
            if (shopList.size() < 10) {
                store_srl.setEnableLoadMore(false);
            }else {
                store_srl.setEnableLoadMore(true);
            }
        }
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void showError(String msg, String url) {
        super.showError(msg, url);
        // Only errors from "/shop/shopList" end the animations here.
        switch (url) {
            case "/shop/shopList":
                handler.sendEmptyMessage(3);
                break;
            default:
                break;
        }
    }


    /**
     * Copies the caller's rows into this fragment's own list and treats the call as a refresh. The
     * handler and list are created if it runs before the views are set up. A full first page, 10
     * or more rows, sets page to 2 so the next load-more asks for the second page. Message 2 then
     * redraws.
     */
    public void setShopList(ArrayList<ShopEntity> shopList){
        getShopListWay = 0;
        isLoadMore = false;
        if (handler==null){
            handler = new MyHandler(StoreListFragment.this);
        }

        if (this.shopList == null){
            this.shopList = new ArrayList<>();
        }

        if (store_srl != null){
            store_srl.setNoMoreData(false);
        }

        this.shopList.clear();

        this.shopList.addAll(shopList);

        if (this.shopList.size() >= 10) {
            this.page=2;
        }else {
            this.page=1;
        }

        handler.sendEmptyMessage(2);
    }

}
