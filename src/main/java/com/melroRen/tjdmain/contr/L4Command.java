/*
 * Sends commands to a connected bracelet through BTManager and turns settings objects into hex
 * payload strings. Most methods call BTManager.getInstance().sendCommand with a BTProtocol command
 * name. A few build a raw frame with BTProtocol.buildFrame and send it through sendCommands
 * instead. Getters that take a listener send first and only then register the listener with L4M.
 * Setters pack their fields into hex and return the int send result converted by
 * L4M.ChangeSendResult. DevName stores its lookup in the shared CentreBootstrap.currentDev.
 */
package com.melroRen.tjdmain.contr;

import com.tjd.comm.utils.TimeUtils;
import com.tjd.comm.utils.BitUtils;
import com.tjd.tjdmain.data.DevListInfo;
import com.tjd.tjdmain.devices.btv1.BTProtocol;
import com.tjd.tjdmain.devices.btv2.BTManager;
import com.tjd.tjdmain.icentre.CentreBootstrap;
import com.melroRen.tjdmain.BaseContents;
import com.melroRen.tjdmain.L4M;

public class L4Command {

	private static String TAG = "L4Command";
	/**
	 * Shared device list that DevName searches; it is created once when the class loads.
	 */
	public static DevListInfo mDevListInfoDO = new DevListInfo();

	/**
	 * Sets CentreBootstrap.currentDev as a side effect, so every later reader of that field sees
	 * the device found here, not just this caller.
	 */
	public static String DevName(String infoStr){
		CentreBootstrap.currentDev = mDevListInfoDO.find(infoStr);
		return CentreBootstrap.currentDev.name;

	}

	/**
	 * Turns a date string into a one-byte day offset for the history requests. A null date gives
	 * offset 0, and any difference from TimeUtils.getDayDiff is clamped to 0..6: 9 becomes 6 and
	 * -2 becomes 0.
	 */
	public static String Get_LDayCount(String inputDay){

		int dayDiff = 0;
		if(inputDay != null)
		{
			dayDiff = TimeUtils.getDayDiff(inputDay, "yyyy-MM-dd");
			if(dayDiff < 0)
			{
				dayDiff = 0;
			}
			if(dayDiff > 6)
			{
				dayDiff = 6;
			}
		}
		return BitUtils.toHex((byte) dayDiff);
	}

	public static int GetToday(){
		// The payload is the clamped offset for BaseContents.dataStr_Today, so the request covers
		// at most six days back.
		return BTManager.getInstance().sendCommand(1, 0, BTProtocol.TODAY_DATA,Get_LDayCount(BaseContents.dataStr_Today),-1);
	}

	public static int GetPedo(){
		// Same request as GetPedo1 but with an empty payload instead of a day offset.
		return BTManager.getInstance().sendCommand(1, 0, BTProtocol.PEDO_DATA,"",-1);
	}

	public static int GetPedo1(){
		return BTManager.getInstance().sendCommand(1, 0, BTProtocol.PEDO_DATA,Get_LDayCount(BaseContents.dataStr_StepCnt),-1);
	}

	public static int GetSleep(){
		return BTManager.getInstance().sendCommand(1, 0, BTProtocol.SLEEP_DATA,"",-1);
	}

	public static int GetSleep1(){
		return BTManager.getInstance().sendCommand(1, 0, BTProtocol.SLEEP_DATA,Get_LDayCount(BaseContents.dataStr_Sleep),-1);
	}

	public static int GetHeart(){
		return BTManager.getInstance().sendCommand(1, 0, BTProtocol.HEART_DATA,"",-1);
	}

	public static int GetHeart1(){
		// Identical to GetHeart except for the last sendCommand argument.
		return BTManager.getInstance().sendCommand(1, 0, BTProtocol.HEART_DATA,"",3000);
	}

	public static int GetBloodPrs(){
		return BTManager.getInstance().sendCommand(1, 0, BTProtocol.BLOOD_PRESSURE_DATA,"",3000);
	}

	public static void YsnALLData(){
		BTManager.getInstance().syncAllData();
	}


