/*
 * Reads stored heart-rate and blood-pressure records for the health screens and runs live
 * measurements on the connected band over Bluetooth. Each getter loads the device entry and the
 * day's record through the DAO fields into shared CentreBootstrap slots, then copies them and up
 * to ten history rows into a page object. A measurement call checks link, MAC, device type and
 * support, then either closes a running test or sends an open command and registers an L4M result
 * listener that parses the replies. TestFlag/TestCnt and TestFlagBP/TestCntBP carry each test's
 * state and poll count between calls, and the stored listener field receives the results.
 */
package com.melroRen.tjdmain.contr;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.tjd.comm.utils.BitUtils;
import com.tjd.comm.utils.HealthDataUtils;
import com.tjd.comm.utils.TimeUtils;
import com.tjd.tjdmain.dao.AE_BldPrsDDO;
import com.tjd.tjdmain.dao.AE_HrtDDO;
import com.tjd.tjdmain.dao.DevListInfoDO;
import com.tjd.tjdmain.devices.btv1.BTProtocol;
import com.tjd.tjdmain.devices.btv2.BTManager;
import com.tjd.tjdmain.icentre.CentreBootstrap;
import com.melroRen.tjdmain.L4M;

import java.util.ArrayList;
import java.util.List;

/**------------------------------------------------
 * UI健康-心率血压相关
 *===============================================*/

public class Health_HeartBldPrs {
    private static final String TAG="Health_HeartBloodPrs";

    /**---心率---**/
    //测量结果
    public interface HeartResultListener
    {
        /**开启测量*/
        void OnOpen(String n);
        /**关闭测量(失败/中断/成功下返回关闭)*/
        void OnClose(String n);
        /**返回数据值*/
        void OnData(String n,String dat);
        /**返回错误信息*/
        void OnErr(String n,String err);
    }
    //测量结果返回
    public static final String OPENSTART="OpenStart";
    /**
     * OPENOK is reported only once the band acknowledges the open command; OPENSTART was already
     * sent when the command went out.
     */
    public static final String OPENOK="OpenOK";
    public static final String CLOSE="Close";
    public static final String START="Start";
    public static final String END="End";
    public static final String TIMEOUT="TimerOut";
    public static final String RESULTDATA="ResultData";
    /**
     * FAIL goes to OnData with an empty value and is followed by OnClose(END).
     */
    public static final String FAIL="Fail";

    /**
     * CONNECT and START are used as the first argument of OnErr; the constants after them are its
     * error texts.
     */
    public static final String CONNECT="Connect";
    public static final String NOTSUPPORT ="NotSuppport";
    public static final String ARESYNCHRONIZED="AreSynchronized";
    public static final String WRONGCONNECTION="WrongConnection";
    public static final String CONNECTLATER="ConnectLater";

    //外部工具类
    public static DevListInfoDO mDevListInfoDO=new DevListInfoDO();
    public static AE_HrtDDO mAE_HrtDDO=new AE_HrtDDO();
    public static AE_BldPrsDDO mAE_BldPrsDDO=new AE_BldPrsDDO();


    /**------------------------------**/
    //数据初始化
    public static void InitData()
    {
        // Resets only the heart-rate test state; the stored listener field is left as it is.
        TestFlag=0;
        TestCnt=0;
    }

