/*
 * Shows one match event's details, identified by the activityId intent extra, and lets the user
 * open its disclaimer and sign up. Requests go through MatchPresenter, which calls back into the
 * on...Success methods. requestNumList holds one key per outstanding load. Each success removes
 * its key and re-enters initMatchInfoData with both flags false. Only when the map is empty does
 * isRequestEnd stop the swipe spinner and fill the views from matchDetailsEntity. Pull-to-refresh
 * and tapping the empty-state layout re-run the same load.
 */
package com.nortara.sya.business.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.CustomRoundAngleImageView;
import com.nortara.sya.business.MyView.MySwipeRefreshLayout;
import com.nortara.sya.business.entity.MatchDetailsEntity;
import com.nortara.sya.business.presenter.MatchPresenter;
import com.nortara.sya.business.viewinterface.MatchView;
import com.nortara.sya.image.GlideImgManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 赛事详情界面
 */
public class MatchDetailsActivity extends BaseActivity implements View.OnClickListener, MatchView.MatchDetailsView, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Id of the match, read from the intent in initData and sent with every presenter request made
     * here.
     */
    private String activityId;
    /**
     * Keys for requestNumList; each key is stored as its own value, so only its presence in the
     * map matters.
     */
    private static Integer MATCH_DETAILS = 1;
    private static Integer MATCH_IS_DRAW = 2;
    private ImageView null_image;
    private LinearLayout null_layout;
    private TextView null_title;

    TextView match_rule_text;//比赛规则
    TextView luck_draw_text;//抽奖设置
    TextView match_disclaimer;//比赛免责申明

    CustomRoundAngleImageView match_logo;
    TextView match_name_title;//比赛名称
    TextView match_enrolment_qualification;//报名资格
    TextView match_lucky_draw_time;//抽奖时间
    TextView match_sign_up;//立即报名
    TextView sign_up;//已报名

    TextView registration_time;//报名时间
    TextView challenge_time;//挑战时间

    MatchDetailsEntity matchDetailsEntity;//详情数据

    /**
     * Pending-load set: a key that is present means that load has not finished yet, and the views
     * are filled only once the map is empty.
     */
    private Map<Integer, Integer> requestNumList = new HashMap<>();
    /**
     * Agreement checkbox state, passed to AgreementActivity and replaced by the value it returns
     * for request code 100.
     */
    boolean isCheck = false;
    LinearLayout ll_read_tip;

    /**
     * Created with the activity and bound to that thread's looper; it runs the delayed refresh
     * runnable rb2.
     */
    Handler handler = new Handler();


    @Override
    protected BasePresenter createPresenter() {
        return new MatchPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.match_details;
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
    protected void initToolbar(Bundle savedInstanceState) {
        active_comeback = findViewById(R.id.active_comeback);
        centerTitle = findViewById(R.id.centerTitle);
        centerTitle.setText(mContext.getResources().getString(R.string.macth_event));
        active_comeback.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // getStringExtra gives null here if the launching intent carries no activityId extra.
        activityId = getIntent().getStringExtra("activityId");
        trainSwiperefresh = findViewById(R.id.train_swiperefresh);
        trainSwiperefresh.setOnRefreshListener(this);
        null_layout = findViewById(R.id.ll_null_layout);
        null_layout.setOnClickListener(this);
        null_image = findViewById(R.id.null_image);
        null_title = findViewById(R.id.null_title);
        match_logo = findViewById(R.id.match_logo);
        match_name_title = findViewById(R.id.match_name_title);
        match_enrolment_qualification = findViewById(R.id.match_enrolment_qualification);
        match_lucky_draw_time = findViewById(R.id.match_lucky_draw_time);
        registration_time = findViewById(R.id.registration_time);
        challenge_time = findViewById(R.id.challenge_time);
        match_rule_text = findViewById(R.id.match_rule_text);
        luck_draw_text = findViewById(R.id.luck_draw_text);
        match_disclaimer = findViewById(R.id.match_disclaimer);
        match_disclaimer.setOnClickListener(this);
        match_sign_up = findViewById(R.id.match_sign_up);
        sign_up= findViewById(R.id.sign_up);
        ll_read_tip = findViewById(R.id.ll_read_tip);
        // Marks the details load as pending before starting it, so its success can clear the key
        // and trigger rendering.
        requestNumList.put(MATCH_DETAILS, MATCH_DETAILS);
        initMatchInfoData(true, true);
    }


    @Override
    protected void showMsgToUI(String msg) {
        // Only stops the refresh spinner; the message itself is not displayed by this activity.
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.active_comeback:
                finish();
                break;
            case R.id.ll_null_layout:
                initMatchInfoData(true, true);
                break;
            case R.id.match_sign_up:
                //  报名 
                initMatchJoinRequest(true);
                break;
            case R.id.match_disclaimer:
                //点击免责声明
                if (matchDetailsEntity == null) {
                    showToast("获取数据失败");
                    return;
                }
                Intent mIntent = new Intent(MatchDetailsActivity.this, AgreementActivity.class);
                mIntent.putExtra("isCheck", isCheck);
                mIntent.putExtra("content",matchDetailsEntity.getProtocolContent());
                // Request code 100 matches the branch in onActivityResult that reads isCheck back.
                startActivityForResult(mIntent, 100);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 103 to re-fetch the details; the success callback then finds the map
        // empty and re-renders as usual.
        if (resultCode == 103 && requestCode == 103) {
            initMatchDetailsRequest(true);
        }
        // data is null when the started activity finishes without a result intent, and isCheck
        // then keeps its old value.
        if (data != null) {
            if (resultCode == 100) {
                if (requestCode == 100) {
                    isCheck = data.getBooleanExtra("isCheck", false);
                }
            }
        }
    }

    /**
     * 初始化数据
     *
     * @param isShowLoading
     * @param isMatchDrawInfo
     */ 
    private void initMatchInfoData(boolean isShowLoading, boolean isMatchDrawInfo) {
        // With isMatchDrawInfo false, as in the success callbacks, no request is sent and the call
        // only checks whether all loads are done.
        if (isMatchDrawInfo) {
            if (requestNumList.get(MATCH_DETAILS) != null) {
                initMatchDetailsRequest(isShowLoading);
            }
            if (requestNumList.get(MATCH_IS_DRAW) != null) {
                initIsDrawRequest(false);
            }
        }
        // Example: after initData the map holds {1=1}, so this is skipped; onMatchDetailsSuccess
        // removes key 1, and the empty map then leads to isRequestEnd.
        if (requestNumList.isEmpty()) {
            isRequestEnd();
        }
    }

    private void isRequestEnd() {
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }
        // Rendering dereferences matchDetailsEntity, which the success callback sets before it
        // removes its key.
        if (requestNumList.isEmpty()) {
            initMtchDetailsAils();
        }
    }

    /**
     * 获取赛事信息
     *
     * @param isShowLoading
     */
    private void initMatchDetailsRequest(boolean isShowLoading) {
        // Credentials are read from BaseContent on each call, so a refresh uses the current login
        // values.
        String memberid = BaseContent.getMemberid();
        String token = BaseContent.getIdCode();
        ((MatchPresenter) mPresenter).matchDetailsRequest(memberid, token, activityId, isShowLoading, true);
    }

    @Override
    public void onMatchDetailsSuccess(BaseModel<MatchDetailsEntity> data) {
        // Stored before the key is removed, so the render that the next call triggers sees the new
        // data.
        matchDetailsEntity = data.getData();
        requestNumList.remove(MATCH_DETAILS);
        initMatchInfoData(false, false);
    }

    /**
     * Fills every detail view from matchDetailsEntity. The registration and challenge ranges are
     * shown as the begin and end strings joined by a hyphen.
     */
    private void initMtchDetailsAils(){
        //加载赛事logo
        GlideImgManager.loadImage(this,matchDetailsEntity.getPhoto(),"centerCrop",match_logo);
        //设置比赛名称
        match_name_title.setText(matchDetailsEntity.getName());
        //设置报名资格
        match_enrolment_qualification.setText("报名资格："+matchDetailsEntity.getUsertype());
        //设置抽奖时间
        match_lucky_draw_time.setText("抽奖时间："+matchDetailsEntity.getOpentime());
        //注册时间
        String beginsigndate = matchDetailsEntity.getBeginsigndate();
        String endsigndate = matchDetailsEntity.getEndsigndate();
        registration_time.setText("报名时间："+beginsigndate +"-"+endsigndate);
        //挑战时间
        String begindate = matchDetailsEntity.getBegindate();
        String enddate = matchDetailsEntity.getEnddate();
        challenge_time.setText("挑战时间："+begindate +"-"+enddate);
        // Rule and lottery settings arrive as HTML markup and are rendered to styled text.
        match_rule_text.setText(Html.fromHtml(matchDetailsEntity.getRole()));//比赛规则。
        luck_draw_text.setText(Html.fromHtml(matchDetailsEntity.getSeting()));//抽奖设置
        // "0" shows the active sign-up button and attaches its click listener. Any other value
        // shows the signed-up label instead, and the button never receives a listener.
        if (matchDetailsEntity.getIsTranslate().equals("0")) {
            sign_up.setVisibility(View.GONE);
            match_sign_up.setVisibility(View.VISIBLE);
            match_sign_up.setOnClickListener(this);
        }else{
            match_sign_up.setVisibility(View.GONE);
            sign_up.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 获取是否参赛
     *
     * @param isShowLoading
     */
    private void initIsDrawRequest(boolean isShowLoading) {
        String memberid = BaseContent.getMemberid();
        String token = BaseContent.getIdCode();
        // Removes its key before sending the request rather than on success.
        requestNumList.remove(MATCH_IS_DRAW);
        ((MatchPresenter) mPresenter).matchIsDrawRequest(memberid, token, activityId, isShowLoading, true);
    }

    @Override
    public void onMatchIsDrawSuccess(BaseModel<MatchDetailsEntity> data) {
        MatchDetailsEntity matchDetailsEntity = data.getData();
        initMatchInfoData(false, false);
    }

    /**
     * Builds a cancelable dialog from match_details_activity_dialog, pinned to the top of the
     * screen and sized to its content.
     */
    public void show() {
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        final View mview = LayoutInflater.from(this).inflate(R.layout.match_details_activity_dialog, null);
        initDialogControl(mview,dialog);
        dialog.setContentView(mview);
        //获取对话框所在的窗体
        final Window dialogWindow = dialog.getWindow();
        // getWindow can return null; in that case the dialog is never shown.
        if (dialogWindow == null) {
            return;
        }
        dialogWindow.setGravity(Gravity.TOP);
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();//显示对话框
    }

    private void initDialogControl(View mview, Dialog dialog) {
    }

    private void initMatchIsDraw() {
    }

    /**
     * Sends the sign-up request without reloading the details; the result arrives in
     * onMatchJoinSuccess.
     */
    private void initMatchJoinRequest(boolean isShowLoading) {
        String memberid = BaseContent.getMemberid();
        String token = BaseContent.getIdCode();
        ((MatchPresenter) mPresenter).matchJoinRequest(memberid, token, activityId, isShowLoading, false);
    }



    @Override
    public void onMatchJoinSuccess(BaseModel<MatchDetailsEntity> data) {
        // Reports success through showError, then swaps the button for the signed-up label locally
        // without reloading.
        showError("报名成功");
        match_sign_up.setVisibility(View.GONE);
        sign_up.setVisibility(View.VISIBLE);
    }

    /**
     * Last scheduled refresh, kept so that a newer pull can cancel it.
     */
    Runnable rb2;

    @Override
    public void onRefresh() {
        // Debounce: repeated pulls within 100 ms cancel the earlier runnable, so only the last one
        // reloads.
        if (rb2 != null) {
            handler.removeCallbacks(rb2);
        }
        rb2 = new Runnable() {
            @Override
            public void run() {
                // Re-adds the details key because the previous success removed it; without it
                // initMatchInfoData would send no request.
                requestNumList.put(MATCH_DETAILS, MATCH_DETAILS);
                initMatchInfoData(true, true);
            }
        };
        handler.postDelayed(rb2, 100);
    }

    /**
     * Hands result code 103 to the caller before closing.
     */
    private void initBack() {
        setResult(103, new Intent());
        finish();
    }
}
