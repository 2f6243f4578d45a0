/*
 * Opens an audio detail screen. Its back button closes the activity, and its share button opens
 * the ShareSDK one-key share panel. initData wires only those two clicks. showShare fills the
 * share with the app name and fixed text, image and link values, then shows it.
 */
package com.nortara.sya.business.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.utils.PermissionsCheckerUtils;

/**
 * <p>
 * description : 音频详情页面
 */
public class AudioDetailsActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void showMsgToUI(String msg) {

    }

    @Override
    protected void initToolbar(Bundle saveInstanceState) {

    }

    @Override
    protected void initData() {
        // Back and share are the only views here given a click listener.
        ImageView comeback = findViewById(R.id.newbie_guide_details_comeback);
        comeback.setOnClickListener(this);
        TextView share = findViewById(R.id.audio_details_share);
        share.setOnClickListener(this);
        TextView title = findViewById(R.id.audio_details_title);
        TextView name = findViewById(R.id.audio_details_name);
        TextView time = findViewById(R.id.audio_details_time);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.audio_details;
    }

    @Override
    protected String[] permissionsChecker() {
        return null;
    }

    @Override
    protected void passPermissons() {}

    @Override
    protected void forbitPermissons() {}

    @Override
    public void onClick(View v) {
        // There is no default branch, so clicks from any other id are ignored.
        switch (v.getId()){
            case R.id.audio_details_share:
                //弹出分享到哪个平台
                showShare();
                break;
            case R.id.newbie_guide_details_comeback:
                //返回
                finish();
                break;
        }
    }

    /**
     * Each call builds a new OnekeyShare, so settings never carry over between shares. show must
     * come after every setter, because it opens the share UI with the values set so far.
     */
    private void showShare() {
        OnekeyShare share = new OnekeyShare();
        share.disableSSOWhenAuthorize();
        //title标题
        share.setTitle(getString(R.string.app_name));
        //titleUrl是标题的网络链接
        share.setTitleUrl("http://i.sharehost.example/");
        //text是分享文本
        share.setText("我是分享文本");
        //imageUrl是图片的网络路径
        share.setImageUrl("http://i.sharehost.example/webfile/images/logo.png");
        //url是分享链接
        share.setUrl("http://i.sharehost.example/");
        //comment是我对这条分享的评论
        share.setComment("我是测试评论文本");
        //site是分享此内容的网站名称
        share.setSite(getString(R.string.app_name));
        //siteUrl是分享此内容的网站地址
        share.setSiteUrl("http://i.sharehost.example/");
        //启动分享GUI
        share.show(this);
    }
}
