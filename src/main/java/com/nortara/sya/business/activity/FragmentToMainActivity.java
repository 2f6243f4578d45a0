/*
 * Hosts a screen driven by MainPresenter, with empty handlers for every MainView result. Setup,
 * permission and message hooks do nothing. The only action is a click that forwards to the
 * presenter's commentAdd.
 */
package com.nortara.sya.business.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.business.entity.AdvertisementEntity;
import com.nortara.sya.business.entity.MainBean;
import com.nortara.sya.business.entity.VersionCodeEntity;
import com.nortara.sya.business.presenter.MainPresenter;
import com.nortara.sya.business.viewinterface.MainView;

import java.util.List;

public class FragmentToMainActivity extends BaseActivity<MainPresenter> implements MainView ,View.OnClickListener{
    private Button btn;
    private TextView tv_msg;

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter<>(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragmen_to_acivity;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {


    }

    @Override
    protected void initData() {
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
    protected void showMsgToUI(String msg) {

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
    public void onGetVersionCodeSuccess(BaseModel<VersionCodeEntity> versionCodeEntity) {

    }

    @Override
    public void onClick(View v) {
        // Every click, whichever view it comes from, makes the same presenter call, because the id
        // is not checked.
        mPresenter.commentAdd();
    }
}
