/*
 * Shows the member's in-progress events as a paged list, ten rows at a time, with pull-to-refresh
 * and a load-more footer. initData and the empty-state tap request page 1; onRefresh and onLoad
 * schedule requests 100 ms later through the shared rb2. onMatchMyListSuccess hands the rows to
 * initListViewView, which builds, replaces or appends adapter data depending on the isLoadMore
 * field. Each row shows the remaining days and nests a list of the user's challenge records, and
 * tapping a row opens the event details.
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
import com.nortara.sya.business.activity.MatchDetailsActivity;
import com.nortara.sya.business.adapter.common.CommonAdapter;
import com.nortara.sya.business.adapter.common.CommonViewHolder;
import com.nortara.sya.business.entity.MatchMyEntity;
import com.nortara.sya.business.entity.UserActivityResults;
import com.nortara.sya.business.presenter.MatchPresenter;
import com.nortara.sya.business.viewinterface.MatchView;
import com.nortara.sya.image.GlideImgManager;
import com.nortara.sya.utils.BigDecimalUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 正在进行中的赛事
 */
public class MyEventHaveInHandFragment extends BaseFragment implements View.OnClickListener, MatchView.MatchMyListView, SwipeRefreshLayout.OnRefreshListener, MyListView.ILoadListener{
    /**
     * Outer event list; its load-more footer is turned on only after a full page of 10 rows
     * arrives and turned off after a short page.
     */
    MyListView schoolBusinessOrderListview;
    private ImageView null_image;
    private TextView null_title;
    private LinearLayout null_layout;
    /**
     * Holds the one pending delayed request; onRefresh and onLoad both replace it, so whichever
     * runs last cancels the other before it fires.
     */
    Runnable rb2;
    Handler handler =new Handler();

    @Override
    protected BasePresenter createPresenter() {
        return new MatchPresenter(this);
    }

    /**
     * Any message that reaches the UI ends both the pull-to-refresh spinner and the footer's
     * loading state. trainSwiperefresh is the inherited field set in initData, hence the null
     * check.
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
     * Tells initListViewView whether the next response is appended (true) or replaces the list
     * (false); the response handler reads this field, not the initMatchListView argument, so set
     * it before each request.
     */
    private boolean isLoadMore = false;
    List listDatas = new ArrayList<>();
    public static Fragment getInstance() {;
        return new MyEventHaveInHandFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_event_have_in_hand;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
    }

