/*
 * Shows the member's team: a header with team totals and PK ranks, and a paged list of members
 * loaded through MyTeamPresenter. Refresh and load-more gestures post messages 1 and 2 to
 * MyHandler, which sets page, pageSize and isLoadMore and then calls initMyTeam. onSuccess either
 * replaces or appends the adapter's rows and turns load-more off when a page comes back short,
 * while showMsgToUI handles a failed request by showing the empty layout or rolling the page
 * number back. Tapping a member's call action opens a confirm screen, then checks the CALL_PHONE
 * permission, and finally dials the stored number.
 */
package com.nortara.sya.business.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ruffian.library.TipsDalog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.MyListView;
import com.nortara.sya.business.adapter.MyTeamAdapter;
import com.nortara.sya.business.entity.MyTeamEntity;
import com.nortara.sya.business.presenter.MyTeamPresenter;
import com.nortara.sya.business.viewinterface.MyTeamView;
import com.nortara.sya.image.GlideImgManager;
import com.nortara.sya.utils.AppUtil;
import com.nortara.sya.utils.LogUtil;
import com.nortara.sya.utils.ResourceUtil;
import com.nortara.sya.utils.StringTools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的团队
 */

public class MyTeamActivity  extends BaseActivity implements  View.OnClickListener, MyTeamAdapter.CallPhoneInface, MyTeamView, OnRefreshLoadMoreListener {
    private TextView myTeamTotalNumber;
    private TextView myTeamTotalActive;
    private TextView myTeamRegionalJerk;
    private TextView myTeamRegionalVillageJerk;
    /**
     * Built on the first successful load and null until then; MyHandler message 2 checks this to
     * tell whether a first page was ever shown.
     */
    MyTeamAdapter adapter;
    MyListView myTeamListview;
    /**
     * Type filter passed to getMyTeam; nothing in this class assigns it, so requests always send
     * the empty string.
     */
    String myTeamAllType = "";

    private SmartRefreshLayout smartRefreshLayout;

    /**
     * Holds only the rows of the latest page received, because onSuccess clears it before copying
     * that page in.
     */
    List<MyTeamEntity> listDatas = new ArrayList<>();
    /**
     * One-based page number kept as a string: message 1 resets it to "1", message 2 adds one, and
     * a failed load-more subtracts one again.
     */
    String page = "1";
    String pageSize = "10";
    /**
     * True while the pending request is a load-more; onSuccess uses it to choose append over
     * replace, and showMsgToUI uses it to choose page rollback over the empty layout.
     */
    private boolean isLoadMore = false;
    /**
     * Recommender id from the launching intent; it is masked for the header and used as the chat
     * target.
     */
    String onlineid = "";
    String onlinemobile = "";
    private TipsDalog tipsDalog;
    int pos = 0;

