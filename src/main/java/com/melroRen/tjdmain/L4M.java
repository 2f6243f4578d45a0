/*
 * Static facade over the Bluetooth SDK. Setup, scanning, connection and sync calls go to the
 * BTManager singleton, user profile reads and writes go to SportTrackData, and lock-page calls go
 * to LockPageManager. InitData hands the Application to each subsystem in a fixed order. Device
 * replies reach the app through BTResultListenr, which matches raw reply strings, decodes hex
 * fields at fixed offsets into small data objects, and reports each outcome as a (cmd, flag, obj)
 * triple built from the string constants declared here. Broadcasts and GATT/RSSI events are
 * adapted through the nested receiver and callback classes.
 */
package com.melroRen.tjdmain;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.tjd.comm.utils.BitUtils;
import com.tjd.tjdmain.LogConfig;
import com.tjd.tjdmain.app.AppStarter;
import com.tjd.tjdmain.devices.btv1.BTProtocol;
import com.tjd.tjdmain.devices.btv2.BTDevice;
import com.tjd.tjdmain.devices.btv2.BTManager;
import com.tjd.tjdmain.icentre.CentreBootstrap;
import com.tjd.tjdmain.icentre.LockPageManager;
import com.tjd.tjdmain.icentre.SharedStore;
import com.tjd.tjdmain.icentre.SportTrackData;
import com.tjd.tjdmain.icentre.TrackManager;
import com.melroRen.tjdmain.contr.AlarmClock;
import com.melroRen.tjdmain.contr.BracltBatLevel;
import com.melroRen.tjdmain.contr.BractletDrinkSet;
import com.melroRen.tjdmain.contr.BractletFuncSet;
import com.melroRen.tjdmain.contr.BractletSedentarySet;
import com.melroRen.tjdmain.contr.BractletUISet;
import com.melroRen.tjdmain.ctrls.BtPPEx_Ctr;
import com.melroRen.tjdmain.ctrls.IMain_Ctr;

/**
 *蓝牙SDK主类
 */
public class L4M {

    public static final String TAG = "L4M";

    /**
     * Passes the flag to LogConfig. InitData calls this with false, so logging enabled before
     * InitData is turned off again.
     */
    public static void LLog_ENABLE(boolean enable) {
        LogConfig.setEnabled(enable);
    }

    /**
     * 初始化配置
     */
    public static void Init_Config(int ScanBLE_1_OR_ScanSPP_0, int bt_reconnect_nums) {
        // Both values go unchanged to the BTManager singleton; no range check is done here.
        BTManager.getInstance().setScanMode(ScanBLE_1_OR_ScanSPP_0);
        BTManager.getInstance().setReconnectCount(bt_reconnect_nums);
    }

    /**
     * 初始化
     */
    public static void InitData(Application application) {

        // Runs on every init, so it undoes any earlier LLog_ENABLE(true).
        LLog_ENABLE(false);//调试日志

        // The Application is passed to the controller and SharedStore before SharedStore.init and
        // the manager setup run, in the order written here.
        IMain_Ctr.getMe().SetApplication(application);
        SharedStore.setApplication(application);
        SharedStore.init((Context) application);
        BTManager.getInstance().init(application);
        // The receiver setup runs on the same singleton right after its init.
        BTManager.getInstance().initReceiver();
        AppStarter.start(application);
        // The returned instance is discarded; the call is kept only for what getting the instance
        // sets up.
        BtPPEx_Ctr.getInstance();
        LockPageManager.init();
        SportTrackData.init(application);
        CentreBootstrap.init(application);

    }

    /**
     * 蓝牙搜索扫描
     */
    public static int LookIn(Activity mMainAct, Class<?> cls, int mContentLayoutId) {
        // The activity, class and layout id pass through unchanged; the int result comes straight
        // from the manager.
        return BTManager.getInstance().lookIn(mMainAct, cls, mContentLayoutId);
    }

    /**
     * 蓝牙连接恢复
     */
    public static int Connection_Recovery() {
        // Returns the manager's int status without translating it.
        return BTManager.getInstance().recoverConnection();
    }

    /**
     * 强制关闭蓝牙
     */
    public static void close_force() {
        BTManager.getInstance().closeForce();
    }

