// Stand-in for the app-cloning (virtual app) check library (not served by any registry). Every
// check reports nothing found: none calls the callback, and each returns false.
package com.qubu.checkappmoreopen;

import android.content.Context;

public class VirtualApkCheckUtil {
    private static final VirtualApkCheckUtil INSTANCE = new VirtualApkCheckUtil();

    private VirtualApkCheckUtil() {
    }

    public static VirtualApkCheckUtil getSingleInstance() {
        return INSTANCE;
    }

    public boolean checkByPrivateFilePath(Context context, VirtualCheckCallback callback) {
        return false;
    }

    public boolean checkByOriginApkPackageName(Context context, VirtualCheckCallback callback) {
        return false;
    }

    public boolean checkByMultiApkPackageName(VirtualCheckCallback callback) {
        return false;
    }

    public boolean checkByHasSameUid(VirtualCheckCallback callback) {
        return false;
    }

    public boolean checkByApkPackageName(String processName, VirtualCheckCallback callback) {
        return false;
    }

    public boolean checkByPortListening(String processName, VirtualCheckCallback callback) {
        return false;
    }

    public boolean checkByCreateLocalServerSocket(String processName, VirtualCheckCallback callback) {
        return false;
    }
}
