/*
 * Hosts a goods-detail page that holds a WebView; it has no presenter, and the shown methods only
 * look up the WebView without loading any content into it.
 */
package com.nortara.sya.business.fragment;

import android.os.Bundle;
import android.webkit.WebView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseFragment;
import com.nortara.sya.base.mvp.BasePresenter;

/**
 * 商品详情
 */

public class GoodsDetailFragment extends BaseFragment {
    private WebView goodsdetail_webview;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_detail;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        // The WebView is bound in initToolbar, not in initData.
        goodsdetail_webview=view.findViewById(R.id.goodsdetail_webview);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void showMsgToUI(String msg) {

    }
}
