/*
 * Shows a paged list of draw activities fetched through a presenter ten at a time, with
 * pull-to-refresh and a load-more footer. initData requests page 1, and onDrawAreaListSuccess
 * either replaces the list and adapter or, when isLoadMore is set, appends to the list. Refresh
 * and load share one pending Runnable posted 100 ms later, so a new gesture cancels a request not
 * yet sent. Tapping an item opens the detail screen with that activity's id and prize URL, and the
 * title's right button opens the user's own draws.
 */
package com.nortara.sya.business.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.MyListView;
import com.nortara.sya.business.adapter.DrawZoneAdapter;
import com.nortara.sya.business.entity.DrawAreaEntity;
import com.nortara.sya.business.presenter.DrawPresenter;
import com.nortara.sya.business.viewinterface.DrawView;

import java.util.List;

/**
 * 抽奖专区
 */
public class DrawZoneActivity extends BaseActivity implements View.OnClickListener,
        DrawView.DrawAreaListView, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener
        , MyListView.ILoadListener {
    MyListView drawZoneListview;
    DrawZoneAdapter adapter;
    /**
     * Backing list for the adapter; load-more results are appended to this same list, and its size
     * drives the next page number.
     */
    List<DrawAreaEntity> list;
    /**
     * 标记是否是加载更多
     */
    boolean isLoadMore = false;
    /**
     * Handler on which refresh and load requests are delayed; pendingRunnable tracks the one still
     * queued.
     */
    Handler handler = new Handler();

    @Override
    protected BasePresenter createPresenter() {
        return new DrawPresenter<>(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.draw_zone;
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
    protected void initToolbar(Bundle savedInstanceState) {
        // The title views are fields from BaseActivity; the right title is made visible here so it
        // can serve as the "my draws" button.
        centerTitle = findViewById(R.id.centerTitle);
        active_comeback = findViewById(R.id.active_comeback);
        rightTitle_one = findViewById(R.id.rightTitle_one);
        rightTitle_one.setVisibility(View.VISIBLE);
        centerTitle.setText(mContext.getResources().getString(R.string.draw_zong));
        rightTitle_one.setText(mContext.getResources().getString(R.string.my_draw));
        //点击返回键
        active_comeback.setOnClickListener(this);
        rightTitle_one.setOnClickListener(this);

    }

    /**
     * Called with a message from the base class; ends both the pull-to-refresh spinner and the
     * footer so neither stays running.
     */
    @Override
    protected void showMsgToUI(String msg) {
        /**
         * 关闭刷新
         */
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }
        drawZoneListview.loadComplete();
        Toast("");
    }


    @Override
    protected void initData() {
        trainSwiperefresh = findViewById(R.id.train_swiperefresh);
        trainSwiperefresh.setOnRefreshListener(this);
        drawZoneListview = (MyListView) findViewById(R.id.draw_zone_listview);
        drawZoneListview.setDivider(new BitmapDrawable());
        // The first load is a fresh page: page "1" with size "10".
        isLoadMore = false;
        ((DrawPresenter) mPresenter).drawAraeListRequest(BaseContent.getMemberid(), BaseContent.getIdCode(), "1", "10", true);

    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.active_comeback:
                finish();
                break;
            case R.id.rightTitle_one:
                /**
                 * 我的抽奖
                 */

                Intent intent1 = new Intent(this, MyDrawActivity.class);
                startActivity(intent1);
                break;

        }
    }

    @Override
    public void onDrawAreaListSuccess(BaseModel<List<DrawAreaEntity>> model) {
        drawZoneListview.loadComplete();
        if (!isLoadMore) {
            list = model.getDataList();
            if (list != null) {
                adapter = new DrawZoneAdapter(this, list);
                if (drawZoneListview != null) {
                    drawZoneListview.setAdapter(adapter);
                }
                drawZoneListview.setOnItemClickListener(this);
                // Exactly ten results means a full page, so more may follow, and the load-more
                // footer and listener are turned on; fewer than ten means everything fits on one
                // page.
                if (list.size() == 10) {
                    drawZoneListview.initView();
                    //设置加载更多监听
                    drawZoneListview.setLoadListener(this);

                }
            }
        } else {
            // 上啦刷新获取数据
            list.addAll(model.getDataList());
            adapter.notifyDataSetChanged();
            // A short page, for example 4 items, means no further pages, so the footer is removed.
            if (model.getDataList().size() != 10) {
                drawZoneListview.remoView();
            }
        }
        if (trainSwiperefresh != null) {
            //获取数据之后关闭刷新
            trainSwiperefresh.setRefreshing(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Passes the member's id code, the activity id as text, the stored mobile number ("" if
        // none) and the prize URL to the detail screen.
        DrawAreaEntity areaEntity = (DrawAreaEntity) adapter.getItem(i);
        Intent intent = new Intent(this, DrawZoneDetailActivity.class);
        intent.putExtra("idcode", BaseContent.getIdCode());
        intent.putExtra("activityId", areaEntity.getId() + "");
        intent.putExtra("moblie", BaseContent.getSp().getString("mobile", ""));
        intent.putExtra("urlStr", areaEntity.getOpenPrizeUrl());
        startActivity(intent);
    }

    Runnable pendingRunnable;

    @Override
    public void onRefresh() {
        // Drops a queued refresh or load so only the latest gesture sends a request.
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
        pendingRunnable = new Runnable() {
            @Override
            public void run() {

                // Stops the spinner right away and marks the next response as a replacement, then
                // asks for page 1 again.
                trainSwiperefresh.setRefreshing(false);
                isLoadMore = false;
                ((DrawPresenter) mPresenter).drawAraeListRequest(BaseContent.getMemberid(), BaseContent.getIdCode(),
                        "1", "10", true);
            }
        };
        handler.postDelayed(pendingRunnable, 100);

    }

    @Override
    public void onLoad() {
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
        // Requests the page after the ones held: with 20 items loaded, 20 / 10 + 1 gives page "3".
        // The load listener is set only after a non-null first page, so list is never null here.
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                // 上啦刷新数据
                isLoadMore = true;
                ((DrawPresenter) mPresenter).drawAraeListRequest(BaseContent.getMemberid(), BaseContent.getIdCode(),
                        (list.size() / 10) + 1 + "", "10", true);
            }
        };
        handler.postDelayed(pendingRunnable, 100);
    }
}
