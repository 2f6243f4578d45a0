// Stands in for the wristband vendor SDK (not served; a device). Remembers which page the UI has
// locked (the page in front that sync results are meant for).
package com.tjd.tjdmain.icentre;

public class LockPageManager {

    private static String lockPage;

    public static void init() {
        lockPage = null;
    }

    public static void setLockPage(String page) {
        lockPage = page;
    }

    public static void clearLockPage() {
        lockPage = null;
    }
}
