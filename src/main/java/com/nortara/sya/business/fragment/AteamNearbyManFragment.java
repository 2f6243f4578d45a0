/*
 * Shows a paged list of people near the device's current location and lets the user invite one of
 * them to a team. initData binds the views and starts a one-shot Baidu location request.
 * onReceiveLocation stores the coordinates and triggers a refresh, which passes through MyHandler
 * to initPeopleNearbyList and the TeamPresenter. Results come back in onPeopleNearbyListSuccess
 * and are drawn by initAteamNearbyManListViewView, which replaces or appends rows according to the
 * shared isLoadMore flag. Tapping a row's invitation button goes to MessagePresenter; on success
 * the matching row is marked as invited and a confirmation dialog is shown.
 */
package com.nortara.sya.business.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ruffian.library.TipsDalog;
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
import com.nortara.sya.business.entity.AddressEntity;
import com.nortara.sya.business.entity.TeamPerson;
import com.nortara.sya.business.presenter.MessagePresenter;
import com.nortara.sya.business.presenter.TeamPresenter;
import com.nortara.sya.business.viewinterface.MeassageView;
import com.nortara.sya.business.viewinterface.TeamView;
import com.nortara.sya.image.GlideImgManager;
import com.nortara.sya.utils.ResourceUtil;
import com.nortara.sya.utils.StringTools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for clicks, list results, invitation results, location fixes and
 * pull-to-refresh or load-more events, so the presenters, the location client and the refresh
 * layout all call straight back into this instance.
 */
public class AteamNearbyManFragment extends BaseFragment implements View.OnClickListener, TeamView.PeopleNearby, MeassageView.InvitationView, BDLocationListener, OnRefreshLoadMoreListener {
    MyListView schoolAteamNearbyManListview;
    private LinearLayout null_layout;
    private ImageView null_image;
    private TextView null_title;
    private TipsDalog tipsDalog;
    private CommonAdapter commonAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * True while the current request is a load-more and false for a refresh.
     * initAteamNearbyManListViewView reads it to choose between appending and replacing, so the
     * handler and initInvitat set it before a request goes out.
     */
    private boolean isLoadMore = false;
    /**
     * Coordinates are kept as strings and stay empty until onReceiveLocation fills them, so any
     * request sent before that carries empty values.
     */
    public String Latitude = "";
    public String longitude = "";
    String city = "";
    String province = "";
    String provinceId = "";
    String district = "";
    String districtId = "";
    String street = "";
    private LocationClient mLocationClient;
    /**
     * Reused buffer for the latest page; onPeopleNearbyListSuccess clears and refills it before
     * each render.
     */
    ArrayList<TeamPerson> teamPersonList = new ArrayList<>();
    MessagePresenter messagePresenter;
    /**
     * Id of the member most recently invited; onInvitationAddClubOrTeamSuccess uses it to find the
     * row to update.
     */
    String receivememberid = "";
    /**
     * City id from the last address result. It stays empty until onSuccess sets it, and it is sent
     * with every nearby-people request from the handler.
     */
    String cityId = "";
    public static Fragment getInstance() {
        return new AteamNearbyManFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.school_business_order;
    }

    @Override
    protected BasePresenter createPresenter() {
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
        // Load-more starts off and is only switched on after a full page of 10 arrives. Auto-load
        // is also off, so the next page needs an explicit pull.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(false);
        schoolAteamNearbyManListview = (MyListView) findViewById(R.id.school_business_order_listview);
        schoolAteamNearbyManListview.setGun(true);
        schoolAteamNearbyManListview.setDividerHeight(0);
        // Nothing is fetched here: the first list request is driven by the location callback once
        // a fix arrives.
        location();
        // The dialog is given this fragment as its click listener, so onClick receives its
        // right-button tap and dismisses it.
        tipsDalog = new TipsDalog(mContext, this);
    }

