/*
 * Builds the sleep page data for one device and day. GetSleep_Data loads the device entry and the
 * stored day record into shared CentreBootstrap slots, recomputes the night through
 * HealthDataUtils and saves the new record when one comes back. It then turns the awake, light and
 * deep lengths into hour and minute strings, chart weights and a level text from string resources.
 * With no computed record it fills zeros and a chart of ten awake units.
 */
package com.melroRen.tjdmain.contr;

import android.content.Context;
import android.text.TextUtils;

import com.tjd.comm.utils.HealthDataUtils;
import com.tjd.comm.utils.TimeUtils;
import com.tjd.melroRen.R;
import com.tjd.tjdmain.dao.AE_SlpDDO;
import com.tjd.tjdmain.dao.AE_SlpTHisDO;
import com.tjd.tjdmain.dao.DevListInfoDO;
import com.tjd.tjdmain.icentre.CentreBootstrap;
import com.melroRen.tjdmain.BaseContents;

public class Health_Sleep {

    private static final String TAG="Health_Sleep";
    /**
     * Built at class load; the constructor is private, so getIntance is the only way to reach it.
     */
    private static Health_Sleep intance=new Health_Sleep();
    //外部工具类
    public static DevListInfoDO mDevListInfoDO=new DevListInfoDO();
    public static AE_SlpDDO mAE_SlpDDO=new AE_SlpDDO();
    public static AE_SlpTHisDO mAE_SlpTHisDO=new AE_SlpTHisDO();
    //临时工具类
    public static CentreBootstrap.AE_SlpDDat tempAE_SlpDDat;

    private Health_Sleep() {}

    public static Health_Sleep getIntance() {
        return intance;
    }

