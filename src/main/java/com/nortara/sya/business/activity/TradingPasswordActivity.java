/*
 * Changes the trade password, or asks for a reset, through LoginPasswordPresenter and reports the
 * result. onClick checks the three password fields in a fixed order and sends a change request
 * only when every check passes. The field type records which request was sent, so onSuccess can
 * pick the message and decide whether to close the screen. The presenter is created in
 * createPresenter and cast back to LoginPasswordPresenter for each call.
 */
package com.nortara.sya.business.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.presenter.LoginPasswordPresenter;
import com.nortara.sya.business.viewinterface.LoginPasswordView;
import com.nortara.sya.utils.ViewHolder;

/**
 * 名称  交易密码管理
 *
 * */

public class TradingPasswordActivity extends BaseActivity implements View.OnClickListener,LoginPasswordView {

    /**
     * The old, new and confirm fields all have long-press and text selection turned off in
     * initData.
     */
    private EditText tradingPasswordOldPasswrod;
    private EditText tradingPasswordNewPasswrod;
    private EditText tradingPasswordNewPassword_sure;
    @Override
    protected BasePresenter createPresenter() {
        // Its class must stay LoginPasswordPresenter, because onClick casts mPresenter to that
        // type.
        return new LoginPasswordPresenter<>(this);
    }


    @Override
    protected String[] permissionsChecker() {
        // An empty array means this screen asks for no runtime permissions.
        return new String[0];
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        active_comeback = (ImageView) findViewById(R.id.active_comeback);
        centerTitle = (TextView) findViewById(R.id.centerTitle);
        centerTitle.setText(mContext.getResources().getString(R.string.trade_password));
        active_comeback.setOnClickListener(this);
    }

    @Override
    protected void initData() {
     tradingPasswordOldPasswrod= (EditText) findViewById(R.id.trading_password_old_passwrod);
        // With long-click and selection off, the copy and paste menu cannot open on this field.
        tradingPasswordOldPasswrod.setLongClickable(false);
        tradingPasswordOldPasswrod.setTextIsSelectable(false);
        ViewHolder.setEditTextInhibitInputSpe(tradingPasswordOldPasswrod);
     tradingPasswordNewPasswrod= (EditText) findViewById(R.id.trading_password_new_passwrod);
        ViewHolder.setEditTextInhibitInputSpe(tradingPasswordNewPasswrod);
        tradingPasswordNewPasswrod.setLongClickable(false);
        tradingPasswordNewPasswrod.setTextIsSelectable(false);
     tradingPasswordNewPassword_sure= (EditText) findViewById(R.id.trading_password_new_password_sure);
        tradingPasswordNewPassword_sure.setLongClickable(false);
        tradingPasswordNewPassword_sure.setTextIsSelectable(false);
        ViewHolder.setEditTextInhibitInputSpe(tradingPasswordNewPassword_sure);
        TextView rest_password= (TextView) findViewById(R.id.trading_password_rest_password);
        rest_password.setOnClickListener(this);
        // Hides view01 in the shared layout on this screen.
        findViewById(R.id.view01).setVisibility(View.GONE);
        TextView trading_password_sumbit= (TextView) findViewById(R.id.trading_password_sumbit);
        trading_password_sumbit.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.trading_password_activity;
    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected void showMsgToUI(String message) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.active_comeback:
                finish();
                break;
            case R.id.trading_password_rest_password:
                // type is set before the request so that onSuccess shows the reset message and
                // keeps the screen open.
                type = "2";
                ((LoginPasswordPresenter) mPresenter).resetPassword(BaseContent.getMemberid(), BaseContent.getIdCode(), true);
                break;
            case R.id.trading_password_sumbit:
                // The first failing check wins. Example: old "abc", new "abc", confirm "abc"
                // passes the three empty checks and stops at the same-as-old check. The old
                // password is compared untrimmed, so old " abc" against confirm "abc" would not
                // match there.
                if (tradingPasswordOldPasswrod.getText().toString().trim().equals("")) {
                    this.showToast( "原密码不能为空");
                } else if (tradingPasswordNewPasswrod.getText().toString().trim().equals("")) {
                    this.showToast("新密码不能为空");
                } else if (tradingPasswordNewPassword_sure.getText().toString().trim().equals("")) {
                    this.showToast("确认密码不能为空");
                } else if (tradingPasswordNewPassword_sure.getText().toString().trim().equals(tradingPasswordOldPasswrod.getText().toString())) {
                    this.showToast("新密码不能和旧密码一致");
                } else if (!tradingPasswordNewPasswrod.getText().toString().trim().equals(tradingPasswordNewPassword_sure.getText().toString().trim())) {
                    this.showToast("两次密码不一致");
                } else {
                    // Marks a change request. The presenter gets the trimmed confirm value as the
                    // new password, "tradepwd" as the password kind, and the old password
                    // untrimmed.
                    type = "1";
                    ((LoginPasswordPresenter) mPresenter).getLoginPassword(BaseContent.getMemberid(), BaseContent.getIdCode(),
                            tradingPasswordNewPassword_sure.getText().toString().trim(), "tradepwd", tradingPasswordOldPasswrod.getText().toString(), true);
                }
                break;
        }
    }

    /**
     * Starts at "-1", so a success before either request shows no password message.
     */
    String type = "-1";
    @Override
    public void onSuccess(BaseModel data) {
        // Called on every success, whatever type holds.
        Toast("");
        // A successful change closes the screen; a successful reset leaves it open.
        if (type.equals("1")) {
            this.showToast("密码修改成功");
            finish();
        }else if (type.equals("2")) {
            this.showToast("密码发送成功");
        }

    }

    @Override
    public void onSendCodeSuccess(BaseModel data) {

    }
}
