// Stand-in for the emulator check library (not served by any registry). The check reports nothing
// found: it never calls the callback and returns false.
package com.qubu.checkappmoreopen;

import android.content.Context;

public class EmulatorCheckUtil {
    private static final EmulatorCheckUtil INSTANCE = new EmulatorCheckUtil();

    private EmulatorCheckUtil() {
    }

    public static EmulatorCheckUtil getSingleInstance() {
        return INSTANCE;
    }

    public boolean readSysProperty(Context context, EmulatorCheckCallback callback) {
        return false;
    }
}