    /**
     * 获得心率数据与历史记录
     * @param mac
     * @param dateTime 日期
     */
    public static HeartPageData GetHeart_Data(String mac,String dateTime,Context context)
    {
        // Fields stay null where nothing fills them: mHrtDiz when mac is null or no history
        // exists, HeartRate when today's record has an empty rate.
        HeartPageData DataTemp=new HeartPageData();
        //时间转换
        dateTime= TimeUtils.formatDate(dateTime);

        //数据查询赋值
        if(mac!=null)
        {
            // These writes replace shared CentreBootstrap slots that the checks below read; with a
            // null mac the slots keep whatever an earlier call stored.
            CentreBootstrap.mDevListInfo=mDevListInfoDO.getByMac(mac);
            CentreBootstrap.mAE_HrtDDat=mAE_HrtDDO.getByDate(mac, dateTime);

            //历史数据，10条
            List<CentreBootstrap.AE_HrtDDat> mAE_HrtDDOList=null;
            // Each of the up to ten rows is copied into an HrtDiz holding only measure time and
            // rate.
            mAE_HrtDDOList=mAE_HrtDDO.getList(mac, 10);
            List<HrtDiz> TempList=null;//初始为空
            if(mAE_HrtDDOList!=null&&mAE_HrtDDOList.size()>0) {
                TempList=new ArrayList<HrtDiz>();
                for (int i = 0; i < mAE_HrtDDOList.size(); i++) {
                    HrtDiz mHrtDiz=new HrtDiz();
                    CentreBootstrap.AE_HrtDDat centre_Data=mAE_HrtDDOList.get(i);
                    mHrtDiz.mMsrTime=centre_Data.mMsrTime;
                    mHrtDiz.mHrtRate=centre_Data.mHrtRate;
                    TempList.add(mHrtDiz);
                }
            }
            DataTemp.mHrtDiz=TempList;
        }

        //当前数据设定
        if(CentreBootstrap.mAE_HrtDDat!=null)
        {
            if(!TextUtils.isEmpty(CentreBootstrap.mAE_HrtDDat.mHrtRate))
                DataTemp.HeartRate=CentreBootstrap.mAE_HrtDDat.mHrtRate;
        }
        else{
            // A day with no record shows as "0".
            DataTemp.HeartRate="0";
        }

        //数据类型
        if(CentreBootstrap.mDevListInfo.mDevType!=null)
        {
            // mDevListInfo must be non-null here; after a null mac it comes from an earlier call.
            DataTemp.DevType=CentreBootstrap.mDevListInfo.mDevType;
        }

        return DataTemp;
    }

    //当前心率
    public static class HeartPageData {
        public List<HrtDiz> mHrtDiz;//近几次
        public String HeartRate;//当前心率
        public String DevType;//设备类型
    }
    //近几次心率
    public static class HrtDiz {
        public String mMsrTime;
        public String mHrtRate ;
    }


    /**----------启动心率测量----------**/
    static Handler mHandler=new Handler();//查询时间
    /**
     * TestFlag is 1 while a test is open and 0 otherwise; TestCnt counts the open reply and each
     * empty poll reply.
     */
    static int TestFlag=0,TestCnt=0;//启停标记，查询次数

    /**强制关闭心率测量*/
    public static void ForceEnd_HeartrateMeasure()
    {
        // Clears the state only; no command is sent and the listener is kept, so a late open reply
        // is ignored because TestFlag is 0.
        TestFlag=0;
        TestCnt=0;
    }
    /**
     * Also sends the close command for remote type 0; the final call passes null, which returns at
     * the first check, so the stored listener is not replaced.
     */
    public static void ForceClose_HeartrateMeasure(){
        TestFlag=0;
        TestCnt=0;
        if(L4M.GetRemoteType()==0)
        {
            HOCD3();
        }
        Get_HeartrateMeasureResult(null);
    }

    /**-----------------外部接口--------------**/
    //测量过程结果返回
    public static HeartResultListener mHeartResultListener = null;

