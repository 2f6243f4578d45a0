/*
 * Screen for closing the user's account: it takes a mobile number, an SMS code and a service
 * password, and passes them to AccoutLogoutPresenter. The number comes from the value stored in
 * shared preferences when there is one, otherwise from the editable field, and the same rule
 * applies when sending a code and when submitting. The presenter's results arrive in
 * onSendCodeSuccess, which starts a 60 second resend lockout, and in onSuccess, which runs
 * AccountLogoutBusLogic's clear step and opens the login screen.
 */
package com.nortara.sya.business.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.businessLogic.AccountLogoutBusLogic;
import com.nortara.sya.business.presenter.AccoutLogoutPresenter;
import com.nortara.sya.business.viewinterface.AccountLogoutView;
import com.nortara.sya.business.viewinterface.MessageVerificationCodeView;
import com.nortara.sya.utils.LogUtil;
import com.nortara.sya.utils.ResourceUtil;
import com.nortara.sya.utils.StringTools;

public class AccountLogoutActivity extends BaseActivity implements View.OnClickListener, AccountLogoutView , MessageVerificationCodeView {

    private TextView account_logout_sumbit;//提交
    private TextView centerTitle;    //界面标题
    private ImageView active_comeback;//返回
    private TextView substitution_explain;
    private EditText mobileEditText;//手机号
    private EditText verification_code;//验证码
    private EditText passwordEditText;//服务密码
    private TextView send_verification_code;//发送验证码

    private SharedPreferences sp;
    boolean isSend = false;
    /**
     * Holds the number that requests send. initData fills it from preferences, and each click
     * overwrites it from the field while the field is enabled.
     */
    String mobile =null;

    @Override
    protected BasePresenter createPresenter() {
        // Passes this activity, which implements both view interfaces whose callbacks are
        // onSuccess and onSendCodeSuccess.
        return new AccoutLogoutPresenter(this);
    }

    @Override
    protected String[] permissionsChecker() {
        // An empty array, so this screen asks for no runtime permissions and the permission
        // callbacks below stay empty.
        return new String[0];
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

        mobileEditText = findViewById(R.id.mobile);
        verification_code = findViewById(R.id.verification_code);
        send_verification_code = findViewById(R.id.send_verification_code);
        send_verification_code.setOnClickListener(this);
        passwordEditText = findViewById(R.id.password);
        substitution_explain = findViewById(R.id.substitution_explain);
        substitution_explain = findViewById(R.id.substitution_explain);
        substitution_explain.setText(ResourceUtil.getStringByid(this, R.string.substitutionExplain));
        account_logout_sumbit = findViewById(R.id.account_logout_sumbit);
        active_comeback = findViewById(R.id.active_comeback);
        centerTitle = (TextView) findViewById(R.id.centerTitle);
        centerTitle.setText(ResourceUtil.getStringByid(this, R.string.account_logout));
        active_comeback.setOnClickListener(this);
        account_logout_sumbit.setOnClickListener(this);



    }

    @Override
    protected void initData() {
        // An empty default means no stored number, and the field then stays editable.
        mobile = BaseContent.getSp().getString("mobile","");
        LogUtil.e("mobile",mobile);
        // Requests send this stored value when there is one, else the field's text. When a number
        // is stored, the field is locked so what is shown matches what is sent.
        if (StringTools.isNotEmpty(mobile)){
            mobileEditText.setText(mobile);
            mobileEditText.setEnabled(false);
        }else {
            mobileEditText.setEnabled(true);
        }


    }


    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_logout_activity;
    }

    @Override
    protected void passPermissons() {

    }


    @Override
    protected void showMsgToUI(String msg) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.active_comeback:
                finish();
                break;
            case R.id.send_verification_code:
                // Without a stored number the typed one is used; if that is empty too, the hint
                // asks for one instead.
                if (mobileEditText.isEnabled()){
                    mobile = mobileEditText.getText().toString();
                }
                if (StringTools.isEmpty(mobile)){
                    showToast(ResourceUtil.getStringByid(this, R.string.mobile_hint));
                    return ;
                }
                ((AccoutLogoutPresenter) mPresenter).SendCode(mobile, BaseContent.getIdCode(), true);
                break;
            case R.id.account_logout_sumbit:
                // Same number rule as for sending a code, so a typed number is read again here
                // even if the code went to a different number earlier.
                if (mobileEditText.isEnabled()){
                    mobile = mobileEditText.getText().toString();
                }
                if (StringTools.isEmpty(mobile)){
                    showToast(ResourceUtil.getStringByid(this, R.string.mobile_hint));
                    return ;
                }

                // Checks run in the order number, code, password. The first empty one shows its
                // own hint and stops the request, so at most one toast appears per tap.
                String authCode = verification_code.getText().toString();
                if (StringTools.isEmpty(authCode)){
                    showToast(ResourceUtil.getStringByid(this, R.string.verification_code_hint));
                    return ;
                }

                String password = passwordEditText.getText().toString();
                if (StringTools.isEmpty(password)){
                    showToast(ResourceUtil.getStringByid(this, R.string.login_password));
                    return ;
                }
                ((AccoutLogoutPresenter) mPresenter).accountLogout(BaseContent.getIdCode(),mobile,authCode,password,true);
                break;
        }
    }


    @Override
    public void onSuccess(BaseModel data) {
        // The server's message is shown before the clear step, and then the login screen is
        // started. This activity is not finished here.
        showError(data.getMsg());
        AccountLogoutBusLogic.accountLogoutClearToNativeData();
        startActivity(new Intent(this,LoginActivity.class));
    }

    @Override
    public void onSendCodeSuccess(BaseModel data) {
        isSend = true;
        // Locks the send button for 60 s with a tick each second. Each tick disables it and shows
        // the seconds left by integer division, e.g. 45300 ms left shows 45. onFinish enables it
        // again and restores the label.
        CountDownTimer countDownTimer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                send_verification_code.setEnabled(false);
                send_verification_code.setText(String.format("已发送(%s)", millisUntilFinished / 1000L));
            }

            @Override
            public void onFinish() {
                send_verification_code.setEnabled(true);
                send_verification_code.setText(ResourceUtil.getStringByid(AccountLogoutActivity.this, R.string.verification_code));
            }
        }.start();
    }

}
