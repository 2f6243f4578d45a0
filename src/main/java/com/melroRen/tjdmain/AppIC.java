/*
 * Returns the shared ICC_APPData instance, so app settings are read and written through one
 * object.
 */
package com.melroRen.tjdmain;

import com.tjd.tjdmain.icentre.ICC_APPData;

/** The app's settings store (the same store as ICC_APPData). */
public class AppIC {

    public static ICC_APPData SData() {
        return ICC_APPData.GetInstance();
    }
}