    /**
     * Starts a single Baidu location request; the result arrives in onReceiveLocation.
     */
    public void location() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("gcj02");
        // A scan span of 0 asks for a single fix rather than periodic updates; onReceiveLocation
        // also stops the client after the first fix.
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.setOpenGps(true);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient = new LocationClient(activity.getApplicationContext());
        mLocationClient.setLocOption(option);
        // Registers this fragment, so the fix is delivered to onReceiveLocation.
        mLocationClient.registerLocationListener(this);
        mLocationClient.start();
    }

    /**
     * Turns refresh and load-more events into list requests. The weak reference lets the fragment
     * be collected while messages are still queued; a message handled after that is dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<AteamNearbyManFragment> weakReference;

        public MyHandler(AteamNearbyManFragment weakAty) {
            weakReference = new WeakReference<>(weakAty);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final AteamNearbyManFragment fragment = weakReference.get();
            if (fragment != null) {
                switch (msg.what) {
                    // Refresh: always asks for page 1 with 10 entries and marks the result as a
                    // replacement.
                    case 1:
                        fragment.isLoadMore = false;
                        fragment.initPeopleNearbyList(fragment.Latitude, fragment.longitude, fragment.cityId, false, "1", "10", fragment.isLoadMore, true);
                        break;
                    case 2:
                        fragment.isLoadMore = true;
                        // The next page number comes from the rows already shown, assuming pages
                        // of 10. For example, 20 rows give 20 / 10 + 1 = 3, and 25 rows also give
                        // 3 because of integer division.
                        int page1 = fragment.commonAdapter.getmDatas().size() / 10 + 1;
                        fragment.initPeopleNearbyList(fragment.Latitude, fragment.longitude, fragment.cityId, false, page1 + "", "10", fragment.isLoadMore, true);
                        break;
                }
            }
        }
    }

    /**
     * Created once per fragment instance, holding only a weak reference back to it.
     */
    MyHandler handler = new MyHandler(this);

    /**
     * Stops both the refresh and the load-more animations, so a message or error from the base
     * fragment never leaves a spinner running. The null check covers a call made before initData
     * has bound the layout.
     */
    @Override
    protected void showMsgToUI(String msg) {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * Hides both team buttons on the host. The casts mean this fragment must be hosted by
     * AteamActivity.
     */
    public void initTeamBtnShow() {
        ((AteamActivity) activity).isShowEditAteam(false);
        ((AteamActivity) activity).isShowCreateAteam(false);
    }

    @Override
    public void onClick(View v) {
        // Only the tips dialog's right button is handled. Any other id, including the empty-state
        // layout registered in initData, falls through with no effect.
        switch (v.getId()) {
            case R.id.tipsdialog_right_bt:
                if (tipsDalog != null) {
                    tipsDalog.dismiss();
                }
                break;

        }
    }

    /**
     * Fills the nearby people list, or appends to it when loading more.
     *
     * @param lists
     */
    private void initAteamNearbyManListViewView(List<TeamPerson> lists) {
        // On refresh, the adapter is created on the first render and has its data replaced on
        // later ones. Either way the refresh animation is closed.
        if (!isLoadMore) {
            if (commonAdapter == null) {
                commonAdapter = new CommonAdapter<TeamPerson>(activity, R.layout.ateam_nearby_man_item, lists) {
                    @Override
                    protected void convert(CommonViewHolder holder, final TeamPerson model, int position) {
                        RoundedImageView ateam_nearby_man_item_logo = (RoundedImageView) holder.getView(R.id.ateam_nearby_man_item_logo);
                        GlideImgManager.loadPersonImage(AteamNearbyManFragment.this.activity, model.getLogo(), "scaleType", ateam_nearby_man_item_logo);

                        ImageView ateam_nearby_man_item_gender = (ImageView) holder.getView(R.id.ateam_nearby_man_item_gender);
                        String sex = "";
                        if (!StringTools.isEmpty(model.getSex())) {
                            sex = model.getSex();
                        }
                        // Any value other than this literal, including an empty or missing sex,
                        // gets the male icon.
                        if (sex.equals("\u5973")) {
                            GlideImgManager.loadImage(AteamNearbyManFragment.this.activity, R.mipmap.female, ateam_nearby_man_item_gender);
                        } else {
                            GlideImgManager.loadImage(AteamNearbyManFragment.this.activity, R.mipmap.male, ateam_nearby_man_item_gender);
                        }
                        TextView ateam_nearby_man_item_name = (TextView) holder.getView(R.id.ateam_nearby_man_item_name);
                        // Falls back to the numeric id when the nickname is empty.
                        if (StringTools.isEmpty(model.getNikename())) {
                            ateam_nearby_man_item_name.setText(model.getId() + "");
                        } else {
                            ateam_nearby_man_item_name.setText(model.getNikename() + "");
                        }
                        float basesize2 = AteamNearbyManFragment.this.activity.getResources().getDimension(R.dimen.tv_dp10);
                        TextView ateam_nearby_man_item_active = (TextView) holder.getView(R.id.ateam_nearby_man_item_active);
                        // The activity value is formatted by StringTools.doubleToString2 and
                        // substituted into the ateam_my_item_active string resource.
                        String Progress = StringTools.doubleToString2(model.getActivity());
                        String str = ResourceUtil.getStringResStringByReplace(AteamNearbyManFragment.this.activity, R.string.ateam_my_item_active, Progress);
                        SpannableString style_2 = new SpannableString(str);
                        // smaller text from the "/" to the end
                        style_2.setSpan(new AbsoluteSizeSpan((int) basesize2), str.indexOf("/"), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ateam_nearby_man_item_active.setText(style_2);
                        TextView ateam_nearby_item_invitation = (TextView) holder.getView(R.id.ateam_nearby_item_invitation);
                        // "1" shows the yellow button with white text, and any other value shows
                        // the gray one. onInvitationAddClubOrTeamSuccess sets the field to "1"
                        // after an invitation succeeds.
                        if (model.getIsjointeam().equals("1")) {
                            ateam_nearby_item_invitation.setBackgroundResource(R.drawable.btn_small_circle_yellow_background);
                            ateam_nearby_item_invitation.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        } else {
                            ateam_nearby_item_invitation.setBackgroundResource(R.drawable.btn_big_circle_gray_background);
                            ateam_nearby_item_invitation.setTextColor(ContextCompat.getColor(mContext, R.color.black666666));
                        }
                        ateam_nearby_item_invitation.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The listener captures this row's model, so the invitation goes
                                // to the member shown in the tapped row.
                                initInvitat("" + model.getId(), true);
                            }
                        });
                    }
                };
                schoolAteamNearbyManListview.setAdapter(commonAdapter);
            } else {
                commonAdapter.getmDatas().clear();
                commonAdapter.getmDatas().addAll(lists);
                commonAdapter.notifyDataSetChanged();
            }
            smartRefreshLayout.finishRefresh();
        } else {
            commonAdapter.getmDatas().addAll(lists);
            commonAdapter.notifyDataSetChanged();
            smartRefreshLayout.finishLoadMore();
        }
        // A page shorter than 10, including an empty one, is taken as the last page and turns
        // load-more off. Exactly 10 turns it back on, so one further request may come back empty.
        if (lists.size() != 10) {
            smartRefreshLayout.setNoMoreData(true);
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
            smartRefreshLayout.setEnableLoadMore(false);
        } else {
            smartRefreshLayout.setNoMoreData(false);
            smartRefreshLayout.setEnableLoadMore(true);
        }
        // The empty-state layout is only updated on refresh; an empty load-more page leaves both
        // the shown rows and the layout as they are.
        if (!isLoadMore)
            if (commonAdapter.getmDatas().size() > 0) {
                null_layout.setVisibility(View.GONE);
            } else {
                null_layout.setVisibility(View.VISIBLE);
            }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Single-button confirmation shown after a successful invitation; onClick dismisses it when
     * its right button is tapped. Does nothing if the dialog has not been created yet.
     */
    private void initTipsDalog() {
        if (tipsDalog != null) {
            tipsDalog.setSingleBtn(true);
            tipsDalog.setCancelable(true);
            tipsDalog.setContentImg(R.mipmap.msg_send_success);
            tipsDalog.setTitle(ResourceUtil.getStringByid(activity, R.string.dialog_tilte_tip));
            tipsDalog.setContent(ResourceUtil.getStringByid(activity, R.string.invitation_msg_tip_hint));
            tipsDalog.setRightBtCtx(ResourceUtil.getStringByid(activity, R.string.i_go_it_hint));
            tipsDalog.setRightBtBg(R.color.white);
            tipsDalog.setRightBtTextColor(R.color.new_yellow);
            tipsDalog.show();
        }
    }

    /**
     * pageNum  page to request
     * pageSize   entries per page
     */
    private void initPeopleNearbyList(String latitude, String longitude, String cityId, boolean isVisableProgressDialog, String pageNum, String pageSize, boolean isShowPercon, boolean isDisimssProgsressDialog) {
        String memberid = BaseContent.getMemberid();
        String idCode = BaseContent.getIdCode();
        ((TeamPresenter) mPresenter).peopleNearbyList(memberid, idCode, longitude, latitude, cityId, pageNum, pageSize, city, isVisableProgressDialog, isDisimssProgsressDialog);
    }

    @Override
    public void onPeopleNearbyListSuccess(BaseModel<List<TeamPerson>> model) {
        // A null data list renders as an empty page, which shows the empty-state layout on
        // refresh.
        List<TeamPerson> list = model.getDataList();
        teamPersonList.clear();
        if (list != null) teamPersonList.addAll(list);
        initAteamNearbyManListViewView(teamPersonList);
    }

    @Override
    public void onSuccess(BaseModel<AddressEntity> model) {
        // Stores the city id for later requests, then asks for page 1. The current isLoadMore
        // value decides whether the result replaces or appends.
        AddressEntity addressEntity = model.getData();
        cityId = addressEntity.getCityid();
        initPeopleNearbyList(Latitude, longitude, addressEntity.getCityid(), false, "1", "10", isLoadMore, true);

    }

    /**
     * Sends a team invitation to the given member.
     *
     * @param receivememberid
     * @param isVisableProgressDialog
     */
    private void initInvitat(String receivememberid, boolean isVisableProgressDialog) {
        // Kept so the success callback can find the invited row.
        this.receivememberid = receivememberid;
        // Resets the flag so that a later response which reads it, such as onSuccess, replaces the
        // list instead of appending to it.
        isLoadMore = false;
        // The message presenter is created on the first invitation and reused afterwards.
        if (messagePresenter == null)
            messagePresenter = new MessagePresenter<>(this);
        String sendmemberid = BaseContent.getMemberid() + "";
        // Sends notice type "1", together with the team id taken from the host AteamActivity.
        String noticeId = "1";
        String teamId = ((AteamActivity) activity).getTeamId();
        messagePresenter.noticeAddClubOrRequest(sendmemberid, this.receivememberid, noticeId, teamId, isVisableProgressDialog);
    }


    @Override
    public void onInvitationAddClubOrTeamSuccess(BaseModel model) {
        initTipsDalog();
        // Marks only the first row whose id matches receivememberid, then redraws the list so that
        // row's button switches to the yellow style.
        List<TeamPerson> t = commonAdapter.getmDatas();
        if (t != null) {
            for (int i = 0; i < t.size(); i++) {
                if (receivememberid.equals("" + t.get(i).getId())) {
                    t.get(i).setShow(true);
                    t.get(i).setIsjointeam("1");
                    break;
                }
            }
        }
        commonAdapter.notifyDataSetChanged();
    }


    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Stores the fix and the address parts, requests page 1 through onRefresh, then stops the
        // client so only this one fix is used.
        longitude = bdLocation.getLongitude() + "";
        Latitude = bdLocation.getLatitude() + "";
        province = bdLocation.getProvince();
        city = bdLocation.getCity();
        districtId = bdLocation.getAdCode();
        district = bdLocation.getDistrict();
        street = bdLocation.getStreet();
        onRefresh(smartRefreshLayout);
        mLocationClient.stop();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Posts to the handler, which works out the next page from the rows already shown.
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        handler.sendEmptyMessage(1);
    }
}
