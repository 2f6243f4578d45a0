/*
 * Runs a three-step flow (identity entry with face verification, a paid confirmation, then a
 * completed view) for either real-name authentication or mobile-number replacement, chosen by the
 * "type" intent extra. Every refresh posts message 1 to MyHandler, which resets the local attempt
 * counter and asks the presenter for the server's step state; onRealNameSteps maps
 * isAiFace/isPayment to funcStatus and initRealNameSteps switches the visible layout. Submitting
 * requests the camera permission, checks the remaining attempts, fetches a token and starts RPSDK;
 * a pass is reported to the server, and its reply moves the page to the payment step. Payment goes
 * through Alipay on a worker thread or through WeChat with a result broadcast, and each success
 * path calls initClearData, whose reply shows the final step. The shared-preferences flag
 * "isPaySucess" marks a payment that has succeeded but is not yet confirmed, and it carries across
 * all these callbacks.
 */
package com.nortara.sya.business.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import com.alibaba.security.rp.RPSDK;
import com.alipay.sdk.app.PayTask;
import com.ruffian.library.TipsDalog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.nortara.sya.App;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.CountDownTextView;
import com.nortara.sya.business.entity.ClearRealNameData;
import com.nortara.sya.business.entity.RealNameAuthenPayType;
import com.nortara.sya.business.entity.RealNameEntity;
import com.nortara.sya.business.entity.RealNameFrequency;
import com.nortara.sya.business.entity.RealNameStepsEntity;
import com.nortara.sya.business.entity.RealNameToken;
import com.nortara.sya.business.enums.PayMoneyType;
import com.nortara.sya.business.presenter.RealNameAuthenPresenter;
import com.nortara.sya.business.viewinterface.MessageVerificationCodeView;
import com.nortara.sya.business.viewinterface.RealNameAuthenView;
import com.nortara.sya.utils.AppUtil;
import com.nortara.sya.utils.BigDecimalUtil;
import com.nortara.sya.utils.CommonJSONParser;
import com.nortara.sya.utils.LogUtil;
import com.nortara.sya.utils.NetRequest;
import com.nortara.sya.utils.ResourceUtil;
import com.nortara.sya.utils.StringTools;
import com.nortara.sya.utils.ViewHolder;
import com.nortara.sya.utils.keyboard.ToastUtil;
import com.nortara.sya.zfbapi.PayResult;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 实名认证
 */
public class RealNameAuthenticationActivity extends BaseActivity implements View.OnClickListener, RealNameAuthenView.ConfirmModifyMobileView, MessageVerificationCodeView, RealNameAuthenView, OnRefreshListener {

    /**
     * Countdown label shown in place of the send-code button while the 60-second resend wait runs.
     */
    private CountDownTextView code_obtain_tv;
    /**
     * Server step state, null until the first onRealNameSteps with data; submit and dialog paths
     * read it, and the token and verification callbacks write fields back so later attempt checks
     * use updated values.
     */
    RealNameStepsEntity realNameStepsEntity;
    private TextView face_recognition;//人脸识别协议
    private TextView pay_one_yuan_sumbit;//提交
    private TextView pay_one_yuan_name, pay_one_yuan_id_card;
    private TextView pay_one_yuan_title;//说明内容
    private TextView pay_success_name, pay_success_idcard;
    private TextView real_name_frist_title, real_name_two_title, real_name_three_title;
    private TipsDalog tipsDalog;
    private ImageView real_name_frist_im, real_name_two_im, real_name_three_im;
    private View first_step_layout, face_recognition_layout;//人脸识别view
    private TextView send_verification_cod;//发送验证码
    private View replace_mobile_layout;//补换手机号码
    /**
     * Current page: 0 identity/face step, 1 payment step, 2 completed; passed to
     * initRealNameSteps.
     */
    int funcStatus = 0;//状态类型
    /**
     * PayMoneyType value from the intent; each switch uses it to pick the REAL_NAME or
     * RETURN_GOODS branch, and it is sent with most presenter calls.
     */
    int type = PayMoneyType.REAL_NAME.getValue();
    /**
     * Number of verification tokens obtained since the last refresh; it is subtracted from
     * getAiFaceTimes to estimate the remaining attempts and is reset to 0 by handler message 1.
     */
    int nativeClickFrequency = 0;//本地点击次数统计限流
    /**
     * Selects what the tip dialog's confirm button does through initRequest: 0 starts the
     * verification request, 1 re-confirms a payment through initClearData.
     */
    int pos = 0;
    boolean isPaySucess = false;

    @Override
    protected BasePresenter createPresenter() {
        // mPresenter is cast to RealNameAuthenPresenter wherever this activity issues requests,
        // and the presenter answers through the view callbacks below.
        return new RealNameAuthenPresenter(this);
    }

    @Override
    protected String[] permissionsChecker() {
        // No permissions are declared here; the camera permission is passed explicitly to
        // applyPermissions when the submit button is tapped.
        return new String[0];
    }

    @Override
    protected void passPermissons() {//获得全部权限的回调
        // Only once the camera permission is granted does the submit flow continue to input
        // validation.
        initRealNameFunc();
    }

