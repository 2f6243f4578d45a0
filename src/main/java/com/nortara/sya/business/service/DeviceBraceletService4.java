/*
 * Runs a Bluetooth bracelet service that acts on the integer DEVICE_FUNCTION_KEY in each start
 * intent: it starts or stops a Dev scan, or tries to connect to one device. It reports each step
 * to the rest of the app as BRACELET_RECEIVER broadcasts whose status extra says what happened.
 * Scan callbacks arrive through mLeBTModScanCB, which only packs their data into Messages, and
 * InnerHandler unpacks them, shows toasts and sends the broadcasts. A static counter limits how
 * many found devices are reported before the scan is stopped. onCreate posts an ongoing
 * notification and registers a receiver that turns Bluetooth adapter state changes into
 * BLUETOOT_RECEIVER broadcasts.
 */
package com.nortara.sya.business.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.melroRen.tjdmain.Dev;
import com.nortara.sya.R;
import com.nortara.sya.utils.StringTools;

import java.lang.ref.WeakReference;

@TargetApi(21)
public class DeviceBraceletService4 extends Service {
    private static final String TAG = "DeviceBraceletService";
    /**
     * Created when the service object is built, so the default Handler constructor binds it to the
     * Looper of the thread that builds the service, and every Message from the scan callback is
     * handled on that thread.
     */
    private final InnerHandler myHandler = new InnerHandler(this);
    /**
     * Static so it holds no implicit reference to the service; it reaches the service only through
     * a WeakReference, so queued messages do not keep a destroyed service in memory.
     */
    private static class InnerHandler extends Handler {

        private  final  WeakReference<DeviceBraceletService4 > deviceBraceletService4;

