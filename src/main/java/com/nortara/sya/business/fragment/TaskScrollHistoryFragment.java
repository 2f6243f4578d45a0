/*
 * Fetches a member's task history through TaskScrollHistoryPresenter and lists it in a MyListView
 * inside a pull-to-refresh layout. initData wires up the refresh layout and the list, then
 * requests the history with BaseContent.getMemberid() and BaseContent.getIdCode(). onRefresh sends
 * the same request after a 100 ms delay. onSuccess swaps in a new adapter built on the returned
 * entries, and both onSuccess and showMsgToUI stop the refresh indicator.
 */
package com.nortara.sya.business.fragment;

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
import com.nortara.sya.business.adapter.TaskScrollHistoryAdapter;
import com.nortara.sya.business.entity.TaskMyEntity;
import com.nortara.sya.business.presenter.TaskScrollHistoryPresenter;
import com.nortara.sya.business.viewinterface.TaskMyView;

import java.util.List;

/********
 * 任务历史滚动播放
 **/

public class TaskScrollHistoryFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @Override
    protected BasePresenter createPresenter() {
        // The presenter is given this fragment, and initData and onRefresh cast mPresenter back to
        // TaskScrollHistoryPresenter to send requests.
        return new TaskScrollHistoryPresenter<>(this);
    }

    private MyListView schoolBusinessVideoListview;
    /**
     * new Handler() binds to the Looper of the thread that constructs the fragment; rb2 is posted
     * on it.
     */
    Handler handler = new Handler();
    /**
     * Holds the last posted request so that a newer pull can cancel it before it runs.
     */
    Runnable rb2;

    @Override
    protected int getLayoutId() {
        return R.layout.school_business_video;
    }

    @Override
    protected void initToolbar(Bundle saveInstanceState) {
    }

    @Override
    protected void initData() {
        trainSwiperefresh = (MySwipeRefreshLayout) findViewById(R.id.train_swiperefresh);
        trainSwiperefresh.setOnRefreshListener(this);

        schoolBusinessVideoListview = (MyListView) view.findViewById(R.id.school_business_video_listview);
        // A BitmapDrawable with no bitmap draws nothing, so the rows have no visible divider.
        schoolBusinessVideoListview.setDivider(new BitmapDrawable());

        ((TaskScrollHistoryPresenter) mPresenter).getTaskMyHistory(BaseContent.getMemberid(), BaseContent.getIdCode(), false);

    }

    @Override
    protected void showMsgToUI(String msgStr) {
        // Ends the refresh indicator whenever a message reaches the UI, so it does not keep
        // spinning.
        trainSwiperefresh.setRefreshing(false);
        Toast("");
    }

    public void onSuccess(BaseModel<List<TaskMyEntity>> result) {
        //加载成功。
        Toast("");
        List<TaskMyEntity> redPacketCtachEntityList = result.getDataList();
        // A null list leaves the current adapter and its rows in place; otherwise a new adapter
        // replaces the old one rather than adding to it.
        if (redPacketCtachEntityList != null) {
            TaskScrollHistoryAdapter taskScrollHistoryAdapter = new TaskScrollHistoryAdapter(getActivity(), redPacketCtachEntityList);
            schoolBusinessVideoListview.setAdapter(taskScrollHistoryAdapter);
        }

        // The indicator is stopped whether or not any data came back.
        trainSwiperefresh.setRefreshing(false);

    }

    @Override
    public void onRefresh() {
        // Removing the pending run merges quick pulls: pulls at 0 ms and 50 ms produce one
        // request, at 150 ms.
        if (rb2 != null)
            handler.removeCallbacks(rb2);

        //开始刷新数据
        rb2 = new Runnable() {
            @Override
            public void run() {
                ((TaskScrollHistoryPresenter) mPresenter).getTaskMyHistory(BaseContent.getMemberid(), BaseContent.getIdCode(), false);
            }
        };
        handler.postDelayed(rb2, 100);
    }

}
