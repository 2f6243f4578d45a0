/*
 * Shows a paged list of audio items in a swipe-refresh layout, with a MyListView footer loader,
 * and opens a details screen for the tapped row. initData requests page 1 with size 10 and the
 * category argument "6". Pulls and footer loads each post a Runnable 100 ms later, cancelling any
 * pending one; the Runnable sets isLoadMore and calls the presenter. onSuccess replaces the list
 * and adapter on refresh, or appends on load-more. trainSwiperefresh is not declared in this
 * class, so it comes from BaseFragment.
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
import com.nortara.sya.business.adapter.SchoolBusinessAudioAdapter;
import com.nortara.sya.business.entity.SchoolBusinessAudioEntity;
import com.nortara.sya.business.presenter.SchoolBusinessAudioPresenter;
import com.nortara.sya.business.viewinterface.SchoolBusinessAudioView;

import java.util.List;

public class SchoolBusinessAudioFragment extends BaseFragment implements android.widget.AdapterView.OnItemClickListener, SchoolBusinessAudioView, SwipeRefreshLayout.OnRefreshListener, MyListView.ILoadListener {
    private MyListView schoolBusinessVideoListview;
    private SchoolBusinessAudioAdapter adapter;
    /**
     * Null until a refresh returns data. onItemClick and onLoad index it, so it must match the
     * adapter's rows.
     */
    List<SchoolBusinessAudioEntity> list;
    boolean isLoadMore = false;

    @Override
    protected BasePresenter createPresenter() {
        return new SchoolBusinessAudioPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.school_business_video;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        trainSwiperefresh = (MySwipeRefreshLayout) findViewById(R.id.train_swiperefresh);
        trainSwiperefresh.setOnRefreshListener(this);
        schoolBusinessVideoListview = view.findViewById(R.id.school_business_video_listview);
        // An empty BitmapDrawable draws nothing, so no divider is visible between rows.
        schoolBusinessVideoListview.setDivider(new BitmapDrawable());
        schoolBusinessVideoListview.setOnItemClickListener(this);
        ((SchoolBusinessAudioPresenter) mPresenter).getSchoolBusinessAudio(BaseContent.getMemberid(), BaseContent.getIdCode(), "1", "10", "6", false);
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), SchoolBusinessVideoDetailsActivity.class);
        // The position indexes list directly, and each row's title and id are passed as strings.
        intent.putExtra("url", list.get(position).getVideourl());
        intent.putExtra("id", list.get(position).getId() + "");
        intent.putExtra("logo", list.get(position).getLogo() + "");
        intent.putExtra("name", list.get(position).getTitle() + "");
        intent.putExtra("title", "音频区");
        startActivity(intent);
    }

    @Override
    protected void showMsgToUI(String errcode) {
        Toast("");
        schoolBusinessVideoListview.loadComplete();
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
            // Re-enabling is needed because onLoad disables the swipe layout while a load-more
            // runs.
            trainSwiperefresh.setEnabled(true);
        }
    }

    @Override
    public void showError(int code, String errorMsg, String interfaceName) {
        super.showError(code, errorMsg, interfaceName);
        if (trainSwiperefresh != null) {
            // Errors also re-enable swiping, so that a failed load-more does not leave
            // pull-to-refresh locked.
            trainSwiperefresh.setEnabled(true);
        }
    }

    @Override
    public void onSuccess(BaseModel<List<SchoolBusinessAudioEntity>> model) {
        Toast("");
        schoolBusinessVideoListview.loadComplete();
        if (!isLoadMore) {
            List<SchoolBusinessAudioEntity> data = model.getDataList();
            // A null list leaves the previous list and adapter on screen.
            if (data != null) {
                list = data;
                adapter = new SchoolBusinessAudioAdapter(getActivity(), list);
                if (schoolBusinessVideoListview != null) {
                    schoolBusinessVideoListview.setAdapter(adapter);
                }
                // The footer loader is attached only when the first page is full. Fewer than 10
                // rows means there is no second page.
                if (list.size() == 10) {
                    schoolBusinessVideoListview.initView();
                    schoolBusinessVideoListview.setLoadListener(this);
                }
            }
        } else {
            List<SchoolBusinessAudioEntity> more = model.getDataList();
            if (more != null) {
                this.list.addAll(more);
                adapter.notifyDataSetChanged();
                // Example: 10 rows plus a page of 3 removes the footer, so no further load is
                // offered.
                if (more.size() != 10) {
                    schoolBusinessVideoListview.remoView();
                }
            }
        }
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
            trainSwiperefresh.setEnabled(true);
        }
    }


    Handler handler = new Handler();
    Runnable rb2;

    @Override
    public void onRefresh() {
        // Only the latest pull or footer load runs. Either one cancels a request still waiting on
        // the 100 ms delay.
        if (rb2 != null) {
            handler.removeCallbacks(rb2);
        }
        rb2 = new Runnable() {
            @Override
            public void run() {
                isLoadMore = false;
                ((SchoolBusinessAudioPresenter) mPresenter).getSchoolBusinessAudio(BaseContent.getMemberid(), BaseContent.getIdCode(), "1", "10", "6", true);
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
                // Swiping stays off during load-more until a success or error handler turns it
                // back on. The page sent is list.size()/10+1, so 20 rows asks for page 3.
                isLoadMore = true;
                if (trainSwiperefresh != null) {
                    trainSwiperefresh.setEnabled(false);
                }
                ((SchoolBusinessAudioPresenter) mPresenter).getSchoolBusinessAudio(BaseContent.getMemberid(), BaseContent.getIdCode(), (list.size() / 10 + 1) + "", "10", "6", true);
            }
        };
        handler.postDelayed(rb2, 100);

    }

}
