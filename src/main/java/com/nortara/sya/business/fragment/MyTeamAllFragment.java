/*
 * Shows the member's team list ten rows per page in a MyListView wrapped by a SmartRefreshLayout,
 * which drives pull-to-refresh and load-more. Every response also goes to the host's initTopData,
 * and a phone tap in a row is passed on to initCallPhone, so the fragment must be hosted by
 * MyTeamActivity. The isLoadMore field, set by each trigger, tells onSuccess whether to replace
 * the list with a new adapter or append to the existing one.
 */
package com.nortara.sya.business.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.BaseFragment;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.MyListView;
import com.nortara.sya.business.activity.MyTeamActivity;
import com.nortara.sya.business.adapter.MyTeamAdapter;
import com.nortara.sya.business.entity.MyTeamEntity;
import com.nortara.sya.business.presenter.MyTeamPresenter;
import com.nortara.sya.business.viewinterface.MyTeamView;

import java.util.List;

public class MyTeamAllFragment extends BaseFragment implements View.OnClickListener, MyTeamView, OnRefreshLoadMoreListener , MyTeamAdapter.CallPhoneInface {

    private SmartRefreshLayout smartRefreshLayout;
    private MyListView myTeamListview;
    private List<MyTeamEntity> list;
    private LinearLayout null_layout;
    private ImageView null_image;
    private TextView null_title;
    private MyTeamAdapter adapter;

    private boolean isLoadMore = false;

    private String myTeamAllType = "";


    @Override
    protected BasePresenter createPresenter() {
        return new MyTeamPresenter(this);
    }



    public static Fragment getInstance() {
        MyTeamAllFragment fragment = new MyTeamAllFragment();
        return fragment;
    }




    @Override
    protected int getLayoutId() {
        return R.layout.school_business_order;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.train_swiperefresh);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);

        null_layout = (LinearLayout) findViewById(R.id.ll_null_layout);
        null_layout.setOnClickListener(this);
        null_image = (ImageView) findViewById(R.id.null_image);
        null_title = (TextView) findViewById(R.id.null_title);
        myTeamListview=(MyListView)findViewById(R.id.school_business_order_listview);
        // Replaces the list's default divider with an empty drawable.
        myTeamListview.setDivider(new BitmapDrawable());
        ((MyTeamPresenter) mPresenter).getMyTeam(BaseContent.getMemberid(),BaseContent.getIdCode(),"1","10",myTeamAllType,false);
    }

    @Override
    protected void showMsgToUI(String msg) {
        // Ends both the refresh and load-more animations and the list's loading state, leaving the
        // rows as they are.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
        myTeamListview.loadComplete();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {


        }
    }


    @Override
    public void onSuccess(BaseModel<List<MyTeamEntity>> data) {

        ((MyTeamActivity)activity).initTopData(data);

        if (!isLoadMore) {
            // A refresh builds a new adapter over the returned list, and later pages are added
            // straight into that same list; a null result leaves list null, which makes onLoadMore
            // stop at once.
            list=data.getDataList();
            if (list!=null) {
                adapter = new MyTeamAdapter(activity, list);
                adapter.initCallPhoneInface(this);
                if (myTeamListview != null) {
                    myTeamListview.setAdapter(adapter);
                }
                // Exactly 10 rows means another page may exist, so initView is called on the list.
                if (list.size() == 10) {
                    myTeamListview.initView();
                }
            }

        }else if (data.getDataList() != null) {
            list.addAll(data.getDataList());
            adapter.notifyDataSetChanged();
            // An appended page shorter than 10 rows is taken as the last, so remoView is called.
            if (data.getDataList().size()!=10){
                myTeamListview.remoView();
            }
        }
        myTeamListview.loadComplete();

        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }

    }


    @Override
    public void onCallPhoneBaseAdapter(MyTeamEntity phone) {
        ((MyTeamActivity)activity).initCallPhone(phone);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

        // The list size tells whether more pages remain: 20 rows passes and asks for page 20 / 10
        // + 1 = 3, 25 rows ends the load at once, and an empty list passes and asks for page 1.
        if (list == null || list.size() % 10 != 0) {
            refreshLayout.finishLoadMore();
            return;
        }
        isLoadMore=true;
        //加载更多
        ((MyTeamPresenter) mPresenter).getMyTeam(BaseContent.getMemberid(),BaseContent.getIdCode(),list.size()/10+1+"","10",myTeamAllType,true);

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

        // Resetting the flag makes the next onSuccess replace the rows instead of appending.
        isLoadMore = false;
        ((MyTeamPresenter) mPresenter).getMyTeam(BaseContent.getMemberid(),BaseContent.getIdCode(),"1","10",myTeamAllType,true);
    }
}
