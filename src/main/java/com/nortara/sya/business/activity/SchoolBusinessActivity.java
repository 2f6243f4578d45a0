/*
 * Hosts a three-page ViewPager of video, audio and newbie-guide fragments, with a matching row of
 * underlined tab labels. Tapping a tab moves the pager and restyles the tabs, and swiping fires
 * onPageSelected, which restyles them too, so updateUI keeps the highlighted tab matched to the
 * visible page from either direction. Page indices 0, 1 and 2 are shared by the fragment list
 * order, the click handler and the switch in updateUI, so all three must change together. The page
 * listener is added in initData and removed in onDestroy.
 */
package com.nortara.sya.business.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.business.adapter.MyFragmentPagerAdapter;
import com.nortara.sya.business.fragment.SchoolBusinessAudioFragment;
import com.nortara.sya.business.fragment.SchoolBusinessNewbieGuideFragment;
import com.nortara.sya.business.fragment.SchoolBusinessVideoFragment;
import com.nortara.sya.business.presenter.MainPresenter;
import com.nortara.sya.utils.DisplayUtils;
import com.nortara.sya.view.UnderlineTextView;

import java.util.ArrayList;
import java.util.List;

public class SchoolBusinessActivity extends BaseActivity<MainPresenter> implements View.OnClickListener, ViewPager.OnPageChangeListener{

    /**
     * These private fields hide the same-named fields that other screens inherit from
     * BaseActivity, so code in this class reads and writes its own copies.
     */
    private TextView centerTitle;

    private ImageView active_comeback;

    private ViewPager shcoolBusinessViewpager;
    private UnderlineTextView audio_utv;
    private UnderlineTextView video_utv;
    private UnderlineTextView guide_utv;

    /**
     * Insertion order sets the page indices: video 0, audio 1, guide 2.
     */
    List<Fragment> fragmentList;
    private int currIndex;

    @Override
    protected MainPresenter createPresenter() {
        // No presenter is created; nothing in this class calls one.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.school_business;
    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        // View binding and click wiring happen here because initToolbar is left empty.
        video_utv = findViewById(R.id.video_utv);
        audio_utv = findViewById(R.id.audio_utv);
        guide_utv = findViewById(R.id.guide_utv);
        active_comeback = findViewById(R.id.active_comeback);
        centerTitle = findViewById(R.id.centerTitle);
        video_utv.setOnClickListener(this);
        audio_utv.setOnClickListener(this);
        guide_utv.setOnClickListener(this);
        active_comeback.setOnClickListener(this);
        centerTitle.setText(mContext.getResources().getString(R.string.busi_school));

        shcoolBusinessViewpager = findViewById(R.id.shcool_business_viewpager);
        fragmentList = new ArrayList<>();
        SchoolBusinessAudioFragment schoolBusinessAudioFragment = new SchoolBusinessAudioFragment();
        SchoolBusinessVideoFragment schoolBusinessVideoFragment = new SchoolBusinessVideoFragment();
        SchoolBusinessNewbieGuideFragment schoolBusinessNewbieGuideFragment = new SchoolBusinessNewbieGuideFragment();
        fragmentList.add(schoolBusinessVideoFragment);
        fragmentList.add(schoolBusinessAudioFragment);
        fragmentList.add(schoolBusinessNewbieGuideFragment);
        // The cast holds because fragmentList was created as an ArrayList just above.
        shcoolBusinessViewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), (ArrayList<Fragment>) fragmentList));
        shcoolBusinessViewpager.setCurrentItem(0);
        shcoolBusinessViewpager.addOnPageChangeListener(this);

        // Called directly because setCurrentItem(0) ran before the listener was added, so no
        // onPageSelected call styles the first tab.
        updateUI(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        shcoolBusinessViewpager.removeOnPageChangeListener(this);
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
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.active_comeback:
                finish();
                break;
            case R.id.video_utv:
                // setCurrentItem can also fire onPageSelected, which repeats the same updateUI
                // call; applying the styling twice gives the same result.
                shcoolBusinessViewpager.setCurrentItem(0);
                updateUI(0);
                break;
            case R.id.audio_utv:
                shcoolBusinessViewpager.setCurrentItem(1);
                updateUI(1);
                break;
            case R.id.guide_utv:
                shcoolBusinessViewpager.setCurrentItem(2);
                updateUI(2);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currIndex = position;
        updateUI(currIndex);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press (repeat count 0) finishes the activity; the event is still
        // passed on to the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Resets all three tabs to a transparent border, grey text and the dp14 size, then restyles
     * only the selected one with a yellow border, dark text and the dp16 size. For example, index
     * 2 leaves video and audio plain and highlights guide, while any index outside 0 to 2 leaves
     * all three plain.
     */
    private void updateUI(int currIndex){
        video_utv.setBorderColor(ContextCompat.getColor(mContext,R.color.transparent));
        audio_utv.setBorderColor(ContextCompat.getColor(mContext,R.color.transparent));
        guide_utv.setBorderColor(ContextCompat.getColor(mContext,R.color.transparent));

        video_utv.setTextColor(ContextCompat.getColor(mContext,R.color.black999999));
        audio_utv.setTextColor(ContextCompat.getColor(mContext,R.color.black999999));
        guide_utv.setTextColor(ContextCompat.getColor(mContext,R.color.black999999));

        video_utv.setTextSize(DisplayUtils.px2dipToDimens(mContext, R.dimen.dp14));
        audio_utv.setTextSize(DisplayUtils.px2dipToDimens(mContext, R.dimen.dp14));
        guide_utv.setTextSize(DisplayUtils.px2dipToDimens(mContext, R.dimen.dp14));

        switch (currIndex){
            case 0:
                video_utv.setBorderColor(ContextCompat.getColor(mContext,R.color.yellowffb821));
                video_utv.setTextColor(ContextCompat.getColor(mContext,R.color.black282828));
                video_utv.setTextSize(DisplayUtils.px2dipToDimens(mContext, R.dimen.dp16));
                break;
            case 1:
                audio_utv.setBorderColor(ContextCompat.getColor(mContext,R.color.yellowffb821));
                audio_utv.setTextColor(ContextCompat.getColor(mContext,R.color.black282828));
                audio_utv.setTextSize(DisplayUtils.px2dipToDimens(mContext, R.dimen.dp16));
                break;
            case 2:
                guide_utv.setBorderColor(ContextCompat.getColor(mContext,R.color.yellowffb821));
                guide_utv.setTextColor(ContextCompat.getColor(mContext,R.color.black282828));
                guide_utv.setTextSize(DisplayUtils.px2dipToDimens(mContext, R.dimen.dp16));
                break;
        }

    }
}
