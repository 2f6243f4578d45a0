// Stands in for the wristband vendor SDK (not served; a device). The user's body and unit settings
// (kept in SharedStore) and the location sample type of track recording.
package com.tjd.tjdmain.icentre;

import android.app.Application;

public class SportTrackData {

    /** Unit setting that means imperial; any other value is metric. */
    public static final String UNIT_IMPERIAL = "IN LB";
    /** Unit used until the user picks one. */
    public static final String UNIT_METRIC = "CM KG";

    private static final String PREFIX = "user_";

    /** One location fix as the track recorder keeps it. */
    public static class LocationSample {
        public int locationType;
        public double lat;
        public double lon;
        public double altitude;
        public float bearing;
        public float speed;
        public float acc;
        public int satellites;
        public int signalLevel;

        public void reset() {
            locationType = 0;
            lat = 0;
            lon = 0;
            altitude = 0;
            bearing = 0;
            speed = 0;
            acc = 0;
            satellites = 0;
            signalLevel = 0;
        }
    }

    public static void init(Application application) {
        SharedStore.init(application);
    }

    private static String get(String key) {
        return SharedStore.getString(PREFIX + key);
    }

    private static String getOr(String key, String fallback) {
        String v = get(key);
        return v == null ? fallback : v;
    }

    private static void save(String key, String value) {
        SharedStore.putString(PREFIX + key, value);
    }

    public static String getUserId() {
        return get("id");
    }

    public static String getUserName() {
        return get("name");
    }

    public static String getGender() {
        return get("gender");
    }

    /** "IN LB" (imperial) or a metric unit; never null. */
    public static String getUnit() {
        return getOr("unit", UNIT_METRIC);
    }

    /** Distances follow the unit setting; never null. */
    public static String getDistanceUnit() {
        return getUnit();
    }

    public static String getTimeMode() {
        return get("time_mode");
    }

    public static String getBirthday() {
        return get("birthday");
    }

    /** Metric "170cm" or imperial "5'7\"ft-in"; "" when unset. */
    public static String getHeight() {
        return getOr("height", "");
    }

    /** Metric "65kg" or imperial "150LB"; "" when unset. */
    public static String getWeight() {
        return getOr("weight", "");
    }

    public static void saveUnit(String v) {
        save("unit", v);
    }

    public static void saveHeight(String v) {
        save("height", v);
    }

    public static void saveWeight(String v) {
        save("weight", v);
    }

    public static void saveTimeMode(String v) {
        save("time_mode", v);
    }

    public static void saveBirthday(String v) {
        save("birthday", v);
    }

    public static void saveUserName(String v) {
        save("name", v);
    }

    public static void saveGender(String v) {
        save("gender", v);
    }
}
