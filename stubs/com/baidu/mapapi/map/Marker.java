// Stand-in for the Baidu map SDK's marker overlay (the SDK is not served by any registry).
package com.baidu.mapapi.map;

public final class Marker extends Overlay {
    Marker(MarkerOptions options) {
        super(options);
    }
}
