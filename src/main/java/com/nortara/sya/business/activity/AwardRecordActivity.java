/*
 * Lists prize-draw records ten at a time, with pull-to-refresh and load-more at the bottom of the
 * list. initData and each pull request page 1, and load-more requests the page after the rows
 * already held. Replies arrive in onReceivePrizeRecordSuccess, where isLoadMore decides whether
 * the rows are replaced or appended. Pull and load both go through one delayed Runnable on the
 * handler, so only the latest of them runs. The refresh layout is disabled while a load-more runs
 * and enabled again on success, on error or in showMsgToUI.
 */
package com.nortara.sya.business.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.MyListView;
import com.nortara.sya.business.MyView.MySwipeRefreshLayout;
import com.nortara.sya.business.adapter.AwardRecordAdapter;
import com.nortara.sya.business.entity.ReceivePrizeRecord;
import com.nortara.sya.business.presenter.DrawPresenter;
import com.nortara.sya.business.viewinterface.DrawView;

import java.util.List;

/**
 * 抽奖记录
 * Description: <AwardRecordActivity><br>
 */
public class AwardRecordActivity extends BaseActivity implements View.OnClickListener, DrawView.ReceivePrizeRecordView
            , SwipeRefreshLayout.OnRefreshListener, MyListView.ILoadListener{
    private MyListView schoolBusinessVideoListview;
    AwardRecordAdapter awardRecordAdapter;
    /*是否是加载更多*/
    boolean isLoadMore = false;
    /*延迟执行的刷新任务*/
    Runnable rb2;
    /**
     * Records shown so far. The first page sets it and each later page grows it, so its size also
     * gives the next page number.
     */
    List<ReceivePrizeRecord> list;
    /**
     * Created with the activity on the main thread, so the delayed requests run on that thread
     * too.
     */
    Handler handler = new Handler();


    @Override
    protected BasePresenter createPresenter() {
        return new DrawPresenter<>(this);
    }



    @Override
    protected void passPermissons() {

    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.award_record;
    }

    /**
     * 初始化页面Title_bar
     *
     * @param savedInstanceState
     */
    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        centerTitle = (TextView) findViewById(R.id.centerTitle);
        active_comeback = (ImageView) findViewById(R.id.active_comeback);
        centerTitle.setText(mContext.getResources().getString(R.string.draw_record));
        active_comeback.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        trainSwiperefresh = (MySwipeRefreshLayout) findViewById(R.id.train_swiperefresh);
        trainSwiperefresh.setOnRefreshListener(this);
        schoolBusinessVideoListview = (MyListView) findViewById(R.id.award_record_listview);
        // An empty drawable is used as the divider, so no line is drawn between rows.
        schoolBusinessVideoListview.setDivider(new BitmapDrawable());
        // Page 1 with a size of 10; isLoadMore is false, so the reply replaces the list.
        isLoadMore = false;
        initReceivePrizeeRecord(BaseContent.getMemberid(), BaseContent.getIdCode(),"1","10",true);
    }

    /**
     * UI显示
     *
     * @param resultMsg
     */
    @Override
    protected void showMsgToUI(String resultMsg) {
        // Stops the pull spinner, allows pulling again and ends the list's load-more state.
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
            trainSwiperefresh.setEnabled(true);
        }
        schoolBusinessVideoListview.loadComplete();
    }

    @Override
    public void showError(int errorCode, String msg, String interfaceName) {
        super.showError(errorCode, msg, interfaceName);
        // A load-more request may have disabled pulling; it is enabled again here so the user can
        // retry.
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.active_comeback) {
            finish();
        }
    }
    /**
     * 获取抽奖记录列表接口
     * 参数  memberId, String deviceId,page, pageSize
     * @param isShowLoad 是否展示 loading
     */
    private void initReceivePrizeeRecord(String memberId, String deviceId, String page, String pageSize,boolean isShowLoad) {
        ((DrawPresenter)mPresenter).receivePrizeeRecordRequest(memberId, deviceId,page, pageSize,isShowLoad);
    }
    /**
     * 获取抽奖记录数据成功的回调
     *
     */
    @Override
    public void onReceivePrizeRecordSuccess(BaseModel<List<ReceivePrizeRecord>> data) {
        schoolBusinessVideoListview.loadComplete();
        // A refresh reply replaces both the list and the adapter. If the reply's data list is
        // null, the old rows stay.
        if (!isLoadMore) {
            if (data.getDataList() != null) {
                list = data.getDataList();
                awardRecordAdapter = new AwardRecordAdapter(this, list);
                if (schoolBusinessVideoListview!=null) {
                    schoolBusinessVideoListview.setAdapter(awardRecordAdapter);
                }
                // Load-more is wired only when the first page is full. Ten rows mean more may
                // exist; fewer mean this is every record.
                if (list.size()==10) {
                    schoolBusinessVideoListview.initView();
                    schoolBusinessVideoListview.setLoadListener(this);
                }
            }
        } else if (data.getDataList() != null) {
            // list is non-null here because load-more is set up only after the first page has
            // filled it.
            list.addAll(data.getDataList());
            awardRecordAdapter.notifyDataSetChanged();
            // A short page, for example 7 rows, is the last one, so the list's load-more footer is
            // removed.
            if (data.getDataList().size() != 10) {
                schoolBusinessVideoListview.remoView();
            }
        }
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
            trainSwiperefresh.setEnabled(true);
        }
    }

    @Override
    public void onRefresh() {
        // Only one delayed request can be pending: a new pull or load within 100 ms cancels the
        // one before it.
        if (rb2 != null) {
            handler.removeCallbacks(rb2);
        }
        rb2 = new Runnable() {
            @Override
            public void run() {
                isLoadMore = false;
                initReceivePrizeeRecord(BaseContent.getMemberid(), BaseContent.getIdCode(),"1","10",true);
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
                if (trainSwiperefresh != null) {
                    // Pulling is disabled during load-more so a refresh cannot replace the list in
                    // the middle of an append.
                    trainSwiperefresh.setEnabled(false);
                }
                // The next page is derived from the rows held: 20 rows give 20/10+1 = 3.
                initReceivePrizeeRecord(BaseContent.getMemberid(), BaseContent.getIdCode(),(list.size()/10+1)+"","10",true);
            }
        };
        handler.postDelayed(rb2, 100);
    }
}
