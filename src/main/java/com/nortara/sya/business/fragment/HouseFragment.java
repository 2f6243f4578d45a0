/*
 * Drives the step-count home screen. It adds phone step counts, which arrive as a local broadcast,
 * to band step counts read over Bluetooth, shows the sum on a dial, estimates today's candy from
 * server task data, and uploads the counts through the presenter each time the sum crosses another
 * 600-step block. Server data comes back through two presenter callbacks: onOneSuccess, started by
 * a location fix, and onTwoSuccess. isRequestEnd then parses the result, caches profile fields in
 * preferences and starts step counting. Daily state is shared between the fields stepCount,
 * stepCountAll, stepCountAllTwo and count2 and BaseContent's static daily values. clearDataTo0Date
 * zeroes all of it whenever the server date no longer matches the phone date. Every step update
 * ends in upDataStepData, which runs under fileLock.
 */
package com.nortara.sya.business.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.littlejie.circleprogress.DialProgress;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.Health_TodayPedo;
import com.melroRen.tjdmain.contr.L4Command;
import com.today.step.lib.TodayStepManager;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.BaseFragment;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.CircleFlowIndicator;
import com.nortara.sya.business.MyView.MyListView;
import com.nortara.sya.business.MyView.MySwipeRefreshLayout;
import com.nortara.sya.business.MyView.ScrollTextView;
import com.nortara.sya.business.MyView.ViewFlow;
import com.nortara.sya.business.MyView.ViewFlowAdapter;
import com.nortara.sya.business.activity.ActiveActivity;
import com.nortara.sya.business.activity.AdvertisementActivity;
import com.nortara.sya.business.activity.AteamActivity;
import com.nortara.sya.business.activity.CandySubsidiaryActivity;
import com.nortara.sya.business.activity.ClubActivity;
import com.nortara.sya.business.activity.CommodityDetailsActivity;
import com.nortara.sya.business.activity.ContributionValueActivity;
import com.nortara.sya.business.activity.HelpProductionActivity;
import com.nortara.sya.business.activity.MainActivity;
import com.nortara.sya.business.activity.MembershipGradeActivity;
import com.nortara.sya.business.activity.MessageActivity;
import com.nortara.sya.business.activity.SchoolBusinessActivity;
import com.nortara.sya.business.activity.StatisticalActivity;
import com.nortara.sya.business.activity.TaskActivity;
import com.nortara.sya.business.activity.WebActivity;
import com.nortara.sya.business.adapter.HelpPinAdapter;
import com.nortara.sya.business.adapter.MovementAdapter;
import com.nortara.sya.business.entity.BaseCurrencySumbitEntity;
import com.nortara.sya.business.entity.HouseBaseCurrency;
import com.nortara.sya.business.entity.HouseBaseCurrencyToDayEntity;
import com.nortara.sya.business.entity.HouseOne;
import com.nortara.sya.business.entity.HouseTwo;
import com.nortara.sya.business.entity.MyActivityAdd;
import com.nortara.sya.business.entity.MyEntity;
import com.nortara.sya.business.entity.TaskMyEntity;
import com.nortara.sya.business.presenter.HousePresenter;
import com.nortara.sya.business.service.StepAlertManagerBraceletUtils;
import com.nortara.sya.business.viewinterface.HouseView;
import com.nortara.sya.utils.AppUtil;
import com.nortara.sya.utils.BigDecimalUtil;
import com.nortara.sya.utils.DateUtil;
import com.nortara.sya.utils.StartDeviceServiceAPIUtil;
import com.nortara.sya.utils.StringTools;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 运动页
 * layoutID  R.layout.house
 *
 */
@SuppressLint("InflateParams")
public class HouseFragment extends BaseFragment implements View.OnClickListener, HouseView, BDLocationListener, AdapterView.OnItemClickListener,SwipeRefreshLayout.OnRefreshListener,ScrollTextView.ScrollTextViewInface {

    /**
     * The dial shows the phone plus band step total. Its maximum starts at maxValue and is later
     * replaced by the largest task step target.
     */
    private DialProgress mDialProgress;
    /**
     * Default dial maximum of 3000 steps, used until task data arrives. taskMyDataAnalysis
     * overwrites it with the largest task goal.
     */
    int maxValue = 3000;
    private TextView houseTotalCandy, houseContributionValue;
    private ViewFlow vflow;
    private CircleFlowIndicator viewflowindic;
    private ViewFlowAdapter viewflowAdapter;
    private TextView houseCandyReward, houseMembershipGrade, houseActive, houseLocation;
    private ImageView houseCustomerService;
    private ImageView stepSexIco;
    private MyListView houseHelpPinListview;
    /**
     * Created and registered only once by initUIStepDataReceiver. That method runs on every
     * isRequestEnd, and the null check stops a second registration.
     */
    private UIStepDataReceiver mUIStepDataReceiver;
    private ClearNativeDataReceiver clearNativeDataReceiver;
    private MyTimeRotatingShaftDataReceiver myTimeRotatingShaftDataReceiver;
    /**
     * upDataStepData is entered from broadcast receivers, band UI callbacks and presenter
     * callbacks. Locking on this object keeps one sum, upload decision and display update from
     * interleaving with another.
     */
    private final Object fileLock = new Object();//线程同步锁
    private Random mRandom;
    private boolean isSynchronousService = false;
    /**
     * Stays true until the popup advertisement has been opened once for this fragment instance.
     * After that, later refreshes never open it again.
     */
    private boolean isLoadAdver = true;
    Double all;
    AnimationDrawable animaition;
    /**
     * The pending pull-to-refresh task. It is kept so that a newer pull can cancel one that has
     * not run yet.
     */
    Runnable rb2;
    @Override
    protected BasePresenter createPresenter() {
        // The presenter answers through the HouseView callbacks below: onOneSuccess, onTwoSuccess,
        // onBaseCurrencySumbit and onBaseCurrencySumbit1.
        return new HousePresenter<>(this);
    }

    @Override
    protected void initData() {
        initView();
    }

