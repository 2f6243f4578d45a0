// Stands in for the wristband vendor SDK (not served; a device). A device-list row with the device's name;
// find reads the same list as DevListDO.
package com.tjd.tjdmain.data;

import com.tjd.tjdmain.dao.DevListDO;
import com.tjd.tjdmain.icentre.CentreBootstrap;

public class DevListInfo {

    public String addr;
    public String name;
    public String type;

    /** The row of the device at addr; name and type stay null for a device never connected. */
    public DevListInfo find(String addr) {
        CentreBootstrap.DevInfo d = new DevListDO().find(addr);
        DevListInfo r = new DevListInfo();
        r.addr = d.devAddr;
        r.name = d.devName;
        r.type = d.devType;
        return r;
    }
}
