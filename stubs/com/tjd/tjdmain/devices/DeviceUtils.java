// Stands in for the wristband vendor SDK (not served; a device). Facts about the linked wristband.
package com.tjd.tjdmain.devices;

import com.tjd.tjdmain.devices.btv2.BTManager;

public class DeviceUtils {

    /** Equipment type (type code) of the linked wristband; "" when none is linked. */
    public static String getEquType() {
        String t = BTManager.getInstance().getRemoteTypeCode();
        return t == null ? "" : t;
    }
}
