/*
 * Sends the user's health and track data to cloud endpoints and requests it back, using
 * OkHttpClientManager's asynchronous POST and GET calls. Every method first checks
 * BTManager.getBtState() == 1 and otherwise returns without sending, so nothing is queued or
 * retried. Requests carry the stored U_key and U_UsrId values, a JSONObject built by the caller,
 * or query values from the caller. All results, success or error, only go to Log: no method
 * returns data or calls back. The class keeps only static state, so the instance reached through
 * getIntance holds nothing of its own.
 */
package com.melroRen.tjdmain.ctrls;

import android.content.Context;
import android.util.Log;

import com.squareup.okhttp.Request;
import com.tjd.tjdmain.data.DataLoader;
import com.tjd.tjdmain.data.FileHelper;
import com.tjd.tjdmain.data.HttpHelper;
import com.tjd.tjdmain.data.RecordHelper;
import com.tjd.tjdmain.devices.btv2.BTManager;
import com.tjd.tjdmain.icentre.CentreBootstrap;
import com.tjd.tjdmain.icentre.ICC_APPData;
import com.utils.okhttp.OkHttpClientManager;
import com.melroRen.tjdmain.BaseContents;

import java.util.List;

import org.json.JSONObject;

public class BtDataLoad {
    private static BtDataLoad instance = new BtDataLoad();
    static List<String> pendingDevices = null;

    private static HttpHelper httpHelper = new HttpHelper();
    private static DataLoader loader = new DataLoader();
    private static RecordHelper recordHelper = new RecordHelper();

    private static FileHelper fileHelper = new FileHelper();
    private BtDataLoad() {

    }
    /**
     * Returns the instance created when the class loaded, so it is never null.
     */
    public static BtDataLoad getIntance() {
        return instance;
    }
    /**
     * Set_Http_callBack stores this as given, but HttpCallBack declares no methods, so no request
     * result reaches it.
     */
    public static BtDataLoad.HttpCallBack mHttp_callBack;
    public static void Set_Http_callBack(BtDataLoad.HttpCallBack _Ins) {
        mHttp_callBack = _Ins;
    }

    public interface  HttpCallBack{

    }

    /**
     * Posts two form parameters, key and UserID, read from ICC_APPData when the call is made; the
     * server reply is only logged.
     */
    public static void DevInf(String AE_DevAddr) {

        // The gate uses getBtState(), while the ECG commands in BTData_Ctr check a different
        // BTManager method, getConnectState().
        if (BTManager.getInstance().getBtState() == 1) {

            OkHttpClientManager.postAsyn(BaseContents.cloudHost + "/api/app/0.1/brlt/devInf", new OkHttpClientManager.ResultCallback<String>() {


                @Override
                public void onError(Request request, Exception e) {
                    Log.e("BtulData", "onError : " + e.getMessage());

                }
                @Override
                public void onResponse(String s) {
                    Log.e("BtulData", "onResponse : " + s);

                }

            }, new OkHttpClientManager.Param("key", ICC_APPData.GetInstance().getStringData("U_key")), new OkHttpClientManager.Param("UserID", ICC_APPData.GetInstance().getStringData("U_UsrId")));

        }
    }

