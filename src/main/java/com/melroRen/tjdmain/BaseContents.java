/*
 * Holds static state that the wristband pages share: the dates their requests ask for, the roots
 * of the servers they call, and the push vendor codes. Nothing here is synchronised or persisted,
 * so each value lasts only for the process, and every reader sees whatever was last assigned. Code
 * that calls the servers reads the host fields at that moment, so a test can point them elsewhere
 * before starting.
 */
package com.melroRen.tjdmain;

/** Shared values of the wristband pages. */
public class BaseContents {

    /** Date ("yyyy-MM-dd") the today page last showed; its step request asks for that day. */
    public static String dataStr_Today;
    /** Date ("yyyy-MM-dd") the sleep page last showed; its sleep request asks for that night. */
    public static String dataStr_Sleep;
    /** Date ("yyyy-MM-dd") whose steps GetPedo1 asks for; today when null. */
    public static String dataStr_StepCnt;

    /** Hosts of the band maker's cloud and track servers (BtDataLoad), its OTA server (OTAUpgrade) and
     *  the geocode and weather services (RefreshWeather); runs and tests point them at this machine. */
    public static String cloudHost = "http://cloud.band.example";
    public static String trackHost = "http://203.0.113.57";
    public static String trackInfHost = "http://203.0.113.39";
    public static String otaHost = "http://app.vendor.example";
    public static String geocodeHost = "http://maps.google.cn";
    public static String weatherHost = "http://api.openweathermap.org";

    /** Push vendor codes: characters 2-3 of the band's reserve code (Dev.get_DevTypeReserveCode). */
    public static final String DEV_VendorCode_QY0 = "00";
    public static final String DEV_VendorCode_QY1 = "01";
    public static final String DEV_VendorCode_QY2 = "02";
}
