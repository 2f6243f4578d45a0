/*
 * Runs the settings screen: each row opens a password, account-cancellation or phone-change
 * screen, and the logout row ends the session and goes to login. initToolbar binds the views and
 * sends every click to onClick. initData reads the "isrealauth" extra to decide whether the
 * phone-change row shows. Logout clears the static ids in BaseContent and the preferences behind
 * mSp, resets the push alias, finishes each activity App holds, logs out of JMessage IM, then
 * starts LoginActivity.
 */
package com.nortara.sya.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import com.ruffian.library.RTextView;
import com.nortara.sya.App;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.enums.PayMoneyType;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private RTextView account_logout_rtv, change_phone_rtv;
    private TextView logout_tv;
    private RTextView setting_login_pwd_rtv, setting_trade_pwd_rtv;
    /**
     * Only 1 shows the phone-change row. Any other value hides it, and so does a missing extra,
     * since it defaults to 0.
     */
    private int isrealauth = 0;

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        // active_comeback and centerTitle are inherited fields assigned here. The back arrow
        // shares this activity's onClick with the setting rows.
        active_comeback = findViewById(R.id.active_comeback);
        centerTitle = findViewById(R.id.centerTitle);
        centerTitle.setText(mContext.getResources().getString(R.string.setting));
        active_comeback.setOnClickListener(this);

        logout_tv = findViewById(R.id.logout_tv);
        change_phone_rtv = findViewById(R.id.change_phone_rtv);
        account_logout_rtv = findViewById(R.id.account_logout_rtv);
        setting_login_pwd_rtv = findViewById(R.id.setting_login_pwd_rtv);
        setting_trade_pwd_rtv = findViewById(R.id.setting_trade_pwd_rtv);

        change_phone_rtv.setOnClickListener(this);
        account_logout_rtv.setOnClickListener(this);
        setting_login_pwd_rtv.setOnClickListener(this);
        setting_trade_pwd_rtv.setOnClickListener(this);
        logout_tv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        isrealauth = getIntent().getIntExtra("isrealauth", 0);
        if (isrealauth == 1) {
            change_phone_rtv.setVisibility(View.VISIBLE);
        } else {
            change_phone_rtv.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.active_comeback:
                finish();
                break;
            case R.id.change_phone_rtv:
                // Passes the RETURN_GOODS value of PayMoneyType as the "type" extra to
                // RealNameAuthenticationActivity.
                startActivity(new Intent(SettingActivity.this, RealNameAuthenticationActivity.class).putExtra("type", PayMoneyType.RETURN_GOODS.getValue()));
                break;
            case R.id.account_logout_rtv:
                startActivity(new Intent(SettingActivity.this, AccountLogoutActivity.class));
                break;
            case R.id.setting_login_pwd_rtv:
                startActivity(new Intent(SettingActivity.this, LoginPasswordActivity.class));
                break;
            case R.id.setting_trade_pwd_rtv:
                startActivity(new Intent(SettingActivity.this, TradingPasswordActivity.class));
                break;
            case R.id.logout_tv:
                // The in-memory ids are cleared before the persisted ones, so nothing reading
                // BaseContent during the rest of logout sees the old user.
                BaseContent.userId = "";
                BaseContent.idCode = "";
                SharedPreferences.Editor editor = mSp.edit();
                editor.clear();
                // commit writes synchronously, so the emptied preferences are on disk before
                // LoginActivity starts.
                editor.commit();
                //清除别名
                JPushInterface.setAliasAndTags(getApplicationContext(), "", null, null);
                //关闭多余页面
                for (int i = 0; i < App.getInstanceActivity().size(); i++) {
                    // The list is re-read on each pass and null entries are skipped. This activity
                    // is finished here only if App's list holds it.
                    if (App.getInstanceActivity().get(i) != null) {
                        ((Activity) App.getInstanceActivity().get(i)).finish();
                    }
                }
                //JMessageClient  注销IM登录
                JMessageClient.logout();
                // Login is started after the other screens are finished and after the IM session
                // is closed.
                startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void showMsgToUI(String msg) {

    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created, so this screen makes no requests of its own.
        return null;
    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void forbitPermissons() {

    }
}
