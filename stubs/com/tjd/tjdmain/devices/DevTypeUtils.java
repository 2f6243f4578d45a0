// Stands in for the wristband vendor SDK (not served; a device). Device type of the linked wristband.
package com.tjd.tjdmain.devices;

import com.tjd.tjdmain.devices.btv2.BTManager;

public class DevTypeUtils {

    /** Device type of the linked wristband (as kept in the device list); "" when none is linked. */
    public static String getDevType() {
        String t = BTManager.getInstance().getRemoteDevType();
        return t == null ? "" : t;
    }
}
