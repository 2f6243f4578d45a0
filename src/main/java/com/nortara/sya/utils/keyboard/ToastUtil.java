/*
 * Shows short toasts through the application context.
 */
package com.nortara.sya.utils.keyboard;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具类
 */
public class ToastUtil {

    private ToastUtil() {
    }

    /**
     * 短时间显示 Toast；context 为空时不显示
     */
    public static void shortToast(Context context, String text) {
        if (context == null) {
            return;
        }
        // The application context keeps the toast from holding a reference to an activity.
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
