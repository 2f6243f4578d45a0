// Stand-in for the Baidu location SDK's abstract fix callback (the SDK is not served by any
// registry). Fixes come only from LocationClient.setSimulatedLocation(BDLocation).
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
