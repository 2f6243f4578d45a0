package com.nortara.sya.business.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.utils.LogUtil;

/**
 * Shows the rating screen: initToolbar sets the title from a string resource and wires the back
 * arrow, and no data is loaded.
 */
public class StoreAppraisalActivity extends BaseActivity implements View.OnClickListener {
    private TextView centerTitle;
    private ImageView active_comeback;


    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        centerTitle = (TextView) findViewById(R.id.centerTitle);
        active_comeback = (ImageView) findViewById(R.id.active_comeback);
        active_comeback.setOnClickListener(this);
        centerTitle.setText(mContext.getResources().getString(R.string.my_rate));//我的评价
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // The back arrow closes the activity. The rightIcon case only writes a log line, and this
        // class never registers a listener on that view, so that case runs only if something else
        // sets this activity as its listener.
        switch (v.getId()) {
            case R.id.active_comeback:     //返回
                finish();
                break;
            case R.id.rightIcon:
                LogUtil.e("点击", "删除");
                break;
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_appraisal;
    }

    @Override
    protected void showMsgToUI(String msg) {

    }
}
