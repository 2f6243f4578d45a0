/*
 * Shows a paged list of promoted shops in a RecyclerView inside a SmartRefreshLayout, with
 * pull-to-refresh and pull-up load-more. Every request and UI update goes through MyHandler as a
 * message: 2 asks the presenter for the page in arg1, 1 redraws the adapter, and 3 ends both the
 * refresh and load-more animations. page and loadMore_Refresh are shared between the gesture
 * callbacks and onExtendShopSuccess, which decides whether to replace or append data and whether
 * to advance the page. Errors only stop the animations.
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
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.adapter.PromotionStoreAdapter;
import com.nortara.sya.business.entity.MyExtendShopEntity;
import com.nortara.sya.business.entity.PromotionStoreEntity;
import com.nortara.sya.business.presenter.BusinesscirclePresenter;
import com.nortara.sya.business.viewinterface.BusinessBcircleView;
import com.nortara.sya.business.viewinterface.RecycerViewItemOnclicker;
import com.nortara.sya.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 店铺推广
 */
public class ExtendsShopActivity extends BaseActivity implements View.OnClickListener, RecycerViewItemOnclicker, BusinessBcircleView.MyExtendShopView, OnRefreshLoadMoreListener {

    private TextView centerTitle;
    private ImageView active_comeback;
    private RecyclerView promotiom_store_rv;
    private ArrayList<PromotionStoreEntity> data;
    private PromotionStoreAdapter adapter;
    private MyHandler handler;
    /**
     * A new Message is created for each send, since a Message already queued cannot be sent again.
     */
    private Message hmsg;
    private MyExtendShopEntity extendShopEntity;
    /**
     * Last page loaded with results, starting at 1.
     */
    private int page = 1;
    /**
     * 0 means first load or refresh, so results replace data; 1 means load-more, so results are
     * appended and the page advances.
     */
    private int loadMore_Refresh = 0;
    private SmartRefreshLayout promotiom_store_srl;

