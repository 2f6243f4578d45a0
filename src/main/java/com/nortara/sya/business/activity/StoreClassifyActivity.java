package com.nortara.sya.business.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.entity.BusinessCateEntity;
import com.nortara.sya.view.UnderlineTextView;
import com.nortara.sya.business.fragment.StoreListFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the stores of one category in three pager pages (nearby, hot sellers, help and marketing),
 * with an underlined tab for each. pagerSelected is the one shared state: tab clicks set it, page
 * swipes set it through onPageSelected, and resetTab then recolours the tabs and moves the pager
 * to match. The category id comes from the "BusinessCircleProudctMenu" intent extra and is passed
 * to each StoreListFragment. The search button only makes the store_rl layout visible.
 */
public class StoreClassifyActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ImageView active_comeback, search_sumbit;
    private TextView centerTitle;
    private EditText search_et;
    private ViewPager store_vp;
    private UnderlineTextView sell_hot_store_utv, help_and_marketing_utv, nearby_store_utv;
    /**
     * Index of the selected tab and page, 0..2, in the same order as utvList and listFragments.
     */
    private int pagerSelected = 0;
    private List<StoreListFragment> listFragments = new ArrayList<>(3);
    private StoreListFragment nearByfragment;
    private StoreListFragment sellHotfragment;
    private StoreListFragment helpMarketfragment;
    private ArrayList<UnderlineTextView> utvList;
    private MyHandler handler;
    private RelativeLayout store_rl;


    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        active_comeback = (ImageView) findViewById(R.id.active_comeback);
        centerTitle = (TextView) findViewById(R.id.centerTitle);
        search_sumbit = (ImageView) findViewById(R.id.search_sumbit);
        search_et = (EditText) findViewById(R.id.search_et);
        store_vp = (ViewPager) findViewById(R.id.store_vp);
        sell_hot_store_utv = (UnderlineTextView) findViewById(R.id.sell_hot_store_utv);
        help_and_marketing_utv = (UnderlineTextView) findViewById(R.id.help_and_marketing_utv);
        nearby_store_utv = (UnderlineTextView) findViewById(R.id.nearby_store_utv);
        store_rl = (RelativeLayout) findViewById(R.id.store_rl);

        active_comeback.setOnClickListener(this);
        search_sumbit.setOnClickListener(this);
        sell_hot_store_utv.setOnClickListener(this);
        help_and_marketing_utv.setOnClickListener(this);
        nearby_store_utv.setOnClickListener(this);
        store_vp.addOnPageChangeListener(this);
        centerTitle.setText(mContext.getResources().getString(R.string.search));//搜索
    }

    /**
     * 重置Fragment界面
     */
    private void resetTab() {
        for (int i = 0; i < utvList.size(); i++) {
            if (i == pagerSelected) {
                utvList.get(i).setTextColor(ContextCompat.getColor(mContext, R.color.textViewUnderline));
                utvList.get(i).setBorderColor(ContextCompat.getColor(mContext, R.color.textViewUnderline));
            } else {
                utvList.get(i).setTextColor(ContextCompat.getColor(mContext, R.color.colorTextWhite));
                utvList.get(i).setBorderColor(ContextCompat.getColor(mContext, R.color.textViewUnderDefaultline));
            }
        }
        store_vp.setCurrentItem(pagerSelected);
    }

    @Override
    protected void initData() {
        handler = new MyHandler(this);
        // Tab order must match the fragment order below: nearby is 0, hot sellers 1, help and
        // marketing 2.
        utvList = new ArrayList<>();
        utvList.add(nearby_store_utv);
        utvList.add(sell_hot_store_utv);
        utvList.add(help_and_marketing_utv);
        // Highlights tab 0 before the fragments and the adapter exist.
        resetTab();
        // The extra must hold a BusinessCateEntity. Its id goes to all three fragments along with
        // each page's tag and position.
        int categoryId = ((BusinessCateEntity) getIntent().getSerializableExtra("BusinessCircleProudctMenu")).getId();
        nearByfragment = StoreListFragment.newInstance("NEARBY", 0, true, categoryId);
        sellHotfragment = StoreListFragment.newInstance("SELLHOT", 1, true, categoryId);
        helpMarketfragment = StoreListFragment.newInstance("HELP", 2, true, categoryId);

        listFragments.add(nearByfragment);
        listFragments.add(sellHotfragment);
        listFragments.add(helpMarketfragment);
        // Adapter over the fixed list of three fragments; getItem returns the stored instance for
        // the position instead of creating a new one.
        FragmentPagerAdapter mPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return listFragments.get(position);
            }

            @Override
            public int getCount() {
                return listFragments.size();
            }
        };
        store_vp.setAdapter(mPagerAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.active_comeback:
                finish();
                break;
            case R.id.search_sumbit:
                store_rl.setVisibility(View.VISIBLE);
                break;
            case R.id.nearby_store_utv:
                pagerSelected = 0;
                resetTab();
                break;
            case R.id.sell_hot_store_utv:
                pagerSelected = 1;
                resetTab();
                break;
            case R.id.help_and_marketing_utv:
                pagerSelected = 2;
                resetTab();
                break;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        pagerSelected = i;
        resetTab();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Holds the activity only through a weak reference, so a queued message does not keep a
     * finished activity alive, and handleMessage skips messages once the activity is gone. Its
     * switch has no cases, so no message code does anything.
     */
    static class MyHandler extends Handler {
        WeakReference<StoreClassifyActivity> weakReference;

        public MyHandler(StoreClassifyActivity mContext) {
            weakReference = new WeakReference<>(mContext);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            StoreClassifyActivity mContext = (StoreClassifyActivity) weakReference.get();
            if (mContext != null) {
                switch (msg.what) {
                }
            }
        }

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_busi_search;
    }

    @Override
    protected void showMsgToUI(String msg) {

    }
}
