/*
 * Static helpers that read the app's version and process name, check location, AppOps and
 * notification permissions, and send the user to the matching system settings page. The check
 * methods only read state. Each show method builds a settings Intent and passes it to
 * showSettingsDialog, which offers a cancel button and a button that opens that page, falling back
 * to the main settings screen when the page does not exist. diallPhone chooses between calling and
 * dialing based on the CALL_PHONE grant.
 */
package com.nortara.sya.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 应用信息与系统设置相关的工具类。
 * The dialogs need an Activity; called with any other context (for example a Service) they show
 * their message as a toast instead.
 */
public class AppUtil {

    private AppUtil() {
    }

    /**
     * 当前应用的版本名，获取失败时返回空字符串
     */
    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // A null versionName is also turned into the empty string.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 当前应用的版本号，获取失败时返回 0
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 当前进程的进程名；查不到时返回包名
     */
    public static String getAppProcessName(Context context) {
        // Matches this process's pid against the running processes, so a secondary process reports
        // its own name instead of the package name.
        int pid = Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.pid == pid) {
                        return process.processName;
                    }
                }
            }
        }
        // Reached when the service, the list or a matching pid is missing. The main process is
        // named after the package by default, so for it this is the usual answer anyway.
        return context.getPackageName();
    }

    /**
     * 检查某项 AppOps 权限的状态。
     *
     * @param op       操作码，如 1（精确定位）、2（GPS）
     * @param opString 操作名，如 "android:fine_location"；隐藏接口不可用时按它检查
     * @param service  AppOps 系统服务名，即 "appops"
     * @return AppOpsManager 的模式：0 允许，1 忽略（被拒绝），2 错误，3 默认；无法检查时返回 -1
     */
    public static int checkOp(Context context, int op, String opString, String service) {
        // AppOpsManager was added in API 19 (KITKAT), so older systems always get -1.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return -1;
        }
        // An empty service name falls back to the standard app-ops service.
        Object object = context.getSystemService(TextUtils.isEmpty(service) ? Context.APP_OPS_SERVICE : service);
        if (!(object instanceof AppOpsManager)) {
            return -1;
        }
        AppOpsManager appOpsManager = (AppOpsManager) object;
        int uid = Process.myUid();
        String packageName = context.getPackageName();
        try {
            // Reflection reaches the overload that takes an int op code, this app's uid and the
            // package name. invoke boxes its int result, hence the Integer cast.
            Method method = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
            return (Integer) method.invoke(appOpsManager, op, uid, packageName);
        } catch (Exception e) {
            // The int-based method is hidden and may be blocked; the public name-based one is
            // used instead.
        }
        // With neither way available the state is unknown, and -1 reports it like the other
        // failure cases.
        if (TextUtils.isEmpty(opString)) {
            return -1;
        }
        try {
            // checkOpNoThrow returns a mode instead of throwing a SecurityException when the op is
            // denied.
            return appOpsManager.checkOpNoThrow(opString, uid, packageName);
        } catch (Exception e) {
            LogUtil.e("AppUtil", "checkOp: " + e.getMessage());
            return -1;
        }
    }

    /**
     * 手机是否开启了定位服务（GPS 或网络定位任一开启即可）
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        // Either provider is enough; a device with only network location switched on counts as
        // enabled.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * 提示开启定位服务，确定后打开系统定位设置
     */
    public static void showLocServiceDialog(final Context context) {
        showSettingsDialog(context, "定位服务未开启", "请在系统设置中开启定位服务，以便获取您的位置",
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * 提示定位权限被禁止，确定后打开本应用的详情设置页
     */
    public static void showLocIgnoredDialog(final Context context) {
        showSettingsDialog(context, "定位权限被禁止", "请在应用权限设置中允许定位权限",
                appDetailsIntent(context));
    }

    /**
     * 通知权限是否开启
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 提示开启通知权限（计步服务需要常驻通知），确定后打开本应用的通知设置
     */
    public static void initSetTodayStepDialog(final Context context) {
        Intent intent;
        // The per-app notification settings screen exists from Android 8.0 (O); earlier versions
        // get the app details page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = appDetailsIntent(context);
        }
        showSettingsDialog(context, "通知权限未开启", "计步服务需要在通知栏显示今日步数，请开启通知权限", intent);
    }

    /**
     * 拨打电话：已授予 CALL_PHONE 权限时直接拨出，否则打开拨号界面并填好号码
     */
    public static void diallPhone(Context context, String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            Toast.makeText(context, "电话号码为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // With the grant, ACTION_CALL places the call at once. Without it, ACTION_DIAL only opens
        // the dialer with the number filled in, which needs no permission.
        boolean canCall = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED;
        Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        // Starting an activity from a non-Activity context, such as a Service or the application
        // context, requires NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            LogUtil.e("AppUtil", "diallPhone: " + e.getMessage());
        }
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags of 0 ask for the basic package info, which already includes versionName and
            // versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static Intent appDetailsIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme with the package name selects this app's details page.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return intent;
    }

    private static void showSettingsDialog(final Context context, String title, String message, final Intent settings) {
        // A finishing Activity cannot host a new dialog, so it also gets the toast.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            context.startActivity(settings);
                        } catch (ActivityNotFoundException e) {
                            // Some devices lack the specific settings page, so the general
                            // settings screen is opened instead.
                            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
                        }
                    }
                })
                .show();
    }
}
