/*
 * Builds the strings for a daily health page from stored records for one device address: steps,
 * distance, energy, sleep hours, heart rate, blood pressure and a per-record step list. Query
 * results are written into shared static fields of CentreBootstrap, and later steps and other
 * methods read them back from there. Other helpers look up device info and the step target, save a
 * new target, and build and send a target-setting command through BTManager. TargetSett1 writes
 * into the sportPara and devInfo that TargetSett0 (or another lookup) has loaded, so it must be
 * called after one of them.
 */
package com.melroRen.tjdmain.contr;

import android.content.Context;
import android.text.TextUtils;

import com.tjd.comm.utils.HealthRecordUtils;
import com.tjd.comm.utils.TimeUtils;
import com.tjd.melroRen.R;
import com.tjd.tjdmain.devices.btv2.BTManager;
import com.tjd.tjdmain.icentre.CentreBootstrap;
import com.tjd.tjdmain.icentre.SportTrackData;
import com.melroRen.tjdmain.BaseContents;
import com.melroRen.tjdmain.ctrls.DisEnergy;

import java.text.DecimalFormat;

public class Health_TodayPedo {
	private final static String TAG = "Health_TodayPedo";
	/**
	 * Eagerly created single instance, returned by getIntance; every other member is static.
	 */
	private static Health_TodayPedo intance = new Health_TodayPedo();
	
	public static com.tjd.tjdmain.dao.DevListDO   mDevListInfoDO = new com.tjd.tjdmain.dao.DevListDO(); ///< 配置信息
	public static com.tjd.tjdmain.dao.PedoDDO  mAE_PedoDDO   = new com.tjd.tjdmain.dao.PedoDDO();  ///< 计步数据操作类
	public static com.tjd.tjdmain.dao.SleepDDO mAE_SlpDDO    = new com.tjd.tjdmain.dao.SleepDDO(); ///< 睡眠数据操作类
	public static com.tjd.tjdmain.dao.HeartRateDDO mAE_HrtDDO = new com.tjd.tjdmain.dao.HeartRateDDO(); ///< 心率数据操作类
	public static com.tjd.tjdmain.dao.BloodPressureDDO mAE_BldPrsDDO = new com.tjd.tjdmain.dao.BloodPressureDDO(); ///< 血压数据操作类
	public static com.tjd.tjdmain.dao.UserSportParaDO  mUsrSportParaDO   = new com.tjd.tjdmain.dao.UserSportParaDO(); ///< 运动目标操作类
	public static com.tjd.tjdmain.dao.UserListInfoDO  mUsrListInfoDO   = new com.tjd.tjdmain.dao.UserListInfoDO(); ///< 用户信息 操作类
	
	private Health_TodayPedo()
	{
		
	}
	
	public  static Health_TodayPedo getIntance()
	{
		return intance;
	}
	
	/**
	 * Distance 距离
	 * energy 能源
	 */
	
	public static class TodayStepPageData
	{
		public String step;  // 显示步数
		public String distance; // 显示距离
		public String distanceUnit;
		public String energy;
		public String stepCnt;
		public String distanceCnt;
		public String distanceCntUnit;
		public String energyCnt;	
		public String sleep;
		public String heart;
		public String bloodPrs;
		public String yesterday;
		public StepDiz[] stepDIZ;
	}
	
	public static class StepDiz{
		public String mTime; // 日期:yyyy-M-d h:m:s
		public String mStep; // 步数
		public String mDistance;
        public String mCalorie;
	}
	
