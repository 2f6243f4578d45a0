/*
 * Connects ECG streaming to the Bluetooth layer. Register_ECG stores one static listener and
 * installs an IO callback and a data listener on BTManager slot 0, and the IO callback hands each
 * received packet to that listener. Start_ECG and Stop_ECG send the protocol's ECG start and stop
 * commands, and unRegister_ECG removes both BTManager registrations.
 */
package com.melroRen.tjdmain.ctrls;

import android.util.Log;

import com.tjd.comm.utils.BitUtils;
import com.tjd.tjdmain.devices.btv1.BTProtocol;
import com.tjd.tjdmain.devices.btv2.BTManager;

public class BTData_Ctr {
    private static final String TAG = "BLE_Ctr";
    public interface ECGDATA_Callback {
        public void onEcgData(byte[] package_data);
    }
    /**
     * One listener is shared by all callers: a later Register_ECG call overwrites it, and
     * unRegister_ECG leaves it set.
     */
    private static ECGDATA_Callback ecgData_cb;

    public static void Register_ECG(ECGDATA_Callback _ecgData_cb) {
        ecgData_cb = _ecgData_cb;
        BTManager.getInstance().setIOCallback(0, null, new BTManager.IOCallback() {
            @Override
            public void onIOSuccess(String s) {
                Log.w(TAG, "onIOSuccess:" + s);
            }

            @Override
            public void onIOFailure(String s) {
                Log.w(TAG, "onIOFailure:" + s);
            }

            @Override
            public boolean onDataReceived(String key, byte[] recv) {

                BitUtils.bytesToHexString(recv);
                // Packets are passed on without checking the key or content, so anything BTManager
                // routes to this callback reaches the ECG listener. The null check turns data that
                // arrives before a listener is set into a no-op.
                if (ecgData_cb != null) {
                    ecgData_cb.onEcgData(recv);
                }

                return true;
            }
        });

        // This listener only logs notify and receive traffic, and both of its methods return
        // false.
        BTManager.getInstance().setDataListener(0, null, new BTManager.DataListener() {

            @Override
            public boolean onReceive (byte[] msg) {

                Log.w(TAG, "onRecieve:" + BitUtils.bytesToHexString(msg));
                return false;
            }

            @Override
            public boolean onNotify(byte[] msg) {

                Log.w(TAG, "onNotify:" + BitUtils.bytesToHexString(msg));

                return false;
            }
        });
    }

    public static void unRegister_ECG(){
        BTManager.getInstance().setIOCallback(0, (String)null, (BTManager.IOCallback)null);
        BTManager.getInstance().setDataListener(0, (String)null, (BTManager.DataListener)null);
    }

    public static void Start_ECG(){
        // Sends only while connected (getConnectState() returns 1); otherwise the request is
        // dropped with no error or retry. Only the first string of the built request is sent.
        if (BTManager.getInstance().getConnectState() == 1)
        {
            String[] req = BTProtocol.getCmdData(BTProtocol.CMD_ECG_START, "");
            BTManager.getInstance().sendCommand(req[0]);
        }
    }


    /**
     * The same connection check and first-string send as Start_ECG apply here, with the stop
     * command.
     */
    public static void Stop_ECG(){
        if (BTManager.getInstance().getConnectState() == 1)
        {
            String[] req = BTProtocol.getCmdData(BTProtocol.CMD_ECG_STOP, "");
            BTManager.getInstance().sendCommand(req[0]);
        }
    }
}
