/*
 * Minimal fragment that only supplies the test_layout resource; it creates no presenter, loads no
 * data, and leaves the toolbar and message hooks empty.
 */
package com.nortara.sya.business.fragment;

import android.os.Bundle;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseFragment;
import com.nortara.sya.base.mvp.BasePresenter;

public class TestFragment extends BaseFragment {
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void showMsgToUI(String msg) {

    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.test_layout;
    }
}
