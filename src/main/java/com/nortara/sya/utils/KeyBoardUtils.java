/*
 * Stops the soft keyboard from opening when an activity first shows, and does nothing for a null
 * activity or window.
 */
package com.nortara.sya.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 软键盘工具类
 */
public class KeyBoardUtils {

    private KeyBoardUtils() {
    }

    /**
     * 进入页面时不自动弹出软键盘。
     * Called before setContentView, so the first EditText that takes focus does not open the
     * keyboard. The adjust mode of the window is left as it is.
     */
    public static void hideFristInputForce(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        // Example: a window set to adjustResize keeps adjustResize, while its state bits are
        // replaced by always-hidden.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | (activity.getWindow().getAttributes().softInputMode
                & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST));
    }
}
