/*
 * Runs the forgot-password screen: it validates the phone number, asks the presenter to send a
 * verification code, then validates the code and the new password pair before asking the presenter
 * to submit the reset. The presenter is built with this activity as its view, so its results come
 * back through onSendCodeSuccess and onSuccess. A successful code request starts a 60-second
 * countdown that hides the request button. A successful reset shows a toast and closes the screen.
 * Each input field gets the same input filters and a focus hook that recolours the line under it.
 */
package com.nortara.sya.business.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.ClearEditText;
import com.nortara.sya.business.presenter.ForgetPassswordPresenter;
import com.nortara.sya.business.viewinterface.ForgetPassswordView;
import com.nortara.sya.business.viewinterface.MessageVerificationCodeView;
import com.nortara.sya.utils.ResourceUtil;
import com.nortara.sya.utils.StringTools;
import com.nortara.sya.utils.ValidatorUtli;
import com.nortara.sya.utils.ViewHolder;

/**
 * Acts as click listener, as the view for both presenter callbacks, and as the focus callback
 * target for every ClearEditText on the screen.
 */
public class ForgetPassswordActivity extends BaseActivity implements View.OnClickListener,ForgetPassswordView, MessageVerificationCodeView, ClearEditText.ChangeStrokeColorToSizeView {
    private ClearEditText forgetPasswordNumber;
    private ClearEditText forgetPasswordCode;
    private TextView forget_password_obtain_code;
    private TextView forget_password_obtain_code_tv;
    private ClearEditText forgetPasswordNewPasswrod;
    private ClearEditText forgetPasswordNewPasswrodSure;
    /**
     * Holds the phone number read by the most recent code-request or submit click; each of those
     * clicks reads the field again and overwrites it.
     */
    String moblie;


    @Override
    protected BasePresenter createPresenter() {
        // onClick casts mPresenter back to this type, so this method must keep returning a
        // ForgetPassswordPresenter.
        return new ForgetPassswordPresenter<>(this);
    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.forget_password_activity;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        initTitleView(this);
        centerTitle.setText(ResourceUtil.getStringByid(this,R.string.forget_password));
    }
    @Override
    protected void showMsgToUI(String msg) {
        Toast("");
    }

    @Override
    protected void initData() {
        // Each field is looked up, filtered through the same ViewHolder and ValidatorUtli helpers,
        // and paired with its underline view.
        this.forgetPasswordNumber = (ClearEditText) findViewById(R.id.forget_password_number);
        ViewHolder.setEditTextInhibitInputSpe(forgetPasswordNumber);
        forgetPasswordNumber.setFilters(new InputFilter[]{ValidatorUtli.inputFilter()});
        View lines_number = (View) findViewById(R.id.forget_password_number_lines);
        // Registers the underline view with the field; focus changes come back to
        // onChangeStrokeColorToSize with that view.
        forgetPasswordNumber.setChangeStrokeColorToSizeListener(lines_number, this);

        this.forgetPasswordCode = (ClearEditText) findViewById(R.id.forget_password_code);
        ViewHolder.setEditTextInhibitInputSpe(forgetPasswordCode);
        forgetPasswordCode.setFilters(new InputFilter[]{ValidatorUtli.inputFilter()});
        View lines_code = (View) findViewById(R.id.forget_password_code_lines);
        forgetPasswordCode.setChangeStrokeColorToSizeListener(lines_code, this);


        this.forget_password_obtain_code = (TextView) findViewById(R.id.forget_password_obtain_code);
        this.forget_password_obtain_code.setOnClickListener(this);
        this.forget_password_obtain_code_tv = (TextView) findViewById(R.id.forget_password_obtain_code_tv);

        //添加监听
        this.forgetPasswordNewPasswrod = (ClearEditText) findViewById(R.id.forget_password_new_passwrod);
        // Turning off long-click and text selection keeps the copy/paste menu from opening on the
        // password fields.
        forgetPasswordNewPasswrod.setLongClickable(false);
        forgetPasswordNewPasswrod.setTextIsSelectable(false);
        ViewHolder.setEditTextInhibitInputSpe(forgetPasswordNewPasswrod);
        forgetPasswordNewPasswrod.setFilters(new InputFilter[]{ValidatorUtli.inputFilter()});
        View unbind_device_password_lines_code = (View) findViewById(R.id.unbind_device_password_lines);
        forgetPasswordNewPasswrod.setChangeStrokeColorToSizeListener(unbind_device_password_lines_code, this);

        //添加监听
        this.forgetPasswordNewPasswrodSure = (ClearEditText) findViewById(R.id.forget_password_new_passwrod_sure);
        forgetPasswordNewPasswrodSure.setLongClickable(false);
        forgetPasswordNewPasswrodSure.setTextIsSelectable(false);
        ViewHolder.setEditTextInhibitInputSpe(forgetPasswordNewPasswrodSure);
        forgetPasswordNewPasswrodSure.setFilters(new InputFilter[]{ValidatorUtli.inputFilter()});
        View unbind_device_password_sure_lines_code = (View) findViewById(R.id.forget_password_new_passwrod_sure_lines);
        forgetPasswordNewPasswrodSure.setChangeStrokeColorToSizeListener(unbind_device_password_sure_lines_code, this);

        TextView regist_sumbit = (TextView) findViewById(R.id.forget_password_sumbit);
        regist_sumbit.setOnClickListener(this);

    }



