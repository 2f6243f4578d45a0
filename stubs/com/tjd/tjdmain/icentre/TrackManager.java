// Stands in for the wristband vendor SDK (not served; a device). GPS tracks: summaries and points are
// stored in RecordStore; the track being recorded on the phone is kept here until SaveTrackHis().
package com.tjd.tjdmain.icentre;

import com.tjd.comm.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TrackManager {

    /** Device code of tracks recorded by the phone itself. */
    public static final String PHONE_DEV_CODE = "PHONE";

    static final RecordStore INFO = new RecordStore("track_info");
    static final RecordStore POINTS = new RecordStore("track_point");

    private static String currentTrackId;
    private static final List<CentreBootstrap.TrackPoint> pending = new ArrayList<>();
    private static float trackDistance;
    private static final SportTrackData.LocationSample temp = new SportTrackData.LocationSample();
    private static int signalLevel;
    private static int seq;

    public TrackManager() {
    }

    /** The track the phone is recording, or null. */
    public static String GetTrackID_now() {
        return currentTrackId;
    }

    public static CentreBootstrap.TrackInfo GetTrackInfo(String devCode, String trackId) {
        return INFO.get(devCode + "|" + trackId, CentreBootstrap.TrackInfo.class);
    }

    public static void SaveTrackInfo(CentreBootstrap.TrackInfo info) {
        if (info != null) {
            INFO.put(info.mAE_DevCode + "|" + info.mTrackID, info);
        }
    }

    public static synchronized void SaveTrackHis(CentreBootstrap.TrackPoint point) {
        if (point == null) {
            return;
        }
        String key = point.mTrackID + "|" + point.mRcdTime + "|" + String.format(Locale.US, "%06d", seq++ % 1000000);
        POINTS.put(key, point);
    }

    /** Stores the points collected by UpdateTrackHis since the last call. */
    public static synchronized void SaveTrackHis() {
        for (CentreBootstrap.TrackPoint p : pending) {
            SaveTrackHis(p);
        }
        pending.clear();
    }

    /** Adds a fix to the recorded track; distance is metres from the previous fix. */
    public static synchronized void UpdateTrackHis(String trackId, SportTrackData.LocationSample s, float distance) {
        if (s == null) {
            return;
        }
        if (trackId == null ? currentTrackId != null : !trackId.equals(currentTrackId)) {
            currentTrackId = trackId;
            trackDistance = 0;
            pending.clear();
        }
        trackDistance += distance;
        CentreBootstrap.TrackPoint p = new CentreBootstrap.TrackPoint();
        p.mAE_DevCode = PHONE_DEV_CODE;
        p.mTrackID = trackId;
        p.mRcdTime = TimeUtils.format(new Date(), TimeUtils.DATE_TIME);
        p.mLat = String.valueOf(s.lat);
        p.mLon = String.valueOf(s.lon);
        p.mSpeed = String.valueOf(s.speed);
        p.mHeight = String.valueOf(s.altitude);
        p.mAngle = String.valueOf(s.bearing);
        pending.add(p);
    }

    /** Keeps the latest fix of any kind (shown live, never stored). */
    public static synchronized void UpdateTrackTemp(String trackId, SportTrackData.LocationSample s, float distance) {
        if (s == null) {
            return;
        }
        temp.locationType = s.locationType;
        temp.lat = s.lat;
        temp.lon = s.lon;
        temp.altitude = s.altitude;
        temp.bearing = s.bearing;
        temp.speed = s.speed;
        temp.acc = s.acc;
        temp.satellites = s.satellites;
        temp.signalLevel = s.signalLevel;
    }

    public static void SetSignalLevel(int level) {
        signalLevel = level;
    }
}
