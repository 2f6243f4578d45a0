/*
 * Declares a callback interface for a request's result or error, plus two fifteen-second timeout
 * constants.
 */
package com.nortara.sya.utils;

public class QuBuUtil {

    public interface RequestListener {
        void onSuccess(String result);

        void onError(String error);
    }

    private static final int SO_TIMEOUT = 15 * 1000;
    private static final int REQUEST_TIMEOUT = 15 * 1000;
}
