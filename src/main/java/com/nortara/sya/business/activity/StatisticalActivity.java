/*
 * Shows three statistics pages (steps, sleep and heart rate) in a pager and tries to reconnect the
 * bracelet while they are open. index picks the page: the arrows move it with wrap-around, and
 * upDateUi shows that page and runs initBindData. That method either requests Bluetooth and coarse
 * location permission or goes to initConnectionRecovery, which loads the page's data or starts the
 * device service. The L4M receiver reloads data when a BLE link is reported, and a broadcast
 * receiver re-runs initBindData when Bluetooth turns on. A location client stores new fixes in a
 * per-day list in shared preferences, and onDestroy releases all three.
 */
package com.nortara.sya.business.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ruffian.library.RTextView;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.MyViewpager;
import com.nortara.sya.business.adapter.MyFragmentPagerAdapter;
import com.nortara.sya.business.fragment.HeartRateFragment;
import com.nortara.sya.business.fragment.SleepFragment;
import com.nortara.sya.business.fragment.SportsStatisticsFragment;
import com.nortara.sya.utils.StartDeviceServiceAPIUtil;
import com.nortara.sya.utils.StringTools;
import com.nortara.sya.utils.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatisticalActivity extends BaseActivity implements ViewPager.OnPageChangeListener, BDLocationListener, View.OnClickListener {
    private ImageView back_iv, next_iv;
    private MyViewpager statisticalViewpager;
    /**
     * Page shown, kept in 0..2; it selects the fragment in getSerStepData, upDateUi and the share
     * button. Only the arrow buttons change it, since the page-change callbacks are empty.
     */
    private int index = 0;
    private LocationClient mLocationClient;
    /**
     * Last fix as decimal strings, written by onReceiveLocation and saved as the "lat" and "lng"
     * values of the address list.
     */
    private String Latitude, longitude;
    BluetoothStatusDataReceiver bluetoothStatusDataReceiver;
    HeartRateFragment heartRateFragment;
    SleepFragment sleepFragment;
    SportsStatisticsFragment sportsStatisticsFragment;
    private RTextView ble_rtv, share_rtv;

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        ble_rtv = findViewById(R.id.ble_rtv);
        share_rtv = findViewById(R.id.share_rtv);
        back_iv = findViewById(R.id.back_iv);
        next_iv = findViewById(R.id.next_iv);
        active_comeback = findViewById(R.id.active_comeback);
        centerTitle = findViewById(R.id.centerTitle);
        ble_rtv.setOnClickListener(this);
        share_rtv.setOnClickListener(this);
        active_comeback.setOnClickListener(this);
        next_iv.setOnClickListener(this);
        back_iv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        statisticalViewpager = findViewById(R.id.statistical_viewpager);
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        sportsStatisticsFragment = new SportsStatisticsFragment();
        sleepFragment = new SleepFragment();
        heartRateFragment = new HeartRateFragment();
        fragmentList.add(sportsStatisticsFragment);
        fragmentList.add(sleepFragment);
        fragmentList.add(heartRateFragment);
        // The order of this list fixes the index mapping: 0 is steps, 1 is sleep, 2 is heart rate.
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), (ArrayList<Fragment>) fragmentList);
        statisticalViewpager.setAdapter(adapter);
        statisticalViewpager.addOnPageChangeListener(this);
        statisticalViewpager.setSlide(true);
        // Shows page 0 and already runs initBindData once; the two receivers below are registered
        // only after it.
        upDateUi();
        location();
        initBluetoothStatusDataReceiver();
        initReceiver();
        initBindData();
    }

    /**
     * Starts repeated location updates in high-accuracy mode with gcj02 coordinates. The scan span
     * is 10 * 1000 = 10000 ms, so fixes keep arriving about every ten seconds, with address,
     * description and nearby-place data requested. Each fix goes to onReceiveLocation because this
     * activity is the registered listener.
     */
    public void location() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("gcj02");
        option.setScanSpan(10 * 1000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.setOpenGps(true);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(this);
        mLocationClient.start();
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        longitude = bdLocation.getLongitude() + "";
        Latitude = bdLocation.getLatitude() + "";
        String addres = mSp.getString("address_list", "0");
        Map map = new HashMap<String, String>();
        map.put("lat", Latitude);
        map.put("lng", longitude);
        // When a list exists, a fix whose lat and lng strings both equal those of a stored entry
        // sets add to false, and then nothing is written at all.
        if (!addres.equals("0")) {
            List<Map<String, String>> list = getDataList("address_list");
            boolean add = true;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).get("lat").equals(Latitude) && list.get(i).get("lng").equals(longitude)) {
                    add = false;
                    break;
                }
            }
            // The stored list is kept only when its first entry's time equals today; otherwise it
            // is replaced by an empty list. For example, yesterday's entries plus a new point
            // today leave a list that holds only today's point.
            if (list == null || list.size() == 0 || (list.get(0).get("time").equals(ViewHolder.getDay()))) {
            } else {
                list = new ArrayList<Map<String, String>>();
            }
            map.put("time", ViewHolder.getDay() + "");
            // commit writes synchronously and overwrites the whole stored list.
            if (add) {
                list.add(map);
                SharedPreferences.Editor edit = mSp.edit();
                edit.putString("address_list", new Gson().toJson(list));
                edit.commit();
            }
        } else {
            map.put("time", ViewHolder.getDay() + "");
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            list.add(map);
            SharedPreferences.Editor edit = mSp.edit();
            edit.putString("address_list", new Gson().toJson(list));
            edit.commit();
        }
    }

    /**
     * Reads the JSON string under key and parses it with Gson as a list; a missing key yields an
     * empty list rather than null. Because T is a type variable, Gson cannot see the element type
     * and builds its default objects, which for JSON objects are maps.
     */
    public <T> List<T> getDataList(String key) {
        List<T> mlist = new ArrayList<T>();
        String addres2 = mSp.getString(key, null);
        if (addres2 == null) {
            return mlist;
        } else {
            mlist = new Gson().fromJson(addres2, new TypeToken<List<T>>() {
            }.getType());
            return mlist;
        }
    }

    /**
     * Registers DataReceiver with L4M; onDestroy removes it again through unReceiver.
     */
    public void initReceiver() {
        L4M.registerBTStReceiver(StatisticalActivity.this, DataReceiver);
    }

    private L4M.BTStReceiver DataReceiver = new L4M.BTStReceiver() {
        @Override
        public void OnRec(String key, String data) {
            if (data.contains("Connecting")) {
                L4M.GetConnectedMAC();
            } else if (data.contains("BT_BLE_Connected")) {
                getSerStepData();
            } else if (data.contains("close")) {
                L4M.GetConnectedMAC();
            }
        }
    };

    /**
     * Asks the fragment for the current index to fetch its data; an index outside 0..2 does
     * nothing.
     */
    private void getSerStepData() {
        if (index == 0) {
            sportsStatisticsFragment.getStepData();
        } else if (index == 1) {
            sleepFragment.getSleepData();
        } else if (index == 2) {
            heartRateFragment.getHeartData();
        }
    }


    /**
     * Setting the field to null after unregistering makes a second call skip the unregister.
     */
    private void unReceiver() {
        if (DataReceiver != null) {
            L4M.unregisterBTStReceiver(this, DataReceiver);
        }
        DataReceiver = null;
    }


    /**
     * Runs from upDateUi and when Bluetooth turns on. Without the BLUETOOTH permission it asks for
     * it together with ACCESS_COARSE_LOCATION under request code 1, first showing a dialog when
     * the system says a rationale is due. With the permission it goes on to
     * initConnectionRecovery. Any exception on either path, including one thrown by the connection
     * code, ends in a toast asking the user to turn on Bluetooth.
     */
    public void initBindData() {
        try {
            //判断是否有访问系统权限  PERMISSION_GRANTED 有权限  PackageManager.PERMISSION_DENIED  没有权限
            if (ActivityCompat.checkSelfPermission(StatisticalActivity.this, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
                //解释向用户获取权限的理由
                if (ActivityCompat.shouldShowRequestPermissionRationale(StatisticalActivity.this,
                        Manifest.permission.BLUETOOTH)) {//上次明确拒绝权限
                    //获取权限
                    new AlertDialog.Builder(this).setTitle("打开蓝牙权限?")
                            .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //权限与请求的集合 请求码
                                    ActivityCompat.requestPermissions(StatisticalActivity.this,
                                            new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_COARSE_LOCATION},
                                            1);
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
                } else {//未允许弹出权限申请框   也就是前面的第一次
                    //申请权限
                    //权限与请求的集合 请求码
                    ActivityCompat.requestPermissions(StatisticalActivity.this,
                            new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                }
            } else {//已允许访问权限
                initConnectionRecovery();
            }
        } catch (Exception e) {
            showToast("请打开蓝牙");
        }
    }

    /**
     * 初始化设备连接
     */
    public void initConnectionRecovery() {
        // Does nothing unless the stored bind flag is "1". The bracelet MAC must be non-empty;
        // otherwise a long toast reports the failure and no connection is tried.
        if (BaseContent.getIsbind().equals("1")) {
            L4M.GetConnectedMAC();
            if (StringTools.isEmpty(BaseContent.getBraceletDeviceMac())) {
                showLongToast("获取蓝牙设备ID失败");
                return;
            }
            // With no adapter, the page's data is still requested and the method stops. An adapter
            // that exists but is off falls through to the flag check.
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (null != mBluetoothAdapter && mBluetoothAdapter.isEnabled()) {
                mBluetoothAdapter.enable();
            } else if (null == mBluetoothAdapter) {
                getSerStepData();
                return;
            }
            // Connect flags 1 and 2 both load data directly. Any other value clears the connected
            // device and starts the device service with function 2 for the stored bracelet.
            // getRemoteDevice throws IllegalArgumentException for a malformed MAC, and the catch
            // in initBindData turns that into its toast.
            if (L4M.Get_Connect_flag() == 2) {
                getSerStepData();
            } else if (L4M.Get_Connect_flag() == 1) {
                getSerStepData();
            } else {
                BluetoothDevice mBluetoothDevice = mBluetoothAdapter.getRemoteDevice(BaseContent.getBraceletDeviceMac());
                if (null != mBluetoothDevice) {
                    //连接蓝牙设备
                    Dev.ClearConnectedDevice();
                    initDeviceBraceletService(2, mBluetoothDevice, BaseContent.getBraceletid(), BaseContent.getBraceletDeviceMac());
                } else {
                    getSerStepData();
                }
            }

        }
    }

    /**
     * 设备连接
     */
    private void initDeviceBraceletService(int flag, BluetoothDevice mBluetoothDevice, String braceletId, String mac) {
        // Packs the function flag, device, bracelet id and MAC into the intent from
        // StartDeviceServiceAPIUtil under fixed extra keys, then starts it through the same
        // helper.
        Intent mStartServiceIntent = StartDeviceServiceAPIUtil.initStartServiceObj(this);
        mStartServiceIntent.putExtra("DEVICE_FUNCTION_KEY", flag);
        mStartServiceIntent.putExtra("DEVICE_ENTITY_KEY", mBluetoothDevice);
        mStartServiceIntent.putExtra("BRACELETID_KEY", braceletId);
        mStartServiceIntent.putExtra("MAC_KEY", mac);
        StartDeviceServiceAPIUtil.startServiceToO(this, mStartServiceIntent);
    }

    /**
     * 广播监听蓝牙连接断开
     */
    private void initBluetoothStatusDataReceiver() {
        // Listens for the custom "BLUETOOT_RECEIVER" action and accepts only senders that hold
        // BaseContent.RECEIVER_PERMISSION. The receiver is created once and reused; onDestroy
        // unregisters it and clears the field.
        IntentFilter mBroadcastFilter = new IntentFilter();
        mBroadcastFilter.addAction("BLUETOOT_RECEIVER");
        if (null == bluetoothStatusDataReceiver) {
            bluetoothStatusDataReceiver = new StatisticalActivity.BluetoothStatusDataReceiver();
        }
        registerReceiver(bluetoothStatusDataReceiver, mBroadcastFilter, BaseContent.RECEIVER_PERMISSION, null);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onClick(View v) {
        // Back and next step index with wrap-around: back from 0 gives 2, and next from 2 gives 0.
        // Each then calls upDateUi.
        switch (v.getId()) {
            case R.id.back_iv:
                index--;
                if (index < 0) {
                    index = 2;
                }
                upDateUi();
                break;
            case R.id.next_iv:
                index++;
                if (index > 2) {
                    index = 0;
                }
                upDateUi();
                break;
            case R.id.active_comeback:
                finish();
                break;
            case R.id.ble_rtv:
                // API level 18 is where the platform added Bluetooth Low Energy, so older devices
                // get only a toast. Newer devices open the search screen with request code 103.
                if (Build.VERSION.SDK_INT >= 18) {
                    Intent intent = new Intent(StatisticalActivity.this,
                            SearchBraceletActivity.class);
                    startActivityForResult(intent, 103);
                } else {
                    showToast("您的手机因为硬件问题，不支持手环计步功能");
                }
                break;
            case R.id.share_rtv:
                // Share goes to the fragment for index, which matches the page chosen by the
                // arrows.
                switch (index) {
                    case 0:
                        sportsStatisticsFragment.share();
                        break;
                    case 1:
                        sleepFragment.share();
                        break;
                    case 2:
                        heartRateFragment.share();
                        break;
                }
                break;
        }
    }

    public class BluetoothStatusDataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "status" extra reads as -1, which matches no case. Turning off with
            // connect flag 2 calls Dev.RemoteDev_CloseManual. Turning on re-runs initBindData, so
            // the permission check and connection path run again.
            int state = intent.getIntExtra("status", -1);
            switch (state) {
                case BluetoothAdapter.STATE_OFF:
                    if (L4M.Get_Connect_flag() == 2) {
                        Dev.RemoteDev_CloseManual();
                    }
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    break;
                case BluetoothAdapter.STATE_ON:
                    initBindData();
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the broadcast receiver, the L4M receiver and the location client; each release
        // is guarded, so a missing one is skipped.
        super.onDestroy();
        if (null != bluetoothStatusDataReceiver) {
            unregisterReceiver(bluetoothStatusDataReceiver);
            bluetoothStatusDataReceiver = null;
        }
        unReceiver();
        if (null != mLocationClient) {
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient.stop();
        }
    }

    /**
     * Each branch moves the pager to index, sets the matching title and re-runs initBindData.
     * Every arrow press therefore repeats the permission check and, when the permission is
     * granted, the connection or data request. An index outside 0..2 changes nothing.
     */
    private void upDateUi() {
        if (index == 0) {
            statisticalViewpager.setCurrentItem(index);
            centerTitle.setText(mContext.getResources().getString(R.string.sport_static));//运动统计
            initBindData();
        } else if (index == 1) {
            statisticalViewpager.setCurrentItem(index);
            centerTitle.setText(mContext.getResources().getString(R.string.sleep_static));//睡眠统计
            initBindData();
        } else if (index == 2) {
            statisticalViewpager.setCurrentItem(index);
            centerTitle.setText(mContext.getResources().getString(R.string.heatbeat_static));//心跳统计
            initBindData();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.statistical_activity;
    }

    @Override
    protected void showMsgToUI(String msg) {

    }
}
