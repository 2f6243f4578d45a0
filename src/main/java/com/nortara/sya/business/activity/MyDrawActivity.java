/*
 * A two-tab screen for draws: a ViewPager holds a draw-record fragment and a thanks fragment, and
 * two text tabs plus two indicator images show which page is current. Tapping a tab only moves the
 * pager; onPageSelected then recolours the tabs and swaps the indicators, so the pager alone
 * decides the selected state. The toolbar's right-hand text opens AwardRecordActivity.
 */
package com.nortara.sya.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.adapter.MyFragmentPagerAdapter;
import com.nortara.sya.business.fragment.MyDrawRecordFragment;
import com.nortara.sya.business.fragment.MyDrawThanksFrament;

import java.util.ArrayList;
import java.util.List;

public class MyDrawActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private TextView myDrawRecord;//我的抽奖
    private TextView myDrawThanks;//中奖感谢
    private ImageView myDrawOne;
    private ImageView myDrawTwo;

    /**
     * Index of the selected page, 0 or 1, written by onPageSelected.
     */
    private int currIndex;//当前页卡
    private ViewPager myDrawViewpager;


    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_draw_activity;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        // Binds the toolbar views and shows the right-hand text as a link to the award record
        // screen.
        centerTitle = (TextView) findViewById(R.id.centerTitle);
        active_comeback = (ImageView) findViewById(R.id.active_comeback);
        rightTitle_one = (TextView) findViewById(R.id.rightTitle_one);
        rightTitle_one.setVisibility(View.VISIBLE);
        centerTitle.setText(mContext.getResources().getString(R.string.my_draw));
        rightTitle_one.setText(mContext.getResources().getString(R.string.draw_record));
        active_comeback.setOnClickListener(this);
        rightTitle_one.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        myDrawThanks = (TextView) findViewById(R.id.my_draw_thanks);
        myDrawThanks.setOnClickListener(this);
        myDrawRecord = (TextView) findViewById(R.id.my_draw_record);
        myDrawRecord.setOnClickListener(this);
        myDrawOne = (ImageView) findViewById(R.id.my_draw_one);
        myDrawTwo = (ImageView) findViewById(R.id.my_draw_two);
        myDrawViewpager = (ViewPager) findViewById(R.id.my_draw_viewpager);
        // The page order fixes the tab mapping: index 0 is the record fragment and index 1 the
        // thanks fragment, matching the clicks in onClick and the checks in onPageSelected.
        List<Fragment> list = new ArrayList<>();
        list.add(new MyDrawRecordFragment());
        list.add(new MyDrawThanksFrament());
        // The cast succeeds because list was created as an ArrayList.
        myDrawViewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), (ArrayList<Fragment>) list));
        // The listener is added after this call, so at start the first tab's styling comes from
        // the layout, not from onPageSelected.
        myDrawViewpager.setCurrentItem(0);
        myDrawViewpager.addOnPageChangeListener(this);
    }

    @Override
    protected void showMsgToUI(String msg) {

    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected void passPermissons() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.active_comeback:
                this.finish();
                break;
            case R.id.my_draw_record:
                // Tab taps only change the page; the visual update happens in onPageSelected.
                myDrawViewpager.setCurrentItem(0);
                break;
            case R.id.my_draw_thanks:
                myDrawViewpager.setCurrentItem(1);
                break;
            case R.id.rightTitle_one:
                //跳转至开奖纪录
                startActivity(new Intent(this, AwardRecordActivity.class));
                break;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Both tabs are reset to grey first, so only the selected one ends up highlighted. Page 0
        // gives id 1, which shows the first indicator and colours the record tab yellow; page 1
        // gives id 2, which does the same for the thanks tab.
        currIndex = i;
        int id = currIndex + 1;
        myDrawRecord.setTextColor(getResources().getColor(R.color.black666666));
        myDrawThanks.setTextColor(getResources().getColor(R.color.black666666));
        if (id == 1) {
            myDrawOne.setVisibility(View.VISIBLE);
            myDrawTwo.setVisibility(View.INVISIBLE);
            myDrawRecord.setTextColor(getResources().getColor(R.color.yellowffb821));
        } else if (id == 2) {
            myDrawOne.setVisibility(View.INVISIBLE);
            myDrawTwo.setVisibility(View.VISIBLE);
            myDrawThanks.setTextColor(getResources().getColor(R.color.yellowffb821));
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
