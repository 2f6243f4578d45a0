// Stand-in for the Baidu map SDK's marker image factory (the SDK is not served by any registry).
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        // Only the id is kept; the SDK loads the drawable's bitmap.
        return new BitmapDescriptor(resourceId);
    }
}
