/*
 * Prepares a WebView for a hybrid page. It loads a URL, runs a JavaScript call that passes app
 * values into each same-origin page once it finishes loading, and lets the page send strings back
 * to the app. getInitialization and getAdvanceSaleInitialization differ only in the arguments they
 * place into the getElement(...) call, and both hand that call to initWebSetting. initWebSetting
 * enables JavaScript, loads the URL, records the start URL's origin in MyWebViewClient, and
 * registers a jsToNativeMethod bridge whose postMessage forwards to WebCallBackView.
 * MyWebViewClient keeps same-origin navigation in this view and sends other links to an outside
 * app.
 */
package com.nortara.sya.business.mixeddevelopment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

/**
 * 混合开发，Java交互JS
 */

public class WebViewUtils {
    private static String javaToJsMethodName = "getElement";

    private WebViewUtils() {

    }

    public static void getInitialization(Context context, String url, WebView webView,String token, String money, String coinId, WebCallBackView webCallBackView) {
        // Each value is placed inside single quotes as a JavaScript string; e.g. token "t", money
        // "5" and coinId "2" give javascript:getElement('t','5','2').
        String call = "javascript:" + javaToJsMethodName + "('" + token + "','" + money + "','" + coinId + "')";
        WebSettings settings = webView.getSettings();
        initWebSetting(context, url, webView, settings, call, webCallBackView);
    }

    public static void getAdvanceSaleInitialization(Context context, WebView webView, String url, String appToken, String uId, WebCallBackView webCallBackView) {
        String call = "javascript:" + javaToJsMethodName + "('" + appToken + "','" + uId + "')";
        WebSettings settings = webView.getSettings();
        initWebSetting(context, url, webView, settings, call, webCallBackView);
    }

    private static void initWebSetting(final Context context, String url, final WebView webView, WebSettings settings, String call, final WebCallBackView webCallBackView) {
        settings.setLoadsImagesAutomatically(true);//支持自动加载网络图片

        settings.setJavaScriptEnabled(true);//支持与JavaScript交互
        settings.setBlockNetworkImage(false);

        // The mixed content setting exists from Lollipop on; compatibility mode lets an HTTPS page
        // load some HTTP resources, such as images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //先传输第一个地址，再传递token和id
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        MyWebViewClient client = new MyWebViewClient(context, webView, call, webCallBackView);
        // The start URL's origin decides which later pages count as the same site. If that URL has
        // no scheme, origin is null, and every link is sent outside.
        client.origin = originOf(url);
        webView.setWebViewClient(client);
        // The page calls jsToNativeMethod.postMessage(...) to hand a string to webCallBackView;
        // the call is ignored when no callback was given.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void postMessage(String message) {
                if (webCallBackView != null) {
                    webCallBackView.onWebCallBackSuccess(message);
                }
            }
        }, "jsToNativeMethod");
    }

    public interface WebCallBackView {
        void onWebCallBackSuccess(Object obj);
    }

    private static String originOf(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null) {
            return null;
        }
        String authority = uri.getEncodedAuthority();
        return scheme.toLowerCase(Locale.ROOT) + "://" + (authority == null ? "" : authority.toLowerCase(Locale.ROOT));
    }

    static class MyWebViewClient extends WebViewClient {
        private String call;
        private WebView webView;
        private Context context;
        private WebCallBackView webCallBackView;
        /**
         * Set by initWebSetting after construction; while it is null, every navigation goes
         * outside and the call never runs.
         */
        private String origin;

        public MyWebViewClient(Context context, WebView webView, String call, WebCallBackView webCallBackView) {
            this.context = context;
            this.webView = webView;
            this.call = call;
            this.webCallBackView = webCallBackView;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {//同源页面跳转用原来的webview打开，其他链接交给外部浏览器
            // A link to another origin opens through ACTION_VIEW in a new task. If no app can
            // handle it, the exception is swallowed and nothing opens. Returning true stops the
            // WebView from navigating either way.
            if (origin == null || !origin.equals(originOf(url))) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
                return true;
            }
            // Same-origin links load in this same view.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The call runs after every same-origin page finishes, not just the first, so reloads
            // and in-site navigation receive the values again; pages from other origins never get
            // them.
            if (origin != null && origin.equals(originOf(url))) {
                initSetData(context, call, webView, webCallBackView);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }
    }

    public static void initSetData(Context context, String call, WebView webView, WebCallBackView webCallBackView) {
        // API 19 added evaluateJavascript, and its result is ignored here; older versions run the
        // same javascript: URL through loadUrl.
        if (Build.VERSION.SDK_INT >= 19) {//高版本用evaluateJavascript执行JS
            webView.evaluateJavascript(call, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        } else {
            webView.loadUrl(call);
        }
    }
}
