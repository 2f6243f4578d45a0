/*
 * Builds the Intent for the bracelet device service, choosing the service class by API level, and
 * starts it. From API 26 on it is started as a foreground service.
 */
package com.nortara.sya.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.nortara.sya.business.service.DeviceBraceletService;
import com.nortara.sya.business.service.DeviceBraceletService4;

public class StartDeviceServiceAPIUtil {
    // 初始化启动服务代码方法
    public static Intent initStartServiceObj(Context context) {
        Intent intent;
        // API 20 and above get DeviceBraceletService in both branches. API 19 and below get
        // DeviceBraceletService4.
        if (Build.VERSION.SDK_INT >= 21) {
            intent =  new Intent(context, DeviceBraceletService.class); //>=android5.0
        }else if(Build.VERSION.SDK_INT > 19){
            intent =  new Intent(context, DeviceBraceletService.class);//>android4.4
        }else{
            intent = new Intent(context, DeviceBraceletService4.class);
        }
        return intent;
    }

    public static void startServiceToO(Context context,Intent intent){
        // On API 26 and above, a service started with startForegroundService must call
        // startForeground soon after, or the platform stops it.
        if (Build.VERSION.SDK_INT>=26){
            context.startForegroundService(intent);
        }else{
            context.startService(intent);
        }
    }
}
