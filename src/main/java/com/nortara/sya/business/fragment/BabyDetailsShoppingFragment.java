/*
 * Sets up the embedded WebView with JavaScript, DOM storage and file access. The page uses a wide
 * viewport scaled to fit, with pinch zoom but no on-screen controls. There is no presenter and the
 * message callback does nothing. Page loads that hit an SSL certificate error are cancelled.
 */
package com.nortara.sya.business.fragment;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseFragment;
import com.nortara.sya.base.mvp.BasePresenter;

public class BabyDetailsShoppingFragment extends BaseFragment{

    @Override
    protected int getLayoutId() {
        return R.layout.baby_details_shopping_fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
       WebView webView = (WebView)findViewById(R.id.web_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // The initial scale is a percentage, so 99 starts the page at 99%.
        webView.setInitialScale(99);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN );
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        // A wide viewport combined with overview mode lays the page out at its full width, then
        // zooms out to fit the screen.
        webView.getSettings().setUseWideViewPort(true);
        // Pinch zoom stays on, while setDisplayZoomControls(false) below hides the zoom buttons.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.requestFocus();
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // setMixedContentMode exists only from API 21, hence the version check; on older versions
        // the platform default applies.
        if(Build.VERSION.SDK_INT >= 21){
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override  //reject pages with certificate errors
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load instead of proceeding past the certificate error.
                handler.cancel();
            }
        });


    }

    @Override
    protected void showMsgToUI(String msg) {

    }

}
