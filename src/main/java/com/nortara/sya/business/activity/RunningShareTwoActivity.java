/*
 * Builds a shareable step-summary card. initData fills in the step count, calories, distance, a
 * logo and an earnings line from the launching intent and shared preferences, then asks
 * TeamRecruitingPresenter for team data. onSuccess builds a QR code bitmap from the returned
 * registration share URL plus the stored inviter id, and shows it on the card. Tapping the share
 * button snapshots the whole card layout, saves it to a local file and opens the OnekeyShare UI
 * with that image. onDestroy recycles the QR bitmap.
 */
package com.nortara.sya.business.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.makeramen.roundedimageview.RoundedImageView;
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
import com.nortara.sya.utils.ViewHolder;

public class RunningShareTwoActivity extends BaseActivity implements View.OnClickListener, TeamRecruitingView {
    private View runningShareLayout;
    private RoundedImageView teamRecuitingQrcode;
    /**
     * Registration share URL from the latest team response; the QR code encodes it with the
     * inviter id appended.
     */
    String url;
    /**
     * Holds only the QR code bitmap, because onClick declares its own local with the same name;
     * onDestroy recycles this one.
     */
    Bitmap bitmap;
    @Override
    protected BasePresenter createPresenter() {
        return new TeamRecruitingPresenter<>(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.running_share_two;
    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        active_comeback = findViewById(R.id.active_comeback);
        centerTitle = findViewById(R.id.centerTitle);
        active_comeback.setOnClickListener(this);
        centerTitle.setText(mContext.getResources().getString(R.string.ssdk_oks_share));
    }

    @Override
    protected void initData() {
        RoundedImageView runningShareLogo = findViewById(R.id.running_share_logo);
        GlideImgManager.loadPersonImage(this, mSp.getString("logo",""),"centerCrop",runningShareLogo);

        TextView runningShareNumber = findViewById(R.id.running_share_number);
        // The caller must pass allStep as a decimal string. Both Long.valueOf calls below throw
        // NumberFormatException on null or non-numeric text, and the same raw text is shown as the
        // step count.
        String allStep = getIntent().getStringExtra("allStep");
        runningShareNumber.setText(allStep);

        TextView runningShareKll = findViewById(R.id.running_share_kll);
        runningShareKll.setText(BaseContent.getCalorieByStep(Long.valueOf(allStep)) + "");

        TextView runningShareKm = findViewById(R.id.running_share_km);
        runningShareKm.setText(BaseContent.getDistanceByStep(Long.valueOf(allStep)) + "");

        TextView team_recruiting_share = findViewById(R.id.team_recruiting_share);
        TextView runningShareEarnings = findViewById(R.id.running_share_earnings);
        runningShareEarnings.setText("趣步IWC糖果收益:  " + mSp.getString("getCointotal",""));

        teamRecuitingQrcode = findViewById(R.id.team_recuiting_qrcode);

        team_recruiting_share.setOnClickListener(this);
        runningShareLayout = findViewById(R.id.running_share_layout);

        ((TeamRecruitingPresenter)mPresenter).getTeam(BaseContent.getMemberid(), BaseContent.getIdCode(), "-1",
                "RunningShareTwoActivity", true, true);
    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void showMsgToUI(String msg) {

    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.active_comeback:
                finish();
                break;
            case R.id.team_recruiting_share:
                // Captures the card as it is drawn at this moment, so the QR code appears in the
                // shared image only if onSuccess has already set it.
                Bitmap bitmap = ViewHolder.loadBitmapFromView(runningShareLayout);
                String path = ViewHolder.saveBitmap(bitmap, this);

                OnekeyShare oks = new OnekeyShare();
                // 关闭sso授权
                oks.disableSSOWhenAuthorize();
                // imagePath是图片的本地路径
                oks.setImagePath(path);
                // 启动分享GUI
                oks.show(this);
                break;
        }
    }


    @Override
    public void onSuccess(BaseModel<TeamRecruitingEntity> baseModel) {
        TeamRecruitingEntity data = baseModel.getData();
        String inviter = mSp.getString("getInviter", "");
        // The same value is used for both width and height, so the QR code is square.
        float qrSize = getResources().getDimension(R.dimen.dp106);
        try {
            url = data.getReg_shareurl();
            // The encoded text is the share URL plus an onlineid query. For example, URL U and
            // stored inviter 42 give U?onlineid=42, and a missing inviter gives U?onlineid= with
            // nothing after it.
            bitmap = QRCodeUtil.createQRCodeBitmap(url + "?onlineid=" + inviter, DisplayUtil.dip2px(RunningShareTwoActivity.this,qrSize), DisplayUtil.dip2px(RunningShareTwoActivity.this,qrSize));
            teamRecuitingQrcode.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
            // Clearing the reference after recycling stops a later pass from touching a recycled
            // bitmap.
            bitmap = null;
        }
        System.gc();
    }
}
