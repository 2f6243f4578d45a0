/*
 * Shows agreement text and returns the checkbox state to the caller. The text comes from the
 * content extra when present; otherwise it comes from the presenter, whose reply lands in
 * onSuccess.
 */
package com.nortara.sya.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.business.entity.UserAgreementEntity;
import com.nortara.sya.business.presenter.UserAgreementPresenter;

/**
 * The user agreement (/member/agree), or the text of the extra "content" when one is given.
 * Confirming returns result code 100 with the extra isCheck, which the registration, settle-in
 * and match screens read.
 */
public class UserAgreementActivity extends BaseActivity<UserAgreementPresenter> implements View.OnClickListener {

    private TextView content;
    private CheckBox check;

    @Override
    protected int getLayoutId() {
        return R.layout.user_agreement_activity;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        initTitleView(this);
        centerTitle.setText(R.string.user_agreement);
    }

    @Override
    protected UserAgreementPresenter createPresenter() {
        return new UserAgreementPresenter<>(this);
    }

    @Override
    protected void initData() {
        content = findViewById(R.id.user_agreement_content);
        check = findViewById(R.id.user_agreement_check);
        // Because the box starts from the caller's isCheck, a user who agreed earlier sees it
        // already ticked.
        check.setChecked(getIntent().getBooleanExtra("isCheck", false));
        findViewById(R.id.user_agreement_sure).setOnClickListener(this);
        // hasExtra is tested rather than the text, so a content extra that is null still skips the
        // request and leaves the view blank.
        if (getIntent().hasExtra("content")) {
            content.setText(getIntent().getStringExtra("content"));
        } else {
            mPresenter.getUserAgreement(true);
        }
    }

    public void onSuccess(BaseModel<UserAgreementEntity> model) {
        // A reply without data leaves the text view as it was.
        if (model.getData() != null) {
            content.setText(model.getData().getContent());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This finishes without setResult, so the caller gets RESULT_CANCELED and receives no
            // isCheck.
            case R.id.active_comeback:
                finish();
                break;
            case R.id.user_agreement_sure:
                Intent data = new Intent();
                data.putExtra("isCheck", check.isChecked());
                // The unticked state is returned too, so confirming with the box cleared reports
                // false rather than cancelling.
                setResult(100, data);
                finish();
                break;
        }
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