    /**
     * 心率测量结果
     */
    public static void Get_HeartrateMeasureResult(final HeartResultListener mResult) {

        if (mResult == null) return;
        // Storing the listener first lets the error paths below and the reply handler use the
        // field.
        mHeartResultListener = mResult;

        //是否连接状态
        if (L4M.GetRemoteVer() == 0) {
            // Remote version 0 counts as not connected: a query command is sent and the caller is
            // told to connect later.
            HGET0();
            mHeartResultListener.OnErr(CONNECT, CONNECTLATER);
            return;
        }

        //是否同步状态
        String mac = L4M.GetConnectedMAC();
        // No connected MAC or an unknown device type ends the call without any callback.
        if (mac == null) {
            return;
        }
        CentreBootstrap.mDevListInfo = mDevListInfoDO.getByMac(mac);
        if (CentreBootstrap.mDevListInfo.mDevType == null) {
            return;
        }

        // 是否手环支持，但当前连接设备不支持
        if (!CentreBootstrap.mDevListInfo.mDevType.contains("_GHP")) {
            // Devices whose type contains "_GHP" skip the support check; others need a nonzero
            // health-support value.
            if (BTManager.getInstance().getHealthSupport() == 0) {
                mHeartResultListener.OnErr(START, NOTSUPPORT);
                return;
            }
        }

        // A call while a test is open acts as a toggle and closes it; the close command goes out
        // only for remote type 0, otherwise only the flag is cleared.
        if (TestFlag == 1) {
            //关闭测量
            if(L4M.GetRemoteType()==0)
            {
                HOCD3();
            }
            TestFlag = 0;
            mResult.OnClose(CLOSE);
        } else {
            //心率测量开启
            TestFlag = 1;
            // OPENSTART is reported before the command is sent, so a failed send is followed by
            // OnErr or, for unlisted nonzero codes, by nothing.
            mResult.OnOpen(OPENSTART);
            //测量开启
            int RtnCon;
            if(L4M.GetRemoteType()==0)
            {
                // Type 0 sends the text command; type 1 sends the protocol code with writeCmd mode
                // 1.
                RtnCon=HOCD1();
            }else{
                RtnCon=HOCD2();
            }

            // Any send failure drops the test back to closed before the code is mapped to an
            // error.
            if(RtnCon != 0) TestFlag = 0;
            //-3/-4 连接错误，-2 同步中，-1 稍后连接，0 成功
            if(RtnCon == -3 || RtnCon == -4){
                mHeartResultListener.OnErr(CONNECT, WRONGCONNECTION);
                return;
            }
            else if (RtnCon == -2) {
                mHeartResultListener.OnErr(CONNECT, ARESYNCHRONIZED);
                return;
            }
            else if (RtnCon == -1) {
                mHeartResultListener.OnErr(CONNECT, CONNECTLATER);
                return;
            }
            else if(RtnCon != 0){
                // Other nonzero codes end without a callback, with the test already closed.
                return;
            }
            //注册结果返回广播
            L4M.SetResultListener(new L4M.BTResultListenr() {
                @Override
                public void On_Result(String Pari, String Rtn, Object ObData) {
                    //交易解析
                    String ProCode="";
                    // ProCode stays empty for remote type 0, so only the text checks can match
                    // then.
                    if(L4M.GetRemoteType()==1)
                    {
                        ProCode= BTProtocol.getProCode("", Rtn);
                    }
                    //开启测量，返回
                    if (Rtn.contains("X1,PRSET,HrvOpen")||ProCode.equals(BTProtocol.CMD_HRT_OPEN)) {
                        // An open reply counts only while the test is open; for a fresh test it
                        // sets TestCnt to 1.
                        if (TestFlag == 1) {
                            TestCnt++;
                            mHeartResultListener.OnOpen(OPENOK);
                            PostGetGrv();
                        }
                    }
                    else if (Rtn.contains("X1,GET,HrvDat")) {
                        //获得格式
                        String mhrvtemp = Rtn.split("X1,GET,HrvDat,")[1].replace("#", "");
                        // The value after "X1,GET,HrvDat," has "#" removed, so
                        // "...X1,GET,HrvDat,72#" gives "72"; "0" means no reading yet.
                        if (mhrvtemp != null && !mhrvtemp.equals("0")) {
                            //终止循环
                            TestFlag = 0;
                            TestCnt = 0;
                            //数据处理
                            HealthDataUtils.handleHeartRate(mhrvtemp);
                            // handleHeartRate gets the value before the listener does, and the
                            // field is cleared after OnClose(END).
                            mHeartResultListener.OnData(RESULTDATA, mhrvtemp);
                            mHeartResultListener.OnClose(END);
                            mHeartResultListener = null;//外部关闭
                            return;
                        } else {
                            //继续查询
                            TestCnt++;
                            // Counting from 1 after the open reply, the fifth "0" reply raises
                            // TestCnt to 6 and ends the test with FAIL; the first four each
                            // schedule another delayed post.
                            if (TestCnt < 6)//+1后最大计数
                            {
                                PostGetGrv();
                            } else {
                                //测量失败
                                TestFlag = 0;
                                TestCnt = 0;
                                mHeartResultListener.OnData(FAIL, "");
                                mHeartResultListener.OnClose(END);
                                mHeartResultListener = null;//外部关闭
                                return ;
                            }
                        }
                    }
                    //接收异步数据
                    else if (L4M.GetRemoteType() == 1&&ProCode.equals(BTProtocol.CMD_MEASURE_RESULT)) {
                        //数据转换
                        byte[] mH911 = BitUtils.charsToBytes(Rtn.toCharArray());
                        // A binary measure result ends the test whether it succeeded or not.
                        TestFlag = 0;
                        TestCnt = 0;
                        // Byte 3 equal to 0x01 means success; byte 4 is then masked with 0xFF, so
                        // a raw -100 is reported as "156".
                        if (mH911[3] == 0x01) {
                            //测量成功
                            mHeartResultListener.OnData(RESULTDATA, String.valueOf(mH911[4] & 0xFF));
                            mHeartResultListener.OnClose(END);
                            mHeartResultListener = null;//外部关闭
                            return ;
                        }
                        else {
                            //测量失败
                            mHeartResultListener.OnData(FAIL, "");
                            mHeartResultListener.OnClose(END);
                            mHeartResultListener = null;//外部关闭
                            return;
                        }
                    } else if (Pari.equals("ERROR")) {
                        // A timeout leaves the state unchanged; the test stays open until a reply
                        // or a forced end.
                        if (Rtn.equals("TIMEOUT")) {
                            //超时不处理
                        }
                    }
                }
            });

        }
    }

