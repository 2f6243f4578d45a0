/*
 * Shows a paged list of matches fetched ten at a time through MatchPresenter, with
 * pull-to-refresh, load-more at the end of the list and an empty-state layout. Every request goes
 * through initMatchListView. The presenter answers through onMatchListSuccess, which stops the
 * refresh spinner and hands the page to initListViewView. The isLoadMore field is set just before
 * each request and tells that method whether the page replaces the list or is appended to it.
 * Refresh and load-more are both delayed 100 ms through one shared Runnable slot, so a newer
 * gesture cancels a pending older one.
 */
package com.nortara.sya.business.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.nortara.sya.business.activity.MyMatchActivity;
import com.nortara.sya.business.adapter.common.CommonAdapter;
import com.nortara.sya.business.adapter.common.CommonViewHolder;
import com.nortara.sya.business.entity.MatchEntity;
import com.nortara.sya.business.presenter.MatchPresenter;
import com.nortara.sya.business.viewinterface.MatchView;
import com.nortara.sya.image.GlideImgManager;

import java.util.ArrayList;
import java.util.List;

public class EventFragment extends BaseFragment implements View.OnClickListener, MatchView.MatchListView ,SwipeRefreshLayout.OnRefreshListener, MyListView.ILoadListener{
    private  boolean isFristLoadData = true;
    /**
     * True only while the most recently started request is a load-more; it is read when the
     * response arrives to choose between appending and replacing.
     */
    private  boolean isLoadMore = false;
    private LinearLayout null_layout;
    private ImageView null_image;
    private TextView null_title;
    MyListView schoolBusinessOrderListview;
    private String  page;
    private  String pageSize;
    private CommonAdapter matchCommonAdapter;
    List listDatas = new ArrayList<>();
    Handler handler = new Handler();
    /**
     * The single pending refresh or load-more task, kept so that the next gesture can cancel it
     * before it runs.
     */
    Runnable rb2;
    @Override
    protected int getLayoutId() {
        return  R.layout.event;
    }

    @Override
    protected BasePresenter createPresenter() {
        return  new MatchPresenter<>(this);
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState){
        // Only the centre title and the first right title are shown, and clicks on the first right
        // title reach onClick through this fragment.
        initLeftTitle(false,"null_text",null);
        initLeftIcon(false,"null_photo",null);
        initCenterTitle(true,"match_text",null);
        initRightIcon(false,"null_photo",null);
        initRightOneTitle(true,"my_match_text",this);
        initRightTwoTitle(false,"null_text",null);
    }

    @Override
    protected void showMsgToUI(String msg) {
        // Stops the refresh spinner and ends the list's loading state, so neither stays active
        // after a message is shown.
        if (trainSwiperefresh!=null)
        {
            trainSwiperefresh.setRefreshing(false);
        }
        schoolBusinessOrderListview.loadComplete();
        if (isLoadMore)
        {

        }

    }

    @Override
    protected void initData() {
        null_layout = (LinearLayout)findViewById(R.id.ll_null_layout);
        null_layout.setOnClickListener(this);
        null_image = (ImageView)findViewById(R.id.null_image);
        null_title = (TextView)findViewById(R.id.null_title);
        trainSwiperefresh = (MySwipeRefreshLayout)findViewById(R.id.train_swiperefresh);
        trainSwiperefresh.setOnRefreshListener(this);
        schoolBusinessOrderListview = (MyListView)view.findViewById(R.id.match_listview);
        isLoadMore=false;
        // The first page, of size 10, is requested as soon as the views are bound.
        initMatchListView(false,"1","10",isLoadMore,true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.ll_null_layout:
                // reloading the first page replaces the list like a refresh
                isLoadMore = false;
                initMatchListView(false,"1","10",isLoadMore,true);
                break;
            case R.id.rightTitle_one:
                Intent intent = new Intent(getActivity(), MyMatchActivity.class);
                startActivity(intent);
        }
    }

