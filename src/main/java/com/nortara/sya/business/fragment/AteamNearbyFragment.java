/*
 * Shows a paged list of nearby teams that the signed-in member can join, driven by a one-shot
 * Baidu location fix. On the first onStart, location() requests a single fix; onReceiveLocation
 * stores the coordinates and city and asks TeamPresenter for page 1 of 10 rows, and
 * onTeamNearbySuccess hands the rows to initNearbyListViewView, which replaces or appends adapter
 * data depending on isLoadMore. Pull-to-refresh and load-more go through MyHandler, which sets
 * isLoadMore and picks the page before calling the presenter again. A single isShowJoin flag,
 * written by the membership scan, a broadcast receiver and the join callback, controls the join
 * button on every row at once.
 */
package com.nortara.sya.business.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.BaseFragment;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.MyListView;
import com.nortara.sya.business.activity.AteamActivity;
import com.nortara.sya.business.adapter.common.CommonAdapter;
import com.nortara.sya.business.adapter.common.CommonViewHolder;
import com.nortara.sya.business.entity.AteamNearby;
import com.nortara.sya.business.entity.TeamMember;
import com.nortara.sya.business.presenter.TeamPresenter;
import com.nortara.sya.business.viewinterface.TeamView;
import com.nortara.sya.image.GlideImgManager;
import com.nortara.sya.utils.StringTools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 周边
 */

public class AteamNearbyFragment extends BaseFragment implements View.OnClickListener, TeamView.TeamNearby ,BDLocationListener, OnRefreshLoadMoreListener {
    /**
     * A new client is built on each location() call and stopped after its first fix in
     * onReceiveLocation.
     */
    private LocationClient mLocationClient;

    private ImageView null_image;
    private LinearLayout null_layout;
    private TextView null_title;
    /**
     * Lets onStart request a location only on the first start of this instance, not each time the
     * fragment returns to the foreground.
     */
    private boolean isFristLoadData = true;
    /**
     * Set by MyHandler before each request and read when the response reaches
     * initNearbyListViewView: false replaces the list, true appends to it.
     */
    private boolean isLoadMore= false;
    /**
     * Kept as text from the last fix and reused by refresh and load-more; empty until
     * onReceiveLocation has run.
     */
    public String Latitude = "";
    public String longitude = "";
    String city = "";
    String province = "";
    String provinceId = "";
    String district = "";
    String districtId = "";
    String street = "";

    MyListView schoolAteamNearbyListview;

    private SmartRefreshLayout smartRefreshLayout;
    private CommonAdapter commonAdapter;

    ArrayList<AteamNearby> nearbyTeams = new ArrayList<>();
    /**
     * One flag for all rows, not per team: once false, every join button is hidden until a
     * broadcast sets it again.
     */
    boolean isShowJoin = true;

    @Override
    protected BasePresenter createPresenter() {
        // The presenter reports back through onTeamNearbySuccess and onTeamJoinNearbySuccess on
        // this view.
        return new TeamPresenter<>(this);
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        null_layout = (LinearLayout) findViewById(R.id.ll_null_layout);
        null_layout.setOnClickListener(this);
        null_image = (ImageView) findViewById(R.id.null_image);
        null_title = (TextView) findViewById(R.id.null_title);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.train_swiperefresh);
        smartRefreshLayout.setEnableAutoLoadMore(false);//关闭自动加载功能
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        // Load-more stays off until a response brings a full page of 10, at which point
        // initNearbyListViewView enables it.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(false);//是否在全部加载结束之后Footer跟随内容

        schoolAteamNearbyListview = (MyListView) findViewById(R.id.school_business_order_listview);
        schoolAteamNearbyListview.setGun(true);//禁止自带的下拉刷新
        schoolAteamNearbyListview.setDividerHeight(0);//去掉ListView的线

        //注册广播，接收是否显示加入按钮
        myBro = new MyBro();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.qubu.AteamNearbyFragment");
        // Only senders holding BaseContent.RECEIVER_PERMISSION can deliver to this receiver; with
        // a null handler, onReceive runs on the main thread. It is unregistered in onDestroy.
        activity.registerReceiver(myBro, filter, BaseContent.RECEIVER_PERMISSION, null);

