// Stands in for the wristband vendor SDK (not served; a device). Blood-pressure readings, keyed by device
// and time of measurement.
package com.tjd.tjdmain.dao;

import com.tjd.comm.utils.TimeUtils;
import com.tjd.tjdmain.icentre.CentreBootstrap;
import com.tjd.tjdmain.icentre.RecordStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AE_BldPrsDDO {

    static final RecordStore READINGS = new RecordStore("blood_pressure");

    public void save(CentreBootstrap.AE_BldPrsDDat r) {
        if (r != null) {
            READINGS.put(r.mDevAddr + "|" + r.mMsrTime, r);
        }
    }

    /** The latest reading of the day, or null. */
    public CentreBootstrap.AE_BldPrsDDat getByDate(String mac, String date) {
        String day = TimeUtils.formatDate(date);
        CentreBootstrap.AE_BldPrsDDat last = null;
        for (CentreBootstrap.AE_BldPrsDDat r : all(mac)) {
            if (day != null && day.equals(TimeUtils.formatDate(r.mMsrTime))) {
                last = r;
            }
        }
        return last;
    }

    /** Up to limit readings, newest first. */
    public List<CentreBootstrap.AE_BldPrsDDat> getList(String mac, int limit) {
        List<CentreBootstrap.AE_BldPrsDDat> list = all(mac);
        Collections.reverse(list);
        return new ArrayList<>(list.subList(0, Math.min(Math.max(limit, 0), list.size())));
    }

    private List<CentreBootstrap.AE_BldPrsDDat> all(String mac) {
        List<CentreBootstrap.AE_BldPrsDDat> out = new ArrayList<>();
        for (CentreBootstrap.AE_BldPrsDDat r : READINGS.all(CentreBootstrap.AE_BldPrsDDat.class)) {
            if (mac != null && mac.equals(r.mDevAddr)) {
                out.add(r);
            }
        }
        return out;
    }
}
