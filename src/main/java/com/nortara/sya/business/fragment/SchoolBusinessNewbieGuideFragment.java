/*
 * Shows a paged list of newbie-guide entries in a swipe-refresh layout, with a MyListView footer
 * loader, and opens a details screen for the tapped entry. initData requests page 1 of 10 rows
 * through getNovice. Pulls and footer loads each post a Runnable 100 ms later, cancelling any
 * pending one; the Runnable sets isLoadMore and repeats the request. onSuccess attaches the footer
 * loader only after a full first page, and removes it after a page shorter than 10.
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
import com.nortara.sya.business.activity.NewbieGuideDetailsActivity;
import com.nortara.sya.business.adapter.SchoolNewbieGuideAdapter;
import com.nortara.sya.business.entity.SchoolBusinessVideoEntity;
import com.nortara.sya.business.presenter.SchoolBusinessNewbieGuidePresenter;
import com.nortara.sya.business.viewinterface.SchoolBusinessNewbieGuideView;

import java.util.List;

public class SchoolBusinessNewbieGuideFragment extends BaseFragment implements android.widget.AdapterView.OnItemClickListener, SchoolBusinessNewbieGuideView, SwipeRefreshLayout.OnRefreshListener, MyListView.ILoadListener {
    private MyListView schoolBusinessVideoListview;
    private SchoolNewbieGuideAdapter adapter;
    /**
     * Null until a refresh returns data. onItemClick and onLoad index it directly.
     */
    List<SchoolBusinessVideoEntity> list;
    boolean isLoadMore = false;

    @Override
    protected BasePresenter createPresenter() {
        return new SchoolBusinessNewbieGuidePresenter(this);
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
        schoolBusinessVideoListview.setDivider(new BitmapDrawable());
        ((SchoolBusinessNewbieGuidePresenter) mPresenter).getNovice(BaseContent.getMemberid(), BaseContent.getIdCode(), "1", "10", false);
        // The first response is handled in onSuccess with isLoadMore false, so it builds the
        // adapter.
        schoolBusinessVideoListview.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
        Intent intent =new Intent(getActivity(), NewbieGuideDetailsActivity.class);
        intent.putExtra("title","新手指南");
        // Concatenating with "" passes a null time or content as the text "null".
        intent.putExtra("time",list.get(position).getAddtime()+"");
        intent.putExtra("content",list.get(position).getContent()+"");
        startActivity(intent);
    }

    @Override
    protected void showMsgToUI(String errcode) {
        Toast("");
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }
        // Ends the footer's loading state after a failure, so that another load can start.
        schoolBusinessVideoListview.loadComplete();
    }

    @Override
    public void onSuccess(BaseModel<List<SchoolBusinessVideoEntity>> model) {
        Toast("");
        schoolBusinessVideoListview.loadComplete();
        // A refresh replaces both the list and the adapter. A null list leaves the previous
        // list and adapter on screen.
        if (!isLoadMore) {
            List<SchoolBusinessVideoEntity> data = model.getDataList();
            if (data != null) {
                list = data;
                adapter = new SchoolNewbieGuideAdapter(getActivity(), list);
                if (schoolBusinessVideoListview != null) {
                    schoolBusinessVideoListview.setAdapter(adapter);
                }
                // The footer loader is attached only when the first page has exactly 10 entries.
                if (list.size() == 10) {
                    schoolBusinessVideoListview.initView();
                    schoolBusinessVideoListview.setLoadListener(this);
                }
            }
        } else if (model.getDataList() != null) {
            // Appends to the list the adapter was built on, so notifying it shows the new rows.
            this.list.addAll(model.getDataList());
            adapter.notifyDataSetChanged();
            if (model.getDataList().size() != 10) {
                schoolBusinessVideoListview.remoView();
            }
        }
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }
    }


    Handler handler = new Handler();
    Runnable rb2;

    @Override
    public void onRefresh() {
        // Only the latest pull or footer load runs. Either one cancels a request still waiting on
        // the delay.
        if (rb2 != null) {
            handler.removeCallbacks(rb2);
        }
        rb2 = new Runnable() {
            @Override
            public void run() {
                isLoadMore = false;
                ((SchoolBusinessNewbieGuidePresenter) mPresenter).getNovice(BaseContent.getMemberid(), BaseContent.getIdCode(), "1", "10", true);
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
                // The page sent is list.size()/10+1, so 10 entries asks for page 2.
                isLoadMore = true;
                ((SchoolBusinessNewbieGuidePresenter) mPresenter).getNovice(BaseContent.getMemberid(), BaseContent.getIdCode(), (list.size() / 10 + 1) + "", "10", true);
            }
        };
        handler.postDelayed(rb2, 100);

    }

}
