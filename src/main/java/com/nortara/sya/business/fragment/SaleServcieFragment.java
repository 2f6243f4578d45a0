/*
 * Shows a paged list of after-sales records in a pull-to-refresh layout, and on each refresh also
 * asks the location SDK for a single position fix, which is used when a shop row is opened. Pulls,
 * load-more, a tap on the empty view and a 106 result from the details screen all post a message
 * to MyHandler. MyHandler sets isLoadMore and calls the presenter, whose success callback feeds
 * initMyAfterSalesServiceView. Pages hold 10 rows, and any page of another size switches load-more
 * off. Latitude and longitude hold -2000 until onReceiveLocation stores a fix, and the store click
 * will not open a shop while either one still holds it.
 */
package com.nortara.sya.business.fragment;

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
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.BaseFragment;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.MyListView;
import com.nortara.sya.business.activity.MyAfterSalesDetailsActivity;
import com.nortara.sya.business.activity.ShopDetailsActivity;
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

public class SaleServcieFragment extends BaseFragment implements View.OnClickListener, MyAfterSalesView.MyAfterSalesServiceView, AdapterView, OnRefreshLoadMoreListener, BDLocationListener {
    /**
     * Holds only the most recent page, because it is cleared and refilled on each response. The
     * adapter's own list holds the rows that are shown.
     */
    List<MyAfterSalesServiceEntity> listDatas = new ArrayList<>();
    private SmartRefreshLayout smartRefreshLayout;
    private AfterSaleAdapter commonAdapter;
    Intent intent;
    //缺省页面
    private LinearLayout null_layout;
    private ImageView null_image;
    private TextView null_title;
    /**
     * Set by MyHandler just before each request and read when the response arrives, to choose
     * between replacing and appending rows.
     */
    private boolean isLoadMore = false;
    MyListView myListview;
    MyHandler handler;

    @Override
    protected BasePresenter createPresenter() {
        return new MyAfterSalesPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sale_servcie;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        // Must be created before the onRefresh call at the end of this method, because that call
        // posts to it.
        handler = new MyHandler(this);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.train_swiperefresh);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        // Load-more starts disabled. initMyAfterSalesServiceView turns it on only after a full
        // page of 10 rows.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(false);
        smartRefreshLayout.setEnableLoadMore(false);
        null_layout = (LinearLayout) findViewById(R.id.ll_null_layout);
        null_layout.setOnClickListener(this);
        null_image = (ImageView) findViewById(R.id.null_image);
        null_title = (TextView) findViewById(R.id.null_title);
        myListview = (MyListView) findViewById(R.id.myListView);
        myListview.setGun(true);

