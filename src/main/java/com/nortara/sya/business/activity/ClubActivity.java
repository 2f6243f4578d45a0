/*
 * Shows a paged list of clubs near the device, filtered by the name typed in the search box, and
 * lets the user open a club or create one. On the first onStart it checks the location service and
 * app-op state, then starts a one-shot Baidu location request. onReceiveLocation stores the
 * coordinates and city and asks ClubPresenter for page 1. Search, pull-to-refresh, retry and
 * coming back from the create or detail screens all reset to page 1 and replace the list, while
 * load-more appends to it. Results arrive in onClubListSuccess or showError, which switch between
 * the RecyclerView and the placeholder layout and close the refresh spinners.
 */
package com.nortara.sya.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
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
import com.nortara.sya.business.adapter.ClubAdapter;
import com.nortara.sya.business.entity.AddressEntity;
import com.nortara.sya.business.entity.Club;
import com.nortara.sya.business.presenter.ClubPresenter;
import com.nortara.sya.business.viewinterface.ClubView;
import com.nortara.sya.business.viewinterface.RecycerViewItemOnclicker;
import com.nortara.sya.utils.AppUtil;
import com.nortara.sya.utils.LogUtil;
import com.nortara.sya.utils.StringTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 俱乐部列表：可按名称搜索俱乐部、创建俱乐部；
 * 列表为空或加载失败时显示缺省页。
 */