	/** 获取手环当前设置 **/
	public static int BractletGetUI(L4M.BTResultListenr SUIListener){
		int ret = BTManager.getInstance().sendCommand(1, 1, BTProtocol.BRACELET_UI_GET,"",3000);
		if(SUIListener!= null)
		{
			L4M.SetResultListener(SUIListener);
		}
		return ret;
	}

	/**
	 * Each boolean becomes 0 or 1 so that it can sit in one slot of the byte array given to
	 * BitUtils.pack.
	 */
	public static String BractletSetUI(BractletUISet.UISetData userData){

		int sw_stp = 0;
		if(userData.mSW_step)
		{
			sw_stp = 1;
		}
		else
		{
			sw_stp = 0;
		}

		int sw_dis = 0;
		if(userData.mSW_dis)
		{
			sw_dis = 1;
		}
		else
		{
			sw_dis = 0;
		}

		int sw_cal = 0;
		if(userData.mSW_kal)
		{
			sw_cal = 1;
		}
		else
		{
			sw_cal = 0;
		}

		int sw_hrt = 0;
		if(userData.mSW_hear)
		{
			sw_hrt = 1;
		}
		else
		{
			sw_hrt = 0;
		}

		int sw_prs = 0;
		if(userData.mSW_pree)
		{
			sw_prs = 1;
		}
		else
		{
			sw_prs = 0;
		}

		int sw_fnd = 0;
		if(userData.mSW_find)
		{
			sw_fnd = 1;
		}
		else
		{
			sw_fnd = 0;
		}

		int sw_mac = 0;
		if(userData.mSW_mac)
		{
			sw_mac = 1;
		}
		else
		{
			sw_mac = 0;
		}

		String otpStr = "";
		// The payload is two packed bytes: the first always has all eight slots zero.
		otpStr +=  BitUtils.toHex(BitUtils.pack(new byte[]{0, 0, 0, 0, 0, 0, 0, 0}));
		// Slot order is step, distance, calorie, heart, pressure, find, mac, and then a fixed 1.
		// Reordering this array changes which switch the bracelet receives.
		otpStr +=  BitUtils.toHex(BitUtils.pack(new byte[]{(byte) sw_stp, (byte) sw_dis, (byte) sw_cal, (byte) sw_hrt, (byte) sw_prs, (byte) sw_fnd, (byte) sw_mac, (byte) 1}));

		int v =  BTManager.getInstance().sendCommand(1, 1, BTProtocol.BRACELET_UI_SET,otpStr,3000);
		return L4M.ChangeSendResult(v);
	}

	public static int  CameraCap_Respone(){
		// Unlike the other commands it sends a fixed payload of "01" and passes 0 as the last
		// argument.
		return BTManager.getInstance().sendCommand(1, 1, BTProtocol.CAMERA_CAP_RESPONSE,"01",0);
	}

	public static int  CameraOn(L4M.BTResultListenr SUIListener){
		int ret = BTManager.getInstance().sendCommand(1, 1, BTProtocol.CAMERA_ON,"",3000);
		if(SUIListener!= null)
		{
			L4M.SetResultListener(SUIListener);
		}
		return ret;
	}

	public static int  CameraOff(){
		return BTManager.getInstance().sendCommand(1, 1, BTProtocol.CAMERA_OFF,"",3000);
	}

	public static int  AlarmClockGet(L4M.BTResultListenr SUIListener)
	{
		int ret = BTManager.getInstance().sendCommand(1, 1, BTProtocol.ALARM_CLOCK_GET,"",3000);
		if(SUIListener!= null)
		{
			L4M.SetResultListener(SUIListener);
		}
		return ret;
	}

	/**
	 * Builds a seven-byte payload in a fixed order: id, switch, a constant 0x02, interval, packed
	 * weekday flags, hour and minute. The (byte) casts keep only the low 8 bits, so a value of 300
	 * would go out as 44.
	 */
	public static String  AlarmClockSet(AlarmClock.AlarmClockData userData)
	{
		String era = "";

		    era += BitUtils.toHex((byte) userData.clockId_int);
		    era += BitUtils.toHex((byte) userData.clock_switch);
			era += BitUtils.toHex((byte) 0x02);
			era += BitUtils.toHex((byte) userData.interval);

			era += BitUtils.toHex(BitUtils.pack(userData.weeks));

			era += BitUtils.toHex((byte)userData.hours);
			era += BitUtils.toHex((byte)userData.minutes);

			int ret = BTManager.getInstance().sendCommand(1, 1, BTProtocol.ALARM_CLOCK_SET,era,3000);
            return L4M.ChangeSendResult(ret);
	}

