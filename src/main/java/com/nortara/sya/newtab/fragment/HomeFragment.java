/*
 * Runs the home tab: it loads two server payloads (home content and today's step and candy
 * totals), merges phone pedometer steps from a broadcast with bracelet steps read over Bluetooth,
 * shows the sum on a circular dial with an estimated candy reward, and submits steps to the
 * server. initToolbar binds views, then initData starts the banner, registers receivers and fires
 * getTwo and (when a city is known) getOne. Both presenter callbacks store their data and post
 * message 2, so MyHandler runs uiUpdate, which checks the server date, runs the analysis steps and
 * finally starts phone step counting. Every step change goes through upDataStepData, which redraws
 * the dial, recomputes candy and silently submits each time the total crosses another 600 steps.
 * stepCounts, stepCountAll, stepCountAllTwo, count2 and the BaseContent statics are shared by all
 * these paths, and clearDataTo0Date resets them whenever the server data is not from today.
 */
package com.nortara.sya.newtab.fragment;

import android.Manifest;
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
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ruffian.library.CirProgressView;
import com.ruffian.library.RTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.Health_TodayPedo;
import com.melroRen.tjdmain.contr.L4Command;
import com.today.step.lib.TodayStepManager;
import com.youth.banner.listener.OnBannerListener;
import com.nortara.sya.App;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.BaseFragment;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.ScrollTextView;
import com.nortara.sya.business.activity.AteamActivity;
import com.nortara.sya.business.activity.ClubActivity;
import com.nortara.sya.business.activity.HelpProductionActivity;
import com.nortara.sya.business.activity.MacthEventActivity;
import com.nortara.sya.business.activity.MainActivity;
import com.nortara.sya.business.activity.SchoolBusinessActivity;
import com.nortara.sya.business.activity.StatisticalActivity;
import com.nortara.sya.business.activity.TaskActivity;
import com.nortara.sya.business.activity.WebActivity;
import com.nortara.sya.business.adapter.HomeShopAdapter;
import com.nortara.sya.business.adapter.ShopAdapter;
import com.nortara.sya.business.entity.BaseCurrencySumbitEntity;
import com.nortara.sya.business.entity.HouseBaseCurrency;
import com.nortara.sya.business.entity.HouseBaseCurrencyToDayEntity;
import com.nortara.sya.business.entity.HouseOne;
import com.nortara.sya.business.entity.HouseTwo;
import com.nortara.sya.business.entity.MyActivityAdd;
import com.nortara.sya.business.entity.MyEntity;
import com.nortara.sya.business.entity.ShopEntity;
import com.nortara.sya.business.entity.TaskMyEntity;
import com.nortara.sya.business.activity.CommodityDetailsActivity;
import com.nortara.sya.business.presenter.HousePresenter;
import com.nortara.sya.business.service.StepAlertManagerBraceletUtils;
import com.nortara.sya.business.viewinterface.HouseView;
import com.nortara.sya.business.viewinterface.RecycerViewItemOnclicker;
import com.nortara.sya.utils.AppUtil;
import com.nortara.sya.utils.BigDecimalUtil;
import com.nortara.sya.utils.DateUtil;
import com.nortara.sya.utils.GlideImageLoader;
import com.nortara.sya.utils.LogUtil;
import com.nortara.sya.utils.StartDeviceServiceAPIUtil;
import com.nortara.sya.utils.StringTools;
import com.nortara.sya.view.MyBanner;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener, HouseView, OnRefreshListener, ScrollTextView.ScrollTextViewInface, RecycerViewItemOnclicker {

    public SmartRefreshLayout home_srl;
    public TextView home_location_tv;
    private MyBanner home_banner;
    private RTextView club_rtv, ateam_rtv, macth_event_rtv, task_rtv, home_shop_rtv, home_watch_rtv, busi_school_rtv;
    private ImageView step_iv;
    /**
     * Today's already-submitted totals from the server, set in onTwoSuccess. It stays null until
     * that response arrives, and uiUpdate returns early while it is null. initFilterDateData
     * compares its curDate with today to decide whether any stored totals may be used.
     */
    private HouseBaseCurrencyToDayEntity houseBaseCurrencyToDayEntity;
    private MyEntity myEntity;
    private MyActivityAdd myActivityAdd;
    private HouseBaseCurrency houseBaseCurrency;
    private TextView deposit_tv, home_rewardcandy_tv;
    /**
     * Scratch list of task step thresholds, rebuilt by taskMyDataAnalysis and sorted largest first
     * so that index 0 becomes the dial maximum.
     */
    private ArrayList<Integer> listInteger;

    /**
     * Tasks from the candy response; both the dial maximum and the per-task candy formula read
     * from it.
     */
    private ArrayList<TaskMyEntity> listTask;
    private RecyclerView home_shop_rv;
    private ShopAdapter adapter;
    /**
     * Banner entries from the home response, in the same order as bannerList, so a banner click
     * position maps back to its entry.
     */
    private ArrayList<HouseOne.FlashListBean> list;
    private ArrayList<ShopEntity> shops;
    private HomeShopAdapter helpPinAdapter;
    private Double all;
    /**
     * Per-step candy unit. It starts from the stored preference with a default of "0.00008", is
     * replaced by the server value in baseCurrencyDataAnalysis and is reread in
     * getGetcoinunitBase.
     */
    private String getGetcoinunit = "";
    //用于当前表盘上显示的总步数
    private String stepCountAll = "0";
    /**
     * Copy of stepCountAll taken when a submission succeeds; the deposit button refuses to submit
     * while the current total still equals it.
     */
    private String stepCountAllTwo = "0";
    /**
     * Circular step dial: its content text shows the total, its progress is an angle from 0 to
     * 360, and its maximum comes from the largest task threshold.
     */
    private CirProgressView step_cpv;
    /**
     * 计步数据广播
     */
    private UIStepDataReceiver mUIStepDataReceiver;
    //当前应用的APP计步数量,用于定时存储
    private String stepCounts = "0";
    /**
     * 根据步数判断,手机与手环计步已满多少个600步
     */
    private int count2 = 0;
    /**
     * Main-thread handler: message 1 starts the bracelet service for a device, 2 runs uiUpdate, 3
     * ends the pull-to-refresh animation.
     */
    private MyHandler handler;
    /**
     * Lock for upDataStepData, which can be entered from the step broadcast, the zero-clear
     * broadcast, the bracelet UI callback and the submit callback.
     */
    private Object fileLock = new Object();
    private AnimationDrawable animaition;
    /**
     * True only while a manual deposit is in flight, so that only that path shows the success
     * toast; each silent 600-step submission sets it back to false.
     */
    private boolean b_cunru = false;
    private ClearNativeDataReceiver clearNativeDataReceiver;
    private MyTimeRotatingShaftDataReceiver myTimeRotatingShaftDataReceiver;
    private Message hmsg;
    private BluetoothStatusDataReceiver bluetoothStatusDataReceiver;
    /**
     * Selects which step image is shown; it starts from the stored "sex" preference and is then
     * overridden by the server profile.
     */
    private String sex = "男";
    private ScrollTextView message_scroll_tv;
    private ArrayList<HouseOne.ShopListBean> shopListBeans;
    /**
     * Profile numbers kept as strings; activityadd is parsed as a BigDecimal during candy
     * calculation, so it must hold a numeric string such as its default "0".
     */
    private String getActivity = "0";
    private String activityadd = "0";
    private String activitytotal = "0";
    /**
     * Dial maximum used until the task list supplies a larger threshold.
     */
    private int maxValue = 3000;
    /**
     * Image sources for the banner, index-aligned with list once the home response arrives.
     */
    private ArrayList<String> bannerList;
    private RelativeLayout title_bg_rl,home_watch_ll,shop_title_rl;
    /**
     * Set by myTaskCandyCalculation when any running task has a positive activity weight, and read
     * right after by tadayCandyToTalCalculation, so those two calls must run in that order.
     */
    boolean isBaseActivity = false;

    @Override
    protected BasePresenter createPresenter() {
        // All later casts of mPresenter to HousePresenter rely on this being the presenter type.
        return new HousePresenter(this);
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        // Binds every view from the inflated layout; the listeners set below all route to onClick,
        // onRefresh or the adapters in this class.
        home_location_tv = view.findViewById(R.id.home_location_tv);
        home_banner = view.findViewById(R.id.home_banner);
        home_srl = view.findViewById(R.id.home_srl);
        title_bg_rl = view.findViewById(R.id.title_bg_rl);
        message_scroll_tv = view.findViewById(R.id.message_scroll_tv);
        deposit_tv = view.findViewById(R.id.deposit_tv);
        home_rewardcandy_tv = view.findViewById(R.id.home_rewardcandy_tv);
        club_rtv = view.findViewById(R.id.club_rtv);
        ateam_rtv = view.findViewById(R.id.ateam_rtv);
        macth_event_rtv = view.findViewById(R.id.macth_event_rtv);
        busi_school_rtv = view.findViewById(R.id.busi_school_rtv);
        task_rtv = view.findViewById(R.id.task_rtv);
        home_shop_rtv = view.findViewById(R.id.home_shop_rtv);
        home_watch_rtv = view.findViewById(R.id.home_watch_rtv);
        step_iv = view.findViewById(R.id.step_iv);
        home_shop_rv = view.findViewById(R.id.home_shop_rv);
        step_cpv = view.findViewById(R.id.step_cpv);
        home_watch_ll = view.findViewById(R.id.home_watch_ll);
        shop_title_rl = view.findViewById(R.id.shop_title_rl);

        home_shop_rtv.setOnClickListener(this);
        shop_title_rl.setOnClickListener(this);
        home_watch_rtv.setOnClickListener(this);
        club_rtv.setOnClickListener(this);
        ateam_rtv.setOnClickListener(this);
        macth_event_rtv.setOnClickListener(this);
        busi_school_rtv.setOnClickListener(this);
        task_rtv.setOnClickListener(this);
        deposit_tv.setOnClickListener(this);
        home_watch_ll.setOnClickListener(this);

        home_srl.setOnRefreshListener(this);
        home_srl.setEnableLoadMore(false);
        // canScrollVertically returns false, so this list never takes vertical scroll gestures
        // itself and is laid out inside the surrounding refresh layout.
        home_shop_rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // The handler is created before any request is sent, because showError and both success
        // callbacks post messages to it.
        handler = new MyHandler(this);
        listInteger = new ArrayList<>();
        listTask = new ArrayList<>();
        list = new ArrayList<>();
        shops = new ArrayList<>();
        shopListBeans = new ArrayList<>();
        bannerList = new ArrayList<>();
        // Three empty placeholders let the banner start before any data exists; onOneSuccess
        // clears them and puts in the real logos.
        bannerList.add("");
        bannerList.add("");
        bannerList.add("");
        home_banner.setImageLoader(new GlideImageLoader(6));
        home_banner.setIndicatorGravity(7);
        home_banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(mContext, WebActivity.class);
                // The modulo maps the banner's click position onto list; for example, position 4
                // with 3 entries opens entry 1.
                intent.putExtra("title", list.get(position % list.size()).getTitle());
                intent.putExtra("content", list.get(position % list.size()).getIntro() + "");
                intent.putExtra("id", list.get(position % list.size()).getId() + "");
                intent.putExtra("url", list.get(position % list.size()).getRedirecturl());
                intent.putExtra("goodstype", list.get(position % list.size()).getGoodstype());
                mContext.startActivity(intent);
            }
        });
        home_banner.start();

        //获取每步糖果换算值
        getGetcoinunit = sp.getString("getGetcoinunit", "0.00008");
        //注册手环连接状态监听
        initReceiver();

        //初始化 表盘清零广播
        initClearNativeDataReceiver();
        //初始化本地时间轴广播
        initMyTimeRotatingShaftDataReceiver();
        // Bracelet step and distance statics start at "0" so the sums computed before the bracelet
        // reports still parse as numbers.
        BaseContent.setBraceletDeviceBraceletStepData("0");
        BaseContent.setBraceletDeviceBraceletDistanceData("0");
        //初始化计步0点清零
        StepAlertManagerBraceletUtils.set0SeparateAlertManager(activity);

        // Candy data is always requested; home data needs a city, and without one onRefresh asks
        // MainActivity for a location instead.
        getCandyData();
        if (StringTools.isNotEmpty(App.getInstance().getCity())) {
            getHomeData();
        }
        // Picks the step image from the stored sex preference, defaulting to "男"; myDataAnalysis
        // later replaces this with the server value.
        if (sp.getString("sex", "男").equals("男")) {
            sex = "男";
            step_iv.setImageResource(R.drawable.step_man);
        } else {
            sex = "女";
            step_iv.setImageResource(R.drawable.house_setup);
        }
        helpPinAdapter = new HomeShopAdapter(mContext, shopListBeans, this);
        home_shop_rv.setAdapter(helpPinAdapter);

    }

    /**
     * Requests the home payload for the member, district, coordinates and city; the reply arrives
     * in onOneSuccess or, on failure, showError.
     */
    public void getHomeData() {
        ((HousePresenter) mPresenter).getOne(BaseContent.getMemberid(), BaseContent.getIdCode(), App.getInstance().getDistrictId(), "5", "" + App.getInstance().getLatitude(), "" + App.getInstance().getLongitude(), "0", App.getInstance().getCity(), "2", false);
    }

    /**
     * Requests today's candy, coin unit, profile and task data; the reply arrives in onTwoSuccess.
     * It is requested again after every submission.
     */
    public void getCandyData() {
        ((HousePresenter) mPresenter).getTwo(BaseContent.getMemberid(), BaseContent.getIdCode(), false);
    }


    @Override
    public void showError(int code, String msg, String detailed) {
        // Posts message 3 so the refresh spinner stops even when a request fails.
        super.showError(code, msg, detailed);
        handler.sendEmptyMessage(3);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;

    }

    @Override
    protected void showMsgToUI(String message) {

    }

    @Override
    public void onClick(View v) {
        // Each tile opens its own screen; the step area passes the phone, bracelet and combined
        // step counts to the statistics screen, and the deposit button runs a manual submission.
        switch (v.getId()) {
            case R.id.home_shop_rtv://帮拼
            case R.id.shop_title_rl://帮拼
                intent = new Intent(mContext, HelpProductionActivity.class);
                startActivity(intent);
                break;
            case R.id.club_rtv:
                intent = new Intent(mContext, ClubActivity.class);
                startActivity(intent);
                break;
            case R.id.ateam_rtv:
                intent = new Intent(mContext, AteamActivity.class);
                startActivity(intent);
                break;
            case R.id.busi_school_rtv:
                intent = new Intent(mContext, SchoolBusinessActivity.class);
                startActivity(intent);
                break;
            case R.id.macth_event_rtv:
                intent = new Intent(mContext, MacthEventActivity.class);
                startActivity(intent);
                break;
            case R.id.task_rtv:
                intent = new Intent(mContext, TaskActivity.class);
                startActivity(intent);
                break;
            case R.id.home_watch_ll:
            case R.id.home_watch_rtv:
                // Both values are decimal strings; for example, phone "1200" plus bracelet "300"
                // gives allStep 1500. Long.valueOf throws if either is not numeric.
                long allStep = Long.valueOf(stepCounts) + Long.valueOf(BaseContent.getBraceletDeviceBraceletStepData());
                intent = new Intent(activity, StatisticalActivity.class);
                intent.putExtra("appStepData", stepCounts);
                intent.putExtra("braceletpStepData", BaseContent.getBraceletDeviceBraceletStepData());
                intent.putExtra("allStep", String.valueOf(allStep));
                startActivity(intent);
                break;
            case R.id.deposit_tv://存入钱包
                // A deposit needs a non-zero total that differs from the last submitted total and
                // a candy label that is not exactly "0"; each failing check shows a toast and
                // returns.
                if (!stepCountAll.equals("") && !stepCountAll.equals("null") && !stepCountAll.equals("0")) {
                    if (stepCountAll.equals(stepCountAllTwo)) {
                        showToast("请不要重复提交");
                        return;
                    } else {
                        if (home_rewardcandy_tv.getText().toString().trim().equals("0")) {
                            showToast("糖果为0,不能存入钱包");
                            return;
                        }
                        try {
                            String appMeterData = stepCounts;
                            if (StringTools.isEmpty(stepCounts)) {
                                stepCounts = "0";
                            }
                            // Distances are derived from step counts through
                            // BaseContent.getDistanceByStepToM for both the phone and the
                            // bracelet.
                            String appKMData = BaseContent.getDistanceByStepToM(Long.parseLong(stepCounts));
                            String braceletpStepData = BaseContent.getBraceletDeviceBraceletStepData();
                            String braceletpDisData = BaseContent.getDistanceByStepToM(Math.round(Long.parseLong(braceletpStepData)));
                            // Marks this as a manual deposit so onBaseCurrencySumbit shows the
                            // success toast; the final true argument also sets this request apart
                            // from the silent one, which passes false.
                            b_cunru = true;
                            ((HousePresenter) mPresenter).getBaseCurrencySumbit(BaseContent.getMemberid(),
                                    BaseContent.getIdCode(),
                                    DateUtil.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                                    appMeterData, appKMData, braceletpStepData, braceletpDisData, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    showToast("请先跑步哦");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onOneSuccess(BaseModel<HouseOne> model) {

        // Message 3 is sent first so the refresh ends even when data is null. The banner is
        // replaced only when a flash list exists, and the shop list only when it is non-empty, so
        // an empty reply keeps the old items.
        HouseOne data = model.getData();
        handler.sendEmptyMessage(3);
        if (data != null) {
            if (data.getFlashList() != null) {
                list.clear();
                bannerList.clear();
                list.addAll(data.getFlashList());
                LogUtil.e("首页轮播", list.toString());
                for (int i = 0; i < list.size(); i++) {
                    bannerList.add(list.get(i).getLogo());
                }
                home_banner.update(bannerList);
            }
            ArrayList<HouseOne.MessageScroll> noticelist = data.getNoticelist();
            if (noticelist != null && noticelist.size() > 0) {
                // Notices go into the scrolling text view with this fragment as its click callback
                // (onScrollTextViewSuccess).
                message_scroll_tv.setList(noticelist, this);
                message_scroll_tv.startScroll();
            }
            if (data.getShopList() != null && data.getShopList().size() > 0) {
                shopListBeans.clear();
                shopListBeans.addAll(data.getShopList());
            }
            // Message 2 runs uiUpdate, which also refreshes the shop adapter with the new
            // shopListBeans.
            handler.sendEmptyMessage(2);

        }
    }

    @Override
    public void onTwoSuccess(BaseModel<HouseTwo> model) {
        // Stores the four maps and the task list in fields; nothing is drawn here, because
        // uiUpdate, reached through message 2, does the analysis and drawing.
        HouseTwo data = model.getData();
        if (data != null) {
            houseBaseCurrencyToDayEntity = data.getCoinandstepsMap();
            LogUtil.e("houseBaseCurrencyToDayEntity", String.format("%s", houseBaseCurrencyToDayEntity.toString()));
            houseBaseCurrency = data.getGetcoinunitMap();
            LogUtil.e("houseBaseCurrency", String.format("%s", houseBaseCurrency.toString()));
            myActivityAdd = data.getMyactivityaddMap();
            LogUtil.e("myActivityAdd", String.format("%s", myActivityAdd.toString()));
            myEntity = data.getMyinfoMap();
            LogUtil.e("myEntity", String.format("%s", myEntity.toString()));
            // The task list is replaced only when the server sends one; otherwise the previous
            // tasks stay in use.
            if (data.getMytasklist() != null) {
                listTask.clear();
                listTask.addAll(data.getMytasklist());
            }
            // Stores the activity add value right away; uiUpdate stores it again in its own
            // sequence.
            myActivityAddDataAnalysis();
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * 平台活动添加活动数据解析存入本地
     */
    private void myActivityAddDataAnalysis() {
        // commit writes synchronously, so the value is already stored when later steps read the
        // preferences.
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("activityadd", myActivityAdd.getActivityadd() + "");
        edit.commit();
    }

    /**
     * Registers the step and Bluetooth receivers (each only once), tries to restore the bracelet
     * connection, and then starts phone step counting seeded with the given step string, with "0"
     * for blank.
     */
    private void initTodayStepManager(String currentTimeMillis) {
        initUIStepDataReceiver();
        initBluetoothStatusDataReceiver();
        initBindData();
        //手机步数
        String appMeterData = StringTools.isEmpty(currentTimeMillis) ? "0" : currentTimeMillis;
        initAppTodayStepManager(appMeterData);
    }

    /**
     * 初始化服务类数据
     *
     * @param mobileSteps 手机今日最新步数
     */
    private void initAppTodayStepManager(String mobileSteps) {
        // When app notifications are off, only the settings dialog is shown and the step manager
        // is not started.
        if (!AppUtil.isNotificationEnabled(getActivity())) {
            AppUtil.initSetTodayStepDialog(getActivity());
        } else {
            TodayStepManager.init(activity, mobileSteps);
        }
    }

    @Override
    public void onBaseCurrencySumbit(BaseModel<BaseCurrencySumbitEntity> info) {
        if (b_cunru) {
            Toast("存入成功");
        }
        onBaseCurrencySumbit1(info);
    }

    @Override
    public void onBaseCurrencySumbit1(BaseModel<BaseCurrencySumbitEntity> info) {
        // The submitted total is recorded before the try block, so the duplicate-deposit check
        // holds even if parsing the reply fails.
        stepCountAllTwo = stepCountAll;

        try {
            BaseCurrencySumbitEntity infoEntity = info.getData();
            String cointotal_str = "" + infoEntity.getCointotal();
            SharedPreferences.Editor edit = sp.edit();
            setCointotalCandyValue(cointotal_str);
            edit.putString("getCointotal", cointotal_str + "");
            // The server's coins and submitted phone and bracelet steps for today become the
            // baseline that the candy formulas subtract, so steps already rewarded are not counted
            // twice.
            BaseContent.setCointotalToDay(infoEntity.getTodayCoins());
            BaseContent.setServiceBaseMoblieCurrencyToDay(StringTools.isEmpty(infoEntity.getMobile_steps()) ? "0" : infoEntity.getMobile_steps());
            BaseContent.setServiceBaseBraceletCurrencyToDay(StringTools.isEmpty(infoEntity.getBracelet_steps()) ? "0" : infoEntity.getBracelet_steps());
            edit.commit();
            String currentSumData = stepCounts;
            if (StringTools.isEmpty(currentSumData)) {
                currentSumData = "0";
            }
            String braceletCurrentSumData = BaseContent.getBraceletDeviceBraceletStepData();
            if (StringTools.isEmpty(braceletCurrentSumData)) {
                braceletCurrentSumData = "0";
            }
            // new Double(...).longValue() drops any fraction, so "1234.7" is treated as 1234 steps
            // before the distance is computed.
            String appKMData = BaseContent.getDistanceByStepToM(Math.round(new Double(currentSumData).longValue()));
            String braceletCurrentDisData = BaseContent.getDistanceByStepToM(Math.round(new Double(braceletCurrentSumData).longValue()));
            // Recomputes the dial and candy with the new baseline; a total unchanged since the
            // submission draws without animation.
            upDataStepData(currentSumData, appKMData, braceletCurrentSumData, braceletCurrentDisData);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even after an exception, so the screen always reloads the server totals after a
            // submission reply.
            getCandyData();
        }
    }

    /**
     * 设置糖果值,存入成功后刷新
     */
    private void setCointotalCandyValue(String info) {
        if (StringTools.isEmpty(info))
            info = "0";
        // Cuts the value to 10 decimals without rounding up; for example, "12.3456789012345"
        // becomes "12.3456789012" and "5" becomes "5.0000000000". A blank input shows 0 at that
        // scale.
        String candyValue = new BigDecimal(info).setScale(10, BigDecimal.ROUND_DOWN).toPlainString();
        home_rewardcandy_tv.setText(candyValue + "");
    }

    private void initUIStepDataReceiver() {
        // Listens for the phone step broadcast; the field guard keeps a second call from
        // registering a second receiver, and onDestroy unregisters it.
        IntentFilter mfilter = new IntentFilter();
        mfilter.addAction("ACTIVITY_FUN_STEP_COUNT");
        if (mUIStepDataReceiver == null) {
            mUIStepDataReceiver = new UIStepDataReceiver();
            // Only senders holding BaseContent.RECEIVER_PERMISSION can deliver to this receiver.
            mContext.registerReceiver(mUIStepDataReceiver, mfilter, BaseContent.RECEIVER_PERMISSION, null);
        }
    }

    @Override
    public void onScrollTextViewSuccess(HouseOne.MessageScroll messageScroll) {
        // Tapping a scrolling notice opens the web screen with that notice's title and content.
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("title", messageScroll.getTitle() + "");
        intent.putExtra("content", messageScroll.getContent() + "");
        startActivity(intent);

    }

    @Override
    public void onRvItemOnclicker(View view, int position) {
        // Items whose goods type is "presale" open their redirect URL in the web screen; all
        // others open the commodity detail screen by id.
        if (!StringTools.isEmpty(shopListBeans.get(position).getGoodstype()) && shopListBeans.get(position).getGoodstype().equals("presale")) {
            intent = new Intent(activity, WebActivity.class);
            intent.putExtra("url", shopListBeans.get(position).getRedirecturl());
            intent.putExtra("goodstype", shopListBeans.get(position).getGoodstype());
        } else {
            intent = new Intent(activity, CommodityDetailsActivity.class);
            intent.putExtra("id", shopListBeans.get(position).getId() + "");
        }
        startActivity(intent);
    }

    /**
     * 拿到网络加载数据然后对糖果的解析与计算
     */
    private void baseCurrencyToDyaDataAnalysis() {
        //服务端今日已提交的总步数
        stepCountAll = houseBaseCurrencyToDayEntity.getSteps();
        // The server's submitted step total has already been stored in stepCountAll, so
        // upDataStepData treats an equal total as no new steps and the deposit check compares
        // against it.
        LogUtil.e("Coinnum", houseBaseCurrencyToDayEntity.getCoinnum());
        //显示今日糖果
        home_rewardcandy_tv.setText(String.format("今日糖果奖励:%s", houseBaseCurrencyToDayEntity.getCoinnum() + ""));
        //最后一次提交数据的日期
        BaseContent.setServiceBaseCurDateToDay(StringTools.isEmpty(houseBaseCurrencyToDayEntity.getCurDate()) ? "" : houseBaseCurrencyToDayEntity.getCurDate());
        SharedPreferences.Editor edit = sp.edit();
        // When the server date is today, its coins and submitted steps are stored as today's
        // baseline; otherwise every local counter is cleared.
        boolean isReportDateData = initFilterDateData();//数据校验
        if (isReportDateData) {
            BaseContent.setCointotalToDay(houseBaseCurrencyToDayEntity.getCoinnum());//当日已获得糖果
            BaseContent.setServiceBaseMoblieCurrencyToDay(StringTools.isEmpty(houseBaseCurrencyToDayEntity.getStepsMobile()) ? "0" : houseBaseCurrencyToDayEntity.getStepsMobile());//当日已提交的手机步数
            BaseContent.setServiceBaseBraceletCurrencyToDay(StringTools.isEmpty(houseBaseCurrencyToDayEntity.getStepsBracelet()) ? "0" : houseBaseCurrencyToDayEntity.getStepsBracelet());//当日已提交的手环步数
            edit.commit();
            //已提交步数满多少个600步
            count2 = (int) (Math.round(BigDecimalUtil.add(
                    new BigDecimal(BaseContent.getServiceBaseMoblieCurrencyToDay())
                    , new BigDecimal(BaseContent.getServiceBaseBraceletCurrencyToDay())).longValue()) / 600L);
            ((MainActivity) activity).isLogin = false;
            // A blank bracelet value from the server counts as "0".
            String braceletTodayStep = !StringTools.isEmpty(houseBaseCurrencyToDayEntity.getStepsBracelet()) ? houseBaseCurrencyToDayEntity.getStepsBracelet() : "0";
            long NetBraceletSteps = Long.valueOf(braceletTodayStep);
            long HoldBraceletSteps = Long.valueOf(BaseContent.getBraceletDeviceBraceletStepData());
            // Takes the server's bracelet count and distance only when they exceed what is held
            // locally, so the dial never goes back below steps already submitted.
            if (NetBraceletSteps > HoldBraceletSteps) {
                BaseContent.setBraceletDeviceBraceletStepData(braceletTodayStep);
                BaseContent.setBraceletDeviceBraceletDistanceData(!StringTools.isEmpty(houseBaseCurrencyToDayEntity.getDistanseBracelet()) ? houseBaseCurrencyToDayEntity.getDistanseBracelet() : "0");
            }
        } else {
            // Data from another day leaves nothing valid to keep, so all counters go back to zero.
            if (!isReportDateData) {//不是当日数据
                clearDataTo0Date();
            }
        }
    }

    private void myDataAnalysis() {
        if (myEntity != null) {
            LogUtil.e("myEntity", myEntity + "");
        }
        // The profile numbers are kept as strings; concatenating with "" turns a null into the
        // text "null".
        getActivity = myEntity.getActivity() + "";
        activityadd = myEntity.getActivityadd() + "";
        activitytotal = myEntity.getActivitytotal() + "";
        // A missing sex defaults to "男" so the comparison below cannot meet null.
        if (myEntity.getSex() == null) {
            myEntity.setSex("男");
        }
        if (myEntity.getSex().equals("男")) {
            sex = "男";
            step_iv.setImageResource(R.drawable.house_man_setup);
        } else {
            sex = "女";
            step_iv.setImageResource(R.drawable.house_setup);
        }
        // Copies the profile into preferences; most values are concatenated with "", so a null is
        // stored as "null", while Inviter and Memberlevel are stored as they are.
        SharedPreferences.Editor userInfo = sp.edit();
        userInfo.putString("getOnlineid", myEntity.getOnlineid() + "");
        userInfo.putString("logo", myEntity.getLogo() + "");
        userInfo.putString("getInviter", myEntity.getInviter() + "");
        userInfo.putString("third_transferIn", myEntity.getThird_transferIn() + "");
        userInfo.putString("wxpay", myEntity.getWxpay() + "");
        //用户邀请码
        userInfo.putString("Inviter", myEntity.getInviter());
        userInfo.putString("getActivityadd", myEntity.getActivityadd() + "");
        userInfo.putString("Memberlevel", myEntity.getMemberlevel());

        userInfo.putString("getContributionvalue", myEntity.getContributionvalue() + "");
        userInfo.putString("getActivity", myEntity.getActivity() + "");
        userInfo.putString("getCointotal", myEntity.getCointotal() + "");

        userInfo.putString("getOnlinemobile", myEntity.getOnlinemobile() + "");
        userInfo.putString("getMywallet", myEntity.getMywallet() + "");
        userInfo.putString("devicecode", myEntity.getDevicecode() + "");
        userInfo.putString("mobile", myEntity.getMobile() + "");
        userInfo.putString("nikname", myEntity.getNikename() + "");
        // A blank username is stored as an empty string.
        String myUserName = StringTools.isNotEmpty(myEntity.getUsername()) ? myEntity.getUsername() : "";
        userInfo.putString("username", myUserName);

        userInfo.putString("sex", myEntity.getSex() + "");
        userInfo.putString("isbind", myEntity.getIsbind() + "");
        userInfo.putString("braceletid", myEntity.getBraceletid() + "");
        userInfo.putString("tradecharge", myEntity.getTradecharge() + "");
        //是否实名认证
        userInfo.putString("getIsrealauth", myEntity.getIsrealauth() + "");
        userInfo.putString("activityadd", myEntity.getActivityadd() + "");
        userInfo.putString("activitytotal", myEntity.getActivitytotal() + "");
        userInfo.putString("stepstotal", myEntity.getStepstotal() + "");
        userInfo.putString("index_advertisement_status", myEntity.getIndex_advertisement_status() + "");
        // commit writes synchronously before MainActivity.showAd runs.
        userInfo.commit();//存入存储
        ((MainActivity) activity).showAd();
    }

    private void taskMyDataAnalysis() {
        // With an empty or null task list nothing changes and the dial keeps its earlier maximum.
        if (listTask != null && listTask.size() > 0) {
            listInteger.clear();
            for (int a = 0; a < listTask.size(); a++) {
                listInteger.add(listTask.get(a).getSteps());
            }
            // Sorting ascending and then reversing gives descending order; for example, [1000,
            // 5000, 3000] becomes [5000, 3000, 1000], so the maximum is 5000.
            Collections.sort(listInteger);
            //降序
            Collections.reverse(listInteger);
            if (listInteger.size() != 0) {
                maxValue = listInteger.get(0);
                step_cpv.setMaxVaules(maxValue);
            }
        }
    }

    /**
     * 保存糖果换算单位
     */
    private void baseCurrencyDataAnalysis() {
        // Stores both the current and the old coin unit; getGetcoinunitBase later chooses between
        // them by task id, and the activity formula reads the current one.
        SharedPreferences.Editor edit;
        edit = sp.edit();
        getGetcoinunit = houseBaseCurrency.getGetcoinunit();
        edit.putString("getGetcoinunit", houseBaseCurrency.getGetcoinunit());
        edit.putString("getOldgetcoinunit", houseBaseCurrency.getOldgetcoinunit());
        edit.commit();
    }

    private void initReceiver() {
        // Registers the bracelet connection-status callback; onDestroy removes it through
        // unReceiver.
        L4M.registerBTStReceiver(activity, DataReceiver);
    }

    private void getStepData() {
        // Asks the bracelet for pedometer data, then registers and enables (flag 1) the
        // "Ui_PageData_Today" listener, which calls update_View when data arrives; cloceEnUpdate
        // disables it with flag 0.
        L4Command.GetPedo1();
        Dev.SetUpdateUiListener("Ui_PageData_Today", myUpDateUiCb);
        Dev.EnUpdateUiListener(myUpDateUiCb, 1);
    }

    private void cloceEnUpdate() {
        Dev.EnUpdateUiListener(myUpDateUiCb, 0);
    }

    private L4M.BTStReceiver DataReceiver = new L4M.BTStReceiver() {
        // Status strings are matched by substring; on a BLE connection the step read starts, and a
        // connecting or closed status calls L4M.GetConnectedMAC.
        @Override
        public void OnRec(String address, String status) {
            if (status.contains("Connecting")) {
                L4M.GetConnectedMAC();
                showLongToast("正在连接手环");
            } else if (status.contains("BT_BLE_Connected")) {
                getStepData();
                showLongToast("手环连接成功");
            } else if (status.contains("close")) {
                L4M.GetConnectedMAC();
            }
        }
    };
    /**
     * Ignores the id and MAC it is given and always refreshes from the currently connected
     * bracelet.
     */
    Dev.UpdateUiListenerImpl myUpDateUiCb = new Dev.UpdateUiListenerImpl() {
        @Override
        public void UpdateUi(int uiId, String macs) {
            update_View("", true);
        }
    };

    @Override
    public void onDestroy() {
        // Each receiver is unregistered only when it exists and is then nulled, which keeps a
        // second unregister call from being made.
        super.onDestroy();

        if (mUIStepDataReceiver != null) {
            mContext.unregisterReceiver(mUIStepDataReceiver);
            mUIStepDataReceiver = null;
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
        // unReceiver runs before DataReceiver is nulled, because it only unregisters when the
        // field is still set.
        unReceiver();
        DataReceiver = null;
        cloceEnUpdate();

        // Stops the notice scrolling when the fragment is destroyed.
        message_scroll_tv.stopScroll();
    }

    private void unReceiver() {
        if (DataReceiver != null) {
            L4M.unregisterBTStReceiver(activity, DataReceiver);
        }
    }

    private void update_View(String info, boolean isConnect) {
        if (isConnect) {
            // Nothing happens without a connected MAC; otherwise today's bracelet pedometer page
            // is read for that MAC.
            String mac = L4M.GetConnectedMAC();
            if (mac != null) {
                long curtime = System.currentTimeMillis();
                Date curTime = new Date(curtime);
                String dateStr = DateUtil.dateToString(curTime, "yyyy-MM-dd");
                Health_TodayPedo.TodayStepPageData tstp = Health_TodayPedo.GetHealth_Data(mac, dateStr, activity);

                Log.e("aaa", "手环步数====" + "stepCounts" + tstp.step);
                // Bracelet data is merged only when the server totals are from today; otherwise
                // all counters are cleared.
                boolean isReportDateData = initFilterDateData();//数据校验
                if (isReportDateData) {
                    long ServiceBaseBraceletCurrencyToDay = Long.valueOf(BaseContent.getServiceBaseBraceletCurrencyToDay());
                    // For example, with 2000 bracelet steps already submitted, a reading of 1800
                    // keeps the previously held value, while 2500 is adopted with its distance.
                    if (ServiceBaseBraceletCurrencyToDay < Long.valueOf(tstp.step)) {//手环步数比最后一次提交的手环步数大时同步
                        BaseContent.setBraceletDeviceBraceletStepData(tstp.step);
                        BaseContent.setBraceletDeviceBraceletDistanceData(tstp.distance);
                    }
                    if (StringTools.isEmpty(stepCounts)) {
                        stepCounts = "0";
                    }
                    String currentSumData = this.stepCounts;
                    String appKMData = BaseContent.getDistanceByStepToM(Math.round(new Double(currentSumData).longValue()));
                    String braceletCurrentSum = !StringTools.isEmpty(BaseContent.getBraceletDeviceBraceletStepData()) ? BaseContent.getBraceletDeviceBraceletStepData() : "0";
                    String braceletCurrentKMSum = BaseContent.getDistanceByStepToM(Math.round(new Double(braceletCurrentSum).longValue()));
                    // Redraws the dial with the phone steps and the held bracelet steps, which may
                    // also trigger a silent 600-step submission.
                    upDataStepData(currentSumData, appKMData, braceletCurrentSum, braceletCurrentKMSum);
                } else {
                    clearDataTo0Date();
                }
            }
        }
    }

    /**
     * 判断服务端最后一次提交数据的日期是否为今日
     * return: true 获取到的数据是当日   false  获取到的数据不是当日
     */
    private boolean initFilterDateData() {

        // Compares today's date string from DateUtil.MillisToTime with the server's curDate; both
        // must use the same format. A null entity or blank date returns false, and every caller
        // then clears the counters.
        boolean isReportDateData = false;
        long nativeTime = System.currentTimeMillis();
        String nativeTimeDate = DateUtil.MillisToTime(nativeTime);
        LogUtil.e("nativeTimeDate", nativeTimeDate);
        if (houseBaseCurrencyToDayEntity != null && !StringTools.isEmpty(houseBaseCurrencyToDayEntity.getCurDate()) && nativeTimeDate.equals(houseBaseCurrencyToDayEntity.getCurDate())) {
            isReportDateData = true;
            LogUtil.e("houseBaseCurrencyToDayEntity", houseBaseCurrencyToDayEntity + "");
        }
        return isReportDateData;
    }

    public class BluetoothStatusDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the state from the custom broadcast's "status" extra; the default -1 matches
            // no case, so a missing extra is ignored.
            int bluetoothState = intent.getIntExtra("status", -1);
            switch (bluetoothState) {
                //关闭状态
                case BluetoothAdapter.STATE_OFF:
                    // When Bluetooth turns off while the connect flag is 2, the device is closed
                    // manually; when Bluetooth turns on, binding is retried.
                    if (L4M.Get_Connect_flag() == 2) {
                        Dev.RemoteDev_CloseManual();
                    }
                    break;
                //正在关闭
                case BluetoothAdapter.STATE_TURNING_OFF:
                    break;
                //已开启
                case BluetoothAdapter.STATE_ON:
                    initBindData();
                    break;
                //开启中
                case BluetoothAdapter.STATE_TURNING_ON:
                    break;
            }
        }
    }

    public class ClearNativeDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //服务发广播过来清零
            clearDataTo0Date();
            //UI Init
            String appMeterData = stepCounts;
            if (StringTools.isEmpty(stepCounts)) {
                appMeterData = "0";
            }
            String currentSumData = appMeterData;
            String braceletCurrentSum = BaseContent.getBraceletDeviceBraceletStepData();
            if (StringTools.isEmpty(braceletCurrentSum)) {
                braceletCurrentSum = "0";
            }
            String appKMData = BaseContent.getDistanceByStepToM(Math.round(new Double(currentSumData).longValue()));
            String braceletCurrentKMSum = BaseContent.getDistanceByStepToM(Math.round(new Double(braceletCurrentSum).longValue()));
            upDataStepData(currentSumData, appKMData, braceletCurrentSum, braceletCurrentKMSum);
        }
    }

    public class MyTimeRotatingShaftDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast on action ACTIVITY_FUN_STEP_ROTATING_SHAFT_COUNT reloads the home
            // payload.
            getHomeData();
        }
    }

    public class UIStepDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast carries the phone step count as a string in "stepCount" and a clear
            // request in "isClearStep".
            String currentSumData = intent.getStringExtra("stepCount");
            boolean isClearStep = intent.getBooleanExtra("isClearStep", false);
            //过滤是否是当日数据
            boolean isReportDateData = initFilterDateData();
            //需要清零或者不是当日数据时清零
            if (isClearStep || !isReportDateData) {
                Log.e("清空计步步数", String.format("%s", currentSumData));
                // Clearing happens before the new count is applied, so a clear broadcast that also
                // carries steps leaves those steps in stepCounts afterwards; the midnight alarm is
                // also scheduled again.
                clearDataTo0Date();
                StepAlertManagerBraceletUtils.set0SeparateAlertManager(getActivity());
            } else {
                Log.e("计步步数:", String.format("%s", currentSumData));
            }
            // Without a step count there is nothing to draw after a possible clear.
            if (!StringTools.isNotEmpty(currentSumData)) {
                return;
            }
            stepCounts = currentSumData;
            String appKMData = intent.getStringExtra("km");
            String appCalorieData = intent.getStringExtra("calorie");
            //当走到这里时,已经产生了新步数,初始化总数,更新UI
            if (StringTools.isEmpty(stepCounts)) {
                stepCounts = "0";
            }
            String appMeterData = stepCounts;
            currentSumData = appMeterData;
            // The broadcast distance is replaced by one derived from the step count, so phone and
            // bracelet distances use the same conversion.
            appKMData = BaseContent.getDistanceByStepToM(Math.round(new Double(appMeterData).longValue()));
            String braceletCurrentSum = BaseContent.getBraceletDeviceBraceletStepData();
            if (StringTools.isEmpty(braceletCurrentSum)) {
                braceletCurrentSum = "0";
            }
            String braceletCurrentKMSum = BaseContent.getDistanceByStepToM(Math.round(new Double(braceletCurrentSum).longValue()));
            upDataStepData(currentSumData, appKMData, braceletCurrentSum, braceletCurrentKMSum);
        }
    }

    /**
     * 清零当日步数与糖果数据
     */
    private void clearDataTo0Date() {
        // Resets every step counter, including count2, so the next 600-step crossing submits
        // again, and writes "0" into each BaseContent baseline and bracelet value.
        stepCountAll = "0";
        stepCountAllTwo = "0";
        stepCounts = "0";
        count2 = 0;
        SharedPreferences sp = BaseContent.getSp();
        SharedPreferences.Editor edit = sp.edit();
        BaseContent.setCointotalToDay("0");
        BaseContent.setServiceBaseMoblieCurrencyToDay("0");
        BaseContent.setServiceBaseBraceletCurrencyToDay("0");
        BaseContent.setBraceletDeviceBraceletStepData("0");
        BaseContent.setBraceletDeviceBraceletDistanceData("0");
        // The stored server date is emptied as well.
        BaseContent.setServiceBaseCurDateToDay("");
    }

    /**
     * 更新表盘与糖果UI,手机步数+手环步数每满600步静默提交一次
     *
     * @param currentSumData     手机步数
     * @param disMobileMeter     手机距离
     * @param braceletCurrentSum 手环步数
     * @param disBraceletKM      手环距离
     */
    private void upDataStepData(String currentSumData, String disMobileMeter, String braceletCurrentSum, String disBraceletKM) {
        // Synchronized on fileLock because broadcasts, the bracelet callback and the submit
        // callback all reach this method.
        synchronized (fileLock) {
            // The total is phone plus bracelet steps as a whole number; for example, "1234" and
            // "567" give "1801".
            String StepToatal = String.valueOf((long) Math.round(BigDecimalUtil.add(new BigDecimal(currentSumData), new BigDecimal(braceletCurrentSum)).longValue()));
            if (step_iv != null) {
                // An unchanged, empty or zero total only sets the image; a changed total also
                // starts the image's animation, and the cast requires that drawable to be an
                // AnimationDrawable.
                if (stepCountAll.equals(StepToatal) || StepToatal.equals("") || StepToatal.equals("0")) {
                    if (sex.equals("男")) {
                        step_iv.setImageResource(R.drawable.house_man_setup);
                    } else {
                        step_iv.setImageResource(R.drawable.house_setup);
                    }
                } else {
                    if (sex.equals("男")) {
                        step_iv.setImageResource(R.drawable.house_man_setup);
                    } else {
                        step_iv.setImageResource(R.drawable.house_setup);
                    }
                    // 加载动画,有更新
                    animaition = (AnimationDrawable) step_iv.getDrawable();
                    if (!animaition.isRunning()) {
                        animaition.start();
                    }
                }

            }

            // stepCountAll is replaced only after the comparison above, which needs the previous
            // total.
            stepCountAll = StepToatal;
            try {
                int parseInt = Integer.parseInt(stepCountAll);
                if (parseInt != 0) {
                    // Submits once per new 600-step block; for example, with count2 = 2, a total
                    // of 1801 gives 1801 / 600 = 3, so count2 becomes 3 and the next submission
                    // waits for 2400. count2 moves only when the date check passes.
                    if (parseInt / 600 > count2) {
                        // A silent submission must not show the deposit toast.
                        b_cunru = false;
                        if (initFilterDateData()) {//过滤当日数据
                            count2 = parseInt / 600;
                            //静默存入
                            ((HousePresenter) mPresenter).getBaseCurrencySumbit1(BaseContent.getMemberid(), BaseContent.getIdCode(),
                                    DateUtil.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                                    currentSumData, disMobileMeter, braceletCurrentSum, disBraceletKM, false);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Stops before the dial and candy update when the label is missing.
            if (home_rewardcandy_tv == null) {
                return;
            }
            try {
                int parseInt = Integer.parseInt(stepCountAll);
                step_cpv.setContent(String.format("%s", stepCountAll));
                // The progress angle is the total scaled to 360 degrees; for example, 1500 steps
                // on a 3000 maximum gives 180, and any total above the maximum is held at 360.
                boolean isRang = parseInt > step_cpv.getMaxVaules();
                float num = isRang ? 360 : parseInt * 360 / (step_cpv.getMaxVaules());
                step_cpv.setProgress(num);

                //当日活动值
                String r = tadayCandyToTalCalculation(parseInt);
                BigDecimal rew = new BigDecimal(r);
                BigDecimal cointotal = BigDecimalUtil.add(rew, new BigDecimal(BaseContent.getCointotalToDay()));
                LogUtil.e("curtCandy", String.format("%s", cointotal.toPlainString()));
                home_rewardcandy_tv.setText(String.format("今日糖果奖励:%s", cointotal.toPlainString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 0点自动清零步数广播
     */
    private void initClearNativeDataReceiver() {
        // Called from initData; the receiver object is created once and registered for action
        // ACTIVITY_FUN_STEP_0_CLEAR with the shared permission.
        IntentFilter mfilter = new IntentFilter();
        mfilter.addAction("ACTIVITY_FUN_STEP_0_CLEAR");
        if (clearNativeDataReceiver == null) {
            clearNativeDataReceiver = new ClearNativeDataReceiver();
        }
        mContext.registerReceiver(clearNativeDataReceiver, mfilter, BaseContent.RECEIVER_PERMISSION, null);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Without a known city the refresh asks MainActivity for a location; otherwise both
        // payloads are requested again.
        if (activity != null && !StringTools.isNotEmpty(App.getInstance().getCity())) {
            ((MainActivity) activity).location();
        } else {
            getHomeData();
            getCandyData();
        }
    }

    private String tadayCandyToTalCalculation(int mSumSteps) {
        // The task calculation has to run first, because it sets isBaseActivity; only then is the
        // platform activity reward, weighted by activityadd, added to the total.
        BigDecimal total = myTaskCandyCalculation(listTask, mSumSteps);
        String tempTotal;
        if (isBaseActivity) {
            BigDecimal rew2 = new BigDecimal(activityadd);
            double activityaddSteps = myActivityAdd.getSteps();
            total = BigDecimalUtil.add(total, myMyActivityAddCandyCalculation(rew2, activityaddSteps, mSumSteps));
            tempTotal = total.toPlainString();
        } else {
            tempTotal = total.toPlainString();
        }
        return tempTotal;
    }

    /**
     * 平台活动糖果运算公式
     *
     * @param rew2          平台活动加权值
     * @param activitysteps 活动步数
     */
    private BigDecimal myMyActivityAddCandyCalculation(BigDecimal rew2, double activitysteps, int sumSteps) {
        // Credits min(sumSteps, activitysteps) minus the steps already submitted today, never
        // below zero, times the stored coin unit and the weight. For example, 8000 activity steps,
        // 5000 walked, 3000 submitted, unit 0.0001 and weight 2 give 2000 × 0.0001 × 2 = 0.4.
        String getcoinunit = sp.getString("getGetcoinunit", "0");
        BigDecimal rew1 = new BigDecimal(getcoinunit);
        BigDecimal mobileCount = new BigDecimal(BaseContent.getServiceBaseMoblieCurrencyToDay());
        BigDecimal braceletCount = new BigDecimal(BaseContent.getServiceBaseBraceletCurrencyToDay());
        BigDecimal allUsedStep = BigDecimalUtil.add(braceletCount, mobileCount);
        // With no usable steps the result is 0.
        BigDecimal total = new BigDecimal(0);
        if (sumSteps >= activitysteps) {
            long sumc = BigDecimalUtil.sub(new BigDecimal(activitysteps), allUsedStep).longValue();
            long temp3 = sumc < 0 ? 0 : sumc;
            total = BigDecimalUtil.add(total, BigDecimalUtil.mul(BigDecimalUtil.mul(new BigDecimal(temp3), rew1), rew2));
        } else {
            long sumc = BigDecimalUtil.sub(new BigDecimal(sumSteps), allUsedStep).longValue();
            long temp3 = sumc < 0 ? 0 : sumc;
            total = BigDecimalUtil.add(total, BigDecimalUtil.mul(BigDecimalUtil.mul(new BigDecimal(temp3), rew1), rew2));
        }
        return total;
    }

    private BigDecimal myTaskCandyCalculation(List<TaskMyEntity> myData, int sumSteps) {
        // Steps already submitted today, phone plus bracelet, are subtracted for each task, so
        // only new steps earn candy.
        BigDecimal mobileCount = new BigDecimal(BaseContent.getServiceBaseMoblieCurrencyToDay());
        BigDecimal braceletCount = new BigDecimal(BaseContent.getServiceBaseBraceletCurrencyToDay());
        BigDecimal allUsedStep = BigDecimalUtil.add(braceletCount, mobileCount);
        BigDecimal total = new BigDecimal(0);
        // Cleared on every call, so isBaseActivity reflects only the tasks that are running now.
        isBaseActivity = false;
        if (myData != null) {
            for (int a = 0; a < myData.size(); a++) {
                TaskMyEntity taskMyEntity = myData.get(a);
                // Holds the coin unit chosen by task id, not an id.
                String businessId = getGetcoinunitBase(taskMyEntity.getId());
                BigDecimal rew = new BigDecimal(businessId);
                //判断活动进行中 需要对比手机当前时间和后台传过来的任务开始结束时间
                boolean b1 = taskMyEntity.getBegintime() < System.currentTimeMillis();
                boolean b2 = System.currentTimeMillis() < taskMyEntity.getEndtime();
                if (b1 && b2) {
                    if (taskMyEntity.getActivity() > 0) {
                        isBaseActivity = true;
                    }
                    // Uses the smaller of the walked total and the task threshold. For example,
                    // threshold 6000, 7000 walked, 1000 submitted, unit 0.0002 and weight 3 give
                    // 5000 × 0.0002 × 3 = 3.
                    if (sumSteps >= taskMyEntity.getSteps()) {
                        long sumc = BigDecimalUtil.sub(new BigDecimal(taskMyEntity.getSteps()), allUsedStep).longValue();
                        long temp3 = sumc < 0 ? 0 : sumc;
                        total = BigDecimalUtil.add(total, BigDecimalUtil.mul(BigDecimalUtil.mul(new BigDecimal(temp3), rew), new BigDecimal(taskMyEntity.getActivity())));
                    } else {
                        long sumc = BigDecimalUtil.sub(new BigDecimal(sumSteps), allUsedStep).longValue();
                        long temp3 = sumc < 0 ? 0 : sumc;
                        total = BigDecimalUtil.add(total, BigDecimalUtil.mul(BigDecimalUtil.mul(new BigDecimal(temp3), rew), new BigDecimal(taskMyEntity.getActivity())));
                    }
                }
            }
        }
        return total;
    }

    /**
     * Ids up to and including the fixed cutoff use the old unit and higher ids use the current
     * one; for example, 9200820 gives the old unit and 9200821 the current one. The current branch
     * also refreshes the getGetcoinunit field.
     */
    private String getGetcoinunitBase(int businessId) {
        Long businessIdNative = 9200820L;
        Long businessIdChange = businessId + 0L;
        if (businessIdChange <= businessIdNative) {
            return sp.getString("getOldgetcoinunit", "0");
        } else {
            getGetcoinunit = sp.getString("getGetcoinunit", "0");
            return getGetcoinunit;
        }

    }

    /**
     * 注册本地时间轴广播
     */
    private void initMyTimeRotatingShaftDataReceiver() {
        // Called from initData; the receiver object is created once and registered for the
        // time-axis action with the shared permission.
        IntentFilter mfilter = new IntentFilter();
        mfilter.addAction("ACTIVITY_FUN_STEP_ROTATING_SHAFT_COUNT");
        if (myTimeRotatingShaftDataReceiver == null) {
            myTimeRotatingShaftDataReceiver = new MyTimeRotatingShaftDataReceiver();
        }
        mContext.registerReceiver(myTimeRotatingShaftDataReceiver, mfilter, BaseContent.RECEIVER_PERMISSION, null);
    }


    /**
     * Static, with a weak reference, so queued messages such as the 1500 ms delayed connect do not
     * keep the fragment alive; if the fragment is gone, the message is dropped.
     */
    static class MyHandler extends Handler {

        WeakReference<HomeFragment> homeFragment;

        public MyHandler(HomeFragment messageFragment) {
            super();
            homeFragment = new WeakReference<HomeFragment>(messageFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HomeFragment activity = homeFragment.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        if (msg.obj != null) {
                            // Message 1 carries the Bluetooth device in obj and starts the
                            // bracelet service with function 2 and the stored bracelet id and MAC.
                            activity.initDeviceBraceletService(2, (BluetoothDevice) msg.obj, BaseContent.getBraceletid(), BaseContent.getBraceletDeviceMac());
                        }
                        break;
                    case 2:
                        activity.uiUpdate();
                        break;
                    case 3:
                        if (activity.home_srl != null) {
                            activity.home_srl.finishRefresh();
                        }
                        break;
                }
            }
        }
    }

    /**
     * bind data start
     */
    private void initBluetoothStatusDataReceiver() {
        // Listens on the custom action "BLUETOOT_RECEIVER", whose "status" extra is compared with
        // the BluetoothAdapter states; it is registered only once.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BLUETOOT_RECEIVER");
        //监听蓝牙变化广播
        if (bluetoothStatusDataReceiver == null) {
            bluetoothStatusDataReceiver = new BluetoothStatusDataReceiver();
            mContext.registerReceiver(bluetoothStatusDataReceiver, intentFilter, BaseContent.RECEIVER_PERMISSION, null);
        }
    }

    /**
     * 申请蓝牙权限,已授权时恢复手环连接
     */
    private void initBindData() {
        try {
            // If BLUETOOTH is not granted, a rationale dialog or a direct request asks for
            // Bluetooth and coarse location with request code 1; if it is granted, the connection
            // recovery runs. Any exception ends in a toast asking the user to turn Bluetooth on.
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.BLUETOOTH)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                            .setTitle("打开蓝牙权限?")
                            .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(activity,
                                            new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_COARSE_LOCATION},
                                            1);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    builder.create().show();
                } else {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_COARSE_LOCATION},
                            1);
                }
            } else {
                initConnectionRecovery();
            }
        } catch (Exception e) {
            showToast("请打开蓝牙");
        }
    }

    /**
     * 已经绑定过,但是没有处于连接状态时
     */
    private void initConnectionRecovery() {
        // Runs only when the stored bind flag is "1"; an empty stored bracelet MAC stops it with a
        // toast.
        String bondType = BaseContent.getIsbind();
        if (bondType.equals("1")) {
            L4M.GetConnectedMAC();
            if (StringTools.isEmpty(BaseContent.getBraceletDeviceMac())) {
                showLongToast("获取蓝牙设备ID失败");
                return;
            }
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // Without a Bluetooth adapter it only starts the step read and returns.
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.enable();
            } else if (bluetoothAdapter == null) {//开启读取手环步骤
                getStepData();
                return;
            }
            // Connect flags 1 and 2 go straight to reading steps; any other value clears the
            // stored device and schedules message 1 after 1500 ms to start the connection service.
            if (L4M.Get_Connect_flag() != 2) {//手环未连接
                int status = L4M.Get_Connect_flag();
                if (status == 1) {
                    //开启读取手环步骤
                    getStepData();
                } else {
                    Dev.ClearConnectedDevice();
                    // The device is looked up by the stored bracelet MAC and sent to the handler
                    // in the message's obj.
                    BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(BaseContent.getBraceletDeviceMac());
                    hmsg = new Message();
                    hmsg.obj = device;
                    hmsg.what = 1;
                    handler.sendMessageDelayed(hmsg, 1500);
                }
            } else {//手环已连接了
                //开启读取手环步骤
                getStepData();
            }
        }
    }

    /**
     * 初始化设备连接或者计步数据服务类
     *
     * @param function 服务功能类型
     */
    private void initDeviceBraceletService(int function, BluetoothDevice
            device, String braceletId, String macStr) {
        // Returns early without an activity; otherwise it builds the service intent through
        // StartDeviceServiceAPIUtil and adds the function, device, bracelet id and MAC under fixed
        // keys.
        if (activity == null) return;
        intent = StartDeviceServiceAPIUtil.initStartServiceObj(activity);
        intent.putExtra("DEVICE_FUNCTION_KEY", function);
        intent.putExtra("DEVICE_ENTITY_KEY", device);
        intent.putExtra("BRACELETID_KEY", braceletId);
        intent.putExtra("MAC_KEY", macStr);
        StartDeviceServiceAPIUtil.startServiceToO(activity, intent);
    }

    /**
     * ui init
     */
    private void uiUpdate() {
        // Runs after either server response: it stops the refresh, shows the city, and returns
        // until the candy data exists.
        handler.sendEmptyMessage(3);
        if (home_location_tv != null) {
            home_location_tv.setText(App.getInstance().getCity());
        } else {
            LogUtil.e("home_location_tv", "home_location_tv is null");
        }

        if (houseBaseCurrencyToDayEntity == null) {
            return;
        }
        // A server date that is not today clears all counters and shows a toast about the phone's
        // clock.
        if (!initFilterDateData()) {
            clearDataTo0Date();
            showToast("您的手机时间与当前北京时间不匹配");
        } else {
            if (helpPinAdapter != null) {
                helpPinAdapter.notifyDataSetChanged();
            }
            // Order matters: the dial maximum and coin units are stored before any candy
            // calculation, and the server baseline (stepCountAll, count2) is set before step
            // counting starts. The step manager is then started with today's submitted phone
            // steps.
            taskMyDataAnalysis();
            baseCurrencyDataAnalysis();
            myDataAnalysis();
            baseCurrencyToDyaDataAnalysis();
            myActivityAddDataAnalysis();
            ((MainActivity) activity).showAd();
            initTodayStepManager(BaseContent.getServiceBaseMoblieCurrencyToDay());
        }
    }
}
