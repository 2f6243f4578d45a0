/*
 * Shows a step-count summary and shares a snapshot of it through the OnekeyShare library.
 * BaseActivity drives the screen through the overridden hooks: getLayoutId supplies the layout,
 * and initData reads the step extras, fills in steps, distance and calories, and wires the back
 * button and three share buttons. onClick maps each share button to a platform name, and showShare
 * passes a bitmap of the summary layout, a title and a text to OnekeyShare. createPresenter
 * returns null, permissionsChecker asks for no permissions, and the other hooks are empty.
 */
package com.nortara.sya.business.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.utils.ViewHolder;

public class RunningShareActivity extends BaseActivity implements View.OnClickListener {

    private String appStepData;
    private String braceletpStepData;
    private String allStep;

    private View runningShareLayout;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.running_share;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        appStepData = getIntent().getStringExtra("appStepData");
        braceletpStepData = getIntent().getStringExtra("braceletpStepData");
        // allStep must be a decimal integer string, because Long.valueOf below throws
        // NumberFormatException on null or non-numeric input, which ends initData.
        allStep=getIntent().getStringExtra("allStep");


        ImageView comeback = (ImageView) findViewById(R.id.running_share_comeback);
        comeback.setOnClickListener(this);

        TextView running_today_number = (TextView) findViewById(R.id.running_share_today_number);
        running_today_number.setText(allStep);

        TextView running_total_km = (TextView) findViewById(R.id.running_share_total_km);

        //step数对应的距离(km)
        running_total_km.setText(BaseContent.getDistanceByStep(Long.valueOf(allStep)) + "km");

        TextView all_enery = (TextView) findViewById(R.id.running_share_energy);
        //step数对应的热量
        all_enery.setText(BaseContent.getCalorieByStep(Long.valueOf(allStep)));

        View weixin_share = findViewById(R.id.running_share_wx);
        weixin_share.setOnClickListener(this);
        View weixinPyq_share = findViewById(R.id.running_share_wxpyq);
        weixinPyq_share.setOnClickListener(this);

        View qq_share = findViewById(R.id.running_share_qq);
        qq_share.setOnClickListener(this);

        // The view is kept in a field because showShare captures it at share time, so the image
        // shows whatever the labels hold when a button is tapped.
        runningShareLayout = findViewById(R.id.running_share_layout);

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
    protected void showMsgToUI(String str) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.running_share_comeback:
                finish();
                break;
            case R.id.running_share_wx:
                showShare(Wechat.NAME);
                break;
            case R.id.running_share_wxpyq:
                showShare(WechatMoments.NAME);
                break;
            case R.id.running_share_qq:
                showShare(QQ.NAME);
                break;
        }
    }

    private void showShare(String platform) {

        // The bitmap comes from ViewHolder on each share, after initData has filled in the labels.
        Bitmap bitmap = ViewHolder.loadBitmapFromView(runningShareLayout);

        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // onClick always passes a platform name; when none is given, no platform is set on
        // OnekeyShare.
        if (platform != null) {
            oks.setPlatform(platform);
        }
        oks.setTitle(getString(R.string.app_name));
        // text是分享文本，所有平台都需要这个字段
        oks.setText("我是" + mSp.getString("nikname", "") + " " + "我为趣步代言");

       oks.setImageData(bitmap);

        // comment是我对这条分享的评论，仅在人人网使用
        oks.setComment("趣步");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
        // 启动分享

        oks.show(this);
    }
}
