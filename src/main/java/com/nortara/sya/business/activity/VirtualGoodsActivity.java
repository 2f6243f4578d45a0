/*
 * Shows four virtual-goods product lists in a ViewPager, one fragment per page, with four
 * underlined tabs above it. A tab click moves the pager to that tab's index. A page change
 * recolors the tabs. Tab index, fragment order and map key must therefore agree: 0 comprehensive
 * sorting, 1 latest products, 2 lowest price, 3 highest price. No presenter is created and no
 * permission list is supplied. initData wires the views and pager, and it colors the first tab
 * itself because the page listener is attached last.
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
import com.nortara.sya.business.fragment.VirtualGoodsCeilingPriceFragment;
import com.nortara.sya.business.fragment.VirtualGoodsCompSotingFragment;
import com.nortara.sya.business.fragment.VirtualGoodsFloorPriceFragment;
import com.nortara.sya.business.fragment.VirtualGoodsLatestProductFragment;
import com.nortara.sya.utils.PermissionsCheckerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 功能描述： 虚拟商品
 */

public class VirtualGoodsActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private UnderlineTextView comprehensiveSorting;
    private UnderlineTextView latestProducts;
    private UnderlineTextView lowestPrice;
    private UnderlineTextView highestPrice;
    private ViewPager virtual_goods_mark_viewpager;
    private ArrayList<Fragment> fragmentList;

    /**
     * Maps tab index to tab view and is used only for recoloring. It is refilled with the same
     * four keys on every selection, so once initData has run it holds exactly four entries.
     */
    Map<Integer, UnderlineTextView> map = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.virtual_goods_activity;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void showMsgToUI(String msg) {

    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        initTitleView(this);
        centerTitle.setText(R.string.virtual_goods);
    }

    @Override
    protected void initData() {

        comprehensiveSorting = findViewById(R.id.comprehensive_sorting);
        comprehensiveSorting.setOnClickListener(this);

        latestProducts = findViewById(R.id.latest_products);
        latestProducts.setOnClickListener(this);

        lowestPrice = findViewById(R.id.lowest_price);
        lowestPrice.setOnClickListener(this);

        highestPrice = findViewById(R.id.highest_price);
        highestPrice.setOnClickListener(this);

        virtual_goods_mark_viewpager = findViewById(R.id.virtual_goods_mark_viewpager);

        // The order of adding fixes each page's position, and onClick and the color map both
        // depend on that position.
        fragmentList = new ArrayList<>();
        VirtualGoodsCompSotingFragment virtualGoodsCompSotingFragment = new VirtualGoodsCompSotingFragment();
        VirtualGoodsLatestProductFragment virtualGoodsLatestProdcutFragment = new VirtualGoodsLatestProductFragment();
        VirtualGoodsFloorPriceFragment virtualGoodsFloorPriceFragment = new VirtualGoodsFloorPriceFragment();
        VirtualGoodsCeilingPriceFragment virtualGoodsCeilingPriceFragment = new VirtualGoodsCeilingPriceFragment();

        fragmentList.add(virtualGoodsCompSotingFragment);
        fragmentList.add(virtualGoodsLatestProdcutFragment);
        fragmentList.add(virtualGoodsFloorPriceFragment);
        fragmentList.add(virtualGoodsCeilingPriceFragment);
        // Colors the first tab directly. The page listener is registered only at the end of this
        // method, so the setCurrentItem(0) below cannot reach onPageSelected.
        initSelectionViewDatas(0);
        virtual_goods_mark_viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        virtual_goods_mark_viewpager.setCurrentItem(0);
        virtual_goods_mark_viewpager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // initTitleView is passed this as its listener, so this view's click arrives here and
            // closes the page.
            case R.id.active_comeback:
                finish();
                break;
            case R.id.comprehensive_sorting://综合排序
                // Each tab moves to the page at the same index as its fragment in fragmentList.
                // onPageSelected then updates the tab colors, so onClick does not touch them.
                virtual_goods_mark_viewpager.setCurrentItem(0);
                break;

            case R.id.latest_products://最新产品
                virtual_goods_mark_viewpager.setCurrentItem(1);
                break;

            case R.id.lowest_price://最低价格
                virtual_goods_mark_viewpager.setCurrentItem(2);
                break;

            case R.id.highest_price://最高价格
                virtual_goods_mark_viewpager.setCurrentItem(3);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Runs for swipes as well as for tab clicks, so both paths end in the same recoloring.
        initSelectionViewDatas(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected String[] permissionsChecker() {
        // Returning null supplies no permission list to the base class, and the two permission
        // callbacks below do nothing.
        return null;
    }

    @Override
    protected void passPermissons() {}

    @Override
    protected void forbitPermissons() {}

    /**
     * Rebuilds the index-to-tab map on each call. put replaces entries under the same keys, so
     * repeated calls never grow the map. Example: swiping to page 2 calls this with 2, and
     * lowestPrice becomes the highlighted tab.
     */
    private void initSelectionViewDatas(int positon) {
        map.put(0, comprehensiveSorting);
        map.put(1, latestProducts);
        map.put(2, lowestPrice);
        map.put(3, highestPrice);
        initSelectionConditionView(positon, map);
    }

    /**
     * 根据选中的页签切换标签的文字和下划线颜色
     *
     * @param selectViewPageItem 目前选中的ViewPageItem
     */
    private void initSelectionConditionView(int selectViewPageItem, Map<Integer, UnderlineTextView> map) {
        Set<Map.Entry<Integer, UnderlineTextView>> entrySet = map.entrySet();
        for (Map.Entry<Integer, UnderlineTextView> entry : entrySet) {
            UnderlineTextView value = entry.getValue();
            // The key is an Integer and selectViewPageItem is an int, so == unboxes the key and
            // compares values. For an index from 0 to 3 exactly one entry matches. For any other
            // index none matches, and all four tabs get the default colors.
            if (entry.getKey() == selectViewPageItem) {
                value.setTextColor(getResources().getColor(R.color.textViewUnderline));
                value.setBorderColor(getResources().getColor(R.color.textViewUnderline));
            } else {
                value.setTextColor(getResources().getColor(R.color.colorTextWhite));
                value.setBorderColor(getResources().getColor(R.color.textViewUnderDefaultline));
            }

        }

    }

}
