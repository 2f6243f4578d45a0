/*
 * Shows a paged list of prize winners for one activity, whose id comes from the launching intent.
 * initData asks DrawPresenter for page 1 with 10 rows, and the presenter answers through
 * onWinningUserLisSuccess, which builds the adapter. Each prize row can ask for more of its own
 * winners: the adapter calls onWinnersLoadMoreSuccess, that requests the prize's next page, and
 * onWinningOtherUserLisSuccess appends the result to the matching prize. A page holding exactly 10
 * entries is the only sign that more may exist. Pull-to-refresh reloads page 1 after a 100 ms
 * delay, posted on the shared handler.
 */
package com.nortara.sya.business.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.MyListView;
import com.nortara.sya.business.MyView.MySwipeRefreshLayout;
import com.nortara.sya.business.adapter.WinnersListAdapter;
import com.nortara.sya.business.entity.PrizeNameEntity;
import com.nortara.sya.business.entity.WinningUserEntity;
import com.nortara.sya.business.presenter.DrawPresenter;
import com.nortara.sya.business.viewinterface.DrawView;
import com.nortara.sya.utils.StringTools;

import java.util.ArrayList;
import java.util.List;

public class WinnersListActivity extends BaseActivity implements DrawView.WinningUserListView, View.OnClickListener, WinnersListAdapter.WinnersLoadMoreView, SwipeRefreshLayout.OnRefreshListener, MyListView.ILoadListener {
    /**
     * Holds the most recent page of prize rows; each successful first-level response replaces it.
     */
    List<WinningUserEntity> list;
    WinnersListAdapter adapter;
    private String activityId;
    private MyListView schoolBusinessVideoListview;
    /**
     * The pending delayed reload, kept so that a second pull can cancel the first before it runs.
     */
    Runnable refreshRunnable;

