/*
 * Shows a heart-rate value passed in the launching intent and lets the user share a picture of it.
 * The share buttons for the three platforms, WeChat friends, WeChat Moments and QQ friends, go
 * through showShare. It draws the background view to a bitmap, saves it to a file and hands that
 * file path to ShareSDK's OnekeyShare. The back icon closes the screen.
 */
package com.nortara.sya.business.activity;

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

public class HeartRateShareActivity extends BaseActivity implements View.OnClickListener
{
    private View heartRateShareBg;
    /**
     * 微信好友 , 微信朋友圈 ,QQ好友
     */
    private RTextView wx_share_rtv,wxpyq_share_rtv,qq_friend_share_rtv;


    @Override
    protected int getLayoutId() {
        return R.layout.heart_rate_share_activity;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        // The title bar views are looked up here directly and this activity is set as the back
        // icon's listener.
        active_comeback = (ImageView)findViewById(R.id.active_comeback);
        centerTitle=(TextView)findViewById(R.id.centerTitle);
        active_comeback.setOnClickListener(this);
        centerTitle.setText(mContext.getResources().getString(R.string.ssdk_oks_share));
    }

    @Override
    protected void initData() {
        //软键盘弹出时平移窗口内容
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        TextView heartRateValue = (TextView) findViewById(R.id.heart_rate_share_value);
        // A missing extra, an empty string or the literal text "null" all display "0"; any other
        // value is shown as passed.
        if(getIntent().getStringExtra("heartRate") == null ||
                getIntent().getStringExtra("heartRate").equals("") ||
                getIntent().getStringExtra("heartRate").equals("null")){
            heartRateValue.setText("0");
        }else {
            heartRateValue.setText(""+getIntent().getStringExtra("heartRate"));
        }
        heartRateShareBg = findViewById(R.id.heart_rate_share_bg);
        wx_share_rtv = (RTextView) this.findViewById(R.id.wx_share_rtv);
        wxpyq_share_rtv = (RTextView) this.findViewById(R.id.wxpyq_share_rtv);
        qq_friend_share_rtv = (RTextView) this.findViewById(R.id.qq_friend_share_rtv);
        wx_share_rtv.setOnClickListener(this);
        wxpyq_share_rtv.setOnClickListener(this);
        qq_friend_share_rtv.setOnClickListener(this);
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
    protected void showMsgToUI(String msg) {

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }


    private void showShare(String platform) {
        // The picture is taken from the background view as currently drawn, so it carries whatever
        // heart-rate value is on screen when the button is tapped.
        String filePath = ViewHolder.saveBitmap(ViewHolder.loadBitmapFromView(heartRateShareBg),this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 启动分享GUI
        if(platform != null){
            // When platform is null, no platform is preset on the share.
            oks.setPlatform(platform);
        }
        oks.setImagePath(filePath);
        oks.show(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.active_comeback:
                finish();
                break;
            case R.id.wx_share_rtv:
                // Each button passes its platform's NAME constant so the share goes to that
                // platform.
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