	public static int  DrinkGet(L4M.BTResultListenr SUIListener)
	{
		int ret = BTManager.getInstance().sendCommand(1, 1, BTProtocol.DRINK_GET,"",3000);
		if(SUIListener!= null)
		{
			L4M.SetResultListener(SUIListener);
		}
		return ret;
	}

	public static String  DrinkSet(BractletDrinkSet.DrinkSetData userData)
	{
		String saa = "";
		// A single byte carries the whole interval, so allminutes above 255 wraps the same way as
		// in AlarmClockSet.
		saa += BitUtils.toHex((byte) userData.allminutes);
		int v = BTManager.getInstance().sendCommand(1, 1, BTProtocol.DRINK_SET,saa,3000);
        return L4M.ChangeSendResult(v);
	}

	public static int  SedentaryGet(L4M.BTResultListenr SUIListener)
	{
		int ret = BTManager.getInstance().sendCommand(1, 1, BTProtocol.SEDENTARY_GET,"",3000);
		if(SUIListener!= null)
		{
			L4M.SetResultListener(SUIListener);
		}

		return ret;
	}

	public static String  SedentarySet(BractletSedentarySet.SedentarySetData userData)
	{
		String red = "";
		red += BitUtils.toHex((byte) userData.allminutes);
		int v = BTManager.getInstance().sendCommand(1, 1, BTProtocol.SEDENTARY_SET,red,3000);
		return L4M.ChangeSendResult(v);
	}


	public static int  FindDev(){
		return BTManager.getInstance().sendCommand(1, 1, BTProtocol.FIND_DEV,"",3000);
	}

	public static int  FindDevStop(){
		// Builds a raw frame instead of using a BTProtocol command name, then sends it as a
		// one-element array through sendCommands.
		String cmd = BTProtocol.buildFrame("AB","22","","");
		return BTManager.getInstance().sendCommands(0,"",new String[]{cmd},3000);
	}

	public static int  Brlt_FuncGet(L4M.BTResultListenr SUIListener){
		int ret = BTManager.getInstance().sendCommand(1, 1, BTProtocol.FUNC_GET,"",3000);
		if(SUIListener!= null)
		{
			L4M.SetResultListener(SUIListener);
		}
		return ret;
	}

	public static String  Brlt_FuncSet(BractletFuncSet.FuncSetData funcdata){

	// All five flags are assigned on every path below, so no defaults are needed.
	int sw_manage, sw_sed, sw_drink, sw_camera, sw_antilost;

	 	if(funcdata.mSW_manage)
		{
			sw_manage = 1;
		}
		else
		{
			sw_manage = 0;
		}

	 	if(funcdata.mSW_sed)
		{
			sw_sed = 1;
		}
		else
		{
			sw_sed = 0;
		}

	 	if(funcdata.mSW_drink)
		{
			sw_drink = 1;
		}
		else
		{
			sw_drink = 0;
		}

	 	if(funcdata.mSW_camera)
		{
			sw_camera = 1;
		}
		else
		{
			sw_camera = 0;
		}

	 	if(funcdata.mSW_antilost)
		{
			sw_antilost = 1;
		}
		else
		{
			sw_antilost = 0;
		}

	 	String aaa = "";

		aaa +=  BitUtils.toHex(BitUtils.pack(new byte[]{0, 0, 0, 0, 0, 0, 0, 0}));
		// Slots 4, 6 and 7 are always 0. Anti-lost goes in slot 5, not next to camera.
		aaa +=  BitUtils.toHex(BitUtils.pack(new byte[]{(byte) sw_manage, (byte) sw_sed, (byte) sw_drink, (byte) sw_camera, (byte) 0, (byte) sw_antilost, (byte) 0, (byte) 0}));

		int v = BTManager.getInstance().sendCommand(1, 1, BTProtocol.FUNC_SET,aaa,3000);
		return L4M.ChangeSendResult(v);
	}