    @Override
    protected void forbitPermissons() {
        // When the permission is denied, the flow stops at this toast and no request is sent.
        showLongToast("您没有开启拍照权限，请开启权限。");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.real_name_authentication;
    }

    @Override
    protected void initToolbar(Bundle paramBundle) {
        initTitleView(this);
    }

    /**
     * Final-step layout, made visible only when funcStatus is 2.
     */
    private View payment_completed_layout;

    /**
     * Payment-step layout, made visible only when funcStatus is 1.
     */
    private View pay_one_yuan_layout;

    @Override
    protected void initData() {
        //空页面
        null_layout = findViewById(R.id.ll_null_layout);
        null_image = findViewById(R.id.null_image);
        null_title = findViewById(R.id.null_title);
        null_btn = findViewById(R.id.null_btn);
        null_btn.setOnClickListener(this);
        // Load-more is turned off, so the only thing this layout triggers is pull-to-refresh
        // through onRefresh.
        smartRefreshLayout = findViewById(R.id.train_swiperefresh);
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableLoadMore(false);

        real_name_frist_im = findViewById(R.id.real_name_frist_im);
        real_name_frist_title = findViewById(R.id.real_name_frist_title);
        real_name_two_im = findViewById(R.id.real_name_two_im);
        real_name_two_title = findViewById(R.id.real_name_two_title);
        real_name_three_im = findViewById(R.id.real_name_three_im);
        real_name_three_title = findViewById(R.id.real_name_three_title);
        first_step_layout = findViewById(R.id.first_step_layout);
        face_recognition_layout = findViewById(R.id.face_recognition_layout);
        identityInformationName = findViewById(R.id.identity_information_name);
        identityInformationIdCard = findViewById(R.id.identity_information_id_card);
        ViewHolder.setEditTextInhibitInputSpeChat(identityInformationIdCard);
        face_recognition = findViewById(R.id.face_recognition_tv);
        replace_mobile_layout = findViewById(R.id.replace_mobile_layout);
        phone_et = findViewById(R.id.phone_et);
        verification_cod = findViewById(R.id.verification_cod);
        send_verification_cod = findViewById(R.id.send_verification_cod);
        send_verification_cod.setOnClickListener(this);
        code_obtain_tv = findViewById(R.id.code_obtain_tv);
        realNameSumbit = findViewById(R.id.real_name_sumbit);
        realNameSumbit.setOnClickListener(this);

        pay_one_yuan_layout = findViewById(R.id.pay_one_yuan_layout);
        pay_one_yuan_name = findViewById(R.id.pay_one_yuan_name);
        pay_one_yuan_id_card = findViewById(R.id.pay_one_yuan_id_card);
        pay_one_yuan_sumbit = findViewById(R.id.pay_one_yuan_sumbit);
        pay_one_yuan_title = findViewById(R.id.pay_one_yuan_title);
        pay_one_yuan_sumbit.setOnClickListener(this);
        payment_completed_layout = findViewById(R.id.payment_completed_layout);
        pay_success_name = findViewById(R.id.pay_success_name);
        pay_success_idcard = findViewById(R.id.pay_success_idcard);

        myBroadcastReceiver = new MyBroadcastReceiver();
        // Listens for payment-result broadcasts with this action, accepting only senders that hold
        // BaseContent.RECEIVER_PERMISSION; onDestroy unregisters it.
        registerReceiver(myBroadcastReceiver, new IntentFilter("com.qubu.PayMentOrderActivity.zhifu"), BaseContent.RECEIVER_PERMISSION, null);

        // A missing extra falls back to REAL_NAME, so the page defaults to real-name
        // authentication.
        type = getIntent().getIntExtra("type", PayMoneyType.REAL_NAME.getValue());
        // The two types differ here only in the title and, for RETURN_GOODS, the third step label;
        // any other type leaves both unchanged.
        switch (PayMoneyType.getPayMoneyType(type)) {//标题
            case REAL_NAME:
                centerTitle.setText(R.string.real_name_authentication_title);
                break;
            case RETURN_GOODS:
                centerTitle.setText(R.string.replacement_of_mobile_phone_number);
                real_name_three_title.setText(R.string.replacement_of_mobile_phone_end);
                break;
        }
        //提示弹窗
        tipsDalog = new TipsDalog(mContext, this);

        //初始化请求参数
        onRefresh(smartRefreshLayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initData.
        if (myBroadcastReceiver != null) {//注销支付结果广播
            unregisterReceiver(myBroadcastReceiver);
        }
    }

    /**
     * 一次性提示框
     */
    private void initTipsDalog(String conent) {
        // Shows a single-button, cancelable dialog; the button's click reaches onClick, which
        // dismisses the dialog and may call initRequest depending on pos.
        if (tipsDalog != null) {
            tipsDalog.setSingleBtn(true);
            tipsDalog.setCancelable(true);
            tipsDalog.setTitle(ResourceUtil.getStringByid(this, R.string.dialog_tilte_tip));
            tipsDalog.setContent(conent);
            tipsDalog.setRightBtCtx(ResourceUtil.getStringByid(this, R.string.i_go_it_hint));
            tipsDalog.setRightBtBg(R.color.white);
            tipsDalog.setRightBtTextColor(R.color.new_yellow);
            tipsDalog.show();
        }
    }

    @Override
    protected void showMsgToUI(String msg) {
        // Stops any refresh or load animation, so the pull-to-refresh spinner ends when a message
        // is shown.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.active_comeback:
                back();
                break;
            case R.id.pay_one_yuan_sumbit://提交
                // A payment that succeeded locally but was never confirmed must not be paid again;
                // pos becomes 1 so that confirming the dialog calls initClearData instead of
                // opening a new payment.
                if (BaseContent.getSp().getBoolean("isPaySucess", false)) {
                    pos = 1;
                    initTipsDalog(ResourceUtil.getStringByid(this, R.string.real_name_pay_tip_text));
                } else {
                    getPayList();
                }
                break;
            case R.id.real_name_sumbit://提交
                // The step data has not loaded yet, and initRealNameFunc would dereference it, so
                // the tap is ignored.
                if (realNameStepsEntity == null) return;
                // Granting the permission leads to passPermissons and then initRealNameFunc.
                applyPermissions(permissions);
                break;
            case R.id.send_verification_cod://发送验证码
                String mobile = phone_et.getText().toString();
                if (StringTools.isEmpty(mobile)) {
                    showToast(ResourceUtil.getStringByid(this, R.string.mobile_new_hint));
                    return;
                }
                //手机号码验证
                if (mobile.length() != 11) {
                    showToast(ResourceUtil.getStringByid(this, R.string.mobile_effective_hint));
                    return;
                }
                sendVerifiedMobile(mobile);
                break;
            case R.id.tipsdialog_right_bt:
                if (tipsDalog != null) {
                    tipsDalog.dismiss();
                }
                // The dialog confirm proceeds only while attempts remain, and this applies to both
                // pos values; with aiFaceTimes 2 and nativeClickFrequency 2 the difference is 0
                // and nothing is sent.
                if (realNameStepsEntity.getAiFaceTimes() - nativeClickFrequency > 0) {
                    initRequest();
                }
                break;
        }

    }

