package com.nortara.sya.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.mvp.BasePresenter;

/**
 * Shows the agreement text of the extra "content" (a match's disclaimer); confirming returns
 * result code 100 with the extra isCheck.
 */
public class AgreementActivity extends BaseActivity implements View.OnClickListener {

    private CheckBox check;

    @Override
    protected int getLayoutId() {
        return R.layout.user_agreement_activity;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        initTitleView(this);
        centerTitle.setText(R.string.disclaimer);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.user_agreement_content)).setText(getIntent().getStringExtra("content"));
        check = (CheckBox) findViewById(R.id.user_agreement_check);
        check.setChecked(getIntent().getBooleanExtra("isCheck", false));
        ((TextView) findViewById(R.id.user_agreement_sure)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.active_comeback:
                finish();
                break;
            case R.id.user_agreement_sure:
                Intent data = new Intent();
                data.putExtra("isCheck", check.isChecked());
                setResult(100, data);
                finish();
                break;
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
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
    protected void showMsgToUI(String msg) {
    }
}
