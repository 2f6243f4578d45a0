/*
 * Shows a pull-to-refresh list of TradingInEntity rows that TradingInPresenter fetches in pages of
 * ten, and opens TradingDetailsActivity for a tapped row. initData requests the first page.
 * onSuccess then either replaces the list or appends to it, depending on isLoadMore. onRefresh and
 * onLoad set that flag just before their delayed requests, and they share one pending Runnable,
 * rb2, so only the latest gesture's request is sent. The load-more footer is turned on when the
 * first page holds exactly ten rows, and removed once a later page comes back short or empty.
 */
package com.nortara.sya.business.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.BaseFragment;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.MyListView;
import com.nortara.sya.business.MyView.MySwipeRefreshLayout;
import com.nortara.sya.business.activity.TradingDetailsActivity;
import com.nortara.sya.business.adapter.TradingInAdapter;
import com.nortara.sya.business.entity.TradingInEntity;
import com.nortara.sya.business.presenter.TradingInPresenter;
import com.nortara.sya.business.viewinterface.TradingInView;

import java.util.List;

public class TradingInFragment extends BaseFragment implements AdapterView.OnItemClickListener, TradingInView, SwipeRefreshLayout.OnRefreshListener, MyListView.ILoadListener {

    @Override
    protected int getLayoutId() {
        return R.layout.school_business_video;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected BasePresenter createPresenter() {
        return new TradingInPresenter<>(this);
    }

    private MyListView schoolBusinessVideoListview;
    /**
     * False makes the next onSuccess replace list; true makes it append. It is set only inside
     * rb2, right before the request goes out.
     */
    private boolean isLoadMore = false;

    @Override
    protected void initData() {
        trainSwiperefresh = (MySwipeRefreshLayout) findViewById(R.id.train_swiperefresh);
        trainSwiperefresh.setOnRefreshListener(this);
        schoolBusinessVideoListview = (MyListView) view.findViewById(R.id.school_business_video_listview);
        // Loads the first page; onLoad later puts a computed page number in the same argument slot
        // that holds "1" here.
        schoolBusinessVideoListview.setDivider(new BitmapDrawable());
        ((TradingInPresenter) mPresenter).onTradingIn(BaseContent.getMemberid(), BaseContent.getIdCode(), "1", "10", "10");
        schoolBusinessVideoListview.setOnItemClickListener(this);
    }

    /**
     * Pending delayed request shared by onRefresh and onLoad; because the old one is removed
     * before replacing it, a second gesture within 100 ms cancels the first.
     */
    Runnable rb2;
    Handler handler = new Handler();
    private TradingInAdapter adapter;

    List<TradingInEntity> list;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), TradingDetailsActivity.class);
        // The row position indexes list directly, so list must be the same list the adapter shows;
        // id and type are passed on as strings.
        intent.putExtra("id", "" + list.get(position).getId());
        intent.putExtra("type", "" + list.get(position).getType());
        startActivity(intent);
    }

    @Override
    protected void showMsgToUI(String msg) {
        Toast("");
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }
        schoolBusinessVideoListview.loadComplete();
    }

    @Override
    public void onSuccess(BaseModel<List<TradingInEntity>> storeModle) {
        Toast("");
        schoolBusinessVideoListview.loadComplete();
        // A first load or refresh replaces list and builds a new adapter over it; a load-more
        // appends to the same list object the adapter holds, so notifyDataSetChanged is enough to
        // show the new rows.
        if (!isLoadMore) {
            list = storeModle.getDataList();
            if (list != null) {
                adapter = new TradingInAdapter(getActivity(), list);
                if (schoolBusinessVideoListview != null) {
                    schoolBusinessVideoListview.setAdapter(adapter);
                }
                // Exactly ten rows means another page may exist, so the load-more footer and
                // listener are enabled; fewer than ten leaves them off.
                if (list.size() == 10) {
                    schoolBusinessVideoListview.initView();//初始化上拉加载的View
                    schoolBusinessVideoListview.setLoadListener(this);
                }
            }
        } else {
            if (storeModle.getDataList() != null) {
                list.addAll(storeModle.getDataList());
            }
            adapter.notifyDataSetChanged();//刷新适配器
            // A null or short page, e.g. 4 rows, means there are no further pages, so the footer
            // is removed.
            if (storeModle.getDataList() == null || storeModle.getDataList().size() != 10) {
                schoolBusinessVideoListview.remoView();
            }
        }
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {//SwipeRefreshLayout的下拉刷新
        // Cancels a refresh or load still waiting out its 100 ms delay, so only one request is
        // sent.
        if (rb2 != null) {
            handler.removeCallbacks(rb2);
        }
        rb2 = new Runnable() {
            @Override
            public void run() {
                // The flag is set inside the Runnable rather than in onRefresh, so a cancelled
                // load-more can never leave it wrong.
                isLoadMore = false;
                ((TradingInPresenter)mPresenter).onTradingIn(BaseContent.getMemberid(), BaseContent.getIdCode(), "1", "10", "10");
            }
        };
        handler.postDelayed(rb2, 100);
    }

    @Override
    public void onLoad() {//ListView的上拉加载
        if (rb2 != null) {
            handler.removeCallbacks(rb2);
        }
        rb2 = new Runnable() {
            @Override
            public void run() {
                // The next page number comes from the rows already held: with 20 rows, 20 / 10 + 1
                // = 3. This relies on every earlier page having held exactly ten rows.
                isLoadMore = true;
                ((TradingInPresenter)mPresenter).onTradingIn(BaseContent.getMemberid(), BaseContent.getIdCode(), "" + (list.size() / 10 + 1), "10", "10");
            }
        };
        handler.postDelayed(rb2, 100);//ListView的上拉加载
    }

}
