/*
 * Routes the user at startup: a non-empty member id skips the forms entirely; otherwise two
 * fragments go into a pager, and the two tab views switch pages by index. The layout, presenter
 * and permission hooks are fixed or empty, so initData is the only place where behaviour is
 * decided.
 */
package com.nortara.sya.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.adapter.MyFragmentPagerAdapter;
import com.nortara.sya.business.fragment.LoginFragment;
import com.nortara.sya.business.fragment.RegisteredFragment;
import com.nortara.sya.utils.StringTools;

import java.util.ArrayList;

/**
 * Hosts log in (page 0) and register (page 1) in R.id.viewPager, which RegisteredFragment turns
 * back to page 0 after a registration. With a session kept from an earlier login it goes on to the
 * splash advertisement (AdvertisingActivty), which reads the ad StartActivity saved and then opens
 * MainActivity.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        // finish() takes this screen off the back stack, so Back from the next screen does not
        // return to login. The early return also skips the pager setup, and no tab listener is set
        // then, so onClick never sees a null viewPager.
        if (StringTools.isNotEmpty(BaseContent.getMemberid())) {
            startActivity(new Intent(this, AdvertisingActivty.class));
            finish();
            return;
        }
        viewPager = findViewById(R.id.viewPager);
        // The order of this list fixes the page numbers that onClick uses: index 0 is login and
        // index 1 is register.
        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
        fragmentList.add(new LoginFragment());
        fragmentList.add(new RegisteredFragment());
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        findViewById(R.id.login_tab).setOnClickListener(this);
        findViewById(R.id.register_tab).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_tab:
                viewPager.setCurrentItem(0);
                break;
            case R.id.register_tab:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created, so this screen makes no requests of its own.
        return null;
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