    /**
     * @param mac
     * @param dateTime 日期
     */
    public static HealthSleepData GetSleep_Data(String mac,String dateTime,Context context)
    {
        HealthSleepData SleepDataTemp=new HealthSleepData();

        //时间转换
        dateTime=TimeUtils.formatDate(dateTime);
        // The formatted date is also kept in BaseContents.dataStr_Sleep.
        BaseContents.dataStr_Sleep=dateTime;

        tempAE_SlpDDat=null;
        //数据查询赋值
        if(mac!=null)
        {
            CentreBootstrap.mDevListInfo=mDevListInfoDO.getByMac(mac);
            // calcSleepData is then given the fixed times 22:00:00 and 10:00:00.
            CentreBootstrap.mAE_SlpDDat=mAE_SlpDDO.getByDate(mac, dateTime);
            //获得临时数据
            tempAE_SlpDDat=HealthDataUtils.calcSleepData(mac, dateTime, "22:00:00", "10:00:00");
            mAE_SlpTHisDO.getByDate(mac,dateTime);
            // A computed record replaces the stored one in the shared slot and is saved, so the
            // level below reads the new record.
            if(tempAE_SlpDDat!=null)
            {
                //工具赋值，保存数据
                CentreBootstrap.mAE_SlpDDat=tempAE_SlpDDat;
                mAE_SlpDDO.save(CentreBootstrap.mAE_SlpDDat);
            }
        }
        //设定值
        if(CentreBootstrap.mAE_SlpDDat!=null)
        {
            // The level text is set only when the total length is non-empty and the level is "0",
            // "1" or "2"; otherwise sleelLevel stays null here.
            if(!TextUtils.isEmpty(CentreBootstrap.mAE_SlpDDat.mAllTimLen)) {
                //睡眠程度级别
                if (CentreBootstrap.mAE_SlpDDat.mSlpLevel.equals("0")) {
                    SleepDataTemp.sleelLevel = context.getResources().getString(R.string.strId_cha);
                } else if (CentreBootstrap.mAE_SlpDDat.mSlpLevel.equals("1")) {
                    SleepDataTemp.sleelLevel = context.getResources().getString(R.string.strId_liang);
                } else if (CentreBootstrap.mAE_SlpDDat.mSlpLevel.equals("2")) {
                    SleepDataTemp.sleelLevel = context.getResources().getString(R.string.strId_you);
                }
            }
        }
        else {
            // With neither a stored nor a computed record, the no-data text is shown.
            SleepDataTemp.sleelLevel = context.getResources().getString(R.string.strId_wu);
        }

        //新数据赋值
        if(tempAE_SlpDDat!=null)
        {
            //清醒（分钟）
            int awakeMinuteTemp=Integer.parseInt(tempAE_SlpDDat.mSoberTimLen)/60;
            //浅睡（分钟）
            int lightMinuteqTemp=Integer.parseInt(tempAE_SlpDDat.mLightTimLen)/60;
            //深睡（分钟）
            int deepMinuteTemp=Integer.parseInt(tempAE_SlpDDat.mDeepTimLen)/60;

            // 计算 小时 和 分钟
            int awakeHourTemp=0,awakeMinuteTemp1=0;
            // Lengths are in seconds and parseInt throws NumberFormatException on non-numeric
            // text; a light length of "19800" is 330 minutes, giving lightHour "5" and lightMinute
            // "30".
            int lightHourTemp=0,lightMinuteTemp1=0;
            int deepHourTemp=0,deepMinuteTemp1=0;
            int sumHourTemp=0,sumMinuteTemp1=0;

            //清醒
            awakeHourTemp=awakeMinuteTemp/60;
            awakeMinuteTemp1=awakeMinuteTemp%60;

            //浅睡
            lightHourTemp=lightMinuteqTemp/60;
            lightMinuteTemp1=lightMinuteqTemp%60;

            //深睡
            deepHourTemp=deepMinuteTemp/60;
            deepMinuteTemp1=deepMinuteTemp%60;

            //总共
            sumHourTemp=(lightMinuteqTemp+deepMinuteTemp)/60;
            // The total counts light and deep sleep only: 330 light plus 59 deep minutes give 6
            // hours 29 minutes.
            sumMinuteTemp1=(lightMinuteqTemp+deepMinuteTemp)%60;

            //清醒
            SleepDataTemp.awakeHour=String.valueOf(awakeHourTemp);
            // Minutes under 10 get a leading zero, so 5 becomes "05"; hours are not padded.
            if(awakeMinuteTemp1<10)
                SleepDataTemp.awakeMinute="0"+String.valueOf(awakeMinuteTemp1);
            else
                SleepDataTemp.awakeMinute=String.valueOf(awakeMinuteTemp1);
            //浅睡
            SleepDataTemp.lightHour=String.valueOf(lightHourTemp);
            if(lightMinuteTemp1<10)
                SleepDataTemp.lightMinute="0"+String.valueOf(lightMinuteTemp1);
            else
                SleepDataTemp.lightMinute=String.valueOf(lightMinuteTemp1);
            //深睡
            SleepDataTemp.deepHour=String.valueOf(deepHourTemp);
            if(deepMinuteTemp1<10)
                SleepDataTemp.deepMinute="0"+String.valueOf(deepMinuteTemp1);
            else
                SleepDataTemp.deepMinute=String.valueOf(deepMinuteTemp1);
            //总共
            SleepDataTemp.sumHour=String.valueOf(sumHourTemp);
            if(sumMinuteTemp1<10)
                SleepDataTemp.sumMinute="0"+String.valueOf(sumMinuteTemp1);
            else
                SleepDataTemp.sumMinute=String.valueOf(sumMinuteTemp1);

            //图形显示
            SleepDataTemp.Sober=HealthDataUtils.toFloat(tempAE_SlpDDat.mSoberTimLen);
            SleepDataTemp.Light=HealthDataUtils.toFloat(tempAE_SlpDDat.mLightTimLen);
            SleepDataTemp.Deep=HealthDataUtils.toFloat(tempAE_SlpDDat.mDeepTimLen);
            // Chart weights are the raw second counts; sum truncates each to int before adding.
            SleepDataTemp.sum=(int)SleepDataTemp.Sober+(int)SleepDataTemp.Light+(int)SleepDataTemp.Deep;

            //睡眠程度
            if(CentreBootstrap.mAE_SlpDDat.mSlpLevel.equals("0"))
            {
                // The shared slot now holds the computed record, so this repeats the level lookup
                // above for it.
                SleepDataTemp.sleelLevel=context.getResources().getString(R.string.strId_cha);
            }
            else if(CentreBootstrap.mAE_SlpDDat.mSlpLevel.equals("1"))
            {
                SleepDataTemp.sleelLevel=context.getResources().getString(R.string.strId_liang);
            }
            else if(CentreBootstrap.mAE_SlpDDat.mSlpLevel.equals("2"))
            {
                SleepDataTemp.sleelLevel=context.getResources().getString(R.string.strId_you);
            }
        }
        else{
            //清醒
            SleepDataTemp.awakeHour="0";
            // Without a computed record every time text is "0", with no padding.
            SleepDataTemp.awakeMinute="0";
            //浅睡
            SleepDataTemp.lightHour="0";
            SleepDataTemp.lightMinute="0";
            //深睡
            SleepDataTemp.deepHour="0";
            SleepDataTemp.deepMinute="0";
            //总共
            SleepDataTemp.sumHour="0";
            SleepDataTemp.sumMinute="0";
            //图形显示
            SleepDataTemp.Sober=10;//无数据清醒10
            SleepDataTemp.Light=0;
            SleepDataTemp.Deep=0;
            SleepDataTemp.sum=(int)SleepDataTemp.Sober+(int)SleepDataTemp.Light+(int)SleepDataTemp.Deep;
        }
        // Also catches computed records whose lengths truncate to zero, so the chart gets a total
        // of 10 instead of 0.
        if(SleepDataTemp.sum==0)
        {
            SleepDataTemp.Sober=10;//无数据清醒10
            SleepDataTemp.Light=0;
            SleepDataTemp.Deep=0;
            SleepDataTemp.sum=(int)SleepDataTemp.Sober+(int)SleepDataTemp.Light+(int)SleepDataTemp.Deep;
        }

        return SleepDataTemp;
    }

    /**睡眠界面数据信息*/
    public static class HealthSleepData {
        public String sleelLevel;//睡眠程度
        public String awakeHour;
        public String awakeMinute;
        public String lightHour;
        public String lightMinute;
        public String deepHour;
        public String deepMinute;
        public String sumHour;
        public String sumMinute;
        /**
         * Chart weights in seconds, or 10 awake units when there is no data.
         */
        public float Sober=0,Light=0,Deep=0;//柱状图重量
        public int sum=0;//总和
    }


}
