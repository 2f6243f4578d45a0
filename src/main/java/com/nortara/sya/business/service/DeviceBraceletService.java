/*
 * Runs as a foreground service that scans for bracelet devices, connects to a chosen one and
 * reports progress by broadcast. Callers start it with DEVICE_FUNCTION_KEY in the intent: 0 starts
 * a scan, 1 stops it and 2 connects. Scan callbacks arrive on mLeBTModScanCB, are posted to
 * InnerHandler and become BRACELET_RECEIVER broadcasts. Their status is 1 when a scan starts, 2
 * when it ends or fails, 3 when a device is found and 4 for OnNewDev after a connect. Bluetooth
 * state changes are watched from onCreate until onDestroy and rebroadcast as BLUETOOT_RECEIVER.
 */
package com.nortara.sya.business.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import com.melroRen.tjdmain.Dev;
import com.today.step.lib.NotificationUtils;
import com.nortara.sya.utils.StringTools;

import java.lang.ref.WeakReference;

/**
 * 描述：该服务主要用于搜索、连接手环设备
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class DeviceBraceletService extends JobService {
    private static final String TAG = "DeviceBraceletService";
    private static final int search_data = 1;
    private static final int get_data = 2;
    private static final int search_start = 3;
    private static final int search_end = 4;
    private static final int search_error = 5;
    /** 搜索到设备的次数，达到20次后停止扫描 */
    static int deviceConnect = 0;
    /**
     * Created during field initialisation, so the handler binds to the looper of the thread that
     * builds the service, which is the main thread. That lets handleMessage show Toasts.
     */
    private final InnerHandler myHandler = new InnerHandler(this);
    /**
     * Static, and holding the service only through a WeakReference, so queued messages do not keep
     * a destroyed service reachable. Messages that arrive after the service has been collected are
     * dropped.
     */
    private static class InnerHandler extends Handler {
        private final WeakReference<DeviceBraceletService> deviceBraceletService;
        public InnerHandler(DeviceBraceletService activity) {
            deviceBraceletService = new WeakReference<DeviceBraceletService>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Context context = deviceBraceletService.get();
            if (context != null) {
                /** 搜索到设备且过滤 */
                if (msg.what == search_data){
                    Bundle bundle = msg.getData();
                    BluetoothDevice device = bundle.getParcelable("device");
                    String devStr = bundle.getString("DevStr");
                    String mac = bundle.getString("mac");
                    String name = bundle.getString("name");
                    // deviceConnect is static, so one count is shared by every instance in the
                    // process. Results 1 to 19 are broadcast with status 3; the 20th stops the
                    // scan, resets the count to 0 and is not broadcast itself.
                    deviceConnect++;
                    if(deviceConnect >= 20){
                        Dev.StopScan();
                        deviceConnect = 0;
                    }else{
                        sendDeviceList(context, device, devStr, mac, name, 3);
                    }
                }else if(msg.what == search_start){//搜索开始
                    Log.e(TAG, "开始所搜 ===============================================");
                    Toast.makeText(context, "开始搜索", Toast.LENGTH_SHORT).show();
                    // Start, end and error broadcasts carry no device and empty strings. The error
                    // case reuses status 2, so receivers cannot tell it apart from a normal end.
                    sendDeviceList(context, null, "", "", "", 1);
                }else if(msg.what == search_end){//搜索结束
                    Log.e(TAG, "搜索结束 ===============================================");
                    Toast.makeText(context, "搜索结束", Toast.LENGTH_SHORT).show();
                    sendDeviceList(context, null, "", "", "", 2);
                }else if(msg.what == search_error){//搜索错误
                    Log.e(TAG, "搜索错误 ===============================================");
                    Toast.makeText(context, "搜索错误", Toast.LENGTH_SHORT).show();
                    sendDeviceList(context, null, "", "", "", 2);
                }
            }
        }
    }
    private NotificationUtils notificationUtils;
    @Override
    public void onCreate() {
        super.onCreate();
        if(notificationUtils == null){
            notificationUtils = new NotificationUtils(this);
        }
        // The value 456 serves as the notification id, the foreground id and the job id.
        // Notification ids and job ids are separate namespaces, so they do not clash.
        Notification notification = notificationUtils.sendNotification("温馨提示","正在启用搜索手环服务",456);
        //SDK大于等于19时，以前台服务运行
        if (Build.VERSION.SDK_INT >= 19) {
            // Below SDK 19 the notification is still posted, but the service does not enter the
            // foreground.
            startForeground(456, notification);
        }

        // Schedules this same class as a job; JobScheduler needs the LOLLIPOP level that this
        // check repeats.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            initJobScheduler(456);
        }
        //初始化蓝牙状态监听
        initBluetoothOpenReceiver();
    }
    /** 根据DEVICE_FUNCTION_KEY开始搜索、停止搜索或连接设备 */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try{
            // A missing extra reads as 0, so an intent without DEVICE_FUNCTION_KEY starts a scan.
            // A null intent, which a START_STICKY restart can deliver, throws inside the try and
            // is swallowed, so that restart does nothing.
            int deviceFunction = intent.getIntExtra("DEVICE_FUNCTION_KEY",0);
            if(deviceFunction == 0){//开始搜索手环
                initBindData();
            }else if(deviceFunction == 1){//搜索暂停
                initStopBindData();
            }else if(deviceFunction == 2){//连接设备
                Parcelable mdev = intent.getParcelableExtra("DEVICE_ENTITY_KEY");
                String braceletid = intent.getStringExtra("BRACELETID_KEY");
                String mac = intent.getStringExtra("MAC_KEY");
                // Connecting needs both a non-empty MAC and the device parcelable. braceletid may
                // be missing; it is only echoed back in the status 4 broadcast.
                if(StringTools.isEmpty(mac) || mdev == null){
                    Toast.makeText(this, "连接服务缺少参数", Toast.LENGTH_SHORT).show();
                }else{
                    initDeviceConnet((BluetoothDevice) mdev, braceletid,mac);
                }
            }
        }catch (Exception e){

        }
        // START_STICKY asks the system to recreate the service if its process is killed.
        return START_STICKY;
    }

    /** 通过JobScheduler安排该服务的定时任务 */
    private void initJobScheduler(int jobid){
        Log.e(TAG, "DeviceBraceletService");
        JobScheduler tm = (JobScheduler) getSystemService("jobscheduler");
        // The job targets this same service class, so when it runs the system calls this class's
        // onStartJob.
        ComponentName tmc = new ComponentName(this.getPackageName(), DeviceBraceletService.class.getName());

        //设置轮询的相关参数
        JobInfo.Builder tmb = new JobInfo.Builder(jobid, tmc)//指定哪个JobService执行操作
                .setMinimumLatency(60 * 1000)//任务延时
                .setOverrideDeadline(60 * 1000)//执行的最长延时，即是最晚被执行时间
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED)//网络条件
                .setRequiresCharging(true)//是否充电
                .setRequiresDeviceIdle(false)//设备是否空闲
                .setPersisted(true)//设备重启之后是否继续执行
                .setBackoffCriteria(3000, JobInfo.BACKOFF_POLICY_LINEAR);//设置一个退回的时间

        // Minimum latency and override deadline are both 60 000 ms, so the job becomes due after
        // one minute, and the deadline forces it to run then even if the charging and
        // unmetered-network conditions are unmet. schedule returns 0 on failure and 1 on success,
        // which the log reports.
        int tmid = tm.schedule(tmb.build());
        if (tmid == 0) {
            Log.e(TAG, "DeviceBraceletService" + " 失败" + tmid);
        } else {
            Log.e(TAG, "DeviceBraceletService" + " 成功" + tmid);
        }
    }

    /**
     * 任务开始执行时调用，这个方法执行在主线程。
     * 返回true表示任务仍在进行。
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        Log.i("do service", "do job service");
        return true;
    }
    /** 搜索手环广播 */
    private void initBindData(){
        scanLeDevice(true);
    }
    /** 结束搜索手环广播 */
    private void initStopBindData(){
        scanLeDevice(false);
    }

    /**
     * 搜索设备
     */
    void scanLeDevice(boolean turnON) {
        if (turnON) {
            // The filters are set on Dev before StartScan, so each new scan starts with them in
            // place; results come back through mLeBTModScanCB.
            Dev.SetScanFilterLi(0, new String[] { "BY1s", });
            Dev.SetScanFilter(2, "YW");// 搜索名称
            Dev.StartScan(this, mLeBTModScanCB, 30*1000);
            Log.i(TAG, "Bt_scanLeDevice On ");
        } else {
            Dev.StopScan();
            Log.i(TAG, "Bt_scanLeDevice off ");
        }
    }
    /**
     * 搜索设备数据
     */
    Dev.BTScanCB mLeBTModScanCB = new Dev.BTScanCB()
    {
        /** 搜索到设备  */
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord, String devStr) {
            Log.e(TAG, "搜索到设备了 ===============================================");
            // getName can return null, so the name extra may be null. devStr, by contrast, is
            // normalised below so that receivers always get a non-null DevStr.
            String mac = device.getAddress();
            String name = device.getName();
            Message msg = Message.obtain();
            msg.what = search_data;
            Bundle bundle = new Bundle();
            bundle.putParcelable("device", device);
            if(!StringTools.isEmpty(devStr)){
                bundle.putString("DevStr",devStr);
            }else{
                bundle.putString("DevStr","");
            }
            bundle.putString("mac", mac);
            bundle.putString("name", name);
            msg.setData(bundle);
            // Posting to myHandler moves the Toast and broadcast work onto the handler's looper,
            // whatever thread Dev uses to call back.
            myHandler.sendMessage(msg);
        }

        @Override
        public void onStoppedScan() {
            Message msg = Message.obtain();
            msg.what = search_end;
            myHandler.sendMessage(msg);
        }

        @Override
        public void onStartedScan() {
            Message msg = Message.obtain();
            msg.what = search_start;
            myHandler.sendMessage(msg);
        }

        @Override
        public void onScanErr(int errCode) {
            // errCode is not forwarded, so receivers see only the generic error status.
            Message msg = Message.obtain();
            msg.what = search_error;
            myHandler.sendMessage(msg);
        }
    };

    /** 搜索到了手环设备 */
    private static void sendDeviceList(Context context, BluetoothDevice device, String devStr, String mac,  String name, int status){
        Intent intent = new Intent();
        intent.setAction("BRACELET_RECEIVER");
        intent.putExtra("device",device);
        intent.putExtra("DevStr",devStr);
        intent.putExtra("mac",mac);
        intent.putExtra("name",name);
        intent.putExtra("status", status);
        context.sendBroadcast(intent);
    }
    /**
     * Carries the status 4 report from OnNewDev, without the device object or name that scan
     * broadcasts include.
     */
    private void sendDeviceContent(String mac, int status, String braceletid){
        Intent intent = new Intent();
        intent.setAction("BRACELET_RECEIVER");
        intent.putExtra("mac",mac);
        intent.putExtra("status", status);
        intent.putExtra("braceletid", braceletid);
        sendBroadcast(intent);
    }
    private void sendTodayStepPageData(String mac, int status, String braceletid){
        Intent intent = new Intent();
        intent.setAction("BRACELET_RECEIVER");
        intent.putExtra("mac",mac);
        intent.putExtra("status", status);
        intent.putExtra("braceletid", braceletid);
        sendBroadcast(intent);
    }
    /** 连接设备 */
    private void initDeviceConnet(final BluetoothDevice device, final String braceletid, final String mac){
        Dev.Try_Connect(device,mac,new Dev.ConnectReslutCB() {
            @Override
            public void OnConnectReslut(boolean b, BluetoothDevice bluetoothDevice) {
                // The scan is stopped on every connect result, success or failure. On success,
                // Dev.RemoteDev_CloseManual runs before Dev.Cache_Connect is called with the
                // connected device and the caller's mac.
                scanLeDevice(false);
                if (b) {
                    scanLeDevice(false);
                    Dev.RemoteDev_CloseManual();
                    Dev.Cache_Connect(bluetoothDevice, mac);// 记录通过 Cache_Connect()连接
                }
            }
            @Override
            public void OnNewDev(String s, String s1) {
                // s1 is sent as the mac extra with status 4, together with the braceletid passed
                // to initDeviceConnet.
                sendDeviceContent(s1, 4, braceletid);
            }
        });
    }
    private BroadcastReceiver mStatusReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing EXTRA_STATE reads as 0, which matches no case, so nothing is broadcast.
            int extra = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            switch (extra) {
                case BluetoothAdapter.STATE_OFF:// 10: 蓝牙已关闭;
                    Log.e(TAG, "关闭 ===============================================");
                    // Each state is rebroadcast unchanged, so BLUETOOT_RECEIVER listeners get the
                    // raw BluetoothAdapter constant.
                    sendBluetoothStatusData(BluetoothAdapter.STATE_OFF);
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:// 11: 蓝牙正在开启过程中;
                    Log.e(TAG, "开启中 ===============================================");
                    sendBluetoothStatusData(BluetoothAdapter.STATE_TURNING_ON);
                    break;
                case BluetoothAdapter.STATE_ON:// 12: 蓝牙已开启完成, 可以使用了;
                    Log.e(TAG, "开启 ===============================================");
                    sendBluetoothStatusData(BluetoothAdapter.STATE_ON);
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:// 13: 蓝牙正在关闭过程中;
                    Log.e(TAG, "关闭中 ===============================================");
                    sendBluetoothStatusData(BluetoothAdapter.STATE_TURNING_OFF);
                    break;
            }
        }
    };

    /**
     * 任务被停止时调用。
     * return false来放弃这个任务，true来根据其BackoffCriteria来重新安排
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        Log.i("stop service", "stop job service");
        // Returning false means a stopped job is not rescheduled under the backoff criteria set in
        // initJobScheduler.
        return false;
    }

    /** 服务销毁时停止扫描并注销蓝牙状态监听 */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Dev.StopScan();//关闭扫描
        stopForeground(true);
        // onCreate always registers this receiver through initBluetoothOpenReceiver, so it is
        // registered by the time this call removes it.
        unregisterReceiver(mStatusReceive);
    }
    /** 监听蓝牙状态变化 */
    private void initBluetoothOpenReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered from onCreate and removed in onDestroy, so Bluetooth state changes are
        // reported for the whole life of the service.
        registerReceiver(mStatusReceive, intentFilter);
    }
    private void sendBluetoothStatusData(int status){
        Intent intent = new Intent();
        intent.setAction("BLUETOOT_RECEIVER");
        intent.putExtra("status", status);
        sendBroadcast(intent);
    }
}