    private   void initListViewView(List<MatchEntity> list)
    {
        if (matchCommonAdapter==null)
        {
            // The adapter is built once, from the first response, and later responses reuse it and
            // edit its data list.
            matchCommonAdapter = new CommonAdapter<MatchEntity>(getActivity(), R.layout.match_list_item, list) {
                @Override
                protected void convert(CommonViewHolder holder, MatchEntity item, int position) {
                    CustomRoundAngleImageView faceView = (CustomRoundAngleImageView)holder.getView(R.id.match_logo);
                    GlideImgManager.loadImage(getActivity(),item.getPhoto(),"centerCrop",faceView);
                    TextView nameTv = (TextView)holder.getView(R.id.match_name_title);
                    nameTv.setText(item.getName());
                    TextView match_title = (TextView)holder.getView(R.id.match_title);
                    match_title.setText(item.getTypename());
                    TextView match_number = (TextView)holder.getView(R.id.match_number);
                    // The member count is shown with a suffix, and the challenge row joins the
                    // begin and end dates with a dash.
                    match_number.setText(item.getUserNum()+"人");
                    TextView challenge_time = (TextView)holder.getView(R.id.challenge_time);
                    challenge_time.setText("挑战时间: "+item.getBegindate()+" - "+item.getEnddate());
                    TextView lucky_draw_time = (TextView)holder.getView(R.id.lucky_draw_time);
                    lucky_draw_time.setText("抽奖时间: "+item.getOpentime());
                }
            };
            schoolBusinessOrderListview.setAdapter(matchCommonAdapter);
            // A page of exactly 10 means more may exist, so the load listener is attached; a
            // shorter first page leaves load-more off.
            if (list.size()==10)
            {
                schoolBusinessOrderListview.initView();
                schoolBusinessOrderListview.setLoadListener(this);
            }
        }else {
            if (isLoadMore==false)
            {
                if (list!=null)
                {
                    // On refresh the old rows are cleared before the new page is added, and
                    // load-more is switched on or removed by the same full-page test.
                    matchCommonAdapter.getmDatas().clear();
                    matchCommonAdapter.addDatas(R.layout.match_list_item,list);
                    if (list.size()==10)
                    {
                        schoolBusinessOrderListview.initView();
                        schoolBusinessOrderListview.setLoadListener(this);
                    }else {
                        schoolBusinessOrderListview.remoView();
                    }
                }
            }else {
                // On load-more the page is appended, and a page shorter than 10 is taken as the
                // last one, so the load-more view is removed.
                matchCommonAdapter.addDatas(R.layout.match_list_item,list);
                matchCommonAdapter.notifyDataSetChanged();
                if (list.size()!=10)
                {
                    schoolBusinessOrderListview.remoView();
                }
            }
        }
        // The listener is set again on every response; it reads the adapter's current item at
        // click time and passes that item's id as a string extra.
        schoolBusinessOrderListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MatchEntity matchEntity =(MatchEntity)matchCommonAdapter.getItem(position);
                Intent intent = new Intent(getActivity(),MatchDetailsActivity.class);
                intent.putExtra("activityId",""+matchEntity.getId());
                startActivity(intent);
            }
        });
        // The empty-state check runs only for first-page loads, so an empty appended page never
        // hides a list that still has rows.
        if (isLoadMore==false)
        {
            initNullData(list.size(),schoolBusinessOrderListview,null_layout,null_title,null_image);
        }
    }


    /**
     * Reads the member id and token from BaseContent at call time and passes page, size and the
     * two flags to the presenter; the result arrives later in onMatchListSuccess.
     */
    private void initMatchListView(boolean noUpate,String page,String pageSize,boolean isLoadMore,boolean isNeedCache)
    {
        String memberid = BaseContent.getMemberid();
        String Token = BaseContent.getIdCode();
        ((MatchPresenter)mPresenter).matchListRequest(memberid,Token,page,pageSize,noUpate,isNeedCache);
    }

    @Override
    public void onMatchListSuccess(BaseModel<List<MatchEntity>> objEntity) {
         List<MatchEntity> list = objEntity.getDataList();
        if (trainSwiperefresh!=null)
        {
            trainSwiperefresh.setRefreshing(false);
        }
        // The spinner and the list's loading state are reset before binding, whatever the page
        // holds.
        schoolBusinessOrderListview.loadComplete();
        initListViewView(list);
    }

    @Override
    public void onRefresh() {
        // Any queued load-more or earlier refresh is cancelled, so only this refresh runs after
        // the 100 ms delay.
        if (rb2!=null)
        {
            handler.removeCallbacks(rb2);
        }
        rb2=new Runnable() {
            @Override
            public void run() {
                isLoadMore = false;
                initMatchListView(false,"1","10",isLoadMore,true);
            }
        };
        handler.postDelayed(rb2, 100);
    }

    @Override
    public void onLoad() {
        if (rb2!=null)
        {
            handler.removeCallbacks(rb2);
        }
        rb2=new Runnable() {
            @Override
            public void run() {
                isLoadMore = true;
                // The next page number comes from the rows already held, using integer division:
                // 20 rows give 20/10+1 = 3, and 25 rows also give 3.
                int loadPage = (matchCommonAdapter.getmDatas().size()/10)+1;
                initMatchListView(false,""+loadPage,"10",isLoadMore,true);
            }
        };
        handler.postDelayed(rb2, 100);
    }
}
