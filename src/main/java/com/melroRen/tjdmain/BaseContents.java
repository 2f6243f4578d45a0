package com.melroRen.tjdmain;

/** Shared values of the wristband pages. */
public class BaseContents {

    /** Date ("yyyy-MM-dd") the today page last showed; its step request asks for that day. */
    public static String dataStr_Today;
    /** Date ("yyyy-MM-dd") the sleep page last showed; its sleep request asks for that night. */
    public static String dataStr_Sleep;
    /** Date ("yyyy-MM-dd") whose steps GetPedo1 asks for; today when null. */
    public static String dataStr_StepCnt;

    /** Push vendor codes: characters 2-3 of the band's reserve code (Dev.get_DevTypeReserveCode). */
    public static final String DEV_VendorCode_QY0 = "00";
    public static final String DEV_VendorCode_QY1 = "01";
    public static final String DEV_VendorCode_QY2 = "02";
}
