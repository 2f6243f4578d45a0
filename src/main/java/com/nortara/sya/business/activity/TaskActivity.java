/*
 * Runs the task screen: two fragment pages in a NoScrollViewPager switched by two underlined tabs,
 * above a summary of activity, total steps and total candy fetched through TaskPresenter.
 * currIndex is the shared state. Tab clicks and page changes set it, updateUi restyles the tabs
 * from it, and pull-to-refresh uses it to reload only the visible fragment before fetching the
 * summary again. A broadcast with action "com.qubu.taskactivity" also fetches the summary again;
 * its receiver is registered in initData and unregistered in onDestroy. Every summary success or
 * error ends the refresh animation.
 */
package com.nortara.sya.business.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.NoScrollViewPager;
import com.nortara.sya.business.adapter.MyFragmentPagerAdapter;
import com.nortara.sya.business.entity.MyEntity;
import com.nortara.sya.business.fragment.TaskMyFragment;
import com.nortara.sya.business.fragment.TaskScrollFragment;
import com.nortara.sya.business.presenter.TaskPresenter;
import com.nortara.sya.business.viewinterface.TaskView;
import com.nortara.sya.utils.DisplayUtils;
import com.nortara.sya.view.UnderlineTextView;

import java.util.ArrayList;

/**
 * Description :任务
 */
