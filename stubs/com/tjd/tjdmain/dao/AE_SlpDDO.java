// Stands in for the wristband vendor SDK (not served; a device). Sleep per device and night (the date the
// night starts on). SleepDDO reads and writes the same rows.
package com.tjd.tjdmain.dao;

import com.tjd.comm.utils.TimeUtils;
import com.tjd.tjdmain.icentre.CentreBootstrap;
import com.tjd.tjdmain.icentre.RecordStore;

public class AE_SlpDDO {

    static final RecordStore NIGHTS = new RecordStore("sleep_night");

    /** The stored night, or null. */
    public CentreBootstrap.AE_SlpDDat getByDate(String mac, String date) {
        return NIGHTS.get(mac + "|" + TimeUtils.formatDate(date), CentreBootstrap.AE_SlpDDat.class);
    }

    public void save(CentreBootstrap.SleepRecord night) {
        if (night != null) {
            NIGHTS.put(night.mDevAddr + "|" + TimeUtils.formatDate(night.mDate), night);
        }
    }
}
