// Stands in for the wristband vendor SDK (not served; a device). The today page's view of the stored
// step readings and sleep.
package com.tjd.comm.utils;

import com.tjd.tjdmain.dao.PedoDDO;
import com.tjd.tjdmain.icentre.CentreBootstrap;

import java.util.List;

public class HealthRecordUtils {

    /** The day's step readings, oldest first (empty when none). */
    public static CentreBootstrap.StepRecord[] getStepRecords(String addr, String date) {
        List<CentreBootstrap.StepRecord> list = new PedoDDO().getStepRecords(addr, date);
        return list.toArray(new CentreBootstrap.StepRecord[0]);
    }

    /** Sleep of the night of date within from..to, as HealthDataUtils.calcSleepData; null if none. */
    public static CentreBootstrap.SleepRecord getSleepRecord(String addr, String date, String from, String to) {
        return HealthDataUtils.calcSleepData(addr, date, from, to);
    }
}
