/*
 * Lists people near the device's location and lets the user invite any of them to the club whose
 * ClubDetails arrives in the intent extra. initData starts a single Baidu location fix.
 * onReceiveLocation stores the coordinates and address parts, requests page 1 through
 * TeamPresenter, and stops the client. Results come back to onPeopleNearbyListSuccess, which fills
 * or extends one CommonAdapter; the isLoadMore field decides whether rows are replaced or
 * appended. Pull-to-refresh and scroll-to-bottom loading share one delayed Runnable, and an invite
 * goes through a lazily created MessagePresenter whose success shows the tips dialog.
 */
package com.nortara.sya.business.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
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
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.MyListView;
import com.nortara.sya.business.MyView.MySwipeRefreshLayout;
import com.nortara.sya.business.MyView.listenter.AutoLoadListener;
import com.nortara.sya.business.adapter.common.CommonAdapter;
import com.nortara.sya.business.adapter.common.CommonViewHolder;
import com.nortara.sya.business.entity.AddressEntity;
import com.nortara.sya.business.entity.ClubDetails;
import com.nortara.sya.business.entity.TeamPerson;
import com.nortara.sya.business.presenter.MessagePresenter;
import com.nortara.sya.business.presenter.TeamPresenter;
import com.nortara.sya.business.viewinterface.MeassageView;
import com.nortara.sya.business.viewinterface.TeamView;
import com.nortara.sya.image.GlideImgManager;
import com.nortara.sya.utils.ResourceUtil;
import com.nortara.sya.utils.StringTools;

import java.util.ArrayList;
import java.util.List;

//俱乐部附近的人
public class ClubNearManActivity extends BaseActivity implements View.OnClickListener, TeamView.PeopleNearby, MeassageView.InvitationView, BDLocationListener, SwipeRefreshLayout.OnRefreshListener, MyListView.ILoadListener {
    /**
     * Created on the first successful list response and reused after that; later responses change
     * its data list rather than building a new adapter.
     */
    private CommonAdapter commonAdapter;
    private boolean isFristLoadData = true;
    /**
     * Read by initClubPersonViewView: true appends the response to the rows already shown, false
     * replaces them. It is set true only inside onLoad's runnable; refresh, retry and invite reset
     * it to false.
     */
    private boolean isLoadMore = false;

    /**
     * Kept as a field so onReceiveLocation can stop the client after the first fix.
     */
    private LocationClient mLocationClient;
    /**
     * Both stay empty strings until the first location arrives, so a list request made earlier,
     * such as a retry tap, sends empty coordinates.
     */
    public String Latitude = "", longitude = "";
    private String page, pageSize;
    private LinearLayout null_layout;
    private ImageView null_image;
    private TextView null_title;
    private TipsDalog tipsDalog;

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected BasePresenter createPresenter() {
        return new TeamPresenter(this);
    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    /**
     * Created on the first invite and reused for later ones.
     */
    MessagePresenter messagePresenter;
    MyListView clubListview;
    ClubDetails clubDetails;

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        initTitleView(this);
        centerTitle.setText(mContext.getResources().getString(R.string.people_nearby_text));
    }

    @Override
    protected void initData() {
        // Supplies the club id sent with every invitation; initInvitat dereferences it, so the
        // extra must be present before an invite button is tapped.
        clubDetails = (ClubDetails) getIntent().getSerializableExtra("clubDetails");
        trainSwiperefresh = (MySwipeRefreshLayout) findViewById(R.id.train_swiperefresh);
        trainSwiperefresh.setOnRefreshListener(this);
        clubDetails = (ClubDetails) getIntent().getSerializableExtra("clubDetails");

        null_layout = (LinearLayout) findViewById(R.id.ll_null_layout);
        null_layout.setOnClickListener(this);
        null_image = (ImageView) findViewById(R.id.null_image);
        null_title = (TextView) findViewById(R.id.null_title);

        clubListview = (MyListView) findViewById(R.id.club_near_man_listview);
        // Starts the one-shot location request; the first list request is only made once the fix
        // reaches onReceiveLocation.
        location();
        tipsDalog = new TipsDalog(mContext, this);
    }

