/*
 * Shows the member's after-sales records in a pull-to-refresh list, fetched ten at a time through
 * MyAfterSalesPresenter, and opens either a record's details or a shop page when an adapter item
 * is tapped. Every refresh and load-more goes through the MyHandler message queue: message 1
 * restarts location and requests page 1, and message 2 requests the next page. The isLoadMore flag
 * is set before each request and tells the success and error callbacks whether to replace or
 * append and whether to show the empty view. A one-shot Baidu location fix fills latitude and
 * longitude, which the shop link needs.
 */
package com.nortara.sya.business.activity;

import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.MyListView;
import com.nortara.sya.business.adapter.AfterSaleAdapter;
import com.nortara.sya.business.entity.MyAfterSalesServiceEntity;
import com.nortara.sya.business.enums.AfterSalesType;
import com.nortara.sya.business.enums.ModelPostSale;
import com.nortara.sya.business.presenter.MyAfterSalesPresenter;
import com.nortara.sya.business.viewinterface.AdapterView;
import com.nortara.sya.business.viewinterface.MyAfterSalesView;
import com.nortara.sya.utils.AppUtil;
import com.nortara.sya.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyAfterSalesServiceActivity extends BaseActivity implements View.OnClickListener,
        MyAfterSalesView.MyAfterSalesServiceView, AdapterView, OnRefreshLoadMoreListener, BDLocationListener {


    private SmartRefreshLayout smartRefreshLayout;
    private LinearLayout null_layout;
    private ImageView null_image;
    private TextView null_title;
    private AfterSaleAdapter commonAdapter;
    MyListView myListview;
    Intent intent;
    /**
     * Holds only the items of the most recent response; it is cleared and refilled on every
     * success before being copied into or appended to the adapter's list.
     */
    List<MyAfterSalesServiceEntity> listDatas = new ArrayList<>();


    /**
     * False for a refresh of page 1 and true for a next-page request; MyHandler sets it just
     * before each request, and the callbacks read it when the response arrives.
     */
    private boolean isLoadMore = false;

    @Override
    protected BasePresenter createPresenter() {
        return new MyAfterSalesPresenter(this);
    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_after_sales_service_activity;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        initTitleView(this);
        centerTitle.setText(mContext.getResources().getString(R.string.my_after_sales_service));
    }

    @Override
    protected void initData() {
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.train_swiperefresh);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        // Load-more starts disabled and is switched on only by initMyAfterSalesServiceView, after
        // a response returns a full page of ten items.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(false);
        smartRefreshLayout.setEnableLoadMore(false);
        null_layout = (LinearLayout) findViewById(R.id.ll_null_layout);
        null_layout.setOnClickListener(this);
        null_image = (ImageView) findViewById(R.id.null_image);
        null_title = (TextView) findViewById(R.id.null_title);
        myListview = (MyListView) findViewById(R.id.myListView);
        myListview.setGun(true);

        // The first load takes the same path as pull-to-refresh, so it also starts a location fix.
        onRefresh(smartRefreshLayout);
    }

    @Override
    protected void showMsgToUI(String msg) {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
        if (!isLoadMore) {
            null_layout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected void passPermissons() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.active_comeback:
                this.finish();
                break;
            // Tapping the empty view retries the first page.
            case R.id.ll_null_layout:
                onRefresh(smartRefreshLayout);
                break;
        }
    }


    /**
     * Applies one page of results. On refresh it creates the adapter on first use or replaces its
     * list; on load-more it appends. It then decides from the page size whether more pages exist.
     */
    private void initMyAfterSalesServiceView(List<MyAfterSalesServiceEntity> list) {
        listDatas.clear();
        listDatas.addAll(list);
        if (!isLoadMore) {
            if (commonAdapter == null) {
                commonAdapter = new AfterSaleAdapter(this, listDatas, this);
                myListview.setAdapter(commonAdapter);
            } else {
                commonAdapter.getmListData().clear();
                commonAdapter.getmListData().addAll(listDatas);
                commonAdapter.notifyDataSetChanged();
            }
            smartRefreshLayout.finishRefresh();
        } else {
            commonAdapter.getmListData().addAll(listDatas);
            commonAdapter.notifyDataSetChanged();
            smartRefreshLayout.finishLoadMore();
        }

        // Ten is the page size MyHandler requests. A short page, such as 7 items, marks the end
        // and disables load-more, while exactly 10 re-enables it; a total that is a multiple of
        // ten therefore ends with one empty request.
        if (list.size() != 10) {
            smartRefreshLayout.setNoMoreData(true);
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
            smartRefreshLayout.setEnableLoadMore(false);
        } else {
            smartRefreshLayout.setNoMoreData(false);
            smartRefreshLayout.setEnableLoadMore(true);
        }
        // After a refresh, the empty view shows only when page 1 came back with no items; after
        // load-more it is left as it was.
        if (!isLoadMore) {
            if (listDatas.size() > 0) {
                null_layout.setVisibility(View.GONE);
            } else {
                null_layout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Appending an empty string turns the stored member id and id code into strings, whatever
     * their type, before they go to the presenter.
     */
    private void myAfterSalesServiceRequest(String page, String num, boolean loading, boolean cancelable) {
        String memberId = BaseContent.getMemberid() + "";
        String idCode = BaseContent.getIdCode() + "";
        ((MyAfterSalesPresenter) mPresenter).myAfterSalesServiceRequest(memberId,
                idCode, page, num, loading, cancelable);
    }

    @Override
    public void onMyAfterSalesServiceSuccess(BaseModel<List<MyAfterSalesServiceEntity>> modelMsgList) {
        List<MyAfterSalesServiceEntity> list = modelMsgList.getDataList();
        // A missing data list is treated as an empty page, so a refresh shows the empty view and
        // load-more is turned off.
        if (list == null) {
            list = new ArrayList<>();
        }
        initMyAfterSalesServiceView(list);
    }

    @Override
    public void onAdapterOnClickSuccess(Object object, int myAfterSalesType) {
        if (isFastDoubleClick()) {
            return;
        }
        MyAfterSalesServiceEntity myAfterSalesItem = (MyAfterSalesServiceEntity) object;
        // AfterSalesType maps the adapter's numeric type to a case. Refunds, returns and exchanges
        // open the details screen, the shop case opens the shop page, and any other case does
        // nothing.
        AfterSalesType afterSalesType = AfterSalesType.getAfterSalesType(myAfterSalesType);
        switch (afterSalesType) {
            case REFUND:
            case RETURN_GOODS:
            case RXCHANGE_GOODS:
                // 退款 退货 换货
                intent = new Intent(this, MyAfterSalesDetailsActivity.class);
                intent.putExtra("myAfterSalesId",myAfterSalesItem.getId());
                intent.putExtra("orderId", myAfterSalesItem.getOrderId());
                intent.putExtra("funcType", ModelPostSale.MY_AFTER_DTEAILS.getValue());
                // Request code 103 is the one onActivityResult checks, so a result of 106 from the
                // details screen reloads the list.
                startActivityForResult(intent, 103);
                break;
            //我的店铺
            case MY_STORE:
                // -2000.0 lies outside every valid latitude and longitude, so it means no fix has
                // arrived yet. The shop page opens only after onReceiveLocation has replaced both
                // values.
                if (latitude != -2000.0 && longitude != -2000.0) {
                    LogUtil.e("定位", "latitude::" + latitude + "------------------longitude::" + longitude);
                    intent = new Intent(this, ShopDetailsActivity.class);
                    intent.putExtra("shopId", myAfterSalesItem.getShopId());
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    startActivity(intent);
                } else {
                    showError("定位失败，请刷新列表数据");
                }

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match, so only the details screen returning 106 triggers a reload.
        if (resultCode == 106 && requestCode == 103) {
            //通知刷新
            handler.sendEmptyMessage(1);

        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Pull-up and pull-down only post messages; the requests themselves are made in
        // MyHandler.handleMessage.
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        handler.sendEmptyMessage(1);
    }

    private LocationClient mLocationClient;

    /**
     * 定位
     */
    public void location() {
        // If the device location service is off, or the fine-location op is reported as ignored, a
        // dialog is shown instead of starting a fix, and latitude and longitude keep their last
        // values.
        if (!AppUtil.isLocServiceEnable(this)) {
            AppUtil.showLocServiceDialog(this);
        } else {
            int locationPID = AppUtil.checkOp(this, 2, "android:fine_location", "appops");
            int locationCID = AppUtil.checkOp(this, 1, "android:fine_location", "appops");
            if (AppOpsManager.MODE_IGNORED == locationPID || AppOpsManager.MODE_IGNORED == locationCID) {//定位权限被忽略
                AppUtil.showLocIgnoredDialog(this);
            } else {
                LocationClientOption option = new LocationClientOption();//参数设置
                option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//优先级设置，高精度，如果有gps，则是gps优先
                option.setCoorType("gcj02");//表示计算坐标系
                int span = 0;//设置发起定位请求的间隔
                option.setScanSpan(span);//即为定位一次
                option.setIsNeedAddress(true);//需要获取地址信息
                option.setOpenGps(true);//需要获取gps信息
                option.setLocationNotify(true);
                option.setIsNeedLocationDescribe(true);//返回位置语义化信息
                option.setIsNeedLocationPoiList(true);
                option.setIgnoreKillProcess(false);
                option.setOpenGps(true);
                option.SetIgnoreCacheException(false);
                option.setEnableSimulateGps(false);//是否需要过滤坐标
                // A new client is created and registered on every call, and onReceiveLocation
                // stops it after the first result.
                mLocationClient = new LocationClient(this.getApplicationContext());//声明locationClient类
                mLocationClient.setLocOption(option);
                mLocationClient.registerLocationListener(this);//注册监听定位数据
                mLocationClient.start();// 开启定位
            }
        }
    }

    /**
     * Both start at the -2000.0 sentinel that is checked before opening the shop page.
     */
    private double latitude = -2000.0;
    private double longitude = -2000.0;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        LogUtil.e("定位", "获取成功");
        latitude = bdLocation.getLatitude();//纬度
        longitude = bdLocation.getLongitude();//经度
        setLatitude(latitude);
        setLongitude(longitude);
        mLocationClient.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e("busf", "onDestroy");
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }


    /**
     * Created by the field initializer, so it already exists when initData posts the first
     * refresh.
     */
    MyHandler handler = new MyHandler(this);

    /**
     * Holds the activity weakly, so a queued message never keeps a destroyed activity alive; once
     * the activity is collected, the message is dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<MyAfterSalesServiceActivity> weakReference;

        public MyHandler(MyAfterSalesServiceActivity activity) {
            weakReference = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyAfterSalesServiceActivity activity = weakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        // A refresh restarts location, so a failed fix can be retried by pulling
                        // down.
                        activity.location();
                        activity.isLoadMore = false;
                        activity.myAfterSalesServiceRequest("1", "10", true, true);
                        break;
                    case 2:
                        activity.isLoadMore = true;
                        // The next page number comes from what the adapter already holds: with 20
                        // items, 20 / 10 + 1 = 3. Unlike a refresh, the loading flag is false
                        // here.
                        activity.myAfterSalesServiceRequest(activity.commonAdapter.getmListData().size() / 10 + 1 + "", "10", false, true);
                        break;

                }
            }
        }
    }


}