    @Override
    protected BasePresenter createPresenter() {
        return new MyTeamPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_team_activity;
    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        initTitleView(this);
        centerTitle.setText(R.string.my_group_text);
        rightTitle_one.setText(R.string.my_group_recruit);
        rightTitle_one.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        onlineid = getIntent().getStringExtra("onlineid");
        onlinemobile = getIntent().getStringExtra("onlinemobile");
        null_layout = findViewById(R.id.ll_null_layout);
        null_image = findViewById(R.id.null_image);
        null_title = findViewById(R.id.null_title);
        null_btn = findViewById(R.id.null_btn);
        null_btn.setOnClickListener(this);

        smartRefreshLayout = findViewById(R.id.train_swiperefresh);
        // With auto load-more off, the next page is fetched only when the user pulls up.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(false);
        RoundedImageView myTeamLogo = findViewById(R.id.my_team_logo);
        // Logo URL comes from shared preferences under "logo", with an empty default.
        GlideImgManager.loadImageTwo(this, BaseContent.getSp().getString("logo", ""),"centerCrop", myTeamLogo);
        myTeamTotalNumber = findViewById(R.id.my_team_total_number);
        myTeamTotalActive = findViewById(R.id.my_team_total_active);
        TextView myTeamName = findViewById(R.id.my_team_name);
        LogUtil.e("onlineid", String.format("%s", onlineid));
        String str = "";
        // Masks ids longer than four characters, e.g. "12345678" becomes "1234****"; the last four
        // characters act as a replaceAll pattern, so every match of them is replaced, and shorter
        // or empty ids are shown unchanged.
        if (StringTools.isNotEmpty(onlineid) && onlineid.length() >4){
            str = onlineid.replaceAll(onlineid.substring(onlineid.length()-4,onlineid.length()),"****");
        }else {
            str = onlineid;
        }
        myTeamName.setText(ResourceUtil.getStringResStringByReplace(this, R.string.my_group_recommender_id,str));
        findViewById(R.id.my_team_regional_jerk_lay).setOnClickListener(this);
        myTeamRegionalJerk = findViewById(R.id.my_team_regional_jerk);
        findViewById(R.id.my_team_regional_village_jerk_lay).setOnClickListener(this);
        myTeamRegionalVillageJerk = findViewById(R.id.my_team_regional_village_jerk);
        findViewById(R.id.my_team_message).setOnClickListener(this);
        myTeamListview = findViewById(R.id.my_team_listview);
        myTeamListview.setGun(true);
        // The dialog gets this activity as its click listener, which is why its button arrives in
        // onClick as tipsdialog_right_bt.
        tipsDalog = new TipsDalog(mContext, this);
        // Loads the first page through the same path as a pull-to-refresh.
        handler.sendEmptyMessage(1);

    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected void showMsgToUI(String msg) {
        // Stops both spinners, because the failure could belong to either a refresh or a
        // load-more.
        if (null != smartRefreshLayout){
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
        if (false == isLoadMore){
            null_layout.setVisibility(View.VISIBLE);
        }else {
            // Example: a load-more of page 3 fails, so page drops back to "2" and the next pull-up
            // asks for page 3 again.
            page = String.valueOf(Integer.parseInt(page) - 1);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.active_comeback:
                finish();
                break;
            case R.id.rightTitle_one://招募中心------------------------------------
                intent = new Intent(this, TeamRecruitingActivity.class);
                startActivity(intent);
                break;
            case R.id.my_team_regional_jerk_lay://区域PK排行榜---------------------
                pos = 1;
                initTipsDalog(ResourceUtil.getStringByid(this, R.string.hero_activity_text),
                        ResourceUtil.getStringByid(this, R.string.hero_activity_context_text));
                break;
            case R.id.my_team_regional_village_jerk_lay://队伍PK排行榜------------
                pos = 0;
                initTipsDalog(ResourceUtil.getStringByid(this, R.string.hero_activity_text),
                        ResourceUtil.getStringByid(this, R.string.hero_activity_group_text));
                break;
            case R.id.my_team_message://队长的消息--------------------------------
                intent = new Intent(this, ChatTwoActivity.class);
                // The recommender id serves as both the chat title and the target.
                intent.putExtra("conv_title", onlineid);
                intent.putExtra("targetId",onlineid);
                intent.putExtra("targetAppKey", "YOUR_JMESSAGE_APP_KEY");

                startActivity(intent);
                break;
            case R.id.tipsdialog_right_bt://我知道了
                if (null != tipsDalog){
                    tipsDalog.dismiss();
                }
                break;
        }
    }

    /**
     * Reuses the single dialog created in initData with one dismiss button; nothing is shown if it
     * was never created.
     */
    private void initTipsDalog(String title, String context){
        if (null != tipsDalog){
            tipsDalog.setSingleBtn(true);
            tipsDalog.setCancelable(true);
            tipsDalog.setTitle(title);
            tipsDalog.setContent(context);
            tipsDalog.setRightBtTextColor(R.color.new_colorTextDeep);
            tipsDalog.setRightBtBg(R.color.white);
            tipsDalog.setRightBtCtx(ResourceUtil.getStringByid(this, R.string.i_go_it_hint));
            tipsDalog.show();
        }
    }

    public void initTopData(BaseModel<List<MyTeamEntity>> data){
        // The empty-string prefix turns each value into text; the team count is read from the
        // model's errmsg field.
        myTeamTotalNumber.setText(""+data.getErrmsg());/*获取我的团队数*/
        myTeamTotalActive.setText(""+data.getTeamActivityTotal());/*获取团队总活跃人数*/
        myTeamRegionalJerk.setText(""+data.getBigareaActivityTotal());/*获取区域PK排行榜名次*/
        myTeamRegionalVillageJerk.setText(""+data.getSmallareaActivityTotal());/*获取队伍PK排行榜名次*/

    }

    //  电话管理、
    String phone;
    /**
     * The number is kept in a field because the permission result arrives in a separate callback
     * that must dial it later.
     */
    public void initCallPhone(MyTeamEntity data){
        phone = data.getMobile();
        Intent intent = new Intent(MyTeamActivity.this, ClubDeleteActivity.class);
        intent.putExtra("TITLE_KEY","确定要拨打号码："+phone);
        intent.putExtra("OBJECT_KEY", phone);
        // The confirm screen gets the number back as OBJECT_KEY, and onActivityResult matches
        // request code 101.
        startActivityForResult(intent,  101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 for request 101 leads to dialing; every other result does nothing.
        if (resultCode == 100 && requestCode == 101){
            String hintInfo = data.getStringExtra("OBJECT_KEY");
            call_phone(hintInfo);
        }
    }

    public static final int REQUEST_CODE_ASK_CALL_PHONE = 123;
    /**
     * Dials at once if CALL_PHONE is granted; otherwise it either sends the user to this app's
     * settings page or asks for the permission, and the second path resumes in
     * onRequestPermissionsResult.
     */
    public void call_phone(String phone){
        // 是否有权限
        if (ContextCompat.checkSelfPermission(MyTeamActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // 是否有权限弹框
            if (ActivityCompat.shouldShowRequestPermissionRationale(MyTeamActivity.this,Manifest.permission.CALL_PHONE)){
                Toast.makeText(MyTeamActivity.this,"请授权！",Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            } else{
                ActivityCompat.requestPermissions(MyTeamActivity.this,
                        new String[]{Manifest.permission.CALL_PHONE},REQUEST_CODE_ASK_CALL_PHONE);
            }
        } else {
            //已经获得拨打电话权限
            AppUtil.diallPhone(MyTeamActivity.this,phone);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Other request codes go to the base class, which may run its own permission handling.
        if (requestCode == REQUEST_CODE_ASK_CALL_PHONE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 申请权限的回调方法
                if (!StringTools.isEmpty(phone)){
                    AppUtil.diallPhone(MyTeamActivity.this,phone);
                }else {
                    Toast.makeText(MyTeamActivity.this,"获取联系方式失败",Toast.LENGTH_SHORT).show();
                }
            } else {
                // 没有获取到权限
                Toast.makeText(MyTeamActivity.this,"获取拨打电话权限失败，请重试",Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     *  获取我的团队信息
     */
    private void initMyTeam(String page, String pageSize){
        ((MyTeamPresenter)mPresenter).getMyTeam(BaseContent.getMemberid(),BaseContent.getIdCode(),
                page+"",pageSize+"", myTeamAllType, false);
    }

    /**
     * 获取我的团队数据
     */

    @Override
    public void onSuccess(BaseModel<List<MyTeamEntity>> data) {
        // Header totals come from the same response as the rows, so a load-more also refreshes the
        // header.
        List<MyTeamEntity> Info = data.getDataList();
        initTopData(data);/*数据初始化*/
        listDatas.clear();
        listDatas.addAll(Info);
        // On a refresh the adapter's rows are replaced, or the adapter is built on first use; on a
        // load-more the new page is appended below the existing rows.
        if (false == isLoadMore){
            if (null == adapter){
                adapter = new MyTeamAdapter(this, listDatas);
                myTeamListview.setAdapter(adapter);
                adapter.initCallPhoneInface(this);
            }else {
                adapter.getDataList().clear();
                adapter.getDataList().addAll(listDatas);
                adapter.notifyDataSetChanged();
            }
            smartRefreshLayout.finishRefresh();
        }else {
            // Reaching this branch needs an adapter, which message 2 ensures by falling back to a
            // page-1 load when there is none.
            adapter.getDataList().addAll(listDatas);
            adapter.notifyDataSetChanged();
            smartRefreshLayout.finishLoadMore();
        }
        // A page whose size is not 10 counts as the last one, e.g. 7 rows turns load-more off; the
        // 10 matches the pageSize set in MyHandler.
        if (Info.size() != 10){
            smartRefreshLayout.setNoMoreData(true);/*设置底部无数据*/
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
            smartRefreshLayout.setEnableLoadMore(false);/*关闭加载更多*/
        }else {
            smartRefreshLayout.setNoMoreData(false);/*设置默认底部*/
            smartRefreshLayout.setEnableLoadMore(true);/*开启加载更多*/
        }
        // Only a first-page result decides between the list and the empty layout, so an empty
        // later page leaves the rows already shown.
        if (false == isLoadMore){
            if (listDatas.size() > 0){
                null_layout.setVisibility(View.GONE);
            }else {
                null_layout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onCallPhoneBaseAdapter(MyTeamEntity data) {
        initCallPhone(data);
    }

    /**
     * Holds the activity weakly and drops a message if the activity has been collected; every load
     * request passes through here.
     */
    static class MyHandler extends Handler{
        WeakReference<MyTeamActivity> weakReference;
        public MyHandler(MyTeamActivity activity) {
            weakReference = new WeakReference<MyTeamActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyTeamActivity activity = weakReference.get();
            if (null == activity)
                return;
            int what = msg.what;
            switch (what){
                // Refresh: resets paging to page 1 of 10 rows in replace mode.
                case 1:
                    activity.isLoadMore = false;
                    activity.page = "1";
                    activity.pageSize = "10";
                    activity.initMyTeam(activity.page, activity.pageSize);
                    break;
                case 2:
                    if (null == activity.adapter) {
                        // Nothing listed yet (first load failed): load page 1 instead.
                        activity.smartRefreshLayout.finishLoadMore();
                        sendEmptyMessage(1);
                        break;
                    }
                    // Message 2 means load-more: switch to append mode and ask for the next page
                    // with the same size.
                    activity.isLoadMore = true;
                    activity.page = String.valueOf(Integer.parseInt(activity.page) + 1);
                    activity.initMyTeam(activity.page, activity.pageSize);
                    break;
            }

        }
    }

    /**
     * Field initializer, so the handler exists before initData posts the first message.
     */
    MyHandler handler = new MyHandler(MyTeamActivity.this);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press finishes the activity, and the event is still passed to the base
        // class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