    /**
     * Binds views and click handlers, then registers the band status, clear and timer receivers
     * and zeroes the band values. It then starts location, whose fix later sends the first
     * request, and requests the second data set. The phone step receiver is not registered here;
     * isRequestEnd registers it once server data has been parsed.
     */
    private void initView() {
        trainSwiperefresh = (MySwipeRefreshLayout) findViewById(R.id.train_swiperefresh);
        trainSwiperefresh.setOnRefreshListener(this);
        view.findViewById(R.id.house_flicking).setOnClickListener(this);
        houseCustomerService = view.findViewById(R.id.house_customer_service);
        houseCustomerService.setOnClickListener(this);
        message_scroll_tv = (ScrollTextView) view.findViewById(R.id.message_scroll_tv);
        houseLocation = view.findViewById(R.id.house_location);
        vflow = (ViewFlow) view.findViewById(R.id.viewflow);
        houseScrollview  = (ScrollView) findViewById(R.id.house_scrollview);
        view.findViewById(R.id.house_club).setOnClickListener(this);
        view.findViewById(R.id.house_ateam).setOnClickListener(this);
        view.findViewById(R.id.house_task).setOnClickListener(this);
        view.findViewById(R.id.house_school_business).setOnClickListener(this);
        mDialProgress = (DialProgress) view.findViewById(R.id.dial_progress_bar);
        mDialProgress.setValue(0);
        mDialProgress.setMaxValue(maxValue);
        mDialProgress.setOnClickListener(this);
        stepSexIco = (ImageView) view.findViewById(R.id.step_sex_ico);
        stepSexIco.setImageResource(R.drawable.house_man_setup);
        houseCandyReward = view.findViewById(R.id.house_candy_reward);//糖果
        view.findViewById(R.id.house_deposited_wallet).setOnClickListener(this);//存入钱包
        view.findViewById(R.id.house_membership_grade_lay).setOnClickListener(this);
        houseMembershipGrade = view.findViewById(R.id.house_membership_grade);//会员等级
        view.findViewById(R.id.house_active_lay).setOnClickListener(this);
        houseActive = view.findViewById(R.id.house_active);//活跃度
        view.findViewById(R.id.house_total_candy_lay).setOnClickListener(this);
        houseTotalCandy = view.findViewById(R.id.house_total_candy);//总糖果
        view.findViewById(R.id.house_contribution_value_lay).setOnClickListener(this);
        houseContributionValue = view.findViewById(R.id.house_contribution_value);//新助力值

        // Fed three empty maps, so MovementAdapter gets a three-row list; what each row shows is
        // left to the adapter.
        MyListView houseMovementListview = view.findViewById(R.id.house_movement_listview);
        houseMovementListview.setGun(true);
        houseMovementListview.setDivider(new BitmapDrawable());
        List<Map<String, Object>> dataList = new ArrayList<>();
        dataList.add(new HashMap<>());
        dataList.add(new HashMap<>());
        dataList.add(new HashMap<>());
        MovementAdapter movementAdapter = new MovementAdapter(getActivity(), dataList);
        houseMovementListview.setAdapter(movementAdapter);
        TextView houseMovementMore = view.findViewById(R.id.house_movement_more);

        view.findViewById(R.id.house_help_pin_more).setOnClickListener(this);//助力拼
        houseHelpPinListview = view.findViewById(R.id.house_help_pin_listview);
        houseHelpPinListview.setGun(true);
        houseHelpPinListview.setDivider(new BitmapDrawable());
        // The cached per-step coin unit from the last server response, with a literal fallback
        // until one has been stored.
        getGetcoinunit = sp.getString("getGetcoinunit", "0.00008");

        initReceiver();
        initClearNativeDataReceiver();
        initMyTimeRotatingShaftDataReceiver();
        // Band step and distance values start as "0" so the sums in upDataStepData parse before
        // any band data arrives. update_View and baseCurrencyToDyaDataAnalysis raise them later.
        BaseContent.setBraceletDeviceBraceletStepData("0");
        BaseContent.setBraceletDeviceBraceletDistanceData("0");
        stepCount = "0";
        StepAlertManagerBraceletUtils.set0SeparateAlertManager(getActivity());
        // The fix is delivered to onReceiveLocation, which sends the first data request. If
        // location is off or ignored, that request waits for a later refresh.
        location();
        initRequestInfaceList(true);
        // Until the server profile arrives, the icon follows the sex stored in preferences. When
        // nothing is stored, it defaults to "男".
        if (sp.getString("sex", "男").equals("男")) {
            sex = "男";
            stepSexIco.setImageResource(man);
        } else {
            sex = "女";
            stepSexIco.setImageResource(women);
        }
    }

    /**
     * 弹出广告
     */
    private void initPopupAdvertisment(){
        // isRequestEnd guards this with isLoadAdver, so it opens at most once per fragment
        // instance.
        startActivity(new Intent(getActivity(), AdvertisementActivity.class));
    }

    /**
     * 定位
     */
    private void checkLocationPermission(){
        // When the location service is off, only a dialog is shown. No LocationClient is started,
        // so onReceiveLocation and its getOne request do not happen on this pass.
        if (!AppUtil.isLocServiceEnable(getActivity())) {
            AppUtil.showLocServiceDialog(getActivity());
        } else {
            int checkModeLoc = AppUtil.checkOp(getActivity(), 2, "android:fine_location", "appops");
            int checkModeCoarseLoc = AppUtil.checkOp(getActivity(), 1, "android:fine_location", "appops");

            // 1: the operation is ignored
            if (1 == checkModeLoc || 1 == checkModeCoarseLoc) {
                AppUtil.showLocIgnoredDialog(getActivity());
            } else {
                initLocation();
            }
        }
    }

    /**
     * Public entry point used at startup and by onRefresh. Each call that passes the checks builds
     * and starts a new LocationClient.
     */
    public void location(){
        checkLocationPermission();
    }
    /**
     * Configures a one-shot high-accuracy fix with address, district and POI data, in gcj02
     * coordinates. onReceiveLocation reads city, district and ad code from the result and stops
     * the client after the first fix.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("gcj02");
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
        mLocationClient = new LocationClient(getActivity().getApplicationContext());
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(this);
        mLocationClient.start();
    }


    @Override
    protected void showMsgToUI(String msg) {
        if(trainSwiperefresh != null){
            trainSwiperefresh.setRefreshing(false);
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the banner ViewFlow can relayout after rotation or another configuration
        // change.
        vflow.onConfigurationChanged(newConfig);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.house_club://俱乐部
                startActivity(new Intent(getActivity(), ClubActivity.class));
                break;
            case R.id.house_ateam://划E队
                startActivity(new Intent(getActivity(), AteamActivity.class));
                break;
            case R.id.house_task://任务
                startActivity(new Intent(getActivity(), TaskActivity.class));
                break;
            case R.id.house_school_business://校园商圈
                startActivity(new Intent(getActivity(), SchoolBusinessActivity.class));
                break;
            case R.id.house_help_pin_more://助力拼更多
                startActivity(new Intent(getActivity(), HelpProductionActivity.class));
                break;
            case R.id.house_deposited_wallet://存入钱包
                // A deposit is refused in three cases. The first is a step total that is empty,
                // "null" or "0". The second is a total equal to the one last acknowledged by a
                // submit: after a submit at 1200 steps, stepCountAllTwo is "1200", so tapping
                // again before any new step shows the duplicate toast. The third is when today's
                // candy text is "0".
                if (stepCountAll.equals("") || stepCountAll.equals("null") || stepCountAll.equals("0")) {
                    showToast("请先跑步哦");
                    return;
                }
                if (stepCountAll.equals(stepCountAllTwo)) {
                    showToast("请不要重复提交");
                    return;
                }
                if (houseCandyReward.getText().toString().trim().equals("0"))//当日糖果为0不能存入
                {
                    showToast("糖果为0,不能存入钱包");
                    return;
                }
                try {
                    String appstep = stepCount;
                    if (StringTools.isEmpty(stepCount)){
                        stepCount = "0";
                    }
                    // Distances are derived from step counts through BaseContent. new
                    // Double(...).longValue() drops any fraction, so "1234.7" becomes 1234.
                    String appstepToMDistance = BaseContent.getDistanceByStepToM(new Double(stepCount).longValue());
                    String bl = BaseContent.getBraceletDeviceBraceletStepData();
                    String blm = BaseContent.getDistanceByStepToM(Math.round(new Double(bl).longValue()));
                    // Marks this submit as a manual deposit, so onBaseCurrencySumbit shows the
                    // success toast. Automatic uploads in upDataStepData set it back to false.
                    b_cunru = true;
                    ((HousePresenter) mPresenter).getBaseCurrencySumbit(BaseContent.getMemberid(), BaseContent.getIdCode(), DateUtil.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), appstep, appstepToMDistance, bl, blm,true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.house_membership_grade_lay://会员等级
                startActivity(new Intent(getActivity(), MembershipGradeActivity.class));
                break;
            case R.id.house_active_lay://活跃度
                startActivity(new Intent(getActivity(), ActiveActivity.class));
                break;
            case R.id.house_total_candy_lay://总糖果
                startActivity(new Intent(getActivity(), CandySubsidiaryActivity.class));
                break;
            case R.id.house_contribution_value_lay://新助力值
                startActivity(new Intent(getActivity(), ContributionValueActivity.class));
                break;
            case R.id.dial_progress_bar:
                // Adds the phone and band counts for the statistics screen. Both are strings
                // parsed by Long.valueOf, so a non-numeric value throws NumberFormatException from
                // this click.
                long allStep = (Long.valueOf(stepCount) + Long.valueOf(BaseContent.getBraceletDeviceBraceletStepData()));
                Intent intent = new Intent(activity, StatisticalActivity.class);
                intent.putExtra("appStepData", stepCount);
                intent.putExtra("braceletpStepData", BaseContent.getBraceletDeviceBraceletStepData());
                intent.putExtra("allStep", String.valueOf(allStep));
                startActivity(intent);
                break;
            case R.id.house_customer_service:
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.house_flicking:
                Toast.makeText(getActivity(), "功能开发中..", 500).show();
                break;
        }
    }

    /**
     * Listens for "ACTIVITY_FUN_STEP_COUNT". Because the receiver is registered with
     * BaseContent.RECEIVER_PERMISSION, only senders holding that permission can deliver to it.
     */
    private void initUIStepDataReceiver() {
        IntentFilter stepFilter = new IntentFilter();
        stepFilter.addAction("ACTIVITY_FUN_STEP_COUNT");
        if (mUIStepDataReceiver == null) {
            mUIStepDataReceiver = new UIStepDataReceiver();
            mContext.registerReceiver(mUIStepDataReceiver, stepFilter, BaseContent.RECEIVER_PERMISSION, null);
        }
    }

