// Stand-in for the Baidu location SDK's fix callback (the SDK is not served by any registry).
// Fixes come only from LocationClient.setSimulatedLocation(BDLocation).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
