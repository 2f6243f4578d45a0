/*
 * Hosts three event fragments in a ViewPager under three underlined tab labels, with a title-bar
 * button that opens MyGradesActivity. Tab clicks only move the pager, and onPageSelected recolours
 * the tabs through a map from page index to label, so taps and swipes both keep the highlight in
 * step. The screen makes no requests of its own and has no presenter.
 */
package com.nortara.sya.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.view.UnderlineTextView;
import com.nortara.sya.business.adapter.MyFragmentPagerAdapter;
import com.nortara.sya.business.fragment.MyEventHaveInHandFragment;
import com.nortara.sya.business.fragment.MyEventHistoricalEventsFragment;
import com.nortara.sya.business.fragment.MyEventToBeCarriedOutFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyMatchActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener{

    private UnderlineTextView to_be_carried_out;
    private UnderlineTextView have_in_hand;
    private UnderlineTextView historical_eventstext;
    private ViewPager my_match_viewpager;
    private ArrayList<Fragment> fragmentList;
    MyEventToBeCarriedOutFragment myEventToBeCarriedOutFragment;
    MyEventHaveInHandFragment myEventHaveInHandFragment;
    MyEventHistoricalEventsFragment myEventHistoricalEventsFragment;
    /**
     * Maps page index 0–2 to its tab label and is refilled on every selection.
     */
    Map<Integer,UnderlineTextView> map = new HashMap<>();
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_match_activity;
    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        initTitleView(this);
        centerTitle.setText(mContext.getResources().getString(R.string.my_match_text));
        // The right title button reuses the grades title string, and its clicks are handled in
        // onClick under rightTitle_one.
        rightTitle_one.setText(mContext.getResources().getString(R.string.my_grades_text));
        rightTitle_one.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        to_be_carried_out = (UnderlineTextView) findViewById(R.id.to_be_carried_out);
        to_be_carried_out.setOnClickListener(this);
        have_in_hand = (UnderlineTextView) findViewById(R.id.have_in_hand);
        have_in_hand.setOnClickListener(this);
        historical_eventstext = (UnderlineTextView) findViewById(R.id.historical_eventstext);
        historical_eventstext.setOnClickListener(this);
        my_match_viewpager = (ViewPager) findViewById(R.id.my_match_viewpager);
        fragmentList = new ArrayList<>();

        myEventToBeCarriedOutFragment = (MyEventToBeCarriedOutFragment) MyEventToBeCarriedOutFragment.getInstance();
        myEventHaveInHandFragment = (MyEventHaveInHandFragment) MyEventHaveInHandFragment.getInstance();
        myEventHistoricalEventsFragment = (MyEventHistoricalEventsFragment) MyEventHistoricalEventsFragment.getInstance();
        // The order in which fragments are added fixes the page indices 0, 1 and 2 used by onClick
        // and by the map keys.
        fragmentList.add(myEventToBeCarriedOutFragment);
        fragmentList.add(myEventHaveInHandFragment);
        fragmentList.add(myEventHistoricalEventsFragment);
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        my_match_viewpager.setAdapter(adapter);
        // The first tab is coloured directly because the page-change listener is attached only
        // afterwards.
        initSelectionViewDatas(0);
        my_match_viewpager.setCurrentItem(0);
        my_match_viewpager.addOnPageChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        my_match_viewpager.removeOnPageChangeListener(this);
    }

    @Override
    protected void showMsgToUI(String msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.active_comeback:
                finish();
                break;
            case R.id.to_be_carried_out://待进行

                my_match_viewpager.setCurrentItem(0);
                break;
            case R.id.have_in_hand:

                // Tab clicks only switch the page, and the highlight change follows from
                // onPageSelected.
                my_match_viewpager.setCurrentItem(1);
                break;
            case R.id.historical_eventstext://历史赛事

                my_match_viewpager.setCurrentItem(2);
                break;
            case R.id.rightTitle_one://赛事成绩

                Intent intent=new Intent(this, MyGradesActivity.class);
                startActivity(intent);
                break;
        }
    }
    /**
     * Puts the same three entries back on every call, then recolours all tabs for the given page.
     */
    private void initSelectionViewDatas(int num) {
        map.put(0, to_be_carried_out);
        map.put(1, have_in_hand);
        map.put(2, historical_eventstext);
        initSelectionConditionView(num,map);
    }
    private void initSelectionConditionView(int position,Map<Integer,UnderlineTextView> map) {
        for (Map.Entry<Integer, UnderlineTextView> entry : map.entrySet()) {
            UnderlineTextView tv = entry.getValue();
            // The Integer key is unboxed and compared by value with the int position.
            if (entry.getKey() == position) {
                tv.setTextColor(getResources().getColor(R.color.yellowffb821));
                tv.setBorderColor(getResources().getColor(R.color.yellowffb821));
            } else {
                // Unselected tabs get grey text and the default underline colour.
                tv.setTextColor(getResources().getColor(R.color.black999999));
                tv.setBorderColor(getResources().getColor(R.color.textViewUnderDefaultline));
            }
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Both swipes and tab clicks end here, which keeps the tab highlight in step with the
        // visible page.
        initSelectionViewDatas(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on the first back press and ignores key repeats, while still passing the event
        // on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
