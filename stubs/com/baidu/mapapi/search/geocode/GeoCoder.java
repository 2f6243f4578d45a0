// Stand-in for the Baidu search SDK's geocoder (the SDK is not served by any registry; there is no
// geocoding service here). A reverse geocode answers from the location hook: with a fix set through
// LocationClient.setSimulatedLocation, the result is NO_ERROR at the requested point, with the
// fix's address and one POI carrying it; with no fix (or no point) it is RESULT_NOT_FOUND. The
// answer is posted to the main Looper.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null) {
            return false;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = option.location;
        BDLocation fix = LocationClient.getSimulatedLocation();
        String address = fix == null ? null : fix.getAddrStr();
        if (option.location == null || address == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.address = address;
            PoiInfo poi = new PoiInfo();
            String street = fix.getStreet();
            if (street != null && fix.getStreetNumber() != null) {
                street = street + fix.getStreetNumber();
            }
            poi.name = street != null ? street : address;
            poi.address = address;
            poi.location = option.location;
            List<PoiInfo> pois = new ArrayList<>();
            pois.add(poi);
            result.poiList = pois;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnGetGeoCoderResultListener l = listener;
                if (l != null) {
                    l.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }
}
