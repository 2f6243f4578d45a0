// Stands in for the wristband vendor SDK (not served; a device). The BLE core: it scans for, links to
// and talks with the simulated wristbands of SimBand (no radio is used). Link states are reported as
// the SDK reports them: broadcast "tjdsmart.ToUi" with extra "ToUi_d0" = "Connecting",
// "BT_BLE_Connected" or "close". Everything runs on the main looper; link steps and answers are
// posted, so they arrive after the call that caused them returns.
package com.tjd.tjdmain.devices.btv2;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.tjd.comm.utils.TimeUtils;
import com.tjd.tjdmain.dao.AE_BldPrsDDO;
import com.tjd.tjdmain.dao.AE_HrtDDO;
import com.tjd.tjdmain.dao.AE_SlpTHisDO;
import com.tjd.tjdmain.dao.DevListDO;
import com.tjd.tjdmain.dao.PedoDDO;
import com.tjd.tjdmain.devices.SimBand;
import com.tjd.tjdmain.devices.btv1.BTProtocol;
import com.tjd.tjdmain.icentre.CentreBootstrap;
import com.tjd.tjdmain.icentre.RecordStore;
import com.tjd.tjdmain.icentre.SharedStore;

import java.util.Date;

/**
 * Keeps one shared link state in a singleton. connect posts a finishLink step that looks the band
 * up in SimBand, records it in the device list, and reports through the ToUi broadcast and the
 * gatt callback. Commands pass through exec or raw, which check the link state; transmit then
 * hands each frame to the band and posts every reply to onFrame. onFrame stores data records and
 * informs the command callback and the listeners. linkSerial changes on every link change, so
 * posted work from an older link is dropped. init must run first, because notifyUi and the
 * receiver need its context.
 */
public class BTManager {

    public static final String ACTION_TO_UI = "tjdsmart.ToUi";
    static final String KEY_CACHED_MAC = "btm_cached_mac";
    /** Wait before another reconnect attempt after a lost link, in ms. */
    public static final int RECONNECT_MS = 1000;

    public interface IOCallback {
        void onIOSuccess(String s);

        void onIOFailure(String s);

        boolean onDataReceived(String key, byte[] data);
    }

    public interface DataListener {
        boolean onReceive(byte[] msg);

        boolean onNotify(byte[] msg);
    }

    public interface BTMGattCallback {
        void onConnectSuccess(BTDevice device, BluetoothGatt gatt, int type);

        void onDisConnected(boolean manual, BTDevice device, int type);
    }

    public interface BTM_RSISICallsback {
    }

    public static class Logger {
    }

    /** What the radio sees during a scan. */
    public interface ScanCallback {
        void onStarted();

        void onDevice(BluetoothDevice device, int rssi, byte[] scanRecord);

        void onStopped();

        void onError(int code);
    }

    /** Outcome of connect(). */
    public interface LinkCallback {
        void onResult(boolean ok, BluetoothDevice device);

        /** Before onResult(true) when the device was not in the device list yet. */
        void onNewDevice(String devStr, String mac);
    }

    /** Told after the wristband's records of a kind (a BTProtocol data key) were stored. */
    public interface SyncListener {
        void onSynced(String kind, String mac);
    }

    private static final BTManager INSTANCE = new BTManager();

    public static BTManager getInstance() {
        return INSTANCE;
    }

    private Context context;
    private Handler handler;
    private BroadcastReceiver adapterReceiver;

    private int scanMode = 1;
    private int reconnectCount;
    private int reconnectsLeft;

    private int connectFlag;            // 0 none, 1 connecting, 2 connected
    private SimBand.Band linked;
    /**
     * init, connect and dropLink bump this. Each posted runnable captures it and does nothing once
     * it has changed, so replies, timeouts and retries of an earlier link never reach the
     * listeners.
     */
    private int linkSerial;

