// Stands in for the wristband vendor SDK (not served; a device). Sleep totals from the logged
// stretches, and storing the results of live heart-rate and blood-pressure measurements.
package com.tjd.comm.utils;

import com.tjd.tjdmain.dao.AE_BldPrsDDO;
import com.tjd.tjdmain.dao.AE_HrtDDO;
import com.tjd.tjdmain.dao.AE_SlpTHisDO;
import com.tjd.tjdmain.devices.btv2.BTManager;
import com.tjd.tjdmain.icentre.CentreBootstrap;

import java.util.Calendar;
import java.util.Date;

public class HealthDataUtils {

    /**
     * Sleep of the night of date within the window from..to ("HH:mm:ss"; a "to" not after "from"
     * falls on the next day): seconds awake, light and deep, asleep = light + deep, and a level
     * ("2" at least 7 h asleep with a quarter deep, "1" at least 6 h, else "0"). Null when the
     * device logged nothing in the window.
     */
    public static CentreBootstrap.AE_SlpDDat calcSleepData(String mac, String date, String from, String to) {
        Date day = TimeUtils.parseDate(date);
        if (mac == null || day == null) {
            return null;
        }
        long start = at(day, from, 0);
        long end = at(day, to, 0);
        if (end <= start) {
            end = at(day, to, 1);
        }
        long[] sec = new long[3];
        for (CentreBootstrap.AE_SlpTHisDat s : new AE_SlpTHisDO().getByMac(mac)) {
            Date st = TimeUtils.parse(s.mStartTime, TimeUtils.DATE_TIME);
            int type = (int) toFloat(s.mSlpType);
            if (st == null || type < 0 || type > 2) {
                continue;
            }
            long a = st.getTime();
            long b = a + (long) toFloat(s.mTimLen) * 1000L;
            long overlap = Math.min(b, end) - Math.max(a, start);
            if (overlap > 0) {
                sec[type] += overlap / 1000L;
            }
        }
        if (sec[0] + sec[1] + sec[2] == 0) {
            return null;
        }
        long asleep = sec[1] + sec[2];
        CentreBootstrap.AE_SlpDDat r = new CentreBootstrap.AE_SlpDDat();
        r.mDevAddr = mac;
        r.mDate = TimeUtils.format(day, TimeUtils.DATE);
        r.mSoberTimLen = String.valueOf(sec[0]);
        r.mLightTimLen = String.valueOf(sec[1]);
        r.mDeepTimLen = String.valueOf(sec[2]);
        r.mAllTimLen = String.valueOf(asleep);
        if (asleep >= 7 * 3600 && sec[2] * 4 >= asleep) {
            r.mSlpLevel = "2";
        } else if (asleep >= 6 * 3600) {
            r.mSlpLevel = "1";
        } else {
            r.mSlpLevel = "0";
        }
        return r;
    }

    private static long at(Date day, String hms, int addDays) {
        Calendar c = Calendar.getInstance();
        c.setTime(day);
        String[] p = (hms == null ? "0:0:0" : hms).split(":");
        c.set(Calendar.HOUR_OF_DAY, p.length > 0 ? (int) toFloat(p[0]) : 0);
        c.set(Calendar.MINUTE, p.length > 1 ? (int) toFloat(p[1]) : 0);
        c.set(Calendar.SECOND, p.length > 2 ? (int) toFloat(p[2]) : 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DATE, addDays);
        return c.getTimeInMillis();
    }

    /** Stores a measured heart rate for the connected wristband, timed now. */
    public static void handleHeartRate(String rate) {
        String mac = BTManager.getConnectedMac();
        if (mac == null || rate == null) {
            return;
        }
        CentreBootstrap.AE_HrtDDat r = new CentreBootstrap.AE_HrtDDat();
        r.mDevAddr = mac;
        r.mMsrTime = TimeUtils.format(new Date(), TimeUtils.DATE_TIME);
        r.mHrtRate = rate.trim();
        new AE_HrtDDO().save(r);
    }

    /** Stores a measured blood pressure for the connected wristband, timed now. */
    public static void handleBloodPressure(String high, String low) {
        String mac = BTManager.getConnectedMac();
        if (mac == null || high == null || low == null) {
            return;
        }
        CentreBootstrap.AE_BldPrsDDat r = new CentreBootstrap.AE_BldPrsDDat();
        r.mDevAddr = mac;
        r.mMsrTime = TimeUtils.format(new Date(), TimeUtils.DATE_TIME);
        r.mHPress = high.trim();
        r.mLPress = low.trim();
        new AE_BldPrsDDO().save(r);
    }

    /** The number in the text, or 0 when there is none. */
    public static float toFloat(String s) {
        if (s == null) {
            return 0f;
        }
        try {
            return Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
