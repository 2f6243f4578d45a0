/*
 * Shows a daily-goods screen with four underlined tabs over a ViewPager of four fragments:
 * comprehensive sorting, latest products, lowest price and highest price, in that order. A tab
 * click moves the pager to the matching index. Every page change, from a click or a swipe, comes
 * back through onPageSelected to repaint the tabs so only the one at the current index is
 * highlighted. The fragment list order, the integer keys in the map and the indices in onClick
 * must stay in step.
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
import com.nortara.sya.business.fragment.ArticlesGoodsCeilingPriceFragment;
import com.nortara.sya.business.fragment.ArticlesGoodsCompSotingFragment;
import com.nortara.sya.business.fragment.ArticlesGoodsFloorPriceFragment;
import com.nortara.sya.business.fragment.ArticlesGoodsLatestProductFragment;
import com.nortara.sya.utils.PermissionsCheckerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * description : 日用品界面.
 */
public class ArticlesForDailyUseActivity extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener {
    private UnderlineTextView comprehensiveSorting;
    private UnderlineTextView latestProducts;
    private UnderlineTextView lowestPrice;
    private UnderlineTextView highestPrice;
    private ViewPager articles_goods_mark_viewpager;
    private ArrayList<Fragment> fragmentList;
    /**
     * Maps tab index (0 to 3) to tab view. It is refilled with the same four keys on every
     * selection, so it never holds more than four entries.
     */
    Map<Integer,UnderlineTextView> map = new HashMap<>();

    @Override
    protected BasePresenter createPresenter() {
        // This screen uses no presenter.
        return null;
    }

    @Override
    protected void showMsgToUI(String msg) {

    }

    @Override
    protected void initToolbar(Bundle saveInstanceState) {
        initTitleView(this);
        centerTitle.setText(R.string.articles_for_daily_use);
    }

    @Override
    protected void initData() {
        // Each tab sends its clicks to this activity's onClick.
        comprehensiveSorting = findViewById(R.id.comprehensive_sorting);
        comprehensiveSorting.setOnClickListener(this);
        latestProducts = findViewById(R.id.latest_products);
        latestProducts.setOnClickListener(this);
        lowestPrice = findViewById(R.id.lowest_price);
        lowestPrice.setOnClickListener(this);
        highestPrice = findViewById(R.id.highest_price);
        highestPrice.setOnClickListener(this);
        articles_goods_mark_viewpager =findViewById(R.id.articles_goods_mark_viewpager);
        fragmentList = new ArrayList<>();
        Fragment articlesGoodsCompSotingFragment = new ArticlesGoodsCompSotingFragment();
        Fragment articlesGoodsLatestProductFragment = new ArticlesGoodsLatestProductFragment();
        Fragment articlesGoodsFloorPriceFragment = new ArticlesGoodsFloorPriceFragment();
        Fragment articlesGoodsCeilingPriceFragment = new ArticlesGoodsCeilingPriceFragment();
        // Insertion order fixes each fragment's page index, which must match map keys 0 to 3 and
        // the onClick cases.
        fragmentList.add(articlesGoodsCompSotingFragment);
        fragmentList.add(articlesGoodsLatestProductFragment);
        fragmentList.add(articlesGoodsFloorPriceFragment);
        fragmentList.add(articlesGoodsCeilingPriceFragment);
        // Highlights tab 0 directly before the adapter is attached, so the first page is marked
        // without waiting for a page-change callback.
        initSelectionViewDatas(0);
        articles_goods_mark_viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),fragmentList));
        articles_goods_mark_viewpager.setCurrentItem(0);
        // The listener is added after setCurrentItem(0), so that initial call does not reach
        // onPageSelected.
        articles_goods_mark_viewpager.addOnPageChangeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.articles_for_daily_use_activity;
    }

    @Override
    protected String[] permissionsChecker() {
        // No runtime permissions are listed for this screen.
        return null;
    }

    @Override
    protected void passPermissons() {}

    @Override
    protected void forbitPermissons() {}

    @Override
    public void onClick(View v) {
        // Tab ids only move the pager, and the highlight follows through onPageSelected. For
        // example, tapping lowest_price sets item 2, then onPageSelected(2) highlights
        // lowestPrice. Any other id falls to default and does nothing.
        switch (v.getId()) {
            case R.id.active_comeback:
                finish();
                break;
            case R.id.comprehensive_sorting:
                articles_goods_mark_viewpager.setCurrentItem(0);
                break;
            case R.id.latest_products:
                articles_goods_mark_viewpager.setCurrentItem(1);
                break;
            case R.id.lowest_price:
                articles_goods_mark_viewpager.setCurrentItem(2);
                break;
            case R.id.highest_price:
                articles_goods_mark_viewpager.setCurrentItem(3);
                break;
            default:
                break;
        }
    }
    /**
     * Rebuilds the index-to-tab map before every repaint. initData must already have assigned the
     * four tab fields, or null views would be stored and setTextColor would throw.
     */
    private void initSelectionViewDatas(int position){
        map.put(0,comprehensiveSorting);
        map.put(1,latestProducts);
        map.put(2,lowestPrice);
        map.put(3,highestPrice);
        initSelectionConditionView(position,map);

    }

    /**
     * Walks all four entries. The entry whose key equals position gets the underline color for
     * both text and border, and the rest get white text and the default underline color. The
     * Integer key is unboxed for the comparison, so values are compared, not references. For
     * position 2, lowestPrice is highlighted and the other three are reset.
     */
    private void initSelectionConditionView (int position, Map<Integer,UnderlineTextView> map) {
        for (Map.Entry<Integer, UnderlineTextView> entry : map.entrySet()) {
            UnderlineTextView textView = entry.getValue();
            if (entry.getKey() == position) {
                textView.setTextColor(getResources().getColor(R.color.textViewUnderline));
                textView.setBorderColor(getResources().getColor(R.color.textViewUnderline));
            }else{
                textView.setTextColor(getResources().getColor(R.color.colorTextWhite));
                textView.setBorderColor(getResources().getColor(R.color.textViewUnderDefaultline));
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Fires for both tab clicks and swipes, which keeps the tab highlight in step with the
        // visible page.
        initSelectionViewDatas(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