	/****************************
	 * 获取当天步数的数据
	 * @param addr
	 * @param dateStr
	 * @return 页面数据
	 ****************************/
	public static TodayStepPageData  GetHealth_Data(String addr,String dateStr,Context ctx)
	{
		TodayStepPageData pageData = new TodayStepPageData();
		
		// Every record query below for the current day uses this formatted date; it is also
		// published through BaseContents.dataStr_Today.
		String today_dateStr = TimeUtils.formatDate(dateStr);
		
		// 当天睡眠数据，从前一天的22:00 到当天10:00，如无睡眠数据查询
		String  sleep_date_Modify = TimeUtils.offsetDate(dateStr,"yyyy-M-d",-1);
		// Sleep lookups use this date, one day before dateStr, shifted with offsetDate using the
		// "yyyy-M-d" pattern.
		String sleep_dateStr = TimeUtils.formatDate(sleep_date_Modify);
		
		BaseContents.dataStr_Today = today_dateStr;
		
		// When addr is null, none of these shared fields are reloaded, so later steps read
		// whatever an earlier call left in them.
		if(addr != null)
		{
			CentreBootstrap.devInfo = mDevListInfoDO.find(addr);
			CentreBootstrap.pedoData = mAE_PedoDDO.query(addr, today_dateStr);
			CentreBootstrap.sleepData = mAE_SlpDDO.query(addr, today_dateStr);
			CentreBootstrap.heartData = mAE_HrtDDO.query(addr, today_dateStr);
			CentreBootstrap.bloodPrsData = mAE_BldPrsDDO.query(addr, today_dateStr);
			CentreBootstrap.sportPara =mUsrSportParaDO.find(addr);
			CentreBootstrap.StepRecord recorder[] = HealthRecordUtils.getStepRecords(addr, today_dateStr);
			// stepDIZ stays null when there are no step records; otherwise each record's four
			// fields are copied into a new StepDiz, in the same order.
			if(recorder != null && recorder.length > 0){
				pageData.stepDIZ = new StepDiz[recorder.length];
				for(int i = 0; i < recorder.length; i++){
					StepDiz diz = new StepDiz();
					String time = recorder[i].mTime;
					String step = recorder[i].mStep;
					String mileage = recorder[i].mDistance;
					String energy = recorder[i].mCalorie;
					diz.mTime = time;
					diz.mStep = step;
					diz.mDistance = mileage;
					diz.mCalorie = energy;
					pageData.stepDIZ[i] = diz;
				}
			}
		}
		 // Discards the sleep record queried for the current day, so sleepData ends up holding
		 // only the 22:00–10:00 window record, or null.
		 CentreBootstrap.sleepData = null;
	     CentreBootstrap.SleepRecord sleepDataRc = HealthRecordUtils.getSleepRecord(addr, sleep_dateStr,
				 "22:00:00", "10:00:00");
	       if(sleepDataRc != null){
        	   CentreBootstrap.sleepData = sleepDataRc;
        	    // Persists the window record so the stored-record query below can find it.
        	    mAE_SlpDDO.save(CentreBootstrap.sleepData);
	      }
	         CentreBootstrap.SleepRecord s = mAE_SlpDDO.query(addr, sleep_dateStr);
	      if(s != null && !TextUtils.isEmpty(s.mAllTimLen)){
	       // Totals are in seconds, so 36000 is the 10-hour cutoff; a stored total of 40000 drops
	       // s, and the page then falls back to "0.00".
	       if(Integer.valueOf(s.mAllTimLen) > 10 * 3600){ // 如果睡眠时间超过10个小时，则没有睡眠数据
	    	   s = null;
	       }
	      }
	    String distdence_unit =SportTrackData.getDistanceUnit();
		if(CentreBootstrap.pedoData != null)
		{
			if(!TextUtils.isEmpty(CentreBootstrap.pedoData.mStep))
			{
				pageData.step = CentreBootstrap.pedoData.mStep;
				// Must run before the three getters below, which read the distance and energy this
				// call works out from the step count.
				DisEnergy.Calculate_Distance_energy( CentreBootstrap.pedoData.mStep);
				pageData.distanceCnt = pageData.distance = DisEnergy.Calc_Distance_change(ctx);
				pageData.distanceCntUnit = pageData.distanceUnit = DisEnergy.get_Distance_change_unitStr();
				pageData.energyCnt = pageData.energy = DisEnergy.get_Calc_energy_kcal();
				
			}else{
				// With a pedo record but no step value, the step field shows the target, and
				// distance and energy stay null.
				if(!TextUtils.isEmpty(CentreBootstrap.sportPara.target))
					pageData.step = CentreBootstrap.sportPara.target;
			}
		}else if(distdence_unit.equals("IN LB")){// 公英
			pageData.step = "00000";
			pageData.distance = "0.00";
			pageData.distanceUnit = ctx.getResources().getString( R.string.strId_Mile);
			pageData.energy = "0000"; 
			pageData.stepCnt = "00000";
			pageData.distanceCnt = "0.00";
			pageData.distanceCntUnit = "Mile";
			pageData.energyCnt = "0000";
		}else{ // 公制
			pageData.step = "00000";
			pageData.distance = "0.00";
			pageData.distanceUnit = ctx.getResources().getString( R.string.strid_km);
			pageData.energy = "0000"; 
			pageData.stepCnt  = "00000";
			pageData.distanceCnt = "0.00";
			pageData.distanceCntUnit = ctx.getResources().getString( R.string.strid_km);
			pageData.energyCnt = "0000";
		}
		
		// 共用 data, 默认情况下，有步数数据 其他无数据
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		if(CentreBootstrap.pedoData != null)
		{
			if(!TextUtils.isEmpty(CentreBootstrap.pedoData.mStep))
			{
				pageData.stepCnt = CentreBootstrap.pedoData.mStep;
			}
		}else{
			// With no pedo record this four-digit value replaces the five-digit placeholder set
			// above.
			pageData.stepCnt = "0000"; 
		}
		
		if(CentreBootstrap.sleepData != null)
		{
			if(!TextUtils.isEmpty(CentreBootstrap.sleepData.mAllTimLen))
			{
				// Seconds to hours with two decimals, e.g. "27000" / 3600 = 7.5, formatted "7.50";
				// Integer.valueOf throws on a non-numeric total.
				pageData.sleep = decimalFormat.format((float) Integer.valueOf(CentreBootstrap.sleepData.mAllTimLen) / 3600.0);
				
				pageData.yesterday = ctx.getResources().getString( R.string.strId_yesterday);
			}
		}else if(s != null){
			if(!TextUtils.isEmpty(s.mAllTimLen))
			{
				pageData.sleep = decimalFormat.format((float) Integer.valueOf(s.mAllTimLen) / 3600.0);
				pageData.yesterday = ctx.getResources().getString( R.string.strId_today);
			}
		}else{
			pageData.sleep = "0.00";
			pageData.yesterday = ctx.getResources().getString( R.string.strId_yesterday);
		}
		
		// A record with an empty rate leaves heart null, while a missing record gives "0".
		if(CentreBootstrap.heartData != null)
		{
			if(!TextUtils.isEmpty(CentreBootstrap.heartData.mHrtRate))
			{
				pageData.heart = CentreBootstrap.heartData.mHrtRate;
			}
		}else{
			pageData.heart = "0"; 
		}
		
		if(CentreBootstrap.bloodPrsData != null)
		{
			if(!TextUtils.isEmpty(CentreBootstrap.bloodPrsData.mHPress))
			{
			
				// Shown as high/low, e.g. "120/80"; an empty high value leaves bloodPrs null.
				pageData.bloodPrs = CentreBootstrap.bloodPrsData.mHPress + "/" + CentreBootstrap.bloodPrsData.mLPress;
			}
		}else{
			pageData.bloodPrs = "000/00"; 
		}
		
	return pageData;
	}
	
