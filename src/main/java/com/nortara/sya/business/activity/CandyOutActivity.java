/*
 * Shows a form for moving candy out to a target address, together with the member's level, fee and
 * tradeable balance. Details load through the presenter in initData and again on pull-to-refresh.
 * The presenter reports back through onCandyOutInfoSuccess or showError, and both close the
 * refresh spinner. A code request uses the phone number stored in shared preferences, and when it
 * succeeds the button is locked for a 60-second countdown. onSuccess only sends two broadcasts and
 * leaves the screen as it is.
 */
package com.nortara.sya.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.entity.CandyOutEntity;
import com.nortara.sya.business.presenter.CandyOutPresenter;
import com.nortara.sya.business.viewinterface.CandyOutView;
import com.nortara.sya.utils.StringTools;

/**
 * The activity is its own click listener, view callback and refresh listener, so the presenter
 * built in createPresenter reports back to this instance.
 */
public class CandyOutActivity extends BaseActivity implements View.OnClickListener,CandyOutView, OnRefreshListener {

    private TextView level_tv;
    private TextView commission_rate_tv;
    private AppCompatTextView aviable_trade_candy_tv;
    private TextView getCode_tv;
    private TextView trade_replace_tv;
    private SmartRefreshLayout trade_candy_srl;
    private EditText trade_url_et,candy_num_et,trade_password_et,vcode_et;
    /**
     * Holds the last details received. It stays null until a response carries data, and a response
     * with null data keeps the previous details.
     */
    private CandyOutEntity candyOutEntity;
    boolean isSend = false;


