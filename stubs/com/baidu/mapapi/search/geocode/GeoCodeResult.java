// Stand-in for the Baidu search SDK's forward geocode result (the SDK is not served by any
// registry). GeoCoder here never runs forward geocoding; the type exists for the listener.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    private LatLng location;

    public GeoCodeResult() {
    }

    public LatLng getLocation() {
        return location;
    }
}
