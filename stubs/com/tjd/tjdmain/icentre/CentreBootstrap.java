// Stands in for the wristband vendor SDK (not served; a device). The records the SDK's stores hold and
// the "current" records the health pages share.
package com.tjd.tjdmain.icentre;

import android.app.Application;

import com.tjd.tjdmain.dao.DevListDO;
import com.tjd.tjdmain.data.DevListInfo;
import com.tjd.tjdmain.devices.btv2.BTManager;

public class CentreBootstrap {

    /** A known wristband (one row of the device list). */
    public static class DevInfo {
        public String devId;
        public String devAddr;
        public String devName;
        public String devType;
    }

    /** The same device row as the AE_* pages read it. */
    public static class AE_DevInfo {
        public String mDevAddr;
        public String mDevName;
        public String mDevType;
    }

    /** Daily step goal of a device. */
    public static class SportPara {
        public String devId;
        public String target;
    }

    /** User settings sent with the step goal. */
    public static class UserListInfo {
        public String key;
        public String settingOne;
        public String settingTwo;
    }

    /** Step total of one device on one day (date "yyyy-MM-dd"). */
    public static class PedoDDat {
        public String mDevAddr;
        public String mDate;
        public String mStep;
        public String mDistance;
        public String mCalorie;
    }

    /** One step reading within a day (mTime "yyyy-M-d H:m:s"). */
    public static class StepRecord {
        public String mDevAddr;
        public String mTime;
        public String mStep;
        public String mDistance;
        public String mCalorie;
    }

    /**
     * Sleep of one night: mDate is the evening the night starts on. Lengths are whole seconds as
     * text; mAllTimLen is the time asleep (light + deep). mSlpLevel: "0" poor, "1" good, "2" very good.
     */
    public static class SleepRecord {
        public String mDevAddr;
        public String mDate;
        public String mAllTimLen;
        public String mSlpLevel;
        public String mSoberTimLen;
        public String mLightTimLen;
        public String mDeepTimLen;
    }

    /** The night record as the sleep page names it; the same row as SleepRecord. */
    public static class AE_SlpDDat extends SleepRecord {
    }

    /** One stretch of sleep as the band logged it: mSlpType "0" awake, "1" light, "2" deep. */
    public static class AE_SlpTHisDat {
        public String mDevAddr;
        public String mStartTime;
        public String mTimLen;
        public String mSlpType;
    }

    /** A heart-rate reading (mMsrTime "yyyy-MM-dd HH:mm:ss"). */
    public static class AE_HrtDDat {
        public String mDevAddr;
        public String mMsrTime;
        public String mHrtRate;
    }

    /** A blood-pressure reading (mMsrTime "yyyy-MM-dd HH:mm:ss"). */
    public static class AE_BldPrsDDat {
        public String mDevAddr;
        public String mMsrTime;
        public String mHPress;
        public String mLPress;
    }

    /** Summary of a GPS track. */
    public static class TrackInfo {
        public String mAE_DevCode;
        public String mTrackName;
        public String mTrackID;
        public String mTrStartTim;
        public String mTrEndTim;
        public String mTotalPoint;
        public String mSumDist;
        public String mSumEnergy;
        public String mAvrgSpeed;
        public String mAvrgHeight;
    }

    /** One point of a GPS track. */
    public static class TrackPoint {
        public String mAE_DevCode;
        public String mTrackID;
        public String mRcdTime;
        public String mLon;
        public String mLat;
        public String mSpeed;
        public String mHeight;
        public String mAngle;
    }

    public static DevInfo devInfo;
    public static PedoDDat pedoData;
    public static SleepRecord sleepData;
    public static AE_HrtDDat heartData;
    public static AE_BldPrsDDat bloodPrsData;
    public static SportPara sportPara;
    public static UserListInfo userListInfo;
    public static DevListInfo currentDev;
    public static DevInfo CurDevice;
    public static AE_DevInfo mDevListInfo;
    public static AE_SlpDDat mAE_SlpDDat;
    public static AE_HrtDDat mAE_HrtDDat;
    public static AE_BldPrsDDat mAE_BldPrsDDat;

    /** Starts a session: clears the shared current records and loads the remembered wristband. */
    public static void init(Application application) {
        devInfo = null;
        pedoData = null;
        sleepData = null;
        heartData = null;
        bloodPrsData = null;
        sportPara = null;
        userListInfo = null;
        currentDev = null;
        mDevListInfo = null;
        mAE_SlpDDat = null;
        mAE_HrtDDat = null;
        mAE_BldPrsDDat = null;
        String mac = BTManager.getInstance().getCachedDevice();
        CurDevice = mac == null ? null : new DevListDO().find(mac);
    }
}
