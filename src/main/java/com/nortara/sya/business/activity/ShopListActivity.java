/*
 * Shows a list of shops in a RecyclerView wrapped in a pull-to-refresh layout, starting with
 * locally built sample entries and reloading from the presenter when the user pulls to refresh. A
 * pull to refresh clears the load-more flag and posts message 1. The handler then calls
 * getShopList(1), which asks the presenter for page 1 with page size 10. getShopListSuccess
 * replaces or appends rows and posts message 2. That message redraws the list and queues message
 * 3, which stops the refresh and load-more indicators. Tapping a row opens ShopDetailsActivity
 * with that shop's id and the app's current location.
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
import com.nortara.sya.business.entity.SpuEntity;
import com.nortara.sya.business.presenter.BusinesscirclePresenter;
import com.nortara.sya.business.viewinterface.BusinessBcircleView;
import com.nortara.sya.business.viewinterface.RecycerViewItemOnclicker;
import com.nortara.sya.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ShopListActivity extends BaseActivity   implements View.OnClickListener , OnRefreshLoadMoreListener,RecycerViewItemOnclicker, BusinessBcircleView.BusinessShopView{
    private RecyclerView store_rv;
    private SmartRefreshLayout store_srl;
    private ShopAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Decides whether a successful response replaces the list (false) or appends to it (true).
     */
    private boolean isLoadMore=false;
    /**
     * categoryId and storeType are only passed unchanged into the presenter request; nothing here
     * reassigns them.
     */
    private int categoryId=-1;
    private int storeType=0;
    private ArrayList<ShopEntity> data;
    private ArrayList<SpuEntity> spuData;
    private MyHandler handler;
    /**
     * Holds the activity weakly so queued messages do not keep it alive; once get() returns null,
     * messages are ignored.
     */
    static class MyHandler extends Handler {
        WeakReference<ShopListActivity> weakReference;
        public MyHandler(ShopListActivity activity) {
            weakReference=new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ShopListActivity activity=weakReference.get();
            if(activity!=null) {
                switch (msg.what) {
                    // Message 1 starts a fetch of the first page.
                    case 1:
                        activity.getShopList();
                        break;
                    case 2:
                        // Message 3 is queued before uiUpdate runs, so the indicators stop only
                        // after the adapter has been notified in this pass.
                        sendEmptyMessage(3);
                        activity.uiUpdate();
                        break;
                    case 3:
                        activity.updateSmartRefreshLayout();
                        break;
                }
            }
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_list;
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
    protected void showMsgToUI(String data) {

    }
    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        centerTitle=findViewById(R.id.centerTitle);
        active_comeback=findViewById(R.id.active_comeback);
        store_rv=findViewById(R.id.store_rv);
        store_srl=findViewById(R.id.store_srl);

        linearLayoutManager=new LinearLayoutManager(mContext);
        store_rv.setLayoutManager(linearLayoutManager);

        active_comeback.setOnClickListener(this);
        centerTitle.setText(mContext.getResources().getString(R.string.sell_hot_store));
        // With auto load-more off, loading more only starts from an explicit pull-up gesture.
        store_srl.setEnableAutoLoadMore(false);
        store_srl.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        // onRefresh, showError and getShopListSuccess use handler without a null check, so it must
        // exist before those callbacks arrive.
        handler = new MyHandler(this);
        data=new ArrayList<>();
        spuData=new ArrayList<>();
        // The same ShopEntity and the same spuData list are added four times. All four rows share
        // one list, which ends up with four identical items.
        ShopEntity shopEntity=new ShopEntity();
        shopEntity.setShopName("有一家店铺");

        SpuEntity spuEntity=new SpuEntity();
        spuEntity.setCoin(20.00);
        spuEntity.setPrice(10.00);
        spuEntity.setImage("http://oss.shop.example/file/20190423/goods/sample.jpeg?x-oss-process=style/800x800");

        spuData.add(spuEntity);



        shopEntity.setSpuLists(spuData);
        data.add(shopEntity);
        spuData.add(spuEntity);
        shopEntity.setSpuLists(spuData);
        data.add(shopEntity);
        spuData.add(spuEntity);
        shopEntity.setSpuLists(spuData);
        data.add(shopEntity);
        spuData.add(spuEntity);
        shopEntity.setSpuLists(spuData);
        data.add(shopEntity);


        adapter=new ShopAdapter(mContext,data,this);
        store_rv.setAdapter(adapter);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.active_comeback:
                finish();
                break;
        }
    }

    @Override
    public void showError(int code, String errorMsg, String interfaceName) {
        super.showError(code, errorMsg, interfaceName);
        // Message 3 stops the spinner on failure too, so the layout does not stay stuck in its
        // refreshing state.
        handler.sendEmptyMessage(3);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Only sets the flag; no request is sent from here.
        isLoadMore=true;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isLoadMore=false;
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onRvItemOnclicker(View view, int postion) {
        // An empty list is skipped. postion indexes data directly, so it must match the adapter's
        // row order.
        if (data.size()>0) {
            intent = new Intent(this, ShopDetailsActivity.class);
            intent.putExtra("shopId", data.get(postion).getId());
            intent.putExtra("latitude", App.getInstance().getLatitude());
            intent.putExtra("longitude", App.getInstance().getLongitude());
            startActivity(intent);

        }
    }

    @Override
    public void getShopListSuccess(BaseModel<List<ShopEntity>> data) {
        // A null list only stops the indicators and keeps the current rows. Otherwise, with
        // isLoadMore false, a response of 12 shops replaces the old rows, and uiUpdate then
        // enables load-more.
        if (data.getDataList()!=null){
            if (!isLoadMore){
                this.data.clear();
            }
            this.data.addAll(data.getDataList());
            handler.sendEmptyMessage(2);
        } else {
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * 更新smartRefresh刷新视图
     */
    private void updateSmartRefreshLayout(){
        if (store_srl!=null){
            // Both finish calls run because the code does not track which gesture is in progress.
            store_srl.finishLoadMore();
            store_srl.finishRefresh();
        }else {
            store_srl.setEnableLoadMore(false);
            store_srl.setEnableRefresh(false);
        }

    }
    private void getShopList(){
        // A pull-to-refresh always requests page 1.
        getShopList(1);
    }
    private void getShopList(int pagNum){
        LogUtil.e("定位 纬度",String.valueOf(App.getInstance().getLatitude()));
        LogUtil.e("定位 经度",String.valueOf(App.getInstance().getLongitude()));

        // The request asks for 10 items per page and is skipped when no presenter is set.
        if(mPresenter!=null) {
            ((BusinesscirclePresenter) mPresenter).getShopList(BaseContent.getIdCode(),pagNum,10,storeType,App.getInstance().getLatitude(),App.getInstance().getLongitude(),categoryId,true);
        }
    }
    private void uiUpdate(){
        if (adapter!=null){
            adapter.notifyDataSetChanged();
        }
        // The threshold of 10 matches the page size requested in getShopList. For example, 7 rows
        // disable load-more and 10 rows enable it.
        if (data!=null&&data.size()>=10){
            if (store_srl!=null){
                store_srl.setEnableLoadMore(true);
            }
        }else {
            store_srl.setEnableLoadMore(false);
        }

    }
    @Override
    protected BasePresenter createPresenter() {
        // The presenter gets this activity as its view, so results come back through
        // getShopListSuccess and showError.
        return new BusinesscirclePresenter(this);
    }
}
