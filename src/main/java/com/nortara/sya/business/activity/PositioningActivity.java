/*
 * Lets the user pick a place near the device location on a Baidu map and returns it to the caller
 * as an activity result. initData wires the views and list, asks for location permissions and
 * calls initMap, which starts a LocationClient and a GeoCoder whose reverse-geocode results come
 * back to this activity. The first fix centers the map and reverse-geocodes that point, and each
 * camera stop reverse-geocodes the map center. Each successful result refills the shared PoiInfo
 * list and resets the selection to index 0. List taps move the selection, and the commit button
 * packs the selected POI and the region values into the result intent.
 */
package com.nortara.sya.business.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.MyListView;
import com.nortara.sya.business.MyView.PositionTwoView;
import com.nortara.sya.business.adapter.PositioningAdapter;
import com.nortara.sya.business.entity.AddressEntity;
import com.nortara.sya.business.entity.BaiduPositionAddress;
import com.nortara.sya.business.presenter.PositionTwoPresenter;
import com.nortara.sya.service.LocationService;
import com.nortara.sya.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, item-click, geocoder and presenter-view listener, so all these callbacks
 * run on this one instance and share the fields below.
 */
public class PositioningActivity extends BaseActivity implements View.OnClickListener, OnGetGeoCoderResultListener, AdapterView.OnItemClickListener,PositionTwoView {

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private LocationClient mLocationClient;
    private GeoCoder mSearch;
    private ImageView location_iv, active_comeback,backlocation_iv;
    List<PoiInfo> mList;
    PositioningAdapter adapter;
    private Marker marker;
    private TextView centerTitle, rightTitle_one;
    /**
     * Coordinates are kept as decimal strings built by concatenation; a fix at 39.9, 116.4 gives
     * "39.9" and "116.4".
     */
    public String Latitude = "";
    public String longitude = "";
    private LocationService locService;
    private String permissionInfo;
    /**
     * Request code for the runtime permission dialog raised in getPersimmions.
     */
    private final int SDK_PERMISSION_REQUEST = 127;
    String city = "";
    String cityId = "";
    String province = "";
    String provinceId = "";
    String district = "";
    String districtId = "";
    /**
     * Holds the last device fix for the back-to-location button. The field shares the LatLng class
     * name: in declarations such as "LatLng ll" the name still means the type, while a bare LatLng
     * used as a value means this field.
     */
    private LatLng LatLng;
    /**
     * Read from the GesturesFlag extra in initData; without that extra it stays false, and initMap
     * then turns every map gesture off.
     */
    private boolean GesturesFlag = false;
    @Override
    public void onSuccess(BaseModel<AddressEntity> movieDetailBaseModel) {
        AddressEntity addressEntity = movieDetailBaseModel.getData();
        provinceId = addressEntity.getProid();
        cityId = addressEntity.getCityid();
    }

