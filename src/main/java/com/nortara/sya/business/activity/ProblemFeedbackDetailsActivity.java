/*
 * Shows one submitted problem report, read entirely from Intent extras set by the history list:
 * name, phone, ID number, a type label, the content, an optional customer-service reply and up to
 * five attached images. initData fills the views and splits the comma-separated logo extra into
 * imagePaths. onClick later indexes that array, so a tapped thumbnail opens a full image screen
 * with its path. There is no presenter or network call, so everything shown comes from the
 * launching Intent.
 */
package com.nortara.sya.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.image.GlideImgManager;

/**
 * 问题反馈详情界面
 */
public class ProblemFeedbackDetailsActivity extends BaseActivity implements  View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.probleam_feedback_details;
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

    /**
     * Sets the centre title to the feedback heading and hides the right-hand title view; its
     * colour is still set, which only shows if that view is made visible again.
     */
    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        initTitleView(this);
        centerTitle.setText(R.string.problem_feedback);
        rightTitle_one.setVisibility(View.GONE);
        rightTitle_one.setTextColor(getResources().getColor(R.color.new_yellow));
    }

    /**
     * Every value comes from getIntent(), so the extra keys must match those put by the list
     * screen, including "nikename" and "idcarde" spelled exactly as they are.
     */
    @Override
    protected void initData() {
        ((TextView)findViewById(R.id.problem_feedback_name)).setText(getIntent().getStringExtra("nikename"));
        ((TextView)findViewById(R.id.problem_feedback_phone)).setText(getIntent().getStringExtra("mobile"));
        TextView problemFeedbackIdcode=(TextView)findViewById(R.id.problem_feedback_idcode);
        problemFeedbackIdcode.setText(getIntent().getStringExtra("idcarde"));
        TextView problemFeedbackType=(TextView)findViewById(R.id.problem_feedback_type);
        // Codes "1" to "4" each pick a fixed label; any other code leaves the layout's default
        // text in the type view.
        String type=getIntent().getStringExtra("type");
        if(type.equals("1")){
            problemFeedbackType.setText("解绑(提供身份证正反面)");
        }else if(type.equals("2")){
            problemFeedbackType.setText("解冻(提供身份证正反面)");
        }else if(type.equals("3")){
            problemFeedbackType.setText("其他问题");
        }else if(type.equals("4")){
            problemFeedbackType.setText("商圈售后（提供订单号截图）");
        }
        View problemFeedbackKeFuLayout=findViewById(R.id.problem_feedback_kefu_layout);
        TextView problemFeedbackKeFu=(TextView)findViewById(R.id.problem_feedback_kefu);
        // A reply id that is null or "0" hides the whole reply block, so replyContent is read only
        // when a reply id other than "0" is present.
        if(getIntent().getStringExtra("replyid")==null||getIntent().getStringExtra("replyid").equals("0")){
            //暂无客服回复
            problemFeedbackKeFuLayout.setVisibility(View.GONE);
        }else{
            //有客服回复
            problemFeedbackKeFu.setText(getIntent().getStringExtra("replyContent"));
        }

        ((TextView)findViewById(R.id.problem_feedback_value)).setText(getIntent().getStringExtra("content"));
        problemFeedbackIdcode.setText(getIntent().getStringExtra("idcarde"));
        // The logo extra holds image paths joined by commas; for example "a.jpg,b.jpg" gives two
        // paths, which fill thumbnails one and two below.
        imagePaths = getIntent().getStringExtra("logo").split(",");
        // All five thumbnails start INVISIBLE with this activity as their click listener; for one
        // to five paths, the branch below reveals that many views in order and loads each with a
        // centre crop.
        ImageView problemFeedbackImgOne=(ImageView)findViewById(R.id.problem_feedback_one_img);
        problemFeedbackImgOne.setOnClickListener(this);
        problemFeedbackImgOne.setVisibility(View.INVISIBLE);
        ImageView problemFeedbackImgTwo=(ImageView)findViewById(R.id.problem_feedback_two_img);
        problemFeedbackImgTwo.setVisibility(View.INVISIBLE);
        problemFeedbackImgTwo.setOnClickListener(this);
        ImageView problemFeedbackImgThree=(ImageView)findViewById(R.id.problem_feedback_three_img);
        problemFeedbackImgThree.setVisibility(View.INVISIBLE);
        problemFeedbackImgThree.setOnClickListener(this);
        ImageView problemFeedbackImgFour=(ImageView)findViewById(R.id.problem_feedback_four_img);
        problemFeedbackImgFour.setVisibility(View.INVISIBLE);
        problemFeedbackImgFour.setOnClickListener(this);
        ImageView problemFeedbackImgFive=(ImageView)findViewById(R.id.problem_feedback_five_img);
        problemFeedbackImgFive.setVisibility(View.INVISIBLE);
        problemFeedbackImgFive.setOnClickListener(this);
        if(imagePaths.length==1){
            GlideImgManager.loadImage(this, imagePaths[0], "centerCrop", problemFeedbackImgOne);
            problemFeedbackImgOne.setVisibility(View.VISIBLE);
        }else if(imagePaths.length==2){
            problemFeedbackImgOne.setVisibility(View.VISIBLE);
            problemFeedbackImgTwo.setVisibility(View.VISIBLE);
            GlideImgManager.loadImage(this, imagePaths[0], "centerCrop", problemFeedbackImgOne);
            GlideImgManager.loadImage(this, imagePaths[1], "centerCrop", problemFeedbackImgTwo);
        }else if(imagePaths.length==3){
            problemFeedbackImgOne.setVisibility(View.VISIBLE);
            problemFeedbackImgTwo.setVisibility(View.VISIBLE);
            problemFeedbackImgThree.setVisibility(View.VISIBLE);
            GlideImgManager.loadImage(this, imagePaths[0], "centerCrop", problemFeedbackImgOne);
            GlideImgManager.loadImage(this, imagePaths[1], "centerCrop", problemFeedbackImgTwo);
            GlideImgManager.loadImage(this, imagePaths[2], "centerCrop", problemFeedbackImgThree);
        }else if(imagePaths.length==4){
            problemFeedbackImgOne.setVisibility(View.VISIBLE);
            problemFeedbackImgTwo.setVisibility(View.VISIBLE);
            problemFeedbackImgThree.setVisibility(View.VISIBLE);
            problemFeedbackImgFour.setVisibility(View.VISIBLE);
            GlideImgManager.loadImage(this, imagePaths[0], "centerCrop", problemFeedbackImgOne);
            GlideImgManager.loadImage(this, imagePaths[1], "centerCrop", problemFeedbackImgTwo);
            GlideImgManager.loadImage(this, imagePaths[2], "centerCrop", problemFeedbackImgThree);
            GlideImgManager.loadImage(this, imagePaths[3], "centerCrop", problemFeedbackImgFour);
        }else if(imagePaths.length==5){
            problemFeedbackImgOne.setVisibility(View.VISIBLE);
            problemFeedbackImgTwo.setVisibility(View.VISIBLE);
            problemFeedbackImgThree.setVisibility(View.VISIBLE);
            problemFeedbackImgFour.setVisibility(View.VISIBLE);
            problemFeedbackImgFive.setVisibility(View.VISIBLE);
            GlideImgManager.loadImage(this, imagePaths[0], "centerCrop", problemFeedbackImgOne);
            GlideImgManager.loadImage(this, imagePaths[1], "centerCrop", problemFeedbackImgTwo);
            GlideImgManager.loadImage(this, imagePaths[2], "centerCrop", problemFeedbackImgThree);
            GlideImgManager.loadImage(this, imagePaths[3], "centerCrop", problemFeedbackImgFour);
            GlideImgManager.loadImage(this, imagePaths[4], "centerCrop", problemFeedbackImgFive);
        }
    }
    /**
     * Rebuilt on each thumbnail tap, so it never carries a path from an earlier click.
     */
    Intent intent;
    /**
     * Filled by initData and read by onClick, so the thumbnail at position i opens imagePaths[i].
     */
    String[] imagePaths;
    @Override
    public void onClick(View view) {
        // Thumbnails take taps only while VISIBLE, and a view is made visible only when its slot
        // in imagePaths exists, so each image case indexes a filled slot.
        switch (view.getId()) {
            // The title bar's back view closes the screen.
            case R.id.active_comeback:
                finish();
                break;
            case R.id.problem_feedback_one_img:
                // Passes the tapped image's path in the "path" extra to the full image screen.
                intent=new Intent(this,ProbleamFeedBackImgActivity.class);
                intent.putExtra("path", imagePaths[0]);
                startActivity(intent);
                break;
            case R.id.problem_feedback_two_img:
                intent=new Intent(this,ProbleamFeedBackImgActivity.class);
                intent.putExtra("path", imagePaths[1]);
                startActivity(intent);
                break;
            case R.id.problem_feedback_three_img:
                intent=new Intent(this,ProbleamFeedBackImgActivity.class);
                intent.putExtra("path", imagePaths[2]);
                startActivity(intent);
                break;
            case R.id.problem_feedback_four_img:
                intent=new Intent(this,ProbleamFeedBackImgActivity.class);
                intent.putExtra("path", imagePaths[3]);
                startActivity(intent);
                break;
            case R.id.problem_feedback_five_img:
                intent=new Intent(this,ProbleamFeedBackImgActivity.class);
                intent.putExtra("path", imagePaths[4]);
                startActivity(intent);
                break;
        }
    }

    /**
     * No presenter, because this screen sends no requests.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
