/*
 * Exposes two JavaScript-callable methods that show a page's message as an Android toast.
 * postMessage also notifies the WebCallBackView with a null payload, while toastMessage only shows
 * the toast.
 */
package com.nortara.sya.business.mixeddevelopment;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.nortara.sya.utils.ViewHolder;

/**
 * js交互混合开发
 */

public class MixedDevelopmentInterface {
    private Context context;
    WebViewUtils.WebCallBackView webCallBackView;

    public MixedDevelopmentInterface(Context context, WebViewUtils.WebCallBackView webCallBackView) {
        this.context = context;
        this.webCallBackView = webCallBackView;
    }

    @JavascriptInterface
    public void postMessage(String msg) {
        ViewHolder.showToast(context, msg, 0);
        initCallBackData(null);
    }

    @JavascriptInterface
    public void toastMessage(String msg) {
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(context, msg, 1).show();
    }

    /**
     * A missing callback simply skips the notification.
     */
    private void initCallBackData(Object object) {
        if (webCallBackView != null) {
            webCallBackView.onWebCallBackSuccess(object);
        }
    }
}