	/**
	 * 
	 * @param addr 地址
	 * @return 返回设备名称
	 
	 */
	public static String DevName(String addr)
	{
		String dev_name;
		
		// Also caches the found device in CentreBootstrap.devInfo, replacing what GetHealth_Data
		// stored.
		CentreBootstrap.devInfo = mDevListInfoDO.find(addr);
		
		dev_name = CentreBootstrap.devInfo.devName;
		
		return dev_name;
	}
	/**
	 * 
	 * @param addr 地址
	 * @return 设备数据对选哪个信息
	 */
	public static com.tjd.tjdmain.icentre.CentreBootstrap.DevInfo mAE_DevInfo(String addr)
	{
		CentreBootstrap.DevInfo  dev;
		
		// Unlike DevName, this lookup leaves CentreBootstrap.devInfo untouched.
		dev = mDevListInfoDO.find(addr);		
		return dev;
		
	}
	/**
	 * 
	 * @param addr 地址
	 * @return 运动目标信息
	 */
	public static com.tjd.tjdmain.icentre.CentreBootstrap.SportPara mUsrSportPara(String addr)
	{
		CentreBootstrap.SportPara  usr;
		
		// Returns the lookup result directly without caching it in CentreBootstrap.sportPara.
		usr = mUsrSportParaDO.find(addr);
		
		return usr;
	}
	