    //10秒后执行空任务
    private static void PostGetGrv() {
        // mHandler was built with the no-argument constructor when the class was initialised, so
        // it posts to that thread's looper; nothing is sent or reported by this post.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 10000);

    }

    //查询指令
    public static int HGET0() {
        // Sends CMD_GET with empty data and a 3000 ms timeout; the caller ignores the returned
        // code.
        String rtn = BTProtocol.CMD_GET;
        //配置标识
        String ObjData = "";
        int RtnCode = BTManager.getInstance().writeCmd(0, 0, rtn, ObjData, 3000);

        return RtnCode;
    }

    //开启测量
    public static int HOCD1() {
        // The trailing 1 in "HrvOpen,1" opens the test; HOCD3 sends the same text with 0.
        String ObjData = "$LHBT ACME_APP ACME_Dev 0 19 X1,SET,HrvOpen,1#";
        String rtn = ObjData;

        // The return code uses the meanings mapped in Get_HeartrateMeasureResult.
        int RtnCode = BTManager.getInstance().writeStrCmd(0, "", new String[]{rtn}, 3000);

        return RtnCode;
    }

    public static int HOCD2() {
        // Binary open command; its reply is matched against CMD_HRT_OPEN in the result handler.
        String rtn = BTProtocol.CMD_HRT_OPEN;
        //配置标识
        String ObjData = "";

        //带返回模式
        int RtnCode = BTManager.getInstance().writeCmd(1, 0, rtn, ObjData, 3000);

        return RtnCode;
    }

    //关闭测量
    public static int HOCD3() {
        // Sent on a toggle close or a forced close, only for remote type 0.
        String ObjData = "$LHBT ACME_APP ACME_Dev 0 19 X1,SET,HrvOpen,0#";
        String rtn = ObjData;

        int RtnCode = BTManager.getInstance().writeStrCmd(0, "", new String[]{rtn}, 3000);

        return RtnCode;
    }


    /**--------------------加入血压广播指令-------------------**/
    /**------------------------------**/
    //数据初始化
    public static void InitBPData()
    {
        // Resets only the blood-pressure state, which is kept in fields apart from the heart-rate
        // state.
        TestFlagBP=0;
        TestCntBP=0;
    }

