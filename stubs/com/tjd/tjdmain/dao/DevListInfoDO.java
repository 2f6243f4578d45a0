// Stands in for the wristband vendor SDK (not served; a device). The device list as the AE_* pages read it.
package com.tjd.tjdmain.dao;

import com.tjd.tjdmain.icentre.CentreBootstrap;

public class DevListInfoDO {

    /** The device row; a blank one (type null) for a device never connected. */
    public CentreBootstrap.AE_DevInfo getByMac(String mac) {
        CentreBootstrap.DevInfo d = new DevListDO().find(mac);
        CentreBootstrap.AE_DevInfo r = new CentreBootstrap.AE_DevInfo();
        r.mDevAddr = d.devAddr;
        r.mDevName = d.devName;
        r.mDevType = d.devType;
        return r;
    }
}
