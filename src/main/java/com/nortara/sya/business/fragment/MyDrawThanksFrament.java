/*
 * Shows DrawPrizeUser entries, requested from DrawPresenter with type "2", in a swipe-refresh list
 * that loads ten at a time. A swipe refresh and the list's bottom load each post a single Runnable
 * with a 100 ms delay, cancelling whichever one is still pending. The Runnable sets isLoadMore
 * before requesting, and the success callback uses that flag to either rebuild the adapter from
 * page 1 or append the next page. Tapping an entry through the adapter opens the detail screen for
 * its activity, while the adapter's action and claim callbacks do nothing here.
 */
package com.nortara.sya.business.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.BaseFragment;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.MyListView;
import com.nortara.sya.business.MyView.MySwipeRefreshLayout;
import com.nortara.sya.business.activity.DrawZoneDetailActivity;
import com.nortara.sya.business.adapter.MyDrawThanksAdapter;
import com.nortara.sya.business.entity.DrawPrizeUser;
import com.nortara.sya.business.presenter.DrawPresenter;
import com.nortara.sya.business.viewinterface.DrawView;

import java.util.ArrayList;
import java.util.List;

public class MyDrawThanksFrament extends BaseFragment implements DrawView.DrawPrizeUserListView, MyDrawThanksAdapter.MyDrawView, SwipeRefreshLayout.OnRefreshListener, MyListView.ILoadListener{


    @Override
    protected BasePresenter createPresenter() {
        return new DrawPresenter(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.school_business_video;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
    }

    private MyListView schoolBusinessVideoListview;
    boolean isLoadMore = false;
    /**
     * Used only to delay and cancel the refresh and load Runnables, which share the rb2 field.
     */
    Handler handler = new Handler();
    @Override
    protected void initData() {
        trainSwiperefresh = (MySwipeRefreshLayout) findViewById(R.id.train_swiperefresh);
        trainSwiperefresh.setOnRefreshListener(this);
        schoolBusinessVideoListview = (MyListView) findViewById(R.id.school_business_video_listview);
        schoolBusinessVideoListview.setDivider(new BitmapDrawable());

        isLoadMore = false;
        // Requests the first page as soon as the views are bound; no item click listener is set on
        // the list, so taps reach the fragment only through the adapter callbacks.
        initDrawRecordListView(false, "1", "10", isLoadMore,true);
    }

    @Override
    protected void showMsgToUI(String str) {
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }
        schoolBusinessVideoListview.loadComplete();

    }

    private void initDrawRecordListView(boolean isrefresh, String page, String limit, boolean isMore, boolean isLoad) {
        String memberid = BaseContent.getMemberid();
        String idcode = BaseContent.getIdCode();
        DrawPresenter drawPresenter = ((DrawPresenter) mPresenter);
        // The list type sent to the presenter is "2", while the page and limit come from the
        // caller.
        drawPresenter.drawPrizeUserListRequest(memberid, idcode, "2", page, limit, isrefresh);
    }

    @Override
    public void onDrawPrizeUserLisSuccess(BaseModel<List<DrawPrizeUser>> baseModel) {
        List<DrawPrizeUser> dataList = baseModel.getDataList();
        // A null data list is treated as an empty page, so the size checks and addAll below don't
        // throw.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }
        schoolBusinessVideoListview.loadComplete();
        // In replace mode a new adapter is built on the returned list. The list field then refers
        // to that returned list, and later pages are appended to it.
        if (!isLoadMore) {
            list = dataList;
            if (list != null) {
                adapter = new MyDrawThanksAdapter(getActivity(), list);
                schoolBusinessVideoListview.setAdapter(adapter);
                adapter.setMyDrawView(this);
                // Paging is enabled only when the first page holds exactly 10 entries. In that
                // case the list footer is set up and this fragment is registered as its load
                // listener.
                if (list.size() == 10) {
                    schoolBusinessVideoListview.initView();
                    schoolBusinessVideoListview.setLoadListener(this);
                }
            }
        } else {
            list.addAll(dataList);
            adapter.notifyDataSetChanged();
            schoolBusinessVideoListview.loadComplete();
            // Any appended page with other than 10 entries removes the footer, which ends paging
            // until the next refresh.
            if (dataList.size() != 10) {
                schoolBusinessVideoListview.remoView();
            }
        }
    }

    MyDrawThanksAdapter adapter;
    List<DrawPrizeUser> list;



    @Override
    public void onMyDrawItem(DrawPrizeUser drawPrizeUser) {
        // The id code, activity id and mobile number are sent as extras under the keys that the
        // detail screen reads, including the key spelled "moblie".
        Intent intent = new Intent(getActivity(), DrawZoneDetailActivity.class);
        intent.putExtra("idcode", BaseContent.getIdCode());
        intent.putExtra("activityId", drawPrizeUser.getActivityId());
        intent.putExtra("moblie", drawPrizeUser.getMobile());
        startActivity(intent);
    }

    @Override
    public void onMyDrawSuccess(DrawPrizeUser drawPrizeUser) {

    }

    @Override
    public void onSaveReceivePrizeSuccess(BaseModel baseModel,Object o) {


    }

    Runnable rb2;

    @Override
    public void onRefresh() {
        // Cancelling the pending Runnable before replacing it collapses quick repeated gestures
        // into a single request.
        if (rb2 != null) {
            handler.removeCallbacks(rb2);
        }
        rb2 = new Runnable() {
            @Override
            public void run() {
                // If the fragment has been detached when the delay ends, nothing runs; otherwise
                // the swipe indicator is stopped and page 1 is reloaded on the UI thread.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            trainSwiperefresh.setRefreshing(false);
                            isLoadMore = false;
                            initDrawRecordListView(false, "1", "10", isLoadMore,true);
                        }
                    });
                }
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
            public void run() {

                isLoadMore = true;
                // The next page is derived from the current list size, using integer division:
                // with 20 entries, 20/10+1 = 3.
                initDrawRecordListView(false, (list.size() / 10 + 1) + "", "10", isLoadMore,true);

            }
        };
        handler.postDelayed(rb2, 100);
    }

}
