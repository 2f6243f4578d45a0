/*
 * Defines the package's custom JPush message permission name as a constant.
 */
package com.nortara.sya;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.nortara.sya.permission.JPUSH_MESSAGE";
    }
}
