// Stands in for the wristband vendor SDK (not served; a device). App settings (push switches, cloud
// keys, OTA paths) kept in SharedStore. Every value is stored as text; getIntData reads it as a number.
package com.tjd.tjdmain.icentre;

public class ICC_APPData {

    private static final String PREFIX = "icc_";
    private static final ICC_APPData INSTANCE = new ICC_APPData();

    public static ICC_APPData GetInstance() {
        return INSTANCE;
    }

    /** The stored text, or null when the key was never set. */
    public String getStringData(String key) {
        return SharedStore.getString(PREFIX + key);
    }

    public void setStringData(String key, String value) {
        SharedStore.putString(PREFIX + key, value);
    }

    /** The stored value as an int; 0 when unset or not a number (so a switch is off by default). */
    public int getIntData(String key) {
        String v = getStringData(key);
        if (v == null) {
            return 0;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
