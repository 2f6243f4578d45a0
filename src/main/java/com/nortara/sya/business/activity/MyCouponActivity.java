/*
 * Shows the member's coupons in a RecyclerView inside a vertical swipe-refresh layout. initData
 * fills the adapter with five default-constructed CouponEntity items. A pull-down shows a toast,
 * and MyHandler ends the spinner two seconds later without changing the list. onRefresh relies on
 * the handler created in initData.
 */
package com.nortara.sya.business.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.VerticalSwipeRefreshLayout;
import com.nortara.sya.business.adapter.CouponItemAdapter;
import com.nortara.sya.business.entity.CouponEntity;
import com.nortara.sya.utils.keyboard.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 我的优惠券
 */

public class MyCouponActivity extends BaseActivity implements View.OnClickListener ,SwipeRefreshLayout.OnRefreshListener{

    private TextView centerTitle;
    private ImageView active_comeback;
    private VerticalSwipeRefreshLayout coupon_srl;
    private RecyclerView coupon_rv;
    private LinearLayoutManager linearLayoutManager;
    private CouponItemAdapter adapter;

    /**
     * The backing list handed to the adapter; nothing here changes it after initData.
     */
    private ArrayList<CouponEntity> data;
    private MyHandler handler;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_coupon;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        centerTitle = findViewById(R.id.centerTitle);
        active_comeback = findViewById(R.id.active_comeback);
        coupon_srl = findViewById(R.id.coupon_srl);
        coupon_rv = findViewById(R.id.coupon_rv);
        active_comeback.setOnClickListener(this);
        // Registering this activity as the listener is what routes pull gestures to onRefresh.
        coupon_srl.setOnRefreshListener(this);
        centerTitle.setText(mContext.getResources().getString(R.string.my_coupon));
    }

    @Override
    protected void initData() {
        handler = new MyHandler(this);
        // A capacity of 5 matches the five entries added below.
        data = new ArrayList<>(5);
        data.add(new CouponEntity());
        data.add(new CouponEntity());
        data.add(new CouponEntity());
        data.add(new CouponEntity());
        data.add(new CouponEntity());
        adapter = new CouponItemAdapter(data,mContext,null);
        // A default LinearLayoutManager lays the coupons out vertically, one per row.
        linearLayoutManager = new LinearLayoutManager(mContext);
        coupon_rv.setLayoutManager(linearLayoutManager);
        coupon_rv.setAdapter(adapter);
    }

    @Override
    protected void showMsgToUI(String msg) {

    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected void passPermissons() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.active_comeback :
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        ToastUtil.shortToast(mContext,"获取数据");
        handler.sendEmptyMessageDelayed(1,2000);
    }

    /**
     * The weak reference means the delayed message does not keep the activity in memory. If the
     * activity has been collected by then, the message is ignored.
     */
    static class MyHandler extends Handler {
        WeakReference<MyCouponActivity> weakReference;

        public MyHandler(MyCouponActivity activity) {
            weakReference = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyCouponActivity activity = weakReference.get();
            if (activity != null) {
                switch (msg.what){
                    case 1:
                        // Message 1 stops the refresh spinner that the pull gesture started.
                        activity.coupon_srl.setRefreshing(false);
                        break;
                }
            }
        }
    }
}