    //血压测量结果
    public interface BldPrsResultListener
    {
        /**开启测量*/
        void OnOpen(String N);
        /**关闭测量(失败/中断/成功下返回关闭)*/
        void OnClose(String N);
        /**返回数据值*/
        void OnData(String N,String dat);
        /**返回错误信息*/
        void OnErr(String N,String err);
    }
    //返回标记 (Start,End,Fail)
    //Open/Close (开启关闭)

    /**
     * 获得血压数据与历史记录
     * @param mac
     * @param dateTime 日期
     */
    public static BloodPrsData GetBloodPrs_Data(String mac,String dateTime,Context context)
    {
        // Same flow as GetHeart_Data, using the blood-pressure DAO and CentreBootstrap slot.
        BloodPrsData DataTemp=new BloodPrsData();
        //时间转换
        dateTime= TimeUtils.formatDate(dateTime);

        //数据查询赋值
        if(mac!=null)
        {
            CentreBootstrap.mDevListInfo=mDevListInfoDO.getByMac(mac);
            CentreBootstrap.mAE_BldPrsDDat=mAE_BldPrsDDO.getByDate(mac, dateTime);

            //历史数据，10条
            List<CentreBootstrap.AE_BldPrsDDat> mAE_BldPrsDDOList=null;
            mAE_BldPrsDDOList=mAE_BldPrsDDO.getList(mac, 10);
            List<BldPrsDiz> TempList=null;//初始为空
            if(mAE_BldPrsDDOList!=null&&mAE_BldPrsDDOList.size()>0) {
                TempList=new ArrayList<BldPrsDiz>();
                for (int i = 0; i < mAE_BldPrsDDOList.size(); i++) {
                    BldPrsDiz mBldPrsDiz=new BldPrsDiz();
                    CentreBootstrap.AE_BldPrsDDat BldPrsDat=mAE_BldPrsDDOList.get(i);
                    mBldPrsDiz.mMsrTime=BldPrsDat.mMsrTime;
                    // Each history row keeps high and low pressure as separate strings.
                    mBldPrsDiz.mHPress=BldPrsDat.mHPress;
                    mBldPrsDiz.mLPress=BldPrsDat.mLPress;
                    TempList.add(mBldPrsDiz);
                }
            }
            DataTemp.mBldPrsDiz=TempList;
        }

        //当前数据设定
        if(CentreBootstrap.mAE_BldPrsDDat!=null)
        {
            // Today's value is joined as high/low, so 120 and 80 give "120/80"; an empty high
            // value leaves BloodPrs null, and no record gives "00/00".
            if(!TextUtils.isEmpty(CentreBootstrap.mAE_BldPrsDDat.mHPress))
                DataTemp.BloodPrs=CentreBootstrap.mAE_BldPrsDDat.mHPress+"/"+CentreBootstrap.mAE_BldPrsDDat.mLPress;
        }
        else{
            DataTemp.BloodPrs="00/00";
        }

        //数据类型
        if(CentreBootstrap.mDevListInfo.mDevType!=null)
        {
            DataTemp.DevType=CentreBootstrap.mDevListInfo.mDevType;
        }

        return DataTemp;
    }

    //当前血压
    public static class BloodPrsData {
        public List<BldPrsDiz> mBldPrsDiz;//近几次
        public String BloodPrs;//当前血压
        public String DevType;//设备类型
    }
    //近几次血压
    public static class BldPrsDiz {
        public String mMsrTime;
        public String mHPress;
        public String mLPress;
    }


    /**----------启动血压测量----------**/
    static Handler Handler =new Handler();//查询时间
    /**
     * Same meanings as TestFlag and TestCnt, for blood pressure.
     */
    static int TestFlagBP =0,TestCntBP=0;//启停标记，查询次数

    /**强制关闭血压测量*/
    public static void ForceEnd_BldPrsMeasure()
    {
        // Clears the state only; no command is sent.
        TestFlagBP=0;
        TestCntBP=0;
    }
    /**
     * Same as the heart-rate forced close, using BPOCD3.
     */
    public static void ForceClose_BldPrsMeasure(){
        TestFlagBP=0;
        TestCntBP=0;
        if(L4M.GetRemoteType()==0)
        {
            BPOCD3();
        }
        Get_BldPrsMeasureResult(null);
    }

