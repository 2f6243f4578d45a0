/*
 * Shows one draw activity's page inside a WebView. initData reads the id code, activity id, mobile
 * number and page URL from the launching intent, as the draw list screen puts them there, and
 * hands them to WebViewUtils with this activity as callback. When the page reports success, the
 * screen opens the user's draw list and closes itself.
 */
package com.nortara.sya.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.MySwipeRefreshLayout;
import com.nortara.sya.business.mixeddevelopment.WebViewUtils;

/**
 * 抽奖详情
 */
public class DrawZoneDetailActivity extends BaseActivity implements View.OnClickListener, WebViewUtils.WebCallBackView {

    String idcode;
    String activityId;
    String moblie;
    String urlStr;
    WebView user_drawt_webview;

    public MySwipeRefreshLayout trainSwiperefresh;

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used by this screen.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.draw_zone_details_activity;
    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        centerTitle = findViewById(R.id.centerTitle);
        active_comeback = findViewById(R.id.active_comeback);
        centerTitle.setText(mContext.getResources().getString(R.string.draw_detail));
        //点击返回键
        active_comeback.setOnClickListener(this);

    }

    @Override
    protected void showMsgToUI(String msg) {

    }

    @Override
    protected void initData() {
        idcode = getIntent().getStringExtra("idcode");
        activityId = getIntent().getStringExtra("activityId");
        moblie = getIntent().getStringExtra("moblie");
        urlStr = getIntent().getStringExtra("urlStr");
        user_drawt_webview = findViewById(R.id.user_drawt_webview);
        // Runs only after the WebView is found, since both the extras and the view are passed to
        // WebViewUtils.
        initWebViewData();
    }
    private void initWebViewData() {
        // 初始化Webview
        WebViewUtils.getInitialization(this, urlStr, user_drawt_webview, idcode, activityId, moblie, this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.active_comeback:
                finish();
                break;

        }
    }

    /**
     * Finishing after starting MyDrawActivity removes this detail page from the back stack, so
     * Back from the draw list does not return here.
     */
    @Override
    public void onWebCallBackSuccess(Object obj) {
        /**
         * 我的抽奖
         */

        Intent intent1 = new Intent(this, MyDrawActivity.class);
        startActivity(intent1);
        finish();
    }
}