	/****************************
	 * @获取设备类型
	 * @param addr
	 * @return 页面数据
	 ****************************/
	public static class Health_PageGet{
		public String DevType;
	}
	public static Health_PageGet GetData(String addr)
	{
		Health_PageGet  pagedata = new Health_PageGet();
		
		if(addr != null)
		{
			// With a null addr the device type is read from the devInfo already cached by an
			// earlier call.
			CentreBootstrap.devInfo = mDevListInfoDO.find(addr);
		}
		
		if(CentreBootstrap.devInfo.devType != null)
		{
			pagedata.DevType = CentreBootstrap.devInfo.devType;
		}
		
		return pagedata;
	}
	
	/**
	 * 
	 * @param addr 地址
	 * @return 返回运动目标
	 */
	public static String DevInfoDoTarget(String addr)
	{
		// Caches the looked-up goal in CentreBootstrap.sportPara, where TargetSett1 will later
		// write.
		CentreBootstrap.sportPara = mUsrSportParaDO.find(addr);
		
		return CentreBootstrap.sportPara.target;
	}
	public static void  TargetSett0(String addr)
	{
		if(addr != null)
		{
			CentreBootstrap.devInfo = mDevListInfoDO.find(addr);
			CentreBootstrap.sportPara = mUsrSportParaDO.find(addr);
		}
		
	}
	public static void TargetSett1(String value){
		if(CentreBootstrap.devInfo != null){
			// Ties the saved goal to the cached device's id and stores the value as a string;
			// nothing is saved when no device has been cached.
			CentreBootstrap.sportPara.devId = CentreBootstrap.devInfo.devId;
			CentreBootstrap.sportPara.target = "" + value;
			mUsrSportParaDO.save(CentreBootstrap.sportPara);
		}
		
	}
	/**
	 * 设置目标
	 * @param target
	 * @return int 0失败
	 */
	public static int TargetMsgs(String target){
		int res = 0;
		String msg[] = new String[1];
		
		// An empty string means no user settings were available, so no command is sent and 0 is
		// returned.
		msg[0] = getDeviceInfoStr(target);
		
		if(!msg[0].equals("")){
			// Sends the single command line with a 3000 ms timeout and returns whatever
			// sendCommand reports.
			res = BTManager.getInstance().sendCommand(0,"",msg,1000 * 3);
		}
		
		return res;
	}
	
	public static String getDeviceInfoStr(String target){
		// Uses the address of the current Bluetooth connection rather than a caller-supplied one.
		String addr = BTManager.getCurrentAddress();
		String res = "";
		if(addr != null){
			CentreBootstrap.devInfo = Health_TodayPedo.mAE_DevInfo(addr);
			// Without a current address, the user settings cached by an earlier call are used
			// instead.
			CentreBootstrap.userListInfo = mUsrListInfoDO.find("defualt");
		}
		if(CentreBootstrap.userListInfo != null){
			// For target "8000" the line reads "$LHBT TJD_APP TJD_Dev 0 23 X0,PS,SET,8000|"
			// followed by settingOne, "|", settingTwo and a closing "#".
			res = "$LHBT TJD_APP TJD_Dev 0 23 " 
					+ "X0,PS,SET," + target + "|" 
					+ CentreBootstrap.userListInfo.settingOne + "|"
					+ CentreBootstrap.userListInfo.settingTwo + "#";
		}
		return res;
	}
}
