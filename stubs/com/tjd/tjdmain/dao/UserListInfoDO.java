// Stands in for the wristband vendor SDK (not served; a device). User settings rows, keyed by a name.
package com.tjd.tjdmain.dao;

import com.tjd.tjdmain.icentre.CentreBootstrap;
import com.tjd.tjdmain.icentre.RecordStore;

public class UserListInfoDO {

    static final RecordStore USERS = new RecordStore("user_list");

    /** The row saved under key, or null. */
    public CentreBootstrap.UserListInfo find(String key) {
        return key == null ? null : USERS.get(key, CentreBootstrap.UserListInfo.class);
    }

    public void save(CentreBootstrap.UserListInfo info) {
        if (info != null && info.key != null) {
            USERS.put(info.key, info);
        }
    }
}