    /**
     * Drawable ids for the step icon, chosen by the stored sex.
     */
    int man = R.drawable.house_man_setup, women = R.drawable.house_setup;
    /**
     * stepCount holds phone steps, stepCountAll the last displayed phone plus band sum, and
     * stepCountAllTwo the sum at the last acknowledged submit. All are strings and are reset to
     * "0" by clearDataTo0Date.
     */
    String stepCountAll = "0", stepCountAllTwo = "0", Km = "0", stepCount = "0";

    /**
     * Receives phone step counts and passes them, with the current band count and both distances,
     * to upDataStepData.
     */
    public class UIStepDataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String stepCount = intent.getStringExtra("stepCount");
            // Daily state is zeroed first if the sender asks for a clear or the server date is not
            // today. That includes the case where no server data has arrived yet. The incoming
            // count is still applied below, so the dial restarts from the new phone value.
            if (intent.getBooleanExtra("isClearStep", false) || initFilterDateData() == false){
                Log.e("清空计步步数", stepCount);
                clearDataTo0Date();
                StepAlertManagerBraceletUtils.set0SeparateAlertManager(getActivity());
            } else {
                Log.e("计步步数：：", stepCount);
            }
            // An intent without a stepCount extra changes nothing further. Any clearing above has
            // already happened.
            if (!StringTools.isNotEmpty(stepCount))return;
            HouseFragment.this.stepCount = stepCount;
            String km = intent.getStringExtra("km");
            String cal = intent.getStringExtra("calorie");
            if (StringTools.isEmpty(HouseFragment.this.stepCount)){
                HouseFragment.this.stepCount = "0";
            }
            String appstep = HouseFragment.this.stepCount;
            // Truncates the count to whole steps before converting it to metres, so a decimal
            // string from the sender still parses.
            String appsteptromDistance = BaseContent.getDistanceByStepToM(Math.round(new Double(appstep).longValue()));
            String bl = BaseContent.getBraceletDeviceBraceletStepData();
            if (StringTools.isEmpty(bl)){
                bl = "0";
            }
            String blm = BaseContent.getDistanceByStepToM(Math.round(new Double(bl).longValue()));
            // Hands phone steps, band steps and both distances to the shared update path.
            upDataStepData(appstep, appsteptromDistance, bl, blm);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        houseMembershipGrade.setText(sp.getString("Memberlevel", ""));
        getActivity = sp.getString("getActivity", "");
        getActivityadd = sp.getString("getActivityadd", "");
        houseActive.setText(getActivity + "+" + getActivityadd);
        try {
            // An empty cached total is skipped. A non-numeric one fails in parseDouble; the
            // exception is caught, and the total text keeps its previous value.
            if (!sp.getString("getCointotal", "").equals("")) {
                Double cointotal = Double.valueOf(Double.parseDouble(sp.getString("getCointotal", "")));
                setHouseTotalCandyValue(sp.getString("getCointotal", "0"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        houseContributionValue.setText(sp.getString("getContributionvalue", ""));
    }

    /**
     * Shows total candy truncated, not rounded, to eight decimals: "1.123456789" becomes
     * "1.12345678". An empty value shows "0.00000000". toPlainString keeps large or tiny values
     * out of exponent notation.
     */
    private void setHouseTotalCandyValue(String all){
        String allS = all;
        if (StringTools.isEmpty(allS)){
            allS = "0";
        }
        BigDecimal allSDecimal = new BigDecimal(allS);
        houseTotalCandy.setText(allSDecimal.setScale(8, BigDecimal.ROUND_DOWN).toPlainString());
    }
    /**
     * True only while a manual deposit from the wallet button is outstanding.
     */
    boolean b_cunru = false;

    @Override
    public void onBaseCurrencySumbit(BaseModel<BaseCurrencySumbitEntity> data) {
        // Only a manual deposit gets the success toast; both kinds of submit then share the
        // handling below.
        if (b_cunru) {
            Toast("存入成功");
        }
        onBaseCurrencySumbit1(data);
    }

    @Override
    public void onBaseCurrencySumbit1(BaseModel<BaseCurrencySumbitEntity> data) {
        // Records the current total as acknowledged before parsing. The deposit button's duplicate
        // check compares against it, even if parsing below fails.
        stepCountAllTwo = stepCountAll;
        try {
            BaseCurrencySumbitEntity entity = data.getData();
            String getCointotal = "" + entity.getCointotal();
            SharedPreferences.Editor edit = sp.edit();
            setHouseTotalCandyValue("" + getCointotal);
            edit.putString("getCointotal", "" + getCointotal);
            // Today's coins and the per-source step counts the server has already credited.
            // myTaskCandyCalculation subtracts these baselines from the live total.
            BaseContent.setCointotalToDay(entity.getTodayCoins());
            BaseContent.setServiceBaseMoblieCurrencyToDay(StringTools.isEmpty(entity.getMobile_steps()) ? "0" : entity.getMobile_steps());
            BaseContent.setServiceBaseBraceletCurrencyToDay(StringTools.isEmpty(entity.getBracelet_steps()) ? "0" : entity.getBracelet_steps());
            edit.commit();
            String stepCount = HouseFragment.this.stepCount;
            if (StringTools.isEmpty(stepCount)){
                stepCount = "0";
            }
            String bl = BaseContent.getBraceletDeviceBraceletStepData();
            if (StringTools.isEmpty(bl)){
                bl = "0";
            }
            // Re-runs the update so the candy estimate is recomputed against the new baselines.
            upDataStepData(stepCount, BaseContent.getDistanceByStepToM(Math.round(new Double(stepCount).longValue())), bl, BaseContent.getDistanceByStepToM(Math.round(new Double(bl).longValue())));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block always requests the second data set, so server figures refresh
            // after every submit, whether parsing succeeded or failed.
            initRequestInfaceList(true);
        }
    }

    /**
     * Coordinates of the last fix, held as strings for the request parameters.
     */
    public String Latitude = "", longitude = "";
    String city = "", cityId = "", province = "", provinceId = "", district = "", districtId = "", street = "";
    Handler handler = new Handler();
    private LocationClient mLocationClient;

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Fills the location fields, shows the city and requests the first data set with ad code
        // and coordinates. The client is stopped afterwards, so each location() call yields one
        // request.
        longitude = location.getLongitude() + "";
        Latitude = location.getLatitude() + "";
        province = location.getProvince();
        city = location.getCity();
        districtId = location.getAdCode();
        district = location.getDistrict();
        street = location.getStreet();
        houseLocation.setText(city);
        ((HousePresenter) mPresenter).getOne(BaseContent.getMemberid(), BaseContent.getIdCode(), districtId, "5", Latitude, longitude,"0", city, "2", false);
        mLocationClient.stop();
    }

    @Override
    public void onRefresh() {
        if (rb2!=null){
            handler.removeCallbacks(rb2);
        }
        rb2=new Runnable() {
            @Override
            public void run() {
                location();
                initRequestInfaceList(true);
            }
        };
        handler.postDelayed(rb2, 100);
    }

    /**
     * Only true sends the request; false does nothing.
     */
    private void initRequestInfaceList(boolean isfresh) {
        if (isfresh) {
            ((HousePresenter) mPresenter).getTwo(BaseContent.getMemberid(), BaseContent.getIdCode(), false);
        }
    }

    /**
     * Runs after onTwoSuccess has stored the server entities. The date check comes first because
     * all later parsing treats the data as today's. Next come: the dial maximum from tasks; coin
     * units; the profile, which also writes the advertisement flag read below; today's baselines;
     * and finally the phone step counter, seeded with the mobile baseline.
     */
    private void isRequestEnd() {
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }
        boolean isCurdate = initFilterDateData();//判断手机与北京时间是否一致--->来判断是否是当日数据
        // On a date mismatch, daily state is cleared and the method returns. Step receivers, band
        // connection and the phone counter are not started on this pass.
        if (isCurdate == false) {
            clearDataTo0Date();
            showToast("您的手机时间与当前北京时间不匹配");
            return;
        }
        taskMyDataAnalysis();//任务数据解析
        baseCurrencyDataAnalysis();//基础货币数据解析
        myDataAnalysis();//我的数据解析

        baseCurrencyToDyaDataAnalysis();//当日基础货币数据解析
        myActivityAddDataAnalysis();//活跃度数据解析
        /**
         * 当服务器返回弹出广告状态时 弹出
         * 1  弹出
         * 0  不弹
         */
        String index_advertisement_status = BaseContent.getSp().getString("index_advertisement_status", "");
        // Reads the flag that myDataAnalysis wrote just above. Only the value "1" opens the
        // advertisement.
        if (!StringTools.isEmpty(index_advertisement_status)){
            if (index_advertisement_status.equals("1")){
                if (isLoadAdver){
                    isLoadAdver = false;
                    initPopupAdvertisment();
                }
            }
        }
        // Started last, so the phone counter is seeded with the mobile step count the server has
        // already credited for today.
        initTodayStepManager(BaseContent.getServiceBaseMoblieCurrencyToDay());
    }
    private List<TaskMyEntity> listTask;
    private List<Integer> listInteger;
    /**
     * Sets the dial maximum to the largest task step target. For tasks of 3000, 8000 and 5000,
     * sorting gives [3000, 5000, 8000], reversing puts 8000 first, and the dial maximum becomes
     * 8000. An empty or null task list leaves the previous maximum.
     */
    private void taskMyDataAnalysis() {
        if (listTask != null && listTask.size() > 0) {
            listInteger = new ArrayList<>();
            for (int i = 0; i < listTask.size(); i++) {
                listInteger.add(listTask.get(i).getSteps());
            }
            Collections.sort(listInteger);//倒序排列任务活动  将达标达到步数最大的数据取出来
            Collections.reverse(listInteger);
            if(listInteger.size()!=0){
                maxValue = listInteger.get(0);
                mDialProgress.setMaxValue(listInteger.get(0));
            }
        }
    }

    HouseBaseCurrency houseBaseCurrency;

    /**
     * Stores both the current and the old per-step coin unit. getGetcoinunitBase picks between
     * them by task id.
     */
    private void baseCurrencyDataAnalysis() {//基础货币数据解析
        SharedPreferences.Editor edit = sp.edit();
        getGetcoinunit = houseBaseCurrency.getGetcoinunit();
        edit.putString("getGetcoinunit", houseBaseCurrency.getGetcoinunit());
        edit.putString("getOldgetcoinunit", houseBaseCurrency.getOldgetcoinunit());
        edit.commit();
    }

    MyEntity myEntity;

    /**
     * Pushes profile values to the views and caches them under the preference keys read by onStart
     * and elsewhere.
     */
    private void myDataAnalysis() {//我的数据解析
        houseMembershipGrade.setText(myEntity.getMemberlevel());
        getActivity = "" + myEntity.getActivity();
        setHouseTotalCandyValue("" + myEntity.getCointotal());
        activityadd = "" + myEntity.getActivityadd();
        activitytotal = "" + myEntity.getActivitytotal();
        houseActive.setText("" + myEntity.getActivity() + "+" + myEntity.getActivityadd());
        houseContributionValue.setText("" + myEntity.getContributionvalue());
        // A missing sex is treated as "男" and written back into the entity, so the preference
        // below also stores "男".
        if (myEntity.getSex() == null) {
            myEntity.setSex("男");
        }
        if (myEntity.getSex().equals("男")) {
            sex = "男";
            stepSexIco.setImageResource(R.drawable.house_man_setup);
        } else {
            sex = "女";
            stepSexIco.setImageResource(R.drawable.house_setup);
        }
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("getOnlineid", "" + myEntity.getOnlineid());
        edit.putString("logo", "" + myEntity.getLogo());
        edit.putString("getInviter", "" + myEntity.getInviter());
        edit.putString("third_transferIn", "" +myEntity.getThird_transferIn());
        edit.putString("wxpay", "" +myEntity.getWxpay());
        edit.putString("Inviter", myEntity.getInviter());
        edit.putString("getActivityadd", "" + myEntity.getActivityadd());
        edit.putString("Memberlevel", myEntity.getMemberlevel());
        edit.putString("getContributionvalue", "" + myEntity.getContributionvalue());
        edit.putString("getActivity", "" + myEntity.getActivity());
        edit.putString("getCointotal", "" + myEntity.getCointotal());
        edit.putString("getOnlinemobile", "" + myEntity.getOnlinemobile());
        edit.putString("getMywallet", "" + myEntity.getMywallet());
        edit.putString("devicecode", "" + myEntity.getDevicecode());
        edit.putString("mobile", "" + myEntity.getMobile());
        edit.putString("nikname", "" + myEntity.getNikename());
        // Stores an empty string rather than "null" when there is no username.
        edit.putString("username", StringTools.isNotEmpty(myEntity.getUsername()) ? myEntity.getUsername() : "");
        edit.putString("sex", "" + myEntity.getSex());
        edit.putString("isbind", "" + myEntity.getIsbind());
        edit.putString("braceletid", "" + myEntity.getBraceletid());
        edit.putString("tradecharge", "" + myEntity.getTradecharge());
        edit.putString("getIsrealauth", "" + myEntity.getIsrealauth() + "");
        edit.putString("activityadd", "" + myEntity.getActivityadd());
        edit.putString("activitytotal", "" + myEntity.getActivitytotal());
        edit.putString("stepstotal", myEntity.getStepstotal()+"");
        //弹字广告状态
        edit.putString("index_advertisement_status", ""+myEntity.getIndex_advertisement_status());
        edit.commit();
    }

    HouseBaseCurrencyToDayEntity houseBaseCurrencyToDayEntity;

    /**
     * Applies today's server figures. The total and candy text are set, and the server date is
     * stored before the date check below.
     */
    private void baseCurrencyToDyaDataAnalysis() {//当日基础货币数据解析
        stepCountAll = houseBaseCurrencyToDayEntity.getSteps();
        houseCandyReward.setText(houseBaseCurrencyToDayEntity.getCoinnum());
        BaseContent.setServiceBaseCurDateToDay(StringTools.isEmpty(houseBaseCurrencyToDayEntity.getCurDate()) ? "" : houseBaseCurrencyToDayEntity.getCurDate());
        SharedPreferences.Editor edit = sp.edit();
        boolean isCurdate = initFilterDateData();//判断手机与北京时间是否一致--->来判断是否是当日数据
        // Baselines are only taken when the server date equals today's date.
        if (isCurdate == true) {
            BaseContent.setCointotalToDay(houseBaseCurrencyToDayEntity.getCoinnum());
            BaseContent.setServiceBaseMoblieCurrencyToDay(StringTools.isEmpty(houseBaseCurrencyToDayEntity.getStepsMobile()) ? "0" : houseBaseCurrencyToDayEntity.getStepsMobile());
            BaseContent.setServiceBaseBraceletCurrencyToDay(StringTools.isEmpty(houseBaseCurrencyToDayEntity.getStepsBracelet()) ? "0" : houseBaseCurrencyToDayEntity.getStepsBracelet());
            edit.commit();

            BigDecimal add = BigDecimalUtil.add(new BigDecimal(BaseContent.getServiceBaseMoblieCurrencyToDay()), new BigDecimal(BaseContent.getServiceBaseBraceletCurrencyToDay()));
            // count2 becomes the number of full 600-step blocks the server has already credited.
            // For example, mobile 1500 plus band 700 gives 2200, and 2200 / 600 = 3, so the next
            // automatic upload waits until the local total reaches 2400.
            count2 = (int) (Math.round(add.longValue()) / 600L);
            ((MainActivity) getActivity()).isLogin = false;
            String bl = StringTools.isEmpty(houseBaseCurrencyToDayEntity.getStepsBracelet()) ? "0" : houseBaseCurrencyToDayEntity.getStepsBracelet();
            // The server band count only ever raises the local band value. With server 4000 and
            // local "0", the local value becomes 4000 and takes the server distance; a lower
            // server value is ignored. Both values go through Long.valueOf, which throws on
            // non-numeric text.
            if (Long.valueOf(bl) > Long.valueOf(BaseContent.getBraceletDeviceBraceletStepData())) {
                BaseContent.setBraceletDeviceBraceletStepData(bl);
                BaseContent.setBraceletDeviceBraceletDistanceData(StringTools.isEmpty(houseBaseCurrencyToDayEntity.getDistanseBracelet()) ? "0" : houseBaseCurrencyToDayEntity.getDistanseBracelet());
            }
        } else {//不是当日数据，数据清0
            if (isCurdate == false) {
                clearDataTo0Date();
            }
        }
    }

    List<HouseOne.FlashListBean> list;
    String getGetcoinunit = "";
    String sex = "男";
    private ScrollView houseScrollview;
    private ScrollTextView  message_scroll_tv;

    @Override
    public void onOneSuccess(BaseModel<HouseOne> data) {
        HouseOne one = data.getData();
        list = one.getFlashList();
        if (null != list) {
            // The side buffer is set to the real image count.
            vflow.setmSideBuffer(list.size()); // 实际的图片数量
            viewflowindic = (CircleFlowIndicator) view.findViewById(R.id.viewflowindic);
            viewflowindic.setViewFlow(vflow);
            vflow.setFlowIndicator(viewflowindic);
            vflow.setTimeSpan(2000);
            vflow.setSelection(3 * 5000); // 设置初始位置
            viewflowAdapter = new ViewFlowAdapter(getActivity(), list);
            vflow.setAdapter(viewflowAdapter);
            vflow.startAutoFlowTimer();
        }
        if(trainSwiperefresh != null){
            trainSwiperefresh.setRefreshing(false);
        }
        final List<HouseOne.ShopListBean> shopList = one.getShopList();
        if (null != shopList) {
            HelpPinAdapter helpPinAdapter = new HelpPinAdapter(getActivity(), shopList);
            houseHelpPinListview.setAdapter(helpPinAdapter);
            houseHelpPinListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    HouseOne.ShopListBean shopListBean = shopList.get(position);
                    // Presale goods open a web page at their redirect URL. Every other item opens
                    // the commodity detail screen by id.
                    if (!StringTools.isEmpty(shopListBean.getGoodstype()) && shopListBean.getGoodstype().equals("presale")) {
                        Intent intent = new Intent(activity, WebActivity.class);
                        intent.putExtra("url", shopListBean.getRedirecturl());
                        intent.putExtra("goodstype", shopListBean.getGoodstype());
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(getActivity(), CommodityDetailsActivity.class);
                        intent.putExtra("id", shopListBean.getId() + "");
                        startActivity(intent);
                    }
                }
            });
            houseScrollview.smoothScrollTo(0,20);
        }

        List<HouseOne.MessageScroll> messageScrollList = one.getNoticelist();
        // Starts the notice ticker only for a non-empty list. Taps come back to this fragment
        // through onScrollTextViewSuccess.
        if(messageScrollList != null && messageScrollList.size()>0){
            message_scroll_tv.setList(messageScrollList,this);
            message_scroll_tv.startScroll();
        }
    }

    @Override
    public void onScrollTextViewSuccess(HouseOne.MessageScroll messageScroll) {
        // A tapped notice opens the web screen with its title and content extras rather than a
        // URL.
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("title",""+messageScroll.getTitle());
        intent.putExtra("content", messageScroll.getContent());
        startActivity(intent);
    }

    @Override
    public void onTwoSuccess(BaseModel<HouseTwo> data) {
        if(trainSwiperefresh != null){
            trainSwiperefresh.setRefreshing(false);
        }
        HouseTwo two = data.getData();
        if (null != two) {
            houseBaseCurrencyToDayEntity = two.getCoinandstepsMap();
            houseBaseCurrency = two.getGetcoinunitMap();
            myActivityAdd = two.getMyactivityaddMap();
            myEntity = two.getMyinfoMap();
            listTask = two.getMytasklist();

            myActivityAddDataAnalysis();
            isRequestEnd();
        }
    }
    /**
     * Activity and bonus values as display strings.
     */
    String getActivity = "0", getActivityadd, activityadd = "0", activitytotal = "0";
    /**
     * Set by myTaskCandyCalculation when any task active right now has activity above 0.
     * tadayCandyToTalCalculation reads it immediately afterwards.
     */
    boolean isBaseActivity = false;

    MyActivityAdd myActivityAdd;

    private void myActivityAddDataAnalysis() {
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("activityadd", "" + myActivityAdd.getActivityadd());
        edit.commit();
    }

    /**
     * Today's estimate is the task candy plus, when isBaseActivity is set, the activity-bonus
     * candy. myTaskCandyCalculation must run first because it is what sets isBaseActivity.
     */
    private String tadayCandyToTalCalculation(int myStep) {//当日糖果还是数据
        BigDecimal myTask = myTaskCandyCalculation(listTask, myStep);//我的任务糖果计算
        if (isBaseActivity) {//活跃度+
            BigDecimal myActivity = myMyActivityAddCandyCalculation(new BigDecimal(activityadd), myActivityAdd.getSteps(), myStep);
            myTask = BigDecimalUtil.add(myTask, myActivity);
        }
        return myTask.toPlainString();
    }
    private String getGetcoinunitBase(int id) {
        // Tasks with ids up to 9200820 are priced with the old unit from preferences. Higher ids
        // use the current unit. A missing key yields "0".
        if (Long.valueOf(id) <= 9200820L) {
            return sp.getString("getOldgetcoinunit", "0");
        } else {
            getGetcoinunit = sp.getString("getGetcoinunit", "0");
            return getGetcoinunit;
        }
    }

    /**
     * Candy for steps not yet credited by the server. For each task whose begin and end times
     * surround now, steps = (target if reached, else myStep) minus credited steps, floored at 0,
     * times unit times activity. Example: credited 2000, myStep 5000, unit 0.0001, activity 2. A
     * 3000 target gives 1000 × 0.0001 × 2 = 0.2. An 8000 target gives 3000 × 0.0001 × 2 = 0.6. The
     * total is 0.8.
     */
    private BigDecimal myTaskCandyCalculation(List<TaskMyEntity> listTask, int myStep) {
        //步数求和
        BigDecimal b1 = new BigDecimal(BaseContent.getServiceBaseBraceletCurrencyToDay());
        BigDecimal b2 = new BigDecimal(BaseContent.getServiceBaseMoblieCurrencyToDay());
        BigDecimal allStep = BigDecimalUtil.add(b1, b2);
        BigDecimal allTaskCandy = new BigDecimal(0);//所有任务糖果
        isBaseActivity = false;
        //计算基础糖果(每一步乘以活跃度为多少步)
        if (null == listTask) {
            // A null task list yields zero, and isBaseActivity stays false.
            return allTaskCandy;//总糖果返回
        } else {
            for (int i = 0; i < listTask.size(); i++) {//所有任务
                TaskMyEntity taskMyEntity = listTask.get(i);
                BigDecimal unitCandy = new BigDecimal(getGetcoinunitBase(taskMyEntity.getId()));
                // Begin and end times are compared as epoch milliseconds; tasks outside that
                // window add nothing.
                if (taskMyEntity.getBegintime() < System.currentTimeMillis() && System.currentTimeMillis() < taskMyEntity.getEndtime()) {
                    if (taskMyEntity.getActivity() > 0){
                        isBaseActivity = true;
                    }
                    if (myStep >= taskMyEntity.getSteps()) {//步数达到任务完成步数
                        long taskEndStep = BigDecimalUtil.sub(new BigDecimal(taskMyEntity.getSteps()), allStep).longValue();//任务当前步数
                        taskEndStep = taskEndStep < 0 ? 0 : taskEndStep;
                        BigDecimal sigTaskCandy = BigDecimalUtil.mul(new BigDecimal(taskEndStep), unitCandy);//一个任务完成的所有糖果
                        //乘以活跃度
                        BigDecimal activity = new BigDecimal(taskMyEntity.getActivity());
                        sigTaskCandy = BigDecimalUtil.mul(sigTaskCandy, activity);
                        allTaskCandy = BigDecimalUtil.add(allTaskCandy, sigTaskCandy);//当前所有任务糖果 + 一个任务完成的所有糖果
                    } else {// 计算当前步数超过前面任务的当前任务
                        long taskMyStep = BigDecimalUtil.sub(new BigDecimal(myStep), allStep).longValue();//任务当前步数
                        taskMyStep = taskMyStep < 0 ? 0 : taskMyStep;
                        BigDecimal sigTaskCandy = BigDecimalUtil.mul(new BigDecimal(taskMyStep), unitCandy);
                        BigDecimal activity = new BigDecimal(taskMyEntity.getActivity());
                        sigTaskCandy = BigDecimalUtil.mul(sigTaskCandy, activity);//一个任务的糖果*活跃度
                        allTaskCandy = BigDecimalUtil.add(allTaskCandy, sigTaskCandy);//当前所有任务糖果 + 一个任务完成的所有糖果
                    }
                }
            }
            return allTaskCandy;
        }
    }

    /**
     * Uses the same formula as the task calculation for the activity bonus, always with the
     * current unit. Example: stepNum 6000, credited 2000, myStep 4000, unit 0.0001, activity "3".
     * The target is not reached, so (4000 − 2000) × 0.0001 × 3 = 0.6.
     */
    private BigDecimal myMyActivityAddCandyCalculation(BigDecimal activity, double stepNum, int myStep) {
        String getGetcoinunit = sp.getString("getGetcoinunit", "0");
        BigDecimal unitCandy = new BigDecimal(getGetcoinunit);
        BigDecimal b1 = new BigDecimal(BaseContent.getServiceBaseBraceletCurrencyToDay());
        BigDecimal b2 = new BigDecimal(BaseContent.getServiceBaseMoblieCurrencyToDay());
        BigDecimal allStep = BigDecimalUtil.add(b1, b2);
        BigDecimal allTaskCandy = new BigDecimal(0);//所有任务糖果
        if (myStep >= stepNum) {
            long taskEndStep = BigDecimalUtil.sub(new BigDecimal(stepNum), allStep).longValue();
            taskEndStep = taskEndStep < 0 ? 0 : taskEndStep;
            BigDecimal singleTaskCandy = BigDecimalUtil.mul(new BigDecimal(taskEndStep), unitCandy);
            BigDecimal sigTaskCandy = BigDecimalUtil.mul(singleTaskCandy, activity);
            allTaskCandy = BigDecimalUtil.add(allTaskCandy, sigTaskCandy);
        } else {
            long myStepTo = BigDecimalUtil.sub(new BigDecimal(myStep), allStep).longValue();
            myStepTo = myStepTo < 0 ? 0 : myStepTo;
            BigDecimal singleStepCandy = BigDecimalUtil.mul(new BigDecimal(myStepTo), unitCandy);
            BigDecimal sigTaskCandy = BigDecimalUtil.mul(singleStepCandy, activity);
            allTaskCandy = BigDecimalUtil.add(allTaskCandy, sigTaskCandy);
        }
        return allTaskCandy;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }


    /**
     * Listens for "ACTIVITY_FUN_STEP_0_CLEAR". The null check only guards creation of the receiver
     * object.
     */
    private void initClearNativeDataReceiver() {
        IntentFilter clearFilter = new IntentFilter();
        clearFilter.addAction("ACTIVITY_FUN_STEP_0_CLEAR");
        if (clearNativeDataReceiver == null) {
            clearNativeDataReceiver = new ClearNativeDataReceiver();
        }
        mContext.registerReceiver(clearNativeDataReceiver, clearFilter, BaseContent.RECEIVER_PERMISSION, null);
    }

    /**
     * Zeroes daily state and pushes the zeroed counts through upDataStepData, so the dial drops to
     * 0. After 1.5 s it asks the server for fresh daily data.
     */
    public class ClearNativeDataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //前台计步数据置0
            clearDataTo0Date();
            // After the clear above, stepCount and the band value are both "0", so everything
            // passed on is zero.
            String appstep = stepCount;
            if (StringTools.isEmpty(appstep)){
                appstep = "0";
            }
            String bl = BaseContent.getBraceletDeviceBraceletStepData();
            if (StringTools.isEmpty(bl)){
                bl = "0";
            }
            String appstepToM = BaseContent.getDistanceByStepToM(Math.round(new Double(appstep).longValue()));
            String blm = BaseContent.getDistanceByStepToM(Math.round(new Double(bl).longValue()));
            upDataStepData(appstep,appstepToM,bl,blm);
            // Posted on the dial view, so the delayed request runs on the main thread.
            mDialProgress.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initRequestInfaceList(true);
                }
            }, 1500);
        }
    }

    /**
     * 初始化当日数据（数据清0）
     */
    private void clearDataTo0Date() {
        stepCountAll = "0";
        stepCountAllTwo = "0";
        stepCount = "0";
        count2 = 0;
        SharedPreferences.Editor edit = BaseContent.getSp().edit();
        BaseContent.setCointotalToDay("0");
        BaseContent.setServiceBaseMoblieCurrencyToDay("0");
        BaseContent.setServiceBaseBraceletCurrencyToDay("0");
        BaseContent.setBraceletDeviceBraceletStepData("0");
        BaseContent.setBraceletDeviceBraceletDistanceData("0");
        BaseContent.setServiceBaseCurDateToDay("");
    }

    /**
     * Listens for "ACTIVITY_FUN_STEP_ROTATING_SHAFT_COUNT"; each broadcast only re-requests the
     * second data set.
     */
    private void initMyTimeRotatingShaftDataReceiver() {
        IntentFilter clearFilter = new IntentFilter();
        clearFilter.addAction("ACTIVITY_FUN_STEP_ROTATING_SHAFT_COUNT");
        if (myTimeRotatingShaftDataReceiver == null) {
            myTimeRotatingShaftDataReceiver = new MyTimeRotatingShaftDataReceiver();
        }
        mContext.registerReceiver(myTimeRotatingShaftDataReceiver, clearFilter, BaseContent.RECEIVER_PERMISSION, null);
    }

    public class MyTimeRotatingShaftDataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            initRequestInfaceList(true);
        }
    }


    /**
     * 初始化 Today Step 计步数组件
     */
    private void initTodayStepManager(String setStepData) {
        initUIStepDataReceiver();//广播接受者
        initBluetoothStatusDataReceiver();
        //手环数据上传
        initBindData();
        initAppTodayStepManager(StringTools.isEmpty(setStepData) ? "0" : setStepData);
    }

    /**
     * 初始化
     * TodatStep计步
     */
    private void initAppTodayStepManager(String stepData) {
        // Without notification permission, only a dialog is shown and the phone counter is not
        // initialised on this pass.
        if (!AppUtil.isNotificationEnabled(getActivity())) {
            AppUtil.initSetTodayStepDialog(getActivity());
        } else {
            TodayStepManager.init(getActivity(), stepData);
        }
    }

    private void unReceiver() {
        if (DataReceiver!=null){
            L4M.unregisterBTStReceiver(getActivity(), DataReceiver);
        }
    }

    /**
     * The band status callback DataReceiver is registered through L4M and unregistered in
     * onDestroy.
     */
    private void initReceiver() {
        L4M.registerBTStReceiver(getActivity(), DataReceiver);
    }


    /**
     * Created and registered once by initBluetoothStatusDataReceiver.
     */
    BluetoothStatusDataReceiver bluetoothStatusDataReceiver;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters every receiver this fragment registered with mContext, the L4M status
        // callback and the band UI callback, and stops the notice ticker.
        if (mUIStepDataReceiver != null) {
            mContext.unregisterReceiver(mUIStepDataReceiver);
        }
        if (clearNativeDataReceiver != null) {
            mContext.unregisterReceiver(clearNativeDataReceiver);
            clearNativeDataReceiver = null;
        }
        if (myTimeRotatingShaftDataReceiver != null) {
            mContext.unregisterReceiver(myTimeRotatingShaftDataReceiver);
            myTimeRotatingShaftDataReceiver = null;
        }
        if (bluetoothStatusDataReceiver != null) {
            mContext.unregisterReceiver(bluetoothStatusDataReceiver);
            bluetoothStatusDataReceiver = null;
        }
        unReceiver();
        DataReceiver = null;
        // Disables the band UI callback that getStepData enabled.
        cloceEnUpdate();
        message_scroll_tv.stopScroll();
    }

    /**
     * The number of 600-step blocks already uploaded or credited. upDataStepData uploads when
     * total / 600 exceeds it.
     */
    int count2 = 0;

    /**
     * Starts the device service with a function code, the Bluetooth device, the band id and its
     * MAC. A detached fragment returns early.
     */
    private void initDeviceBraceletService(final int function, BluetoothDevice bluetoothDevice, String bid,String bMac){
        if(getActivity() == null){
            return;
        }
        Intent intentDeviceService = StartDeviceServiceAPIUtil.initStartServiceObj(getActivity());
        intentDeviceService.putExtra("DEVICE_FUNCTION_KEY", function);
        intentDeviceService.putExtra("DEVICE_ENTITY_KEY", bluetoothDevice);
        intentDeviceService.putExtra("BRACELETID_KEY", bid);
        intentDeviceService.putExtra("MAC_KEY", bMac);
        StartDeviceServiceAPIUtil.startServiceToO(getActivity(), intentDeviceService);
    }

    /**
     * Reacts to band status text by substring. On "BT_BLE_Connected" it reads today's steps; on
     * connecting or close it queries the connected MAC.
     */
    private L4M.BTStReceiver DataReceiver = new L4M.BTStReceiver() {

        @Override
        public void OnRec(String mac, String st_3) {// 蓝牙状态回调
            if (st_3.contains("Connecting")) {
                L4M.GetConnectedMAC();
                showLongToast("正在连接手环");
            } else if (st_3.contains("BT_BLE_Connected")) {
                getStepData();
                showLongToast("手环连接成功");
            } else if (st_3.contains("close")) {
                L4M.GetConnectedMAC();
            }
        }
    };

    /**
     * 判断是否蓝牙绑定手环
     */
    private void initBindData() {
        // Requests Bluetooth and coarse location permission when missing, showing a rationale
        // dialog first if the system asks for one. Only when permission is already granted does it
        // go on to reconnect the band. Any exception shows the Bluetooth toast.
        try {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.BLUETOOTH)) {
                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                            .setTitle("打开蓝牙权限?")
                            .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(getActivity(), new String[]{
                                            Manifest.permission.BLUETOOTH,
                                            Manifest.permission.ACCESS_COARSE_LOCATION
                                    }, 1);
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).create();
                    alertDialog.show();
                } else {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{
                            Manifest.permission.BLUETOOTH,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    }, 1);
                }
            } else {
                initConnectionRecovery();
            }
        } catch (Exception e) {
            showToast("请打开蓝牙");
        }
    }

    private void initConnectionRecovery() {
        // Runs only for a user whose isbind value is "1". A missing stored MAC stops here with a
        // toast.
        if (BaseContent.getIsbind().equals("1")) {
            String macs = L4M.GetConnectedMAC();
            String MAC = BaseContent.getBraceletDeviceMac();
            if (StringTools.isEmpty(MAC)) {
                showLongToast("获取蓝牙设备ID失败");
                return;
            }
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.enable();
            } else {
                if (bluetoothAdapter == null) {
                    getStepData();
                    return;
                }
            }

            // Connect flag values 2 and 1 both read step data directly. Any other value clears the
            // connected device and, after 1.5 s, starts the device service with function 2 for the
            // stored MAC.
            if (L4M.Get_Connect_flag() == 2) {
                getStepData();
            } else {
                if (L4M.Get_Connect_flag() == 1) {
                    getStepData();
                } else {
                    Dev.ClearConnectedDevice();
                    final BluetoothDevice bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(BaseContent.getBraceletDeviceMac());
                    mDialProgress.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (bluetoothDevice != null) {
                                initDeviceBraceletService(2, bluetoothDevice, BaseContent.getBraceletid(), BaseContent.getBraceletDeviceMac());
                            }
                        }
                    }, 1500);
                }
            }
        }
    }

    /**
     * Requests pedometer data and registers myUpDateUiCb under "Ui_PageData_Today", enabled with
     * 1. cloceEnUpdate disables it with 0.
     */
    private void getStepData() {
        L4Command.GetPedo1();
        Dev.SetUpdateUiListener("Ui_PageData_Today", myUpDateUiCb);
        Dev.EnUpdateUiListener(myUpDateUiCb, 1);
    }

    private void cloceEnUpdate(){Dev.EnUpdateUiListener(myUpDateUiCb, 0);}

    Dev.UpdateUiListenerImpl myUpDateUiCb = new Dev.UpdateUiListenerImpl() {
        @Override
        public void UpdateUi(int itype, String mmac) {
            update_View("", true);
        }
    };

    /**
     * Only the Special path does any work. It reads today's band data for the connected MAC, keyed
     * by today's date string.
     */
    void update_View(String mac, boolean Special) {
        if (Special) {
            String connected_Mac = L4M.GetConnectedMAC();
            if (null != connected_Mac) {
                Health_TodayPedo.TodayStepPageData ppg = Health_TodayPedo.GetHealth_Data(connected_Mac, DateUtil.dateToString(new Date(), "yyyy-MM-dd"), getActivity());
                Log.e("aaa", "手环步数====stepCount"+ppg.step);
                boolean isCurdate = initFilterDateData();//判断手机与北京时间是否一致--->来判断是否是当日数据
                // On a date mismatch, daily state is cleared and the band reading is discarded.
                if (isCurdate==false){
                    clearDataTo0Date();
                    return;
                } else {
                    // The band count is taken only when it exceeds the band steps the server
                    // already credited. With a server value of 3000, a band reading of 3500
                    // updates the local value and 2000 leaves it unchanged.
                    if (Long.valueOf(BaseContent.getServiceBaseBraceletCurrencyToDay()) < Long.valueOf(ppg.step)){
                        BaseContent.setBraceletDeviceBraceletStepData(ppg.step);
                        BaseContent.setBraceletDeviceBraceletDistanceData(ppg.distance);
                    }

                }
                if (StringTools.isEmpty(stepCount)){
                    stepCount = "0";
                }
                String appstep = stepCount;
                String appstepToMDistance = BaseContent.getDistanceByStepToM(Math.round(new Double(appstep).longValue()));
                String bl = BaseContent.getBraceletDeviceBraceletStepData();
                if (StringTools.isEmpty(bl)){
                    bl = "0";
                }
                String blm = BaseContent.getDistanceByStepToM(Math.round(new Double(bl).longValue()));
                upDataStepData(appstep, appstepToMDistance, bl, blm);
            }
        }
    }
    /**
     * 手机和手环，后台计步，更新求和以及上传，以及当前糖果总计刷新
     */
    private void upDataStepData(String appstep, String appsteptromDistance, String bl, String blm) {
        synchronized (fileLock) {
            String newAppstep;
            BigDecimal b1 = new BigDecimal(appstep);
            BigDecimal b2 = new BigDecimal(bl);
            // Example: app "4200" plus band "1300" gives 5500. A non-numeric string throws from
            // here out of the method.
            Long i = BigDecimalUtil.add(b1, b2).longValue();
            newAppstep = (i) + "";
            //步数更新动画
            if (null != stepSexIco){
                // When the total is unchanged or zero, only the icon is reset. Otherwise the
                // icon's AnimationDrawable is also started if it is not already running.
                if (stepCountAll.equals(newAppstep) || newAppstep.equals("") || newAppstep.equals("0")) {
                    if (sex.equals("男")) {
                        stepSexIco.setImageResource(R.drawable.house_man_setup);
                    } else {
                        stepSexIco.setImageResource(R.drawable.house_setup);
                    }
                } else {
                    if (sex.equals("男")) {
                        stepSexIco.setImageResource(R.drawable.house_man_setup);
                    } else {
                        stepSexIco.setImageResource(R.drawable.house_setup);
                    }
                    AnimationDrawable animDrawable = (AnimationDrawable) stepSexIco.getDrawable();
                    if (!animDrawable.isRunning()) {
                        animDrawable.start();
                    }
                }
            }
            // Stored before the upload check, which parses this new total.
            stepCountAll = newAppstep;
            //上传
            try {
                int i1 = Integer.parseInt(stepCountAll);
                // Uploads once per new 600-step block. With count2 = 3 and a total of 2450, 2450 /
                // 600 = 4 > 3, so count2 becomes 4 and a submit is sent; the next one comes at
                // 3000. On a date mismatch, count2 is left as it was, so a later update retries.
                if (i1 != 0
                        && i1 / 600 > count2) {
                    // Marks the submit as automatic, so no deposit toast is shown.
                    b_cunru = false;
                    boolean isCurdate = initFilterDateData();//判断手机与北京时间是否一致--->来判断是否是当日数据
                    if (isCurdate) {
                        count2 = i1 / 600;
                        ((HousePresenter) mPresenter).getBaseCurrencySumbit1(BaseContent.getMemberid(), BaseContent.getIdCode(), DateUtil.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), appstep, appsteptromDistance, bl, blm,false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null != houseCandyReward) {
                try {
                    int stepall = Integer.parseInt(stepCountAll);
                    // The dial shows the sum. The candy text is the local estimate plus today's
                    // coins the server has already credited.
                    mDialProgress.setValue(stepall);
                    String tadayCandyToTalStr = tadayCandyToTalCalculation(stepall);
                    BigDecimal tadayCandyToTal = new BigDecimal(tadayCandyToTalStr);
                    BigDecimal add = BigDecimalUtil.add(tadayCandyToTal, new BigDecimal(BaseContent.getCointotalToDay()));
                    houseCandyReward.setText("" + add.toPlainString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 检验当前数据是否是当日
     */
    private boolean initFilterDateData() {
        // Compares the server's current date with DateUtil.MillisToTime of now. A null entity or
        // empty date counts as not today, so every check fails until onTwoSuccess delivers data.
        String date = DateUtil.MillisToTime(new Date().getTime());
        if (houseBaseCurrencyToDayEntity == null || StringTools.isEmpty(houseBaseCurrencyToDayEntity.getCurDate()) || !date.equals(houseBaseCurrencyToDayEntity.getCurDate()))
            return false;
        else
            return true;
    }

    private void initBluetoothStatusDataReceiver() {
        IntentFilter clearFilter = new IntentFilter();
        clearFilter.addAction("BLUETOOT_RECEIVER");
        if (bluetoothStatusDataReceiver == null) {
            bluetoothStatusDataReceiver = new BluetoothStatusDataReceiver();
            // Listens for "BLUETOOT_RECEIVER" with the receiver permission, and is registered only
            // once.
            mContext.registerReceiver(bluetoothStatusDataReceiver, clearFilter, BaseContent.RECEIVER_PERMISSION, null);
        }
    }

    public class BluetoothStatusDataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing status defaults to -1, which matches no case.
            int status = intent.getIntExtra("status", -1);
            switch (status) {
                case BluetoothAdapter.STATE_TURNING_ON:
                    break;
                case BluetoothAdapter.STATE_ON://蓝牙打开
                    // When Bluetooth comes on, the permission check and band reconnection run
                    // again.
                    initBindData();
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    break;
                case BluetoothAdapter.STATE_OFF://蓝牙关闭
                    // The band is closed manually only when the connect flag is 2.
                    if (L4M.Get_Connect_flag() == 2) {
                        Dev.RemoteDev_CloseManual();
                    }
                    break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.house;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }
}
