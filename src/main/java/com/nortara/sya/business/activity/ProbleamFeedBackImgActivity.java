/*
 * Loads the image named by the "path" extra into a ZoomImageView through GlideImgManager, and
 * closes when the back button is tapped.
 */
package com.nortara.sya.business.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.ZoomImageView;
import com.nortara.sya.image.GlideImgManager;

/**
 * 意见反馈图片预览
 */

public class ProbleamFeedBackImgActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.probleam_feedback_img;
    }

    @Override
    protected void initToolbar(Bundle bundle) {

    }

    @Override
    protected void showMsgToUI(String s) {

    }

    @Override
    protected void initData() {
        active_comeback = (ImageView) findViewById(R.id.active_comeback);
        centerTitle = (TextView) findViewById(R.id.centerTitle);
        centerTitle.setText(mContext.getResources().getString(R.string.picker_image_preview));
        active_comeback.setOnClickListener(this);
        ZoomImageView problem_feedback_iv = (ZoomImageView) findViewById(R.id.problem_feedback_iv);
        // The path is read from the launching intent, and the "matrix" string is passed through to
        // GlideImgManager as given.
        GlideImgManager.loadImage(this, getIntent().getStringExtra("path"), "matrix", problem_feedback_iv);
    }

    @Override
    public void onClick(View v) {
        // The back button is the one view registered with this listener in this class, so any
        // click here finishes the preview.
        finish();
    }

}