    @Override
    protected BasePresenter createPresenter() {
        return new DrawPresenter<>(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.winners_list_activity;

    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }


    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected void initData() {
        // Read once; every request in this class sends it, and it is null when the intent lacks
        // the extra.
        activityId = getIntent().getStringExtra("activityId");
        ImageView winners_list_comeback = (ImageView) findViewById(R.id.winners_list_comeback);
        winners_list_comeback.setOnClickListener(this);
        trainSwiperefresh = (MySwipeRefreshLayout) findViewById(R.id.train_swiperefresh);
        trainSwiperefresh.setOnRefreshListener(this);
        schoolBusinessVideoListview = (MyListView) findViewById(R.id.school_business_video_listview);
        // A BitmapDrawable with no bitmap draws nothing, so rows show no divider line.
        schoolBusinessVideoListview.setDivider(new BitmapDrawable());
        isLoadMore = false;
        // Page "1" with size "10"; isLoadMore is false so the success callback builds a fresh
        // adapter.
        initWinningUserListView(false, "1", "10", isLoadMore, true);
    }


    @Override
    protected void showMsgToUI(String msgString) {
        // Ends both the pull spinner and the list footer so neither stays in its loading state
        // after a message.
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }
        schoolBusinessVideoListview.loadComplete();
        Toast("");
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.winners_list_comeback) {
            finish();
        }
    }

    private void initWinningUserListView(boolean isShowErrorDialog, String pageIndex, String pageSize, boolean isSetAdapter, boolean isShowProgressBar) {
        // The member id and token from BaseContent go with every request; the answer arrives in
        // onWinningUserLisSuccess.
        String userId = BaseContent.getMemberid();
        String token = BaseContent.getIdCode();
        ((DrawPresenter) mPresenter).winningUserListRequest(userId, token, activityId, pageIndex, pageSize, isShowErrorDialog);
    }

    @Override
    public void onWinningUserLisSuccess(BaseModel<List<WinningUserEntity>> response) {
        // A server message is shown, but the data that came with it is still processed.
        if (!StringTools.isEmpty(response.getErrmsg())) {
            showLongToast(response.getErrmsg());
        }
        list = response.getDataList();
        // A missing data list is treated as empty, so the adapter gets a list it can size.
        if (list == null) {
            list = new ArrayList<>();
        }

        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }
        schoolBusinessVideoListview.loadComplete();
        // Chooses between replacing the adapter and appending to the current one.
        if (!isLoadMore) {
            if (list != null) {
                adapter = new WinnersListAdapter(this, list);
                schoolBusinessVideoListview.setAdapter(adapter);
                adapter.setWinnersLoadMoreView(this);
                // Only a full page of 10 sets up the list footer and attaches the load listener; a
                // page of 7, for example, leaves both off.
                if (list.size() == 10) {
                    schoolBusinessVideoListview.initView();
                    schoolBusinessVideoListview.setLoadListener(this);
                }
                // A prize whose item list is null or holds a number other than 10, such as 4, gets
                // its load-more control hidden.
                for (int a = 0; a < list.size(); a++) {
                    if (list.get(a).getPrizeNameItemList() == null || (list.get(a).getPrizeNameItemList().size() != 10)) {
                        list.get(a).setShowLoadMore(false);
                    }
                }
            }
        } else {
            list.addAll(response.getDataList());
            adapter.notifyDataSetChanged();
            schoolBusinessVideoListview.loadComplete();
            // After appending, remoView is called unless the list holds exactly 10 rows.
            if (list.size() != 10) {
                schoolBusinessVideoListview.remoView();
            }
        }

    }

    /**
     * 开始请求其他用户中奖信息
     */
    private void initWinningOtherUserListView(boolean isShowErrorDialog, String prizeId, String pageIndex, String pageSize, boolean isSetAdapter, boolean isShowProgressBar) {
        String userId = BaseContent.getMemberid();
        String token = BaseContent.getIdCode();
        ((DrawPresenter) mPresenter).winningOtherUserListRequest(userId, token, activityId, prizeId, pageIndex, pageSize, isShowErrorDialog);
    }

    @Override
    public void onWinningOtherUserLisSuccess(BaseModel<List<PrizeNameEntity>> response, Object object) {
        // The object carries the prize id the page was requested for; without it the response
        // cannot be matched and is dropped.
        if (object != null) {
            String prizeId = (String) object;
            List<PrizeNameEntity> page = response.getDataList();
            if (page == null) {
                page = new ArrayList<>();
            }
            // Searches the adapter's own list for the prize, then appends the page or installs it
            // as the item list; a page shorter than 10, e.g. 3, hides that prize's load-more.
            List<WinningUserEntity> list = adapter.getList();
            for (int a = 0; a < list.size(); a++) {
                if (list.get(a).getPrizeId().equals(prizeId)) {
                    if (list.get(a).getPrizeNameItemList() != null) {
                        list.get(a).getPrizeNameItemList().addAll(page);
                    } else {
                        list.get(a).setPrizeNameItemList(page);
                    }
                    if (page.size() != 10) {
                        list.get(a).setShowLoadMore(false);
                    }
                    // Only the first row with this prize id is updated.
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shared between the request and success paths: false makes onWinningUserLisSuccess replace
     * the adapter, true makes it append.
     */
    boolean isLoadMore = false;

    @Override
    public void onRefresh() {
        // Dropping the pending runnable means rapid repeated pulls end in a single reload.
        if (refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                WinnersListActivity.this.trainSwiperefresh.setRefreshing(false);
                isLoadMore = false;
                initWinningUserListView(false, "1", "10", isLoadMore, true);
            }
        };
        // Runs the reload 100 ms later on the activity's handler.
        handler.postDelayed(refreshRunnable, 100);
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onWinnersLoadMoreSuccess(WinningUserEntity winningUserEntity) {
        // The adapter calls this for a prize row; the row's item list must be non-null, or size()
        // in the page computation throws.
        String prizeId = winningUserEntity.getPrizeId();
        // With 20 winners already shown, 20 / 10 + 1 asks for page 3; with 10 shown it asks for
        // page 2.
        // next page index, 10 items per page
        initWinningOtherUserListView(true, prizeId, "" + (winningUserEntity.getPrizeNameItemList().size() / 10 + 1), "10", true, true);
    }

    /**
     * Created with the activity, so it is bound to the main thread's looper and the posted
     * runnables touch views there.
     */
    Handler handler = new Handler();

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void forbitPermissons() {

    }

}