    /**
     * Posts five form parameters: key, UserID, DevType, the given address and the current device
     * name. CentreBootstrap.CurDevice is dereferenced while the arguments are built, before
     * postAsyn runs. It must therefore be non-null, or a NullPointerException is thrown and
     * nothing is sent.
     */
    public static void Device_info(String AE_DevAddr) {
        if (BTManager.getInstance().getBtState() == 1) {
            OkHttpClientManager.postAsyn(BaseContents.cloudHost + "/api/app/0.1/brlt/add", new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    Log.e("BtulData", "onError : " + e.getMessage());

                }
                @Override
                public void onResponse(String s) {
                    Log.e("BtulData", "onResponse : " + s);
                }

            }, new OkHttpClientManager.Param("key", ICC_APPData.GetInstance().getStringData("U_key")), new OkHttpClientManager.Param("UserID", ICC_APPData.GetInstance().getStringData("U_UsrId")),
                    new OkHttpClientManager.Param("DevType", com.tjd.tjdmain.devices.DevTypeUtils.getDevType()), new OkHttpClientManager.Param("AE_DevAddr", AE_DevAddr),  new OkHttpClientManager.Param("AE_DevName", CentreBootstrap.CurDevice.devName));
        }
    }


    /**
     * Posts obj.toString() unchanged as the request body, so the caller decides the JSON fields. A
     * null obj throws a NullPointerException inside the state check, before any request is made.
     */
    public static void  UserDay_Step(JSONObject obj, Context context) {

        if (BTManager.getInstance().getBtState() == 1) {

            {
                // The JSON text is computed before postAsynJSONObj is called, so later changes to
                // obj do not affect this request.
                OkHttpClientManager.postAsynJSONObj(BaseContents.cloudHost + "/api/app/0.1/brlt/up.pedo.ddat", new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("BtulData", "onError : " + e.getMessage());
                    }

                    @Override
                    public void onResponse(String s) {
                        Log.e("tag", "UserDay_Step_onResponse : " + s);
                    }

                }, obj.toString());
            }
        }
    }

    /**
     * Like UserDay_Step, this gives no signal when getBtState() is not 1, so a caller cannot tell
     * a skipped upload from a sent one.
     */
    public static void UserDay_Sleep(JSONObject obj, Context context) {

        if (BTManager.getInstance().getBtState() == 1) {

            {
                OkHttpClientManager.postAsynJSONObj(BaseContents.cloudHost + "/api/app/0.1/brlt/up.Slp.ddat", new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("BtulData", "onError : " + e.getMessage());

                    }
                    @Override
                    public void onResponse(String s) {

                        Log.e("tag", "UserDay_Sleep : " + s);

                    }

                }, obj.toString());
            }
        }

    }

    public static void UserDay_HearTrate(JSONObject obj, Context context) {

        if (BTManager.getInstance().getBtState() == 1) {
            {
                OkHttpClientManager.postAsynJSONObj(BaseContents.cloudHost + "/api/app/0.1/brlt/up.Hrt.dat", new OkHttpClientManager.ResultCallback<String>() {
                    // The step, sleep, heart rate and blood pressure uploads all log errors under
                    // the BtulData tag with the same text, so the log alone does not show which
                    // upload failed.
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("BtulData", "onError : " + e.getMessage());
                    }

                    @Override
                    public void onResponse(String s) {
                        Log.e("BtulData", "onResponse : " + s);
                    }

                }, obj.toString());
            }

        }
    }

    //血压数据上传
    public static void UserDay_Bloodpress(JSONObject obj, Context context) {

        if (BTManager.getInstance().getBtState() == 1) {

            {
                OkHttpClientManager.postAsynJSONObj(BaseContents.cloudHost + "/api/app/0.1/brlt/up.BldPrs.dat", new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("BtulData", "onError : " + e.getMessage());
                    }

                    // The reply is logged and not parsed, so its content has no effect on the app.
                    @Override
                    public void onResponse(String s) {
                        Log.e("tag", "UserDay_Bloodpress : " + s);

                    }

                }, obj.toString());
            }


        }
    }

    //轨迹上传
    public static void UserDay_TrajectoryInfo( JSONObject obj) {

        // The trajectory upload calls use a different host from the step, sleep, heart rate and
        // blood pressure calls, and UserDownHttpGet_TrajectoryInfo uses a third one (each host is
        // a setting in BaseContents).
        if (BTManager.getInstance().getBtState() == 1) {

                    OkHttpClientManager.postAsynJSONObj(BaseContents.trackHost + "/api/app/0.1/brlt/up.trac.Inf", new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            Log.e("tag", "onError : " + e.getMessage());
                        }

                        @Override
                        public void onResponse(String s) {

                            // This only logs the reply and marks nothing as uploaded, so calling
                            // the method again posts the same data again.
                            Log.e("0929", "UserDay_TrajectoryInfo : " + s);


                        }

                    }, obj.toString());

            }
    }



    /**
     * This call and UserDay_TrajectoryInfo are independent asynchronous requests, so nothing here
     * makes the server receive them in a given order.
     */
    public static void  UserDay_TrajectoryInfoTime(JSONObject jsonObject) {

        if (BTManager.getInstance().getBtState() == 1) {
                OkHttpClientManager.postAsynJSONObj(BaseContents.trackHost + "/api/app/0.1/brlt/up.trac.hdat", new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("tag", "onError : " + e.getMessage());
                    }
                    @Override
                    public void onResponse(String s) {
                        Log.e("tag", "onResponse*******: " + s);
                    }

                }, jsonObject.toString());
            }
    }

    ///以下为服务器返回数据处理
    public static void UserDownHttpGet_StepDay(String td,String key, String devid) {

        // The values are concatenated into the query without URL encoding, so callers must pass
        // text that is already encoded; an & or a space would change the query.
        if (BTManager.getInstance().getBtState() == 1) {

            // With td = T1, key = K1 and devid = D1, the request goes to cloudHost plus
            // /api/app/0.1/brlt/dw.pedo.ddat?devid=D1&key=K1&td=T1. The query order is the reverse
            // of the parameter order.
            OkHttpClientManager.getAsyn(BaseContents.cloudHost + "/api/app/0.1/brlt/dw.pedo.ddat?devid="+devid+"&key="+key+"&td="+td, new OkHttpClientManager.ResultCallback<String>() {

                @Override
                public void onError(Request request, Exception e) {
                    Log.e("tag", "onError : " + e.getMessage());
                }

                @Override
                public void onResponse(String s) {
                    Log.e("BtulData", "UserDownHttpGet_StepDay OnResponse: " + s);

                }

            });

        }
    }

    /**
     * Same parameter order as UserDownHttpGet_StepDay.
     */
    public static void UserDownHttpGet_Sleep(String td,String key, String devid) {

        if (BTManager.getInstance().getBtState() == 1) {

            OkHttpClientManager.getAsyn(BaseContents.cloudHost + "/api/app/0.1/brlt/dw.Slp.ddat?devid="+devid+"&key="+key+"&td="+td, new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    Log.e("tag", "onError : " + e.getMessage());
                }

                @Override
                public void onResponse(String s) {

                    Log.e("BtulData", "UserDownHttpGet_Sleep On Response: " + s);

                }

            });
        }
    }


    public static void UserDownHttpGet_HearTrate(String td,String key, String devid) {

        if (BTManager.getInstance().getBtState() == 1) {

            // td is not checked or formatted here: the caller's string goes into the query as
            // given, and a null becomes the text null.
            OkHttpClientManager.getAsyn(BaseContents.cloudHost + "/api/app/0.1/brlt/dw.Hrt.dat?devid="+devid+"&key="+key+"&td="+td, new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    Log.e("tag", "onError : " + e.getMessage());
                }

                @Override
                public void onResponse(String s) {
                    Log.e("BtulData", "UserDownHttpGet_HearTrate OnResponse: " + s);
                }

            });
        }
    }

    public static void UserDownHttpGet_Bloodpress(String td, String key, String devid) {

        if (BTManager.getInstance().getBtState() == 1) {

            // onError logs only e.getMessage(), so an exception without a message is logged as
            // null.
            OkHttpClientManager.getAsyn(BaseContents.cloudHost + "/api/app/0.1/brlt/dw.BldPrs.dat?devid="+devid+"&key="+key+"&td="+td, new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    Log.e("tag", "onError : " + e.getMessage());
                }

                @Override
                public void onResponse(String s) {

                    Log.e("BtulData", "UserDownHttpGet_Bloodpress On Response: " + s);

                }

            });
        }
    }
    /**
     * Selects one track by trackid instead of a day, with the query built in the order devid, key,
     * trackid.
     */
    public static void UserDownHttpGet_TrajectoryInfo(String trackid,String key, String devid) {

        if (BTManager.getInstance().getBtState() == 1) {

            OkHttpClientManager.getAsyn(BaseContents.trackInfHost + "/api/app/0.1/brlt/dw.trac.Inf?devid="+devid+"&key="+key+"&trackid="+trackid, new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    Log.e("tag", "onError : " + e.getMessage());
                }

                @Override
                public void onResponse(String s) {

                    Log.e("BtulData", "UserDownHttpGet_Trajectory On Response: " + s);

                }

            });
        }
    }


    /**
     * Uses trackHost, the same host as both trajectory uploads, and differs from
     * UserDownHttpGet_TrajectoryInfo only in its host and path.
     */
    public static void UserDownHttpGet_TrajectoryInfoTime(String trackid,String key, String devid) {

        if (BTManager.getInstance().getBtState() == 1) {

            OkHttpClientManager.getAsyn(BaseContents.trackHost + "/api/app/0.1/brlt/dw.trac.hdat?devid="+devid+"&key="+key+"&trackid="+trackid, new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    Log.e("tag", "onError : " + e.getMessage());
                }

                @Override
                public void onResponse(String s) {
                    Log.e("BtulData", "UserDownHttpGet_TrajectoryTime OnResponse: " + s);

                }

            });
        }
    }

}
