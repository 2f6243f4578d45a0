/*
 * Collects a phone number, requests a verification code for it and moves on to the settle-in
 * application. The send button checks the number before the presenter sends the code. The code
 * request's success callback starts a 60-second countdown that swaps the send button for a
 * countdown text until the time runs out. The submit button, like the binding success callback,
 * opens SettledInApplyActivity in ADD mode.
 */
package com.nortara.sya.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.CountDownTextView;
import com.nortara.sya.business.presenter.BindingBussinessMobilePresenter;
import com.nortara.sya.business.viewinterface.BindingBusinessMobileView;
import com.nortara.sya.utils.ResourceUtil;
import com.nortara.sya.utils.StringTools;

/**
 * 绑定商家
 * Description: <BindingBusinessMobileActivity><br>
 */
public class BindingBusinessMobileActivity extends BaseActivity implements View.OnClickListener, BindingBusinessMobileView {
    /*手机号码*/
    private EditText buss_phone_et;
    /*验证码*/
    private EditText verification_cod;
    /*发送验证码*/
    private TextView send_verification_cod;

    /*获取验证码文案*/
    private CountDownTextView code_obtain_tv;
    /*商家入驻申请*/
    private TextView binding_mobile_sumbit;



    @Override
    protected void passPermissons() {

    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BindingBussinessMobilePresenter<>(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.binding_business_mobile_activity;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        initTitleView(this);
        centerTitle.setText(R.string.binding_mobile_phone_number_text);
    }

    @Override
    protected void initData() {
            buss_phone_et = (EditText) findViewById(R.id.buss_phone_et);
            verification_cod = (EditText) findViewById(R.id.verification_cod);
            send_verification_cod = (TextView) findViewById(R.id.send_verification_cod);
            send_verification_cod.setOnClickListener(this);
        code_obtain_tv = (CountDownTextView) findViewById(R.id.code_obtain_tv);

        binding_mobile_sumbit =  (TextView) findViewById(R.id.binding_mobile_sumbit);
            binding_mobile_sumbit.setOnClickListener(this);
    }

    /**
     * UI显示
     *
     * @param resultMsg
     */
    @Override
    protected void showMsgToUI(String resultMsg) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.active_comeback:
                finish();
                break;
            case R.id.send_verification_cod:
                String phone = buss_phone_et.getText().toString();
                // Only an 11-character entry is sent. An empty entry or any other length shows a
                // hint and returns, so a 10-character entry is refused. The characters themselves
                // are not checked.
                if (StringTools.isEmpty(phone)){
                        showToast(ResourceUtil.getStringByid(this,R.string.mobile_new_hint));
                        return;
                    }else if (phone.length()!=11){
                        showToast(ResourceUtil.getStringByid(this,R.string.mobile_effective_hint));
                        return;
                    }
                    sendVerifiedMobile(phone);
                break;
            case R.id.binding_mobile_sumbit:
                // Submit opens the settle-in application in ADD mode directly, without sending a
                // binding request.
                Intent intent = new Intent(this, SettledInApplyActivity.class);
                intent.putExtra("FUNCTION_TYPE","ADD");
                startActivity(intent);
                break;
        }
    }

    /**
     * Asks for a code for the given phone, along with the member id; on success, onSendMobile
     * starts the countdown.
     */
    private void sendVerifiedMobile(String mobile) {
        ((BindingBussinessMobilePresenter)mPresenter).sendCode(BaseContent.getMemberid(),mobile,true);
    }

    @Override
    public void onSendMobile(BaseModel model) {

        // Runs for 60 s with a tick each second. The seconds shown are millisUntilFinished/1000
        // truncated, so 59,400 ms shows 59.
        CountDownTimer countDownTimer=new CountDownTimer(60*1000 ,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick disables and hides the send button and shows the countdown view in its
                // place.
                send_verification_cod.setEnabled(false);
                code_obtain_tv.setText(ResourceUtil.getStringResStringByReplace(BindingBusinessMobileActivity.this,R.string.count_down_hint,(millisUntilFinished/1000)+""));
                send_verification_cod.setVisibility(View.GONE);
                code_obtain_tv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                // When the time runs out, the send button comes back and the countdown view is
                // hidden with its default text.
                send_verification_cod.setEnabled(true);
                code_obtain_tv.setText(ResourceUtil.getStringByid(BindingBusinessMobileActivity.this,R.string.verification_code));
                send_verification_cod.setVisibility(View.VISIBLE);
                code_obtain_tv.setVisibility(View.GONE);
            }
        };
        countDownTimer.start();


    }

    /**
     * Sends the member id, phone and code; success arrives in onBindingBusinessSumbitSuccess.
     */
    private void bindingBusinessRequest(String mobile,String code){
        ((BindingBussinessMobilePresenter)mPresenter).bindingBusinessRequest(BaseContent.getMemberid(),mobile,code,true);
    }

    @Override
    public void onBindingBusinessSumbitSuccess(BaseModel model) {
        // Opens the same ADD-mode application screen as the submit button.
        Intent intent = new Intent(this, SettledInApplyActivity.class);
        intent.putExtra("FUNCTION_TYPE","ADD");
        startActivity(intent);
    }
}
