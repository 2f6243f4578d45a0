// Stand-in for the Baidu location SDK's request options (the SDK is not served by any registry).
// It keeps what is set; LocationClient reads only the scan span (0 or under 1000 ms: one report per
// start/requestLocation; 1000 ms or more: a report every span while started).
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }

    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private String coorType = "gcj02";
    private int scanSpan;
    private boolean openGps;
    private boolean locationNotify;
    private boolean ignoreKillProcess = true;
    private boolean needLocationDescribe;
    private boolean needLocationPoiList;
    private boolean ignoreCacheException = true;
    private boolean needAddress;
    private boolean enableSimulateGps;

    public LocationClientOption() {
    }

    public void setLocationMode(LocationMode mode) { this.locationMode = mode; }
    public LocationMode getLocationMode() { return locationMode; }

    public void setCoorType(String coorType) { this.coorType = coorType; }
    public String getCoorType() { return coorType; }

    /** Milliseconds between reports; under 1000 means a single report. */
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
    public int getScanSpan() { return scanSpan; }

    public void setOpenGps(boolean openGps) { this.openGps = openGps; }
    public void setLocationNotify(boolean locationNotify) { this.locationNotify = locationNotify; }
    public void setIgnoreKillProcess(boolean ignoreKillProcess) { this.ignoreKillProcess = ignoreKillProcess; }
    public void setIsNeedLocationDescribe(boolean need) { this.needLocationDescribe = need; }
    public void setIsNeedLocationPoiList(boolean need) { this.needLocationPoiList = need; }
    public void SetIgnoreCacheException(boolean ignore) { this.ignoreCacheException = ignore; }
    public void setIsNeedAddress(boolean need) { this.needAddress = need; }
    public void setEnableSimulateGps(boolean enable) { this.enableSimulateGps = enable; }

    /** Copy, so a client is not affected by later changes to the caller's object. */
    LocationClientOption copy() {
        LocationClientOption o = new LocationClientOption();
        o.locationMode = locationMode;
        o.coorType = coorType;
        o.scanSpan = scanSpan;
        o.openGps = openGps;
        o.locationNotify = locationNotify;
        o.ignoreKillProcess = ignoreKillProcess;
        o.needLocationDescribe = needLocationDescribe;
        o.needLocationPoiList = needLocationPoiList;
        o.ignoreCacheException = ignoreCacheException;
        o.needAddress = needAddress;
        o.enableSimulateGps = enableSimulateGps;
        return o;
    }
}