    @Override
    protected BasePresenter createPresenter() {
        // Passes this activity as the view, so the presenter's address result arrives in
        // onSuccess.
        return new PositionTwoPresenter<>(this);
    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected String[] permissionsChecker() {
        // Returns no permissions; location and related permissions are requested separately in
        // getPersimmions.
        return new String[0];
    }
    /*************************************************定位*********************************************/
    /**
     * 定位监听
     */
    public BDAbstractLocationListener myListener = new MyLocationListener();
    /**
     * 定位回调
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        /**
         * Runs on every fix, about once a second given the 1000 ms scan span. Each call overwrites
         * the shared coordinate and region fields, but the camera move and the first reverse
         * geocode happen once, guarded by isFirstLoc.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            LatLng = new LatLng( location.getLatitude(), location.getLongitude());

            // Feeds the map's location layer; the direction is a constant 100, not a bearing taken
            // from the fix.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
             // The device fix. Commit replaces them with the chosen POI's coordinates.
             longitude =location.getLongitude()+"";
             Latitude =location.getLatitude()+"";
             province =location.getProvince();
             city =location.getCity();
             district=location.getDistrict();
            // The fix's adCode becomes the district id sent on commit.
            districtId = location.getAdCode();

            Log.e("aaaaaa","城市idcode:"+location.getAdCode()
                    +"------城市编码getCityCode"+location.getCityCode()
                    +"国家编码getCountryCode():"+location.getCountryCode()
                    +"位置id:"+location.getLocationID()
                    +"街道id:"+location.getStreetNumber());
            mBaiduMap.setMyLocationData(locData);
            // The flag is cleared before the camera move, so later fixes leave the camera where it
            // is.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                // Zoom 18 gives a street-level view around the first fix.
                builder.target(ll).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                // These error toasts are checked on the first fix alone; errors on later fixes
                // show nothing.
                if (location.getLocType() == BDLocation.TypeServerError){
                    Toast.makeText(PositioningActivity.this, "服务器错误，请检查", Toast.LENGTH_SHORT).show();
                }else if (location.getLocType() ==BDLocation.TypeNetWorkException){
                    Toast.makeText(PositioningActivity.this, "网络错误，请检查", Toast.LENGTH_SHORT).show();
                }else if (location.getLocType() ==BDLocation.TypeCriteriaException ){
                    Toast.makeText(PositioningActivity.this, "手机模式错误，请检查是否飞行", Toast.LENGTH_SHORT).show();
                }

                ReverseGeoCodeOption op = new ReverseGeoCodeOption();
                // The new target is geocoded, because the camera has only started moving and the
                // map center still holds the previous position here.
                LatLng latLng = ll;

                op.location(latLng);
                // The result arrives in onGetReverseGeoCodeResult, which fills the POI list.
                mSearch.reverseGeoCode(op);
            }
        }
    }

    /**
     * Index into mList of the selected entry; set by onItemClick and reset to 0 on each refill.
     */
    private int position = 0;

    /*************************************************定位*********************************************/
    private boolean isFirstLoc = true; // 是否首次定位

    @Override
    protected void initToolbar(Bundle bundle) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.positioning_activity;
    }

    @Override
    protected void showMsgToUI(String s) {

    }

    @Override
    protected void initData() {
        GesturesFlag=getIntent().getBooleanExtra("GesturesFlag",GesturesFlag);
        LogUtil.e("ScrollGesturesFlag",GesturesFlag?"可拖拽":"不可拖拽");
        mMapView = (MapView) findViewById(R.id.mmap);
        backlocation_iv=(ImageView)findViewById(R.id.backlocation_iv);
        location_iv=(ImageView)findViewById(R.id.location_iv);
        active_comeback = (ImageView) findViewById(R.id.active_comeback);
        centerTitle = (TextView) findViewById(R.id.centerTitle);
        rightTitle_one = (TextView) findViewById(R.id.rightTitle_one);
        active_comeback.setOnClickListener(this);
        rightTitle_one.setOnClickListener(this);
        backlocation_iv.setOnClickListener(this);
        centerTitle.setText(mContext.getResources().getString(R.string.location));
        rightTitle_one.setText(mContext.getResources().getString(R.string.commit_text));
        rightTitle_one.setVisibility(View.VISIBLE);
        MyListView listview = (MyListView) findViewById(R.id.positioning_listview);
        listview.setDivider(new BitmapDrawable());

        TextView positioning_tv = (TextView) findViewById(R.id.positioning_tv);
        positioning_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The adapter holds this same list object, which is why later refills clear and add to it
        // rather than assign a new list.
        mList = new ArrayList<>();
        adapter = new PositioningAdapter(this, mList);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);

