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
import com.nortara.sya.business.oldBuss.activity.ShippingAddressActivity;
import com.nortara.sya.business.activity.DrawZoneDetailActivity;
import com.nortara.sya.business.activity.SumbitNumberActivity;
import com.nortara.sya.business.adapter.MyDrawRecordAdapter;
import com.nortara.sya.business.entity.DrawPrizeUser;
import com.nortara.sya.business.presenter.DrawPresenter;
import com.nortara.sya.business.viewinterface.DrawView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists draw records of kind "1" in pages of 10, with swipe refresh and MyListView footer loading.
 * It routes prize claims by spoil type.
 */
public class MyDrawRecordFragment extends BaseFragment implements DrawView.DrawPrizeUserListView, MyDrawRecordAdapter.MyDrawView , SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, MyListView.ILoadListener{
    @Override
    protected BasePresenter createPresenter() {
        return new DrawPresenter(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.school_business_video;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
    }

    private MyListView schoolBusinessVideoListview;
    boolean isLoadMore = false;
    Handler handler = new Handler();
    @Override
    protected void initData() {
        trainSwiperefresh = (MySwipeRefreshLayout) findViewById(R.id.train_swiperefresh);
        trainSwiperefresh.setOnRefreshListener(this);
        schoolBusinessVideoListview = (MyListView) findViewById(R.id.school_business_video_listview);
        schoolBusinessVideoListview.setDivider(new BitmapDrawable());
        schoolBusinessVideoListview.setOnItemClickListener(this);
        isLoadMore = false;
        // The first page is requested here, once the views exist.
        initDrawRecordListView(false, "1", "10", isLoadMore,true);
    }

    @Override
    protected void showMsgToUI(String str) {
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }
        schoolBusinessVideoListview.loadComplete();

    }

    private void initDrawRecordListView(boolean isrefresh, String page, String limit, boolean isMore, boolean isLoad) {
        String memberid = BaseContent.getMemberid();
        String idcode = BaseContent.getIdCode();
        DrawPresenter drawPresenter = ((DrawPresenter) mPresenter);
        drawPresenter.drawPrizeUserListRequest(memberid, idcode, "1", page, limit, isrefresh);
    }

    @Override
    public void onDrawPrizeUserLisSuccess(BaseModel<List<DrawPrizeUser>> baseModel) {
        List<DrawPrizeUser> dataList = baseModel.getDataList();
        // A missing list is treated as empty, so the size checks and addAll below never see null.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }
        schoolBusinessVideoListview.loadComplete();
        // A refresh replaces the list and builds a new adapter. The footer load listener is only
        // attached when the first page is full (10 rows).
        if (!isLoadMore) {
            list = dataList;
            if (list != null) {
                adapter = new MyDrawRecordAdapter(getActivity(), list);
                schoolBusinessVideoListview.setAdapter(adapter);
                adapter.setMyDrawView(this);
                if (list.size() == 10) {
                    schoolBusinessVideoListview.initView();
                    schoolBusinessVideoListview.setLoadListener(this);
                }
            }
        } else {
            // Appends to the same list the adapter holds. A short page removes the footer so no
            // further page is requested.
            list.addAll(dataList);
            adapter.notifyDataSetChanged();
            schoolBusinessVideoListview.loadComplete();
            if (dataList.size() != 10) {
                schoolBusinessVideoListview.remoView();
            }
        }
    }

    MyDrawRecordAdapter adapter;
    List<DrawPrizeUser> list;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onMyDrawItem(DrawPrizeUser drawPrizeUser) {
        Intent intent = new Intent(getActivity(), DrawZoneDetailActivity.class);
        intent.putExtra("idcode", BaseContent.getIdCode());
        intent.putExtra("activityId", drawPrizeUser.getActivityId());
        intent.putExtra("moblie", drawPrizeUser.getMobile());
        startActivity(intent);
    }

    @Override
    public void onMyDrawSuccess(DrawPrizeUser drawPrizeUser) {
        // Spoil types are routed this way. "1" opens the address page (request 109), "2" claims
        // directly and "3" opens the number page (request 103). "4" does nothing.
        if (drawPrizeUser.getSpoilType().equals("1")) {
            Intent intent = new Intent(getActivity(), ShippingAddressActivity.class);
            intent.putExtra("wayOfEntry","MY_ENTRY");
            intent.putExtra("isReceivePrize","RECEIVE_PRIZE");
            intent.putExtra("drawPrizeUser", drawPrizeUser);
            startActivityForResult(intent, 109);

        }
        //糖果领取
        else if (drawPrizeUser.getSpoilType().equals("2")) {
            initReceivePrizeCandy(drawPrizeUser);

        }
        else if (drawPrizeUser.getSpoilType().equals("3")) {
            //跳转到提交兑换券号页面
            Intent intent = new Intent(getActivity(), SumbitNumberActivity.class);
            intent.putExtra("drawPrizeUser", drawPrizeUser);
            startActivityForResult(intent, 103);
        }
        else if (drawPrizeUser.getSpoilType().equals("4")) {
            //不做处理
        }
    }

    private void initReceivePrizeCandy(DrawPrizeUser drawPrizeUser) {
        String memberid = BaseContent.getMemberid();
        String idcode = BaseContent.getIdCode();
        // Concatenating with "" turns the prize id into a string for the request. The three
        // trailing fields are sent as empty strings.
        String prizeId=drawPrizeUser.getPrizeId()+"";
        String spoilType= drawPrizeUser.getSpoilType()+"";
        String activityId=drawPrizeUser.getActivityId();
        DrawPresenter drawPresenter = ((DrawPresenter) mPresenter);
        drawPresenter.receivePrizeRequest(memberid,idcode,activityId,prizeId,spoilType,"","","",drawPrizeUser,true);
    }

    @Override
    public void onSaveReceivePrizeSuccess(BaseModel baseModel,Object o) {
        // Page 1 is reloaded only when a non-null object comes back with the claim result.
        if(o!=null){
            isLoadMore = false;
            initDrawRecordListView(false, "1", "10", isLoadMore,true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 103 reloads, whether it comes from request 103 or 109. Any other
        // result leaves the list unchanged.
        if (resultCode == 103 && requestCode == 103) {
            isLoadMore = false;
            initDrawRecordListView(false, "1", "10", isLoadMore,true);
        }else  if (resultCode == 103 && requestCode == 109) {
            isLoadMore = false;
            initDrawRecordListView(false, "1", "10", isLoadMore,true);
        }

    }

    Runnable rb2;

    @Override
    public void onRefresh() {
        // Refresh and load share rb2, so a new gesture within 100 ms cancels the other one still
        // pending. Only the latest request is sent.
        if (rb2 != null) {
            handler.removeCallbacks(rb2);
        }
        rb2 = new Runnable() {
            @Override
            public void run() {
                // The post is skipped once the fragment has no activity, e.g. after it is
                // detached.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            trainSwiperefresh.setRefreshing(false);
                            isLoadMore = false;
                            initDrawRecordListView(false, "1", "10", isLoadMore,true);
                        }
                    });
                }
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
                // The page number comes from the rows held, e.g. 30 rows asks for page 4. This
                // assumes every earlier page was full.
                initDrawRecordListView(false, (list.size() / 10 + 1) + "", "10", isLoadMore,true);

            }
        };
        handler.postDelayed(rb2, 100);
    }
}
