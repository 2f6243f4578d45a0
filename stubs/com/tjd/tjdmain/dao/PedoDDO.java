// Stands in for the wristband vendor SDK (not served; a device). Step totals per device and day, and the
// step readings within a day.
package com.tjd.tjdmain.dao;

import com.tjd.comm.utils.TimeUtils;
import com.tjd.tjdmain.icentre.CentreBootstrap;
import com.tjd.tjdmain.icentre.RecordStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PedoDDO {

    static final RecordStore DAYS = new RecordStore("pedo_day");
    static final RecordStore READINGS = new RecordStore("step_record");

    /** The day's total (date "yyyy-MM-dd"), or null when nothing was synced for it. */
    public CentreBootstrap.PedoDDat query(String addr, String date) {
        return DAYS.get(addr + "|" + TimeUtils.formatDate(date), CentreBootstrap.PedoDDat.class);
    }

    public void save(CentreBootstrap.PedoDDat day) {
        if (day != null) {
            DAYS.put(day.mDevAddr + "|" + TimeUtils.formatDate(day.mDate), day);
        }
    }

    /** Stores a reading taken at time (its mTime is written as "yyyy-M-d H:m:s"). */
    public void saveStepRecord(CentreBootstrap.StepRecord rec, Date time) {
        rec.mTime = TimeUtils.format(time, "yyyy-M-d H:m:s");
        READINGS.put(rec.mDevAddr + "|" + TimeUtils.format(time, TimeUtils.DATE_TIME), rec);
    }

    /** The day's readings, oldest first. */
    public List<CentreBootstrap.StepRecord> getStepRecords(String addr, String date) {
        String day = TimeUtils.formatDate(date);
        List<CentreBootstrap.StepRecord> out = new ArrayList<>();
        for (CentreBootstrap.StepRecord r : READINGS.all(CentreBootstrap.StepRecord.class)) {
            if (addr != null && addr.equals(r.mDevAddr) && day != null && day.equals(TimeUtils.formatDate(r.mTime))) {
                out.add(r);
            }
        }
        return out;
    }
}
