// Stands in for the wristband vendor SDK (not served; a device). The device list: one row per wristband
// that has connected, keyed by its MAC address. The device id is the MAC address.
package com.tjd.tjdmain.dao;

import com.tjd.tjdmain.icentre.CentreBootstrap;
import com.tjd.tjdmain.icentre.RecordStore;

public class DevListDO {

    static final RecordStore TABLE = new RecordStore("dev_list");

    /** The stored row, or a blank one (only the address and id set) for a device never connected. */
    public CentreBootstrap.DevInfo find(String addr) {
        CentreBootstrap.DevInfo d = addr == null ? null : TABLE.get(addr, CentreBootstrap.DevInfo.class);
        if (d == null) {
            d = new CentreBootstrap.DevInfo();
            d.devAddr = addr;
            d.devId = addr;
        }
        return d;
    }

    /** Stores the row under its address; returns true when the device was not in the list before. */
    public boolean save(CentreBootstrap.DevInfo dev) {
        if (dev == null || dev.devAddr == null) {
            return false;
        }
        boolean isNew = TABLE.get(dev.devAddr, CentreBootstrap.DevInfo.class) == null;
        if (dev.devId == null) {
            dev.devId = dev.devAddr;
        }
        TABLE.put(dev.devAddr, dev);
        return isNew;
    }
}