    @Override
    protected void showMsgToUI(String msg) {
        // Error path: stops both the pull indicator and the list-footer loading state, then shows
        // the message in the empty layout.
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }
        clubListview.loadComplete();
        Toast("");
        initNullData(0, clubListview, null_layout, null_title, msg, null_image);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.active_comeback) {
            finish();
        } else if (id == R.id.tipsdialog_right_bt) {
            if (tipsDalog != null) {
                tipsDalog.dismiss();
            }
        } else if (id == R.id.ll_null_layout) { //点击重新加载数据
            // Tapping the empty or error layout retries page 1 with the last stored location.
            isLoadMore = false;
            initLatitudeOrLongitude();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.club_near_man_activity;
    }

    @Override
    protected void passPermissons() {

    }


    private AutoLoadListener initAutoLoadListener() {
        return new AutoLoadListener(new AutoLoadListener.AutoLoadCallBack() {
            @Override
            public void execute() {
            }
        });
    }

    //设置附近的人列表数据
    private void initClubPersonViewView(List<TeamPerson> mDatas) {
        // On the first response the adapter is built around the returned list itself, or around an
        // empty list when the response has none.
        if (commonAdapter == null) {
            if (mDatas == null) mDatas = new ArrayList<>();
            commonAdapter = new CommonAdapter(this, R.layout.ateam_nearby_man_item, mDatas) {
                @Override
                protected void convert(CommonViewHolder viewHolder, final Object item, int position) {
                    final TeamPerson club = (TeamPerson) item;
                    RoundedImageView clubPersonLogo = (RoundedImageView) viewHolder.getView(R.id.ateam_nearby_man_item_logo);
                    GlideImgManager.loadImageTwo(ClubNearManActivity.this, club.getLogo(), "centerCrop", clubPersonLogo);
                    ImageView gender = (ImageView) viewHolder.getView(R.id.ateam_nearby_man_item_gender);
                    String sex = StringTools.isEmpty(club.getSex()) ? "" : club.getSex();
                    // Only the exact value 女 picks the female icon; any other value, empty or null
                    // included, shows the male icon.
                    if (sex.equals("女")) {
                        gender.setImageResource(R.mipmap.female);
                    } else {
                        gender.setImageResource(R.mipmap.male);
                    }
                    //昵称为空时显示ID
                    TextView name = (TextView) viewHolder.getView(R.id.ateam_nearby_man_item_name);
                    // The nickname is skipped when it is null, empty or the literal text null, and
                    // the member id is shown in its place.
                    if (club.getNikename() != null && !club.getNikename().equals("") && !club.getNikename().equals("null"))
                        name.setText(club.getNikename() + "");
                    else
                        name.setText(club.getId() + "");
                    TextView invitation = (TextView) viewHolder.getView(R.id.ateam_nearby_item_invitation);
                    // isShow marks a person already invited on this screen; it lives on the row
                    // object, so the gray state survives scrolling and notifyDataSetChanged.
                    if (club.isShow) {
                        //已发送设置
                        invitation.setBackgroundResource(R.drawable.btn_big_circle_gray_background);
                        invitation.setTextColor(ContextCompat.getColor(mContext, R.color.black666666));
                    } else {
                        //未发送设置
                        invitation.setBackgroundResource(R.drawable.btn_small_circle_yellow_background);
                        invitation.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    }
                    TextView active = (TextView) viewHolder.getView(R.id.ateam_nearby_man_item_active);
                    // The activity number is formatted by StringTools, placed into a string
                    // resource, and the result is rendered as HTML.
                    String activity = StringTools.doubleToString2(club.getActivity());
                    String activityStr = ResourceUtil.getStringResStringByReplace(ClubNearManActivity.this, R.string.ateam_my_item_active, activity);
                    active.setText(Html.fromHtml(activityStr));
                    invitation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row turns gray at once, before the invite request has returned.
                            club.isShow = true;
                            commonAdapter.notifyDataSetChanged();
                            initInvitat(club.getId() + "", true);
                        }
                    });
                }
            };
            clubListview.setAdapter(commonAdapter);
            // A first page of exactly 10 rows may have more behind it, so the load-more footer and
            // its listener are attached; a shorter first page leaves the list without paging.
            if (mDatas != null && mDatas.size() == 10) {
                clubListview.initView();
                clubListview.setLoadListener(this);
            }
        } else {
            // Refresh or retry: the old rows are cleared and the new page takes their place; a
            // null list leaves the current rows untouched.
            if (!isLoadMore) {
                if (mDatas != null) {
                    commonAdapter.getmDatas().clear();
                    commonAdapter.addDatas(R.layout.ateam_nearby_man_item, mDatas);
                    if (mDatas.size() == 10) {
                        clubListview.initView();
                        clubListview.setLoadListener(this);
                    }
                }
            } else {
                // Load more: rows are appended, and a page shorter than 10 rows, or null, removes
                // the footer so no further page is asked for.
                commonAdapter.addDatas(R.layout.ateam_nearby_man_item, mDatas);
                commonAdapter.notifyDataSetChanged();
                if (mDatas == null || mDatas.size() != 10) {
                    clubListview.remoView();
                }
            }
        }
        // Runs on every path so the list footer leaves its loading state.
        clubListview.loadComplete();
    }

    private void initLatitudeOrLongitude() {
        // Always requests page 1 of size 10 with the stored coordinates and city id; cityId stays
        // empty until onSuccess has set it.
        isLoadMore = false;
        initPeopleNearbyList(Latitude, longitude, cityId, "1", "10", isLoadMore, true, false);
    }

    //获取附近的人列表
    private void initPeopleNearbyList(String Latitude, String longitude, String cityId, String page, String pageSize, boolean isLoadMore, boolean isShowMsg, boolean isShowDialog) {
        // The presenter gets longitude before latitude. The city name comes from the field set in
        // onReceiveLocation rather than from a parameter.
        String memberid = BaseContent.getMemberid();
        String key = BaseContent.getIdCode();
        ((TeamPresenter) mPresenter).peopleNearbyList(memberid, key, longitude, Latitude, cityId, page, pageSize, city, isLoadMore, isShowDialog);
    }

    @Override
    public void onPeopleNearbyListSuccess(BaseModel<List<TeamPerson>> model) {
        // The response list goes to initClubPersonViewView, which chooses between replacing and
        // appending from the isLoadMore field.
        List<TeamPerson> dataList = model.getDataList();
        initClubPersonViewView(dataList);
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }
        Toast("");
    }

    //邀请加入
    private void initInvitat(String ID, boolean isShowDialog) {
        // Clears the paging flag so a later list response is treated as a fresh page rather than
        // appended.
        isLoadMore = false;
        if (messagePresenter == null) {
            messagePresenter = new MessagePresenter(this);
        }
        String memberId = "" + BaseContent.getMemberid();
        String userId = ID;
        // The invitee's id is sent as userId and the club's id as teamId, with the fixed type
        // value 2.
        String type = "2";
        String teamId = "" + clubDetails.getId();
        messagePresenter.noticeAddClubOrRequest(memberId, userId, type, teamId, isShowDialog);
    }

    /**
     * Builds a one-shot (scan span 0), high-accuracy request in gcj02 coordinates that also asks
     * for address, location description and nearby POIs. It then starts the request with this
     * activity as the listener.
     */
    public void location() {
        LocationClientOption option = new LocationClientOption();
        //定位模式：高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        //坐标类型：国测局坐标
        option.setCoorType("gcj02");

        //间隔为0，即只定位一次
        option.setScanSpan(0);

        //使用gps
        option.setOpenGps(true);

        //GPS有效时输出GPS结果
        option.setLocationNotify(true);

        //stop时是否杀死定位进程
        option.setIgnoreKillProcess(false);

        //返回位置描述
        option.setIsNeedLocationDescribe(true);

        //返回周边POI列表
        option.setIsNeedLocationPoiList(true);

        option.setOpenGps(true);

        option.SetIgnoreCacheException(false);

        //返回地址信息
        option.setIsNeedAddress(true);

        //不允许模拟GPS
        option.setEnableSimulateGps(false);
        //初始化LocationClient类
        mLocationClient = new LocationClient(getApplicationContext());
        //设置定位参数
        mLocationClient.setLocOption(option);
        // Registered before start so the first fix reaches onReceiveLocation.
        mLocationClient.registerLocationListener(this);
        mLocationClient.start();


    }

    @Override
    public void onInvitationAddClubOrTeamSuccess(BaseModel model) {
        // Shows a single-button, cancelable confirmation; onClick dismisses it when its right
        // button is tapped.
        if (tipsDalog != null) {
            tipsDalog.setContentImg(R.mipmap.msg_send_success);
            tipsDalog.setSingleBtn(true);
            tipsDalog.setCancelable(true);
            tipsDalog.setContent("邀请消息已发送");
            tipsDalog.setRightBtCtx("我知道了");
            tipsDalog.setRightBtTextColor(R.color.yellowffb821);
            tipsDalog.setRightBtBg(R.drawable.r6_tr_white);
            tipsDalog.show();
        }
    }


    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        //bdLocation.getLatitude() 纬度
        //bdLocation.getLongitude() 经度
        longitude = "" + bdLocation.getLongitude();
        Latitude = "" + bdLocation.getLatitude();
        // Address parts are kept in fields; city is sent with each list request, and the
        // district's ad code is stored as districtId.
        province = bdLocation.getProvince();
        city = bdLocation.getCity();
        districtId = bdLocation.getAdCode();
        district = bdLocation.getDistrict();
        street = bdLocation.getStreet();

        //定位一次后停止定位
        initLatitudeOrLongitude();
        // Stopping after the first fix keeps further location callbacks from reloading the list.
        mLocationClient.stop();
    }

    String city = "";
    String province = "";
    String provinceId = "";
    String district = "";
    String districtId = "";
    String street = "";

    /**
     * Empty until onSuccess supplies a city id from an address response.
     */
    String cityId = "";

    @Override
    public void onSuccess(BaseModel<AddressEntity> model) {
        // Stores the city id from an address response; later list requests send it.
        cityId = model.getData().getCityid();

    }

    /**
     * One runnable is shared by refresh and load more. Scheduling either one cancels any pending
     * one, so a quick pull followed by a scroll sends only the later request.
     */
    Runnable rb2;
    /**
     * Created with the activity on the main thread, so the posted requests and the UI work they
     * lead to run there.
     */
    Handler handler = new Handler();

    @Override
    public void onRefresh() {
        if (rb2 != null)
            handler.removeCallbacks(rb2);
        rb2 = new Runnable() {
            @Override
            public void run() {
                //刷新
                initLatitudeOrLongitude();
            }
        };
        //延迟0.1秒刷新
        handler.postDelayed(rb2, 100);

    }

    @Override
    public void onLoad() {
        if (rb2 != null)
            handler.removeCallbacks(rb2);
        rb2 = new Runnable() {
            @Override
            public void run() {
                //加载更多
                isLoadMore = true;
                // The page number comes from the rows already held: with 20 rows, 20 / 10 + 1 = 3.
                // The isLoadMore field set just above is what makes the response append.
                initPeopleNearbyList(Latitude, longitude, cityId, "" + (commonAdapter.getmDatas().size() / 10 + 1), "10", false, isLoadMore, false);
            }
        };
        //延迟0.1秒加载
        handler.postDelayed(rb2, 100);

    }
}
