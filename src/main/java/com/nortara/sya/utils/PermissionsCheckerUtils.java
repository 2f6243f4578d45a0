/*
 * Holds one shared permission checker bound to the application context. Callers get it through
 * getInstance and then call lacksPermissions with any number of permissions. The check stops at
 * the first permission that counts as missing, and WRITE_SETTINGS gets its own test on newer API
 * levels.
 */
package com.nortara.sya.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

public class PermissionsCheckerUtils {
    /**
     * Created on the first getInstance call. Every later call returns this same object and ignores
     * the context it is given.
     */
    private static PermissionsCheckerUtils mInstance;
    private final Context mContext;

    public static synchronized PermissionsCheckerUtils getInstance(Context context){
        if (mInstance==null){
            mInstance  =new PermissionsCheckerUtils(context);
        }
        return mInstance;
    }

    public PermissionsCheckerUtils(Context context) {
        // Keeping the application context means the cached singleton holds no reference to a
        // short-lived Activity context.
        mContext = context.getApplicationContext();
    }

    // 判断权限集合
    public  boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                // From API 23 on, WRITE_SETTINGS is checked again through
                // Settings.System.canWrite. It counts as missing only if that also returns false.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permission.equals(Manifest.permission.WRITE_SETTINGS) ){
                    if (!Settings.System.canWrite(mContext)){
                        return true;
                    }
                }else {
                    return true;
                }
            }
        }
        // Reached only when no permission counts as missing, which includes an empty argument
        // list.
        return false;
    }

    // 判断是否缺少权限
    private boolean lacksPermission(String permission) {
        // checkSelfPermission returns either PERMISSION_GRANTED or PERMISSION_DENIED, so this is
        // true only for a denied permission.
        return ContextCompat.checkSelfPermission(mContext, permission) ==
                PackageManager.PERMISSION_DENIED;
    }
}
