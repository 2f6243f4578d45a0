/*
 * Shows a sleep summary of awake, light and deep totals passed in by the starting intent, and lets
 * the user share it as an image. Each tap on a share button renders the summary view to a bitmap,
 * saves it through ViewHolder and hands the file path to ShareSDK's OnekeyShare. The three buttons
 * target WeChat, WeChat Moments and QQ. The screen has no presenter and reads all of its data from
 * the intent.
 */
package com.nortara.sya.business.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ruffian.library.RTextView;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.utils.ViewHolder;

public class SleepActivity extends BaseActivity implements View.OnClickListener {

    private RTextView mRtvShareWx;
    private RTextView mRtvShareWxpyq;
    private RTextView mRtvShareQq;
    /**
     * The summary layout that is captured as the shared image.
     */
    private View view;

    @Override
    protected BasePresenter createPresenter() {
        // Returns null because this screen only displays intent data and shares it.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sleep_share_activity;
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
    protected void showMsgToUI(String errorMsg) {

    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        active_comeback = this.findViewById(R.id.active_comeback);
        centerTitle = this.findViewById(R.id.centerTitle);
        active_comeback.setOnClickListener(this);
        centerTitle.setText(mContext.getResources().getString(R.string.ssdk_oks_share));

    }

    @Override
    protected void initData() {
        // The window pans instead of resizing when the soft keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        TextView tvSelectDeepTotal,tvSelectLightTotal,tvSelectAwakeTotal;
        tvSelectAwakeTotal = findViewById(R.id.heart_rate_share_value);
        // Each total falls back to "0" when its extra is missing, empty or the literal text
        // "null"; the light and deep totals below follow the same rule.
        if(getIntent().getStringExtra("awakeTotal")!=null&&!getIntent().getStringExtra("awakeTotal").equals("")
                &&!getIntent().getStringExtra("awakeTotal").equals("null")){
            tvSelectAwakeTotal.setText(""+getIntent().getStringExtra("awakeTotal"));
        }else{
            tvSelectAwakeTotal.setText("0");
        }

        tvSelectLightTotal = findViewById(R.id.heart_rate_share_shallow_sleep);
        if(getIntent().getStringExtra("lightTotal")!=null&&!getIntent().getStringExtra("lightTotal").equals("")
                &&!getIntent().getStringExtra("lightTotal").equals("null")){
            tvSelectLightTotal.setText(""+getIntent().getStringExtra("lightTotal"));
        }else{
            tvSelectLightTotal.setText("0");
        }

        tvSelectDeepTotal = findViewById(R.id.heart_rate_share_deep_sleep);
        if(getIntent().getStringExtra("deepTotal")!=null&&!getIntent().getStringExtra("deepTotal").equals("")
                &&!getIntent().getStringExtra("deepTotal").equals("null")){
            tvSelectDeepTotal.setText(""+getIntent().getStringExtra("deepTotal"));
        }else{
            tvSelectDeepTotal.setText("0");
        }
        // This view, not the whole screen, is what showShare turns into an image.
        view = findViewById(R.id.heart_rate_share_bg);
        mRtvShareWx = (RTextView) findViewById(R.id.wx_share_rtv);
        mRtvShareWxpyq = (RTextView) findViewById(R.id.wxpyq_share_rtv);
        mRtvShareQq = (RTextView) findViewById(R.id.qq_friend_share_rtv);
        mRtvShareWx.setOnClickListener(this);
        mRtvShareWxpyq.setOnClickListener(this);
        mRtvShareQq.setOnClickListener(this);
    }

    /**
     * A fresh bitmap is captured and saved on every call, so the shared image matches what is on
     * screen at tap time. A null platform skips setPlatform.
     */
    private void showShare(String platfroms){
        Bitmap bitmapshareWx = ViewHolder.loadBitmapFromView(view);
        String localPath = ViewHolder.saveBitmap(bitmapshareWx, this);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        if (platfroms != null) {
            oks.setPlatform(platfroms);
        }
        oks.setImagePath(localPath);
        oks.show(this);
    }

    @Override
    public void onClick(View v) {
        // Each share button passes its ShareSDK platform name, so OnekeyShare is aimed at that one
        // platform.
        switch(v.getId()){
            case R.id.active_comeback:
                finish();
                break;
            case R.id.wx_share_rtv:
                showShare(Wechat.NAME);
                break;
            case R.id.wxpyq_share_rtv:
                showShare(WechatMoments.NAME);
                break;
            case R.id.qq_friend_share_rtv:
                showShare(QQ.NAME);
                break;
        }
    }
}
