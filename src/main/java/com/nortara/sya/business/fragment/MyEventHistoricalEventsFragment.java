/*
 * Shows the member's past events as a paged list, ten rows at a time, with pull-to-refresh and a
 * load-more footer. initData and the empty-state tap request page 1, and onRefresh and onLoad
 * schedule requests 100 ms later through the shared rb2. onMatchMyListSuccess passes the rows to
 * initListViewView, which builds, replaces or appends adapter data according to the isLoadMore
 * field. Each row shows whether the challenge succeeded; tapping the row opens the event details,
 * and tapping its grades label opens the detailed grades.
 */
package com.nortara.sya.business.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.BaseFragment;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.CustomRoundAngleImageView;
import com.nortara.sya.business.MyView.MyListView;
import com.nortara.sya.business.MyView.MySwipeRefreshLayout;
import com.nortara.sya.business.activity.DetailedGradesActivity;
import com.nortara.sya.business.activity.MatchDetailsActivity;
import com.nortara.sya.business.adapter.common.CommonAdapter;
import com.nortara.sya.business.adapter.common.CommonViewHolder;
import com.nortara.sya.business.entity.MatchMyEntity;
import com.nortara.sya.business.presenter.MatchPresenter;
import com.nortara.sya.business.viewinterface.MatchView;
import com.nortara.sya.image.GlideImgManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史赛事
 */
public class MyEventHistoricalEventsFragment extends BaseFragment implements View.OnClickListener, MatchView.MatchMyListView, SwipeRefreshLayout.OnRefreshListener, MyListView.ILoadListener{
    MyListView schoolBusinessOrderListview;
    private ImageView null_image;
    private TextView null_title;
    private LinearLayout null_layout;
    /**
     * Single pending delayed request shared by onRefresh and onLoad, so the later one cancels the
     * earlier.
     */
    Runnable rb2;
    Handler handler =new Handler();
    @Override
    protected BasePresenter createPresenter() {
        return new MatchPresenter(this);
    }

    /**
     * Any message reaching the UI ends both the pull-to-refresh spinner and the footer loading
     * state; trainSwiperefresh is the inherited field set in initData.
     */
    @Override
    protected void showMsgToUI(String msg) {
        if (trainSwiperefresh != null){
            trainSwiperefresh.setRefreshing(false);
        }
        schoolBusinessOrderListview.loadComplete();
    }

    private boolean isFristLoadData=true;
    private String page;
    private String pageSize;
    /**
     * Read by initListViewView to choose append (true) or replace (false); set it before every
     * request because initMatchListView does not forward its argument.
     */
    private boolean isLoadMore = false;
    List listDatas = new ArrayList<>();
    public static Fragment getInstance() {;
        return new MyEventHistoricalEventsFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_event_historical_events;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
    }

