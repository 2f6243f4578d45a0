// Stands in for the wristband vendor SDK (not served; a device). Heart rate as the today page reads it; the
// same readings as AE_HrtDDO.
package com.tjd.tjdmain.dao;

import com.tjd.tjdmain.icentre.CentreBootstrap;

public class HeartRateDDO {

    private final AE_HrtDDO readings = new AE_HrtDDO();

    /** The latest reading of the day, or null. */
    public CentreBootstrap.AE_HrtDDat query(String addr, String date) {
        return readings.getByDate(addr, date);
    }
}
