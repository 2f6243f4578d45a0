/*
 * Runs an unbound background service that gets a single location fix and stores its latitude and
 * longitude on the App singleton. onCreate builds and configures the LocationClient once, but only
 * when location services are on and the fine-location app-op checks pass; otherwise it shows a
 * dialog and leaves the client null. Each start command starts the client. The first result is
 * written to App and the client is stopped, and onDestroy stops it again if it exists.
 */
package com.nortara.sya.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nortara.sya.App;
import com.nortara.sya.utils.AppUtil;
import com.nortara.sya.utils.LogUtil;

public class BdLocationService extends Service implements BDLocationListener {

    private LocationClient mLocationClient;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.e("BdLocationService", "onCreate()");
        // Initialisation runs only once per service instance. If a dialog is shown here, the
        // client stays null until the service is destroyed and created again, and later start
        // commands do nothing.
        initBdLocation();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.e("BdLocationService", "onStartCommand()");
        startLocation();
        // The restart behaviour is left to the base class; no custom start mode is requested.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        LogUtil.e("BdLocationService", "onDestroy()");
        if (null != mLocationClient) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    private void initBdLocation() {
        // 判断是否开启“位置信息服务”和“GPS模块”
        if (!AppUtil.isLocServiceEnable(this)) {
            AppUtil.showLocServiceDialog(this);
            return;
        }

        // 判断权限是否被禁（1 表示被忽略）
        int checkOp = AppUtil.checkOp(this, 2, "android:fine_location", "appops");
        int checkOp2 = AppUtil.checkOp(this, 1, "android:fine_location", "appops");
        if (1 == checkOp || 1 == checkOp2) {
            AppUtil.showLocIgnoredDialog(this);
            return;
        }

        LocationClientOption option = new LocationClientOption();
        //可选，设置定位模式，默认高精度
        // 高精度定位模式：这种定位模式下，会同时使用网络定位和GPS定位，优先返回最高精度的定位结果；
        // 低功耗定位模式：这种定位模式下，不会使用GPS，只会使用网络定位（Wi-Fi和基站定位）；
        // 仅用设备定位模式：这种定位模式下，不需要连接网络，只使用GPS进行定位，这种模式下不支持室内环境的定位。
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setCoorType("gcj02");
        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效
        option.setScanSpan(0);
        //可选，设置返回的定位结果是否包含地址信息，默认true
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        //可选，设置是否当卫星定位有效时按照1S/1次频率输出卫星定位结果
        option.setLocationNotify(true);
        //可选，设置是否需要过滤GPS仿真结果，默认需要，即参数为false
        option.setEnableSimulateGps(false);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.setOpenGps(true);
        option.SetIgnoreCacheException(false);

        // The client is created only after both checks pass, which is what startLocation and
        // onDestroy rely on when they test it for null.
        mLocationClient = new LocationClient(this);
        mLocationClient.setLocOption(option);
        // The service is its own listener, so results arrive in onReceiveLocation below.
        mLocationClient.registerLocationListener(this);
    }

    private void startLocation() {
        // 未初始化（定位服务未开启或权限被禁）时不启动
        if (mLocationClient != null) {
            mLocationClient.start();
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // The values are stored before logging, so the log reads them back from App and shows what
        // other code will see.
        App.getInstance().setLatitude(location.getLatitude());
        App.getInstance().setLongitude(location.getLongitude());
        LogUtil.e("BdLocationService 定位", String.format("onReceiveLocation() \n Latitude:%s Longitude:%s",
                App.getInstance().getLatitude(), App.getInstance().getLongitude()));
        // Stopping after the first result keeps this a one-shot lookup; a new start command is
        // needed to refresh the position.
        if (mLocationClient!=null){
            mLocationClient.stop();
        }
    }
}