    private ScanCallback scanCb;
    private final Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            stopScan();
        }
    };

    private BTProtocol.ResultCallback resultListener;
    private BTProtocol.DataCallback dbListener;
    private BTMGattCallback gattCallback;
    private BTM_RSISICallsback rssiCallback;
    private IOCallback ioCallback;
    private DataListener dataListener;
    private SyncListener syncListener;

    // ---- lifecycle -------------------------------------------------------------------------

    /** Starts a session: no link, no scan, no listeners, and no simulated band in range. */
    public void init(Application application) {
        if (context != null && adapterReceiver != null) {
            try {
                context.unregisterReceiver(adapterReceiver);
            } catch (Exception ignored) {
                // not registered with this context
            }
        }
        adapterReceiver = null;
        context = application;
        handler = new Handler(Looper.getMainLooper());
        scanMode = 1;
        reconnectCount = 0;
        reconnectsLeft = 0;
        connectFlag = 0;
        linked = null;
        linkSerial++;
        scanCb = null;
        resultListener = null;
        dbListener = null;
        gattCallback = null;
        rssiCallback = null;
        ioCallback = null;
        dataListener = null;
        syncListener = null;
        SimBand.reset();
    }

    /** Listens for Bluetooth being switched off, which ends a scan and the link. */
    public void initReceiver() {
        if (context == null || adapterReceiver != null) {
            return;
        }
        adapterReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_TURNING_OFF || state == BluetoothAdapter.STATE_OFF) {
                    reconnectsLeft = 0;
                    stopScan();
                    dropLink(false);
                }
            }
        };
        IntentFilter f = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(adapterReceiver, f, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(adapterReceiver, f);
        }
    }

    /** 1 BLE, 0 classic (SPP); reported as the type in the connection callbacks. */
    public void setScanMode(int mode) {
        scanMode = mode;
    }

    /** How often a lost link to the remembered device is retried (0: never). */
    public void setReconnectCount(int count) {
        reconnectCount = Math.max(0, count);
    }

    /** Opens the given search page; -1 when there is none to open. */
    public int lookIn(Activity activity, Class<?> cls, int contentLayoutId) {
        if (activity == null || cls == null) {
            return -1;
        }
        Intent i = new Intent(activity, cls);
        i.putExtra("contentLayoutId", contentLayoutId);
        activity.startActivity(i);
        return 0;
    }

    private Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    private static BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /** Sends the "tjdsmart.ToUi" broadcast with one extra, within this app. */
    public void notifyUi(String extraKey, String value) {
        if (context == null) {
            return;
        }
        Intent i = new Intent(ACTION_TO_UI);
        i.setPackage(context.getPackageName());
        i.putExtra(extraKey, value);
        context.sendBroadcast(i);
    }

    // ---- scan ------------------------------------------------------------------------------

    /** Reports every band in range once, then stops after timeoutMs (0: only stopScan ends it). */
    public boolean startScan(final ScanCallback cb, int timeoutMs) {
        stopScan();
        final BluetoothAdapter a = adapter();
        if (a == null || !a.isEnabled()) {
            handler().post(new Runnable() {
                @Override
                public void run() {
                    cb.onError(a == null ? 1 : 2);
                }
            });
            return false;
        }
        scanCb = cb;
        cb.onStarted();
        for (SimBand.Band b : SimBand.all()) {
            onBandAppeared(b);
        }
        if (timeoutMs > 0) {
            handler().postDelayed(scanTimeout, timeoutMs);
        }
        return true;
    }

    public void stopScan() {
        ScanCallback cb = scanCb;
        if (cb == null) {
            return;
        }
        scanCb = null;
        handler().removeCallbacks(scanTimeout);
        cb.onStopped();
    }

    /** Called by SimBand when a band comes in range: a running scan sees it. */
    public void onBandAppeared(final SimBand.Band b) {
        final ScanCallback cb = scanCb;
        if (cb == null) {
            return;
        }
        handler().post(new Runnable() {
            @Override
            public void run() {
                BluetoothAdapter a = adapter();
                if (scanCb == cb && a != null && SimBand.get(b.mac) == b) {
                    cb.onDevice(a.getRemoteDevice(b.mac), b.rssi, b.advertisement());
                }
            }
        });
    }

    /** Called by SimBand when a band leaves range: a link to it is lost (and retried if set). */
    public void onBandGone(SimBand.Band b) {
        if (linked == b) {
            dropLink(false);
            String cached = getCachedDevice();
            // Only the remembered device is retried. With reconnectCount 3, a band that stays gone
            // is tried four times, one second apart: the first retry, then three more as each
            // failed finishLink without a callback takes reconnectsLeft from 3 down to 0.
            if (reconnectCount > 0 && b.mac.equals(cached)) {
                reconnectsLeft = reconnectCount;
                retryLater(cached);
            }
        }
    }

    // ---- link ------------------------------------------------------------------------------

    /** Links to the band at mac; cb (may be null) gets the outcome. */
    public void connect(final BluetoothDevice device, final String mac, final LinkCallback cb) {
        if (connectFlag == 2 && linked != null && linked.mac.equals(mac)) {
            if (cb != null) {
                handler().post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onResult(true, device);
                    }
                });
            }
            return;
        }
        // Ends any current link or attempt as manual, so switching to another band reports
        // onDisConnected(true) for the old one and invalidates its pending work.
        dropLink(true);
        final int serial = ++linkSerial;
        connectFlag = 1;
        notifyUi("ToUi_d0", "Connecting");
        handler().post(new Runnable() {
            @Override
            public void run() {
                if (serial == linkSerial) {
                    finishLink(device, mac, cb);
                }
            }
        });
    }

    private void finishLink(BluetoothDevice device, String mac, LinkCallback cb) {
        SimBand.Band band = SimBand.get(mac);
        BluetoothAdapter a = adapter();
        if (band == null || a == null || !a.isEnabled()) {
            connectFlag = 0;
            notifyUi("ToUi_d0", "close");
            if (cb != null) {
                cb.onResult(false, device);
            } else if (reconnectsLeft > 0) {
                reconnectsLeft--;
                retryLater(mac);
            }
            return;
        }
        connectFlag = 2;
        linked = band;
        reconnectsLeft = 0;
        CentreBootstrap.DevInfo info = new CentreBootstrap.DevInfo();
        info.devAddr = band.mac;
        info.devId = band.mac;
        info.devName = band.name;
        info.devType = band.devType();
        DevListDO devices = new DevListDO();
        boolean isNew = devices.save(info);
        CentreBootstrap.CurDevice = devices.find(band.mac);
        notifyUi("ToUi_d0", "BT_BLE_Connected");
        if (gattCallback != null) {
            gattCallback.onConnectSuccess(new BTDevice(band.mac, band.name), null, scanMode);
        }
        if (cb != null) {
            if (isNew) {
                cb.onNewDevice(band.type, band.mac);
            }
            cb.onResult(true, device != null ? device : a.getRemoteDevice(band.mac));
        }
    }

    private void retryLater(final String mac) {
        handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (connectFlag == 0 && mac.equals(getCachedDevice())) {
                    connect(null, mac, null);
                }
            }
        }, RECONNECT_MS);
    }

    /** Ends the link (or the attempt); manual = closed on purpose, so no reconnecting. */
    public void disconnect(boolean manual) {
        if (manual) {
            reconnectsLeft = 0;
        }
        dropLink(manual);
    }

    private void dropLink(boolean manual) {
        if (connectFlag == 0) {
            return;
        }
        SimBand.Band was = linked;
        linkSerial++;
        connectFlag = 0;
        linked = null;
        notifyUi("ToUi_d0", "close");
        if (gattCallback != null && was != null) {
            gattCallback.onDisConnected(manual, new BTDevice(was.mac, was.name), scanMode);
        }
    }

    /** Remembers (or with null forgets) the device to recover the link to. */
    public void setCachedDevice(String mac) {
        SharedStore.putString(KEY_CACHED_MAC, mac);
    }

    public String getCachedDevice() {
        return SharedStore.getString(KEY_CACHED_MAC);
    }

    /** Links to the remembered device: 0 when linked or linking, -1 when none is remembered. */
    public int recoverConnection() {
        String mac = getCachedDevice();
        if (mac == null) {
            return -1;
        }
        if (connectFlag == 0 || linked == null || !linked.mac.equals(mac)) {
            connect(null, mac, null);
        }
        return 0;
    }

    /** Stops scanning, reconnecting and the link. */
    public void closeForce() {
        reconnectsLeft = 0;
        stopScan();
        dropLink(true);
    }

    // ---- state -----------------------------------------------------------------------------

    /** 0 not connected, 1 connecting, 2 connected. */
    public int getConnectFlag() {
        return connectFlag;
    }

    /** 1 while connected, else 0. */
    public int getConnectState() {
        return connectFlag == 2 ? 1 : 0;
    }

    /** 1 while connected, else 0. */
    public int getBtState() {
        return getConnectState();
    }

    /** The linked band's firmware version; 0 when not connected. */
    public int getRemoteVersion() {
        return linked == null ? 0 : linked.version;
    }

    /** 0 text ("$LHBT") or 1 binary measurement frames; -1 when not connected. */
    public int getRemoteType() {
        return linked == null ? -1 : linked.protocol;
    }

    /** 1 when the linked band measures heart rate and blood pressure, else 0. */
    public int getHealthSupport() {
        return linked != null && linked.healthSupport ? 1 : 0;
    }

    public static String getConnectedMac() {
        SimBand.Band b = INSTANCE.linked;
        return b == null ? null : b.mac;
    }

    public static String getConnectedName() {
        SimBand.Band b = INSTANCE.linked;
        return b == null ? null : b.name;
    }

    public static String getCurrentAddress() {
        return getConnectedMac();
    }

    /** Code of the linked device in track records (its address); null when not connected. */
    public static String getDevCode() {
        return getConnectedMac();
    }

    /** Prefix of stored-record notices: the linked device's address, or "". */
    public static String getResultPrefix() {
        String mac = getConnectedMac();
        return mac == null ? "" : mac;
    }

    public String getRemoteTypeCode() {
        return linked == null ? null : linked.type;
    }

    public String getRemoteDevType() {
        return linked == null ? null : linked.devType();
    }

    public String getRemoteVendorCode() {
        return linked == null ? null : linked.vendorCode;
    }

    public String getRemoteHwVersion() {
        return linked == null ? null : linked.hwVersion;
    }

    public String getRemoteSwVersion() {
        return linked == null ? null : linked.swVersion;
    }

    public String getRemoteReserveCode() {
        return linked == null ? null : linked.reserveCode;
    }

    // ---- listeners -------------------------------------------------------------------------

    public void setResultListener(BTProtocol.ResultCallback l) {
        resultListener = l;
    }

    public void setResultToDBListener(BTProtocol.DataCallback l) {
        dbListener = l;
    }

    public void setGattCallback(BTMGattCallback l) {
        gattCallback = l;
    }

    public void setRssiCallback(int channel, String key, BTM_RSISICallsback l) {
        rssiCallback = l;
    }

    public void setIOCallback(int channel, String key, IOCallback l) {
        ioCallback = l;
    }

    public void setDataListener(int channel, String key, DataListener l) {
        dataListener = l;
    }

    public void setSyncListener(SyncListener l) {
        syncListener = l;
    }

    // ---- sending ---------------------------------------------------------------------------

    /**
     * Sends a command by key (a BTProtocol "CC@SS" key or a key given to BTProtocol.registerCmd).
     * 0 sent, -1 still connecting, -3 not connected, 1 unknown command. An unanswered command with a
     * timeout > 0 reports "TimerOut" to the result listener after that many ms.
     */
    public int sendCommand(int execOut, int type, String key, String hexParam, int timeoutMs) {
        return exec(execOut, key, hexParam, timeoutMs);
    }

    public int writeCmd(int execOut, int type, String key, String param, int timeoutMs) {
        return exec(execOut, key, param, timeoutMs);
    }

    public int execCommand(int execOut, int type, String key, String param, int timeoutMs) {
        return exec(execOut, key, param, timeoutMs);
    }

    /** Sends ready frames; same results as the keyed sendCommand (1 for a null array). */
    public int sendCommand(int channel, String key, String[] frames, int timeoutMs) {
        return raw(frames, timeoutMs);
    }

    public int sendCommands(int channel, String key, String[] frames, int timeoutMs) {
        return raw(frames, timeoutMs);
    }

    public int sendData(int channel, String key, String[] frames, int timeoutMs) {
        return raw(frames, timeoutMs);
    }

    public int writeStrCmd(int channel, String key, String[] frames, int timeoutMs) {
        return raw(frames, timeoutMs);
    }

    public int sendCommand(String frame) {
        return raw(new String[]{frame}, 0);
    }

    /** Asks the band for all its step, sleep, heart-rate and blood-pressure records. */
    public void syncAllData() {
        exec(1, BTProtocol.PEDO_DATA, "", -1);
        exec(1, BTProtocol.SLEEP_DATA, "", -1);
        exec(1, BTProtocol.HEART_DATA, "", -1);
        exec(1, BTProtocol.BLOOD_PRESSURE_DATA, "", -1);
    }

    private int linkStatus() {
        if (connectFlag == 2 && linked != null) {
            return 0;
        }
        return connectFlag == 1 ? -1 : -3;
    }

    private int exec(int execOut, String key, String param, int timeoutMs) {
        int st = linkStatus();
        if (st != 0) {
            return st;
        }
        BTProtocol.CmdItem item = key == null ? null : BTProtocol.getRegistered(key);
        String[] frames;
        int timeout = timeoutMs;
        if (item != null) {
            frames = item.callback.getRequest(execOut, key, param);
            // A registered command given no timeout falls back to the one it was registered with.
            // Unregistered keys are built by BTProtocol.buildCommand and keep timeoutMs as given.
            if (timeout <= 0) {
                timeout = item.timeoutMs;
            }
        } else {
            frames = BTProtocol.buildCommand(key, param);
        }
        if (frames == null) {
            return 1;
        }
        transmit(frames, timeout, item, key);
        return 0;
    }

    private int raw(String[] frames, int timeoutMs) {
        int st = linkStatus();
        if (st != 0) {
            return st;
        }
        if (frames == null) {
            return 1;
        }
        transmit(frames, timeoutMs, null, null);
        return 0;
    }

    private void transmit(final String[] frames, final int timeoutMs, final BTProtocol.CmdItem item, final String key) {
        final SimBand.Band band = linked;
        final int serial = linkSerial;
        handler().post(new Runnable() {
            @Override
            public void run() {
                if (serial != linkSerial) {
                    return;
                }
                boolean answered = false;
                for (String f : frames) {
                    if (f == null) {
                        continue;
                    }
                    for (final String reply : band.receive(f)) {
                        answered = true;
                        // The band answers later, over the air: after the frame was sent.
                        handler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (serial == linkSerial) {
                                    onFrame(reply, item, key);
                                }
                            }
                        });
                    }
                }
                // The timeout is armed only when no frame got any reply. A single reply means
                // TimerOut is never reported for that send.
                if (!answered && timeoutMs > 0) {
                    handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (serial == linkSerial) {
                                if (item != null) {
                                    item.callback.onResponse(-1, key, "TimerOut");
                                }
                                if (resultListener != null) {
                                    resultListener.Pro(1, connectFlag, "TimerOut");
                                }
                            }
                        }
                    }, timeoutMs);
                }
            }
        });
    }

    /** A frame the band sends on its own after delayMs; then runs next (may be null). */
    public void deliverFromBand(final SimBand.Band band, final String frame, int delayMs, final Runnable next) {
        final int serial = linkSerial;
        handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (serial == linkSerial && linked == band) {
                    onFrame(frame, null, null);
                    if (next != null) {
                        next.run();
                    }
                }
            }
        }, delayMs);
    }

    /** A raw packet the band streams on channel 0 (ECG). */
    public void streamFromBand(final SimBand.Band band, final byte[] packet) {
        final int serial = linkSerial;
        handler().post(new Runnable() {
            @Override
            public void run() {
                if (serial != linkSerial || linked != band) {
                    return;
                }
                if (ioCallback != null) {
                    ioCallback.onDataReceived("ECG", packet);
                }
                if (dataListener != null) {
                    dataListener.onNotify(packet);
                }
            }
        });
    }

    // ---- receiving -------------------------------------------------------------------------

    private void onFrame(String frame, BTProtocol.CmdItem item, String key) {
        String mac = linked == null ? null : linked.mac;
        String kind = mac == null ? null : store(mac, frame);
        if (item != null) {
            item.callback.onResponse(0, key, frame);
        }
        if (resultListener != null) {
            resultListener.Pro(frame.startsWith("$") ? 0 : 1, connectFlag, frame);
        }
        if (kind != null && syncListener != null) {
            syncListener.onSynced(kind, mac);
        }
    }

    /** Stores the records a data frame carries; returns its data kind, or null for other frames. */
    private String store(String mac, String frame) {
        String code = BTProtocol.getReplyCmd("", frame);
        // The payload follows the six-character reply header and holds fixed-width hex fields. For
        // example, a step payload starting "000003E8" gives mStep "1000".
        String p = frame.length() > 6 ? frame.substring(6) : "";
        Date now = new Date();
        if (code.equals(BTProtocol.PEDO_DATA) || code.equals(BTProtocol.TODAY_DATA)) {
            if (p.length() >= 24) {
                CentreBootstrap.PedoDDat day = new CentreBootstrap.PedoDDat();
                day.mDevAddr = mac;
                day.mDate = TimeUtils.format(now, TimeUtils.DATE);
                day.mStep = num(p.substring(0, 8));
                day.mDistance = num(p.substring(8, 16));
                day.mCalorie = num(p.substring(16, 24));
                PedoDDO pedo = new PedoDDO();
                pedo.save(day);
                CentreBootstrap.StepRecord rec = new CentreBootstrap.StepRecord();
                rec.mDevAddr = mac;
                rec.mStep = day.mStep;
                rec.mDistance = day.mDistance;
                rec.mCalorie = day.mCalorie;
                pedo.saveStepRecord(rec, now);
                toDb("Pedo", day);
            }
            return code;
        }
        if (code.equals(BTProtocol.SLEEP_DATA)) {
            AE_SlpTHisDO dao = new AE_SlpTHisDO();
            for (int i = 0; i + 18 <= p.length(); i += 18) {
                CentreBootstrap.AE_SlpTHisDat s = new CentreBootstrap.AE_SlpTHisDat();
                s.mDevAddr = mac;
                // Each sleep record takes 18 hex characters: 8 for the start in Unix seconds, 8
                // for the length and 2 for the type. A trailing partial record is skipped, as are
                // partial heart (10) and pressure (12) records below.
                s.mStartTime = TimeUtils.format(new Date(Long.parseLong(p.substring(i, i + 8), 16) * 1000L), TimeUtils.DATE_TIME);
                s.mTimLen = num(p.substring(i + 8, i + 16));
                s.mSlpType = String.valueOf(Integer.parseInt(p.substring(i + 16, i + 18), 16));
                dao.save(s);
                toDb("Slp", s);
            }
            return code;
        }
        if (code.equals(BTProtocol.HEART_DATA)) {
            for (int i = 0; i + 10 <= p.length(); i += 10) {
                saveHeart(mac, new Date(Long.parseLong(p.substring(i, i + 8), 16) * 1000L), p.substring(i + 8, i + 10));
            }
            return code;
        }
        if (code.equals(BTProtocol.BLOOD_PRESSURE_DATA)) {
            for (int i = 0; i + 12 <= p.length(); i += 12) {
                savePressure(mac, new Date(Long.parseLong(p.substring(i, i + 8), 16) * 1000L),
                        p.substring(i + 8, i + 10), p.substring(i + 10, i + 12));
            }
            return code;
        }
        // A measurement result starting "01" is one heart value when the payload is 4 characters
        // ("0148" gives 72 bpm), and a pressure pair when it is 6 or more. Either way it is stored
        // and reported under the matching history kind.
        if (code.equals(BTProtocol.CMD_MEASURE_RESULT) && p.startsWith("01")) {
            if (p.length() == 4) {
                saveHeart(mac, now, p.substring(2, 4));
                return BTProtocol.HEART_DATA;
            }
            if (p.length() >= 6) {
                savePressure(mac, now, p.substring(2, 4), p.substring(4, 6));
                return BTProtocol.BLOOD_PRESSURE_DATA;
            }
        }
        return null;
    }

    private void saveHeart(String mac, Date t, String hexBpm) {
        CentreBootstrap.AE_HrtDDat r = new CentreBootstrap.AE_HrtDDat();
        r.mDevAddr = mac;
        r.mMsrTime = TimeUtils.format(t, TimeUtils.DATE_TIME);
        r.mHrtRate = num(hexBpm);
        new AE_HrtDDO().save(r);
        toDb("Hrt", r);
    }

    private void savePressure(String mac, Date t, String hexHigh, String hexLow) {
        CentreBootstrap.AE_BldPrsDDat r = new CentreBootstrap.AE_BldPrsDDat();
        r.mDevAddr = mac;
        r.mMsrTime = TimeUtils.format(t, TimeUtils.DATE_TIME);
        r.mHPress = num(hexHigh);
        r.mLPress = num(hexLow);
        new AE_BldPrsDDO().save(r);
        toDb("BldPrs", r);
    }

    private void toDb(String tag, Object record) {
        if (dbListener != null) {
            dbListener.DoData(scanMode, tag, RecordStore.toJson(record).toString());
        }
    }

    /** Unsigned hex to decimal text; "FFFFFFFF" (none) gives null. */
    private static String num(String hex) {
        if (hex.equals("FFFFFFFF")) {
            return null;
        }
        return String.valueOf(Long.parseLong(hex, 16));
    }
}