    /**-----------------外部接口--------------**/
    //测量过程结果返回
    public static BldPrsResultListener mBldPrsResultListener= null;

    /**
     * 血压测量结果
     */
    public static void Get_BldPrsMeasureResult(final BldPrsResultListener mResult) {

        if (mResult == null) return;
        mBldPrsResultListener = mResult;

        //是否连接状态
        if (L4M.GetRemoteVer() == 0) {
            // Remote version 0: sends the blood-pressure query and reports connect later.
            BPGET0();
            mBldPrsResultListener.OnErr(CONNECT, CONNECTLATER);
            return;
        }

        //是否同步状态
        String mac = L4M.GetConnectedMAC();
        if (mac == null) {
            return;
        }
        CentreBootstrap.mDevListInfo = mDevListInfoDO.getByMac(mac);
        if (CentreBootstrap.mDevListInfo.mDevType == null) {
            return;
        }

        // 是否手环支持，但当前连接设备不支持
        if (!CentreBootstrap.mDevListInfo.mDevType.contains("_GHP")) {
            if (BTManager.getInstance().getHealthSupport() == 0) {
                mBldPrsResultListener.OnErr(START, NOTSUPPORT);
                return;
            }
        }

        // A second call while the test is open closes it.
        if (TestFlagBP == 1) {
            //关闭测量
            if(L4M.GetRemoteType()==0)
            {
                BPOCD3();
            }
            TestFlagBP = 0;
            mResult.OnClose(CLOSE);
        } else {
            //血压测量开启
            TestFlagBP = 1;
            mResult.OnOpen(OPENSTART);

            //测量开启
            int RtnCon;
            if(L4M.GetRemoteType()==0)
            {
                RtnCon=BPOCD1();
            }else{
                RtnCon=BPOCD2();
            }

            // Send failures reset the flag before the code is mapped to an error.
            if(RtnCon != 0) TestFlagBP = 0;
            //-3/-4 连接错误，-2 同步中，-1 稍后连接，0 成功
            if(RtnCon == -3 || RtnCon == -4){
                mBldPrsResultListener.OnErr(CONNECT, WRONGCONNECTION);
                return;
            }
            else if (RtnCon == -2) {
                mBldPrsResultListener.OnErr(CONNECT, ARESYNCHRONIZED);
                return;
            }
            else if (RtnCon == -1) {
                mBldPrsResultListener.OnErr(CONNECT, CONNECTLATER);
                return;
            }
            else if(RtnCon != 0){
                return;
            }

            //注册结果返回广播
            L4M.SetResultListener(new L4M.BTResultListenr() {
                @Override
                public void On_Result(String Pari, String Rtn, Object ObData) {
                    //交易解析
                    String ProCode="";
                    if(L4M.GetRemoteType()==1)
                    {
                        ProCode= BTProtocol.getProCode("", Rtn);
                    }
                    //开启测量，返回
                    if (Rtn.contains("X1,PRSET,BldPrOpen")||ProCode.equals(BTProtocol.CMD_BLDPRS_OPEN)) {
                        // The open reply counts only while the test is open.
                        if (TestFlagBP == 1) {
                            TestCntBP++;
                            mBldPrsResultListener.OnOpen(OPENOK);
                            PostGetGrvBP();
                        }
                    }
                    //获得格式
                    else if (Rtn.contains("X1,GET,BldPrDat")) {
                        //获得格式
                        String mBldPrsTemp=Rtn.split("X1,GET,BldPrDat,")[1].replace("#","");
                        // The text after "X1,GET,BldPrDat," is high,low: "...BldPrDat,120,80#"
                        // gives "120,80" and the list ["120","80"].
                        String[] mBldPrsTempList=mBldPrsTemp.split(",");

                        // split never returns null, so the "0" check alone decides between a
                        // result and another poll.
                        if (mBldPrsTempList != null && !mBldPrsTemp.equals("0")) {
                            //终止循环
                            TestFlagBP =0;
                            TestCntBP =0;
                            //数据处理
                            HealthDataUtils.handleBloodPressure(mBldPrsTempList[0],mBldPrsTempList[1]);
                            // The raw "high,low" text is passed on after handleBloodPressure gets
                            // the two parts.
                            mBldPrsResultListener.OnData(RESULTDATA, mBldPrsTemp);
                            mBldPrsResultListener.OnClose(END);
                            mBldPrsResultListener =null;//外部关闭
                            return;
                        } else {
                            //继续查询
                            TestCntBP++;
                            // Same poll limit as heart rate: the fifth "0" reply after the open
                            // reply fails.
                            if (TestCntBP< 6)//+1后最大计数
                            {
                                PostGetGrvBP();
                            } else {
                                //测量失败
                                TestFlagBP =0;
                                TestCntBP=0;
                                mBldPrsResultListener.OnData(FAIL, "");
                                mBldPrsResultListener.OnClose(END);
                                mBldPrsResultListener =null;//外部关闭
                                return ;
                            }
                        }
                    }

                    //接收异步数据
                    else if (L4M.GetRemoteType() == 1&&ProCode.equals(BTProtocol.CMD_MEASURE_RESULT)) {

                        //数据转换
                        byte[] mH911 = BitUtils.charsToBytes(Rtn.toCharArray());
                        // A binary result ends the test in both outcomes; byte 3 equal to 0x01
                        // marks success.
                        TestFlagBP =0;
                        TestCntBP=0;
                        if (mH911[3] == 0x01) {
                            //测量成功
                            // The high and low pressures, as "high,low" like the text protocol's result.
                            mBldPrsResultListener.OnData(RESULTDATA, (mH911[4] & 0xFF) + "," + (mH911[5] & 0xFF));
                            mBldPrsResultListener.OnClose(END);
                            mBldPrsResultListener = null;//外部关闭
                            return ;
                        }
                        else {
                            //测量失败
                            mBldPrsResultListener.OnData(FAIL, "");
                            mBldPrsResultListener.OnClose(END);
                            mBldPrsResultListener = null;//外部关闭
                            return;
                        }
                    } else if (Pari.equals("ERROR")) {
                        if (Rtn.equals("TIMEOUT")) {
                            //超时不处理
                        }
                    }
                }
            });

        }
    }