    /**
     * Views must be bound before the first request because the success callback uses the list and
     * swipe layout; page 1 with 10 rows is then requested as a refresh.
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
    /**
     * Built once on the first response; later responses change its data list instead, and onLoad
     * derives the next page number from its size.
     */
    private CommonAdapter<MatchMyEntity> matchCommonAdapter;
    /**
     * First response builds the adapter (an empty list if the body is null); later, a refresh
     * clears and refills the rows and a load-more appends them. Exactly 10 rows means more pages
     * may exist, so the footer loader is enabled; on refresh or load-more any other count removes
     * it. Example: 10 rows on page 1 enable the footer, 4 rows on page 2 remove it.
     */
    private void initListViewView(List<MatchMyEntity> matchHomeEntityList) {
        if (matchCommonAdapter == null) {
            if (matchHomeEntityList == null) matchHomeEntityList = new ArrayList<>();
            matchCommonAdapter = new CommonAdapter<MatchMyEntity>(getActivity(), R.layout.my_event_have_in_hand_item, matchHomeEntityList) {
                @Override
                protected void convert(CommonViewHolder viewHolder, final MatchMyEntity object, int position) {
                    CustomRoundAngleImageView match_logo = viewHolder.getView(R.id.match_logo);
                    GlideImgManager.loadImage(getActivity(), object.getActivityPhoto(), "centerCrop", match_logo);
                    TextView match_name_title = viewHolder.getView(R.id.match_name_title);
                    match_name_title.setText(object.getActivityName());
                    TextView challenge_time = viewHolder.getView(R.id.challenge_time);
                    challenge_time.setText("挑战时间: " + object.getActivityBegin() + " - " + object.getActivityEnd());
                    TextView lucky_draw_time = viewHolder.getView(R.id.lucky_draw_time);
                    lucky_draw_time.setText("抽奖时间: " + object.getOpenDate());
                    final TextView match_number = viewHolder.getView(R.id.match_number);
                    TextView match_number_title = viewHolder.getView(R.id.match_number_title);
                    final MyListView match_challenge_listview = viewHolder.getView(R.id.match_challenge_listview);
                    match_challenge_listview.setGun(true);
                    // Remaining time and challenge records are filled only when the entity has an
                    // achievement.
                    if (object.getAchieve() != null){
                        try {
                            // 剩余时间：足一天按天显示，否则按小时显示
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            String endTime = object.getActivityEnd();
                            Date startTime = new Date();
                            Date endTimeDate = simpleDateFormat.parse(endTime);
                            // The end date parses to the midnight that starts that day, so adding
                            // one day minus one second counts to the end day's last second. divide
                            // with one int uses it as the rounding mode and keeps max's scale of
                            // 0; mode 0 is ROUND_UP, rounding any fraction away from zero.
                            // Example: 30 hours before that midnight gives 53h59m59s, 2.25 days,
                            // shown as 3 天.
                            BigDecimal max = new BigDecimal( endTimeDate.getTime() - startTime.getTime() + (1000 * 60 * 60 * 24) - 1000);
                            BigDecimal numberDay =  max.divide(new BigDecimal(1000 * 60 * 60 * 24),0);
                            long dayDate = numberDay.longValue();
                            // Because of the upward rounding, any positive remainder shows at
                            // least 1 day; the hour branch runs only when the remainder is zero or
                            // negative and prints it in whole hours truncated toward zero.
                            if ((dayDate)>0){
                                match_number.setText(dayDate + " 天");
                            }else {
                                long activityEndTime  = (endTimeDate.getTime() - startTime.getTime() + (1000 * 60 * 60 * 24) - 1000);
                                long hours = activityEndTime/(1000 * 60 * 60);
                                match_number.setText((hours) + " 小时");
                            }
                        } catch (ParseException e) {
                        }
                        initChallenge(match_challenge_listview, object.getAchieve().getUserActivityResults());
                    }

                }
            };
            schoolBusinessOrderListview.setAdapter(matchCommonAdapter);
            // Only a full first page of 10 enables the footer and registers this fragment for
            // onLoad; a shorter first page leaves it off.
            if (matchHomeEntityList.size() == 10){
                schoolBusinessOrderListview.initView();
                schoolBusinessOrderListview.setLoadListener(this);
            }
        }else {
            if (!isLoadMore) {
                // A null refresh body leaves the current rows as they are, while the empty-state
                // call below still gets a count of 0.
                if (matchHomeEntityList != null) {
                    matchCommonAdapter.getmDatas().clear();
                    matchCommonAdapter.addDatas(R.layout.my_event_have_in_hand_item, matchHomeEntityList);
                    if (matchHomeEntityList.size() == 10) {
                        schoolBusinessOrderListview.initView();
                        schoolBusinessOrderListview.setLoadListener(this);
                    } else {
                        schoolBusinessOrderListview.remoView();
                    }
                }
            } else {  //这里判断是否上拉加载，true是表示上拉加载，false是表示刷新
                // Appends the next page; a null or short page means the last page has been
                // reached, so the footer loader is removed.
                matchCommonAdapter.addDatas(R.layout.my_event_have_in_hand_item, matchHomeEntityList);
                matchCommonAdapter.notifyDataSetChanged();//适配数据
                if (matchHomeEntityList == null || matchHomeEntityList.size() != 10) {
                schoolBusinessOrderListview.remoView();
                }
            }
        }
        // Registered again on every response; it takes the row at the tapped position from the
        // adapter and opens the event details with that row's activityId.
        schoolBusinessOrderListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MatchMyEntity matchMyEntity = matchCommonAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), MatchDetailsActivity.class);
                intent.putExtra("activityId", matchMyEntity.getActivityId());
                startActivity(intent);
            }
        });
        // Empty-state handling runs only for first-page or refresh loads, with the page's row
        // count (0 for a null body); a load-more result never reaches it.
        if (!isLoadMore) {
            initNullData(matchHomeEntityList == null ? 0 : matchHomeEntityList.size(), schoolBusinessOrderListview, null_layout, null_title, null_image);
        }
    }

    /**
     * With a null or empty record list no adapter is set on the nested list. Each record shows its
     * date, steps and distance divided by 1000 as km.
     */
    private void initChallenge(MyListView match_challenge_listview, List<UserActivityResults> userActivityResults) {
        if (userActivityResults != null && userActivityResults.size() > 0){
            CommonAdapter<UserActivityResults> matchMyCommonAdapter = new CommonAdapter<UserActivityResults>(getActivity(),R.layout.my_event_have_in_hand_challenge_item,userActivityResults) {
                @Override
                protected void convert(CommonViewHolder viewHolder, UserActivityResults object, int position) {
                    TextView challenge_time = viewHolder.getView(R.id.challenge_time);
                    challenge_time.setText(object.getCreateDate());
                    TextView match_step_num = viewHolder.getView(R.id.match_step_num);
                    match_step_num.setText("步数："+object.getStep());
                    TextView match_all_km = viewHolder.getView(R.id.match_all_km);
                    match_all_km.setText("总公里：" + BigDecimalUtil.div(new BigDecimal(object.getDistance()),new BigDecimal(1000)) + " km");
                    TextView match_name_title = viewHolder.getView(R.id.match_name_title);
                    // Marked 达标 only when both steps and distance reach the event's targets.
                    // Example: 8000 steps and 6000 against targets of 8000 and 5000 gives 达标; 7999
                    // steps gives 未达标 even with the distance met.
                    if (object.getStep() >= object.getActivityStep() && Long.valueOf(object.getDistance()) >= Long.valueOf(object.getActivityDistance())){
                        match_name_title.setText("达标");
                    }else {
                        match_name_title.setText("未达标");
                    }
                }
            };
            match_challenge_listview.setAdapter(matchMyCommonAdapter);
        }
    }

    /**
     * Sends the member id, code, the fixed argument "2", page and page size to the presenter;
     * results arrive in onMatchMyListSuccess. loadData and isShowLoading are forwarded, isLoadMore
     * is not.
     */
    private void initMatchListView(boolean loadData, String page, String pageSize, boolean isLoadMore, boolean isShowLoading) {
        String memberid = BaseContent.getMemberid();
        String idCode = BaseContent.getIdCode();
        ((MatchPresenter) mPresenter).matchMyListRequest(memberid, idCode,"2", page, pageSize, loadData, isShowLoading);   //参与赛事
    }


    /**
     * Stops both loading indicators before the rows are applied, then initListViewView replaces or
     * appends them according to the isLoadMore field.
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
     * Debounces pull-to-refresh: any pending request in rb2 is cancelled and page 1 is requested
     * 100 ms later.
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
     * Requests the next page 100 ms later, also cancelling any pending refresh or load. The page
     * comes from rows already held: with 20 rows, 20 / 10 + 1 = 3.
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