    /**
     * Binds the views the success callback uses, then requests page 1 with 10 rows as a refresh.
     */
    @Override
    protected void initData() {
        null_layout = (LinearLayout) findViewById(R.id.ll_null_layout);
        null_layout.setOnClickListener(this);
        null_image = (ImageView) findViewById(R.id.null_image);
        null_title = (TextView) findViewById(R.id.null_title);
        this.trainSwiperefresh = (MySwipeRefreshLayout) findViewById(R.id.train_swiperefresh);
        this.trainSwiperefresh.setOnRefreshListener(this);
        this.schoolBusinessOrderListview = (MyListView) this.view.findViewById(R.id.match_listview);
        this.schoolBusinessOrderListview.setGun(true);
        isLoadMore = false;
        initMatchListView(false, "1", "10", isLoadMore, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the empty-state layout retries page 1 as a refresh.
            case R.id.ll_null_layout:
                isLoadMore = false;
                initMatchListView(false, "1", "10", isLoadMore, true);
                break;
        }
    }
    private CommonAdapter<MatchMyEntity> matchCommonAdapter;
    /**
     * First response builds the adapter (an empty list for a null body); afterwards a refresh
     * clears and refills and a load-more appends. Exactly 10 rows enable the footer loader; on
     * refresh or load-more any other count removes it.
     */
    private void initListViewView(List<MatchMyEntity> matchHomeEntityList) {
        if (matchCommonAdapter == null) {
            if (matchHomeEntityList == null) matchHomeEntityList = new ArrayList<>();
            matchCommonAdapter = new CommonAdapter<MatchMyEntity>(getActivity(), R.layout.match_historical_events_item, matchHomeEntityList) {
                @Override
                protected void convert(final CommonViewHolder viewHolder, final MatchMyEntity object, int position) {
                    CustomRoundAngleImageView match_logo = viewHolder.getView(R.id.match_logo);
                    GlideImgManager.loadImage(getActivity(), object.getActivityPhoto(), "centerCrop", match_logo);
                    TextView match_name_title = viewHolder.getView(R.id.match_name_title);
                    match_name_title.setText(object.getActivityName());
                    TextView challenge_time = viewHolder.getView(R.id.challenge_time);
                    challenge_time.setText("挑战时间: " + object.getActivityBegin() + " - " + object.getActivityEnd());
                    TextView lucky_draw_time = viewHolder.getView(R.id.lucky_draw_time);
                    lucky_draw_time.setText("抽奖时间: " + object.getOpenDate());
                    TextView match_my_grades_status = viewHolder.getView(R.id.match_my_grades_status);
                    // Status 1 shows 挑战成功; every other value shows 挑战失败.
                    if (object.getStatus() == 1){
                        match_my_grades_status.setText("挑战成功");
                   }else {
                        match_my_grades_status.setText("挑战失败");
                    }
                    TextView match_my_grades_title = viewHolder.getView(R.id.match_my_grades_title);
                    // The grades label has its own listener and opens the detailed grades screen
                    // with activityId converted to a String extra, while the row click passes
                    // activityId unconverted to the details screen.
                    match_my_grades_title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), DetailedGradesActivity.class);
                            intent.putExtra("activityId", object.getActivityId()+"");
                            startActivity(intent);
                        }
                    });
                }
            };
            schoolBusinessOrderListview.setAdapter(matchCommonAdapter);
            if (matchHomeEntityList.size() == 10){
                schoolBusinessOrderListview.initView();
                schoolBusinessOrderListview.setLoadListener(this);
            }
        }else {
            if (!isLoadMore) {
                // A null refresh body leaves the current rows unchanged.
                if (matchHomeEntityList != null) {
                    matchCommonAdapter.getmDatas().clear();
                    matchCommonAdapter.addDatas(R.layout.match_historical_events_item, matchHomeEntityList);
                    if (matchHomeEntityList.size() == 10) {
                        schoolBusinessOrderListview.initView();
                        schoolBusinessOrderListview.setLoadListener(this);
                    } else {
                        schoolBusinessOrderListview.remoView();
                    }
                }
            } else {  //这里判断是否上拉加载，true是表示上拉加载，false是表示刷新
                // Appends the next page; a null or short page marks the last page, so the footer
                // loader is removed.
                matchCommonAdapter.addDatas(R.layout.match_historical_events_item, matchHomeEntityList);
                matchCommonAdapter.notifyDataSetChanged();//适配数据
                if (matchHomeEntityList == null || matchHomeEntityList.size() != 10) {
                    schoolBusinessOrderListview.remoView();
                }
            }
        }
        // Registered again on each response; opens the event details for the row at the tapped
        // position.
        schoolBusinessOrderListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MatchMyEntity matchMyEntity = matchCommonAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), MatchDetailsActivity.class);
                intent.putExtra("activityId", matchMyEntity.getActivityId());
                startActivity(intent);
            }
        });
        // Empty-state handling runs only for first-page or refresh loads with a non-null body, so
        // a null body leaves the current view as it is.
        if (!isLoadMore && matchHomeEntityList != null) {
            initNullData(matchHomeEntityList.size(), schoolBusinessOrderListview, null_layout, null_title, null_image);
        }
    }

    /**
     * Sends member id, code, the fixed argument "3", page and page size to the presenter; results
     * come back through onMatchMyListSuccess.
     */
    private void initMatchListView(boolean loadData, String page, String pageSize, boolean isLoadMore, boolean isShowLoading) {
        String memberid = BaseContent.getMemberid();
        String idCode = BaseContent.getIdCode();
        ((MatchPresenter)mPresenter).matchMyListRequest(memberid, idCode,"3", page, pageSize, loadData, isShowLoading);   //历史赛事
    }


    /**
     * Stops both loading indicators, then lets initListViewView replace or append the rows
     * according to the isLoadMore field.
     */
    @Override
    public void onMatchMyListSuccess(BaseModel<List<MatchMyEntity>> baseModel) {
        List<MatchMyEntity> matchMyEntities = baseModel.getDataList();
        if (trainSwiperefresh != null){
            trainSwiperefresh.setRefreshing(false);
        }
        schoolBusinessOrderListview.loadComplete();
        initListViewView(matchMyEntities);
    }

    /**
     * Cancels any pending request and asks for page 1 again 100 ms later.
     */
    @Override
    public void onRefresh() {
        if (rb2 != null) {
            handler.removeCallbacks(rb2);
        }
        rb2 = new Runnable() {
            @Override
            public void run() {
                isLoadMore = false;
                initMatchListView(false, "1", "10", isLoadMore, true);
            }
        };
        handler.postDelayed(rb2, 100);
    }
    /**
     * Requests the next page 100 ms later, cancelling any pending request. Page = rows held / 10 +
     * 1, so 10 rows ask for page 2.
     */
    @Override
    public void onLoad() {
        if (rb2 != null){
            handler.removeCallbacks(rb2);
        }
        rb2 = new Runnable() {
            @Override
            public void run() {
                //最后一个条目显示时会调用该方法
                isLoadMore = true;//这里判断是否上拉加载，true是表示上拉加载，false是表示刷新
                initMatchListView(false, "" + (matchCommonAdapter.getmDatas().size() / 10 + 1) , "10", isLoadMore, true);
            }
        };
        handler.postDelayed(rb2,100);
    }
}