    @Override
    protected BasePresenter createPresenter() {
        return new BusinesscirclePresenter<>(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shoppromotion;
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
        active_comeback = findViewById(R.id.active_comeback);
        promotiom_store_rv = findViewById(R.id.promotiom_store_rv);
        centerTitle = findViewById(R.id.centerTitle);
        promotiom_store_srl = findViewById(R.id.promotiom_store_srl);

        active_comeback.setOnClickListener(this);
        // Load-more runs only when the user pulls up, not automatically on reaching the bottom.
        promotiom_store_srl.setEnableAutoLoadMore(false);
        promotiom_store_srl.setOnRefreshLoadMoreListener(this);

        centerTitle.setText(mContext.getResources().getString(R.string.shop_promotion));
        // Only logs when the first item is fully visible at the top or the last item fully visible
        // at the bottom; it changes no state.
        promotiom_store_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();//获取LinearLayoutManager
                int firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();//获取第一个完成展示的item
                int lastCompletelyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();//获取最后一个完全展示的item
                LogUtil.e("滑动", "firstCompletelyVisibleItemPosition: " + firstCompletelyVisibleItemPosition);
                LogUtil.e("滑动", "lastCompletelyVisibleItemPosition: " + lastCompletelyVisibleItemPosition);
                if (firstCompletelyVisibleItemPosition == 0) {
                    //第一个item已经滑动到了顶部
                    LogUtil.e("滑动", "滑动到顶部");
                } else if (lastCompletelyVisibleItemPosition == (linearLayoutManager.getItemCount() - 1)) {
                    //最后一个item已经滑动的底部
                    LogUtil.e("滑动", "滑动到底部");
                }
            }
        });


    }

    @Override
    protected void showMsgToUI(String msg) {

    }

    @Override
    protected void initData() {
        handler = new MyHandler(ExtendsShopActivity.this);
        data = new ArrayList<>();
        // The layout manager refuses vertical scrolling, so the RecyclerView does not scroll
        // itself.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false; //禁止纵向滚动
            }
        };
        adapter = new PromotionStoreAdapter(mContext, data, this);
        promotiom_store_rv.setLayoutManager(layoutManager);
        promotiom_store_rv.setAdapter(adapter);

        hmsg = new Message();
        hmsg.arg1 = page;
        hmsg.what = 2;
        // The first load goes through the handler as message 2 with page 1, like every later
        // request.
        handler.sendMessage(hmsg);
    }


    /**
     * 获取推广店铺列表
     *
     * @param page
     */
    private void getExtendShopList(int page) {
        // Requests ten shops per page for the current id code; nothing is sent without a
        // presenter.
        if (mPresenter != null) {
            ((BusinesscirclePresenter) mPresenter).getExtendShopList(BaseContent.getIdCode(), page, 10, true);
        }
    }


    @Override
    public void showError(String errorMsg, String interfaceName) {
        super.showError(errorMsg);
        if (handler != null) {
            // Message 3 ends the refresh and load-more animations so a failed request does not
            // leave them running.
            handler.sendEmptyMessage(3);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.active_comeback:
                finish();
                break;
        }
    }


    /**
     * 点击item
     *
     * @param view
     * @param pos
     */
    @Override
    public void onRvItemOnclicker(View view, int pos) {
        LogUtil.w("点击", data.get(pos).toString());
    }

    @Override
    public void onExtendShopSuccess(BaseModel<MyExtendShopEntity> model) {
        extendShopEntity = model.getData();
        // Example: with page 1, load-more asks for page 2; if shops come back, page becomes 2 and
        // the next pull asks for 3. A refresh leaves page at 1. An empty list leaves page
        // unchanged and tells the layout there is no more data.
        if (extendShopEntity.getShopList().size() > 0) {
            page += loadMore_Refresh == 1 ? 1 : 0;
        } else {
            promotiom_store_srl.finishLoadMoreWithNoMoreData();
        }
        // A refresh or first load discards the old shops before adding the new ones.
        if (loadMore_Refresh == 0) {
            data.clear();
        }
        data.addAll(extendShopEntity.getShopList());
        LogUtil.e("data size", String.format("%S", data.size()));
        // Redraws first, then stops the animations.
        handler.sendEmptyMessage(1);
        handler.sendEmptyMessage(3);
    }


    /**
     * 加载更多
     *
     * @param refreshLayout
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadMore_Refresh = 1;
        hmsg = new Message();
        // Asks for the page after the last one loaded; page itself moves only on a non-empty
        // response.
        hmsg.arg1 = page + 1;
        hmsg.what = 2;
        handler.sendMessage(hmsg);
    }

    /**
     * 下拉刷新
     *
     * @param refreshLayout
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // After 100 ms, re-enables load-more that an earlier empty page may have switched off,
        // then reloads from page 1 in replace mode. The refresh animation keeps running until the
        // response or an error sends message 3.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (promotiom_store_srl != null) {
                    promotiom_store_srl.setNoMoreData(false);
                }
                loadMore_Refresh = 0;
                page = 1;
                hmsg = new Message();
                hmsg.arg1 = page;
                hmsg.what = 2;
                handler.sendMessage(hmsg);

            }
        }, 100);
    }


    /**
     * Redraws the list; reached through message 1.
     */
    private void uiUpdate() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Static handler that holds the activity only weakly, so a queued message does not keep a
     * closed activity in memory; messages arriving after it is gone are ignored.
     */
    static class MyHandler extends Handler {
        WeakReference<ExtendsShopActivity> weakReference;

        public MyHandler(ExtendsShopActivity activity) {

            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ExtendsShopActivity activity = weakReference.get();
            if (activity != null) {
                // Dispatches the three message codes; any other code is ignored.
                switch (msg.what) {
                    case 1:
                        activity.uiUpdate();
                        break;
                    case 2:
                        activity.getExtendShopList(msg.arg1);
                        break;
                    case 3:

                        activity.promotiom_store_srl.finishRefresh();
                        activity.promotiom_store_srl.finishLoadMore();
                        break;
                }
            }
        }
    }
}
