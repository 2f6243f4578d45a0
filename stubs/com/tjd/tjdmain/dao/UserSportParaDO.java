// Stands in for the wristband vendor SDK (not served; a device). The daily step goal per device id (the
// device's MAC address).
package com.tjd.tjdmain.dao;

import com.tjd.tjdmain.icentre.CentreBootstrap;
import com.tjd.tjdmain.icentre.RecordStore;

public class UserSportParaDO {

    static final RecordStore GOALS = new RecordStore("sport_para");

    /** The device's goal; a blank one (target null) when none was saved. */
    public CentreBootstrap.SportPara find(String addr) {
        String devId = new DevListDO().find(addr).devId;
        CentreBootstrap.SportPara p = devId == null ? null : GOALS.get(devId, CentreBootstrap.SportPara.class);
        if (p == null) {
            p = new CentreBootstrap.SportPara();
            p.devId = devId;
        }
        return p;
    }

    public void save(CentreBootstrap.SportPara p) {
        if (p != null && p.devId != null) {
            GOALS.put(p.devId, p);
        }
    }
}
