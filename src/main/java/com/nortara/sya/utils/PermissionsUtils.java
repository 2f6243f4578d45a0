/*
 * The singleton holds at most one pending callback. chekPermissions answers at once when there is
 * nothing to ask. Otherwise it stores the callback and asks the system for the missing permissions
 * under its own request code. onRequestPermissionsResult takes that callback back out and calls
 * exactly one of its two methods.
 */
package com.nortara.sya.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请工具类（单例）
 * <p>
 * {@link #chekPermissions} asks only for the permissions that are not granted yet. The answer
 * arrives in the activity's onRequestPermissionsResult, which must forward it to
 * {@link #onRequestPermissionsResult}. Results for other request codes are ignored, so the
 * activity may also make its own requests.
 */
public class PermissionsUtils {

    /**
     * 权限请求码
     */
    private static final int PERMISSIONS_REQUEST_CODE = 1213;

    private static PermissionsUtils permissionsUtils;

    /**
     * The callback of the request in progress. It is dropped once the answer has been delivered,
     * so the singleton does not keep the activity alive.
     */
    private IPermissionsResult mPermissionsResult;

    private PermissionsUtils() {
    }

    public static synchronized PermissionsUtils getInstance() {
        if (permissionsUtils == null) {
            permissionsUtils = new PermissionsUtils();
        }
        return permissionsUtils;
    }

    /**
     * 检查并申请权限。全部已授权（或系统低于 6.0）时立即回调 passPermissons。
     */
    public void chekPermissions(Activity context, String[] permissions, @NonNull IPermissionsResult permissionsResult) {
        // Before Android 6.0 permissions are granted at install time, so there is nothing to ask;
        // a null or empty array also counts as all granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || permissions == null || permissions.length == 0) {
            permissionsResult.passPermissons();
            return;
        }
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            // Example: when camera and location are asked for and camera is already granted, only
            // location goes into the request.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            permissionsResult.passPermissons();
            return;
        }
        // The callback is stored only when a dialog will be shown; a second request before the
        // answer replaces it, and the first callback is never called.
        mPermissionsResult = permissionsResult;
        ActivityCompat.requestPermissions(context, missing.toArray(new String[missing.size()]), PERMISSIONS_REQUEST_CODE);
    }

    /**
     * 处理申请结果：全部授权回调 passPermissons，否则回调 forbitPermissons。
     * An empty result, which the system gives when the request was interrupted, counts as
     * refused.
     */
    public void onRequestPermissionsResult(Activity context, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != PERMISSIONS_REQUEST_CODE) {
            return;
        }
        IPermissionsResult result = mPermissionsResult;
        // Cleared before the callback runs, so a callback that starts a new request keeps its new
        // callback stored.
        mPermissionsResult = null;
        if (result == null) {
            // With no stored callback, for example when the same result is forwarded twice,
            // nothing is called.
            return;
        }
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            // grantResults covers only the permissions actually requested; [GRANTED, DENIED] ends
            // in forbitPermissons.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        if (granted) {
            result.passPermissons();
        } else {
            result.forbitPermissons();
        }
    }

    public interface IPermissionsResult {
        /**
         * 权限全部通过
         */
        void passPermissons();

        /**
         * 有权限被拒绝
         */
        void forbitPermissons();
    }
}
