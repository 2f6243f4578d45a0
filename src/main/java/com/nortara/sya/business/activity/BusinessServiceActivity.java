/*
 * Switches between two pages in a ViewPager: the user's orders and their saved stores. The toolbar
 * title names the page on show and the store_collection button names the other one. Clicking the
 * button flips the pager, and onPageSelected updates position and swaps both texts, so swipes and
 * clicks end in the same state.
 */
package com.nortara.sya.business.activity;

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
import com.nortara.sya.business.fragment.MyOrderFragment;
import com.nortara.sya.business.fragment.StoreCollectFragment;
import com.nortara.sya.utils.ResourceUtil;

import java.util.ArrayList;

public class BusinessServiceActivity extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener{
    private ImageView active_comeback;
    private TextView centerTitle,store_collection;
    private ViewPager viewPager;

    private ArrayList<Fragment> fragmentList;
    MyOrderFragment myOrderFragment;
    StoreCollectFragment storeCollectFragment;

    /**
     * Index of the page on show: 0 for orders, 1 for saved stores, matching the order in which the
     * fragments are added.
     */
    int position = 0 ;
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected void initToolbar(Bundle bundle) {
        centerTitle = (TextView)findViewById(R.id.centerTitle);
        store_collection = (TextView)findViewById(R.id.store_collection);
        active_comeback = findViewById(R.id.active_comeback);
        active_comeback.setOnClickListener(this);
        centerTitle.setOnClickListener(this);
        store_collection.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        viewPager = (ViewPager)findViewById(R.id.viewPager);
        myOrderFragment = (MyOrderFragment) MyOrderFragment.getInstance();
        storeCollectFragment = (StoreCollectFragment)StoreCollectFragment.getInstance();
        fragmentList = new ArrayList<>();
        // The order of these adds sets the indexes that position uses: orders at 0, saved stores
        // at 1.
        fragmentList.add(myOrderFragment);
        fragmentList.add(storeCollectFragment);
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),fragmentList));
        // Called before the page-change listener is attached, so the starting texts are set here
        // rather than through onPageSelected.
        initSelectionViewDatas(position);
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.active_comeback:
                finish();
                break;
            case R.id.store_collection:
                // Toggles between the two pages; the text swap follows from onPageSelected.
                if(position == 0){
                    position = 1;
                    viewPager.setCurrentItem(position);
                }else{
                    position = 0;
                    viewPager.setCurrentItem(position);
                }
                break;
        }
    }
    /**
     * 设置当前条件控件状态
     * */
    private void initSelectionViewDatas(int position) {
        initSelectionConditionView(position);
    }

    /**
     * 让当前操作的控件选中效果
     * */
    private void initSelectionConditionView(int position) {
        // Any position other than 0 is treated as the saved-stores page, so the title and button
        // texts swap.
        if(position == 0){
            centerTitle.setText(ResourceUtil.getStringByid(this,R.string.my_order));
            store_collection.setText(ResourceUtil.getStringByid(this,R.string.store_collection));
        }else{
            centerTitle.setText(ResourceUtil.getStringByid(this,R.string.store_collection));
            store_collection.setText(ResourceUtil.getStringByid(this,R.string.my_order));
        }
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
    protected int getLayoutId() {
        return R.layout.activity_business_service;
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
    @Override
    public void onPageSelected(int position) {
        this.position = position;
        initSelectionViewDatas(position);
    }
    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