    /**
     * Passed to applyPermissions from the submit button.
     */
    String[] permissions = {"android.permission.CAMERA"};

    /**
     * Validates the inputs required by the current type, then either warns about the remaining
     * attempts or requests verification directly.
     */
    private void initRealNameFunc() {
        switch (PayMoneyType.getPayMoneyType(type)) {
            case REAL_NAME:
                if (StringTools.isEmpty(identityInformationName.getText().toString())) {
                    showToast(ResourceUtil.getStringByid(this, R.string.settled_in_name_hint));
                    return;
                }
                if (StringTools.isEmpty(identityInformationIdCard.getText().toString())) {
                    showToast(ResourceUtil.getStringByid(this, R.string.settled_in_provincial_card_hint));
                    return;
                }
                break;
            case RETURN_GOODS:
                String mobile = phone_et.getText().toString();
                if (StringTools.isEmpty(mobile)) {
                    showToast(ResourceUtil.getStringByid(this, R.string.mobile_new_hint));
                    return;
                }
                //手机号码验证
                if (mobile.length() != 11) {
                    showToast(ResourceUtil.getStringByid(this, R.string.mobile_effective_hint));
                    return;
                }
                if (StringTools.isEmpty(verification_cod.getText().toString())) {
                    showToast(ResourceUtil.getStringByid(this, R.string.verification_code_hint));
                    return;
                }
                break;
        }
        // Resets pos so that a dialog confirm after this point starts verification and not the pay
        // button's re-confirm path.
        pos = 0;
        //提示3次机会，一次性提示
        if (realNameStepsEntity.getAiFaceTimes() - nativeClickFrequency < 3) {
            long value = (realNameStepsEntity.getAiFaceTimes() - nativeClickFrequency);
            if (value < 0) {
                value = 0;
            }
            initTipsDalog(ResourceUtil.getStringResStringByReplace(this, R.string.real_name_tip_text, value + ""));
        } else {
            initRequest();
        }
    }

    /**
     * For pos 0 it sends the verification request that matches the type; for pos 1 it re-confirms
     * the payment; any other pos does nothing.
     */
    private void initRequest() {
        if (pos == 0) {
            switch (PayMoneyType.getPayMoneyType(type)) {
                case REAL_NAME:
                    getRealNameToken(identityInformationName.getText().toString(), identityInformationIdCard.getText().toString());
                    break;
                case RETURN_GOODS:
                    verifiedMobile(phone_et.getText().toString(), verification_cod.getText().toString());
                    break;
            }
        } else if (pos == 1) {
            initClearData();
        }
    }

    /**
     * Loads the server's step state for this member and type; the reply arrives in
     * onRealNameSteps.
     */
    private void initRealNameStatusType() {
        ((RealNameAuthenPresenter) mPresenter).realNameSteps(BaseContent.getMemberid(), BaseContent.getIdCode(), type, true);
    }