        // Builds the adapter over an empty list before any location or network result. Size 0 is
        // not 10, so load-more stays disabled and the empty-state layout is shown.
        initNearbyListViewView(new ArrayList<AteamNearby>());
    }
    private AteamNearbyFragment.MyBro myBro ;
    class MyBro extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra defaults to false and hides the buttons;
            // notifyDataSetChanged makes convert rerun so visible rows pick up the new flag.
            isShowJoin = intent.getBooleanExtra("isShow", false);
            if (commonAdapter != null){
                commonAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != myBro && null != activity) {
            activity.unregisterReceiver(myBro);//取消广播注册
        }
    }

    public static Fragment getInstance() {
        AteamNearbyFragment fragment = new AteamNearbyFragment();
        return fragment;
    }

    /**
     * Casts the host to AteamActivity, so it requires that activity as host.
     */
    public void initTeamBtnShow(){
        ((AteamActivity) activity).isShowEditAteam(false);
        ((AteamActivity) activity).isShowCreateAteam(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.school_business_order;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isFristLoadData){
            isFristLoadData = false;
            location();
        }

    }

    @Override
    protected void showMsgToUI(String s) {
        // Whatever message arrives, both the refresh and load-more indicators are finished, so a
        // failed request does not leave a spinner running.
        if(smartRefreshLayout!=null) {
            smartRefreshLayout.finishLoadMore();//加载结束
            smartRefreshLayout.finishRefresh();//刷新结束
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

        }
    }


    /**
     * 定位信息
     */

    public void location() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("gcj02");
        // A scan span of 0 asks for one fix, so onReceiveLocation is expected once per location()
        // call.
        option.setScanSpan(0);//0表示只定位一次
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.setOpenGps(true); // 打开gps
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);

        mLocationClient = new LocationClient(activity.getApplicationContext());
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(this);
        mLocationClient.start();
    }


    private void initNearbyListViewView(final List<AteamNearby> datas) {

        // Hides joining if the member created any listed team or appears among a team's members.
        // The inner break leaves only the member loop; the outer loop continues, but the flag is
        // already false. Nothing here sets it back to true.
        if (datas != null){
            for (int i = 0; i< datas.size();i++){
                AteamNearby ateamNearby = datas.get(i);
                // Prefixing "" turns the id into text so it can be compared with
                // BaseContent.getMemberid().
                if (("" + ateamNearby.getMemberid()).equals(BaseContent.getMemberid())){
                    isShowJoin = false;
                    break;
                }
                List<TeamMember> teamMembers = ateamNearby.getTeamMember();
                if (teamMembers != null){
                    for (int j = 0; j < teamMembers.size();j ++){
                        if (("" + teamMembers.get(j).getMemberid()).equals(BaseContent.getMemberid())){
                            isShowJoin = false;
                            break;
                        }
                    }
                }
            }
        }

        if (!isLoadMore) {
            if (commonAdapter == null) {
                // Created on the first replace call; later replaces clear and refill the adapter's
                // own list instead of building a new adapter.
                commonAdapter = new CommonAdapter<AteamNearby>(activity, R.layout.ateam_nearby_item, datas) {
                    @Override
                    protected void convert(CommonViewHolder viewHolder, final AteamNearby item, int position) {
                        RoundedImageView ateam_nearby_item_logo = viewHolder.getView(R.id.ateam_nearby_item_logo);
                        GlideImgManager.loadImage(activity, item.getLogo(), "centerCrop", ateam_nearby_item_logo);
                        TextView ateam_nearby_item_title = viewHolder.getView(R.id.ateam_nearby_item_title);
                        // Name followed by the member count in full-width parentheses, e.g.
                        // name（12）.
                        ateam_nearby_item_title.setText(item.getName() + "（" + item.getMemberCount() + "）");

                        TextView ateam_nearby_item_location = viewHolder.getView(R.id.ateam_nearby_item_location);
                        ateam_nearby_item_location.setText(StringTools.addressSplicing(item.getProname(),item.getCityname(),item.getAreaname(),item.getAddress()));
                        //加入
                        final View add = viewHolder.getView(R.id.ateam_nearby_item_join);
                        add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Ids are sent as text; the result arrives at
                                // onTeamJoinNearbySuccess.
                                joinaTeamNearbyPersonList(""+ item.getId(),"" + item.getCityid(),true);
                            }
                        });

                        List<TeamMember> teamMembers = item.getTeamMember();
                        // Visibility comes from the shared flag, not from anything in this item.
                        if (isShowJoin){
                            add.setVisibility(View.VISIBLE);
                        }else {
                            add.setVisibility(View.GONE);
                        }
                    }
                };
                schoolAteamNearbyListview.setAdapter(commonAdapter);
            } else {
                commonAdapter.getmDatas().clear();
                commonAdapter.getmDatas().addAll(datas);
                commonAdapter.notifyDataSetChanged();
            }
            smartRefreshLayout.finishRefresh();
        } else {
            // Appending assumes the adapter exists; load-more is only enabled after a full page
            // has been shown, which happens after the adapter is created.
            commonAdapter.getmDatas().addAll(datas);
            commonAdapter.notifyDataSetChanged();
            smartRefreshLayout.finishLoadMore();
        }
        // Matches the page size of 10 in every request. Example: 10 rows enable load-more; 7 rows
        // mark no more data and disable it. If the total is an exact multiple of 10, the last
        // load-more returns 0 rows and ends paging.
        if (datas.size() != 10) {
            smartRefreshLayout.setNoMoreData(true);
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
            smartRefreshLayout.setEnableLoadMore(false);
        } else {
            smartRefreshLayout.setNoMoreData(false);
            smartRefreshLayout.setEnableLoadMore(true);
        }
        // The empty state is rechecked only on replace, since appending cannot empty the list.
        if (!isLoadMore) {
            if (commonAdapter.getmDatas().size() > 0) {
                null_layout.setVisibility(View.GONE);
            } else {
                null_layout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }



    //获取周边组队信息列表
    private void initAteamNearby(String lat, String lon, String des, boolean sex_filter, String page, String pageSize,String city,
                                 boolean isMainRefresh,boolean isToast) {
        // Member id and idCode are read fresh from BaseContent on each request.
        String memberid = BaseContent.getMemberid();
        String idCode = BaseContent.getIdCode();
        ((TeamPresenter) mPresenter).ateamNearbyPersonList(memberid, idCode, lon, lat, des,page,pageSize,city,sex_filter,isToast);

    }
    @Override
    public void onTeamNearbySuccess(BaseModel<List<AteamNearby>> baseModel) {
        List<AteamNearby> dataList = baseModel.getDataList();
        // nearbyTeams is reused for every response and handed to initNearbyListViewView, which
        // copies its rows into the adapter list.
        nearbyTeams.clear();
        nearbyTeams.addAll(dataList);
        initNearbyListViewView(nearbyTeams);
    }


    //加入
    private void joinaTeamNearbyPersonList(String teamid, String cityid, boolean isToast) {
        String memberid = BaseContent.getMemberid();
        String idCode = BaseContent.getIdCode();
        ((TeamPresenter) mPresenter).joinaTeamNearbyPersonList(memberid, idCode, teamid,cityid, isToast);
    }
    @Override
    public void onTeamJoinNearbySuccess(BaseModel baseModel) {
        // After a join, every row's join button is hidden, and com.qubu.AteamMyFragment is
        // broadcast so that receiver can react to the new membership.
        isShowJoin = false;
        if (commonAdapter != null){
            commonAdapter.notifyDataSetChanged();
        }
        Intent intent = new Intent();
        intent.setAction("com.qubu.AteamMyFragment");
        if (activity != null) {
            activity.sendBroadcast(intent);
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Coordinates are stored as text for later refresh and load-more calls.
        longitude = "" + location.getLongitude();
        Latitude = "" + location.getLatitude();
        province = location.getProvince();//省
        city = location.getCity();//市
        districtId = location.getAdCode();
        district = location.getDistrict();//区
        street = location.getStreet();//街道
        // Unlike the handler paths, the first load passes isToast false.
        initAteamNearby(Latitude, longitude, "", false, "1", "10",city,isLoadMore,false);//根据定位信息更新周边组队
        // Stopping after the first fix means later refreshes reuse these coordinates rather than
        // locating again.
        mLocationClient.stop();//定位完更新之后就停止，不频繁定位。

    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Message 2 means load more and 1 means refresh; MyHandler's switch must use the same
        // codes.
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        handler.sendEmptyMessage(1);
    }

    MyHandler handler = new MyHandler(this);
    /**
     * Static, with a WeakReference, so queued messages do not keep the fragment alive; a message
     * that arrives after the fragment is collected is dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<AteamNearbyFragment> weakReference;

        public MyHandler(AteamNearbyFragment ateamNerbyActivity) {
            weakReference = new WeakReference<AteamNearbyFragment>(ateamNerbyActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AteamNearbyFragment ateamNerbyActivity = weakReference.get();
            if (ateamNerbyActivity != null) {
                switch (msg.what) {
                    case 1:
                        // A refresh always asks for page 1 and replaces the list.
                        ateamNerbyActivity.isLoadMore= false;
                        ateamNerbyActivity.initAteamNearby(ateamNerbyActivity.Latitude, ateamNerbyActivity.longitude, "", false,
                                "1", "10",ateamNerbyActivity.city,ateamNerbyActivity.isLoadMore,true);

                        break;
                    case 2:
                        ateamNerbyActivity.isLoadMore= true;
                        // The next page comes from the rows already shown, using integer division:
                        // 20 rows give 20 / 10 + 1 = 3, and 10 rows give 2.
                        int page = (ateamNerbyActivity.commonAdapter.getmDatas().size() / 10) + 1;
                        ateamNerbyActivity.initAteamNearby(ateamNerbyActivity.Latitude, ateamNerbyActivity.longitude, "", false,
                                page + "", "10",ateamNerbyActivity.city,ateamNerbyActivity.isLoadMore,true);
                        break;
                }
            }
        }
    }
}