        public  InnerHandler(DeviceBraceletService4 deviceBraceletService4 ){
                    this.deviceBraceletService4 = new WeakReference<DeviceBraceletService4>(deviceBraceletService4);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The service serves as the Context for toasts and broadcasts; null means it has been
            // garbage collected, and the message is then dropped without effect.
            Context context =  this.deviceBraceletService4.get();
            if (context != null){
                if (msg.what == search_data) {
                    Bundle bundle = msg.getData();
                    BluetoothDevice device = bundle.getParcelable("device");
                    String DevStr = bundle.getString("DevStr");
                    String mac = bundle.getString("mac");
                    String name = bundle.getString("name");
                    // The counter is static and is reset only here. Results 1 to 19 are broadcast
                    // with status 3; the 20th makes the counter 20, so the scan is stopped, the
                    // counter goes back to 0 and that result is not broadcast.
                    deviceConnect++;
                    if (deviceConnect >= 20) {
                        Dev.StopScan();
                        deviceConnect = 0;
                    } else {
                        sendDeviceList(context,device, DevStr, mac, name, 3);
                    }
                } else if (msg.what == search_start) {
                    Log.e(TAG, "开始所搜 ===============================================");
                    Toast.makeText(context, "开始搜索", Toast.LENGTH_SHORT).show();
                    // Status 1 marks the start of a scan; the device, DevStr, mac and name extras
                    // are empty because no device is involved.
                    sendDeviceList(context,null, "", "", "", 1);
                } else if (msg.what == search_end) {
                    Log.e(TAG, "搜索结束 ===============================================");
                    Toast.makeText(context, "搜索结束", Toast.LENGTH_SHORT).show();
                    // Status 2 is sent both here and for the error case below, so a listener
                    // cannot tell a normal end from an error by status alone.
                    sendDeviceList(context,null, "", "", "", 2);
                } else if (msg.what == search_error) {
                    Log.e(TAG, "搜索错误 ===============================================");
                    Toast.makeText(context, "搜索错误", Toast.LENGTH_SHORT).show();
                    sendDeviceList(context,null, "", "", "", 2);
                }
            }

        }
    }
    /**
     * Each method only builds a Message and posts it to myHandler, so toasts and broadcasts happen
     * on the handler's thread whichever thread calls these methods.
     */
    Dev.BTScanCB mLeBTModScanCB = new Dev.BTScanCB() {

        @Override
        public void onLeScan(BluetoothDevice device, int RSSI, byte[] scanRecord, String DevStr)   // 查到设备
        {
            Log.e(TAG, "搜索到设备了 ===============================================");
            String mac = device.getAddress();
            String name = device.getName();
            Message msg = Message.obtain();
            msg.what = search_data ;
            Bundle bundle = new Bundle();
            bundle.putParcelable("device",device);
            // When StringTools.isEmpty reports DevStr empty, an empty string is stored instead, so
            // the DevStr extra is always present in the bundle.
            if (!StringTools.isEmpty(DevStr)){
                bundle.putString("DevStr", DevStr);
            }else{
                bundle.putString("DevStr", "");
            }
            bundle.putString("mac", mac);
            bundle.putString("name", name);
            msg.setData(bundle);
            myHandler.sendMessage(msg);
        }

        @Override
        public void onStartedScan()   // 开始搜了
        {
            Message msg = Message.obtain();
            msg.what = search_start ;
            myHandler.sendMessage(msg);
        }

        @Override
        public void onStoppedScan()   // 停止搜了
        {
            Message msg = Message.obtain();
            msg.what = search_end ;
            myHandler.sendMessage(msg);
        }


        @Override
        public void onScanErr(int ScanStatus) {
            Message msg = Message.obtain();
            msg.what = search_error ;
            myHandler.sendMessage(msg);
        }
    };
    private static final int search_data = 1;
    private static final int get_data = 2;
    private static final int search_start = 3;
    private static final int search_end = 4;
    private static final int search_error = 5;
    /**
     * Static, so it is shared by every instance of the service and by InnerHandler, which updates
     * and resets it.
     */
    static int deviceConnect;//搜索到设备的次数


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
        builder = new NotificationCompat.Builder(this);
        builder.setPriority(NotificationCompat.PRIORITY_MIN);
        builder.setTicker(getString(R.string.app_name));
        builder.setContentTitle("温馨提示");
        builder.setContentText("正在启用搜索手环服务");
        builder.setOngoing(true);
        notification = builder.build();
        // startForeground is called only from API 26 on; on every version the notification is also
        // posted through nm below, under id R.string.app_name rather than 456.
        if (Build.VERSION.SDK_INT >= 26) {startForeground(456, notification);
        }
        nm = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        nm.notify(R.string.app_name, notification);
        // mStatusReceive is set by a field initializer, so it already exists when onCreate reaches
        // this call.
        initBluetoothOpenReceiver();
    }


    // 服务被开启后调用此方法。实现“重启服务”
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // A missing extra reads as 0 and starts a scan, 1 stops it and 2 connects; any other
            // value does nothing.
            int function_key = intent.getIntExtra("DEVICE_FUNCTION_KEY", 0);//默认搜索设备
            if (function_key == 0){
                initBindData();
            }else if (function_key ==1 ){
                initStopBindData();
            }else if (function_key ==2){
                BluetoothDevice bluetoothDevice =intent.getParcelableExtra("DEVICE_ENTITY_KEY");
                String braceletid = intent.getStringExtra("BRACELETID_KEY");
                String mac = intent.getStringExtra("MAC_KEY");
                // A connect needs both a non-empty MAC and a BluetoothDevice; braceletid may be
                // null and is only echoed back in the status 4 broadcast.
                if (!StringTools.isEmpty(mac) && bluetoothDevice != null){
                    initDeviceConnet(bluetoothDevice,braceletid,mac);//连接手环
                }else{
                    Toast.makeText(this,"连接服务缺少参数",Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
        }
        // START_STICKY asks the system to recreate the service after it is killed, and a recreated
        // service runs onCreate again, posting the notification and registering the receiver anew.
        return START_STICKY;
    }

    /**
     * 绑定设备
     */
    private void initBindData() {
        //查询设备
        scanLeDevice(true);

    }

    /**
     * 停止绑定设备
     */
    private void initStopBindData() {
        //停止查询设备
        scanLeDevice(false);

    }


    /**
     * 搜索手环设备
     * @param enable
     */
    void scanLeDevice(boolean enable) {
        if (enable) {
            // The filters are set on Dev before StartScan is called, and results come back through
            // mLeBTModScanCB and then myHandler.
            Dev.SetScanFilterLi(0, new String[]{"BY1s"});
            Dev.SetScanFilter(2, "YW");
            Dev.StartScan(this, mLeBTModScanCB, 30000);
            Log.i(TAG, "Bt_scanLeDevice On ");
        } else {
            // No broadcast is sent from here; any end-of-scan broadcast comes only from
            // onStoppedScan.
            Dev.StopScan();
            Log.i(TAG, "Bt_scanLeDevice off ");
        }
    }


    /**
     * 连接手环工具
     * @param bluetoothDevice
     */
    private void initDeviceConnet(BluetoothDevice bluetoothDevice,String braceletid,String mac) {
        Dev.Try_Connect(bluetoothDevice, mac, new Dev.ConnectReslutCB() {
            @Override
            public void OnConnectReslut(boolean result, BluetoothDevice device) {
                // Scanning is stopped whatever the result. On success it is stopped again, and
                // then RemoteDev_CloseManual and Cache_Connect are called with the device Dev
                // returns and the MAC from the start intent.
                scanLeDevice(false);
                if (result) {
                    scanLeDevice(false);
                    Dev.RemoteDev_CloseManual(); // 关手动同步
                    Dev.Cache_Connect(device, mac); // 联接成功保存到缓存里
                }
            }

            @Override
            public void OnNewDev(String DevStr, String mac) {
                // Reports status 4 with the MAC Dev passes in and the braceletid captured from the
                // start intent.
                sendDeviceContent(mac, 4,braceletid);
            }
        });
    }

    /**
     * 发送绑定广播数据
     * @param context
     * @param mac
     * @param status
     */
    private static void sendDeviceList(Context context,BluetoothDevice mBTDevice,String DevStr,String  mac,  String name,int status) {
        // Status is 1 for scan start, 2 for scan end or error and 3 for a found device. The method
        // is static so InnerHandler can call it with the service as the Context.
        Intent intent = new Intent();
        intent.setAction("BRACELET_RECEIVER");
        intent.putExtra("device",mBTDevice);
        intent.putExtra("DevStr",DevStr);
        intent.putExtra("mac",mac);
        intent.putExtra("name",name);
        intent.putExtra("status",status);
        context.sendBroadcast(intent);


    }
    /**
     * Sends BRACELET_RECEIVER without the device, DevStr or name extras, but adds braceletid,
     * which sendDeviceList never sets.
     */
    private void sendDeviceContent(String mac, int status,String bracelet) {
        Intent intent = new Intent();
        intent.setAction("BRACELET_RECEIVER");
        intent.putExtra("mac",mac);
        intent.putExtra("status",status);
        intent.putExtra("braceletid",bracelet);
        sendBroadcast(intent);
    }

    /**
     * Builds the same intent under the same action as sendDeviceContent.
     */
    private void sendTodayStepPageData(String mac, int status,String bracelet) {
        Intent intent = new Intent();
        intent.setAction("BRACELET_RECEIVER");
        intent.putExtra("mac",mac);
        intent.putExtra("status",status);
        intent.putExtra("braceletid",bracelet);
        sendBroadcast(intent);
    }

    /**
     * @Title: initBluetoothOpenReceiver
     * @Description: 初始化蓝牙状态
     * @return: void
     */
    private void initBluetoothOpenReceiver() {
        IntentFilter mIntentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(mStatusReceive, mIntentFilter);
    }

    private BroadcastReceiver mStatusReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing state falls back to 0, which matches no case, so nothing is sent.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            switch (state) {
                case BluetoothAdapter.STATE_OFF:
                    Log.e(TAG, "关闭 ===============================================");
                    sendBluetoothStatusData(BluetoothAdapter.STATE_OFF);
                    break;
                case BluetoothAdapter.STATE_ON:
                    Log.e(TAG, "开启 ===============================================");
                    sendBluetoothStatusData(BluetoothAdapter.STATE_ON);
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    Log.e(TAG, "开启中 ===============================================");
                    sendBluetoothStatusData(BluetoothAdapter.STATE_TURNING_ON);
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    Log.e(TAG, "关闭中 ===============================================");
                    sendBluetoothStatusData(BluetoothAdapter.STATE_TURNING_OFF);
                    break;
            }
        }
    };

    /**
     * @Title: sendBluetoothStatusData
     * @Description: 发送状态变更广播
     * @param: @param status
     * @return: void
     */
    private void sendBluetoothStatusData(int status) {
        // Uses its own action, BLUETOOT_RECEIVER, so listeners for bracelet scan broadcasts do not
        // receive adapter states.
        Intent mIntent = new Intent();
        mIntent.setAction("BLUETOOT_RECEIVER");
        mIntent.putExtra("status", status);
        sendBroadcast(mIntent);
    }

    @Override
    public void onDestroy() {
        // Stops any scan still running before the service is torn down.
        Dev.StopScan();
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns null, so clients can drive the service only through start intents.
        return null;
    }
}
