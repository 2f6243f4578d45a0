/*
 * Shows a paged list of video entries fetched through the presenter, with pull-to-refresh and a
 * load-more footer on the list. Every request asks for pages of "10" rows. The isLoadMore flag is
 * set just before each request and tells onSuccess whether to replace the list and rebuild the
 * adapter, or append to the list it already holds. Refresh and load-more are both queued on one
 * Handler 100 ms later through one shared pendingRunnable, so a newer gesture cancels a request
 * that has not yet been sent. Tapping a row opens the details screen with that row's fields.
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
import com.nortara.sya.business.activity.SchoolBusinessVideoDetailsActivity;
import com.nortara.sya.business.adapter.SchoolBusinessVideoAdapter;
import com.nortara.sya.business.entity.SchoolBusinessAudioEntity;
import com.nortara.sya.business.presenter.SchoolBusinessAudioPresenter;
import com.nortara.sya.business.viewinterface.SchoolBusinessAudioView;

import java.util.List;

/**
 * 视频
 */
public class SchoolBusinessVideoFragment extends BaseFragment implements
        SchoolBusinessAudioView, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener,MyListView.ILoadListener {
    /**
     * Built anew on each first-page success around the list field; a later page only notifies it,
     * since it holds that same list object.
     */
    private SchoolBusinessVideoAdapter adapter;
    private MyListView schoolBusinessVideoListview;
    /**
     * Set by the queued request: false for a first page, true for a next page. onSuccess reads it
     * to pick replace or append.
     */
    boolean isLoadMore = false;
    List<SchoolBusinessAudioEntity> list;

    @Override
    protected BasePresenter createPresenter() {
        return new SchoolBusinessAudioPresenter<>(this);
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        trainSwiperefresh = (MySwipeRefreshLayout) findViewById(R.id.train_swiperefresh);
        trainSwiperefresh.setOnRefreshListener(this);
        schoolBusinessVideoListview = (MyListView) findViewById(R.id.school_business_video_listview);
        // A BitmapDrawable with no bitmap draws nothing, so rows are shown without a visible
        // divider line.
        schoolBusinessVideoListview.setDivider(new BitmapDrawable());
        // After item clicks are wired, the first request asks for page "1" with "10" rows;
        // isLoadMore is still false, so its result replaces the list.
        schoolBusinessVideoListview.setOnItemClickListener(this);
        ((SchoolBusinessAudioPresenter) mPresenter).getSchoolBusinessAudio(BaseContent.getMemberid(), BaseContent.getIdCode(), "1", "10", "5", false);
    }


    @Override
    protected void showMsgToUI(String message) {
        Toast("");
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
            trainSwiperefresh.setEnabled(true);
        }
        // Ends the footer's loading state so another load can start later.
        schoolBusinessVideoListview.loadComplete();
    }

    @Override
    public void showError(int code, String errorMsg, String interfaceName) {
        super.showError(code, errorMsg, interfaceName);
        // A failed request never reaches showMsgToUI here, so pull-to-refresh is enabled again.
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setEnabled(true);
        }
    }

    @Override
    protected int getLayoutId() {
          return R.layout.school_business_video;
    }

    @Override
    public void onSuccess(BaseModel<List<SchoolBusinessAudioEntity>> data) {
        Toast("");
        schoolBusinessVideoListview.loadComplete();

        // First page: list and adapter are replaced together. A null data list leaves the rows
        // already shown.
        if (!isLoadMore) {
            if (data.getDataList() != null) {
                list = data.getDataList();
                adapter = new SchoolBusinessVideoAdapter(getActivity(), list);

                if (schoolBusinessVideoListview != null) {
                    schoolBusinessVideoListview.setAdapter(adapter);
                }
                // The footer and its load listener are only turned on when a full page of 10 came
                // back; fewer rows means there is no next page to ask for.
                if (list.size()==10){
                    schoolBusinessVideoListview.initView();
                    schoolBusinessVideoListview.setLoadListener(this);
                }
            }

        } else if (data.getDataList() != null) {
            // Appends to the same list the adapter holds, so notifying is enough to show the new
            // rows.
            list.addAll(data.getDataList());
            adapter.notifyDataSetChanged();
            // A page of any size other than 10 is taken as the last one, and the footer is
            // removed.
            if (data.getDataList().size()!=10){
                schoolBusinessVideoListview.remoView();
            }
        }
        // Refresh is stopped and re-enabled on both paths; onLoad turned it off while the next
        // page loaded.
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
            trainSwiperefresh.setEnabled(true);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes list directly, the same list the adapter shows; every extra is passed
        // as a string.
        Intent intent = new Intent(getActivity(), SchoolBusinessVideoDetailsActivity.class);
        intent.putExtra("url", list.get(position).getVideourl());
        intent.putExtra("logo", list.get(position).getLogo() + "");
        intent.putExtra("name", list.get(position).getTitle() + "");
        intent.putExtra("id", list.get(position).getId() + "");
        intent.putExtra("title", "视频区");
        startActivity(intent);
    }

    Handler handler = new Handler();
    Runnable pendingRunnable;

    @Override
    public void onRefresh() {
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                isLoadMore = false;
                ((SchoolBusinessAudioPresenter) mPresenter).getSchoolBusinessAudio(BaseContent.getMemberid(), BaseContent.getIdCode(), "1", "10", "5", false);
            }
        };
        // Runs after 100 ms. A second pull within that time cancels this runnable, so only the
        // latest request is sent.
        handler.postDelayed(pendingRunnable,100);
    }

    @Override
    public void onLoad() {
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                // Pull-to-refresh stays off while the next page loads, until onSuccess or
                // showError turns it back on. The page asked for is list.size()/10+1, e.g. 20 rows
                // loaded gives page 3.
                isLoadMore = true;
                if (trainSwiperefresh != null) {
                    trainSwiperefresh.setEnabled(false);
                }
                ((SchoolBusinessAudioPresenter) mPresenter).getSchoolBusinessAudio(BaseContent.getMemberid(), BaseContent.getIdCode(),list.size()/10+1+"", "10", "5", false);
            }
        };
        handler.postDelayed(pendingRunnable,100);
    }
}
