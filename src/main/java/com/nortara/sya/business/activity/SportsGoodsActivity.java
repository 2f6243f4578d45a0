/*
 * Shows sports goods in four swipeable pages (comprehensive sorting, latest products, lowest price
 * and highest price), each held by its own fragment in a ViewPager. The four header tabs and the
 * pages are linked by index 0 to 3: tapping a tab sets the pager's page, and onPageSelected
 * recolours the tabs so that the one at the selected index is highlighted. The fragment order in
 * initData, the keys in map and the indices in onClick must stay in step.
 */
package com.nortara.sya.business.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.view.UnderlineTextView;
import com.nortara.sya.business.adapter.MyFragmentPagerAdapter;
import com.nortara.sya.business.fragment.SportGoodsCeilingPriceFragment;
import com.nortara.sya.business.fragment.SportGoodsCompSotingFragment;
import com.nortara.sya.business.fragment.SportGoodsFloorPriceFragment;
import com.nortara.sya.business.fragment.SportGoodsLatestProductFragment;
import com.nortara.sya.utils.PermissionsCheckerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 运动商品
 */
public class SportsGoodsActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private UnderlineTextView comprehensiveSorting, latestProducts, lowestPrice, highestPrice;
    private ViewPager sport_goods_mark_viewpager;

    /**
     * Maps each tab index to its header view; initSelectionViewDatas fills it and
     * initSelectionConditionView walks it.
     */
    Map<Integer, UnderlineTextView> map = new HashMap<>();

    private ArrayList<Fragment> fragmentList;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

        initTitleView(this);
        centerTitle.setText(R.string.sporting_good);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sports_goods_activity;
    }

    @Override
    protected String[] permissionsChecker() {
        return null;
    }

    @Override
    protected void passPermissons() {}

    @Override
    protected void forbitPermissons() {}

    @Override
    protected void initData() {
        comprehensiveSorting = (UnderlineTextView) findViewById(R.id.comprehensive_sorting);
        comprehensiveSorting.setOnClickListener(this);
        latestProducts = (UnderlineTextView) findViewById(R.id.latest_products);
        latestProducts.setOnClickListener(this);
        lowestPrice = (UnderlineTextView) findViewById(R.id.lowest_price);
        lowestPrice.setOnClickListener(this);
        highestPrice = (UnderlineTextView) findViewById(R.id.highest_price);
        highestPrice.setOnClickListener(this);
        sport_goods_mark_viewpager = (ViewPager) findViewById(R.id.sport_goods_mark_viewpager);
        fragmentList = new ArrayList<>();
        SportGoodsCompSotingFragment sportGoodsCompSotingFragment = new SportGoodsCompSotingFragment();
        SportGoodsLatestProductFragment sportGoodsLatestProductFragment = new SportGoodsLatestProductFragment();
        SportGoodsFloorPriceFragment sportGoodsFloorPriceFragment = new SportGoodsFloorPriceFragment();
        SportGoodsCeilingPriceFragment sportGoodsCeilingPriceFragment = new SportGoodsCeilingPriceFragment();
        // Order matters: positions 0 to 3 here must match the tab keys in initSelectionViewDatas
        // and the page numbers in onClick.
        fragmentList.add(sportGoodsCompSotingFragment);
        fragmentList.add(sportGoodsLatestProductFragment);
        fragmentList.add(sportGoodsFloorPriceFragment);
        fragmentList.add(sportGoodsCeilingPriceFragment);
        // Highlighting tab 0 before the adapter is set makes the first tab appear selected from
        // the start.
        initSelectionViewDatas(0);
        sport_goods_mark_viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        sport_goods_mark_viewpager.setCurrentItem(0);
        // Once this listener is registered, the tab colours follow both swipes and tab taps
        // through onPageSelected.
        sport_goods_mark_viewpager.addOnPageChangeListener(this);
    }

    @Override
    protected void showMsgToUI(String errorMessage) {

    }

    @Override
    public void onClick(View view) {
        // Tabs only move the pager; the highlight changes afterwards in onPageSelected.
        switch (view.getId()) {
            case R.id.comprehensive_sorting:
                sport_goods_mark_viewpager.setCurrentItem(0);
                break;
            case R.id.latest_products:
                sport_goods_mark_viewpager.setCurrentItem(1);
                break;
            case R.id.lowest_price:
                sport_goods_mark_viewpager.setCurrentItem(2);
                break;
            case R.id.highest_price:
                sport_goods_mark_viewpager.setCurrentItem(3);
                break;
            case R.id.active_comeback:
                finish();
                break;
            default:
                break;
        }
    }

    private void initSelectionViewDatas(int position) {
        // Putting the same four keys again overwrites the previous values, so the map always holds
        // exactly these four entries.
        map.put(0, comprehensiveSorting);
        map.put(1, latestProducts);
        map.put(2, lowestPrice);
        map.put(3, highestPrice);
        initSelectionConditionView(position, map);
    }

    /**
     * The selected tab gets textViewUnderline for both its text and its underline; every other tab
     * gets white text and the default underline colour. The Integer key is unboxed for the
     * comparison with position.
     */
    private void initSelectionConditionView(int position, Map<Integer, UnderlineTextView> selecttions) {
        Set<Map.Entry<Integer, UnderlineTextView>> entrieSet = selecttions.entrySet();
        for (Map.Entry<Integer, UnderlineTextView> e : entrieSet) {
            UnderlineTextView tv = e.getValue();
            if (e.getKey() == position) {
                tv.setTextColor(getResources().getColor(R.color.textViewUnderline));
                tv.setBorderColor(getResources().getColor(R.color.textViewUnderline));
            } else {
                tv.setTextColor(getResources().getColor(R.color.colorTextWhite));
                tv.setBorderColor(getResources().getColor(R.color.textViewUnderDefaultline));
            }

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Runs both for swipes and for setCurrentItem calls made from onClick.
        initSelectionViewDatas(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