public class TaskActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, TaskView, OnRefreshListener {
    private ImageView active_comeback;
    private TextView centerTitle;
    private TextView activite_tv, total_steps_tv, total_candy_tv;
    private UnderlineTextView my_task_utv, task_scroll_utv;
    private NoScrollViewPager taskViewpager;
    private TaskScrollFragment taskScrollFragment;
    private TaskMyFragment taskMyFragment;
    /**
     * The insertion order fixes the page indexes: 0 is TaskScrollFragment and 1 is TaskMyFragment.
     * onClick, onRefresh and updateUi all rely on these indexes.
     */
    private ArrayList<Fragment> fragmentList;
    private SmartRefreshLayout task_srl;
    private String fontPath;
    MyTaskBro myTask;
    private int currIndex = 0;//当前页，默认0

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.task_activity;
    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void showMsgToUI(String msg) {

    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected BasePresenter createPresenter() {
        return new TaskPresenter<>(this);
    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected void initData() {

        active_comeback = (ImageView) findViewById(R.id.active_comeback);
        centerTitle = (TextView) findViewById(R.id.centerTitle);
        centerTitle.setText(mContext.getResources().getString(R.string.task));
        active_comeback.setOnClickListener(this);

        taskViewpager = (NoScrollViewPager) findViewById(R.id.task_viewpager);

        activite_tv = (TextView) findViewById(R.id.activite_tv);
        total_steps_tv = (TextView) findViewById(R.id.total_steps_tv);
        total_candy_tv = (TextView) findViewById(R.id.total_candy_tv);

        my_task_utv = (UnderlineTextView) findViewById(R.id.my_task_utv);
        task_scroll_utv = (UnderlineTextView) findViewById(R.id.task_scroll_utv);
        my_task_utv.setOnClickListener(this);
        task_scroll_utv.setOnClickListener(this);

        taskScrollFragment = new TaskScrollFragment();
        taskMyFragment = new TaskMyFragment();

        fragmentList = new ArrayList<>();
        fragmentList.add(taskScrollFragment);
        fragmentList.add(taskMyFragment);

        taskViewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        taskViewpager.setCurrentItem(currIndex);
        taskViewpager.addOnPageChangeListener(this);

        myTask = new MyTaskBro();

        // Registered with BaseContent.RECEIVER_PERMISSION, so only broadcasts from senders that
        // hold that permission are delivered.
        registerReceiver(myTask, new IntentFilter("com.qubu.taskactivity"), BaseContent.RECEIVER_PERMISSION, null);
        // The request is issued before task_srl is found below. updateRefreshlayout checks
        // task_srl for null for this reason.
        getTaskData();

        task_srl = (SmartRefreshLayout) findViewById(R.id.task_srl);
        // Only pull-to-refresh is used; load-more is switched off.
        task_srl.setEnableLoadMore(false);
        task_srl.setOnRefreshListener(this);
    }

    private void getTaskData() {
        ((TaskPresenter) mPresenter).getTaskInformation(BaseContent.getMemberid(), BaseContent.getIdCode(), false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only when it was created, which pairs with the registration
        // in initData.
        taskViewpager.removeOnPageChangeListener(this);
        if (myTask != null) {
            unregisterReceiver(myTask);
        }
    }

    @Override
    public void showError(int code, String errorMsg, String interfaceName) {
        super.showError(code, errorMsg, interfaceName);
        updateRefreshlayout();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.active_comeback:
                finish();
                break;
            case R.id.my_task_utv:
                // Sets the page and the index directly. When the page actually changes,
                // onPageSelected also runs and sets the same index, so updateUi can run twice with
                // identical styling.
                taskViewpager.setCurrentItem(1);
                currIndex = 1;
                updateUi();
                break;
            case R.id.task_scroll_utv:
                taskViewpager.setCurrentItem(0);
                currIndex = 0;
                updateUi();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps currIndex in step with the pager however the page was changed, then restyles the
        // tabs.
        currIndex = position;
        updateUi();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Only the visible page's fragment is asked to reload, while the summary is always fetched
        // again. The animation ends when the summary succeeds (through updateUi) or fails (through
        // showError), not when the fragment finishes.
        if (currIndex == 0) {
            if (taskScrollFragment != null) {
                taskScrollFragment.getTaskScroll();
            }
        } else if (currIndex == 1) {
            if (taskMyFragment != null) {
                taskMyFragment.getMyTask();
            }
        }
        getTaskData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press calls finish, but the event is still passed to super rather than
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMySuccess(BaseModel<MyEntity> myEntityBaseModel) {
        // Saves the coin total as a string under "task_cointotal" with a synchronous commit; for
        // example, 120 is stored as "120".
        SharedPreferences.Editor editor = mSp.edit();
        editor.putString("task_cointotal", myEntityBaseModel.getData().getCointotal() + "");
        editor.commit();

        // Shows the activity value and the added amount joined by " + "; for example, 30 and 5
        // display "30 + 5".
        activite_tv.setText(String.format("%s + %s", myEntityBaseModel.getData().getActivity(), myEntityBaseModel.getData().getActivityadd()));
        total_candy_tv.setText(String.format("%s", myEntityBaseModel.getData().getCointotal()));
        total_steps_tv.setText(String.format("%s", myEntityBaseModel.getData().getStepstotal()));

        // Called here so that the refresh animation ends once the summary arrives.
        updateUi();
    }

    /**
     * Resets both tabs to a transparent border, grey text and dp14 size, then gives the tab at
     * currIndex a yellow border, dark text and dp16 size. It also ends the refresh animation. An
     * index other than 0 or 1 leaves both tabs unhighlighted.
     */
    private void updateUi() {

        updateRefreshlayout();

        task_scroll_utv.setBorderColor(ContextCompat.getColor(mContext, R.color.transparent));
        my_task_utv.setBorderColor(ContextCompat.getColor(mContext, R.color.transparent));

        task_scroll_utv.setTextColor(ContextCompat.getColor(mContext, R.color.black999999));
        my_task_utv.setTextColor(ContextCompat.getColor(mContext, R.color.black999999));

        task_scroll_utv.setTextSize(DisplayUtils.px2dipToDimens(mContext, R.dimen.dp14));
        my_task_utv.setTextSize(DisplayUtils.px2dipToDimens(mContext, R.dimen.dp14));
        switch (currIndex) {
            case 0:

                task_scroll_utv.setBorderColor(ContextCompat.getColor(mContext, R.color.yellowffb821));
                task_scroll_utv.setTextColor(ContextCompat.getColor(mContext, R.color.black282828));
                task_scroll_utv.setTextSize(DisplayUtils.px2dipToDimens(mContext, R.dimen.dp16));
                break;
            case 1:
                my_task_utv.setBorderColor(ContextCompat.getColor(mContext, R.color.yellowffb821));
                my_task_utv.setTextColor(ContextCompat.getColor(mContext, R.color.black282828));
                my_task_utv.setTextSize(DisplayUtils.px2dipToDimens(mContext, R.dimen.dp16));
                break;
        }

    }

    /**
     * Does nothing until task_srl is assigned in initData; otherwise it ends both the refresh and
     * load-more animations.
     */
    private void updateRefreshlayout() {
        if (task_srl != null) {
            task_srl.finishRefresh();
            task_srl.finishLoadMore();
        }
    }

    /**
     * Any broadcast that matches the registered filter triggers a new summary fetch; the intent's
     * contents are ignored.
     */
    class MyTaskBro extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getTaskData();
        }
    }
}
