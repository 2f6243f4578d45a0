/*
 * Shows a salesperson dashboard with a yellow immersive status bar and title bar, a
 * pull-to-refresh container, and three tappable areas that open the rules, shop list and earnings
 * screens. initToolbar binds and styles the views and calls getSaleManInfo, and initData creates
 * the MyHandler that refresh relies on. A pull-down calls getSaleManInfo again and posts message 6
 * to the handler one second later; handling that message ends the refresh animation through
 * updateUI.
 */
package com.nortara.sya.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.ruffian.library.RTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.mvp.BasePresenter;

import java.lang.ref.WeakReference;

public class SaleManActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener {

    private SmartRefreshLayout saleman_srl;
    private RTextView benfitRuleRtv;
    private TextView totalShopNumsTv;
    private TextView benifitCandyTv;
    private LinearLayout totalShopNums_ll;
    private LinearLayout benifitCandy_ll;

    private LinearLayout title_layout_ll;
    /**
     * Created in initData; onRefresh posts to it, so it must exist before the first pull-down
     * gesture.
     */
    private MyHandler handler;

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; this screen makes no presenter calls.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_saleman;
    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.yellowffb821)
                .statusBarDarkFont(false, 0.2f)
                .init();

        saleman_srl = findViewById(R.id.saleman_srl);
        benfitRuleRtv = findViewById(R.id.benfitRuleRtv);
        totalShopNumsTv = findViewById(R.id.totalShopNumsTv);
        benifitCandyTv = findViewById(R.id.benifitCandyTv);
        totalShopNums_ll = findViewById(R.id.totalShopNums_ll);
        benifitCandy_ll = findViewById(R.id.benifitCandy_ll);

        active_comeback = findViewById(R.id.active_comeback);
        title_layout_ll = findViewById(R.id.title_layout_ll);
        centerTitle = findViewById(R.id.centerTitle);
        centerTitle.setText(mContext.getResources().getString(R.string.saler));
        centerTitle.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        active_comeback.setImageResource(R.mipmap.white_back);

        title_layout_ll.setBackgroundColor(ContextCompat.getColor(mContext, R.color.yellowffb821));

        active_comeback.setOnClickListener(this);

        benfitRuleRtv.setOnClickListener(this);
        benifitCandy_ll.setOnClickListener(this);
        totalShopNums_ll.setOnClickListener(this);

        // Only pull-down refresh is enabled; load-more at the bottom is switched off.
        saleman_srl.setEnableLoadMore(false);
        saleman_srl.setOnRefreshListener(this);

        getSaleManInfo();

    }

    @Override
    protected void initData() {
        handler = new MyHandler(this);
    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void showMsgToUI(String msg) {

    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.active_comeback:
                finish();
                break;
            case R.id.benfitRuleRtv:
                // intent is an inherited field, reused for each navigation target below.
                intent = new Intent(this, SaleRuleActivity.class);
                startActivity(intent);
                break;
            case R.id.totalShopNums_ll:
                intent = new Intent(this, ExtendsShopActivity.class);
                startActivity(intent);
                break;
            case R.id.benifitCandy_ll:
                intent = new Intent(this, MybenfitActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        getSaleManInfo();

        // finish the refresh animation after a short delay
        handler.sendEmptyMessageDelayed(6, 1000);
    }

    private void getSaleManInfo(){

    }

    private void updateUI(){
        // Stops the pull-to-refresh spinner; the null check skips this if the layout was never
        // bound.
        if(saleman_srl != null){
            saleman_srl.finishRefresh();
        }
    }

    /**
     * Holds the activity only through a WeakReference, so a pending delayed message does not keep
     * a finished activity in memory. A message that arrives after the activity has been collected
     * is dropped by the null check in handleMessage.
     */
    static class MyHandler extends Handler{
        WeakReference<SaleManActivity> weakReference;
        public MyHandler(SaleManActivity saleManActivity) {
            weakReference = new WeakReference<SaleManActivity>(saleManActivity);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            final SaleManActivity saleManActivity = weakReference.get();
            if(saleManActivity != null){
                switch (msg.what){
                    case 1:

                        break;
                    case 6:
                        saleManActivity.updateUI();
                        break;
                }
            }
        }
    }
}
