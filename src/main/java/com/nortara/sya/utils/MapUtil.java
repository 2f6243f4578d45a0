/*
 * The is*Installed checks ask the package manager of the App instance whether a map package
 * exists. Each open* method builds that map app's own URI scheme for a driving route and
 * URL-encodes the place names and the caller's package name. Coordinates are written as plain
 * doubles. open() then sends the URI as an ACTION_VIEW intent restricted to that package.
 */
package com.nortara.sya.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.nortara.sya.App;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 第三方地图导航工具类（百度、高德、腾讯）。
 * All coordinates are GCJ-02 (the system the app's location client reports), and every route is
 * a driving route from the start point to the destination.
 */
public class MapUtil {

    public static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";
    public static final String PN_GAODE_MAP = "com.autonavi.minimap";
    public static final String PN_TENCENT_MAP = "com.tencent.map";

    private MapUtil() {
    }

    public static boolean isBaiduMapInstalled() {
        return isInstalled(PN_BAIDU_MAP);
    }

    public static boolean isGdMapInstalled() {
        return isInstalled(PN_GAODE_MAP);
    }

    public static boolean isTencentMapInstalled() {
        return isInstalled(PN_TENCENT_MAP);
    }

    /**
     * 打开百度地图导航
     */
    public static void openBaiDuNavi(Context context, double slat, double slon, String sname,
                                     double dlat, double dlon, String dname) {
        // Coordinates are joined through double-to-string concatenation, so 39.9 and 116.4 appear
        // as "39.9,116.4"; only the names pass through encode.
        String uri = "baidumap://map/direction?origin=name:" + encode(sname) + "|latlng:" + slat + "," + slon
                + "&destination=name:" + encode(dname) + "|latlng:" + dlat + "," + dlon
                + "&coord_type=gcj02&mode=driving&src=andr." + context.getPackageName();
        open(context, uri, PN_BAIDU_MAP);
    }

    /**
     * 打开高德地图导航
     */
    public static void openGaoDeNavi(Context context, double slat, double slon, String sname,
                                     double dlat, double dlon, String dname) {
        String uri = "amapuri://route/plan/?sourceApplication=" + encode(context.getPackageName())
                + "&slat=" + slat + "&slon=" + slon + "&sname=" + encode(sname)
                + "&dlat=" + dlat + "&dlon=" + dlon + "&dname=" + encode(dname)
                + "&dev=0&t=0";
        open(context, uri, PN_GAODE_MAP);
    }

    /**
     * 打开腾讯地图导航
     */
    public static void openTencentMap(Context context, double slat, double slon, String sname,
                                      double dlat, double dlon, String dname) {
        String uri = "qqmap://map/routeplan?type=drive&from=" + encode(sname) + "&fromcoord=" + slat + "," + slon
                + "&to=" + encode(dname) + "&tocoord=" + dlat + "," + dlon
                + "&referer=" + encode(context.getPackageName());
        open(context, uri, PN_TENCENT_MAP);
    }

    private static boolean isInstalled(String packageName) {
        App app = App.getInstance();
        // With no App instance the check returns false instead of throwing.
        if (app == null) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, and that is the
            // only way this check returns false once App is available.
            app.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void open(Context context, String uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Because the intent is restricted to one package, no other app or chooser can take the
        // URI; if that package is absent, startActivity throws ActivityNotFoundException, which is
        // handled below.
        intent.setPackage(packageName);
        if (!(context instanceof android.app.Activity)) {
            // Starting an activity from a non-Activity context, such as the application, needs a
            // new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "未安装该地图应用", Toast.LENGTH_SHORT).show();
        }
    }

    private static String encode(String text) {
        // A null name becomes an empty parameter value instead of the text "null".
        if (text == null) {
            return "";
        }
        try {
            // Example: "A B&C" becomes "A+B%26C", so spaces and ampersands cannot break the query
            // string.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not reached in practice.
            return text;
        }
    }
}