    //10秒后执行空任务
    private static void PostGetGrvBP() {
        // Same post as PostGetGrv, on the blood-pressure Handler field.
        Handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 10000);

    }

    //查询指令
    public static int BPGET0() {
        // Same query as HGET0, sent when remote version is 0.
        String rtn = BTProtocol.CMD_GET;
        //配置标识
        String ObjData = "";

        int RtnCode = BTManager.getInstance().writeCmd(0, 0, rtn, ObjData, 3000);

        return RtnCode;
    }

    //开启测量
    public static int BPOCD1() {
        // "BldPrOpen,1" opens the test; BPOCD3 sends the same text with 0.
        String ObjData = "$LHBT ACME_APP ACME_Dev 0 19 X1,SET,BldPrOpen,1#";
        String rtn = ObjData;

        int RtnCode = BTManager.getInstance().writeStrCmd(0, "", new String[]{rtn}, 3000);

        return RtnCode;
    }

    public static int BPOCD2() {
        // Binary open command, matched against CMD_BLDPRS_OPEN when the reply arrives.
        String rtn = BTProtocol.CMD_BLDPRS_OPEN;
        //配置标识
        String ObjData = "";

        //带返回模式
        int RtnCode = BTManager.getInstance().writeCmd(1, 0, rtn, ObjData, 3000);

        return RtnCode;
    }

    //关闭测量
    public static int BPOCD3() {
        String ObjData = "$LHBT ACME_APP ACME_Dev 0 19 X1,SET,BldPrOpen,0#";
        String rtn = ObjData;

        int RtnCode = BTManager.getInstance().writeStrCmd(0, "", new String[]{rtn}, 3000);

        return RtnCode;
    }


}
