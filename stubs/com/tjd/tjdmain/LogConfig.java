// Stands in for the wristband vendor SDK (not served; a device). Switches the SDK's logging.
package com.tjd.tjdmain;

public class LogConfig {

    private static boolean enabled;

    public static void setEnabled(boolean on) {
        enabled = on;
    }
}
