/*
 * Lists the member's events ten per page in a MyListView inside a swipe-refresh layout, and opens
 * MatchDetailsActivity for a tapped row. Every load goes through initMatchListView to
 * MatchPresenter, whose success callback onMatchMyListSuccess stops the spinners and passes the
 * page to initListViewView. The isLoadMore field is set just before each request and read when its
 * answer arrives. It decides whether the page replaces the adapter's rows or is appended to them.
 * Pull-to-refresh and list load-more are delayed 100 ms through one shared Runnable slot, while a
 * tap on the empty-state layout reloads at once.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.BaseFragment;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.CustomRoundAngleImageView;
import com.nortara.sya.business.MyView.MyListView;
import com.nortara.sya.business.MyView.MySwipeRefreshLayout;
import com.nortara.sya.business.activity.MatchDetailsActivity;
import com.nortara.sya.business.adapter.common.CommonAdapter;
import com.nortara.sya.business.adapter.common.CommonViewHolder;
import com.nortara.sya.business.entity.MatchMyEntity;
import com.nortara.sya.business.presenter.MatchPresenter;
import com.nortara.sya.business.viewinterface.MatchView;
import com.nortara.sya.image.GlideImgManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的赛事待进行
 */
public class MyEventToBeCarriedOutFragment extends BaseFragment implements View.OnClickListener ,MatchView.MatchMyListView,SwipeRefreshLayout.OnRefreshListener, MyListView.ILoadListener {

    private LinearLayout null_layout;
    private ImageView null_image;
    private TextView null_title;
    MyListView schoolBusinessOrderListview;

    private CommonAdapter matchCommonAdapter;
    private boolean isFristLoadData = true;
    /**
     * Set by each trigger right before it requests, then read by initListViewView when the
     * response comes back; true appends the page, false replaces the rows and re-runs the
     * empty-state check.
     */
    private boolean isLoadMore = false;
    private String page;
    private String pageSize;
    List listDatas = new ArrayList<>();

    @Override
    protected BasePresenter createPresenter() {
        return new MatchPresenter(this);
    }

    public static Fragment getInstance() {
        MyEventToBeCarriedOutFragment fragment = new MyEventToBeCarriedOutFragment();
        return fragment;
    }


    @Override
    protected void initData() {

        null_layout = (LinearLayout) findViewById(R.id.ll_null_layout);
        null_layout.setOnClickListener(this);

        null_image = (ImageView) findViewById(R.id.null_image);
        null_title = (TextView) findViewById(R.id.null_title);
        trainSwiperefresh = (MySwipeRefreshLayout) findViewById(R.id.train_swiperefresh);
        trainSwiperefresh.setOnRefreshListener(this);
        schoolBusinessOrderListview = (MyListView) view.findViewById(R.id.match_listview);
        schoolBusinessOrderListview.setGun(true);

        // The first load asks for page 1 with 10 rows, the page size that the footer checks in
        // initListViewView compare against.
        isLoadMore = false;
        initMatchListView(false, "1", "10", isLoadMore, true);

    }


    @Override
    protected int getLayoutId() {
        return R.layout.my_event_to_be_carried_out;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {


    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The empty-state layout doubles as a retry button that reloads page 1 the same way a
            // pull-to-refresh does, only without the 100 ms delay.
            case R.id.ll_null_layout:
                isLoadMore = false;
                initMatchListView(false, "1", "10", isLoadMore, true);
                break;
        }
    }

