/*
 * Runs the main screen: initData wires the tab views, shows the starting tab, asks the presenter
 * for version data and starts a location fix. showTab swaps a cached fragment into
 * R.id.main_content and marks the matching tab view selected, while the message value opens
 * another screen instead. Location results go to App and reload the home fragment only while it is
 * on screen. Of the presenter callbacks, only the version reply is kept.
 */
package com.nortara.sya.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.nortara.sya.App;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.business.entity.AdvertisementEntity;
import com.nortara.sya.business.entity.MainBean;
import com.nortara.sya.business.entity.VersionCodeEntity;
import com.nortara.sya.business.enums.MainFuncType;
import com.nortara.sya.business.fragment.BusinessCircleFragment;
import com.nortara.sya.business.fragment.EventFragment;
import com.nortara.sya.business.presenter.MainPresenter;
import com.nortara.sya.business.viewinterface.MainView;
import com.nortara.sya.newtab.fragment.HomeFragment;
import com.nortara.sya.newtab.fragment.MyFragment;

import java.util.List;

/**
 * The main screen: home, mall, my and match tabs (MainFuncType); the message tab opens the
 * message centre. Extras: isLogin (just logged in) and pos (the tab to show).
 */
public class MainActivity extends BaseActivity<MainPresenter> implements MainView, View.OnClickListener, BDLocationListener {

    public boolean isLogin;
    public VersionCodeEntity versionCodeEntity;
    /**
     * Fragments are cached by tab value, created on first show and reused afterwards, so tab
     * values must lie between 0 and 4.
     */
    private Fragment[] fragments = new Fragment[5];
    /**
     * showTab compares each view's index here with the tab value, so this order must follow the
     * MainFuncType values.
     */
    private final int[] tabs = {R.id.main_tab_home, R.id.main_tab_message, R.id.main_tab_business, R.id.main_tab_my, R.id.main_tab_match};
    /**
     * -1 matches no tab, so the first showTab call always goes through.
     */
    private int current = -1;
    /**
     * Cleared by showAd, so the advertisement opens at most once for each instance of this
     * activity.
     */
    private boolean isLoadAdver = true;
    private boolean isLocationListener;

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter<>(this);
    }

    @Override
    protected void initData() {
        isLogin = getIntent().getBooleanExtra("isLogin", false);
        for (int tab : tabs) {
            findViewById(tab).setOnClickListener(this);
        }
        // Without a pos extra the home tab shows; a pos outside 0 to 4 would index past the end of
        // fragments.
        showTab(getIntent().getIntExtra("pos", MainFuncType.FRIST_PAGE.getValue()));
        mPresenter.getVersionCode(BaseContent.getMemberid(), BaseContent.getIdCode(), "android", false);
        location();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_tab_home:
                showTab(MainFuncType.FRIST_PAGE.getValue());
                break;
            case R.id.main_tab_message:
                showTab(MainFuncType.MESSAGE.getValue());
                break;
            case R.id.main_tab_business:
                showTab(MainFuncType.BUSINESS_CIRCLE.getValue());
                break;
            case R.id.main_tab_my:
                showTab(MainFuncType.MY.getValue());
                break;
            case R.id.main_tab_match:
                showTab(MainFuncType.MATCH.getValue());
                break;
        }
    }

    private void showTab(int pos) {
        // Message is handled before the current check and leaves current and the selected tab
        // unchanged, so tapping it again always reopens the message screen.
        if (pos == MainFuncType.MESSAGE.getValue()) {
            startActivity(new Intent(this, MessageActivity.class));
            return;
        }
        if (pos == current) {
            return;
        }
        if (fragments[pos] == null) {
            // Any value not matched here, home included, gets a HomeFragment.
            fragments[pos] = pos == MainFuncType.BUSINESS_CIRCLE.getValue() ? new BusinessCircleFragment()
                    : pos == MainFuncType.MY.getValue() ? new MyFragment()
                    : pos == MainFuncType.MATCH.getValue() ? new EventFragment() : new HomeFragment();
        }
        // replace leaves a single fragment in the container; commitAllowingStateLoss runs the swap
        // even after state is saved, where commit would throw.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragments[pos]).commitAllowingStateLoss();
        current = pos;
        for (int i = 0; i < tabs.length; i++) {
            findViewById(tabs[i]).setSelected(i == pos);
        }
    }

    /** Opens the pop-up advertisement once, when the member's index_advertisement_status is "1". */
    public void showAd() {
        // isLoadAdver is cleared before the start, so a second call on this instance does nothing,
        // even while the status is still "1".
        if (isLoadAdver && "1".equals(mSp.getString("index_advertisement_status", ""))) {
            isLoadAdver = false;
            startActivity(new Intent(this, AdvertisementActivity.class));
        }
    }

    /** Locates once; the position and city are kept on App and the home tab reloads. */
    public void location() {
        // The flag keeps the listener from being registered twice, while start() runs on every
        // call, so a later call asks for a new fix.
        if (!isLocationListener) {
            isLocationListener = true;
            App.getInstance().locationService.registerListener(this);
        }
        App.getInstance().locationService.start();
    }

    @Override
    protected void onDestroy() {
        if (isLocationListener) {
            isLocationListener = false;
            App.getInstance().locationService.unregisterListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Stopping on the first result makes each location() call yield a single fix.
        App.getInstance().locationService.stop();
        App.getInstance().setLongitude(location.getLongitude());
        App.getInstance().setLatitude(location.getLatitude());
        App.getInstance().setCity(location.getCity());
        App.getInstance().setDistrictId(location.getAdCode());
        // Both checks are needed: the home fragment may not exist yet, or another tab may be on
        // screen, and then only the App values change.
        if (fragments[MainFuncType.FRIST_PAGE.getValue()] instanceof HomeFragment && current == MainFuncType.FRIST_PAGE.getValue()) {
            ((HomeFragment) fragments[current]).getHomeData();
        }
    }

    @Override
    public void onGetVersionCodeSuccess(BaseModel<VersionCodeEntity> model) {
        versionCodeEntity = model.getData();
    }

    @Override
    public void onMainSuccess(BaseModel<List<MainBean>> entity) {
    }

    @Override
    public void onLocationSuccess(BaseModel entity) {
    }

    @Override
    public void onAdvertisementSuccess(BaseModel<AdvertisementEntity> advertisementEntity) {
    }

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
    protected void showMsgToUI(String msg) {
    }
}
