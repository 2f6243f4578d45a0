// Stands in for the wristband vendor SDK (not served; a device). SDK start: readies the stores.
package com.tjd.tjdmain.app;

import android.app.Application;

import com.tjd.tjdmain.icentre.SharedStore;

public class AppStarter {

    public static void start(Application application) {
        SharedStore.init(application);
    }
}
