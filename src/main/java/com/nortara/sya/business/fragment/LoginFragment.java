/*
 * Drives the login screen: it checks that phone and password are filled, makes sure the storage
 * and phone-state permissions are granted, reads the device ID and requires a local IPv4 address
 * before calling LoginRegistPresenter.login. The presenter reports back through onLoginSuccess,
 * which saves the account fields to shared preferences, updates BaseContent flags and opens
 * MainActivity. Each permission prompt and each missing-IP case ends the click early, so the user
 * has to tap submit again. The IP is fetched in onStart and fetched again on a tap when it is
 * still empty.
 */
package com.nortara.sya.business.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.BaseFragment;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.ClearEditText;
import com.nortara.sya.business.activity.ForgetPassswordActivity;
import com.nortara.sya.business.activity.MainActivity;
import com.nortara.sya.business.activity.UnbindDeviceActivity;
import com.nortara.sya.business.entity.LoginEntity;
import com.nortara.sya.business.presenter.LoginRegistPresenter;
import com.nortara.sya.business.viewinterface.LoginView;
import com.nortara.sya.utils.ResourceUtil;
import com.nortara.sya.utils.StringTools;
import com.nortara.sya.utils.ValidatorUtli;
import com.nortara.sya.utils.ViewHolder;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class LoginFragment extends BaseFragment implements View.OnClickListener, LoginView, ClearEditText.ChangeStrokeColorToSizeView {

    private ClearEditText loginPhone;
    private ClearEditText loginPassword;

    /**
     * Stays empty until getIP succeeds, and login proceeds only while it holds a non-empty value.
     */
    String ip = "";
    Intent intent;

    public LoginFragment() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_fragment;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected BasePresenter createPresenter() {
        // onClick casts mPresenter to LoginRegistPresenter, which holds because it is always
        // created here.
        return new LoginRegistPresenter<>(this);
    }

    @Override
    protected void initData() {

        loginPhone = (ClearEditText) findViewById(R.id.login_phone);
        // Both fields get the same ValidatorUtli filter, each in its own array.
        InputFilter[] filters_old = {ValidatorUtli.inputFilter()};
        loginPhone.setFilters(filters_old);

        View login_phone_lines = findViewById(R.id.login_phone_lines);
        // Links the field to its underline view, so focus changes reach onChangeStrokeColorToSize
        // with that view.
        loginPhone.setChangeStrokeColorToSizeListener(login_phone_lines, this);

        loginPassword = (ClearEditText) findViewById(R.id.login_password);
        // The ViewHolder helper is applied to the password field only, before its filters are set.
        ViewHolder.setEditTextInhibitInputSpe(loginPassword);
        InputFilter[] filters_pass = {ValidatorUtli.inputFilter()};
        loginPassword.setFilters(filters_pass);

        View login_password_lines = findViewById(R.id.login_password_lines);
        loginPassword.setChangeStrokeColorToSizeListener(login_password_lines, this);

        TextView loginForgetPassword = (TextView) findViewById(R.id.login_forget_password);
        loginForgetPassword.setOnClickListener(this);
        View loginSumbit = findViewById(R.id.login_sumbit);
        loginSumbit.setOnClickListener(this);
        TextView tvRemovePhone = (TextView) findViewById(R.id.login_remove_phone);
        tvRemovePhone.setOnClickListener(this);
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        String phoneNumber;
        switch (v.getId()) {
            case R.id.login_forget_password://忘记密码
                intent = new Intent(activity, ForgetPassswordActivity.class);
                startActivity(intent);
                break;
            case R.id.login_sumbit:
                // The value is trimmed, so a whitespace-only number counts as empty and shows the
                // hint toast.
                phoneNumber = loginPhone.getText().toString().trim();
                //判断电话号码
                if (StringTools.isEmpty(phoneNumber)) {
                    showToast(ResourceUtil.getStringByid(activity, R.string.mobile_hint));
                    return;
                }
                //判断密码
                String password = loginPassword.getText().toString().trim();
                if (StringTools.isEmpty(password)) {
                    showToast(ResourceUtil.getStringByid(activity, R.string.user_password_hint));
                    return;
                }
                //读取储存卡的权限
                int hasWriteSDCardPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // If the permission is missing and no rationale is needed, it is requested
                // directly. Otherwise a dialog asks first and its positive button sends the
                // request. Either way this click ends, and login needs another tap once access is
                // granted. Both permissions use request code 1.
                if (hasWriteSDCardPermission != PackageManager.PERMISSION_GRANTED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        return;
                    }
                    new AlertDialog.Builder(activity)
                            .setTitle("打开内存卡读取的权限?")
                            .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .create()
                            .show();
                    return;
                }
                //获取手机设备码的权限
                int hasCallPhonePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
                // Same flow as the storage permission: the device ID below can only be read after
                // READ_PHONE_STATE has been granted.
                if (hasCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_PHONE_STATE)) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
                        return;
                    }
                    new AlertDialog.Builder(activity)
                            .setTitle("打开获取手机设备码的权限?")
                            .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .create()
                            .show();
                    return;
                }
                //获取手机的设备码
                TelephonyManager tm = (TelephonyManager) activity
                        .getSystemService(Context.TELEPHONY_SERVICE);
                String szImei;
                // On API 23 and above the ID comes from slot 0, or is an empty string when the
                // phone reports no slots. Older versions use the single-slot getDeviceId().
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (tm.getPhoneCount() > 0) {
                        szImei = tm.getDeviceId(0);
                    } else {
                        szImei = "";
                    }
                } else {
                    szImei = tm.getDeviceId();
                }

                Log.i("szImei", "szImei=======================" + szImei);
                // Without an IP this tap only shows a toast and retries getIP. If that returns
                // null, ip stays null and the next tap retries again.
                if (ip != null && !ip.equals("")) {
                    ((LoginRegistPresenter) mPresenter).login(phoneNumber, password, szImei, ip, true);
                } else {
                    showToast("获取ip地址中");
                    ip = getIP(activity);
                }
                break;
            case R.id.login_remove_phone://换绑新手机
                intent = new Intent(activity, UnbindDeviceActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    //运行时权限管理
    @TargetApi(23)
    void checkPermission() {
        // When the app may not change system settings, this opens the system screen for granting
        // it, with request code 100.
        if (!Settings.System.canWrite(activity)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName()));
            startActivityForResult(intent, 100);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The IP is fetched on start only when getIsShow() is true; otherwise the first submit tap
        // fetches it.
        if (getIsShow()) {
            ip = getIP(activity);
        }

    }

    public String getIP(final Context context) {
        try {
            // Walks every network interface and returns the first non-loopback IPv4 address in
            // enumeration order. It returns null when there is none or when listing the interfaces
            // throws SocketException.
            for (final Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                final NetworkInterface intf = en.nextElement();
                for (final Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    final InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (final SocketException ex) {
            ex.printStackTrace();
        }
        return null;
    }


    String id;

    @Override
    protected void showMsgToUI(String msg) {

    }

    @Override
    public void onLoginSuccess(BaseModel<LoginEntity> baseModel) {
        //登入获取用户id user_idcode token
        try {
            // Any exception in this block is swallowed, which leaves the user on the login screen
            // with no navigation.
            SharedPreferences.Editor editor = sp.edit();
            LoginEntity loginEntity = baseModel.getData();
            // Appending "" stores each value as text, so a null value is saved as the string
            // "null".
            editor.putString("user_id", loginEntity.getId() + "");
            editor.putString("user_idcode", loginEntity.getIdcode() + "");
            editor.putString("user_phone_number", loginEntity.getMobile());
            editor.putString("user_password", loginPassword.getText().toString());
            editor.putString("isrealauth", loginEntity.getIsrealauth() + "");
            editor.putString("user_wallet", loginEntity.getMywallet());
            editor.putString("user_inviter", loginEntity.getInviter());
            editor.putString("nikname", loginEntity.getNikename() + "");
            BaseContent.setIsShowExchange(loginEntity.getUnhindtrade());
            BaseContent.is_Tokem_Invalid = true;//重新登入
            // These four fields use a ternary so that null or empty values are stored as an empty
            // string instead.
            editor.putString("username", StringTools.isNotEmpty(loginEntity.getUsername()) ? loginEntity.getUsername() : "");
            editor.putString("token", StringTools.isNotEmpty(loginEntity.getToken()) ? loginEntity.getToken() : "");
            editor.putString("pubkey", StringTools.isNotEmpty(loginEntity.getPubkey()) ? loginEntity.getPubkey() : "");
            editor.putString("prykey", StringTools.isNotEmpty(loginEntity.getPrykey()) ? loginEntity.getPrykey() : "");
            // commit() writes synchronously, so the saved values are in place before MainActivity
            // starts.
            editor.commit();
            BaseContent.isShow = false;
            RegisterOptionalUserInfo userInfo = new RegisterOptionalUserInfo();
            userInfo.setNickname(loginEntity.getUsername() + "");
            id = loginEntity.getId() + "";
            // Left-pads the id to four digits: 7 becomes "0007" and 42 becomes "0042", while ids
            // of four or more digits stay unchanged.
            if (id.length() == 1) {
                id = "000" + id;
            } else if (id.length() == 2) {
                id = "00" + id;
            } else if (id.length() == 3) {
                id = "0" + id;
            }

            // Sends isLogin=true and finishes the host activity, so Back does not return to the
            // login screen.
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("isLogin", true);
            startActivity(intent);
            activity.finish();
        } catch (Exception e) {

        }
    }

    @Override
    public void onChangeStrokeColorToSize(EditText et, View title_line_chest, boolean focus) {
        // The underline turns new_yellow while the field has focus and new_dividing_line
        // otherwise.
        if (focus) {
            title_line_chest.setBackgroundResource(R.color.new_yellow);
        } else {
            title_line_chest.setBackgroundResource(R.color.new_dividing_line);
        }
    }
}
