/*
 * Registers protocol handlers for two GPS track commands and five language settings with
 * BTProtocol, and turns device replies to the GPS commands into stored track records. Gps1Handler
 * parses a track summary frame, saves a TrackInfo once per device code and track id, and remembers
 * the id. Gps2Handler builds its request from that id and saves each point reply as a TrackPoint.
 * When the point whose index equals the total arrives, the summary's average speed and height are
 * recomputed from the stored points and the UI is notified. Registration happens in the
 * constructor, so getInstance or getMe must run first.
 */
package com.melroRen.tjdmain.ctrls;

import android.util.Log;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.tjd.comm.utils.TimeUtils;
import com.tjd.tjdmain.data.TrackHisDao;
import com.tjd.tjdmain.devices.btv1.BTProtocol;
import com.tjd.tjdmain.devices.btv2.BTManager;
import com.tjd.tjdmain.icentre.CentreBootstrap;
import com.tjd.tjdmain.icentre.TrackManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class BtPPEx_Ctr {
    private static final String TAG = "BtPPEx_Ctr";
    /**
     * The constructor is package-private and runs Init_Default, so every instance created
     * registers all seven keys.
     */
    BtPPEx_Ctr() {
        Init_Default();
    }
    public static BtPPEx_Ctr me_Ins;

    /**
     * getInstance and getMe are the same lazy accessor; the first call to either one builds the
     * instance and so performs the command registration.
     */
    public static BtPPEx_Ctr getInstance() {
        if (me_Ins == null) {
            me_Ins = new BtPPEx_Ctr();
        }
        return me_Ins;
    }
    public static BtPPEx_Ctr getMe() {
        if (me_Ins == null) {
            me_Ins = new BtPPEx_Ctr();
        }

        return me_Ins;
    }

    /**
     * Each CmdItem pairs a key with its handler. The key string is the one later passed to
     * BTManager.execCommand, as in TestGPS1 and TestGPS2, which also pass the same 3000.
     */
    private void Init_Default() {

        //GPS1
        BTProtocol.registerCmd("X1,GPS1", new BTProtocol.CmdItem(0, "X1,GPS1", 0, 3000, new Gps1Handler()));
        //GPS2
        BTProtocol.registerCmd("X1,GPS2", new BTProtocol.CmdItem(0, "X1,GPS2", 0, 3000, new Gps2Handler()));

        //语言
        BTProtocol.registerCmd("Language0", new BTProtocol.CmdItem(0, "Language0", 0, 3000, new Language0Handler()));
        // Language0 through Language4 each map to a handler whose request differs only in its
        // two-digit parameter, 00 through 04 in key order.
        BTProtocol.registerCmd("Language1", new BTProtocol.CmdItem(0, "Language1", 0, 3000, new Language1Handler()));
        BTProtocol.registerCmd("Language2", new BTProtocol.CmdItem(0, "Language2", 0, 3000, new Language2Handler()));
        BTProtocol.registerCmd("Language3", new BTProtocol.CmdItem(0, "Language3", 0, 3000, new Language3Handler()));
        BTProtocol.registerCmd("Language4", new BTProtocol.CmdItem(0, "Language4", 0, 3000, new Language4Handler()));
    }

    /**
     * This method does not create the instance, so the X1,GPS1 registration must already have
     * happened through getInstance or getMe.
     */
    public static void TestGPS1() {
        BTManager.getInstance().execCommand(0, 0, "X1,GPS1", "", 3000);
    }
    public static void TestGPS2() {
        BTManager.getInstance().execCommand(0, 0, "X1,GPS2", "", 3000);
    }

    public static void savedbTest() {
        String InParam = "$LHBT D A 0 66 X1,GPS2,1521270240,2,0,1521270312,113876293,22595869,2,0,366#";
        Gps1Handler g1 = new Gps1Handler();
        g1.onResponse(0, "", InParam);
    }

    public static class  Language0Handler implements BTProtocol.ProtocolCallback {
        public Language0Handler() {
            super();
        }

        @Override
        public void onResponse(int  ret, String key, String inStr) {
            Log.i(TAG, "inStr:" + inStr);
        }

        /**
         * getRequest ignores all three of its arguments, so every execution sends the same frame.
         */
        @Override
        public String[] getRequest(int execOut, String outKey,String inStr) {
            String[] reqData = new String[1];
            String InParam = "";
            InParam = "00";

            reqData[0] = BTProtocol.formatCmd("AB", "21", "", InParam);
            return  reqData;
        }
    }

    public static class  Language1Handler implements BTProtocol.ProtocolCallback {
        public Language1Handler() {
            super();
        }

        @Override
        public void onResponse(int  ret, String key, String inStr) {
            Log.i(TAG, "inStr:" + inStr);
        }

        @Override
        public String[] getRequest(int execOut, String outKey,String inStr) {
            String[] reqData = new String[1];
            String InParam = "";
            InParam = "01";

            reqData[0] = BTProtocol.formatCmd("AB", "21", "", InParam);
            return  reqData;
        }
    }

    public static class  Language2Handler implements BTProtocol.ProtocolCallback {
        public Language2Handler() {
            super();
        }

        @Override
        public void onResponse(int  ret, String key, String inStr) {
            Log.i(TAG, "inStr:" + inStr);
        }

        @Override
        public String[] getRequest(int execOut, String outKey,String inStr) {
            String[] reqData = new String[1];
            String InParam = "";
            InParam = "02";

            reqData[0] = BTProtocol.formatCmd("AB", "21", "", InParam);
            return  reqData;
        }
    }

    public static class  Language3Handler implements BTProtocol.ProtocolCallback {
        public Language3Handler() {
            super();
        }

        @Override
        public void onResponse(int  ret, String key, String inStr) {
            Log.i(TAG, "inStr:" + inStr);
        }

        @Override
        public String[] getRequest(int execOut, String outKey,String inStr) {
            String[] reqData = new String[1];
            String InParam = "";
            InParam = "03";

            reqData[0] = BTProtocol.formatCmd("AB", "21", "", InParam);
            return  reqData;
        }
    }

    public static class  Language4Handler implements BTProtocol.ProtocolCallback {
        public Language4Handler() {
            super();
        }

        @Override
        public void onResponse(int  ret, String key, String inStr) {
            Log.i(TAG, "inStr:" + inStr);
        }

        @Override
        public String[] getRequest(int execOut, String outKey,String inStr) {
            String[] reqData = new String[1];
            String InParam = "";
            InParam = "04";

            reqData[0] = BTProtocol.formatCmd("AB", "21", "", InParam);
            return  reqData;
        }
    }


    public static class  Gps1Handler implements BTProtocol.ProtocolCallback {
        public Gps1Handler() {
            super();
        }

        @Override
        public void onResponse(int  ret, String key, String inStr) {
            Log.e(TAG, "UsrTrackInfo_inStr:" + inStr);

            //  X1,GPS1,<Total>,<PackOrder>,<TrackID>,<Name>,<StartTime>,<EndTime>,<TrackPoints>,<Dist>，<Energy>;
            if (inStr != null && inStr.contains("X1,GPS1,")) {
                // Splitting on the marker leaves the fields after its first occurrence in infos[1]
                // and drops the frame header before it. If the marker ends the string, split drops
                // the empty tail, the length is 1, and the frame is ignored.
                String[] infos = inStr.split("X1,GPS1,");
                if (infos.length < 2) {
                    return;
                }

                String intime[] = infos[1].split("\\,");
                // Nine fields are needed. The TrackPoints and Energy fields must also be
                // non-empty, because each loses its last character below and substring(0, -1) on
                // an empty field would throw.
                if (intime.length < 9 || intime[6].isEmpty() || intime[8].isEmpty()) {
                    return;
                }
                Log.i(TAG, "gps1:" + intime[0]); //<Total>
                Log.i(TAG, "gps1:" + intime[1]); //<PackOrder>
                Log.i(TAG, "gps1_ID:" + intime[2]);//<TrackID>
                Log.i(TAG, "gps1_Name:" + intime[3]);//<Name>
                Log.i(TAG, "gps1:" + intime[4]); //<StartTime>
                Log.i(TAG, "gps1:" + intime[5]); //<EndTime>
                Log.e(TAG, "gps1:" + intime[6].substring(0,intime[6].length()-1)); //<TrackPoints>

                CentreBootstrap.TrackInfo book = new CentreBootstrap.TrackInfo();
                // This is set before the device-code and duplicate checks. Even a frame for an
                // already stored track, or one with no device code, therefore becomes the id that
                // Gps2Handler.getRequest uses.
                TrackID_Test = intime[2];
                String AE_DevCode = BTManager.getDevCode();
                if (AE_DevCode != null) {
                    book.mAE_DevCode = AE_DevCode;
                    // A track already stored for this device code and id ends handling here. A
                    // repeated summary frame therefore saves nothing and leaves TracTotal,
                    // TracIndex and TrackIDS as they were.
                    CentreBootstrap.TrackInfo TI = TrackManager.GetTrackInfo(book.mAE_DevCode, intime[2]);
                    if (TI != null)
                    { return;}
                    // The @NULL suffix stays in the stored name until Gps2Handler receives the
                    // last point and strips it while saving the recomputed summary.
                    book.mTrackName = intime[3]+ "@NULL";
                    book.mTrackID = intime[2];

                    String rcdTimStr = intime[4];
                    // StartTime is read as seconds and multiplied by 1000 to give the millisecond
                    // value that SimpleDateFormat takes, and the text uses the device's default
                    // time zone. A non-numeric field throws NumberFormatException, and nothing is
                    // saved.
                    long timeLong = Long.parseLong(rcdTimStr);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String timeMS = sdf.format(timeLong*1000);
                    book.mTrStartTim = timeMS;

                    String rcdTimStr1 = intime[5];
                    long timeLong1 = Long.parseLong(rcdTimStr1);
                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String timeMS1 = sdf1.format(timeLong1*1000);
                    book.mTrEndTim = timeMS1;

                    book.mTotalPoint = intime[6].substring(0,intime[6].length()-1);
                    DecimalFormat df = new DecimalFormat("0.00");
                    // Dist is divided by 1000 and shown with two decimals, so a field of 1500
                    // becomes 1.50.
                    book.mSumDist = df.format(Integer.parseInt(intime[7])/1000.0f);  //<Dist>

                    String tempStr = intime[8];
                    // Energy is the last field, so it still carries the input's final character.
                    // substring removes that character before the division by 10, so a field of
                    // 366# becomes 366 and then 36.60.
                    book.mSumEnergy = df.format(Integer.parseInt(tempStr.substring(0,intime[8].length()-1))/10.0f);  //<Energy>
                    Log.e(TAG, "energy:" + tempStr.substring(0,intime[8].length()-1)); //<Energy>
                    // The summary is saved before TracTotal and TracIndex are parsed, so a bad
                    // count field leaves a saved track but no TrackIDS entry.
                    TrackManager.SaveTrackInfo(book);
                    TracTotal = Integer.parseInt(intime[0]);
                    TracIndex = Integer.parseInt(intime[1]);

                    // A new array is made only on PackOrder 1: with Total 3, packets 1, 2 and 3
                    // fill TrackIDS[0], [1] and [2]. If packet 1 is missed, later packets write
                    // into the previous array when it is long enough, or are skipped by the bounds
                    // check.
                    if (TracIndex == 1 && TracTotal > 0) {
                        TrackIDS = new String[TracTotal];
                    }
                    if (TrackIDS != null && TracIndex >= 1 && TracIndex <= TracTotal && TracIndex <= TrackIDS.length) {
                        TrackIDS[TracIndex - 1] = intime[2]; // 这是轨迹ID
                    }
                }

            }
        }

        @Override
        public String[] getRequest(int execOut, String outKey,String inStr) {
            String[] reqData = new String[1];
            // The request is a fixed string, and all three arguments are ignored.
            String str = "$LHBT TJD_APP TJD_Dev 0 19 X1,GPS1#";
            reqData[0] = str;
            return  reqData;
        }
    }

    /**
     * These fields are static state shared by every Gps1Handler and Gps2Handler instance.
     * TrackID_Test holds the last track id that passed Gps1Handler's field check.
     */
    static String[] TrackIDS;
    static String TrackID_Test;
    static int TracTotal =0;
    static int TracIndex =0;
    public static class  Gps2Handler implements BTProtocol.ProtocolCallback {
        public Gps2Handler() {
            super();
        }

        @Override
        public void onResponse(int  ret, String key, String inStr) {

            // X1,GPS2,<TrackID>,<Total>,<Index>,<Time>,<lon>,<lat>,<speed>,<height>,<angle>;
            if (inStr != null && inStr.contains("X1,GPS2,")) {
                // TrackID is the first field here, whereas the GPS1 frame puts it third.
                String[] infos = inStr.split("X1,GPS2,");
                if (infos.length < 2) {
                    return;
                }
                String intime[] = infos[1].split("\\,");
                // Only the angle field is checked for emptiness, because it is the one shortened
                // by substring. Any other empty numeric field throws NumberFormatException in the
                // parse calls below.
                if (intime.length < 9 || intime[8].isEmpty()) {
                    return;
                }
                Log.e(TAG, "gps2:" + intime[0]); //<track id>
                Log.e(TAG, "gps2:" + intime[1]);  //<Total>
                Log.e(TAG, "gps2:" + intime[2]);  //<Index>
                Log.e(TAG, "gps2:" + intime[3]); //<Time>
                Log.e(TAG, "gps2:" + intime[4]); //<lon>
                Log.e(TAG, "gps2:" + intime[5]); //<lat>
                Log.e(TAG, "gps2:" + intime[6]); //<speed>
                Log.e(TAG, "gps2:" + intime[7]); //<height>
                Log.e(TAG, "gps2:" + intime[8].substring(0,intime[8].length()-1)); //<angle>

                CentreBootstrap.TrackPoint point = new CentreBootstrap.TrackPoint();

                String AE_DevCode = BTManager.getDevCode();
                if (AE_DevCode != null) {
                    point.mAE_DevCode = AE_DevCode;
                    int Total = Integer.parseInt(intime[1]);
                    int Index = Integer.parseInt(intime[2]);
                    String strTrackID = intime[0];
                    long lon = Long.parseLong(intime[4]);
                    long lat = Long.parseLong(intime[5]);
                    int spd = Integer.parseInt(intime[6]);
                    int hgt = Integer.parseInt(intime[7]);
                    int agl = Integer.parseInt(intime[8].substring(0,intime[8].length()-1));
                    DecimalFormat df = new DecimalFormat("0.000000");
                    DecimalFormat df1 = new DecimalFormat("0.00");
                    DecimalFormat df0 = new DecimalFormat("0.0");
                    DecimalFormat dfx = new DecimalFormat("0");
                    point.mTrackID = strTrackID;
                    String rcdTimStr = intime[3];
                    long timeLong = Long.parseLong(rcdTimStr);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String timeMS = sdf.format(timeLong*1000);
                    point.mRcdTime = timeMS;


                    // Coordinates are divided by 1,000,000 and shown with six decimals, and speed,
                    // height and angle are divided by 10. So lon 1234567 becomes 1.234567, speed
                    // 125 becomes 12.50 and height 366 becomes 36.6.
                    point.mLon = df.format(lon/1000000.0);
                    point.mLat = df.format(lat/1000000.0);
                    point.mSpeed = df1.format((float) spd/10.0);
                    point.mHeight = df0.format((float) hgt/10.0);
                    point.mAngle = df0.format((float) agl/10.0);

                    // Every point is saved, including points of a track whose summary Gps1Handler
                    // never stored. For such a track, the summary step below finds no TrackInfo
                    // and does nothing.
                    TrackManager.SaveTrackHis(point);

                    // After the last point of a track, recompute the track summary
                    if (Total > 0 && Index == Total) {
                        CentreBootstrap.TrackInfo ti = TrackManager.GetTrackInfo(point.mAE_DevCode, point.mTrackID);
                        if (ti != null) {
                            // The duration between the stored start and end texts is divided by
                            // 1000 and kept as a whole number. distSum is a float, so dividing it
                            // by a zero duration gives Infinity or NaN instead of throwing.
                            long diffTimeS = TimeUtils.getTimeDifference(ti.mTrStartTim, ti.mTrEndTim) / 1000;
                            TrackHisDao hisDao = new TrackHisDao();
                            // Reads back every stored point of this track, including the one just
                            // saved; the lookup uses the track id alone, not the device code.
                            List<CentreBootstrap.TrackPoint> lst = hisDao.getTrackHisList(point.mTrackID);
                            if (lst != null) {
                                LatLng lastLL = null;
                                float distSum = 0.0f;
                                float heightSum = 0.0f;
                                // Distance sums the gaps between consecutive points in list order,
                                // while height sums every point. For points A, B and C, distSum is
                                // d(A,B) + d(B,C), and the average height is the sum of the three
                                // heights divided by 3.
                                for (int i = 0; i < lst.size(); i++) {
                                    CentreBootstrap.TrackPoint tp = lst.get(i);
                                    LatLng newLL = new LatLng(Double.parseDouble(tp.mLat), Double.parseDouble(tp.mLon));
                                    if (lastLL != null) {
                                        float fdist_1_2 = AMapUtils.calculateLineDistance(lastLL, newLL);
                                        if ((lst.size() > 1)) {
                                            distSum += fdist_1_2;
                                        }
                                    }
                                    lastLL = newLL;
                                    heightSum += Float.parseFloat(tp.mHeight);
                                }
                                ti.mAvrgSpeed = df1.format(distSum / diffTimeS);
                                ti.mAvrgHeight = df0.format(heightSum / lst.size());
                            }
                            // The @NULL marker set in Gps1Handler is removed even when lst is null
                            // and no averages were computed.
                            ti.mTrackName = ti.mTrackName.replace("@NULL", "");
                            TrackManager.SaveTrackInfo(ti);
                            BTManager.getInstance().notifyUi("ToUi_d1", "Update_GPS_His_View");
                        }
                    }

                }
            }
        }

        @Override
        public String[] getRequest(int execOut, String outKey, String inStr) {
            String[] reqData = new String[1];
            // Prefers the track id from the last GPS1 summary; inStr is used as the id only when
            // no summary has been parsed since the class loaded. The id is placed between the
            // X1,GPS2, command text and the closing #.
            if (TrackID_Test!=null) {
                String str = "$LHBT TJD_APP TJD_Dev 0 19 X1,GPS2," + TrackID_Test + "#";
                reqData[0]  = str;
            }else{
                String str = "$LHBT TJD_APP TJD_Dev 0 19 X1,GPS2," + inStr + "#";
                reqData[0]  = str;
            }
            return  reqData;
        }
    }


    static long  RedoTrackInfo(String inStr, String trackID) {
        return  0L;
    }
}
