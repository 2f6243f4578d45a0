/*
 * Shows the team recruiting card: the avatar, nickname and invite code come from shared
 * preferences, and a QR code is built from the share URL returned by TeamRecruitingPresenter
 * together with that invite code. Each refresh posts message 1 to a handler that holds the
 * activity weakly and calls getTeam. onSuccess draws the QR code into the bitmap field, which
 * onDestroy recycles. The share button renders the card layout to an image file and opens
 * OnekeyShare with that image path.
 */
package com.nortara.sya.business.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.entity.TeamRecruitingEntity;
import com.nortara.sya.business.presenter.TeamRecruitingPresenter;
import com.nortara.sya.business.viewinterface.TeamRecruitingView;
import com.nortara.sya.image.GlideImgManager;
import com.nortara.sya.utils.QRCodeUtil;
import com.nortara.sya.utils.ResourceUtil;
import com.nortara.sya.utils.StringTools;
import com.nortara.sya.utils.ViewHolder;

import java.lang.ref.WeakReference;

/**
 * Description :团队招募
 */
public class TeamRecruitingActivity extends BaseActivity  implements View.OnClickListener,TeamRecruitingView, OnRefreshListener {

    private RoundedImageView teamRecuitingQrcode;
    private View teamRecruitingLayout;
    private SmartRefreshLayout smartRefreshLayout;

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.team_recruiting_activity;
    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void showMsgToUI(String msg) {
        // Ends both the load-more and refresh animations whenever the base class routes a message
        // here.
        if(smartRefreshLayout != null){
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        initTitleView(this);
        centerTitle.setText(R.string.my_group_recruit);
    }

    @Override
    protected BasePresenter createPresenter() {
        return new TeamRecruitingPresenter<>(TeamRecruitingActivity.this);
    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected void initData() {
        //头像
        RoundedImageView teamRecuitingLogo = (RoundedImageView) findViewById(R.id.team_recruiting_logo);
        GlideImgManager.loadImageTwo(this,mSp.getString("logo", ""),"centerCrop",teamRecuitingLogo);
        //昵称
        TextView teamRecuitingNickName = (TextView) findViewById(R.id.team_recruiting_name);
        String inviterName =  mSp.getString("nikname", "");
        // An empty nickname is replaced by a single space before it is substituted into the string
        // resource.
        teamRecuitingNickName.setText(ResourceUtil.getStringResStringByReplace(this,R.string.team_recruiting_text, StringTools.isEmpty(inviterName) ? " " : inviterName));
        //推荐码
        TextView teamRecuitingCode = (TextView) findViewById(R.id.team_recruiting_promote_code);
        teamRecuitingCode.setText(mSp.getString("getInviter", ""));
        //二维码
        teamRecuitingQrcode = (RoundedImageView) findViewById(R.id.team_recuiting_qrcode);
        //分享
        TextView teamRecruitingShare = (TextView) findViewById(R.id.team_recruiting_share);
        teamRecruitingShare.setOnClickListener(this);

        teamRecruitingLayout = findViewById(R.id.team_recruiting_layout);

        //刷新加载
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.train_swiperefresh);
        smartRefreshLayout.setOnRefreshListener(this);
        //关闭加载更多
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableLoadMore(false);
        //初始化刷新数据
        onRefresh(smartRefreshLayout);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.active_comeback:
                finish();
                break;
            case R.id.team_recruiting_share:
                // Renders teamRecruitingLayout as it currently appears into a bitmap, saves it,
                // and shares the returned file path as the image.
                String filePath = ViewHolder.saveBitmap(ViewHolder.loadBitmapFromView(teamRecruitingLayout), this);
                OnekeyShare oks = new OnekeyShare();
                //关闭sso授权
                oks.disableSSOWhenAuthorize();
                oks.setImagePath(filePath);
                // 启动分享GUI
                oks.show(this);
                break;
        }
    }

    /**
     * The class is static and holds a WeakReference, so queued messages do not keep the activity
     * alive; a message that arrives after the activity is collected is dropped.
     */
    static class MyHandler extends Handler {

        WeakReference<TeamRecruitingActivity> weakReference;

        public MyHandler(TeamRecruitingActivity activity){
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TeamRecruitingActivity mThis = weakReference.get();
            if (mThis == null){
                return;
            }
            switch (msg.what) {
                case 1:
                    mThis.getTeam();
                    break;
            }
        }
    }


    /**
     * Requests the team data with a fixed child count of "-1" and this activity's name as a tag,
     * plus the member id and id code from BaseContent.
     */
    private void getTeam() {
        String childcount ="-1";
        ((TeamRecruitingPresenter) mPresenter).getTeam(BaseContent.getMemberid(), BaseContent.getIdCode(),childcount, "TeamRecruitingActivity",true,true);
    }


    @Override
    public void onSuccess(BaseModel<TeamRecruitingEntity> baseModel) {
        smartRefreshLayout.finishRefresh();
        TeamRecruitingEntity teamRecruitingEntity = baseModel.getData();
        final String getInviter = mSp.getString("getInviter", "");
        float qrcodeSize = getResources().getDimension(R.dimen.dp106);


        try {
            url = teamRecruitingEntity.getReg_shareurl();
            // The QR content is the share URL followed by "?onlineid=" and the invite code; for
            // example, URL U and code X encode "U?onlineid=X". Any exception here is printed and
            // leaves the QR view unchanged.
            bitmap = QRCodeUtil.createQRCodeBitmap(url+"?onlineid="+getInviter, DisplayUtil.dip2px(this, qrcodeSize), DisplayUtil.dip2px(this, qrcodeSize));

            teamRecuitingQrcode.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Kept as fields so that onDestroy can recycle the last generated QR bitmap.
     */
    Bitmap bitmap;
    String url;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the bitmap only if one was created and it is not already recycled.
        if(bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
            bitmap = null;
        }
        System.gc();
    }

    /**
     * Created during field initialisation, so the handler uses the looper of the thread that
     * constructs the activity.
     */
    MyHandler handler = new MyHandler(this);

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Refresh work always goes through handler message 1 rather than calling getTeam directly.
        handler.sendEmptyMessage(1);
    }
}
