/*
 * Drives a mobile-number change that ends in identity verification and a payment step. The user
 * requests an SMS code, then submits the number and code. Each presenter callback starts the next
 * request in turn: updateMobile, realauth, the verification SDK, realauthCallback, getPaytypes,
 * then Alipay or WeChat Pay. When two pay types come back, PayListSelectActivity picks one and
 * onActivityResult resumes the chain. The Alipay path runs on a worker thread and returns through
 * MyHandler, where status "9000" logs the user out and opens LoginActivity.
 */
package com.nortara.sya.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import com.alibaba.security.rp.RPSDK;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.nortara.sya.App;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.entity.AliPayParamsEntity;
import com.nortara.sya.business.entity.RealNameAuthenticationEntity;
import com.nortara.sya.business.entity.RealNameEntity;
import com.nortara.sya.business.presenter.ChangePhonePresenter;
import com.nortara.sya.business.viewinterface.ChangePhoneView;
import com.nortara.sya.utils.CommonJSONParser;
import com.nortara.sya.utils.LogUtil;
import com.nortara.sya.utils.NetRequest;
import com.nortara.sya.utils.ResourceUtil;
import com.nortara.sya.utils.StringTools;
import com.nortara.sya.utils.keyboard.ToastUtil;
import com.nortara.sya.zfbapi.PayResult;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class ChangeCellPhoneActivity extends BaseActivity implements View.OnClickListener, ChangePhoneView {
    private EditText mobileEditText;
    private TextView send_verification_code;
    private EditText verification_code;
    private TextView substitution_explain;
    private TextView change_cell_phone_sumbit;
    boolean isSend = false;
    /**
     * Refreshed from the input on both the send-code and submit clicks; the verification step
     * later sends whatever value it holds at that moment.
     */
    String mobile = "";

    /**
     * Pay types from the last getPaytypes reply; the list is replaced only when that reply carries
     * a non-null list.
     */
    private ArrayList<RealNameAuthenticationEntity> listReal;

    private RealNameEntity realNameEntity;
    /**
     * Token returned by realauth, kept so the SDK callback can pass the same token to
     * realauthCallback.
     */
    private String token = null;
    private MyHandler handler;
    /**
     * Shared by the main thread and the Alipay worker thread, and each of them assigns a fresh
     * Message before sending it.
     */
    private Message msg;

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        // Binds the views and routes the back arrow, the send-code button and the submit button to
        // onClick.
        mobileEditText = (EditText) findViewById(R.id.mobile);
        verification_code = (EditText) findViewById(R.id.verification_code);
        send_verification_code = (TextView) findViewById(R.id.send_verification_code);
        send_verification_code.setOnClickListener(this);
        substitution_explain = (TextView) findViewById(R.id.substitution_explain);
        substitution_explain = (TextView) findViewById(R.id.substitution_explain);
        active_comeback = (ImageView) findViewById(R.id.active_comeback);
        centerTitle = (TextView) findViewById(R.id.centerTitle);
        change_cell_phone_sumbit = (TextView) findViewById(R.id.change_cell_phone_sumbit);
        centerTitle.setText(mContext.getResources().getString(R.string.replacement_of_mobile_phone_number));
        active_comeback.setOnClickListener(this);
        change_cell_phone_sumbit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        listReal = new ArrayList<>();
        // The handler holds only a weak reference, so a pending message does not keep a finished
        // activity alive.
        handler = new MyHandler(ChangeCellPhoneActivity.this);
    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.change_cell_phone_activity;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new ChangePhonePresenter<>(this);
    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected void showMsgToUI(String msg) {
        // Only stops a pull-to-refresh spinner if one exists; the message text itself is not shown
        // here.
        if (trainSwiperefresh != null)
            trainSwiperefresh.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.active_comeback: {
                finish();
                break;
            }
            case R.id.send_verification_code: {
                // An empty number shows a hint and returns before any request; otherwise the
                // presenter sends a code to this number with the current session idcode.
                mobile = mobileEditText.getText().toString();
                if (StringTools.isEmpty(mobile)) {
                    showToast(ResourceUtil.getStringByid(this, R.string.mobile_hint));
                    return;
                }
                ((ChangePhonePresenter) mPresenter).SendCode(mobile, BaseContent.getIdCode(), false);
                break;
            }
            case R.id.change_cell_phone_sumbit: {
                // Both the number and the code must be non-empty; the loading dialog shown below
                // is closed in showError if a request fails.
                mobile = mobileEditText.getText().toString();
                if (StringTools.isEmpty(mobile)) {
                    showToast(ResourceUtil.getStringByid(this, R.string.mobile_new_hint));
                    return;
                }
                String code = verification_code.getText().toString();
                if (StringTools.isEmpty(code)) {
                    showToast(ResourceUtil.getStringByid(this, R.string.verification_code_hint));
                    return;
                }
                showLoadingDialog();
                ((ChangePhonePresenter) mPresenter).updateMobile(BaseContent.getIdCode(), mobile, code, false);
                break;
            }
        }
    }

    @Override
    public void showError(int code, String errorMsg, String interfaceName) {
        super.showError(code, errorMsg, interfaceName);
        // Closes the dialog opened on submit, whichever request in the chain fails.
        closeLoadingDialog();
    }

    @Override
    public void onSendCodeSuccess(BaseModel baseModel) {
        isSend = true;
        // Disables the button for 60 seconds with a tick every second, and onFinish re-enables it.
        // The label shows whole seconds left, so 59,400 ms remaining is shown as 59 by integer
        // division.
        new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                send_verification_code.setEnabled(false);
                send_verification_code.setText(String.format("已发送(%s)", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                send_verification_code.setEnabled(true);
                send_verification_code.setText("获取验证码");
            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the PayListSelectActivity launch. Result 102 continues with WeChat Pay,
        // result 103 fetches Alipay parameters, and any other result does nothing.
        if (requestCode == 100 && resultCode == 102) {
//            微信支付提交服务器
            WxPay();
        }

        if (requestCode == 100 && resultCode == 103) {
//            支付宝支付 获取参数
            ((ChangePhonePresenter) mPresenter).getAliPayParams(BaseContent.getIdCode(), BaseContent.getMemberid(), false);
        }
    }

    /**
     * A successful number change moves straight on to fetching a verification token.
     */
    @Override
    public void onUpdateMobileSuccess(BaseModel baseModel) {
        ((ChangePhonePresenter) mPresenter).realauth(BaseContent.getIdCode(), false);
    }

    @Override
    public void onRealauthSuccess(BaseModel<RealNameEntity> baseModel) {
        //获取实名认证token
        realNameEntity = baseModel.getData();
        if (realNameEntity != null) {
            LogUtil.e("realNameEntity", realNameEntity.toString());
            token = realNameEntity.getToken();
            // A null, empty or literal "null" token counts as missing and shows the retry toast
            // instead of starting the SDK.
            if (token != null && !token.equals("") && !token.equals("null")) {
                RPSDK.start(token, ChangeCellPhoneActivity.this,
                        new RPSDK.RPCompletedListener() {
                            @Override
                            public void onAuditResult(RPSDK.AUDIT audit, String s, String s1) {
                                // Only a passed audit continues, calling realauthCallback with the
                                // new number and the same token. A failed audit shows a toast, and
                                // the remaining outcomes do nothing.
                                if (audit == RPSDK.AUDIT.AUDIT_PASS) {
                                    showToast("认证成功");
                                    ((ChangePhonePresenter) mPresenter).realauthCallback(BaseContent.getIdCode(), mobile, token, false);
                                } else if (audit == RPSDK.AUDIT.AUDIT_FAIL) {
                                    showToast("认证不通过");
                                } else if (audit == RPSDK.AUDIT.AUDIT_NOT) {
                                } else if (audit == RPSDK.AUDIT.AUDIT_IN_AUDIT) {
                                } else if (audit == RPSDK.AUDIT.AUDIT_EXCEPTION) {
                                }
                            }
                        });
            } else {
                showToast("认证失败,请稍后重试");
            }
        } else {
            showToast("认证失败,请稍后重试");
        }
    }

    @Override
    public void onRealauthCallBackSuccess(BaseModel baseModel) {
//        实名认证成功
        ((ChangePhonePresenter) mPresenter).getPaytypes(BaseContent.getIdCode(), BaseContent.getMemberid(), false);
    }

    @Override
    public void onPayTypesSuccess(BaseModel<List<RealNameAuthenticationEntity>> baseModel) {
        // If the reply has no list, listReal keeps its earlier contents and the checks below run
        // on those.
        if (baseModel.getDataList() != null) {
            listReal.clear();
            listReal.addAll(baseModel.getDataList());
        }
        if (listReal != null && listReal.size() != 0) {
            // With exactly one type, "alipay" or "wxpay" goes straight to its payment path and any
            // other type does nothing. Exactly two types open the picker, and any other count
            // above zero starts nothing.
            if (listReal.size() == 1) {
                if (listReal.get(0).getPaytype().equals("alipay")) {
                    ((ChangePhonePresenter) mPresenter).getAliPayParams(BaseContent.getIdCode(), BaseContent.getMemberid(), false);
                } else {
                    if (listReal.get(0).getPaytype().equals("wxpay")) {
                        WxPay();
                    }
                }
            }
            if (listReal.size() == 2) {
                Intent intent = new Intent(this, PayListSelectActivity.class);
                startActivityForResult(intent, 100);
            }
        } else {
            showToast("暂时不能支付");
        }
    }

    //    回调
    @Override
    public void onGetAliParamsuccess(BaseModel<AliPayParamsEntity> baseModel) {
        LogUtil.e("onGetAliParamsuccess", baseModel.toString());
        // Posts the order string as message 1, and the handler starts alipay only when that string
        // is non-null.
        msg = new Message();
        msg.obj = baseModel.getData().getUrl();
        msg.what = 1;
        handler.sendMessage(msg);
    }

    /**
     * Runs payV2 on a new thread and posts its result map back as message 2, so the toast and
     * logout happen inside the handler.
     */
    private void alipay(final String url) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(ChangeCellPhoneActivity.this);
                Map<String, String> result = alipay.payV2(url, true);
                LogUtil.e("payRunnable", "调用AliPay");
                msg = new Message();
                msg.obj = result;
                msg.what = 2;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep the activity alive.
     * Messages that arrive after the activity is collected are dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<ChangeCellPhoneActivity> weakReference;

        public MyHandler(ChangeCellPhoneActivity activity) {
            weakReference = new WeakReference<>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ChangeCellPhoneActivity activity = weakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    // Message 1 carries the order string and starts alipay; message 2 carries the
                    // payV2 result map.
                    case 1: {
                        if (msg.obj != null) {
                            LogUtil.e("handler", "调用AliPay");
                            activity.alipay((String) msg.obj);
                        }
                        break;
                    }
                    case 2: {
                        PayResult payResult = new PayResult((Map) msg.obj);
                        LogUtil.e("payResult", payResult.toString());
                        // Status "9000" is the only value treated as success, and it triggers
                        // logout. Any other status is shown inside the brackets of the failure
                        // toast.
                        if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                            ToastUtil.shortToast(activity, "支付成功");
                            activity.exitLogin();
                        } else {
                            ToastUtil.shortToast(activity, String.format("支付失败[%s]", payResult.getResultStatus()));
                        }
                        break;
                    }
                }
            }
        }

    }

    /**
     * Posts memberid and idcode to the sign endpoint. When the reply code reads "1", it builds a
     * WeChat PayReq from the returned data and sends it through the SDK.
     */
    private void WxPay() {
        Map param = new HashMap();
        param.put("memberid", BaseContent.getMemberid());
        param.put("idcode", BaseContent.getIdCode());
        NetRequest.postFormRequest(BaseContent.baseUrl + "/zhima/wxpaysign2", param, new NetRequest.DataCallBack() {

            @Override
            public void requestFailure(Request request, IOException e) {
                Toast("");
                showToast("提交失败,服务器忙碌中..");
            }

            @Override
            public void requestSuccess(String result) throws Exception {

                Map resultMap = new CommonJSONParser().parse(result);
                Toast("");
                if (resultMap != null) {
                    // The code is compared as text, so a numeric 1 and a string "1" both pass; any
                    // other code shows the reply's msg.
                    if ("1".equals("" + resultMap.get("code"))) {
                        Map dataResult = (Map) resultMap.get("data");
                        if (dataResult != null) {
                            IWXAPI msgApi = WXAPIFactory.createWXAPI(ChangeCellPhoneActivity.this, "YOUR_WECHAT_APP_ID");
                            PayReq request = new PayReq();
                            // Each field is built with "" + value, so a missing key becomes the
                            // text "null" rather than a null field.
                            request.appId = "" + dataResult.get("appid");
                            request.partnerId = "" + dataResult.get("mch_id");
                            request.prepayId = "" + dataResult.get("prepay_id");
                            request.nonceStr = "" + dataResult.get("nonce_str");
                            request.timeStamp = "" + dataResult.get("timeStamp");
                            request.packageValue = "" + dataResult.get("package");
                            request.sign = "" + dataResult.get("sign");
                            request.extData = "app data";
                            // The app is registered with the SDK before sendReq is called.
                            msgApi.registerApp("YOUR_WECHAT_APP_ID");

                            msgApi.sendReq(request);
                        }
                    } else {
                        Toast("" + resultMap.get("msg"));
                    }
                }

            }

        });
    }

    /**
     * Ends the session after a successful payment. It clears the static user id and idcode, wipes
     * all saved preferences, clears the push alias, finishes every activity that App tracks, logs
     * out of messaging and opens LoginActivity.
     */
    private void exitLogin() {
        BaseContent.userId = "";
        BaseContent.idCode = "";
        SharedPreferences.Editor editor = mSp.edit();
        editor.clear();
        editor.commit();
        JPushInterface.setAliasAndTags(getApplicationContext(), "", null, null);
        // Null entries in the tracked activity list are skipped.
        for (int i = 0; i < App.getInstanceActivity().size(); i++) {
            if (null != App.getInstanceActivity().get(i)) {
                ((Activity) App.getInstanceActivity().get(i)).finish();
            }
        }
        JMessageClient.logout();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

}
