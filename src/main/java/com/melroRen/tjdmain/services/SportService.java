/*
 * Records a sport track from the AMap location SDK: each start command begins high-accuracy
 * location every 5 s, and every callback flows through update_Data into TrackManager under
 * mTrackID. GPS fixes become history samples carrying the distance from the previous GPS fix;
 * every second one saves the history and broadcasts its coordinates. Every fix, of any type,
 * refreshes a temporary sample. lastLatLng, TwoPointdistance and HisSaveTick persist across
 * callbacks, and configure_data resets the first two.
 */
package com.melroRen.tjdmain.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.tjd.tjdmain.icentre.SportTrackData;
import com.tjd.tjdmain.icentre.TrackManager;

public class SportService extends Service implements AMapLocationListener {

    /**
     * Two reusable samples: mLocalData feeds the history with GPS fixes only, and mLocalDatatemp
     * is rewritten on every fix.
     */
    SportTrackData.LocationSample mLocalData = new SportTrackData.LocationSample();
    SportTrackData.LocationSample mLocalDatatemp = new SportTrackData.LocationSample();
    private MyBinder binder = new MyBinder();
    private String mTrackID;

    public String getmTrackID() {
        return mTrackID;
    }

    public void setmTrackID(String mTrackID) {
        this.mTrackID = mTrackID;
    }

    public interface onGPSAccuracyStatusChange {
        public void onChange(int statusCode);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 5000 ms interval; each start command rebuilds the client and restarts the distance
        // chain.
        configure_data(5000);

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class MyBinder extends Binder {
        public SportService getService() {
            return SportService.this;
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning false means onRebind is not called when clients bind again.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unconfigure_data();
    }

    public void init_data() {
    }

    private AMapLocationClientOption mLocationOption = null;
    private AMapLocationClient mLocationClient = null;

    @Override
    public void onLocationChanged(AMapLocation amapLocation) { update_Data(amapLocation); }

    /**
     * Tears down any existing client before making a new one, so only one client delivers
     * callbacks into this service.
     */
    public void configure_data(long updateTime) {

        if (mLocationClient != null) {
            unconfigure_data();
        }
        mLocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();

        // 设置定位监听
        mLocationClient.setLocationListener(this);
        // 设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        // 设置定位间隔,单位毫秒
        mLocationOption.setInterval(updateTime);
        // With caching off, each callback is a fresh fix rather than a stored position.
        mLocationOption.setLocationCacheEnable(false);

        // 设置定位参数
        mLocationClient.setLocationOption(mLocationOption);

        mLocationClient.startLocation();

        TwoPointdistance = 0;
        lastLatLng = null;

        mLocalData.reset();
    }

    /**
     * Expects configure_data to have created the client first.
     */
    public void unconfigure_data() {
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
    }

    /**
     * Metres between the last two GPS fixes, as returned by calculateLineDistance.
     */
    private float TwoPointdistance;
    private LatLng lastLatLng;
    /**
     * Counts GPS fixes since the last save; it wraps at 2.
     */
    private int HisSaveTick = 0;

    public void update_Data(AMapLocation amapLocation) {
        if (amapLocation != null) {

            // Both levels start at 0 each callback, so error and non-GPS fixes report level 0 to
            // SetSignalLevel.
            mLocalData.signalLevel = 0;
            mLocalDatatemp.signalLevel = 0;

            if (amapLocation.getErrorCode() == 0) {
                if (amapLocation.getLocationType() == AMapLocation.LOCATION_TYPE_GPS) {

                    // The history sample always stores type 0 rather than the SDK's GPS constant.
                    setData(0, mLocalData, amapLocation);

                    // Must run before the second setData: for a GPS fix, that call measures the
                    // same point against itself and sets TwoPointdistance to 0. Example: fixes A
                    // then B 10 m apart give the history 10, then the distance becomes 0.
                    TrackManager.UpdateTrackHis(mTrackID, mLocalData, TwoPointdistance);

                    // save the track history every second GPS fix
                    HisSaveTick++;
                    if (HisSaveTick >= 2) {
                        HisSaveTick = 0;
                        TrackManager.SaveTrackHis();

                        Intent intent = new Intent();
                        intent.setAction("Real_Time_Track");
                        intent.setPackage(getPackageName());
                        String lat = String.valueOf(amapLocation.getLatitude());
                        String lon = String.valueOf(amapLocation.getLongitude());
                        intent.putExtra("Lat", lat);
                        intent.putExtra("Lon", lon);
                        sendBroadcast(intent);
                    }

                }
            } else {
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }

            TrackManager.SetSignalLevel(mLocalData.signalLevel);

            // The temporary sample keeps the SDK's real location type and always gets distance 0.
            setData(amapLocation.getLocationType(), mLocalDatatemp, amapLocation);
            TrackManager.UpdateTrackTemp(mTrackID, mLocalDatatemp, 0.0f);
        }
    }

    private void setData(int typeid, SportTrackData.LocationSample data, AMapLocation amapLocation) {
        data.locationType = typeid;
        data.lat = amapLocation.getLatitude();
        data.lon = amapLocation.getLongitude();

        data.altitude = amapLocation.getAltitude();
        data.bearing = amapLocation.getBearing(); // 方向

        data.speed = amapLocation.getSpeed(); // 地速
        data.satellites = amapLocation.getSatellites(); // 卫星数量
        data.acc = amapLocation.getAccuracy(); // 精度

        // Status -1, 0 and 1 map to levels 0, 1 and 2; any other status leaves the 0 set in
        // update_Data.
        if (-1 == amapLocation.getGpsAccuracyStatus()) {
            data.signalLevel = 0;
        } else if (amapLocation.getGpsAccuracyStatus() == 0) {
            data.signalLevel = 1;
        } else if (1 == amapLocation.getGpsAccuracyStatus()) {
            data.signalLevel = 2;
        }

        // Distance is chained only between GPS fixes; the first GPS fix after configure_data just
        // records lastLatLng.
        if (amapLocation.getLocationType() == AMapLocation.LOCATION_TYPE_GPS) {
            LatLng latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            if (null != lastLatLng) {
                TwoPointdistance = AMapUtils.calculateLineDistance(lastLatLng, latLng);
            }
            lastLatLng = latLng;
        }

    }
}
