/*
 * Runs a foreground service that downloads an APK. Each start intent carries DOWN_APK_URL_KEY and
 * DOWN_APK_NAME_KEY, which go to a new AppUpdataManger through downloadAPK. onCreate shows an
 * ongoing low-priority notification, creating its channel first on API 26 and later, and then sets
 * isStartDown.
 */
package com.nortara.sya.business.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.nortara.sya.R;
import com.nortara.sya.utils.AppUpdataManger;

@TargetApi(21)
public class UpDataAppService extends Service {
    private static final String TAG = "DeviceBraceletService";
    private static final String CHANNEL_ID = "up_data_app_service";

    private NotificationCompat.Builder builder;
    private NotificationManager nm;
    Notification notification;

    @Override
    public void onCreate() {
        super.onCreate();
        initNotification();
    }

    /**
     * @Title: initNotification
     * @Description: 初始化Notificaiton
     * @return: void
     */
    private void initNotification() {
        // The channel id is given to the builder on all versions, but the channel itself is
        // created only on API 26 and later, where a notification needs an existing channel.
        builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setPriority(NotificationCompat.PRIORITY_MIN);
        builder.setTicker(getString(R.string.app_name));
        builder.setContentTitle("温馨提示");
        builder.setContentText("正在启动下载服务");
        builder.setOngoing(true);
        notification = builder.build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
                    .createNotificationChannel(channel);
            // Uses the same foreground notification id, 456, as the bracelet service.
            startForeground(456, notification);
        }
        nm = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);

        // Posted again under id R.string.app_name on every version, including those below API 26
        // that skip startForeground.
        nm.notify(R.string.app_name, notification);
        isStartDown = true;
    }


    // 服务被开启后调用此方法。实现“重启服务”
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            String downUrl = intent.getStringExtra("DOWN_APK_URL_KEY");
            String apkName = intent.getStringExtra("DOWN_APK_NAME_KEY");
            // A new AppUpdataManger is created for every start command and replaces the one held
            // in the field.
            appUpdataManger =  new AppUpdataManger(this);
            appUpdataManger.downloadAPK(downUrl,apkName);
        } catch (Exception e) {
        }
        return START_STICKY;
    }

    AppUpdataManger appUpdataManger;
    boolean isStartDown = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