        // requestPermissions is asynchronous, so initMap runs and starts the client without
        // waiting for the user's answer.
        getPersimmions();
        initMap();

    }

    /**
     * On API 23 and above, queues fine and coarse location when they are not granted, plus storage
     * and phone state through addPermission, then asks for all queued ones in one dialog. Below 23
     * nothing is asked, since permissions are granted at install time.
     */
    @TargetApi(23)
    private void getPersimmions() {
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<String>();
            /***
             * 定位权限为必须权限，用户如果禁止，则每次进入都会申请
             */
            // 定位精确位置
            if (checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            // addPermission returns true when the permission was not queued, and that case appends
            // a note to permissionInfo.
            if (addPermission(permissions, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }
            if (addPermission(permissions, Manifest.permission.READ_PHONE_STATE)) {
                permissionInfo += "Manifest.permission.READ_PHONE_STATE Deny \n";
            }
            // The request is skipped when nothing was queued.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        // Returns true when the permission is already granted or when a rationale is due, meaning
        // it was denied before. It adds the permission to the list only in the remaining case and
        // returns false.
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            } else {
                permissionsList.add(permission);
                return false;
            }

        } else {
            return true;
        }
    }

    private void initMap() {
        mBaiduMap = mMapView.getMap();
        // 普通地图
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // The client gets its options and listener before start() is called further down.
        mLocationClient = new LocationClient(getApplicationContext());
        initLocation();
        //注册监听函数
        mLocationClient.registerLocationListener(myListener);

        /*******************************************************************************************/
        // 去掉放大缩小的按钮
        View child = null;
        // Hides the SDK's built-in ZoomControls by scanning the MapView's child views; the second
        // scan and showZoomControls(false) below hide them again.
        final int childCount = mMapView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View item = mMapView.getChildAt(i);
            if (item instanceof ZoomControls) {
                child = item;
                break;
            }
        }
        if (child != null) {
            child.setVisibility(View.GONE);
        }
        /*******************************************************************************************/
        final int count = mMapView.getChildCount();
        for (int i = 0; i < count; i++) {
            View item = mMapView.getChildAt(i);
            if (item instanceof ZoomControls) {
                item.setVisibility(View.GONE);
                break;
            }
        }
        //获取百度地图的ui设置类对象
        UiSettings mUiSettings = mBaiduMap.getUiSettings();
        //设置指南针是否显示，true为显示，false为不显示
        mUiSettings.setCompassEnabled(true);
        //设置所有手势的支持情况，true代表全部支持，false代表全部不支持
        mUiSettings.setAllGesturesEnabled(GesturesFlag);

        //设置双击地图是否放大地图级别
        mUiSettings.setEnlargeCenterWithDoubleClickEnable(GesturesFlag);

        //设置俯仰手势是否支持，true代表支持，false代表不支持
        mUiSettings.setOverlookingGesturesEnabled(GesturesFlag);

        //设置旋转手势是否开启，true代表支持，false代表不支持
        mUiSettings.setRotateGesturesEnabled(GesturesFlag);

        //设置缩放手势是否支持，true代表支持，false代表不支持
        mUiSettings.setZoomGesturesEnabled(GesturesFlag);

        //设置拖拽手势是否支持，true代表支持，false代表不支持
        mUiSettings.setScrollGesturesEnabled(GesturesFlag);
        LogUtil.e("setScrollGesturesEnabled",mUiSettings.isScrollGesturesEnabled()?"可拖拽":"不可拖拽");

        mMapView.showZoomControls(false);//显示或隐藏放大缩小的箭头
        // start() begins the periodic updates set by the scan span; requestLocation asks for a fix
        // right away.
        mLocationClient.start();
        mLocationClient.requestLocation(); //发起一次定位请求
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        // 使用透明的定位图标
        MyLocationConfiguration mCurrentConfiguration = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, false,
                BitmapDescriptorFactory
                        .fromResource(R.mipmap.transparent_bg),
                ContextCompat.getColor(mContext, R.color.transparent), ContextCompat.getColor(mContext, R.color.transparent));
        mBaiduMap.setMyLocationConfiguration(mCurrentConfiguration);
        mBaiduMap
                .setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

                    @Override
                    public void onMapStatusChangeStart(MapStatus arg0) {

                    }

                    @Override
                    public void onMapStatusChangeStart(MapStatus mapStatus, int reson) {

                    }

                    @Override
                    public void onMapStatusChangeFinish(MapStatus arg0) {
                        // Each time the camera stops, the new center is reverse-geocoded, so the
                        // POI list follows the visible map.
                        ReverseGeoCodeOption op = new ReverseGeoCodeOption();
                        LatLng latLng = mBaiduMap.getMapStatus().target;

                        op.location(latLng);
                        mSearch.reverseGeoCode(op);

                    }

                    @Override
                    public void onMapStatusChange(MapStatus arg0) {
                    }
                });
    }

    /**
     * Called from initMap and again from the commit button when the list is empty. It builds a
     * fresh option set and applies it to the existing client.
     */
    private void initLocation() {

        LocationClientOption option = new LocationClientOption();
        /**********************高精度**************************/
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll is Baidu's latitude/longitude system, so fixes go to the map and GeoCoder without
        // conversion.
        option.setCoorType("bd09ll"); // 设置返回的定位结果坐标系
        option.setScanSpan(1000); // 设置发起定位请求的间隔
        option.setIsNeedAddress(true); // 设置是否需要地址信息
        option.setOpenGps(true); // 设置是否使用gps
        option.setLocationNotify(true); // 设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true); // 设置是否需要位置语义化结果
        option.setIsNeedLocationPoiList(true); // 设置是否需要POI结果

        option.setIgnoreKillProcess(false); // 设置是否在stop的时候杀死定位进程
        option.setOpenGps(true); // 设置是否开启Gps定位
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false); // 设置是否需要过滤GPS仿真结果
        mLocationClient.setLocOption(option);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.active_comeback:
                finish();
                break;
            case R.id.rightTitle_one:
                // An empty list means no reverse-geocode result has filled it yet, so the client
                // is reconfigured and started again instead of committing.
                if (mList==null||mList.size()==0){
                    initLocation();
                    mLocationClient.start();
                    Toast.makeText(PositioningActivity.this, "位置获取失败,重新获取中.", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                BaiduPositionAddress baiduPositionAddress = new BaiduPositionAddress();
                Latitude = mList.get(position).location.latitude + "";
                longitude = mList.get(position).location.longitude + "";

                // position is reset to 0 whenever the list is refilled, so it stays within the
                // current list.
                baiduPositionAddress.setName(mList.get(position).name);
                baiduPositionAddress.setAddress(mList.get(position).address);
                // Province and city ids come from onSuccess; districtId and city come from the
                // last device fix, not from the chosen POI. The id fields start as empty strings.
                baiduPositionAddress.setProvinceId(provinceId);
                baiduPositionAddress.setCityId(cityId);
                baiduPositionAddress.setDistrictId(districtId);
                baiduPositionAddress.setLatitude(Latitude);
                baiduPositionAddress.setLongitude(longitude);
                baiduPositionAddress.setCity(city);


                // The same values go out both as one BaiduPositionAddress extra and as separate
                // extras, so a caller can read either form. Result code 100 marks a committed
                // pick.
                intent.putExtra("baiduPositionAddress", baiduPositionAddress);
                intent.putExtra("longitude", longitude);
                intent.putExtra("Latitude", Latitude);
                intent.putExtra("name", mList.get(position).name);
                intent.putExtra("address", mList.get(position).address);
                intent.putExtra("cityId", cityId);
                intent.putExtra("cityName", city);
                intent.putExtra("provinceId", provinceId);
                intent.putExtra("districtId", districtId);
                setResult(100, intent);
                finish();
                break;
            case R.id.backlocation_iv: //定位
                // Animates back to the last device fix held in the LatLng field.
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(LatLng);
                mBaiduMap.animateMapStatus(u);
                break;
            default:
        }

    }

    @Override
    protected void onDestroy() {
        // Releases the map view and stops the periodic location updates started in initMap.
        super.onDestroy();
        // 退出时销毁定位

        mMapView.onDestroy();
        mLocationClient.stop();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // A forward geocode result just pans the map to the point it found.
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(result
                .getLocation());
        mBaiduMap.animateMapStatus(u);
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

        // On a failed or null result the list keeps its previous entries and selection, and a
        // toast is shown.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            Log.e("onGetRevers", result.toString());
            try {
                if (mBaiduMap != null) {
                    mBaiduMap.clear();
                }
                List<PoiInfo> poilist = result.getPoiList();
                // A result with no POIs has already cleared the map overlays but leaves mList and
                // the selection as they were.
                if (poilist == null || poilist.size() == 0) {
                    showToast("抱歉，未能找到结果");
                    return;
                }
                if (mList == null) {
                    mList = new ArrayList<PoiInfo>();
                }
                mList.clear();
                // Resetting position and the adapter's check together keeps the commit target and
                // the highlighted row the same, both at the first entry.
                position = 0;
                adapter.setCheck(0);
                for (int i = 0; i < poilist.size(); i++) {
                    Log.e("地址列表数据", poilist.get(i).toString());
                    mList.add(poilist.get(i));
                }
                adapter.notifyDataSetChanged();

                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(result
                        .getLocation());
                // setMapStatus moves to the geocoded point without animation.
                mBaiduMap.setMapStatus(u);
            } catch (Exception e) {
                e.printStackTrace();
                showToast("抱歉，未能找到结果");
            }
        } else {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // this.position is needed because the parameter hides the field; the tapped index drives
        // both the commit target and the adapter highlight.
        this.position = position;
        adapter.setCheck(position);
        adapter.notifyDataSetChanged();


    }

}