    @Override
    protected BasePresenter createPresenter() {
        return new CandyOutPresenter<>(CandyOutActivity.this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.candy_out;
    }


    @Override

    protected String[] permissionsChecker() {
        // An empty array means no runtime permissions are asked for, so the two permission
        // callbacks below have nothing to do.
        return new String[0];
    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        active_comeback = (ImageView)findViewById(R.id.active_comeback);
        rightTitle_one = (TextView)findViewById(R.id.rightTitle_one);
        centerTitle = (TextView)findViewById(R.id.centerTitle);
        level_tv = (TextView)findViewById(R.id.level_tv);
        commission_rate_tv = (TextView)findViewById(R.id.commission_rate_tv);
        aviable_trade_candy_tv = (AppCompatTextView)findViewById(R.id.aviable_trade_candy_tv);
        getCode_tv = (TextView)findViewById(R.id.getCode_tv);
        trade_replace_tv = (TextView)findViewById(R.id.trade_replace_tv);
        trade_url_et = (EditText)findViewById(R.id.trade_url_et);
        candy_num_et = (EditText)findViewById(R.id.candy_num_et);
        trade_password_et = (EditText)findViewById(R.id.trade_password_et);
        vcode_et = (EditText)findViewById(R.id.vcode_et);
        trade_candy_srl = (SmartRefreshLayout)findViewById(R.id.trade_candy_srl);
        centerTitle.setText(mContext.getResources().getString(R.string.trade_candy));
        rightTitle_one.setText(mContext.getResources().getString(R.string.trade_candy_record));
        rightTitle_one.setVisibility(View.VISIBLE);
        rightTitle_one.setTextColor(ContextCompat.getColor(mContext,R.color.yellowffb821));
        active_comeback.setOnClickListener(this);
        trade_replace_tv.setOnClickListener(this);
        getCode_tv.setOnClickListener(this);
        rightTitle_one.setOnClickListener(this);
        trade_candy_srl.setOnRefreshListener(this);
        // Only pull-to-refresh is used here; automatic load-more is switched off.
        trade_candy_srl.setEnableAutoLoadMore(false);
    }

    @Override
    protected void initData() {
        getCandyOutInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.active_comeback:
                finish();
                break;
            case R.id.getCode_tv:
                // The number is read from the shared preferences key user_phone_number. If it is
                // empty, the user is asked to log in again and no code is requested.
                if (StringTools.isNotEmpty(mSp.getString("user_phone_number",""))){
                    isSend = true;
                    ((CandyOutPresenter)mPresenter).SendCode(mSp.getString("user_phone_number",""),true);
                }else{
                    Toast("未能获取手机号码，请重新登陆");
                }

                break;
            case R.id.rightTitle_one:
                intent = new Intent(CandyOutActivity.this, TransferRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.trade_replace_tv:
                // The checks run in order: address, amount, password, code. The first empty field
                // shows a toast and returns before the presenter is called. Only the code check
                // trims, so a code of spaces alone is rejected, yet the code is still sent exactly
                // as typed.
                String url = trade_url_et.getText().toString();
                if (StringTools.isEmpty(url)){
                    showToast("置换的目标地址不能为空");
                    return;
                }
                String candyNum = candy_num_et.getText().toString();
                if (StringTools.isEmpty(candyNum)){
                    showToast("糖果数量不能为空");
                    return;
                }
                String password = trade_password_et.getText().toString();
                if (StringTools.isEmpty(password)){
                    showToast("密码不能为空");
                    return;
                }
                if (vcode_et.getText().toString().trim().equals("")){
                    showToast("验证码不能为空");
                    return;
                }
                ((CandyOutPresenter)mPresenter).CandOut(BaseContent.getMemberid(),BaseContent.getIdCode(),password,candyNum,vcode_et.getText().toString(),url,true);
                break;
        }
    }

    @Override
    public void showError(int code, String errorMsg, String interfaceName) {
        super.showError(code, errorMsg, interfaceName);
        // Ends any running refresh so the spinner does not stay up after a failed request.
        updateRefreshLayoutStatus();
    }

    @Override
    protected void showMsgToUI(String msg) {

    }

    @Override
    public void onSuccess(BaseModel baseModel) {
        // Two broadcasts with action strings only. Receivers elsewhere decide what to refresh;
        // this screen's fields are left unchanged.
        intent = new Intent("ACTIVITY_FUN_STEP_ROTATING_SHAFT_COUNT");
        sendBroadcast(intent);
        intent = new Intent("ACTIVITY_FUN_REFRESH_CANDY_COUNT");
        sendBroadcast(intent);
    }

    @Override
    public void onSendCodeSuccess(BaseModel baseModel) {
        // The timer runs 60000 ms in 1000 ms ticks. Because l/1000 truncates, the label counts
        // down from about 59 to 1 while the button stays disabled. onFinish re-enables it and
        // restores the label. A new timer starts on every successful send and no reference to it
        // is kept.
        new CountDownTimer(60000,1000){
            @Override
            public void onTick(long l) {
                getCode_tv.setEnabled(false);
                getCode_tv.setText("已发送("+l/1000+")");

            }

            @Override
            public void onFinish() {
                getCode_tv.setEnabled(true);
                getCode_tv.setText("获取验证码");
            }
        }.start();
    }

    @Override
    public void onCandyOutInfoSuccess(BaseModel<CandyOutEntity> baseModel) {
        if (baseModel.getData() != null){
            candyOutEntity = baseModel.getData();
        }
        // updateUi is called even when data is null, so the refresh spinner still closes.
        updateUi();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        getCandyOutInfo();
    }


    private void getCandyOutInfo(){
        ((CandyOutPresenter)mPresenter).candyOutDetailsRequest(BaseContent.getMemberid(),BaseContent.getIdCode(),true);
    }


    private void updateUi(){
        updateRefreshLayoutStatus();
        if (candyOutEntity != null){
            // A missing level or fee falls back to Lv0 and 50%. The balance goes through
            // String.format with %s, so whatever type getCointoal returns is shown as text.
            level_tv.setText(StringTools.isNotEmpty(candyOutEntity.getLevel()) ? candyOutEntity.getLevel() : "Lv0");
            commission_rate_tv.setText(StringTools.isNotEmpty(candyOutEntity.getFee()) ? candyOutEntity.getFee() : "50%");
            aviable_trade_candy_tv.setText(String.format("%s",candyOutEntity.getCointoal()));
        }
    }

    private void updateRefreshLayoutStatus(){
        if (trade_candy_srl != null){
            trade_candy_srl.finishRefresh();
            trade_candy_srl.finishLoadMore();
        }
    }
}
