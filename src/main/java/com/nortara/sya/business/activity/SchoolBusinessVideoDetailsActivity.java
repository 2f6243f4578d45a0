/*
 * Shows a web page whose address comes from the "url" intent extra, titles the toolbar with the
 * "title" extra, and lets the user share that page. initData sets up the WebView and stores the
 * address in url, which showShare later reuses as the link for every share target. initToolbar
 * wires the back and share labels to onClick, which either finishes or calls showShare. Sharing
 * opens the OnekeyShare UI, adjusts the parameters for the two WeChat platforms, then reports the
 * share to the presenter with the "id" extra. onDestroy releases the WebView.
 */
package com.nortara.sya.business.activity;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.presenter.SchoolBusinessVideoDetailsPresenter;
import com.nortara.sya.business.viewinterface.SchoolBusinessVideoDetailsView;

/**
 * Description(视频详情)
 */
public class SchoolBusinessVideoDetailsActivity extends BaseActivity implements View.OnClickListener, SchoolBusinessVideoDetailsView {


    private TextView centerTitle, rightTitle_one;
    private ImageView active_comeback;
    private WebView schoolBusinessDetailsWebview;
    /**
     * Set only in initData from the intent, then read by showShare as title link, music link, site
     * link and share link, so the page shown and the link shared always come from the same extra.
     */
    private String url;

    @Override
    protected void passPermissons() {
    }

    @Override
    protected void forbitPermissons() {
    }

    @Override
    protected String[] permissionsChecker() {
        // No runtime permissions are requested for this screen.
        return new String[0];
    }

    @Override
    protected BasePresenter createPresenter() {
        // showShare casts mPresenter back to SchoolBusinessVideoDetailsPresenter, so the type
        // created here must stay that class or the share click throws ClassCastException.
        return new SchoolBusinessVideoDetailsPresenter<>(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.schoolbusinessvideo_deatsils_activity;
    }

    @Override
    protected void initData() {
        schoolBusinessDetailsWebview = (WebView) findViewById(R.id.school_business_details_webview);
        schoolBusinessDetailsWebview.getSettings().setJavaScriptEnabled(true);
        // The WebView API takes the initial scale in percent, so 99 starts the page just under its
        // natural size.
        schoolBusinessDetailsWebview.setInitialScale(99);
        /**
         * 用WebView显示图片，可使用这个参数 设置网页布局类型：
         * 1、LayoutAlgorithm.NORMAL:适用于普通布局  2、LayoutAlgorithm.SINGLE_COLUMN: 单列布局
         */
        schoolBusinessDetailsWebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //启用_web的概览模式
        schoolBusinessDetailsWebview.getSettings().setLoadWithOverviewMode(true);
        schoolBusinessDetailsWebview.getSettings().setDefaultTextEncodingName("utf-8");
        //启用_web视图的默认缩放
        schoolBusinessDetailsWebview.getSettings().setSupportZoom(true);
        //启用DOM storage  API  webview
        schoolBusinessDetailsWebview.getSettings().setDomStorageEnabled(true);
        //是否启用文件访问
        schoolBusinessDetailsWebview.getSettings().setAllowFileAccess(true);

        // Together with overview mode, a wide viewport makes the page honour its viewport meta tag
        // and open zoomed out to fit the screen width.
        schoolBusinessDetailsWebview.getSettings().setUseWideViewPort(true);
        schoolBusinessDetailsWebview.getSettings().setBuiltInZoomControls(true);
        schoolBusinessDetailsWebview.requestFocus();
        schoolBusinessDetailsWebview.getSettings().setBlockNetworkImage(false);
        schoolBusinessDetailsWebview.getSettings().setLoadWithOverviewMode(true);
        //去掉右下角控制台
        schoolBusinessDetailsWebview.getSettings().setDisplayZoomControls(false);
        schoolBusinessDetailsWebview.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        schoolBusinessDetailsWebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // A missing "url" extra leaves url null, and that null is what loadUrl below and every
        // share field receive.
        url = getIntent().getStringExtra("url");
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            schoolBusinessDetailsWebview.getSettings().setMixedContentMode(0);
        }
        schoolBusinessDetailsWebview.setWebChromeClient(new WebChromeClient());
        // Installing any WebViewClient keeps link clicks inside this WebView instead of handing
        // them to another app.
        schoolBusinessDetailsWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the request, so a page with a failing certificate
                // is never shown.
                handler.cancel();
            }
        });
        schoolBusinessDetailsWebview.loadUrl(url);
    }

    @Override
    protected void showMsgToUI(String msg) {
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        active_comeback = findViewById(R.id.active_comeback);
        centerTitle = findViewById(R.id.centerTitle);
        rightTitle_one = findViewById(R.id.rightTitle_one);
        // The same "title" extra is also compared in the share callback, so it should be present
        // whenever sharing is possible.
        centerTitle.setText(getIntent().getStringExtra("title"));
        rightTitle_one.setText(mContext.getResources().getString(R.string.ssdk_oks_share));
        active_comeback.setOnClickListener(this);
        rightTitle_one.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards the case where the activity is destroyed before initData has assigned the view.
        if (schoolBusinessDetailsWebview != null) {
            // Child views are detached first, then destroy frees the WebView's native resources;
            // the view must not be used after this.
            schoolBusinessDetailsWebview.removeAllViews();
            schoolBusinessDetailsWebview.destroy();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.active_comeback:
                finish();
                break;
            case R.id.rightTitle_one://分享
                showShare();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(BaseModel model) {

    }

    /**
     * 初始化第三方框架，分享视频
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle(getString(R.string.app_name));
        oks.setTitleUrl(url);
        oks.setMusicUrl(url);
        oks.setText(getIntent().getStringExtra("name"));
        oks.setImageUrl(getIntent().getStringExtra("logo"));
        oks.setComment("趣步");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(url);
        oks.setUrl(url);

        // Runs once for the platform the user picks, before sending; for WeChat and WeChat Moments
        // it overrides image, title and link with the "logo" and "name" extras and url and makes
        // the share a webpage card, while other platforms keep the values set above.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if ("Wechat".equals(platform.getName())) {
                    if (getIntent().getStringExtra("title").equals("音频区")) {
                        paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    } else {
                        paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    }
                    paramsToShare.setImageUrl(getIntent().getStringExtra("logo"));
                    paramsToShare.setTitle(getIntent().getStringExtra("name"));
                    paramsToShare.setUrl(url);
                }
                if ("WechatMoments".equals(platform.getName())) {
                    if (getIntent().getStringExtra("title").equals("音频区")) {
                        paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    } else {
                        paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    }
                    paramsToShare.setImageUrl(getIntent().getStringExtra("logo"));
                    paramsToShare.setTitle(getIntent().getStringExtra("name"));
                    paramsToShare.setUrl(url);
                }
            }
        });
        // 启动分享GUI
        oks.show(this);
        ((SchoolBusinessVideoDetailsPresenter) mPresenter).Share(BaseContent.getMemberid(), BaseContent.getIdCode(), getIntent().getStringExtra("id"), false);

    }
}
