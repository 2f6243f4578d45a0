/*
 * Shows an order list split into four tabs (all, to be paid, to be shipped, to be received) over a
 * ViewPager, one page per tab. Tab clicks and swipes share the position field: a click moves the
 * pager, and the pager's page-selected callback stores the new index and restyles the tabs. The
 * selected tab gets a yellow underline, dark text and the larger size, while the others get a
 * transparent underline, grey text and the smaller size. All four pages come from the same
 * fragment type, created with different arguments.
 */
package com.nortara.sya.business.oldBuss.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.UnderlineTextView;
import com.nortara.sya.business.adapter.MyFragmentPagerAdapter;
import com.nortara.sya.business.oldBuss.fragment.BusinessCircleAllOrderFragment;
import com.nortara.sya.utils.DisplayUtils;
import com.nortara.sya.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BusinessCircleActivity extends BaseActivity implements View.OnClickListener,
    ViewPager.OnPageChangeListener {
  private UnderlineTextView orderAllSorting;
  /**
   * Maps page index 0 to 3 to its tab view; styling walks this map to find the selected entry.
   */
  Map<Integer, UnderlineTextView> map = new HashMap<>();
  private UnderlineTextView orderGoodsToBeReceived;
  Bundle bundle;
  private UnderlineTextView orderToBePaid;
  private UnderlineTextView orderToBeShipped;
  BusinessCircleAllOrderFragment businessCircleAllOrderFragment, businessCirclePaymentFragment,
      businessCircleDeliveryFragment, businessCircleDeliveryYesFragment;
  private ViewPager business_circle_viewpager;
  /**
   * Index of the current page, shared by tab clicks, swipes and the initial setup; it starts on
   * the first tab.
   */
  int position = 0;
  private ArrayList<Fragment> fragmentList;

  @Override
  protected String[] permissionsChecker() {
    return new String[0];
  }

  @Override
  protected void passPermissons() {

  }

  @Override
  protected void forbitPermissons() {

  }

  @Override
  protected int getLayoutId() {
    return R.layout.old_business_circle_activity;
  }

  @Override
  protected void initToolbar(Bundle savedInstanceState) {
    // active_comeback and centerTitle are not declared in this class, so they are fields inherited
    // from BaseActivity.
    active_comeback = (ImageView) findViewById(R.id.active_comeback);
    centerTitle = (TextView) findViewById(R.id.centerTitle);
    centerTitle.setText(R.string.businessOrderTitle);
    active_comeback.setOnClickListener(this);
  }

  @Override
  protected void initData() {

    orderAllSorting = (UnderlineTextView) findViewById(R.id.orderAllSorting);
    orderAllSorting.setOnClickListener(this);
    orderToBePaid = (UnderlineTextView) findViewById(R.id.orderToBePaid);
    orderToBePaid.setOnClickListener(this);
    orderToBeShipped = (UnderlineTextView) findViewById(R.id.orderToBeShipped);
    orderToBeShipped.setOnClickListener(this);
    orderGoodsToBeReceived = (UnderlineTextView) findViewById(R.id.orderGoodsToBeReceived);
    orderGoodsToBeReceived.setOnClickListener(this);
    business_circle_viewpager = (ViewPager) findViewById(R.id.business_circle_viewpager);
    fragmentList = new ArrayList<>();
    // List order sets the page index: the fragment made with -1 is page 0, and those made with 1,
    // 2 and 3 are pages 1 to 3, matching the tab keys in the map.
    businessCircleAllOrderFragment =
        (BusinessCircleAllOrderFragment) BusinessCircleAllOrderFragment.getInstance(-1);
    businessCirclePaymentFragment =
        (BusinessCircleAllOrderFragment) BusinessCircleAllOrderFragment.getInstance(1);
    businessCircleDeliveryFragment =
        (BusinessCircleAllOrderFragment) BusinessCircleAllOrderFragment.getInstance(2);
    businessCircleDeliveryYesFragment =
        (BusinessCircleAllOrderFragment) BusinessCircleAllOrderFragment.getInstance(3);
    fragmentList.add(businessCircleAllOrderFragment);
    fragmentList.add(businessCirclePaymentFragment);
    fragmentList.add(businessCircleDeliveryFragment);
    fragmentList.add(businessCircleDeliveryYesFragment);

    business_circle_viewpager.setAdapter(
        new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
    // The tabs are styled by hand here because the page listener is only added afterwards, so no
    // selection callback fires for the starting page.
    initSelectionViewDatas(position);
    business_circle_viewpager.setCurrentItem(position);
    business_circle_viewpager.addOnPageChangeListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.active_comeback:
        finish();
        break;
      case R.id.orderAllSorting:
        position = 0;
        // A click only moves the pager; the tab styling follows through onPageSelected, and
        // clicking the tab that is already shown needs no restyle.
        business_circle_viewpager.setCurrentItem(position);
        break;
      case R.id.orderToBePaid:
        position = 1;
        business_circle_viewpager.setCurrentItem(position);
        break;
      case R.id.orderToBeShipped:
        position = 2;
        business_circle_viewpager.setCurrentItem(position);
        break;
      case R.id.orderGoodsToBeReceived:
        position = 3;
        business_circle_viewpager.setCurrentItem(position);
        break;
    }
  }

  @Override
  protected BasePresenter createPresenter() {
    return null;
  }

  @Override
  protected void showMsgToUI(String msg) {

  }

  private void initSelectionViewDatas(int position) {
    // The map is filled again on every call, but the same four keys are overwritten each time, so
    // it always holds four entries.
    map.put(0, orderAllSorting);
    map.put(1, orderToBePaid);
    map.put(2, orderToBeShipped);
    map.put(3, orderGoodsToBeReceived);
    initSelectionConditionView(position, map);
  }

  private void initSelectionConditionView(int codition, Map<Integer, UnderlineTextView> map) {
    for (Map.Entry<Integer, UnderlineTextView> entry : map.entrySet()) {
      UnderlineTextView view = entry.getValue();
      // The Integer key is unboxed for this comparison, so it matches by value; for example, code
      // 2 highlights orderToBeShipped only.
      if (entry.getKey() == codition) {
        view.setBorderColor(ContextCompat.getColor(this, R.color.yellowffb821));
        view.setTextColor(ResourceUtil.getColorById(this, R.color.black282828));
        // The selected tab uses the dp16 dimension and the others use dp14, both converted through
        // DisplayUtils before being set.
        view.setTextSize(DisplayUtils.px2dipToDimens(this, R.dimen.dp16));
      } else {
        view.setBorderColor(ContextCompat.getColor(this, R.color.transparent));
        view.setTextColor(ResourceUtil.getColorById(this, R.color.black999999));
        view.setTextSize(DisplayUtils.px2dipToDimens(this, R.dimen.dp14));
      }
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    // Keeps the shared position in step with swipes, so later clicks and restyling start from the
    // page on screen.
    this.position = position;
    initSelectionViewDatas(position);
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }
}
