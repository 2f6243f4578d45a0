/*
 * Wraps one Baidu LocationClient whose options are set once in the constructor. Callers register a
 * listener, call start to get a fix, then call stop and unregister.
 */
package com.nortara.sya.service;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * One-shot high-accuracy location with address (gcj02), shared by the app through App.
 */
public class LocationService {

    private final LocationClient client;

    public LocationService(Context context) {
        // The application context keeps the client from holding an Activity alive.
        client = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("gcj02");
        // A span of 0 asks for a single fix instead of periodic updates.
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        client.setLocOption(option);
    }

    public void registerListener(BDLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
