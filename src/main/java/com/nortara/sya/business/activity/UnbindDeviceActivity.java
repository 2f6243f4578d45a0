/*
 * Screen for unbinding a device: the user enters a phone number, a password and an SMS code, and
 * UnbindDevicePresenter is asked first to send the code and then to remove the binding. initData
 * links each input field to its underline view and the buttons to onClick, then shows a one-button
 * tip dialog at once. onClick checks the fields in a fixed order and calls SendCode or delbind.
 * onSendCodeSuccess starts a 60-second countdown that swaps the request button for a timer label.
 * onSuccess shows a toast and closes the screen.
 */
package com.nortara.sya.business.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ruffian.library.TipsDalog;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.ClearEditText;
import com.nortara.sya.business.presenter.UnbindDevicePresenter;
import com.nortara.sya.business.viewinterface.MessageVerificationCodeView;
import com.nortara.sya.business.viewinterface.UnbindDeviceView;
import com.nortara.sya.utils.ResourceUtil;
import com.nortara.sya.utils.StringTools;
import com.nortara.sya.utils.ValidatorUtli;
import com.nortara.sya.utils.ViewHolder;

/**
 * 解绑设备页面
 */
public class UnbindDeviceActivity extends BaseActivity implements View.OnClickListener, UnbindDeviceView, MessageVerificationCodeView, ClearEditText.ChangeStrokeColorToSizeView {
    private ClearEditText unbindDeviceNumber;//手机号
    private ClearEditText unbindDevicePassword;//密码
    private ClearEditText candyOutCode;//验证码
    /**
     * While a countdown runs, this view is hidden and disabled and candy_out_code_sumbit_tv is
     * shown in its place; onFinish swaps them back.
     */
    private TextView candy_out_code_sumbit;//点击获取验证码
    private TextView candy_out_code_sumbit_tv;//验证码倒计时
    /**
     * The dialog gets this activity as its second argument, and onClick's tipsdialog_right_bt case
     * dismisses it.
     */
    private TipsDalog tipsDalog;

    @Override
    protected int getLayoutId() {
        return R.layout.unbind_device_activity;
    }

    @Override
    protected BasePresenter createPresenter() {
        // onClick casts mPresenter back to UnbindDevicePresenter, so this factory and those casts
        // must keep the same type.
        return new UnbindDevicePresenter<>(this);
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        initTitleView(this);
        centerTitle.setText(ResourceUtil.getStringByid(this, R.string.solving_equipment_binding));
    }

    @Override
    protected void initData() {
        unbindDeviceNumber = findViewById(R.id.unbind_device_number);
        unbindDeviceNumber.setFilters(new InputFilter[]{ValidatorUtli.inputFilter()});//设置不能输入中文和空格
        View unbind_device_number_lines = findViewById(R.id.unbind_device_number_lines);
        // Hands the underline view and this activity to the field; onChangeStrokeColorToSize later
        // recolors that underline as editing starts and stops.
        unbindDeviceNumber.setChangeStrokeColorToSizeListener(unbind_device_number_lines, this);


        unbindDevicePassword = findViewById(R.id.unbind_device_password);
        ViewHolder.setEditTextInhibitInputSpe(unbindDevicePassword);
        unbindDevicePassword.setFilters(new InputFilter[]{ValidatorUtli.inputFilter()});//设置不能输入中文和空格
        View unbind_device_password_lines = findViewById(R.id.unbind_device_password_lines);
        unbindDevicePassword.setChangeStrokeColorToSizeListener(unbind_device_password_lines, this);


        candyOutCode = findViewById(R.id.candy_out_code);//验证码
        candyOutCode.setFilters(new InputFilter[]{ValidatorUtli.inputFilter()});//设置不能输入中文和空格
        View candy_out_code_lines = findViewById(R.id.candy_out_code_lines);
        candyOutCode.setChangeStrokeColorToSizeListener(candy_out_code_lines, this);

        candy_out_code_sumbit = findViewById(R.id.candy_out_code_sumbit);//点击获取验证码
        candy_out_code_sumbit.setOnClickListener(this);
        candy_out_code_sumbit_tv = findViewById(R.id.candy_out_code_sumbit_tv);//验证码倒计时
        TextView unbind_device_sumbit = findViewById(R.id.unbind_device_sumbit);
        unbind_device_sumbit.setOnClickListener(this);
        TextView unbind_device_cancel = findViewById(R.id.unbind_device_cancel);
        unbind_device_cancel.setOnClickListener(this);

        // The field must be set before initTipsDalog runs, because that method does nothing while
        // tipsDalog is null; the tip therefore appears every time the screen opens.
        tipsDalog = new TipsDalog(mContext, this);
        initTipsDalog();
    }

