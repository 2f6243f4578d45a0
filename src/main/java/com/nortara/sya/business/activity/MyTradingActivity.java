/*
 * Hosts four trading-list fragments in a ViewPager under a row of four tab labels, each with an
 * underline image. Tapping a label moves the pager to index 0 to 3, and every page change, whether
 * by tap or swipe, resets all labels and underlines and then highlights the pair for the new
 * index. The order in which initData adds fragments must match the indexes used in onClick and
 * onPageSelected.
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
import com.nortara.sya.business.fragment.TradingCandyBuyFragment;
import com.nortara.sya.business.fragment.TradingCompletFragment;
import com.nortara.sya.business.fragment.TradingInFragment;
import com.nortara.sya.business.fragment.TradingSellCandyFragment;

import java.util.ArrayList;

public class MyTradingActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ImageView tradingLineOne, tradingLineTwo, tradingLineThree, tradingLineFour;
    private TextView myTradingCandyBuy, myTradingSellCandy, myTradingIn, myTradingComplet;
    private ViewPager myTradingViewpager;
    private ArrayList<Fragment> fragmentList;
    /**
     * Index of the page last reported by onPageSelected.
     */
    private int currIndex;

    @Override
    protected BasePresenter createPresenter() {
        // No presenter: the activity itself issues no model calls, and the fragments handle their
        // own data.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_trading_activity;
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
        // The back control and all four labels share this class as their click handler.
        findViewById(R.id.trading_comeback).setOnClickListener(this);
        myTradingCandyBuy = findViewById(R.id.my_trading_candy_buy);
        myTradingCandyBuy.setOnClickListener(this);
        myTradingSellCandy = findViewById(R.id.my_trading_sell_candy);
        myTradingSellCandy.setOnClickListener(this);
        myTradingIn = findViewById(R.id.my_trading_in);
        myTradingIn.setOnClickListener(this);
        myTradingComplet = findViewById(R.id.my_trading_complet);
        myTradingComplet.setOnClickListener(this);

        tradingLineOne = findViewById(R.id.trading_line_one);
        tradingLineTwo = findViewById(R.id.trading_line_two);
        tradingLineThree = findViewById(R.id.trading_line_three);
        tradingLineFour = findViewById(R.id.trading_line_four);

        myTradingViewpager = findViewById(R.id.my_trading_viewpager);


        // The add order fixes the page indexes: buy 0, sell 1, in progress 2, completed 3.
        fragmentList = new ArrayList<>();

        TradingCandyBuyFragment tradingCandyBuyFragment = new TradingCandyBuyFragment();
        TradingSellCandyFragment tradingSellCandyFragment = new TradingSellCandyFragment();
        TradingInFragment mTradingInfragment = new TradingInFragment();
        TradingCompletFragment mTradingCompletfragment = new TradingCompletFragment();

        fragmentList.add(tradingCandyBuyFragment);
        fragmentList.add(tradingSellCandyFragment);
        fragmentList.add(mTradingInfragment);
        fragmentList.add(mTradingCompletfragment);

        myTradingViewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        myTradingViewpager.setCurrentItem(0);// 初始页
        // The listener is added after the initial page is set, so that setCurrentItem(0) does not
        // pass through onPageSelected.
        myTradingViewpager.addOnPageChangeListener(this);

    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Detaches the page listener when the activity is destroyed.
        myTradingViewpager.removeOnPageChangeListener(this);
    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected void showMsgToUI(String msg) {

    }

    @Override
    public void onClick(View v) {
        // Each label maps to its fixed index in fragmentList; changing the fragment order means
        // changing these indexes as well.
        switch (v.getId()) {
            case R.id.trading_comeback:
                finish();
                break;
            case R.id.my_trading_candy_buy://糖果买
                myTradingViewpager.setCurrentItem(0);
                break;
            case R.id.my_trading_sell_candy://糖果卖
                myTradingViewpager.setCurrentItem(1);
                break;
            case R.id.my_trading_in://交易中
                myTradingViewpager.setCurrentItem(2);
                break;
            case R.id.my_trading_complet://交易完成
                myTradingViewpager.setCurrentItem(3);
                break;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        currIndex = i;

        // Turns the zero-based page into a one-based tab number, e.g. page 2 gives o = 3, which
        // shows the third underline and turns myTradingIn yellow; a value outside 1 to 4 leaves
        // every tab in its reset state.
        int o = currIndex + 1;
        // Everything is reset first so that only the selected tab stays highlighted after the
        // branch below.
        myTradingCandyBuy.setTextColor(getResources().getColor(R.color.top_title_color));
        myTradingSellCandy.setTextColor(getResources().getColor(R.color.top_title_color));
        myTradingIn.setTextColor(getResources().getColor(R.color.top_title_color));
        myTradingComplet.setTextColor(getResources().getColor(R.color.top_title_color));
        tradingLineOne.setVisibility(View.INVISIBLE);
        tradingLineTwo.setVisibility(View.INVISIBLE);
        tradingLineThree.setVisibility(View.INVISIBLE);
        tradingLineFour.setVisibility(View.INVISIBLE);
        if (o == 1) {
            tradingLineOne.setVisibility(View.VISIBLE);
            myTradingCandyBuy.setTextColor(getResources().getColor(R.color.textcolor_yellow));
        } else if (o == 2) {
            tradingLineTwo.setVisibility(View.VISIBLE);
            myTradingSellCandy.setTextColor(getResources().getColor(R.color.textcolor_yellow));
        } else if (o == 3) {
            tradingLineThree.setVisibility(View.VISIBLE);
            myTradingIn.setTextColor(getResources().getColor(R.color.textcolor_yellow));
        } else if (o == 4) {
            tradingLineFour.setVisibility(View.VISIBLE);
            myTradingComplet.setTextColor(getResources().getColor(R.color.textcolor_yellow));
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

}