    @Override
    public void onRealNameSteps(BaseModel<RealNameStepsEntity> entity) {
        LogUtil.i("刷新", "================================" + (entity.getData() == null ? null : entity.getData().getIdcard()));
        realNameStepsEntity = entity.getData();
        // Empty data shows an error and returns before the empty-page layout is hidden;
        // realNameStepsEntity stays null, so submit taps are ignored.
        if (realNameStepsEntity == null) {
            showError("数据异常");
            return;
        }
        null_layout.setVisibility(View.GONE);
        // Both flags arrive as longs and are narrowed to int for the comparisons below.
        int isAiFac = (int) realNameStepsEntity.getIsAiFace();
        int isPayMent = (int) realNameStepsEntity.getIsPayment();
//        0未认证标识 1已认证未支付标识 2已支付标识 （只支持类型1和2）
        if (isAiFac == 0) {//未认证标识
            funcStatus = 0;
        } else if (isAiFac == 1 && isPayMent == 0) {//1已认证未支付标识
            funcStatus = 1;
        } else if (isAiFac == 1 && isPayMent == 1) {//2已支付标识
            // The server already reports the payment, so the local paid-but-unconfirmed flag is
            // cleared.
            setIsPaySucess(false);
            funcStatus = 2;
        }
        initRealNameSteps(funcStatus);
    }

    /**
     * 页面切换
     * //0未认证标识 1已认证未支付标识 2已支付标识
     */
    private void initRealNameSteps(int status) {
        // Sets the three step indicators to chosen or unchosen, then shows exactly one of the
        // three layouts; a status outside 0 to 2 changes nothing.
        switch (status) {
            case 0:
                real_name_frist_im.setImageResource(R.mipmap.real_name_choice);
                real_name_frist_title.setTextColor(getResources().getColor(R.color.new_colorTextDeep));
                real_name_two_im.setImageResource(R.mipmap.real_name_unchoice);
                real_name_two_title.setTextColor(getResources().getColor(R.color.colorAccentShallow));
                real_name_three_im.setImageResource(R.mipmap.real_name_unchoice);
                real_name_three_title.setTextColor(getResources().getColor(R.color.colorAccentShallow));
                switch (PayMoneyType.getPayMoneyType(type)) {
                    case REAL_NAME:
                        face_recognition_layout.setVisibility(View.VISIBLE);
                        replace_mobile_layout.setVisibility(View.GONE);
                        face_recognition.setText(realNameStepsEntity.getRealNameAgreement());
                        break;
                    case RETURN_GOODS:
                        face_recognition_layout.setVisibility(View.GONE);
                        replace_mobile_layout.setVisibility(View.VISIBLE);
                        face_recognition.setText(realNameStepsEntity.getModifyMobileAgreement());
                        break;
                }
                first_step_layout.setVisibility(View.VISIBLE);
                pay_one_yuan_layout.setVisibility(View.GONE);
                payment_completed_layout.setVisibility(View.GONE);
                break;
            case 1:
                real_name_frist_im.setImageResource(R.mipmap.real_name_choice);
                real_name_frist_title.setTextColor(getResources().getColor(R.color.new_colorTextDeep));
                real_name_two_im.setImageResource(R.mipmap.real_name_choice);
                real_name_two_title.setTextColor(getResources().getColor(R.color.new_colorTextDeep));
                real_name_three_im.setImageResource(R.mipmap.real_name_unchoice);
                real_name_three_title.setTextColor(getResources().getColor(R.color.colorAccentShallow));
                first_step_layout.setVisibility(View.GONE);
                pay_one_yuan_layout.setVisibility(View.VISIBLE);
                payment_completed_layout.setVisibility(View.GONE);
                // The button label shows getMoney divided by 100 through BigDecimalUtil.div; for
                // example, 100 becomes 1 inside the parentheses.
                pay_one_yuan_sumbit.setText(ResourceUtil.getStringByid(this, R.string.order_pay)
                        + "(" + BigDecimalUtil.div(new BigDecimal(realNameStepsEntity.getMoney()), new BigDecimal(100)) + ")");

                switch (PayMoneyType.getPayMoneyType(type)) {
                    case REAL_NAME:
                        // REAL_NAME shows the verified name and ID card; RETURN_GOODS shows the
                        // old and new mobile numbers in the same two views.
                        pay_one_yuan_title.setText(realNameStepsEntity.getRealNameSuccessAgreement());
                        pay_one_yuan_name.setText(ResourceUtil.getStringResStringByReplace(this, R.string.real_name_user_name_text, realNameStepsEntity.getTrueName()));
                        pay_one_yuan_id_card.setText(ResourceUtil.getStringResStringByReplace(this, R.string.real_name_user_idcard_text, realNameStepsEntity.getIdcard()));
                        break;
                    case RETURN_GOODS:
                        pay_one_yuan_title.setText(realNameStepsEntity.getModifyMobileSuccessAgreement());
                        pay_one_yuan_name.setText(ResourceUtil.getStringResStringByReplace(this, R.string.original_cell_phone_number_text, realNameStepsEntity.getOldMobile()));
                        pay_one_yuan_id_card.setText(ResourceUtil.getStringResStringByReplace(this, R.string.new_cell_phone_number_text, realNameStepsEntity.getMobile()));
                        break;
                }
                break;
            case 2:
                real_name_frist_im.setImageResource(R.mipmap.real_name_choice);
                real_name_frist_title.setTextColor(getResources().getColor(R.color.new_colorTextDeep));
                real_name_two_im.setImageResource(R.mipmap.real_name_choice);
                real_name_two_title.setTextColor(getResources().getColor(R.color.new_colorTextDeep));
                real_name_three_im.setImageResource(R.mipmap.real_name_choice);
                real_name_three_title.setTextColor(getResources().getColor(R.color.new_colorTextDeep));
                first_step_layout.setVisibility(View.GONE);
                pay_one_yuan_layout.setVisibility(View.GONE);
                payment_completed_layout.setVisibility(View.VISIBLE);
                switch (PayMoneyType.getPayMoneyType(type)) {
                    case REAL_NAME:
                        pay_success_name.setText(ResourceUtil.getStringResStringByReplace(this, R.string.real_name_user_name_text, realNameStepsEntity.getTrueName()));
                        pay_success_idcard.setText(ResourceUtil.getStringResStringByReplace(this, R.string.real_name_user_idcard_text, realNameStepsEntity.getIdcard()));
                        // Only for REAL_NAME, records in mSp that authentication is complete;
                        // commit writes synchronously.
                        SharedPreferences.Editor edit = mSp.edit();
                        edit.putString("getIsrealauth", "1");
                        edit.commit();
                        break;
                    case RETURN_GOODS:
                        pay_success_name.setText(R.string.replacement_of_mobile_phone_number_scuess);
                        pay_success_idcard.setText(ResourceUtil.getStringResStringByReplace(this, R.string.new_cell_phone_number_text, realNameStepsEntity.getMobile()));
                        break;
                }

                break;
        }
    }

