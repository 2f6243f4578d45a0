/*
 * Shows a paged, pull-to-refresh list of team members fetched through MyTeamPresenter with the
 * type value "0". initData asks for page 1 of 10 rows, and onSuccess either replaces the list with
 * a new adapter or appends to it, depending on the isLoadMore flag set by the request last sent.
 * onRefresh and onLoad share one pendingTask and Handler, so a new request cancels any request
 * still waiting out its 100 ms delay. Every response is also handed to the host, which the casts
 * require to be a MyTeamActivity.
 */
package com.nortara.sya.business.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.BaseFragment;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.MyListView;
import com.nortara.sya.business.MyView.MySwipeRefreshLayout;
import com.nortara.sya.business.activity.MyTeamActivity;
import com.nortara.sya.business.adapter.MyTeamAdapter;
import com.nortara.sya.business.entity.MyTeamEntity;
import com.nortara.sya.business.presenter.MyTeamPresenter;
import com.nortara.sya.business.viewinterface.MyTeamView;

import java.util.List;

public class MyTeamNonRealNameFragment extends BaseFragment implements View.OnClickListener, MyTeamView,
        SwipeRefreshLayout.OnRefreshListener, MyListView.ILoadListener, MyTeamAdapter.CallPhoneInface {
    private LinearLayout null_layout;
    private ImageView null_image;
    private TextView null_title;
    private MyListView myTeamListview;
    private List<MyTeamEntity> list;
    private MyTeamAdapter adapter;
    /**
     * Set inside the posted runnables just before a request goes out, and read by onSuccess to
     * choose between replacing and appending.
     */
    private boolean isLoadMore = false;
    private String myTeamAllType = "0";
    protected BasePresenter createPresenter() {
        return new MyTeamPresenter<>(this);
    }
    public static Fragment getInstance() {
        MyTeamNonRealNameFragment judgeFragment = new MyTeamNonRealNameFragment();
        return judgeFragment;
    }
    @Override
    protected void initToolbar(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        trainSwiperefresh = (MySwipeRefreshLayout) findViewById(R.id.train_swiperefresh);
        trainSwiperefresh.setOnRefreshListener(this);
        null_layout = (LinearLayout) findViewById(R.id.ll_null_layout);
        null_layout.setOnClickListener(this);
        null_image = (ImageView) findViewById(R.id.null_image);
        null_title = (TextView) findViewById(R.id.null_title);
        myTeamListview = (MyListView) findViewById(R.id.school_business_order_listview);
        // An empty BitmapDrawable as divider draws nothing between rows. The first request then
        // asks for page "1" with 10 rows and passes false as its last argument, where refresh and
        // load-more pass true.
        myTeamListview.setDivider(new BitmapDrawable());
        ((MyTeamPresenter) mPresenter).getMyTeam(BaseContent.getMemberid(),BaseContent.getIdCode(),"1","10",myTeamAllType,false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_team_list;
    }

    @Override
    protected void showMsgToUI(String message) {
        // Clears both the refresh spinner and the list's loading state, so neither stays active
        // when a message comes back instead of data.
        if (trainSwiperefresh != null)
            trainSwiperefresh.setRefreshing(false);
        myTeamListview.loadComplete();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


    @Override
    public void onSuccess(BaseModel<List<MyTeamEntity>> model) {
        ((MyTeamActivity)activity).initTopData(model);
        // First page, from the initial load or a refresh: the returned list becomes the backing
        // list and a new adapter wraps it.
        if (!isLoadMore){
            list = model.getDataList();
            if (null!=list){
                adapter = new MyTeamAdapter(getActivity(),list);
                adapter.initCallPhoneInface(MyTeamNonRealNameFragment.this);
                if (myTeamListview!=null){
                    myTeamListview.setAdapter(adapter);
                }
                // Load-more is enabled only for a full page of exactly 10 rows; a first page of,
                // say, 7 rows never installs the load listener.
                if (list.size()==10){
                    myTeamListview.initView();
                    myTeamListview.setLoadListener(this);
                }
            }
        }else if (model.getDataList() != null) {
            // The adapter already holds this list, so appending to it and calling
            // notifyDataSetChanged is enough to show the new rows.
            list.addAll(model.getDataList());
            adapter.notifyDataSetChanged();
            // Any size other than 10, such as 4 rows or an empty page, is treated as the last page
            // and remoView is called.
            if (model.getDataList().size()!=10){
                myTeamListview.remoView();
            }
        }
        myTeamListview.loadComplete();
        if (trainSwiperefresh != null)
            trainSwiperefresh.setRefreshing(false);
    }


    //如果有等待中的请求任务，先取消它，再延迟发起新的请求
    Runnable pendingTask;
    Handler handler = new Handler();
    @Override
    public void onRefresh() {
        // A second pull or scroll within 100 ms replaces the waiting request instead of sending
        // two.
        if (pendingTask != null) {
            handler.removeCallbacks(pendingTask);
        }
        pendingTask = new Runnable() {
            @Override
            public void run() {
                isLoadMore = false;
                ((MyTeamPresenter) mPresenter).getMyTeam(BaseContent.getMemberid(),BaseContent.getIdCode(),"1","10",myTeamAllType,true);
            }
        };
        handler.postDelayed(pendingTask, 100);
    }

    @Override
    public void onLoad() {
        if (pendingTask != null) {
            handler.removeCallbacks(pendingTask);
        }
        pendingTask = new Runnable() {
            @Override
            public void run() {
                // The page number comes from the rows already held, using integer division: 10
                // rows gives 10/10+1 = 2, and 20 rows gives page 3.
                isLoadMore = true;
                ((MyTeamPresenter) mPresenter).getMyTeam(BaseContent.getMemberid(),BaseContent.getIdCode(),(list.size()/10+1)+"","10",myTeamAllType,true);
            }
        };
        handler.postDelayed(pendingTask, 100);
    }

    /**
     * Called by the adapter through the callback registered in onSuccess; the tapped entry is
     * passed to the host activity.
     */
    @Override
    public void onCallPhoneBaseAdapter(MyTeamEntity model) {
        ((MyTeamActivity)activity).initCallPhone(model);
    }
}
