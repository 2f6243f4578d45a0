/*
 * Shows the payment screen, whose only active control is the back button that closes it with a
 * slide-down exit animation. It also holds a permission check for the Alipay SDK (phone state and
 * external storage) and the matching result callback, both reporting by toast, plus a static
 * alert-dialog helper. No presenter is created, and the toolbar and message hooks from the base
 * class are left empty.
 */
package com.nortara.sya.business.oldBuss.activity;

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
  /**
   * Links the requestPermissions call to its case in onRequestPermissionsResult, so the two uses
   * must keep the same value.
   */
  private static final int PERMISSIONS_REQUEST_CODE = 1002;

  @Override
  protected String[] permissionsChecker() {
    // An empty array gives the base class no permissions to check for this screen.
    return new String[0];
  }

  @Override
  protected void initData() {

    TextView pay_text_tip = (TextView)this.findViewById(R.id.pay_text_tip);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.active_comeback:
        super.finish();
        // Runs straight after finish so that this pair of animations replaces the default exit
        // transition.
        overridePendingTransition(R.anim.bottom_silent, R.anim.anim_dialog_bottom_out);
        break;

      default:
        break;
    }
  }
  @Override
  protected BasePresenter createPresenter() {
    // No presenter is built here, so the base class receives null.
    return null;
  }

  /**
   * 权限检测是否完成
   */

  @Override
  protected void forbitPermissons() {

  }
  @Override
  protected void passPermissons() {

  }

  @Override
  protected int getLayoutId() {
    return R.layout.old_pay_activity;
  }

  @Override
  protected void initToolbar(Bundle savedInstanceState) {

  }

  @Override
  protected void showMsgToUI(String msg) {

  }

  /**
   * 权限检测
   */
  private void requestPermission() {
    //检查是否有READ_PHONE_STATE和WRITE_EXTERNAL_STORAGE的权限,若有则不继续申请
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
        == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
        this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
      // Both permissions must already be granted to skip the request; if either one is missing,
      // both are requested together.
      showToast("支付宝 SDK 已有所需的权限");
    } else {
      // 如果没有权限，则申请权限
      ActivityCompat.requestPermissions(this, new String[]{
          Manifest.permission.READ_PHONE_STATE,
          Manifest.permission.WRITE_EXTERNAL_STORAGE
      }, PERMISSIONS_REQUEST_CODE);
    }
  }

  /**
   * 回调
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case PERMISSIONS_REQUEST_CODE:
        // An empty result array means the request ended without an answer, which is reported the
        // same way as a denial.
        if (grantResults.length == 0) {
          showToast("无法获取支付宝 SDK 所需的权限, 请到系统设置开启");
          return;
        }
        // A single denial fails the whole request; for example, phone state granted but storage
        // denied still shows the error toast.
        for (int grantResult : grantResults) {
          if (grantResult == PackageManager.PERMISSION_DENIED) {
            showToast("无法获取支付宝 SDK 所需的权限, 请到系统设置开启");
            return;
          }
        }
        showToast("支付宝 SDK 所需的权限已经正常获取");
        break;
    }
  }
  private static void showAlert(Context ctx, String info) {
    // Passing a null listener means nothing runs when the dialog closes.
    showAlert(ctx, info, null);
  }

  private static void showAlert(Context ctx, String info,
      DialogInterface.OnDismissListener onDismiss) {
    // Below API 17 no dialog is shown at all, since the builder's setOnDismissListener only exists
    // from that level.
    if (Build.VERSION.SDK_INT >= 17) {
      new AlertDialog.Builder(ctx)
          .setMessage(info)
          .setPositiveButton("确定", null)
          .setOnDismissListener(onDismiss)
          .show();
    }
  }

}