public class ClubActivity extends BaseActivity implements View.OnClickListener,
        ClubView.ClubListView, BDLocationListener
        , OnRefreshLoadMoreListener, RecycerViewItemOnclicker {
    private RecyclerView club_rv;
    private SmartRefreshLayout club_srl;
    private TextView centerTitle;
    private TextView rightTitle_one;
    private ImageView active_comeback;
    private ClubAdapter clubAdapter;
    private ArrayList<Club> listDatas;
    /**
     * Read in onClubListSuccess: false replaces listDatas with the response, true appends it and
     * advances page. Every reset path sets it back to false.
     */
    private boolean isLoadMore = false; //lordmore ? true:false
    private EditText clubEdittext;
    private ImageView clubSeach;
    /**
     * 缺省页相关
     */
    private LinearLayout null_layout;
    private ImageView null_image;
    private TextView null_title;
    private TextView null_btn;
    /**
     * 百度定位相关。
     */
    private LocationClient mLocationClient;

    /**
     * Latitude and longitude are filled by onReceiveLocation and sent with every list request;
     * both stay 0 until the first fix arrives.
     */
    public double Latitude = 0;// y
    public double longitude = 0;// x

    /**
     * city also gates getClubListRequest: while it is empty, no request is sent and location is
     * retried instead.
     */
    String city = "";// "北京市"
    /**
     * Location fixes leave cityId unchanged; only onSuccess sets it, from the AddressEntity. It is
     * sent with each list request.
     */
    String cityId = "";// 110101
    String province = "";// 广东省
    String provinceId = "";
    String district = "";//天河区
    String districtId = "";// 440106
    String street = "";// 龙苑路
    /**
     * The page the list currently reaches. Searches and refreshes reset it to 1, and only a
     * successful load-more increments it.
     */
    private int page = 1;//分页
    /**
     * Makes onStart begin locating only once, not each time the screen comes back to the
     * foreground.
     */
    private boolean isFristLoadData = true;

    @Override
    protected BasePresenter createPresenter() {
        // getClubListRequest casts mPresenter back to ClubPresenter, so it must stay this type.
        return new ClubPresenter(this);
    }

    /**
     * 权限监听
     */
    @Override
    protected String[] permissionsChecker() {
        // No runtime permissions are requested through the base class; location access is checked
        // separately in checkLocationPermission.
        return new String[0];
    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected void showMsgToUI(String msg) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.club_activity;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        null_layout = (LinearLayout) findViewById(R.id.ll_null_layout);
        null_image = (ImageView) findViewById(R.id.null_image);
        null_title = (TextView) findViewById(R.id.null_title);
        null_btn = (TextView) findViewById(R.id.null_btn);

        clubEdittext = (EditText) findViewById(R.id.club_edittext);
        clubSeach = (ImageView) findViewById(R.id.club_seach);
        clubSeach.setOnClickListener(this);
        active_comeback = (ImageView) findViewById(R.id.active_comeback);
        rightTitle_one = (TextView) findViewById(R.id.rightTitle_one);
        centerTitle = (TextView) findViewById(R.id.centerTitle);

        centerTitle.setText(mContext.getResources().getString(R.string.club_text));
        rightTitle_one.setText(mContext.getResources().getString(R.string.create_club_text));

        rightTitle_one.setOnClickListener(this);
        active_comeback.setOnClickListener(this);
        null_btn.setOnClickListener(this);
        //点击键盘搜索
        clubEdittext.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of ENTER starts a search, and returning true consumes it. Every
                // other key event returns false so the EditText handles it as usual.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    // 处理事件
                    isLoadMore = false;
                    page = 1;
                    // club_srl is assigned further down this method; the check covers a key event
                    // that arrives before it is set.
                    if (club_srl != null) {
                        club_srl.setNoMoreData(false);
                    }
                    // A page size of 10 matches the threshold updateUi uses to enable load-more.
                    getClubListRequest(getSearchClubPersonName(), true, page, 10, true);
                    return true;
                }
                return false;
            }
        });
        club_rv = (RecyclerView) findViewById(R.id.club_rv);
        club_srl = (SmartRefreshLayout) findViewById(R.id.club_srl);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        club_rv.setLayoutManager(layoutManager);

        //关闭滚动到底部时自动加载更多
        club_srl.setEnableAutoLoadMore(false);
        // With auto load-more off, onLoadMore runs only when the user pulls up.
        club_srl.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {

        //初始化RecyclerView
        listDatas = new ArrayList<>();
        // The adapter is given this same listDatas instance, so clear/addAll followed by
        // notifyDataSetChanged updates it. Reassigning listDatas would detach the adapter from the
        // data.
        clubAdapter = new ClubAdapter(mContext, listDatas, this);
        club_rv.setAdapter(clubAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isFristLoadData) {
            isFristLoadData = false;
            location();
        }
    }

    /**
     * 申请权限
     */
    private void checkLocationPermission() {
        // If the service is off, only the dialog is shown and no client starts. A later request
        // reaches this check again through location() while city is empty.
        if (!AppUtil.isLocServiceEnable(this)) {
            //定位服务没有打开。
            AppUtil.showLocServiceDialog(this);
        } else {
            int isLocGranted =
                    AppUtil.checkOp(this, 2, "android:fine_location", "appops");
            int isCoarseLocGranted =
                    AppUtil.checkOp(this, 1, "android:fine_location", "appops");
            // A result of 1 from either check shows the ignored-location dialog instead of
            // starting the client.
            if (1 == isLocGranted || 1 == isCoarseLocGranted) {
                AppUtil.showLocIgnoredDialog(this);
            } else {
                initLocation();
            }
        }
    }

    /**
     * Builds one-shot options (scan span 0) with address info enabled, so the fix carries the
     * city, district and street that onReceiveLocation reads.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        /*
         * setLocationMode 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
         */
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        /*
         * setCoorType 可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，
         * 建议设置为bd09ll;
         */
        option.setCoorType("gcj02");
        /*
         * setScanSpan 可选，默认0，即仅定位一次，设置发起连续定位请求的间隔需要大于等于1000ms才是有效的
         */
        option.setScanSpan(0);
        /*
         * setIsneedAddress 可选，设置是否需要地址信息，默认不需要
         */
        option.setIsNeedAddress(true);
        /*
         * setIgnoreKillProcess 可选，设置locationclient关闭时是否杀死所有相关定位进程，默认不杀死
         */
        option.setIgnoreKillProcess(false);

        option.setOpenGps(true);
        /*
         * 设置ISLocationNotify 可选，wifi环境下default true ：会autoNotify（缺省时默认） false：则会按照1s1次过滤gps
         */
        option.setLocationNotify(true);
        /*
         *  setIsNeedLocationDescribe 可选，设置是否需要位置语义化结果
         */
        option.setIsNeedLocationDescribe(true);
        /*
         * setIsneedLocationPoiList 可选，设置是否需要POI结果，可以在BDLocation.getPoi()中得到
         */
        option.setIsNeedLocationPoiList(true);
        /*
         * setIgnoreCacheException 可选，默认false，设置是否收集CRASH信息，默认收集
         */
        option.SetIgnoreCacheException(false);
        /*
         * 默认false，设置是否开启Gps定位
         */
        option.setOpenGps(true);
        /*
         *  可选，默认false，设置是否允许模拟GPS定位结果
         */
        option.setEnableSimulateGps(false);

        // Each call creates and registers a new client on the application context, and this
        // activity is its listener.
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(this);
        mLocationClient.start();
    }

    public void location() {
        checkLocationPermission();
    }


    /**
     * 获取搜索人的名字
     *
     * @return
     */
    private String getSearchClubPersonName() {
        // Returns the typed text or "". An empty name is still sent, so it searches without a name
        // filter.
        String personName = clubEdittext.getText().toString();
        if (!StringTools.isEmpty(personName)) {
            return personName;
        } else {
            return "";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.active_comeback:
                finish();
                break;
            case R.id.club_seach:
                isLoadMore = false;
                page = 1;
                if (club_srl != null) {
                    club_srl.setNoMoreData(false);
                }
                getClubListRequest(getSearchClubPersonName(), true, 1, 10, true);
                break;
            case R.id.rightTitle_one:
                Intent intent = new Intent(this, CreateClubActivity.class);
                // The create screen is started with request code 103; onActivityResult reloads
                // only when the result code is also 103.
                intent.putExtra("FUNCTION_TYPE", "CREATE");
                startActivityForResult(intent, 103);
                break;
            case R.id.null_btn:
                isLoadMore = false;
                page = 1;
                if (club_srl != null) {
                    club_srl.setNoMoreData(false);
                }
                getClubListRequest(getSearchClubPersonName(), true, page, 10, true);
                break;

        }
    }

    private String getSearchClubName() {
        String clubName = clubEdittext.getText().toString();
        if (!StringTools.isEmpty(clubName)) {
            return clubName;
        } else {
            return "";
        }
    }

    @Override
    public void showError(int errCode, String errMsg, String methodName) {
        super.showError(errCode, errMsg, methodName);
        LogUtil.e("interfaceName", String.format("%s", methodName));
        LogUtil.e("msg", String.format("%s", errMsg));
        if ("/club/nearclub".equals(methodName)) {
            showErrorUI(errMsg);
        }
        updateRefreshLayoutStatus();
    }

    /**
     * 加载失败。
     *
     * @param errMsg
     */
    private void showErrorUI(String errMsg) {
        null_layout.setVisibility(View.VISIBLE);
        // The retry button stays hidden on the error page.
        null_btn.setVisibility(View.GONE);
        null_image.setImageResource(R.mipmap.error_01);
        null_title.setText(String.format("%s", errMsg));
        club_rv.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 103. This covers returns from the create screen and from the club
        // detail screen.
        if (resultCode == 103 & requestCode == 103) {
            isLoadMore = false;
            page = 1;
            // Reads the same search box as getSearchClubPersonName and reloads page 1, replacing
            // the list.
            getClubListRequest(getSearchClubName(), true, 1, 10, true);
        }
    }

    /**
     * 获取俱乐部信息。
     */
    private void getClubListRequest(String name, boolean orderby, int page, int pagesize, boolean isshare) {
        String memberid = BaseContent.getMemberid();
        String token = BaseContent.getIdCode();
        LogUtil.e("cityId", String.format("%s", cityId));
        LogUtil.e("city", String.format("%s", city));
        // Before the first fix, city is "", so this branch restarts the location check and shows
        // the error page instead of requesting.
        if (StringTools.isNotEmpty(city)) {
            ((ClubPresenter) mPresenter).clubListRequest(name, memberid, token, page, pagesize, longitude, Latitude,
                    cityId, city, orderby);
        } else {
            location();
            String msg = "未能获取定位信息，请检查网络或定位权限";
            showErrorUI(msg);
        }
    }

    @Override
    public void onClubListSuccess(BaseModel<List<Club>> listBaseModel) {
        Toast("");
        // A null list leaves listDatas as it was, but updateUi still runs to refresh the views and
        // spinners.
        if (listBaseModel.getDataList() != null) {
            if (!isLoadMore) {
                listDatas.clear();
            } else {
                if (club_srl != null) {
                    // An empty load-more page marks the end of the data. page is still incremented
                    // below.
                    if (listBaseModel.getDataList().size() == 0) {
                        club_srl.finishLoadMoreWithNoMoreData();
                    }
                }
                page++;
            }
            listDatas.addAll(listBaseModel.getDataList());
        }

        updateUi();
    }


    @Override
    public void onSuccess(BaseModel<AddressEntity> jsonData) {
        cityId = jsonData.getData().getCityid();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // The list request uses the current page (1 on first start), and stopping the client
        // afterwards ends this one-shot fix.
        longitude = location.getLongitude();//经度
        Latitude = location.getLatitude();//纬度
        province = location.getProvince();
        city = location.getCity();
        districtId = location.getAdCode();
        district = location.getDistrict();
        street = location.getStreet();
        getClubListRequest(getSearchClubPersonName(), true, page, 10, true);
        mLocationClient.stop();
    }

    @Override
    public void onRvItemOnclicker(View v, int postioin) {
        Intent intent = new Intent(this, ClubDetailsActivity.class);
        // The clicked Club goes to the detail screen under key "club". Request code 103 lets a
        // matching result reload the list.
        intent.putExtra("club", listDatas.get(postioin));
        startActivityForResult(intent, 103);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isLoadMore = true;
        // page itself changes only on success. For example, with page 1 it asks for 2, and
        // onClubListSuccess then sets page to 2. A failure leaves page at 1, so the next pull asks
        // for 2 again.
        getClubListRequest(getSearchClubPersonName(), true, page + 1, 10, true);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isLoadMore = false;
        if (club_srl != null) {
            club_srl.setNoMoreData(false);
        }
        page = 1;
        getClubListRequest(getSearchClubPersonName(), true, page, 10, true);
    }

    /**
     * 更新UI
     */
    private void updateUi() {
        // On a non-empty list, the create button is hidden if the member id equals any club's
        // memberid, or if any club has isjoin > 0.
        if (listDatas != null && listDatas.size() > 0) {
            null_layout.setVisibility(View.GONE);
            club_rv.setVisibility(View.VISIBLE);
            rightTitle_one.setVisibility(View.VISIBLE);

            for (Club club : listDatas) {
                LogUtil.e("club", club.toString());
                LogUtil.e("emberid", BaseContent.getMemberid());
                if ((StringTools.isNotEmpty(BaseContent.getMemberid())
                        && (Long.parseLong(BaseContent.getMemberid()) == club.getMemberid()))
                        || club.getIsjoin() > 0) {
                    rightTitle_one.setVisibility(View.GONE);
                    break;
                }

            }
            // Counts the whole list, not just the last page. For example, a first page of 7
            // disables load-more, while 10 enables it.
            if (listDatas.size() < 10) {
                club_srl.setEnableLoadMore(false);
            } else {
                club_srl.setEnableLoadMore(true);
            }
        } else {
            // An empty result shows the empty-state image and tip, with the create button visible
            // and no retry button.
            null_image.setImageResource(R.mipmap.error_05);
            null_title.setText(mContext.getResources().getString(R.string.club_tip05));
            club_rv.setVisibility(View.GONE);
            null_layout.setVisibility(View.VISIBLE);
            null_btn.setVisibility(View.GONE);
            rightTitle_one.setVisibility(View.VISIBLE);
        }
        if (clubAdapter != null) {
            clubAdapter.notifyDataSetChanged();
        }
        updateRefreshLayoutStatus();
    }

    /**
     * 更新上拉刷新和下啦加载的控件
     */
    private void updateRefreshLayoutStatus() {
        // Closes both spinners, whichever one started the request.
        if (club_srl != null) {
            club_srl.finishRefresh();
            club_srl.finishLoadMore();
        }
    }


}
