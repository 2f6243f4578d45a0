/*
 * Shows web content in a WebView from one of three intent sources: an HTML fragment in "content",
 * a page in "url", or an "id" whose content is fetched through WebPresenter. Pull-to-refresh and
 * the empty-state button post message 1 to MyHandler, which calls initWebData; OnSuccess then
 * loads the fetched content as HTML and hides the empty layout. For a "presale" URL, WebViewUtils
 * sets up the page with the user's id code and token, and onWebCallBackSuccess turns the ids the
 * page sends back into cart rows for PayOrderActivity. back() opens MainActivity first when
 * isFristAdvertising is set.
 */
package com.nortara.sya.business.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.entity.CartGoodsEntity;
import com.nortara.sya.business.entity.webEntity;
import com.nortara.sya.business.mixeddevelopment.WebViewUtils;
import com.nortara.sya.business.presenter.WebPresenter;
import com.nortara.sya.business.viewinterface.WebView;
import com.nortara.sya.utils.HtmlUtil;
import com.nortara.sya.utils.LogUtil;
import com.nortara.sya.utils.StringTools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class WebActivity extends BaseActivity implements View.OnClickListener, WebView, OnRefreshListener, WebViewUtils.WebCallBackView {

    private SmartRefreshLayout smartRefreshLayout;
    private android.webkit.WebView webView;
    String id;
    MyHandler handler = new MyHandler(this);

    /**
     * Holds the activity only through a WeakReference, so a queued message does not keep a
     * destroyed activity in memory; if the activity has been collected, the message is dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<WebActivity> weakReference;

        public MyHandler(WebActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            WebActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            // Only what == 1 is handled; any other message is ignored.
            switch (msg.what) {
                case 1:
                    activity.initWebData();
                    break;
            }
        }
    }

    String url;
    String goodstype;
    /**
     * Set only on the presale path. back() reads it, and it is also passed on to PayOrderActivity.
     */
    private boolean isFristAdvertising;//预售商品，跳转支付页面确认

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.web_view;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new WebPresenter<>(this);
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        initTitleView(this);
        centerTitle.setText(R.string.msg_details_text);
    }

    @Override
    protected void initData() {
        smartRefreshLayout = findViewById(R.id.train_swiperefresh);
        // Only pull-to-refresh is used; both automatic and manual load-more are turned off.
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableLoadMore(false);
        // The empty-state views are assigned here; OnSuccess hides null_layout, and null_btn
        // retries the same way a refresh does.
        null_layout = findViewById(R.id.ll_null_layout);
        null_image = findViewById(R.id.null_image);
        null_title = findViewById(R.id.null_title);
        null_btn = findViewById(R.id.null_btn);
        null_btn.setOnClickListener(this);
        webView = (android.webkit.WebView) findViewById(R.id.web_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setInitialScale(99);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        //设置此属性，可任意比例缩放。大视图模式
        webView.getSettings().setUseWideViewPort(true);
        //设置可以支持缩放
        webView.getSettings().setBuiltInZoomControls(true);
        //获得页面焦点。
        webView.requestFocus();//触摸焦点起作用.如果不设置,则在点击网页文本输入框时,不能弹出软键盘及不响应其他的一些事件。
        //图片的加载
        webView.getSettings().setBlockNetworkImage(false);//解决图片不显示
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDisplayZoomControls(false);//不显示缩放按钮
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //webview从5.0开始默认不允许混合模式,https中不能加载http资源,需要设置开启。
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(0);
        }
        // This call replaces the WebChromeClient set earlier, so this is the one that stays in
        // effect.
        webView.setWebChromeClient(new WebChromeClient());//加这个可以弹出alert、confirm、prompt对话框
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError( android.webkit.WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();//证书错误时停止加载
            }
        });
        webView.setBackgroundResource(R.color.white); // 设置背景色
        // Sources are checked in priority order: "content" is used only when "url" is empty, "url"
        // comes next, and "id" is used only when both are empty. If all three are empty, nothing
        // is loaded.
        url = getIntent().getStringExtra("url");
        String content = getIntent().getStringExtra("content");//H5的内容
        id = getIntent().getStringExtra("id");
        if (StringTools.isEmpty(url) && !StringTools.isEmpty(content)) { //如果有H5页面
            // The fragment is wrapped by HtmlUtil with the detail stylesheet and loaded with a
            // null base URL.
            webView.loadDataWithBaseURL(null, HtmlUtil.htmlContect(this,content,"qubukeji_detail.css"), "text/html", "utf-8", null);
        } else if (!StringTools.isEmpty(url)) {
            goodstype=getIntent().getStringExtra("goodstype");
            // Calling equals on the literal avoids a NullPointerException when the "goodstype"
            // extra is absent.
            if("presale".equals(goodstype)){
                centerTitle.setText(R.string.advance_sale_text);
                isFristAdvertising=getIntent().getBooleanExtra("isFristAdvertising",false);
                WebViewUtils.getAdvanceSaleInitialization(this,webView,url, BaseContent.getIdCode(), BaseContent.getToken(), this);
            }else {
                webView.loadUrl(url);
            }
        } else if (!StringTools.isEmpty(id)) {
            // Goes through onRefresh and the handler, so the fetch starts on a later pass of the
            // message loop rather than during initData.
            onRefresh(smartRefreshLayout);
        }


    }

    @Override
    protected void showMsgToUI(String msg) {
        // Stops both refresh indicators; the message text itself is not displayed.
        if (null != smartRefreshLayout) {
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.active_comeback:
                back();
                break;
            case R.id.null_btn:
                onRefresh(smartRefreshLayout);
                break;
        }

    }

    /**
     * With an id, asks the presenter for the record using the member id and id code; without one,
     * just stops the refresh spinner so it does not keep spinning.
     */
    private void initWebData() {
        if (!StringTools.isEmpty(id)) {
            ((WebPresenter) mPresenter).getWeb(BaseContent.getMemberid(), BaseContent.getIdCode(), id + "", true);
        } else {
            smartRefreshLayout.finishRefresh();
            return;
        }

    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Posts to MyHandler instead of fetching directly, so initWebData runs only while the
        // activity is still reachable.
        handler.sendEmptyMessage(1);

    }

    @Override
    public void OnSuccess(BaseModel<webEntity> info) {
        webEntity web = info.getData();
        // Stops the spinner and hides the empty layout before loading the record's content with
        // the same stylesheet as the "content" path.
        smartRefreshLayout.finishRefresh();
        null_layout.setVisibility(View.GONE);
        webView.loadDataWithBaseURL(null, HtmlUtil.htmlContect(this, web.getContent(), "qubukeji_detail.css"), "text/html", "utf-8", null);
    }

    @Override
    public void onWebCallBackSuccess(Object object) {
        LogUtil.e("WebActivity", "回调了===================" + object);
        // Each comma-separated piece is trimmed and parsed as a long: " 7, 9" gives cart rows 7
        // and 9. A piece that is not a number throws NumberFormatException. The activity finishes
        // after starting the payment screen, so pressing back there does not return to this page.
        if (object != null && object instanceof String) {
            String cardIds = String.valueOf(object);
            Intent intent = new Intent(this, PayOrderActivity.class);
            // The page posts the ids of its cart rows ("12,15"); the order screen confirms cart rows.
            ArrayList<CartGoodsEntity> cartList = new ArrayList<>();
            for (String cardId : cardIds.split(",")) {
                CartGoodsEntity cart = new CartGoodsEntity();
                cart.setId(Long.parseLong(cardId.trim()));
                cartList.add(cart);
            }
            intent.putExtra("cartList", cartList);
            intent.putExtra("isFristAdvertising", isFristAdvertising);
            startActivity(intent);
            finish();
        } else {
            LogUtil.e("WebActivity", "购买预售商品参数不对");
            // A null or non-string callback value shows an error and keeps the page open.
            showError("购买预售商品参数不对");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下的如果是BACK，同时没有重复
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        // On the presale path, MainActivity is started before this screen finishes; in every other
        // case the screen just finishes.
        if (isFristAdvertising) {
            Intent intent1 = new Intent(WebActivity.this, MainActivity.class);
            startActivity(intent1);
        }
        finish();
    }
}
