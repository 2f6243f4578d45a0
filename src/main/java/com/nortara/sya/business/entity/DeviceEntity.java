/*
 * A serializable record tying a bracelet entry, owned by a member, to an optional Android
 * BluetoothDevice object. Ids and the add time are kept as Strings, and two int codes track
 * binding and connection state using the values listed beside them. isbind starts at 0, which is
 * none of its listed codes, and deviceContentStatus also starts at 0, the value its note gives for
 * a failed pairing.
 */
package com.nortara.sya.business.entity;

import android.bluetooth.BluetoothDevice;

import java.io.Serializable;

public class DeviceEntity implements Serializable{
    private String id;
    private String braceletid;
    private String memberid;
    private String addtime;
    private String devicecode;
    private String name;
    private int isbind = 0;//1绑定成功 4-搜索设备  5-取消绑定
    private int deviceContentStatus;//-1连接成功 2触发任务 3-配对中  0-配对失败
    /**
     * Set only through setBluetoothDevice; null until a device object is attached.
     */
    private BluetoothDevice bluetoothDevice;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBraceletid() {
        return braceletid;
    }

    public void setBraceletid(String braceletid) {
        this.braceletid = braceletid;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public String getDevicecode() {
        return devicecode;
    }

    public void setDevicecode(String devicecode) {
        this.devicecode = devicecode;
    }


    public int getIsbind() {
        return isbind;
    }

    public void setIsbind(int isbind) {
        this.isbind = isbind;
    }

    public int getDeviceContentStatus() {
        return deviceContentStatus;
    }

    public void setDeviceContentStatus(int deviceContentStatus) {
        this.deviceContentStatus = deviceContentStatus;
    }
}