    /**
     * 命令执行结果回调
     *
     * @param mResultListener
     */
    public static void SetResultListener(BTResultListenr mResultListener) {
        // The listener is stored on the manager; device replies then arrive in
        // BTResultListenr.Pro, which decodes them before calling On_Result.
        BTManager.getInstance().setResultListener(mResultListener);
    }
    public static void SetResultToDBListener(BTResultToDBListenr mResultListener) {
        // Stores a listener whose DoData wraps raw data in brackets before calling On_Result.
        BTManager.getInstance().setResultToDBListener(mResultListener);
    }
    /**
     * 获取连接设备的MAC地址
     */
    public static String GetConnectedMAC() {
        // Uses a static accessor on BTManager rather than the singleton instance.
        return BTManager.getConnectedMac();
    }

    /**
     * 获取连接设备的名称
     */
    public static String GetConnecteddName() {
        return BTManager.getConnectedName();
    }

    /**
     * 获取连接设备的版本
     */
    public static int GetRemoteVer() {
        return BTManager.getInstance().getRemoteVersion();
    }

    /**
     * 获取连接设备的类型
     */
    public static int GetRemoteType() {
        return BTManager.getInstance().getRemoteType();
    }


    /**
     * 连接情况
     */
    public static int Get_Connect_flag() {
        // Returns the manager's connection flag as a raw int.
        return BTManager.getInstance().getConnectFlag();
    }


    /**
     * 发送同步命令
     */
    public static void SysnALLData() {
        BTManager.getInstance().syncAllData();
    }