    /**
     * 发送验证码
     *
     * @param mobile
     */
    private void sendVerifiedMobile(String mobile) {
        ((RealNameAuthenPresenter) mPresenter).sendCode(mobile, true);
    }

    @Override
    public void onSendCodeSuccess(BaseModel model) {
        // Starts a 60-second countdown with one-second ticks; each tick disables and hides the
        // send button and shows the remaining seconds by integer division, so 59,400 ms shows as
        // 59.
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                send_verification_cod.setEnabled(false);
                code_obtain_tv.setText(ResourceUtil.getStringResStringByReplace(RealNameAuthenticationActivity.this, R.string.count_down_hint, millisUntilFinished / 1000 + ""));
                send_verification_cod.setVisibility(View.GONE);
                code_obtain_tv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                // On finish, the send button is restored and the countdown label is hidden.
                send_verification_cod.setEnabled(true);
                code_obtain_tv.setText(ResourceUtil.getStringByid(RealNameAuthenticationActivity.this, R.string.verification_code));
                send_verification_cod.setVisibility(View.VISIBLE);
                code_obtain_tv.setVisibility(View.GONE);
            }
        }.start();
    }

    //------------------------------------------------------认证--------------------------------------------------

    private void getRealNameToken(String name, String idCard) {
        ((RealNameAuthenPresenter) mPresenter).getRealNameToken(BaseContent.getMemberid(), BaseContent.getIdCode(), name, idCard, true);
    }

    /**
     * 请求token
     */
    @Override
    public void onRealNameToken(BaseModel<RealNameToken> t) {
        // Each token received counts as one attempt locally, before the SDK runs and whatever its
        // result.
        nativeClickFrequency++;
        initRealNameSDK(t.getData());
    }

    /**
     * Updates the cached step state from the token response, then either starts face verification
     * or, if the server already shows the user as verified, moves straight to the payment step.
     */
    private void initRealNameSDK(RealNameToken realNameToken) {
        String token = realNameToken.getAiFaceToken();
        // Copies the server's attempt counts and flags into the step entity, so the next
        // remaining-attempt check in initRealNameFunc uses them.
        if (realNameStepsEntity != null) {
            setRealNameStepsData(realNameToken.getAiFaceTimes(), realNameToken.getAiFaceToday(), realNameToken.getIsAiFace(), realNameToken.getIsPayment(), realNameToken.getIsRealAuth());
        }
        if (realNameToken.getIsAiFace() == 0) {//0：未认证  1：已认证
            // Without a token the SDK is not started and an error is shown.
            if (StringTools.isEmpty(token)) {
                showError("调起实名认证参数错误");
                return;
            }
            // The SDK runs with this activity as its context, and its verdict arrives in the
            // listener below.
            RPSDK.start(token, this, new RPSDK.RPCompletedListener() {
                @Override
                public void onAuditResult(RPSDK.AUDIT audit, String si, String msg) {
                    if (audit == RPSDK.AUDIT.AUDIT_PASS) {
                        showToast("认证成功");
                        // Only a pass is reported to the server; its reply in
                        // onSaveRealNameFrequency switches to the payment step, while every other
                        // verdict only shows a toast.
                        initSaveRealNameFrequency(token);//认证成功回调服务器
                    } else if (audit == RPSDK.AUDIT.AUDIT_FAIL) {
                        showToast("认证失败");
                    } else if (audit == RPSDK.AUDIT.AUDIT_IN_AUDIT) {
                        showToast("认证审核系统超时");
                    } else if (audit == RPSDK.AUDIT.AUDIT_NOT) {
                        showToast("用户取消认证");
                    } else if (audit == RPSDK.AUDIT.AUDIT_EXCEPTION) {
                    }
                }
            });
        } else if (realNameToken.getIsAiFace() == 1) {//0：未认证  1：已认证
            //切换页面
            funcStatus = 1;
            initRealNameSteps(funcStatus);
        }

    }

    private EditText phone_et;//手机号码
    private EditText verification_cod;//验证码
    private TextView realNameSumbit;//提交

    private EditText identityInformationName;//真实姓名
    private EditText identityInformationIdCard;//身份证号码

    /**
     * 换绑手机
     *
     * @param mobile
     * @param code
     */
    private void verifiedMobile(String mobile, String code) {
        ((RealNameAuthenPresenter) mPresenter).verifiedMobile(BaseContent.getMemberid(), BaseContent.getIdCode(), mobile, code, true);
    }

    /**
     * The mobile-replacement request returns the same token shape and takes the same path as
     * onRealNameToken.
     */
    @Override
    public void onVerifiedMobile(BaseModel<RealNameToken> t) {
        //请求token
        nativeClickFrequency++;
        initRealNameSDK(t.getData());
    }

    /**
     * Callers check that realNameStepsEntity is non-null before calling.
     */
    private void setRealNameStepsData(long aiFaceTimes, long aiFaceToday, long IsAiFace, long IsPayment, long IsRealAuth) {
        realNameStepsEntity.setAiFaceTimes(aiFaceTimes);
        realNameStepsEntity.setAiFaceToday(aiFaceToday);
        realNameStepsEntity.setIsAiFace(IsAiFace);
        realNameStepsEntity.setIsPayment(IsPayment);
        realNameStepsEntity.setIsRealAuth(IsRealAuth);
    }

    /**
     * 认证回调到服务器
     * @param RPToken
     */
    private void initSaveRealNameFrequency(String RPToken) {
        ((RealNameAuthenPresenter) mPresenter).saveRealNameFrequency(BaseContent.getMemberid(), BaseContent.getIdCode(), RPToken, type, true);

    }

    @Override
    public void onSaveRealNameFrequency(BaseModel<RealNameFrequency> t) {
        // Copies payment number, flags, amount and identity or mobile fields into the step entity
        // so the payment page can show them.
        RealNameFrequency frequency = t.getData();
        if (realNameStepsEntity != null) {
            realNameStepsEntity.setPaymentNo(frequency.getPaymentNo());
            realNameStepsEntity.setIsPayment(frequency.getIsPayment());
            realNameStepsEntity.setIsAiFace(frequency.getIsAiFace());
            realNameStepsEntity.setMoney(frequency.getMoney());
            realNameStepsEntity.setIdcard(frequency.getIdcard());
            realNameStepsEntity.setTrueName(frequency.getTrueName());
            realNameStepsEntity.setMobile(frequency.getMobile());
            realNameStepsEntity.setOldMobile(frequency.getOldMobile());
            if (type == PayMoneyType.RETURN_GOODS.getValue()) {
                realNameStepsEntity.setMobile(frequency.getMobile());
            }
        }
        // Always moves to the payment step after the server records the verification.
        funcStatus = 1;
        initRealNameSteps(funcStatus);
    }

    //-----------------------------------------------------支付----------------------------------------------

    /**
     * 1.获取通道
     */
    private void getPayList() {
        ((RealNameAuthenPresenter) mPresenter).getRealNameAuthenPayType(BaseContent.getMemberid(), BaseContent.getIdCode(), true);
    }

    @Override
    public void onSuccessPayTypes(BaseModel<List<RealNameAuthenPayType>> baseModel) {
        // The channel count decides the path: none shows a toast, one goes straight to its channel
        // by paytype string, and two opens PayListSelectActivity with request code 100; three or
        // more, or an unrecognised single paytype, does nothing.
        List<RealNameAuthenPayType> list = baseModel.getDataList();
        if (list == null || list.size() == 0) {
            showToast("暂时不能支付");
        } else if (list.size() == 1) {
            if (list.get(0).getPaytype().equals("alipay")) {
                getPayToken("alipay");
            } else if (list.get(0).getPaytype().equals("wxpay")) {
                WxPay("wxpay");
            }
        } else if (list.size() == 2) {
            Intent intent = new Intent(RealNameAuthenticationActivity.this, PayListSelectActivity.class);
            startActivityForResult(intent, 100);
        }
    }

    /**
     * 获取token
     */
    private void getPayToken(String payType) {
        ((RealNameAuthenPresenter) mPresenter).realNamePayOneYuan(BaseContent.getMemberid(), BaseContent.getIdCode(), type, payType, true);
    }

    //初始化支付
    @Override
    public void onSuccessIsRealNameOne(BaseModel<RealNameEntity> realNameEntityBaseModel) {
        // The returned URL is the order string handed to the Alipay SDK.
        RealNameEntity entity = realNameEntityBaseModel.getData();
        //初始化支付宝支付
        alipayPay(entity.getUrl());

    }

    /**
     * Created while the activity is being constructed on the main thread, so its messages run
     * there; the Alipay worker thread posts its result back through it.
     */
    MyHandler handler = new MyHandler(this);

    //微信支付
    private void WxPay(String payType) {
        // WeChat signing is posted directly through NetRequest to baseUrl plus
        // "/aiFace/wxPaySign", bypassing the presenter, with the member credentials, type, channel
        // and app version as form fields.
        Map<String, String> maps = new HashMap<>();
        maps.put("memberid", BaseContent.getMemberid());
        maps.put("idcode", BaseContent.getIdCode());
        maps.put("token", BaseContent.getToken());
        maps.put("type", type + "");
        maps.put("payType", payType + "");
        maps.put("appVer", AppUtil.getVersionName(RealNameAuthenticationActivity.this));
        NetRequest.postFormRequest(BaseContent.baseUrl + "/aiFace/wxPaySign", maps, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommonJSONParser parser = new CommonJSONParser();
                Map<String, Object> object = parser.parse(result);
                LogUtil.e("custom tag:", "memberid=" + BaseContent.getMemberid() + "&idcode=" + BaseContent.getIdCode() + "&type=" + type);
                LogUtil.e("custom tag:", BaseContent.baseUrl + "/aiFace/wxPaySign");
                LogUtil.e("custom tag:", "ApiRetrofit ----------Request End:192毫秒----------");
                LogUtil.e("custom tag:", result);
                if (object != null) {
                    // Comparing the code as a string accepts either a numeric 1 or the text "1".
                    if ("1".equals(object.get("code") + "")) {
                        Map<String, String> map = (Map<String, String>) object.get("data");
                        if (map != null) {
                            IWXAPI api = WXAPIFactory.createWXAPI(RealNameAuthenticationActivity.this, "WECHAT_APP_ID_PLACEHOLDER");
                            PayReq request = new PayReq();
                            // Each PayReq field is filled from the matching key of the signed
                            // response data.
                            request.appId = map.get("appid") + "";
                            request.partnerId = map.get("mch_id") + "";
                            request.prepayId = map.get("prepay_id") + "";
                            request.nonceStr = map.get("nonce_str") + "";
                            request.timeStamp = map.get("timeStamp") + "";
                            request.packageValue = map.get("package") + "";
                            request.sign = map.get("sign") + "";
                            request.extData = "app data";
                            // The app is registered before sendReq; no payment result is read
                            // here, and MyBroadcastReceiver handles a broadcast carrying errCode.
                            api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
                            api.sendReq(request);
                        }
                    } else {
                        // Any code other than 1 shows the server's msg.
                        RealNameAuthenticationActivity.this.Toast(object.get("msg") + "");
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                RealNameAuthenticationActivity.this.Toast("");
                showToast("提交失败,服务器忙碌中..");
            }
        });
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its result map is
     * posted to the handler as message 5.
     */
    private void alipayPay(final String url) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(RealNameAuthenticationActivity.this);
                Map<String, String> result = alipay.payV2(url, true);
                Message msg = new Message();
                msg.what = 5;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Static, holding the activity only weakly, so queued messages do not keep a finished activity
     * alive; a collected activity makes handleMessage return early.
     */
    static class MyHandler extends Handler {
        WeakReference<RealNameAuthenticationActivity> weakReference;

        public MyHandler(RealNameAuthenticationActivity activity) {//持有弱引用
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RealNameAuthenticationActivity mActivity = weakReference.get();
            if (mActivity == null) return;
            switch (msg.what) {
                case 1://刷新页面
                    // The local attempt counter is reset before reloading, so remaining attempts
                    // start again from the server's values.
                    mActivity.nativeClickFrequency = 0;
                    mActivity.initRealNameStatusType();
                    break;
                case 5://支付
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    //支付宝的回调字段
                    String resultStatus = payResult.getResultStatus();
                    alipayBack(resultStatus, mActivity);
                    break;
            }
        }
    }

    private MyBroadcastReceiver myBroadcastReceiver;

    /**
     * Inner class so it can read the activity's type and call initClearData.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing errCode defaults to -7, which lands in the default branch and shows the
            // failure toast.
            int errCode = intent.getIntExtra("errCode", -7);
            String errStr = intent.getStringExtra("errStr");
            switch (errCode) {
                // Both types behave the same way: the flag is set and then confirmed with the
                // server. The flag stays true until onConfirmModifyMobileCLear clears it, so if
                // confirmation fails the pay button takes the pos 1 route.
                case 0:
                    if (type == PayMoneyType.REAL_NAME.getValue()) {
                        setIsPaySucess(true);
                        initClearData();
                    } else if (type == PayMoneyType.RETURN_GOODS.getValue()) {
                        setIsPaySucess(true);
                        initClearData();
                    }
                    break;
                // Re-confirms only when an earlier payment left the flag set.
                case -1:
                    if (BaseContent.getSp().getBoolean("isPaySucess", false)) {
                        initClearData();
                    }
                    break;
                default:
                    ToastUtil.shortToast(RealNameAuthenticationActivity.this, "支付失败");
                    break;
            }
        }
    }

    /**
     * Static because it is called from the static MyHandler; the activity is passed in explicitly.
     */
    private static void alipayBack(String resultStatus, RealNameAuthenticationActivity mActivity) {
        switch (resultStatus) {
            // The success case, handled the same way as errCode 0 in the broadcast receiver.
            case "9000":
                if (mActivity.type == PayMoneyType.REAL_NAME.getValue()) {
                    mActivity.setIsPaySucess(true);
                    mActivity.initClearData();
                } else if (mActivity.type == PayMoneyType.RETURN_GOODS.getValue()) {
                    mActivity.setIsPaySucess(true);
                    mActivity.initClearData();
                }
                break;
            // Re-confirms after a cancel only if an earlier payment was already recorded as
            // successful.
            case "6001":
                // 用户中途取消
                if (BaseContent.getSp().getBoolean("isPaySucess", false)) {
                    mActivity.initClearData();
                }
                break;
            // 判断resultStatus 为非"9000"则代表可能支付失败
            // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，
            // 最终交易是否成功以服务端异步通知为准（小概率状态）
            case "8000":
                // Requests confirmation and then falls through to the default toast, so the user
                // also sees, for example, "支付失败[8000]".
                mActivity.initClearData();
                // 继续提示支付失败
            default:
                // Any unlisted status is shown to the user inside the failure toast.
                ToastUtil.shortToast(mActivity, String.format("支付失败[%s]", resultStatus));
                break;
        }
    }

    private void setIsPaySucess(boolean isPaySucess) {
        // commit writes synchronously, so a read of "isPaySucess" right after this call sees the
        // new value.
        BaseContent.getSp().edit().putBoolean("isPaySucess", isPaySucess).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PayListSelectActivity answers request 100 with 102 for WeChat or 103 for Alipay; any
        // other result, such as backing out, starts nothing.
        if (requestCode == 100 && resultCode == 102) {//微信
            WxPay("wxpay");
        } else if (requestCode == 100 && resultCode == 103) {//支付宝
            getPayToken("alipay");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of back finishes the activity; repeats from a held key go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回处理事件
     */
    private void back() {
        finish();
    }

    /**
     * Clears the static member ids, every preference in mSp and the JPush alias, finishes each
     * non-null tracked activity, logs out of JMessage and opens the login screen.
     */
    private void exitLogin() {
        BaseContent.userId = "";
        BaseContent.idCode = "";
        SharedPreferences.Editor editor = mSp.edit();
        editor.clear();
        editor.commit();
        JPushInterface.setAliasAndTags(getApplicationContext(), "", null, null);
        // The list is read through App.getInstanceActivity() on each pass, and null entries are
        // skipped.
        for (int i = 0; i < App.getInstanceActivity().size(); i++) {
            if (App.getInstanceActivity().get(i) != null) {
                ((Activity) App.getInstanceActivity().get(i)).finish();
            }
        }
        JMessageClient.logout();
        startActivity(new Intent(this, LoginActivity.class));
    }

    private SmartRefreshLayout smartRefreshLayout;

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // A refresh is routed through message 1 so the attempt counter is reset together with the
        // reload.
        handler.sendEmptyMessage(1);
    }

    //---------------------------------------------------------------------
    private void initClearData() {
        ((RealNameAuthenPresenter) mPresenter).confirmModifyMobile(BaseContent.getMemberid(), BaseContent.getIdCode(), type, true);
    }

    @Override
    public void onConfirmModifyMobileCLear(BaseModel<ClearRealNameData> t) {
        ClearRealNameData clearRealNameData = t.getData();
        // Without data the flag is not cleared, so a later tap on the pay button retries
        // confirmation instead of paying again.
        if (clearRealNameData == null) return;
        if (realNameStepsEntity != null) {//0未认证标识 1已认证未支付标识 2已支付标识 （只支持类型1和2）
            // Refreshes the payment number and flags in the cached step state from the
            // confirmation.
            realNameStepsEntity.setPaymentNo(clearRealNameData.getPaymentNo());
            realNameStepsEntity.setIsPayment(clearRealNameData.getIsPayment());
            realNameStepsEntity.setIsAiFace(clearRealNameData.getIsAiFace());
            if (type == PayMoneyType.RETURN_GOODS.getValue()) {
                realNameStepsEntity.setMobile(realNameStepsEntity.getMobile());
            }
        }
        // Confirmation received: the paid-but-unconfirmed flag is cleared and the completed page
        // is shown.
        setIsPaySucess(false);
        funcStatus = 2;
        initRealNameSteps(funcStatus);
        // For mobile replacement, the new number from the reply is saved under "mobile", and both
        // inputs are emptied.
        if (type == PayMoneyType.RETURN_GOODS.getValue()) {
            BaseContent.getSp().edit().putString("mobile", clearRealNameData.getMobile()).commit();
            phone_et.setText("");
            verification_cod.setText("");
        }

    }

}