    @Override
    public void onClick(View v) {

            switch (v.getId()) {
                case R.id.active_comeback:
                    finish();
                    break;
            case R.id.forget_password_obtain_code:
                 // Checks run in order: an empty number shows the mobile hint, any length other
                 // than 11 shows the invalid-number hint (a 10-digit number is rejected here), and
                 // only an 11-character number reaches the presenter.
                 moblie = forgetPasswordNumber.getText().toString();
                if(StringTools.isEmpty(moblie)){
                    showToast(ResourceUtil.getStringByid(this,R.string.mobile_hint));
                }else if(moblie.length()!=11){
                    showToast(ResourceUtil.getStringByid(this,R.string.mobile_effective_hint));
                }else{
                    ((ForgetPassswordPresenter)this.mPresenter).registSendCode(moblie,true);
                }
                break;
            // Submit repeats the phone checks, then checks the code, the new password, an empty
            // confirmation and a mismatch; the first failing check shows its toast and nothing is
            // sent.
            case R.id.forget_password_sumbit:
                moblie = forgetPasswordNumber.getText().toString();
                if(StringTools.isEmpty(moblie)){
                    showToast(ResourceUtil.getStringByid(this,R.string.mobile_hint));
                }else if(moblie.length()!=11){
                    showToast(ResourceUtil.getStringByid(this,R.string.mobile_effective_hint));
                }else {
                    String moblie_code = forgetPasswordCode.getText().toString();
                    if(StringTools.isEmpty(moblie_code)){
                        showToast(ResourceUtil.getStringByid(this,R.string.verification_code_hint));
                    }else {
                        String password = forgetPasswordNewPasswrod.getText().toString();
                        if(StringTools.isEmpty(password)){
                            showToast(ResourceUtil.getStringByid(this,R.string.user_new_password_hint));
                        }else {
                            String confirm_password = forgetPasswordNewPasswrodSure.getText().toString();
                            if(StringTools.isEmpty(confirm_password)){
                                showToast(ResourceUtil.getStringByid(this,R.string.confirm_password_hint));
                            }else if(!password.trim().equals(confirm_password)){
                                showToast(ResourceUtil.getStringByid(this,R.string.confirm_password_error_hint));
                            }else {
                                ((ForgetPassswordPresenter)this.mPresenter).forgetPasswordSumbit(moblie,moblie_code,forgetPasswordNewPasswrodSure.getText().toString(),false);
                            }
                        }
                    }
                }
                break;
            default:
                break;

        }

    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected void passPermissons() {

    }

    @Override
    public void onSendCodeSuccess(BaseModel entity) {
        // 60000 ms with 1000 ms ticks gives roughly one tick per second; the displayed seconds are
        // millisUntilFinished / 1000, so 59500 ms shows 59.
        CountDownTimer timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // While the countdown runs, the request button is disabled and hidden and the text
                // view shows the remaining seconds, so no second code can be requested.
                forget_password_obtain_code.setEnabled(false);
                forget_password_obtain_code_tv.setText(ResourceUtil.getStringResStringByReplace(ForgetPassswordActivity.this,R.string.count_down_hint,millisUntilFinished / 1000+""));
                forget_password_obtain_code.setVisibility(View.GONE);
                forget_password_obtain_code_tv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the button comes back and the countdown text is reset
                // to the verification-code label and hidden.
                forget_password_obtain_code.setEnabled(true);
                forget_password_obtain_code_tv.setText(ResourceUtil.getStringByid(ForgetPassswordActivity.this,R.string.verification_code));
                forget_password_obtain_code.setVisibility(View.VISIBLE);
                forget_password_obtain_code_tv.setVisibility(View.GONE);
            }
        };
        timer.start();
    }

    @Override
    public void onSuccess(BaseModel entity) {
         showToast(ResourceUtil.getStringByid(this,R.string.mobile_reset_hint));
         finish();
    }


    @Override
    public void onChangeStrokeColorToSize(EditText edittext, View view, boolean hasFocus) {
        // A focused field's underline turns yellow; on losing focus it goes back to the divider
        // colour.
        if (hasFocus) view.setBackgroundResource(R.color.new_yellow);
        else view.setBackgroundResource(R.color.new_dividing_line);
    }
}
