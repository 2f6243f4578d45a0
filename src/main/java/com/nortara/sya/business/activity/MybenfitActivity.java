/*
 * Shows a list screen with a back button and a pull-to-refresh layout whose refresh and load-more
 * gestures are answered after a fixed two-second delay. initData creates MyHandler and gives an
 * empty data list to PromotionStoreAdapter. Each gesture posts message 2 to MyHandler, which after
 * the delay calls uiUpdate to end both the refresh and the load-more indicator. Nothing in this
 * class adds items to data.
 */
package com.nortara.sya.business.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.adapter.PromotionStoreAdapter;
import com.nortara.sya.business.entity.PromotionStoreEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MybenfitActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadMoreListener {
    /**
     * Created in initData; onRefresh and onLoadMore send through it, so they rely on initData
     * having run.
     */
    private MyHandler handler;
    private RecyclerView benfit_store_rv;
    private SmartRefreshLayout benfit_store_srl;
    private double total_candy = 0;

    /**
     * Starts empty in initData and is passed to the adapter along with the context.
     */
    private ArrayList<PromotionStoreEntity> data;
    private PromotionStoreAdapter adapter;

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mybenfit;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        active_comeback = (ImageView) findViewById(R.id.active_comeback);
        centerTitle = (TextView) findViewById(R.id.centerTitle);
        benfit_store_rv = (RecyclerView) findViewById(R.id.benfit_store_rv);
        benfit_store_srl = (SmartRefreshLayout) findViewById(R.id.benfit_store_srl);
        active_comeback.setOnClickListener(this);
        // Auto load-more is off, so onLoadMore fires only on an explicit pull-up gesture.
        benfit_store_srl.setEnableAutoLoadMore(false);
        benfit_store_srl.setOnRefreshLoadMoreListener(this);
        centerTitle.setText(mContext.getResources().getString(R.string.my_benfit));
    }

    @Override
    protected void initData() {
        handler = new MybenfitActivity.MyHandler(this);
        data = new ArrayList<>();
        // canScrollVertically returns false, so the RecyclerView itself never scrolls vertically.
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        adapter = new PromotionStoreAdapter(mContext, data, null);
        benfit_store_rv.setLayoutManager(manager);
        benfit_store_rv.setAdapter(adapter);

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
        switch (v.getId()) {
            case R.id.active_comeback:
                finish();
                break;
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Both gestures post the same message 2 after 2000 ms; a pull-down followed by a pull-up
        // queues two messages, and each one simply finishes both indicators again.
        handler.sendEmptyMessageDelayed(2, 2000);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        handler.sendEmptyMessageDelayed(2, 2000);
    }

    /**
     * Keeps only a WeakReference to the activity so delayed messages do not hold it; a message
     * arriving after it was collected is ignored.
     */
    static class MyHandler extends Handler {
        WeakReference<MybenfitActivity> weakReference;

        public MyHandler(MybenfitActivity activity) {
            super();
            weakReference = new WeakReference<MybenfitActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MybenfitActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // Message 1 is accepted but changes nothing; only message 2 updates the UI.
                case 1:

                    break;
                case 2:
                    activity.uiUpdate();
                    break;
            }
        }
    }

    private void uiUpdate() {
        // finishRefresh and finishLoadMore are both called whichever gesture started the delay, so
        // whichever indicator is showing ends.
        if (benfit_store_srl != null) {
            benfit_store_srl.finishRefresh();
            benfit_store_srl.finishLoadMore();
        }
    }
}
