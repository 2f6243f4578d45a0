/*
 * Shows a title bar with a back button and a visible delete icon; back closes the screen, and the
 * delete case only writes a log entry. No presenter, permission or data hook does any work, so
 * every other override is empty.
 */
package com.nortara.sya.business.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.utils.LogUtil;

public class MyAppraisalActivity extends BaseActivity implements View.OnClickListener{
    private TextView centerTitle;
    private ImageView active_comeback;
    private ImageView rightIcon;

    @Override
    protected BasePresenter createPresenter() {
        // Returning null means this screen has no presenter.
        return null;
    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_appraisal;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        // The views are bound in initToolbar because initData has nothing to do on this screen.
        centerTitle = findViewById(R.id.centerTitle);
        active_comeback = findViewById(R.id.active_comeback);
        rightIcon = findViewById(R.id.rightIcon);
        rightIcon.setImageResource(R.mipmap.ic_del);
        active_comeback.setOnClickListener(this);
        rightIcon.setVisibility(View.VISIBLE);
        centerTitle.setText(mContext.getResources().getString(R.string.my_rate));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void showMsgToUI(String msg) {

    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected void passPermissons() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.active_comeback:
                finish();
                break;
            case R.id.rightIcon:
                LogUtil.e("点击","删除");
                break;
        }
    }
}
