// Stands in for the wristband vendor SDK (not served; a device). The stretches of sleep (awake / light /
// deep) the wristband logged, keyed by device and start time.
package com.tjd.tjdmain.dao;

import com.tjd.comm.utils.TimeUtils;
import com.tjd.tjdmain.icentre.CentreBootstrap;
import com.tjd.tjdmain.icentre.RecordStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AE_SlpTHisDO {

    static final RecordStore STRETCHES = new RecordStore("sleep_stretch");

    public void save(CentreBootstrap.AE_SlpTHisDat s) {
        if (s != null) {
            STRETCHES.put(s.mDevAddr + "|" + s.mStartTime, s);
        }
    }

    /** The stretches of the night of date: those starting from noon that day to noon the next. */
    public List<CentreBootstrap.AE_SlpTHisDat> getByDate(String mac, String date) {
        Date d = TimeUtils.parseDate(date);
        if (d == null) {
            return new ArrayList<>();
        }
        Calendar from = Calendar.getInstance();
        from.setTime(d);
        from.set(Calendar.HOUR_OF_DAY, 12);
        Calendar to = (Calendar) from.clone();
        to.add(Calendar.DATE, 1);
        List<CentreBootstrap.AE_SlpTHisDat> out = new ArrayList<>();
        for (CentreBootstrap.AE_SlpTHisDat s : getByMac(mac)) {
            Date start = TimeUtils.parse(s.mStartTime, TimeUtils.DATE_TIME);
            if (start != null && !start.before(from.getTime()) && start.before(to.getTime())) {
                out.add(s);
            }
        }
        return out;
    }

    /** All stretches of the device, oldest first. */
    public List<CentreBootstrap.AE_SlpTHisDat> getByMac(String mac) {
        List<CentreBootstrap.AE_SlpTHisDat> out = new ArrayList<>();
        for (CentreBootstrap.AE_SlpTHisDat s : STRETCHES.all(CentreBootstrap.AE_SlpTHisDat.class)) {
            if (mac != null && mac.equals(s.mDevAddr)) {
                out.add(s);
            }
        }
        return out;
    }
}
