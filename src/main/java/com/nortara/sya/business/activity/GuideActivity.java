/*
 * Shows a four-page guide in a ViewPager with a white status bar and dark status icons. Each page
 * is a GuideFragment built from its index. A skip label opens the login screen and closes the
 * guide. The page-change listener records the current page and hides the skip label on the last
 * page.
 */
package com.nortara.sya.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.adapter.MyFragmentPagerAdapter;
import com.nortara.sya.business.fragment.GuideFragment;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener {

    GuideFragment guideFragmentOne;//启动页
    GuideFragment guideFragmentTwo;//启动页
    GuideFragment guideFragmentThree;//启动页
    GuideFragment guideFragmentFour;//启动页
    ViewPager guide_viewpager;
    TextView skip_tv;
    /**
     * Replaced with a new list in initData; onPageSelected reads its size to find the last page.
     */
    ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    int position = 0;//初次进入，显示第一页
    @Override
    protected int getLayoutId() {
        return R.layout.guide_activity;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)  //使用该属性,必须指定状态栏颜色
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();


    }

    @Override
    protected void initData() {
        guide_viewpager = (ViewPager) findViewById(R.id.guide_viewpager);
        skip_tv = (TextView) findViewById(R.id.skip_tv);
        skip_tv.setOnClickListener(this);
        // Pages are created with indices 0 to 3, in the order they are added to the list below.
        guideFragmentOne = (GuideFragment)GuideFragment.getInstance(0);
        guideFragmentTwo = (GuideFragment)GuideFragment.getInstance(1);
        guideFragmentThree = (GuideFragment)GuideFragment.getInstance(2);
        guideFragmentFour = (GuideFragment)GuideFragment.getInstance(3);
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(guideFragmentOne);
        fragmentList.add(guideFragmentTwo);
        fragmentList.add(guideFragmentThree);
        fragmentList.add(guideFragmentFour);
        guide_viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        // position is 0 here, and ViewPager raises an offscreen limit below 1 to its default of 1.
        guide_viewpager.setOffscreenPageLimit(position);
        guide_viewpager.setCurrentItem(position);
        guide_viewpager.addOnPageChangeListener(this);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.skip_tv:
                // finish() removes the guide from the back stack, so pressing back on the login
                // screen does not return here.
                startActivity(new Intent(this,LoginActivity.class));
                finish();
                break;
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        this.position=position;
        guide_viewpager.setCurrentItem(position);
        // With four pages, only index 3 hides the skip label; moving back to any earlier page
        // shows it again.
        if(position==fragmentList.size()-1){
            skip_tv.setVisibility(View.GONE);
        }else{
            skip_tv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Returns the index of the last page selected, or 0 before any page change.
     */
    public int getPosition() {
        return position;
    }
}