    public static void registerBTStReceiver(Activity MainAct, BTStReceiver mBTStReceiver) {
        // Only broadcasts with action "tjdsmart.ToUi" reach the receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("tjdsmart.ToUi");
        // On API 33 (TIRAMISU) and later the receiver is registered as not exported, so other apps
        // cannot send to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            MainAct.registerReceiver(mBTStReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Before API 33 senders must hold the permission named from this package plus
            // ".permission.RECEIVER"; the null handler means onReceive runs on the main thread.
            MainAct.registerReceiver(mBTStReceiver, filter, MainAct.getPackageName() + ".permission.RECEIVER", null);
        }

    }

    public static void unregisterBTStReceiver(Activity MainAct, BTStReceiver mBTStReceiver) {
        try {
            // Android throws IllegalArgumentException for a receiver that is not registered. It is
            // swallowed, so this may be called twice or without registering first.
            MainAct.unregisterReceiver(mBTStReceiver);
        } catch (Exception e) {
        }

    }

    /**
     * Subclasses implement only OnRec; onReceive pulls the payload out of the intent.
     */
    public abstract static class BTStReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                // The payload is the "ToUi_d0" extra; intents without it are ignored.
                String mAction = intent.getStringExtra("ToUi_d0");
                if (mAction == null) return;

                // The command argument is always passed as an empty string, so all content arrives
                // in Data_.
                OnRec("", mAction);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public abstract void OnRec(String CMD_, String Data_);
    }


    public static String InTrack() {
        // Returns the ID of the current track from TrackManager.
        return TrackManager.GetTrackID_now();
    }

    public static void BTSetLockPage(String p) {
        LockPageManager.setLockPage(p);
    }

    public static void BTClearLockPage() {
        LockPageManager.clearLockPage();
    }


    /**
     * User profile getters read SportTrackData and return every value as a String, with no parsing
     * here.
     */
    public static String GetUserID() {
        return SportTrackData.getUserId();
    }

    public static String GetUserName() {
        return SportTrackData.getUserName();
    }

    public static String GetUser_Gender() {
        return SportTrackData.getGender();
    }

    public static String GetUser_Unit() {
        return SportTrackData.getUnit();
    }

    public static String GetUser_TimeMode() {
        return SportTrackData.getTimeMode();
    }

    public static String GetUser_Birthday() {
        return SportTrackData.getBirthday();
    }

    public static String GetUser_Height() {
        return SportTrackData.getHeight();
    }

    public static String GetUser_Weight() {
        return SportTrackData.getWeight();
    }

    /**
     * Each setter stores the given string as is, with no format check.
     */
    public static void SaveUser_Unit(String mUser_Unit) {
        SportTrackData.saveUnit(mUser_Unit);
    }
    public static void SaveUser_Height(String mUser_Height) {
        SportTrackData.saveHeight(mUser_Height);
    }
    public static void SaveUser_Weight(String mUser_Weight) {
        SportTrackData.saveWeight(mUser_Weight);
    }
    public static void SaveUser_TimeMode(String mUser_TimeMode) {
        SportTrackData.saveTimeMode(mUser_TimeMode);
    }
    public static void SaveUser_Birthday(String mUser_Birthday) {
        SportTrackData.saveBirthday(mUser_Birthday);
    }
    public static void SaveUserName(String myInfo_name) {
        SportTrackData.saveUserName(myInfo_name);
    }

    public static void SaveUser_Gender(String myInfo_gender) {
        SportTrackData.saveGender(myInfo_gender);
    }
    public static void SaveUser_Skin(String mSkin) {
        // Skin is kept under key "myInfo_skin" in AppIC.SData rather than SportTrackData;
        // GetUser_Skin reads the same key.
        AppIC.SData().setStringData("myInfo_skin",mSkin);
    }
    public static String GetUser_Skin() {
        return AppIC.SData().getStringData("myInfo_skin");
    }
    public static void SetOnBTMGattCallback(BTMGattCallback mOnBTMGattCallback) {
        // The callback is wrapped by BTMGattCallback, which drops the BTDevice argument.
        BTManager.getInstance().setGattCallback(mOnBTMGattCallback);
    }
    public static void SetOnRSISICallsback(BTM_RSISICallsback mOnBTMGattCallback) {
        // Registers only the callback; the first two arguments are fixed as 0 and null.
        BTManager.getInstance().setRssiCallback(0,null,mOnBTMGattCallback);
    }

    /**
     * 命令错误
     */
    public static final String CMDRLT_NULL = "NULL";
    /**
     * 命令执行成功
     */
    public static final String CMDRLT_OK = "OK";
    /**
     * 同步中
     */
    public static final String CMDRLT_AreSync = "AreSynchronized";
    /**
     * 稍后重试
     */
    public static final String CMDRLT_TryAgain = "TryAgainLater";
    /**
     * 连接不成功
     */
    public static final String CMDRLT_CNTUnnor = "ConnectionUnnormal";


    /**
     * Maps send codes to result strings. For example, 0 gives "OK", -1 "AreSynchronized", -2
     * "TryAgainLater", and -3 or -4 "ConnectionUnnormal". Any other value, such as 1 or -5, gives
     * "NULL".
     */
    public static String ChangeSendResult(int sr) {
        switch (sr) {
            case 0 :
                return CMDRLT_OK;

            case -1:
                return CMDRLT_AreSync;

            case -2:
                return CMDRLT_TryAgain;

            case -3:
            case -4:
                return CMDRLT_CNTUnnor;

            default:
                return CMDRLT_NULL;
        }

    }
    /**
     * 命令执行结果回调
     */
    public static abstract class BTResultListenr implements BTProtocol.ResultCallback {

        /**
         * Decodes one device reply and reports exactly one On_Result, or none for type-3 data that
         * matches no early marker and for the alarm "F7" case.
         */
        @Override
        public void Pro(int mType, int Connect_flag, String data) {
            // The raw string is checked for markers first, so these matches are reported even when
            // mType is 3 and never reach handleData.
            if (
                    data.contains(BTProtocol.HEALTH_MARK_1) ||
                            data.contains(BTProtocol.HEALTH_MARK_2) ||
                            data.contains(BTProtocol.HEALTH_MARK_3) ||
                            data.contains(BTProtocol.HEALTH_MARK_4)
                    ) {
                On_Result(HealthData, OK, null);
                return;
            }

            if(data.contains("X0,WEATHER")) {
                On_Result(WEATHER, OK, null);
                return;
            }
            if(data.contains("X0,PS,RET")) {
                On_Result(RETGoal, OK, null);
                return;
            }


            // A "TimerOut" message is reported as cmd ERROR with flag TIMEOUT.
            if(data.contains("TimerOut")) {
                On_Result(ERROR, TIMEOUT, null);
                return;
            }

            // Type-3 data that matched none of the markers above is dropped without parsing or
            // callback.
            if (mType == 3) {
                return;
            }


            // handleData runs on the data before the reply command is extracted and compared.
            BTProtocol.handleData(1, "", data);
            String retCmd = BTProtocol.getReplyCmd("", data);
            Log.i(TAG, "retCmd1:" + retCmd);

            // The chain is ordered; the first reply command that matches wins, and unmatched
            // commands fall to the final else.
            if (
                    retCmd.equals(BTProtocol.HEALTH_REPLY_1) ||
                            retCmd.equals(BTProtocol.HEALTH_REPLY_2) ||
                            retCmd.equals(BTProtocol.HEALTH_REPLY_3) ||
                            retCmd.equals(BTProtocol.HEALTH_REPLY_4) ||
                            retCmd.equals(BTProtocol.HEALTH_REPLY_5) ||
                            retCmd.equals(BTProtocol.HEALTH_REPLY_6)
                    ) {
                On_Result(HealthData, OK, null);
            } else if (retCmd.equals(BTProtocol.REPLY_SET_FUNC)) {
                On_Result(SetFunc, OK, null);

            } else if (retCmd.equals(BTProtocol.REPLY_GET_FUNC)) {
                // Characters 8-11 are parsed as hex, then the byte cast keeps only the low 8 bits.
                // For example, "0A1F" is 2591, which becomes 0x1F = 31.
                String Rdata = data.substring(8, 12);
                int result = Integer.parseInt(Rdata, 16);


                BractletFuncSet.FuncSetData _FuncSetData = new BractletFuncSet.FuncSetData();
                _FuncSetData.bits0 = BitUtils.toBits((byte) result);


                // Each switch is true only when its bits entry is 1. Entries 0-3 and 5 are read
                // here.
                _FuncSetData.mSW_manage = _FuncSetData.bits0[0] == 1 ? true : false;
                _FuncSetData.mSW_sed = _FuncSetData.bits0[1] == 1 ? true : false;
                _FuncSetData.mSW_drink = _FuncSetData.bits0[2] == 1 ? true : false;
                _FuncSetData.mSW_camera = _FuncSetData.bits0[3] == 1 ? true : false;
                _FuncSetData.mSW_antilost = _FuncSetData.bits0[5] == 1 ? true : false;


                // The flag "Data" signals that obj carries a decoded object, here the FuncSetData.
                On_Result(GetFunc, Data, _FuncSetData);

            } else if (retCmd.equals(BTProtocol.REPLY_SET_ALARM)) {
                On_Result(SetAlarmClock, OK, null);
            } else if (retCmd.equals(BTProtocol.REPLY_GET_ALARM)) {


                // Characters 8-9 hold the clock id in hex. An exact "F7" returns with no callback;
                // lowercase "f7" would not match.
                String rdata = data.substring(8, 10);
                if(rdata.equals("F7")){
                    return;
                }

                // The remaining fields are two hex characters each, up to character 21, so data
                // shorter than 22 characters throws from substring. The dif field is read but not
                // stored.
                String clockSwitch = data.substring(10,12);
                String dif = data.substring(12,14);
                String clock_interval = data.substring(14,16);
                String clock_week = data.substring(16,18);
                String hour = data.substring(18,20);;
                String minute = data.substring(20,22);;

                Log.e(TAG,"clockId:" + rdata);
                Log.e(TAG,"clockSwitch:" + clockSwitch);


                AlarmClock.AlarmClockData mAlarmClockData = new AlarmClock.AlarmClockData();
                // Each field is parsed as base 16. For example, hour "0E" gives 14 and minute "1E"
                // gives 30.
                mAlarmClockData.clockId_int = Integer.parseInt(rdata,16);
                mAlarmClockData.clock_switch = Integer.parseInt(clockSwitch,16);
                mAlarmClockData.interval = Integer.parseInt(clock_interval,16);
                mAlarmClockData.week = Integer.parseInt(clock_week,16);
                mAlarmClockData.hours = Integer.parseInt(hour,16);
                mAlarmClockData.minutes = Integer.parseInt(minute,16);

                Log.e(TAG,"hour:" + mAlarmClockData.hours);
                Log.e(TAG,"minutes:" + mAlarmClockData.minutes);

                On_Result(GetAlarmClock, Data, mAlarmClockData);

            }else if (retCmd.equals(BTProtocol.REPLY_FIND_DEV)) {
                On_Result(FindDev, OK, null);
            }else if (retCmd.equals(BTProtocol.REPLY_BAT_LEVEL)) {
                // The battery level sits at characters 6-7, one byte earlier than the other
                // replies. For example, "5A" gives 90.
                String Rdata = data.substring(6, 8);
                int result = Integer.parseInt(Rdata, 16);


                BracltBatLevel.BatLevel _BatLevel = new BracltBatLevel.BatLevel();
                _BatLevel.batlevel = result;

                On_Result(BatLevel, Data, _BatLevel);
            } else if (retCmd.equals(BTProtocol.REPLY_SET_USER_PARA)) {
                On_Result(SetUserPara, OK, null);
            }else if (retCmd.equals(CMD_Brlt_Language1Set)) {
                On_Result(SetLanguage1, OK, null);
            }else if (retCmd.equals(CMD_Brlt_Language0Set)) {
                On_Result(SetLanguage0, OK, null);
            }else if (retCmd.equals(CMD_Brlt_StepCounSet)) {
                On_Result(SetStepCoun, OK, null);
            }else if (retCmd.equals(BTProtocol.REPLY_SET_UI)) {
                On_Result(SetUI, OK, null);
            }else if (retCmd.equals(BTProtocol.REPLY_GET_UI)) {
                // Same decoding as the function reply: four hex characters, truncated to the low
                // byte.
                String Rdata = data.substring(8, 12);
                int result = Integer.parseInt(Rdata, 16);


                BractletUISet.UISetData _UISetData = new BractletUISet.UISetData();
                _UISetData.bits0 = BitUtils.toBits((byte) result);


                // All eight bits, indexes 0 through 7, map to display switches.
                _UISetData.mSW_step = _UISetData.bits0[0] == 1 ? true : false;
                _UISetData.mSW_dis = _UISetData.bits0[1] == 1 ? true : false;
                _UISetData.mSW_kal = _UISetData.bits0[2] == 1 ? true : false;
                _UISetData.mSW_hear = _UISetData.bits0[3] == 1 ? true : false;
                _UISetData.mSW_pree = _UISetData.bits0[4] == 1 ? true : false;
                _UISetData.mSW_find = _UISetData.bits0[5] == 1 ? true : false;
                _UISetData.mSW_mac = _UISetData.bits0[6] == 1 ? true : false;
                _UISetData.mSW_shut = _UISetData.bits0[7] == 1 ? true : false;


                On_Result(GetUI, Data, _UISetData);
            }else if (retCmd.equals(BTProtocol.REPLY_REMOTE_CAP_ON)) {
                On_Result(RemoteCapOn, OK, null);
            }else if (retCmd.equals(BTProtocol.REPLY_REMOTE_CAP_OFF)) {
                On_Result(RemoteCapOFF, OK, null);
            }else if (retCmd.equals(BTProtocol.REPLY_REMOTE_CAP_TAKE)) {
                On_Result(RemoteCapTakeCap, OK, null);
            }else if (retCmd.equals(BTProtocol.REPLY_SET_DRINK)) {
                On_Result(SetDrink, OK, null);
            }else if (retCmd.equals(BTProtocol.REPLY_GET_DRINK)) {
                // One hex byte holds the total minutes, so the range is 0-255. For example, "5A"
                // is 90, split into hour 1 and minute 30.
                String rdata = data.substring(8, 10);
                int result = Integer.parseInt(rdata, 16);


                BractletDrinkSet.DrinkSetData _DrinkSetData = new BractletDrinkSet.DrinkSetData();
                _DrinkSetData.allminutes = result;
                _DrinkSetData.hour = _DrinkSetData.allminutes/60;
                _DrinkSetData.minute = _DrinkSetData.allminutes%60;

                On_Result(GetDrink, Data, _DrinkSetData);
            }else if (retCmd.equals(BTProtocol.REPLY_SET_LANG)) {
                On_Result(SetLANG, OK, null);
            }else if (retCmd.equals(BTProtocol.REPLY_GET_LANG)) {
                // A language read reports OK with no decoded payload.
                On_Result(GetLANG, OK, null);
            }else if (retCmd.equals(BTProtocol.REPLY_SET_SEDENTARY)) {
                On_Result(SetSedentary, OK, null);
            }else if (retCmd.equals(BTProtocol.REPLY_GET_SEDENTARY)) {
                // Same one-byte minute decoding as the drink reply. For example, the maximum "FF"
                // gives 4 hours 15 minutes.
                String rdata = data.substring(8, 10);
                int result = Integer.parseInt(rdata, 16);


                BractletSedentarySet.SedentarySetData _SedentarySetData = new BractletSedentarySet.SedentarySetData();
                _SedentarySetData.allminutes = result;
                _SedentarySetData.hour = _SedentarySetData.allminutes/60;
                _SedentarySetData.minute = _SedentarySetData.allminutes%60;

                On_Result(GetSedentary, Data, _SedentarySetData);
            } else {
                // Any unrecognised reply is passed on with an empty cmd and the raw data as the
                // flag.
                On_Result("", data, null);
            }


        }

        public abstract void On_Result(String cmd, String flag, Object obj);
    }

    /**
     * The same value as CMDRLT_OK. Used as the flag when a reply carries no payload.
     */
    public static final String OK = "OK";

    /**
     * Command names passed as the cmd argument of On_Result, for the caller to compare against.
     */
    public static final String SetUserPara = "SetUserPara";
    public static final String SetLANG = "SetLANG";
    public static final String GetLANG = "GetLANG";
    public static final String SetSedentary = "SetSedentary";
    public static final String GetSedentary = "GetSedentary";
    public static final String SetDrink = "SetDrink";
    public static final String GetDrink = "GetDrink";
    public static final String RemoteCapOn = "RemoteCapOn";
    public static final String RemoteCapOFF = "RemoteCapOFF";
    public static final String SetTimingHrt = "SetTimingHrt";
    public static final String GetTimingHrt = "GetTimingHrt";
    public static final String RemoteCapTakeCap = "RemoteCapTakeCap";
    public static final String SetUI = "SetUI";
    public static final String GetUI = "GetUI";
    public static final String GetFunc = "GetFunc";
    public static final String SetFunc = "SetFunc";
    public static final String SetAlarmClock = "SetAlarmClock";
    public static final String GetAlarmClock = "GetAlarmClock";
    public static final String FindDev = "FindDev";
    public static final String BatLevel = "BatLevel";
    /**
     * Used as the flag when obj holds a decoded data object.
     */
    public static final String Data = "Data";
    public static final String HealthData = "HealthData";

    public static final String SetLanguage0 = "Language0";
    public static final String SetLanguage1 = "Language1";
    public static final String SetStepCoun = "SetStepCoun";

    public static final String WEATHER = "WEATHER";
    public static final String RETGoal = "RETGoal";

    public static final String ERROR = "ERROR";
    public static final String TIMEOUT = "TIMEOUT";



    /**
     * Reply command strings in the same form that BTProtocol.getReplyCmd returns, compared with
     * equals in Pro.
     */
    public static final String CMD_Brlt_Language1Set = "21@01";
    public static final String CMD_Brlt_Language0Set = "21@00";

    public static final String CMD_Brlt_StepCounSet  = "20@00";

    public static final String CMD_Brlt_HrtTimingSet= "1A@01";//定时测心率
    public static final String CMD_Brlt_HrtTimingGet= "1A@00";//定时测心率

    /**
     * Exposes TrackManager under this facade for callers to subclass.
     */
    public abstract static class BTIcc_Sport extends TrackManager {
    }

    public interface BTM_RSISICallsback extends BTManager.BTM_RSISICallsback {

    }

    /**
     * Adapts the manager's GATT callback, forwarding the gatt and type but not the BTDevice.
     */
    public abstract static class BTMGattCallback implements BTManager.BTMGattCallback  {



        @Override
        public void onConnectSuccess(BTDevice device,BluetoothGatt gatt, int MType) {
            onConnectOK(gatt,MType);
        }

        @Override
        public void onDisConnected(boolean ManualDisConnected, BTDevice device,int MType) {

            // The manual-disconnect flag and type pass through unchanged.
            onDisConnect(ManualDisConnected,MType);
        }


        public abstract void onConnectOK(BluetoothGatt gatt, int MType);

        public abstract void onDisConnect(boolean ManualDisConnected,int MType);
    }
    public static abstract class BTResultToDBListenr implements BTProtocol.DataCallback {

        @Override
        public void DoData(int Connect_Type, String Tag, String data) {
            // The data becomes "[" + prefix + "," + data + "]". For example, a prefix P and data
            // "12,3" give "[P,12,3]". The Tag becomes cmd and obj is null.
            On_Result(Tag,"[" + BTManager.getResultPrefix() +"," + data + "]",null);
        }

        public abstract void On_Result(String cmd, String flag, Object obj);
    }

    /**
     * Lets callers use the manager's logger under this facade's name.
     */
    public static class TLOG extends BTManager.Logger {}

}
