/*
 * Asks an OTA server whether newer bracelet firmware exists and records the answer for the rest of
 * the app. GetInfomation sends the device type, vendor, hardware and software codes in an async
 * GET. The callback sorts the reply into JSONAnalysisFail or JSONAnalysisSucc. The success path
 * notifies the registered VersionOta and then calls conserve. conserve persists the fields with
 * FileReadWrite, reads them back into the shared static T* fields and publishes them to
 * ICC_APPData. It also publishes local download paths built by getTupPath. All work is static; the
 * singleton instance holds no state.
 */
package com.melroRen.tjdmain.contr;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.squareup.okhttp.Request;
import com.tjd.tjdmain.devices.DeviceUtils;
import com.tjd.tjdmain.icentre.ICC_APPData;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.BaseContents;
import com.melroRen.tjdmain.utils.FileReadWrite;
import com.utils.okhttp.OkHttpClientManager;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class OTAUpgrade {

    public static final int TYPE_OTA = 1;
    /**
     * These static fields are written only by conserve, from what FileReadWrite reads back, and
     * hold the last server answer.
     */
    static String TdevType = null;
    static String TmiD = null;
    static String ThVer = null;
    static String TsVer = null;
    static String TbuildTime = null;
    static String TupPath = null;
    static String TdiscrPath = null;
    static String TfileSize = null;
    static String buildTimePath = null;
    static String SverPath = null;

    /**
     * Receives the server's software version from JSONAnalysisSucc; it is null until setVersionOta
     * is called.
     */
    public static VersionOta mVersionOta;
    private static final String TAG = "OTAUpgrade";

    private static OTAUpgrade intance = new OTAUpgrade();

    private OTAUpgrade() {

    }

    public static OTAUpgrade getIntance() {
        return intance;
    }

    public static void setVersionOta(VersionOta versionOta) {
        mVersionOta = versionOta;
    }

    public static void GetInfomation(final Context context) {
        String devtype = Dev.get_TypeCode();
        String mid = Dev.get_VendorCode();
        String hver = Dev.get_HWVerCode();
        String sver = Dev.get_SWVerCode();
        OkHttpClientManager.getAsyn(BaseContents.otaHost + "/api/ota/0.1/brlt/inf.new?devtype=" + devtype + "&hver=" + hver + "&sver=" + sver + "&mid=" + mid, new OkHttpClientManager.ResultCallback<String>() {

            public void onError(Request request, Exception e) {
                Log.e(TAG, "所有信息获取失败----->:" + request);
            }

            @Override
            public void onResponse(String response) {
                Log.i(TAG, "所有信息----->:" + response);
                // A body that is exactly "Null" is ignored.
                if (!response.equals("Null")) {

                    // A reply containing all four keys st, inf, NotifyType and Content is treated
                    // as a failure notice; anything else is parsed as version data.
                    if (response.contains("st") && response.contains("inf") && response.contains("NotifyType") && response.contains("Content")) {
                        JSONAnalysisFail(response);
                    } else {
                        JSONAnalysisSucc(response, context);
                    }
                }
            }
        });
    }

    /**
     * 解析服务器返回数据---失败
     */
    static void JSONAnalysisFail(String response) {
        JSONObject object;
        String st = null;
        String inf = null;
        String NotifyType = null;
        String Content = null;
        try {
            // optString returns "" for keys that are absent, so each local is either "" or null if
            // parsing threw.
            object = new JSONObject(response);
            st = object.optString("st");
            inf = object.optString("inf");
            NotifyType = object.optString("NotifyType");
            Content = object.optString("Content");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if ("1000".equals(NotifyType)) {
        }
    }

    /**
     * 解析服务器返回数据--成功
     */
    static void JSONAnalysisSucc(String response, Context context) {
        JSONObject object;
        String devType = null;
        String miD = null;
        String hVer = null;
        String sVer = null;
        String buildTime = null;
        String discrPath = null;
        String upPath = null;
        String fileSize = null;
        try {
            object = new JSONObject(response);
            devType = object.optString("DevType");
            miD = object.optString("MID");
            hVer = object.optString("HVer");
            sVer = object.optString("SVer");
            buildTime = object.optString("BuildTime");
            discrPath = object.optString("DiscrPath");
            upPath = object.optString("UpPath");
            fileSize = object.optString("fileSize");
            if (mVersionOta != null) {
                // The listener is told the version before the data is saved, so code it triggers
                // cannot rely on the ICC_APPData values yet.
                mVersionOta.Sver(sVer);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Returning here means a response that is not valid JSON leaves the stored paths
            // unchanged.
            return;
        }
        //保存数据
        conserve(context, devType, miD, hVer, sVer, buildTime, discrPath, upPath, fileSize);
    }

    /**
     * 保存数据
     */
    static void conserve(Context context, String devType, String miD, String hVer, String sVer, String buildTime, String discrPath, String upPath, String fileSize) {
        // Saves and reads are wrapped in separate try blocks. A failed save still lets the read
        // block run, which then loads whatever values were stored earlier.
        FileReadWrite frw = new FileReadWrite(context);
        try {
            frw.save("devType", devType);
            frw.save("miD", miD);
            frw.save("hVer", hVer);
            frw.save("sVer", sVer);
            frw.save("buildTime", buildTime);
            frw.save("discrPath", discrPath);
            frw.save("upPath", upPath);
            frw.save("fileSize", fileSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            TdevType = frw.read("devType");
            TmiD = frw.read("miD");
            ThVer = frw.read("hVer");
            TsVer = frw.read("sVer");
            TbuildTime = frw.read("buildTime");
            TdiscrPath = frw.read("discrPath");
            TupPath = frw.read("upPath");
            TfileSize = frw.read("fileSize");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String equType = DeviceUtils.getEquType();
        ICC_APPData.GetInstance().setStringData("SVer", TsVer);
        ICC_APPData.GetInstance().setStringData("DiscrPath", TdiscrPath);
        ICC_APPData.GetInstance().setStringData("UpPath", TupPath);
        ICC_APPData.GetInstance().setStringData("TbuildTime", TbuildTime);

        String local_DiscrPath_t = TdiscrPath;
        // lastIndexOf plus 1 keeps only the file name after the last slash, and a path with no
        // slash is kept whole because -1 + 1 is 0.
        String local_DiscrPath = local_DiscrPath_t.substring(local_DiscrPath_t.lastIndexOf("/") + 1);
        String local_UpPath_t = TupPath;
        String local_UpPath = local_UpPath_t.substring(local_UpPath_t.lastIndexOf("/") + 1);
        // The folder name joins the version and build time. With sVer "1.2.3", equType "X" and
        // build time "1-2 3:4", SverPath is "V1_2_3-X", buildTimePath is "1234" and preFilePath is
        // "V1_2_3-X1234".
        SverPath = "V" + TsVer.replace(".", "_") + "-" + equType;
        buildTimePath = TbuildTime.replace("-", "").replace(" ", "").replace(":", "");
        String preFilePath = SverPath + buildTimePath;

        // Both files land in the same version folder under the external storage ota directory,
        // e.g. .../smartwh/ota/V1_2_3-X1234/name.
        ICC_APPData.GetInstance().setStringData("local_DiscrPath", getTupPath(preFilePath + "/" + local_DiscrPath));
        ICC_APPData.GetInstance().setStringData("local_UpPath", getTupPath(preFilePath + "/" + local_UpPath));
        ICC_APPData.GetInstance().setStringData("preFilePath", getTupPath(preFilePath));
        ICC_APPData.GetInstance().setStringData("EquType", equType);

    }

    //升级文件路径
    public static String getTupPath(String name) {
        // Always passes TYPE_OTA, so the name is appended under the ota subfolder.
        return getOTAPath(TYPE_OTA, name);
    }

    /**
     * Get the path of the specified file in the specified folder.
     *
     * @param type
     *            the specified folder; for 'TYPE_OTA' the file is placed in
     *            the 'ota' folder, otherwise only the base folder is returned.
     * @param name
     *            the specified file of specified folder
     * @return the path of specified file
     */
    public static String getOTAPath(int type, String name) {
        StringBuilder pathBuilder = new StringBuilder();
        pathBuilder.append(Environment.getExternalStorageDirectory() + "/smartwh");
        pathBuilder.append(File.separator);
        if (type == TYPE_OTA) {
            pathBuilder.append("ota/" + name);
        }
        return pathBuilder.toString();
    }

    /**
     * Callback that JSONAnalysisSucc uses to report the server's software version string.
     */
    public interface VersionOta {
        public void Sver(String Sver);
    }
}