    /**
     * Sets up one cancelable right-hand button with the tip title, text and yellow styling, then
     * shows the dialog.
     */
    private void initTipsDalog() {
        if (tipsDalog != null) {
            tipsDalog.setSingleBtn(true);
            tipsDalog.setCancelable(true);
            tipsDalog.setTitle(ResourceUtil.getStringByid(this, R.string.dialog_tilte_tip));
            tipsDalog.setContent(ResourceUtil.getStringByid(this, R.string.untying_text_hint));
            tipsDalog.setRightBtCtx(ResourceUtil.getStringByid(this, R.string.i_go_it_hint));
            tipsDalog.setRightBtBg(R.drawable.btn_middle_circle_yellow_stroke_background);
            tipsDalog.setRightBtTextColor(R.color.new_yellow);
            tipsDalog.show();
        }

    }

    @Override
    protected String[] permissionsChecker() {
        // An empty array, so no runtime permissions are requested and the two permission callbacks
        // below have nothing to do.
        return new String[0];
    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void forbitPermissons() {

    }

    /**
     * Both the submit and code-request branches write this before checking it, so it holds the
     * number from the most recent press of either button.
     */
    String mobile;

    @Override
    public void onClick(View v) {
        // active_comeback is handled here as well and closes the screen, the same as the cancel
        // button.
        switch (v.getId()) {
            case R.id.active_comeback:
                finish();
                break;
            case R.id.unbind_device_cancel:
                finish();
                break;
            case R.id.unbind_device_sumbit:
                // Checks run in order: phone number not empty, phone number exactly 11 characters,
                // password not empty, code not empty. The first failure shows its toast and
                // returns; for example, "0123456789" has 10 characters and gets
                // mobile_effective_hint.
                mobile = unbindDeviceNumber.getText().toString();
                if (StringTools.isEmpty(mobile)) {
                    showToast(ResourceUtil.getStringByid(this, R.string.mobile_hint));
                    return;
                }
                if (mobile.length() != 11) {
                    showToast(ResourceUtil.getStringByid(this, R.string.mobile_effective_hint));
                    return;
                }
                String functionPwd = unbindDevicePassword.getText().toString();
                if (StringTools.isEmpty(functionPwd)) {
                    showToast(ResourceUtil.getStringByid(this, R.string.user_password_hint));
                    return;
                }

                // delbind is called only once all four checks pass, and the result comes back
                // through onSuccess.
                String code = candyOutCode.getText().toString();
                if (StringTools.isEmpty(code)) {
                    showToast(ResourceUtil.getStringByid(this, R.string.verification_code_hint));
                    return;
                }

                ((UnbindDevicePresenter) mPresenter).delbind(mobile, functionPwd, code, true);
                break;
            case R.id.candy_out_code_sumbit:
                // A code request checks only the phone number, using the same empty and
                // 11-character rules as the submit path.
                mobile = unbindDeviceNumber.getText().toString();
                if (StringTools.isEmpty(mobile)) {
                    showToast(ResourceUtil.getStringByid(this, R.string.mobile_hint));
                    return;
                }
                if (mobile.length() != 11) {
                    showToast(ResourceUtil.getStringByid(this, R.string.mobile_effective_hint));
                    return;
                }
                ((UnbindDevicePresenter) mPresenter).SendCode(mobile + "", true);
                break;
            // The tip dialog's single button only dismisses it; the screen stays open.
            case R.id.tipsdialog_right_bt:
                if (tipsDalog != null) {
                    tipsDalog.dismiss();
                }
                break;
        }

    }

    @Override
    public void onSuccess(BaseModel baseModel) {
        // The toast is shown before finish, so it stays visible after the screen closes.
        showToast(ResourceUtil.getStringByid(this, R.string.unbind_device_success));
        finish();
    }

    @Override
    public void onSendCodeSuccess(BaseModel baseModel) {
        // The timer runs for 60000 ms and ticks every 1000 ms. Each tick shows the remaining whole
        // seconds, for example 59400 ms / 1000 = 59. Because the request button is hidden and
        // disabled during the countdown, the user cannot start another request from it until
        // onFinish runs.
        new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Every tick reapplies the disabled and hidden state, so the label stays up for
                // the whole countdown.
                candy_out_code_sumbit.setEnabled(false);
                candy_out_code_sumbit_tv.setText(ResourceUtil.getStringResStringByReplace(UnbindDeviceActivity.this, R.string.count_down_hint, millisUntilFinished / 1000 + ""));
                candy_out_code_sumbit.setVisibility(View.GONE);
                candy_out_code_sumbit_tv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                // Re-enables and shows the request button, and resets the label text before hiding
                // it.
                candy_out_code_sumbit.setEnabled(true);
                candy_out_code_sumbit_tv.setText(ResourceUtil.getStringByid(UnbindDeviceActivity.this, R.string.verification_code));
                candy_out_code_sumbit.setVisibility(View.VISIBLE);
                candy_out_code_sumbit_tv.setVisibility(View.GONE);
            }
        }.start();
    }

    /**
     * Left empty, so messages passed here are not shown on this screen.
     */
    @Override
    protected void showMsgToUI(String msg) {

    }

    @Override
    public void onChangeStrokeColorToSize(EditText editText, View view, boolean isEdit) {
        // The underline of the field being edited turns yellow, and it returns to the divider
        // color when editing stops.
        if (isEdit) {
            view.setBackgroundResource(R.color.new_yellow);
        } else {
            view.setBackgroundResource(R.color.new_dividing_line);
        }
    }
}
