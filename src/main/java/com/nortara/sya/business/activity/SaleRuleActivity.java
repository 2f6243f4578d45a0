/*
 * Displays a static sale-rules page from its layout, sets the localized title and lets the back
 * control close the screen; it has no presenter and loads no data.
 */
package com.nortara.sya.business.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.mvp.BasePresenter;

public class SaleRuleActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sale_rule;
    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        // active_comeback and centerTitle are inherited fields, looked up in this screen's layout.
        active_comeback = findViewById(R.id.active_comeback);
        centerTitle = findViewById(R.id.centerTitle);
        centerTitle.setText(mContext.getResources().getString(R.string.saler_rule));

        active_comeback.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void showMsgToUI(String msg) {

    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    public void onClick(View v) {
        // Only the back control is registered with this listener, so no other id reaches this
        // switch.
        switch (v.getId()){
            case R.id.active_comeback:
                finish();
                break;
        }
    }
}
