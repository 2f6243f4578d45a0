// Stands in for the wristband vendor SDK (not served; a device). Sleep per device and night, as the today
// page reads it; the same rows as AE_SlpDDO.
package com.tjd.tjdmain.dao;

import com.tjd.tjdmain.icentre.CentreBootstrap;

public class SleepDDO {

    private final AE_SlpDDO nights = new AE_SlpDDO();

    public CentreBootstrap.SleepRecord query(String addr, String date) {
        return nights.getByDate(addr, date);
    }

    public void save(CentreBootstrap.SleepRecord night) {
        nights.save(night);
    }
}
