/*
 * Shows the member's grades as a paged list grouped by activity type, with each group holding its
 * own nested list of results. The first page (number "1", size "10") is requested through
 * MatchPresenter on start, on a tap of the empty-state layout and on pull-to-refresh, and reaching
 * the list end requests the next page. Responses arrive in onMatchMyGradesSuccess, which stops
 * both progress indicators and passes the rows to initListViewView, where isLoadMore decides
 * whether they replace or extend the list. Refresh and load share one Handler and one pendingTask,
 * so a newer gesture cancels a request that is still queued.
 */
package com.nortara.sya.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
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
import com.nortara.sya.business.entity.MatchMyEntity;
import com.nortara.sya.business.entity.MyGradesDataEntity;
import com.nortara.sya.business.entity.MyGradesEntity;
import com.nortara.sya.business.presenter.MatchPresenter;
import com.nortara.sya.business.viewinterface.MatchView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's result view, the pull-to-refresh listener and the list's load-more
 * listener at once.
 */
public class MyGradesActivity extends BaseActivity implements View.OnClickListener,
        MatchView.MatchMyGradesView,SwipeRefreshLayout.OnRefreshListener,MyListView.ILoadListener{
    private MyListView my_grades_listview;
    private CommonAdapter matchCommonAdapter;
    private MatchMyEntity matchMyEntity;
    private CommonAdapter myGradesCommonAdapter;
    List listDatas = new ArrayList();
    List<MyGradesEntity> list ;
    /**
     * Set by the queued task just before a request is sent, and read when the response arrives to
     * choose between replacing rows and appending them.
     */
    boolean isLoadMore = false;
    Handler handler = new Handler();
    /**
     * The request queued for 100 ms by onRefresh or onLoad; each new call cancels and replaces it.
     */
    Runnable pendingTask;
    @Override
    protected BasePresenter createPresenter() {
        // initMatchMyGrades casts mPresenter to MatchPresenter, so the type returned here must
        // stay MatchPresenter.
        return new MatchPresenter(this);
    }
    ActiveAdapter  adapter;
    private ImageView null_image;
    private LinearLayout null_layout;
    private TextView null_title;
    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_grades_activity;
    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        initTitleView(this);
        centerTitle.setText(mContext.getResources().getString(R.string.my_grades_text));
    }

    @Override
    protected void initData() {
        null_layout = (LinearLayout) findViewById(R.id.ll_null_layout);
        null_layout.setOnClickListener(this);
        null_image = (ImageView) findViewById(R.id.null_image);
        null_title = (TextView) findViewById(R.id.null_title);
        my_grades_listview = (MyListView) findViewById(R.id.my_grades_listview);
        // The load listener is attached again in initListViewView each time the footer is
        // re-enabled with initView.
        my_grades_listview.setLoadListener(this);
        trainSwiperefresh = (MySwipeRefreshLayout) findViewById(R.id.train_swiperefresh);
        trainSwiperefresh.setOnRefreshListener(this);
        // isLoadMore starts false, so this first response replaces the rows and runs the
        // empty-state check.
        initMatchMyGrades(BaseContent.getMemberid(), BaseContent.getIdCode(), "1", "10",false);
    }

    @Override
    protected void showMsgToUI(String msg) {
        // Ends both the load-more and the pull-refresh indicators so neither keeps spinning; msg
        // itself is not displayed here.
        my_grades_listview.loadComplete();
        if(trainSwiperefresh!=null)
            trainSwiperefresh.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.active_comeback:
                finish();
                break;
            case R.id.ll_null_layout:
                // Retries the first page with the same arguments that initData uses.
                initMatchMyGrades(BaseContent.getMemberid(), BaseContent.getIdCode(), "1", "10",false);
                break;
        }
    }
    /**
     * The first call builds the adapter over the received list; later calls either replace or
     * append. A count of exactly 10 is treated as a full page, meaning more may follow.
     */
    private void initListViewView(final List<MyGradesEntity> list) {
        if (matchCommonAdapter == null) {
            matchCommonAdapter = new CommonAdapter<Object>(MyGradesActivity.this, R.layout.my_grades_item, (List) list) {
                @Override
                protected void convert(CommonViewHolder holder, Object msg, int position) {
                    MyGradesEntity matchEntity = (MyGradesEntity) msg;
                    TextView item_name = holder.getView(R.id.title);
                    item_name.setText(matchEntity.getActivityTypeName());
                    MyListView myListView = holder.getView(R.id.my_grades_data_listview);
                    // A null or empty result still gets an adapter over an empty list, so a reused
                    // row does not keep the nested rows of an earlier group.
                    if(matchEntity.getActivityResult()!=null&&matchEntity.getActivityResult().size()>0){
                        initmyGradesListViewView(myListView, matchEntity.getActivityResult());
                    }else{
                        initmyGradesListViewView(myListView, new ArrayList<MyGradesDataEntity>());
                    }
                }
            };
            my_grades_listview.setAdapter(matchCommonAdapter);
            // A full page keeps the load-more footer; with 7 rows, for example, the footer is
            // never enabled.
            if(list.size()==10){
                my_grades_listview.initView();
                my_grades_listview.setLoadListener(this);
            }
        } else {
            if (!isLoadMore) {
                if (list != null) {
                    // On refresh the old rows are cleared first, so page 1 replaces everything
                    // that was shown.
                    matchCommonAdapter.getmDatas().clear();
                    matchCommonAdapter.addDatas(R.layout.my_grades_item, list);
                    if(list.size()==10){
                        my_grades_listview.initView();
                        my_grades_listview.setLoadListener(this);
                    }else {
                        my_grades_listview.remoView();
                    }
                }
            } else {
                matchCommonAdapter.addDatas(R.layout.my_grades_item, list);
                matchCommonAdapter.notifyDataSetChanged();
                // A short page means nothing is left to load, so the footer is removed.
                if(list.size()!=10){
                    my_grades_listview.remoView();
                }
            }

        }
        // Only first-page results drive the empty state, so an empty later page leaves the rows
        // already shown in place.
        if(!isLoadMore){
            initNullData(list.size(), my_grades_listview,null_layout,null_title,null_image);
        }
    }
    /**
     * A new nested adapter is built on every bind, and myGradesCommonAdapter keeps only the latest
     * one.
     */
    private void initmyGradesListViewView(MyListView myListView, final List<MyGradesDataEntity> listEntity) {
        myGradesCommonAdapter = new CommonAdapter<MyGradesDataEntity>(MyGradesActivity.this, R.layout.my_grades_data_item, listEntity) {
            @Override
            protected void convert(CommonViewHolder holder, MyGradesDataEntity item, int position) {
                final MyGradesDataEntity matchEntity = (MyGradesDataEntity) item;
                LinearLayout onclick = holder.getView(R.id.ll_onclick);
                onclick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyGradesActivity.this,DetailedGradesActivity.class);
                        // The detail screen receives only the activity id.
                        intent.putExtra("activityId",matchEntity.getActivityId());
                        startActivity(intent);
                    }
                });
                TextView match_my_grades_name = holder.getView(R.id.match_my_grades_name);
                match_my_grades_name.setText(matchEntity.getActivityName());
                TextView match_my_grades_status = holder.getView(R.id.match_my_grades_status);
                // A result of "0" gets the grey "failed" label, and any other value gets the
                // yellow "succeeded" label.
                if(matchEntity.getResult().equals("0")){
                    match_my_grades_status.setText(Html.fromHtml("<font color='#666666'>挑战失败</font>"));
                }else{
                    match_my_grades_status.setText(Html.fromHtml("<font color='#eaD900'>挑战成功</font>"));
                }
            }
        };
        myListView.setAdapter(myGradesCommonAdapter);
        myListView.setGun(true);
    }
    /**
     * Page number and size are passed as strings, and the trailing true is the same for every call
     * from this screen.
     */
    private void initMatchMyGrades(String memberid,String idcode,String pagenum,String pagesize,boolean isShow) {
        ((MatchPresenter)mPresenter).matchMyGradesRequest(memberid,idcode,pagenum,pagesize,isShow,true);
    }

    @Override
    public void onMatchMyGradesSuccess(BaseModel<List<MyGradesEntity>> model) {
        if(trainSwiperefresh!=null)
            trainSwiperefresh.setRefreshing(false);
        my_grades_listview.loadComplete();
        initListViewView(model.getDataList());
    }

    @Override
    public void onRefresh() {
        if(pendingTask!=null){
            // Cancelling the queued task means rapid gestures send only the latest request.
            handler.removeCallbacks(pendingTask);
        }

        pendingTask = new Runnable() {
            @Override
            public void run() {
                // isLoadMore is set inside the task rather than at the gesture, so it matches the
                // request that is actually sent.
                isLoadMore = false;
                initMatchMyGrades(BaseContent.getMemberid(), BaseContent.getIdCode(), "1", "10",true);
            }
        };
        handler.postDelayed(pendingTask, 100);
    }

    @Override
    public void onLoad() {
        if(pendingTask!=null){
            handler.removeCallbacks(pendingTask);
        }

        pendingTask = new Runnable() {
            @Override
            public void run() {
                isLoadMore = true;
                // next page, counted from the rows already shown
                int num = (matchCommonAdapter == null ? 0 : matchCommonAdapter.getmDatas().size())/10;
                // With 20 rows shown, 20/10 gives 2 and this asks for page 3; with no adapter yet
                // it asks for page 1.
                num+=1;
                initMatchMyGrades(BaseContent.getMemberid(), BaseContent.getIdCode(), num+"", "10",true);
            }
        };
        handler.postDelayed(pendingTask, 100);
    }
}
