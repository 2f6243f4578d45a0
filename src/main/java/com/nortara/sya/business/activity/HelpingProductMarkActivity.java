/*
 * Shows the products of one menu entry, passed in the intent, as four swipeable pages of the same
 * fragment class. Each page differs only in the sort field and order it is given. Four underlined
 * labels act as tabs. A label click only moves the ViewPager, and every page change, whether from
 * a click or a swipe, comes back through onPageSelected. That callback restyles the labels so only
 * the one at the current index is highlighted. Page index, label index and map key all use the
 * same 0 to 3 order.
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
import com.nortara.sya.business.entity.BusinessCircleProudctMenu;
import com.nortara.sya.business.oldBuss.fragment.HelpingCeilingPriceFragment;
import com.nortara.sya.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HelpingProductMarkActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {


    /**
     * Tab labels in page order: comprehensive 0, latest 1, lowest price 2, highest price 3.
     */
    private UnderlineTextView comprehensiveSorting, latestProducts, lowestPrice, highestPrice;
    private ViewPager helpingProductViewpager;
    private ArrayList<Fragment> fragmentList;
    /**
     * Four instances of one fragment class, each built by initFragmentData with its own sort
     * arguments.
     */
    HelpingCeilingPriceFragment helpingCompSortingFragment, helpingLatestProductsFragment, helpingFloorPriceFragment, helpingCeilingPriceFragment;
    BusinessCircleProudctMenu businessCircleProudctMenu;
    Bundle bundle;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.helping_product_mark_activity;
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
    protected void initToolbar(Bundle saveInstanceState) {
        initTitleView(this);
        centerTitle.setText(getIntent().getStringExtra("title"));
    }

    @Override
    protected void initData() {
        // The intent must carry this serializable extra, because its id is read below without a
        // null check and a missing extra would throw.
        businessCircleProudctMenu = (BusinessCircleProudctMenu) getIntent().getSerializableExtra("businessCircleProudctMenu");
        comprehensiveSorting = findViewById(R.id.comprehensive_sorting);
        comprehensiveSorting.setOnClickListener(this);
        latestProducts = findViewById(R.id.latest_products);
        latestProducts.setOnClickListener(this);
        lowestPrice = findViewById(R.id.lowest_price);
        lowestPrice.setOnClickListener(this);
        highestPrice = findViewById(R.id.highest_price);
        highestPrice.setOnClickListener(this);
        helpingProductViewpager = findViewById(R.id.helping_product_mark_viewpager);

        fragmentList = new ArrayList<>();

        // The menu id becomes a string through + "". The type is always "0". For example, the
        // lowest-price page gets ("price", "asc") and the highest-price page gets ("price",
        // "desc"). The first two pages receive the same arguments.
        helpingCompSortingFragment = initFragmentData(businessCircleProudctMenu.getId() + "", "0", "addtime", "desc");//综合排序
        helpingLatestProductsFragment = initFragmentData(businessCircleProudctMenu.getId() + "", "0", "addtime", "desc");//最新
        helpingFloorPriceFragment = initFragmentData(businessCircleProudctMenu.getId() + "", "0", "price", "asc");//最底价
        helpingCeilingPriceFragment = initFragmentData(businessCircleProudctMenu.getId() + "", "0", "price", "desc");//最高价

        // Insertion order fixes the page indices that onClick and the label map rely on.
        fragmentList.add(helpingCompSortingFragment);
        fragmentList.add(helpingLatestProductsFragment);
        fragmentList.add(helpingFloorPriceFragment);
        fragmentList.add(helpingCeilingPriceFragment);

        helpingProductViewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));


        // The page-change listener is added only afterwards, so this explicit call is what styles
        // tab 0 on first display.
        initSelectionViewDatas(0);
        helpingProductViewpager.setCurrentItem(0);
        helpingProductViewpager.addOnPageChangeListener(this);

    }

    /**
     * Wraps the fragment's static factory and casts its result to the concrete fragment type the
     * fields hold.
     */
    private HelpingCeilingPriceFragment initFragmentData(String menuId, String type, String sortField, String sortOrder) {

        return (HelpingCeilingPriceFragment) HelpingCeilingPriceFragment.getInstance(menuId, type, sortField, sortOrder);
    }

    @Override
    public void onClick(View v) {
        // Tab clicks only change the pager page; label styling then follows from onPageSelected,
        // so clicks and swipes share one path.
        switch (v.getId()) {
            case R.id.active_comeback:
                finish();
                break;

            case R.id.comprehensive_sorting:
                helpingProductViewpager.setCurrentItem(0);
                break;

            case R.id.latest_products:
                helpingProductViewpager.setCurrentItem(1);
                break;

            case R.id.lowest_price:
                helpingProductViewpager.setCurrentItem(2);

                break;

            case R.id.highest_price:
                helpingProductViewpager.setCurrentItem(3);

                break;

        }
    }

    /**
     * Page index to label map. It is refilled with the same four keys on every selection, so put
     * overwrites and the size stays four.
     */
    Map<Integer, UnderlineTextView> map = new HashMap<>();

    private void initSelectionViewDatas(int index) {
        map.put(0, comprehensiveSorting);
        map.put(1, latestProducts);
        map.put(2, lowestPrice);
        map.put(3, highestPrice);
        initSelectionConditionView(index, map);
    }

    /**
     * Walks all four entries. The one whose key equals index gets deep text, a yellow underline
     * and the 16 size dimension; the rest get the shallow text colour, a background-coloured
     * underline and the 14 size dimension. The Integer key is unboxed, so == compares values. For
     * example, index 2 highlights lowestPrice and dims the other three.
     */
    private void initSelectionConditionView(int index, Map<Integer, UnderlineTextView> map) {
        for (Map.Entry<Integer, UnderlineTextView> entry : map.entrySet()) {
            UnderlineTextView value = entry.getValue();
            //拿到entry的value
            if (entry.getKey() == index) {
                value.setTextColor(getResources().getColor(R.color.new_colorTextDeep));
                value.setBorderColor(getResources().getColor(R.color.new_yellow));
                value.setTextSize(DisplayUtils.px2dipToDimens(this, R.dimen.tv_dp16));
            } else {
                value.setTextColor(getResources().getColor(R.color.new_colorAccentShallow));
                value.setBorderColor(getResources().getColor(R.color.new_bg));
                value.setTextSize(DisplayUtils.px2dipToDimens(this, R.dimen.tv_dp14));
            }
        }
    }


    @Override
    protected void showMsgToUI(String msg) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Reached for both swipes and tab clicks, keeping the label highlight in step with the
        // visible page.
        initSelectionViewDatas(position);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
