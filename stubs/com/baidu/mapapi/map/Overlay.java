// Stand-in for the Baidu map SDK's overlay on the map (the SDK is not served by any registry). It
// keeps the options it was added with.
package com.baidu.mapapi.map;

public class Overlay {
    private final OverlayOptions options;

    Overlay(OverlayOptions options) {
        this.options = options;
    }

    public OverlayOptions getOptions() {
        return options;
    }
}
