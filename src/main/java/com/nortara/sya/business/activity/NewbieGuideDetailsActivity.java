/*
 * Shows one guide article passed in the launching Intent as a title, a publish time given as a
 * long number, and an HTML body. initToolbar sets the title from the "title" extra or a default
 * string. initData formats the "time" extra as yyyy-MM-dd and renders the "content" extra in a
 * WebView after wrapping it through HtmlUtil with a named stylesheet. The back button finishes the
 * activity.
 */
package com.nortara.sya.business.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.utils.DateUtil;
import com.nortara.sya.utils.HtmlUtil;
import com.nortara.sya.utils.StringTools;

public class NewbieGuideDetailsActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    private ImageView active_comeback;
    private TextView centerTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.newbie_guide_details;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        active_comeback = (ImageView) findViewById(R.id.active_comeback);
        centerTitle = (TextView) findViewById(R.id.centerTitle);
        // When StringTools.isNotEmpty rejects the "title" extra, the newbie_guide string resource
        // is shown instead.
        if (StringTools.isNotEmpty(getIntent().getStringExtra("title"))) {
            centerTitle.setText(getIntent().getStringExtra("title"));
        } else {
            centerTitle.setText(mContext.getResources().getString(R.string.newbie_guide));
        }
        active_comeback.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        TextView news_details_time = (TextView) findViewById(R.id.newbie_guide_details_time);
        try {
            // The "" + prefix turns a missing extra into the text "null", which Long.parseLong
            // rejects; the exception is caught and the time view keeps its layout text, while a
            // numeric string such as "1600000000000" is parsed and formatted as yyyy-MM-dd.
            news_details_time.setText(DateUtil.longToString(Long.parseLong("" + getIntent().getStringExtra("time")), "yyyy-MM-dd"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String content = getIntent().getStringExtra("content");
        //显示正文
        WebView newbie_guide_webview = (WebView) findViewById(R.id.newbie_guide_webview);

        // Single-column layout with a wide viewport and overview mode lets the article be laid out
        // to the screen width.
        newbie_guide_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        newbie_guide_webview.getSettings().setLoadWithOverviewMode(true);
        newbie_guide_webview.getSettings().setDefaultTextEncodingName("utf-8");
        // A plain WebChromeClient gives the page default handling of Chrome-side events such as
        // JavaScript dialogs.
        newbie_guide_webview.setWebChromeClient(new WebChromeClient());
        newbie_guide_webview.getSettings().setDomStorageEnabled(true);
        newbie_guide_webview.getSettings().setBuiltInZoomControls(false);
        newbie_guide_webview.getSettings().setAllowFileAccess(true);// 设置允许访问文件数据
        newbie_guide_webview.getSettings().setUseWideViewPort(true);
        newbie_guide_webview.getSettings().setSupportZoom(false);
        newbie_guide_webview.setHorizontalScrollBarEnabled(false);// 水平不显示
        newbie_guide_webview.requestFocus();
        newbie_guide_webview.getSettings().setBlockNetworkImage(false);
        newbie_guide_webview.getSettings().setLoadWithOverviewMode(true);
        newbie_guide_webview.getSettings().setDisplayZoomControls(false);
        newbie_guide_webview.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));

        newbie_guide_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        newbie_guide_webview.getSettings().setLoadsImagesAutomatically(true);
        //设置是否允许webview使用JS
        newbie_guide_webview.getSettings().setJavaScriptEnabled(true);
        newbie_guide_webview.getSettings().setBlockNetworkImage(false);
        newbie_guide_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // setMixedContentMode exists only from Lollipop (API 21), hence the version check; it
        // allows the page to mix http and https resources.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            newbie_guide_webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // The body is wrapped by HtmlUtil.htmlContect with the "qubukeji_detail.css" name, then
        // loaded as UTF-8 HTML with an empty base URL and an empty history URL.
        newbie_guide_webview.loadDataWithBaseURL("", HtmlUtil.htmlContect(this, content, "qubukeji_detail.css"), "text/html", "UTF-8", "");


        View newbie_guide_details_candy_lay = findViewById(R.id.newbie_guide_details_candy_lay);
        TextView newbie_guide_details_candy = (TextView) findViewById(R.id.newbie_guide_details_candy);


        View newbie_guide_details_give_like_lay = findViewById(R.id.newbie_guide_details_give_like_lay);
        TextView newbie_guide_details_give_like = (TextView) findViewById(R.id.newbie_guide_details_give_like);


    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected void showMsgToUI(String msg) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.active_comeback:
                finish();
                break;
        }
    }
}
