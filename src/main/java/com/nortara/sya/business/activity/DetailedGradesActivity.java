/*
 * Shows the per-attempt results of one challenge activity, identified by the activityId extra, in
 * pages of 10 rows fetched through MatchPresenter. The first response creates the list adapter.
 * Later responses either replace the rows after a refresh or append them after a load-more,
 * depending on isLoadMore. A full page of exactly 10 rows keeps the load-more footer, and a
 * shorter page removes it. Refresh and load-more are debounced through one pending Runnable, so
 * only the latest request fires after 100 ms.
 */
package com.nortara.sya.business.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.MyListView;
import com.nortara.sya.business.MyView.MySwipeRefreshLayout;
import com.nortara.sya.business.adapter.ActiveAdapter;
import com.nortara.sya.business.adapter.common.CommonAdapter;
import com.nortara.sya.business.adapter.common.CommonViewHolder;
import com.nortara.sya.business.entity.GradesDetails;
import com.nortara.sya.business.entity.MyGradesEntity;
import com.nortara.sya.business.entity.UserActivityResults;
import com.nortara.sya.business.presenter.MatchPresenter;
import com.nortara.sya.business.viewinterface.MatchView;
import com.nortara.sya.utils.BigDecimalUtil;
import com.nortara.sya.utils.StringTools;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DetailedGradesActivity extends BaseActivity implements View.OnClickListener, MatchView.MatchMyGradesDetailsView, SwipeRefreshLayout.OnRefreshListener, MyListView.ILoadListener {

    private ImageView null_image;
    private TextView null_title;
    private LinearLayout null_layout;
    private String activityId;
    private MyListView my_grades_listview;
    private CommonAdapter matchCommonAdapter;
    private MyGradesEntity myGradesEntity;
    ActiveAdapter adapter;
    /**
     * Never read in this class; the displayed rows live in matchCommonAdapter.
     */
    List listDatas = new ArrayList<>();
    /**
     * Set by the pending Runnable just before each request: false after refresh or first load
     * (replace rows), true after load-more (append rows).
     */
    boolean isLoadMore = false;
    Handler handler = new Handler();
    /**
     * The single pending refresh or load-more task; replacing it cancels the previous one.
     */
    Runnable rb2;

    @Override
    protected int getLayoutId() {
        return R.layout.my_grades_deatils_activity;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new MatchPresenter<>(this);
    }

    @Override
    protected String[] permissionsChecker() {
        String[] Permissons = {};
        return Permissons;
    }


    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        initTitleView(this);
        centerTitle.setText(mContext.getResources().getString(R.string.my_grades_details_text));
    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected void passPermissons() {

    }

    TextView details_status;

    @Override
    protected void initData() {
        activityId = getIntent().getStringExtra("activityId");
        null_layout = (LinearLayout) findViewById(R.id.ll_null_layout);
        null_layout.setOnClickListener(this);
        null_image = (ImageView) findViewById(R.id.null_image);
        null_title = (TextView) findViewById(R.id.null_title);
        details_status = (TextView) findViewById(R.id.details_status);

        my_grades_listview = (MyListView) findViewById(R.id.my_grades_listview);
        my_grades_listview.setLoadListener(this);

        trainSwiperefresh = (MySwipeRefreshLayout) findViewById(R.id.train_swiperefresh);
        trainSwiperefresh.setOnRefreshListener(this);

        // Initial load always asks for page 1 with 10 rows.
        initMatchMyGrades(BaseContent.getMemberid(), BaseContent.getIdCode(), "1", "10", false);

    }

    @Override
    protected void showMsgToUI(String message) {
        // Stops both the footer loading indicator and the pull-to-refresh spinner when a message
        // is shown.
        my_grades_listview.loadComplete();
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.active_comeback:
                finish();
                break;
            // Tapping the empty-state view retries the first-page load.
            case R.id.ll_null_layout:
                initMatchMyGrades(BaseContent.getMemberid(), BaseContent.getIdCode(), "1", "10", false);
                break;
        }
    }

    List<UserActivityResults> list;

    private void initListViewView(List<UserActivityResults> userActivityResultsList) {
        if (matchCommonAdapter == null) {
            matchCommonAdapter = new CommonAdapter(this, R.layout.details_grades_item, userActivityResultsList) {
                @Override
                protected void convert(CommonViewHolder viewHolder, Object item, int position) {
                    UserActivityResults userActivityResults = (UserActivityResults) item;
                    TextView challenge_time = (TextView) viewHolder.getView(R.id.challenge_time);
                    challenge_time.setText(userActivityResults.getCreateDate());

                    TextView match_step_num = (TextView) viewHolder.getView(R.id.match_step_num);
                    match_step_num.setText("步数：" + userActivityResults.getStep());

                    TextView match_all_km = (TextView) viewHolder.getView(R.id.match_all_km);
                    // Distance is divided by 1000 for display in km, so 2500 shows as 2.5 km.
                    match_all_km.setText("总公里：" + BigDecimalUtil.div(new BigDecimal(userActivityResults.getDistance()), new BigDecimal(1000)) + " km");

                    TextView match_name_title = (TextView) viewHolder.getView(R.id.match_name_title);
                    // A row counts as meeting the target only when both steps and distance reach
                    // the activity's goals. For example, 8000 steps against 6000 with 5000 m
                    // against 6000 m is not met.
                    if (Long.valueOf(userActivityResults.getStep()) >= Long.valueOf(userActivityResults.getActivityStep()) && Long.valueOf(userActivityResults.getDistance()) >= Long.valueOf(userActivityResults.getActivityDistance())) {
                        match_name_title.setText("达标");
                    } else {
                        match_name_title.setText("未达标");
                    }
                }
            };
            my_grades_listview.setAdapter(matchCommonAdapter);
            // A full first page means more rows may exist, so the load-more footer is set up.
            if (userActivityResultsList.size() == 10) {
                my_grades_listview.initView();
                my_grades_listview.setLoadListener(this);
            }
        } else {
            if (!isLoadMore) {
                if (userActivityResultsList != null) {
                    // On refresh the existing rows are cleared and replaced with the new first
                    // page.
                    matchCommonAdapter.getmDatas().clear();
                    matchCommonAdapter.addDatas(R.layout.details_grades_item, userActivityResultsList);
                    if (userActivityResultsList.size() == 10) {
                        my_grades_listview.initView();
                        my_grades_listview.setLoadListener(this);
                    } else {
                        my_grades_listview.remoView();
                    }
                }
            } else {
                // On load-more the page is appended, and a page shorter than 10 removes the footer
                // as the last one.
                matchCommonAdapter.addDatas(R.layout.details_grades_item, userActivityResultsList);
                matchCommonAdapter.notifyDataSetChanged();
                if (userActivityResultsList.size() != 10) {
                    my_grades_listview.remoView();
                }
            }
        }
        // The empty-state view is updated only for first-page loads, so an empty load-more page
        // never hides the existing list.
        if (!isLoadMore) {
            initNullData(userActivityResultsList.size(), my_grades_listview, null_layout, null_title, null_image);
        }
    }


    private void initMatchMyGrades(String memberId, String idCode, String pageIndex, String pageSize, boolean isUpdate) {
        // Without an activityId no request is sent, and an error message is shown instead.
        if (StringTools.isEmpty(activityId)) {
            showError("数据异常");
            return;
        }
        ((MatchPresenter) mPresenter).matchMyGradesDetailsRequest(memberId, idCode, activityId + "", pageIndex, pageSize, isUpdate, true);
    }

    @Override
    public void onMatchMyGradesDetailsSuccess(BaseModel<GradesDetails> baseModel) {
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }
        my_grades_listview.loadComplete();
        GradesDetails gradesDetails = baseModel.getData();
        String userActivitySuccess = gradesDetails.getUserActivitySuccess();
        // An empty or "0" success flag shows the failure label in gray styling; any other value
        // shows success with the layout's default style.
        if (StringTools.isEmpty(userActivitySuccess) || userActivitySuccess.equals("0")) {
            details_status.setText("挑战失败");
            details_status.setTextColor(getResources().getColor(R.color.colorTextIn));
            details_status.setBackground(getResources().getDrawable(R.drawable.textview_bg_match_gray_share));
        } else {
            details_status.setText("挑战成功");
        }
        // A null or empty result list returns early, so the rows already shown stay unchanged.
        if (gradesDetails.getUserActivityResults() == null) {
            return;
        }
        if (gradesDetails.getUserActivityResults() == null || gradesDetails.getUserActivityResults().size() <= 0) {
            return;
        }
        list = gradesDetails.getUserActivityResults();
        initListViewView(list);
    }

    @Override
    public void onRefresh() {
        // Cancels any pending refresh or load-more so only this request fires after 100 ms.
        if (rb2 != null) {
            handler.removeCallbacks(rb2);
        }
        rb2 = new Runnable() {
            @Override
            public void run() {
                isLoadMore = false;
                initMatchMyGrades(BaseContent.getMemberid(), BaseContent.getIdCode(), "1", "10", true);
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
                // The next page number is derived from the number of rows loaded so far. For
                // example, 20 loaded rows give 20 / 10 + 1 = 3.
                initMatchMyGrades(BaseContent.getMemberid(), BaseContent.getIdCode(), (matchCommonAdapter.getmDatas().size() / 10 + 1) + "", "10", true);
            }
        };
        handler.postDelayed(rb2, 100);
    }
}