    /**
     * Builds the adapter on the first response and reuses it for every later one, either replacing
     * or appending rows depending on the isLoadMore field.
     */
    private void initListViewView(List<MatchMyEntity> dataList) {

        if (matchCommonAdapter == null) {
            // A null first page becomes an empty list so the adapter is never built over null.
            if (dataList == null) dataList = new ArrayList<>();
            matchCommonAdapter = new CommonAdapter<MatchMyEntity>(getActivity(), R.layout.my_event_to_be_carried_out_item, dataList) {
                @Override
                protected void convert(CommonViewHolder holder, final MatchMyEntity matchMyEntity, final int position) {

                    CustomRoundAngleImageView matchLogoImg = (CustomRoundAngleImageView) holder.getView(R.id.match_logo);
                    GlideImgManager.loadImage(getActivity(), matchMyEntity.getActivityPhoto(), "centerCrop", matchLogoImg);
                    TextView matchNameTitle = (TextView) holder.getView(R.id.match_name_title);
                    matchNameTitle.setText(matchMyEntity.getActivityName());

                    TextView matchTitle = (TextView) holder.getView(R.id.match_title);
                    matchTitle.setText(matchMyEntity.getActivityTypeName());

                    TextView matchenrolmentQualification = (TextView) holder.getView(R.id.match_enrolment_qualification);
                    matchenrolmentQualification.setText("报名资格：" + matchMyEntity.getUsertype());

                    TextView challengeTime = (TextView) holder.getView(R.id.challenge_time);
                    challengeTime.setText("挑战时间: " +matchMyEntity.getActivityBegin() + " - " + matchMyEntity.getActivityEnd());

                    TextView luckyDrawTime = (TextView) holder.getView(R.id.lucky_draw_time);
                    luckyDrawTime.setText("抽奖时间: " + matchMyEntity.getOpenDate());


                    TextView startTime = (TextView) holder.getView(R.id.start_time);

                    // Only the date part of the begin value is read, so the countdown runs to
                    // midnight at the start of that day in the default time zone.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

                    try {
                        Date startDate = format.parse(matchMyEntity.getActivityBegin());

                        Date nowDate = new Date();

                        // Integer division truncates toward zero: a start 2.5 days ahead gives 2
                        // and shows "2 天", while a start 20 hours ahead gives 0 and falls to the
                        // hour branch, showing "20 小时".
                        long day = (startDate.getTime() - nowDate.getTime()) / (24 * 60 * 60 * 1000);
                        if (day > 0) {
                            startTime.setText("  "+day + " 天");
                        } else {
                            long hour = (startDate.getTime() - nowDate.getTime()) / (60 * 60 * 1000);
                            startTime.setText("  "+hour + " 小时");
                        }

                    } catch (ParseException e) {
                    }

                    ProgressBar progressBar = (ProgressBar) holder.getView(R.id.progesss);

                }
            };
            schoolBusinessOrderListview.setAdapter(matchCommonAdapter);
            // On the first build, a page of exactly 10 rows means another page may exist, so the
            // load listener is attached; a shorter page is taken as the whole list.
            if (dataList != null && dataList.size() == 10) {
                schoolBusinessOrderListview.initView();
                schoolBusinessOrderListview.setLoadListener(this);
            }


        } else {

            // A refresh response clears the old rows before adding the new page; a null page
            // leaves the current rows and footer as they were.
            if (!isLoadMore) {
                if (dataList != null) {
                    matchCommonAdapter.getmDatas().clear();
                    matchCommonAdapter.addDatas(R.layout.my_event_to_be_carried_out_item, dataList);
                    if (dataList.size() == 10) {
                        schoolBusinessOrderListview.initView();
                        schoolBusinessOrderListview.setLoadListener(this);
                    } else {
                        schoolBusinessOrderListview.remoView();
                    }

                }
            } else {
                // Load-more pages are appended, and a null or shorter-than-10 page is taken as the
                // last one, so remoView is called.
                matchCommonAdapter.addDatas(R.layout.my_event_to_be_carried_out_item, dataList);
                matchCommonAdapter.notifyDataSetChanged();
                if (dataList == null || dataList.size() != 10) {
                    schoolBusinessOrderListview.remoView();
                }
            }

        }

        // The listener is set again on every response and reads the row from the adapter by the
        // clicked position, so it sees the adapter's current rows.
        schoolBusinessOrderListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                MatchMyEntity matchMyEntity = (MatchMyEntity) matchCommonAdapter.getItem(position);

                Intent intent = new Intent(getActivity(), MatchDetailsActivity.class);
                intent.putExtra("activityId", matchMyEntity.getActivityId());//赛事ID
                startActivity(intent);


            }
        });


        // Only first-page loads reach initNullData, fed with this page's row count (0 for null),
        // so an empty appended page is never treated as an empty list.
        if (!isLoadMore) {
            initNullData(dataList == null ? 0 : dataList.size(), schoolBusinessOrderListview, null_layout, null_title, null_image);
        }


    }


    /**
     * Sends the member id and id code from BaseContent with a fixed time type of "1" and the given
     * page; the response handler reads the isLoadMore field rather than this parameter, so callers
     * set the field first.
     */
    private void initMatchListView(boolean autoRefresh, String page, String pageSize, boolean isLoadMore, boolean isRefresh) {
        String memberid = BaseContent.getMemberid();
        String id_code = BaseContent.getIdCode();
        String typeTime = "1";
        ((MatchPresenter) mPresenter).matchMyListRequest(memberid, id_code, typeTime, page, pageSize, autoRefresh, isRefresh);

    }

    @Override
    public void onMatchMyListSuccess(BaseModel<List<MatchMyEntity>> data) {
        final List<MatchMyEntity> dataList = data.getDataList();

        // Stops the pull-to-refresh spinner and ends the list's loading state before the rows are
        // updated, for refresh and load-more answers alike.
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }
        schoolBusinessOrderListview.loadComplete();


        initListViewView(dataList);

    }


    /**
     * One pending request slot shared by onRefresh and onLoad; each removes the queued Runnable
     * before posting its own, so a refresh and a load-more within 100 ms collapse into whichever
     * came last.
     */
    Runnable rb2;
    Handler handler = new Handler();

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

    @Override
    public void onLoad() {


        if (rb2 != null) {
            handler.removeCallbacks(rb2);
        }
        rb2 = new Runnable() {
            @Override
            public void run() {


                isLoadMore = true;
                // The next page number follows from the rows held: with 20 rows, 20 / 10 + 1 is 3,
                // and that integer sum becomes the string "3" before being sent.
                initMatchListView(false, matchCommonAdapter.getmDatas().size() / 10 + 1 + "", "10", isLoadMore, true);

            }
        };
        handler.postDelayed(rb2, 100);

    }

    @Override
    protected void showMsgToUI(String msg) {

        // Ends the refresh spinner and the list's loading state without touching the rows, so the
        // current list stays on screen.
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }

        schoolBusinessOrderListview.loadComplete();

    }


}
