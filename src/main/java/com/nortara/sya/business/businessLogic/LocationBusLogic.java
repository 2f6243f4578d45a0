/*
 * Bundles option setup, listener registration and the start of a Baidu LocationClient into one
 * static call. Fixes reach the caller only through the listener, and the caller keeps the returned
 * client as its only handle to it.
 */
package com.nortara.sya.business.businessLogic;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位相关操作
 */
public class LocationBusLogic {
    /**
     * 约束构造函数
     */
    private LocationBusLogic() {
    }

    /**
     * Builds a LocationClient on the application context with the same options the home screen
     * uses (high accuracy, gcj02, address and POI, one fix per start), registers the listener and
     * starts it. The caller must call stop() when it leaves, or the client keeps running.
     */
    public static LocationClient BDLocationClient(Context context, BDLocationListener listener) {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Coordinates come back in the gcj02 system, so anything that compares or draws them must
        // use that system too.
        option.setCoorType("gcj02");
        // 0: locate once per start
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);

        // The application context keeps the client from holding on to an activity passed in as
        // context.
        LocationClient locationClient = new LocationClient(context.getApplicationContext());
        locationClient.setLocOption(option);
        // Registering before start() means the first fix cannot arrive with no listener attached.
        locationClient.registerLocationListener(listener);
        locationClient.start();
        return locationClient;
    }
}
