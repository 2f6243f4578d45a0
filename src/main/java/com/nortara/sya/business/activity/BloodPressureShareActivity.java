/*
 * Shows a blood-pressure share screen whose only active control is the back button, which closes
 * the activity.
 */
package com.nortara.sya.business.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.utils.PermissionsCheckerUtils;

public class BloodPressureShareActivity extends BaseActivity implements View.OnClickListener{
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void showMsgToUI(String msg) {

    }

    @Override
    protected void initToolbar(Bundle saveInstanceState) {

    }

    @Override
    protected void initData() {
        // Only the back button gets a click listener. The three share views are looked up without
        // listeners, so taps on them never reach onClick.
        ImageView comeback=findViewById(R.id.blood_pressure_share_comeback);
        comeback.setOnClickListener(this);
        findViewById(R.id.blood_pressure_share_wx);
        findViewById(R.id.blood_pressure_share_wxpyq);
        findViewById(R.id.blood_pressure_share_qq);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.blood_pressure_share_activity;
    }

    /**
     * Returns null instead of a permission list, so this screen lists no runtime permissions.
     */
    @Override
    protected String[] permissionsChecker() {
        return null;
    }

    @Override
    protected void passPermissons() {}

    @Override
    protected void forbitPermissons() {}

    @Override
    public void onClick(View v) {
        // Only the back id is handled. Any other id is ignored because there is no default branch.
        switch (v.getId()){
            case R.id.blood_pressure_share_comeback:
                finish();
                break;
        }
    }
}
