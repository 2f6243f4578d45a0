/*
 * Lists the member's completed trades ten at a time, with pull-to-refresh, a load-more footer and
 * a details screen for each row. It calls TradingInPresenter with the final argument "20":
 * initData and onRefresh request page 1, and onLoad requests the page after the rows held.
 * onSuccess replaces list with a new adapter on a first load, or appends the page when isLoadMore
 * is set. Refresh and load go through one delayed Runnable, so only the latest request posted
 * within 100 ms is sent.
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
import com.nortara.sya.business.adapter.TradingCompletAdapter;
import com.nortara.sya.business.entity.TradingInEntity;
import com.nortara.sya.business.presenter.TradingInPresenter;
import com.nortara.sya.business.viewinterface.TradingInView;

import java.util.List;

/**
 * 已完成列表
 */
public class TradingCompletFragment extends BaseFragment implements AdapterView.OnItemClickListener, TradingInView, SwipeRefreshLayout.OnRefreshListener, MyListView.ILoadListener {
    private MyListView schoolBusinessVideoListview;
    private TradingCompletAdapter adapter;
    boolean isLoadMore = false;
    List<TradingInEntity> list;
    Handler handler = new Handler();//处理异步
    @Override
    protected BasePresenter createPresenter() {
        return new TradingInPresenter<>(this);
    }

    @Override
    protected void initData() {
        trainSwiperefresh = (MySwipeRefreshLayout) findViewById(R.id.train_swiperefresh);
        trainSwiperefresh.setOnRefreshListener(this);
        schoolBusinessVideoListview = (MyListView) view.findViewById(R.id.school_business_video_listview);
        schoolBusinessVideoListview.setDivider(new BitmapDrawable());
        ((TradingInPresenter)mPresenter).onTradingIn(BaseContent.getMemberid(), BaseContent.getIdCode(),"1","10","20");
        schoolBusinessVideoListview.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        Intent intent = new Intent(getActivity(), TradingDetailsActivity.class);
        // Id and type go to TradingDetailsActivity as strings; list is non-null here because an
        // adapter, and so a row to click, exists only after onSuccess set a non-null list.
        intent.putExtra("id", list.get(position).getId()+"");
        intent.putExtra("type", list.get(position).getType()+"");
        startActivity(intent);
    }

    @Override
    protected void showMsgToUI(String msg) {
        Toast("");
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }
        // Ends the spinner and the load-more state when a message arrives instead of data.
        schoolBusinessVideoListview.loadComplete();
    }

    @Override
    public void onSuccess(BaseModel<List<TradingInEntity>> context) {
        Toast("");
        schoolBusinessVideoListview.loadComplete();
        if (!isLoadMore) {
            list = context.getDataList();
            if (list != null) {
                adapter = new TradingCompletAdapter(getActivity(), list);
                if (schoolBusinessVideoListview != null) {
                    schoolBusinessVideoListview.setAdapter(adapter);
                }
                // A full page of ten enables the footer; a first page of 4 rows leaves load-more
                // off.
                if (list.size() == 10) {
                    schoolBusinessVideoListview.initView();
                    schoolBusinessVideoListview.setLoadListener(this);
                }
            }
        } else {
            if (context.getDataList() != null) {
                // Load-more pages are appended as they are, with no check for rows already held.
                list.addAll(context.getDataList());
            }
            adapter.notifyDataSetChanged();
            // A null or short load-more page means there is no more data, so the footer is
            // removed.
            if (context.getDataList() == null || context.getDataList().size()!=10) {
                schoolBusinessVideoListview.remoView();
            }
        }
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.school_business_video;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    //异步刷新
    Runnable rb2;

    @Override//刷新
    public void onRefresh() {
        // A refresh replaces any pending load request held in rb2, and onLoad does the same to a
        // pending refresh.
        if (rb2 != null) {
            handler.removeCallbacks(rb2);
        }
        rb2 = new Runnable() {
            @Override
            public void run () {
                isLoadMore = false;
                ((TradingInPresenter) mPresenter).onTradingIn(BaseContent.getMemberid(), BaseContent.getIdCode(),"1","10","20");
            }
        };
        handler.postDelayed(rb2, 100);
    }

    @Override
    public void onLoad() {
        if (rb2 != null) {
            handler.removeCallbacks(rb2);
        }
        rb2 = new Runnable() {
            @Override
            public void run () {
                // The next page is list.size()/10+1, so 30 held rows request page 4.
                isLoadMore = true;
                ((TradingInPresenter) mPresenter).onTradingIn(BaseContent.getMemberid(), BaseContent.getIdCode(),(list.size()/10+1)+"","10","20");
            }
        };
        handler.postDelayed(rb2, 100);

    }
}