        // The first load takes the same message path as a pull, so it also starts a location
        // request.
        onRefresh(smartRefreshLayout);
    }

    @Override
    protected void showMsgToUI(String errcode) {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
        // A failed load-more keeps the rows already shown. Only a failed refresh shows the empty
        // view, which retries when tapped.
        if (!isLoadMore) {
            null_layout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_null_layout://重新再试一次
                onRefresh(smartRefreshLayout);
                break;
        }
    }


    /**
     * 初始化view
     */
    private void initMyAfterSalesServiceView(List<MyAfterSalesServiceEntity> data) {
        // On refresh the adapter's rows are replaced by this page. On load-more the page is
        // appended to them.
        listDatas.clear();
        listDatas.addAll(data);
        if (!isLoadMore) {
            // The adapter is built once, on the first refresh response. Later refreshes reuse it.
            if (commonAdapter == null) {
                commonAdapter = new AfterSaleAdapter(activity, listDatas, this);
                myListview.setAdapter(commonAdapter);
            } else {
                commonAdapter.getmListData().clear();
                commonAdapter.getmListData().addAll(listDatas);
                commonAdapter.notifyDataSetChanged();
            }
            smartRefreshLayout.finishRefresh();
        } else {
            // Load-more is only enabled after a refresh response, so commonAdapter exists by the
            // time this branch runs.
            commonAdapter.getmListData().addAll(listDatas);
            commonAdapter.notifyDataSetChanged();
            smartRefreshLayout.finishLoadMore();
        }
        // Example: a refresh returning 10 rows enables load-more. A later page of 4 or 0 rows
        // marks no more data and disables it.
        if (data.size() != 10) {
            smartRefreshLayout.setNoMoreData(true);
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
            smartRefreshLayout.setEnableLoadMore(false);
        } else {
            smartRefreshLayout.setNoMoreData(false);
            smartRefreshLayout.setEnableLoadMore(true);
        }

        // The empty view changes only on refresh responses. It is shown when the page has zero
        // rows.
        if (!isLoadMore) {
            if (listDatas.size() > 0) {
                null_layout.setVisibility(View.GONE);
            } else {
                null_layout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 请求数据
     *
     * @param page
     * @param size
     * @param isrefresh
     */
    private void myAfterSalesServiceRequest(String page, String size, boolean isrefresh, boolean isShowLoading) {
        String memberId = BaseContent.getMemberid() + "";
        String idCode = BaseContent.getIdCode() + "";
        ((MyAfterSalesPresenter) mPresenter).myAfterSalesServiceRequest(memberId, idCode, page, size, isrefresh, isShowLoading);
    }

    @Override
    public void onMyAfterSalesServiceSuccess(BaseModel<List<MyAfterSalesServiceEntity>> data) {
        List<MyAfterSalesServiceEntity> model = data.getDataList();
        // A null list is treated as an empty page, so a refresh shows the empty view and load-more
        // stays off.
        if (model == null) {
            model = new ArrayList<>();
        }
        initMyAfterSalesServiceView(model);
    }

    @Override
    public void onAdapterOnClickSuccess(Object obj, int type) {
        // Drops rapid repeat taps so that only one screen is opened.
        if (isFastDoubleClick()) {
            return;
        }
        MyAfterSalesServiceEntity myAfterSalesServiceEntity = (MyAfterSalesServiceEntity) obj;
        // The type comes from the adapter. The three after-sales types open the details screen
        // with request code 103, which onActivityResult checks.
        switch (AfterSalesType.getAfterSalesType(type)) {
            case REFUND: //退款
            case RETURN_GOODS: //退货
            case RXCHANGE_GOODS: //换货
                intent = new Intent(activity, MyAfterSalesDetailsActivity.class);
                intent.putExtra("myAfterSalesId", myAfterSalesServiceEntity.getId());
                intent.putExtra("orderId", myAfterSalesServiceEntity.getOrderId());
                intent.putExtra("funcType", ModelPostSale.MY_AFTER_DTEAILS.getValue());
                startActivityForResult(intent, 103);
                break;
            case MY_STORE:
                // 本地定位不到不做处理
                if ((getLatitude() == -2000 || getLongitude() == -2000)) {
                    showError("定位失败，请刷新列表数据");
                    return;
                }
                LogUtil.e("定位", "latitude::" + latitude + "------------------longitude::" + longitude);
                intent = new Intent(activity, ShopDetailsActivity.class);
                intent.putExtra("shopId", myAfterSalesServiceEntity.getShopId());
                intent.putExtra("latitude", getLatitude());
                intent.putExtra("longitude", getLongitude());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 106 result from the details screen (request 103) reloads page 1 through the handler,
        // the same as a pull.
        if (resultCode == 106 && requestCode == 103) {
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        handler.sendEmptyMessage(1);
    }


    /**
     * msg消息
     */
    static class MyHandler extends Handler {
        /**
         * Weak, so queued messages do not keep the fragment alive. Once the fragment is gone,
         * messages are ignored.
         */
        WeakReference<SaleServcieFragment> weakReference;

        public MyHandler(SaleServcieFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SaleServcieFragment fragment = weakReference.get();
            if (fragment != null) {
                switch (msg.what) {
                    case 1://刷新
                        // 定位
                        fragment.location();
                        // Cleared before the request so that the response replaces the rows
                        // instead of appending to them.
                        fragment.isLoadMore = false;
                        fragment.myAfterSalesServiceRequest("1", "10", true, true);
                        break;
                    case 2://加载更多
                        fragment.isLoadMore = true;
                        // The next page number is worked out from the rows shown: 20 rows gives
                        // 20/10+1 = page 3. Load-more is enabled only after full pages, so the
                        // count is a multiple of 10 here.
                        int size = fragment.commonAdapter.getmListData().size();
                        fragment.myAfterSalesServiceRequest((size / 10) + 1 + "", "10", false, true);
                        break;
                }
            }
        }
    }

    private LocationClient mLocationClient;

    public void location() {
        // With the location service off, only the dialog is shown, and the stored coordinates keep
        // their last values.
        if (!AppUtil.isLocServiceEnable(activity)) { // 判断是否打开GPS定位服务
            AppUtil.showLocServiceDialog(activity);
        } else {
            // 检查定位权限是否被忽略
            int op = AppUtil.checkOp(activity, 2, "android:fine_location", "appops");
            int op2 = AppUtil.checkOp(activity, 1, "android:fine_location", "appops");
            // If either check returns 1, no location request is made.
            if ((1 == op2) || (1 == op)) {
                AppUtil.showLocIgnoredDialog(activity); // 权限被忽略时弹窗提示
            } else {
                // A single-shot request, because the scan span is 0. onReceiveLocation stops the
                // client after the first result.
                LocationClientOption option = new LocationClientOption();
                option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                option.setCoorType("gcj02");//可选，默认gcj02，设置返回的定位结果坐标系，
                option.setScanSpan(0);//可选，默认0，设置发起定位请求的间隔，int类型，单位ms
                // 如果设置为0，则代表单次定位，即仅定位一次，默认为0
                option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
                option.setOpenGps(true);//可选，默认false,设置是否使用gps
                option.setLocationNotify(true);//可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果
                option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
                option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
                option.setIgnoreKillProcess(false);//可选，默认false，定位SDK内部是一个service，并放到了独立进程
                // 设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
                option.setOpenGps(true); // 打开gps
                option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
                option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤GPS仿真结果，默认需要，即参数为false
                // A new client is created on every refresh. mLocationClient points at the newest
                // one, and that is the one onReceiveLocation and onDestroy stop.
                mLocationClient = new LocationClient(activity);
                mLocationClient.setLocOption(option);
                mLocationClient.registerLocationListener(this);
                mLocationClient.start();
            }
        }
    }


    /**
     * -2000 cannot be a real latitude or longitude, and the store click checks for it.
     */
    private double latitude = -2000;
    private double longitude = -2000;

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
        // The fields are assigned directly and then again through the setters, so both paths store
        // the same values.
        latitude = bdLocation.getLatitude();
        longitude = bdLocation.getLongitude();
        setLatitude(latitude);
        setLongitude(longitude);
        mLocationClient.stop();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e("busf", "onDestroy");
        // Null when no request was ever started, which happens when the service was off or the
        // permission check failed each time.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }


}
