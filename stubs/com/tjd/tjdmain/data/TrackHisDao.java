// Stands in for the wristband vendor SDK (not served; a device). Reads the stored points of a GPS track.
package com.tjd.tjdmain.data;

import com.tjd.tjdmain.icentre.CentreBootstrap;
import com.tjd.tjdmain.icentre.RecordStore;

import java.util.ArrayList;
import java.util.List;

public class TrackHisDao {

    private final RecordStore points = new RecordStore("track_point");

    /** The track's points in time order; empty when there are none. */
    public List<CentreBootstrap.TrackPoint> getTrackHisList(String trackId) {
        List<CentreBootstrap.TrackPoint> out = new ArrayList<>();
        for (CentreBootstrap.TrackPoint p : points.all(CentreBootstrap.TrackPoint.class)) {
            if (trackId != null && trackId.equals(p.mTrackID)) {
                out.add(p);
            }
        }
        return out;
    }
}
