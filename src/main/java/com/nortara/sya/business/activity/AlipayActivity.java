/*
 * Pay screen whose back action closes it with a bottom slide-out animation. It also holds helpers
 * that check and request the phone-state and storage permissions the Alipay SDK uses, and that
 * show a simple alert. The permission result callback uses a toast to report whether every
 * requested permission was granted.
 */
package com.nortara.sya.business.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.mvp.BasePresenter;

public class AlipayActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected BasePresenter createPresenter() {
        return null;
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
    protected void showMsgToUI(String message) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.pay_activity;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        TextView pay_text_tip = (TextView) findViewById(R.id.pay_text_tip);
    }

    /**
     * Links requestPermission to the matching branch of onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 1002;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.active_comeback:
                // The exit animation is applied right after finishing, so the screen slides out
                // toward the bottom.
                super.finish();
                overridePendingTransition(R.anim.bottom_silent, R.anim.anim_dialog_bottom_out);
                break;
            default:
                break;
        }
    }

    private void requestPermission(){
        // The request is skipped only when both permissions are already granted. If either is
        // missing, both are requested together under request code 1002.
        if (ContextCompat.checkSelfPermission(AlipayActivity.this, Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(AlipayActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE)==
                PackageManager.PERMISSION_GRANTED) {
            showToast("支付宝 SDK 已有所需的权限");
        } else {
            ActivityCompat.requestPermissions(AlipayActivity.this,
                    new String[]{Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            // An empty result array means the request was interrupted, so it is treated as a
            // failure.
            if (grantResults.length == 0) {
                showToast("无法获取支付宝 SDK 所需的权限, 请到系统设置开启");
                return;
            }

            // One denied permission is enough to report failure. Success is shown only when every
            // result is granted.
            for (int ret : grantResults) {
                if (ret == PackageManager.PERMISSION_DENIED) {
                    showToast("无法获取支付宝 SDK 所需的权限, 请到系统设置开启");
                    return;
                }
            }

            showToast("支付宝 SDK 所需的权限已经正常获取");
        }
    }

    private static void showAlert(Context ctx, String info) {
        showAlert(ctx, info, null);
    }

    private static void showAlert(Context ctx, String info, DialogInterface.OnDismissListener onDismiss) {
        // Nothing is shown below API level 17, because the dismiss listener setter needs that
        // level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            new AlertDialog.Builder(ctx)
                    .setMessage(info)
                    .setPositiveButton("确定", null)
                    .setOnDismissListener(onDismiss)
                    .show();
        }
    }
}