	public static int  Brlt_LANGGet(L4M.BTResultListenr SUIListener){
		int ret = BTManager.getInstance().sendCommand(1, 1, BTProtocol.LANG_GET,"",3000);
		if(SUIListener!= null)
		{
			L4M.SetResultListener(SUIListener);
		}
		return ret;
	}

	/**
	 * Sends Sett1, Sett2 and Sett3 as three bytes in that order.
	 */
	public static String  Brlt_LANGSet(TimeUnitSet.TimeUnitSetData userData){

		String ops = "";
		ops +=  BitUtils.toHex((byte) userData.Sett1);
		ops +=  BitUtils.toHex((byte) userData.Sett2);
		ops +=  BitUtils.toHex((byte) userData.Sett3);
		int b = BTManager.getInstance().sendCommand(1, 1, BTProtocol.LANG_SET,ops,3000);
		return L4M.ChangeSendResult(b);
	}

	public static String  Brlt_UserParaSet(BrltUserParaSet.UserParaSetData userData){
		String okw = "";

		// Sends gender, height, weight and age as one byte each. This uses 0 rather than 1 as the
		// first sendCommand argument, matching BatLevel.
		okw += BitUtils.toHex((byte) userData.mGender);
		okw += BitUtils.toHex((byte) userData.mHeight);
		okw += BitUtils.toHex((byte) userData.mWeight);
		okw += BitUtils.toHex((byte) userData.mAge);

		int a = BTManager.getInstance().sendCommand(0, 1, BTProtocol.USER_PARA_SET,okw,3000);
		return L4M.ChangeSendResult(a);
	}


	public static int  BatLevel(L4M.BTResultListenr SUIListener){
		int ret = BTManager.getInstance().sendCommand(0, 1, BTProtocol.BAT_LEVEL,"",3000);
		if(SUIListener!= null)
		{
			L4M.SetResultListener(SUIListener);
		}
		return ret;
	}

	public static int  HrtTimingGet(L4M.BTResultListenr SUIListener){

		// The get and set frames share the same first two fields. Here the third field is empty
		// and the fourth is a zero byte, while HrtTimingSet puts 01 in the third and the interval
		// in the fourth.
		String keyui = BTProtocol.buildFrame("AB","1A","",BitUtils.toHex((byte) 0));
		int a = BTManager.getInstance().sendCommands(0,"",new String[]{keyui},3000);
		if(SUIListener!= null)
		{
			L4M.SetResultListener(SUIListener);
		}

		return a;
	}

	public static String  HrtTimingSet(int i){

		// The interval i is cast to a byte, so only its low 8 bits are sent.
		String lliu = BTProtocol.buildFrame("AB","1A",BitUtils.toHex((byte) 1),BitUtils.toHex((byte) i));
		int e = BTManager.getInstance().sendCommands(0,"",new String[]{lliu},3000);
		return L4M.ChangeSendResult(e);
	}


	/**
	 * lang must not be null, because equals is called on it. Any code other than zh, en, es, fr or
	 * de falls back to the same command as "en".
	 */
	public static void LanguageSwitch(String lang)
	{
		if(lang.equals("zh"))
		{
			BTManager.getInstance().sendCommand(1, 0, "Language1","",3000);
		}
		else if(lang.equals("en"))
		{
			BTManager.getInstance().sendCommand(1, 0, "Language0","",3000);
		}
		else if(lang.equals("es"))
		{
			BTManager.getInstance().sendCommand(1, 0, "Language2","",3000);
		}
		else if(lang.equals("fr"))
		{
			BTManager.getInstance().sendCommand(1, 0, "Language3","",3000);
		}
		else if(lang.equals("de"))
		{
			BTManager.getInstance().sendCommand(1, 0, "Language4","",3000);
		}
		else
		{
			BTManager.getInstance().sendCommand(1, 0, "Language0","",3000);
		}
	}


	public  static void  LocalStep(int step){

		// step is cast to a byte, so a count of 256 goes out as 0.
		String cmdStep = BTProtocol.buildFrame("AB","20","",BitUtils.toHex((byte) step));
		BTManager.getInstance().sendCommands(0,"",new String[]{cmdStep},3000);

	}
}
