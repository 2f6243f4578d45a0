// Stands in for the wristband vendor SDK (not served; a device). Blood pressure as the today page reads it;
// the same readings as AE_BldPrsDDO.
package com.tjd.tjdmain.dao;

import com.tjd.tjdmain.icentre.CentreBootstrap;

public class BloodPressureDDO {

    private final AE_BldPrsDDO readings = new AE_BldPrsDDO();

    /** The latest reading of the day, or null. */
    public CentreBootstrap.AE_BldPrsDDat query(String addr, String date) {
        return readings.getByDate(addr, date);
    }
}
