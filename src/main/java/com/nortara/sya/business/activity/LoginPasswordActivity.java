/*
 * Resets the login password with an SMS code, reusing the trading-password layout with relabelled
 * fields. initData shows the mobile number stored in shared preferences. The get-code button
 * checks that number is non-empty and 11 characters long before asking the presenter to send a
 * code. onSendCodeSuccess then runs a 60-second countdown that swaps the button for a timer label.
 * Submit repeats the phone checks, requires the code and both password fields, requires the two
 * passwords to match, and only then calls the presenter. onSuccess shows a confirmation and closes
 * the screen.
 */
package com.nortara.sya.business.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.CountDownTextView;
import com.nortara.sya.business.presenter.LoginPasswordPresenter;
import com.nortara.sya.business.viewinterface.LoginPasswordView;
import com.nortara.sya.business.viewinterface.MessageVerificationCodeView;
import com.nortara.sya.utils.ResourceUtil;
import com.nortara.sya.utils.StringTools;
import com.nortara.sya.utils.ViewHolder;

public class LoginPasswordActivity extends BaseActivity implements View.OnClickListener, LoginPasswordView, MessageVerificationCodeView {

    /**
     * The first field holds the verification code even though it uses the old-password view id.
     */
    private EditText
            verificationCodeEt, tradingPasswordNewPasswrod, tradingPasswordNewPassword_sure;
    private TextView tradingPasswordRestPassword,phone_tv;
    private CountDownTextView code_obtain_tv;//倒计时控件
    private LinearLayout phone_ll;
    /**
     * Read from the "mobile" preference, defaulting to an empty string.
     */
    private String mobile;

    @Override
    protected BasePresenter createPresenter() {
        return new LoginPasswordPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.trading_password_activity;
    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void initToolbar(Bundle saveInstanceState) {
        // Wires the back arrow to this activity's onClick, which finishes on active_comeback.
        active_comeback = findViewById(R.id.active_comeback);
        centerTitle = findViewById(R.id.centerTitle);
        centerTitle.setText(mContext.getResources().getString(R.string.login_pwd));
        active_comeback.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Relabels the reused layout: the old-password row becomes the verification code row, and
        // the trading-password note is hidden.
        findViewById(R.id.view01).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.trading_password_old_passwrod_title)).setText(ResourceUtil.getStringByid(this,R.string.vcode));
        verificationCodeEt = (EditText) findViewById(R.id.trading_password_old_passwrod);
        ViewHolder.setEditTextInhibitInputSpe(verificationCodeEt);
        verificationCodeEt.setHint(ResourceUtil.getStringByid(this,R.string.verification_code_hint));
        ((TextView) findViewById(R.id.trading_password_text)).setVisibility(View.GONE);
        tradingPasswordNewPasswrod = (EditText) findViewById(R.id.trading_password_new_passwrod);
        ViewHolder.setEditTextInhibitInputSpe(tradingPasswordNewPasswrod);
        tradingPasswordNewPassword_sure = (EditText) findViewById(R.id.trading_password_new_password_sure);
        ViewHolder.setEditTextInhibitInputSpe(tradingPasswordNewPassword_sure);
        tradingPasswordRestPassword = (TextView) findViewById(R.id.trading_password_rest_password);
        tradingPasswordRestPassword.setText(mContext.getResources().getString(R.string.verification_code));
        tradingPasswordRestPassword.setOnClickListener(this);
        code_obtain_tv = (CountDownTextView) findViewById(R.id.code_obtain_tv);
        ((TextView) findViewById(R.id.trading_password_sumbit)).setOnClickListener(this);
        phone_ll = (LinearLayout) findViewById(R.id.phone_ll);
        phone_tv = (TextView) findViewById(R.id.phone_tv);
        phone_ll.setVisibility(View.VISIBLE);
        mobile = mSp.getString("mobile", "");
        String loginName = new String(mobile);
        // With no stored mobile, phone_tv keeps its layout text, and both buttons then rely on
        // their own empty and length checks.
        if (StringTools.isNotEmpty(loginName)) {
            phone_tv.setText(loginName);
        }
    }


    @Override
    protected void showMsgToUI(String msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.active_comeback://返回
                finish();
                break;
            /***修改密码**/
            case R.id.trading_password_rest_password://获取验证码
                // The number comes from the displayed text view, not from an input field.
                String ts = phone_tv.getText().toString().trim();
                if (StringTools.isEmpty(ts)) {
                    showToast(ResourceUtil.getStringByid(this,R.string.mobile_hint));
                    return;
                }
                // Only the character count is checked. For example, a 10-character number is
                // rejected with the validity toast.
                if(ts.length() != 11){
                    showToast(ResourceUtil.getStringByid(this, R.string.mobile_effective_hint));
                    return;
                }
                ((LoginPasswordPresenter) mPresenter).sendCode(BaseContent.getIdCode(), ts, true);
                break;
            case R.id.trading_password_sumbit://校对验证码
                // This local variable shadows the mobile field.
                String mobile = phone_tv.getText().toString().trim();
                if (StringTools.isEmpty(mobile)) {
                    showToast(ResourceUtil.getStringByid(this,R.string.mobile_hint));
                    return;
                }
                if(mobile.length() != 11){
                    showToast(ResourceUtil.getStringByid(this, R.string.mobile_effective_hint));
                    return;
                }
                // Checks run in order: phone, code, new password, confirmation, then match. The
                // first one that fails shows its toast and stops.
                if (verificationCodeEt.getText().toString().trim().equals("")) {
                    showToast("验证码不能为空");
                    return;
                }
                if (tradingPasswordNewPasswrod.getText().toString().trim().equals("")) {
                    showToast("新密码不能为空");
                    return;
                }
                if (tradingPasswordNewPassword_sure.getText().toString().trim().equals("")) {
                    showToast("确认密码不能为空");
                    return;
                }
                // Compares both passwords after trimming, so "abc " and "abc" count as equal.
                if (!tradingPasswordNewPasswrod.getText().toString().trim().equals(tradingPasswordNewPassword_sure.getText().toString().trim())) {
                    showToast("两次密码不一致");
                    return;
                }
                ((LoginPasswordPresenter) mPresenter).forgetPasswordSumbit(mobile,
                        verificationCodeEt.getText().toString(),
                        tradingPasswordNewPassword_sure.getText().toString().trim(), true);
                break;
        }
    }

    @Override
    public void onSuccess(BaseModel BaseModel) {
        Toast("");
        showToast("密码修改成功");
        finish();
    }

    @Override
    public void onSendCodeSuccess(BaseModel BaseModel) {
        // Runs for 60000 ms with 1000 ms ticks and shows millisUntilFinished / 1000 as whole
        // seconds, for example 59500 shows 59. Each tick keeps the request button disabled and
        // hidden. onFinish re-enables and shows it and hides the timer label.
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tradingPasswordRestPassword.setEnabled(false);
                code_obtain_tv.setText(ResourceUtil.getStringResStringByReplace(LoginPasswordActivity.this,R.string.count_down_hint, millisUntilFinished / 1000 + ""));
                tradingPasswordRestPassword.setVisibility(View.GONE);
                code_obtain_tv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                tradingPasswordRestPassword.setEnabled(true);
                code_obtain_tv.setText(ResourceUtil.getStringByid(LoginPasswordActivity.this,R.string.verification_code));
                tradingPasswordRestPassword.setVisibility(View.VISIBLE);
                code_obtain_tv.setVisibility(View.GONE);
            }
        }.start();
    }

}
