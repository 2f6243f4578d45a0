/*
 * Shows today's step count and step totals for chosen periods, with the distance and energy worked
 * out from the steps. Today's total is the phone's (app) count plus the bracelet's count. initData
 * first fills the views from the launching activity's intent extras. After that,
 * UIStepDataReceiver, ClearNativeDataReceiver and the bracelet SDK callback (update_View) all
 * funnel into upDataStepData, which redraws the total. Other periods come from the selector and
 * tab callbacks through the presenter, and the results arrive in onStepbytimeSuccess. Stored daily
 * values in BaseContent are reset whenever the cached service date no longer matches the current
 * date.
 */
package com.nortara.sya.business.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ruffian.library.CirProgressView;
import com.ruffian.library.CustomTextView;
import com.ruffian.library.MutiDialog;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.Health_TodayPedo;
import com.melroRen.tjdmain.contr.L4Command;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.BaseFragment;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.MySwipeRefreshLayout;
import com.nortara.sya.business.MyView.SelectView;
import com.nortara.sya.business.activity.DevicesSwitchActivity;
import com.nortara.sya.business.activity.RunningShareTwoActivity;
import com.nortara.sya.business.activity.StatisticalActivity;
import com.nortara.sya.business.entity.BaseCurrencySumbitEntity;
import com.nortara.sya.business.entity.SoprtsEntity;
import com.nortara.sya.business.presenter.SoprtStatisticsPresenter;
import com.nortara.sya.business.viewinterface.SportsStatisticdView;
import com.nortara.sya.utils.BigDecimalUtil;
import com.nortara.sya.utils.DateUtil;
import com.nortara.sya.utils.LogUtil;
import com.nortara.sya.utils.StringTools;
import com.nortara.sya.utils.ViewHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class SportsStatisticsFragment extends BaseFragment implements View.OnClickListener, SportsStatisticdView, SwipeRefreshLayout.OnRefreshListener {
    private TextView sportsStatisticsWeeks,sportsStatisticsHalfMonths,sportsStatisticsMonth;
    private ImageView sportsStatisticsLineOne,sportsStatisticsLineTwo,sportsStatisticsLineThree;
    TextView sportsStatisticsTotalNumber,sportsStatisticsTotalKm,sportsStatisticsEnergy;
    private TextView statisticsAllStep, statisticsIphoneStep,statisticsShouhuanStep;
    private TextView sportsStatisticsStepNumber;//步数
    private TextView sportsStatisticsTime;//时间
    private SelectView sportsStatisticsSelectview;//选择器
    private CirProgressView statistics_cpv;
    /**
     * Range of the last item picked in the selector, stored so that onRefresh can request the same
     * range again.
     */
    String startTime,endTime;//开始结束时间
    //步数统计弹窗
    private MutiDialog mutiDialog;
    /**
     * Registered in initData and unregistered in onDestroy; it carries app-side step counts
     * broadcast under ACTIVITY_FUN_STEP_COUNT.
     */
    private UIStepDataReceiver mUIStepDataReceiver;// for 计步数据接收器  app本地
    ClearNativeDataReceiver clearNativeDataReceiver;
    public static final String ACTIVITY_FUN_STEP_COUNT = "ACTIVITY_FUN_STEP_COUNT";
    public static final String ACTIVITY_FUN_STEP_0_CLEAR = "ACTIVITY_FUN_STEP_0_CLEAR";
    private Random mRandom;
    private String appStepData;//app本地步数
    private String braceletpStepData;//手环步数
    private String allStep;//总步数
    private final static String TAG = "DeviceBraceletService";
    /**
     * Pending delayed refresh task, kept so a newer pull-to-refresh can cancel it before it runs.
     */
    Runnable rb2;
    @Override
    protected BasePresenter createPresenter() {
        return new SoprtStatisticsPresenter(this);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.sports_statistics_activity;
    }
    Intent intent;
    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        // statistics_cpv and the dialog views are created here, and initData relies on them
        // already existing.
        statistics_cpv = (CirProgressView) view.findViewById(R.id.statistics_cpv);
        initStepSatitcciDialog();
    }

    private CustomTextView stepsTv;
    @Override
    protected void initData() {
        appStepData="0";
        braceletpStepData="0";
        allStep="0";
        // Each extra may be absent, so it can overwrite the "0" defaults above with null; the
        // isEmpty checks below put "0" back.
        appStepData=activity.getIntent().getStringExtra("appStepData");
        braceletpStepData=activity.getIntent().getStringExtra("braceletpStepData");
        allStep=activity.getIntent().getStringExtra("allStep");
        if (StringTools.isEmpty(appStepData)){
            appStepData="0";
        }
        if (StringTools.isEmpty(braceletpStepData)){
            braceletpStepData="0";
        }
        if (StringTools.isEmpty(allStep)){
            allStep="0";
        }

        trainSwiperefresh = (MySwipeRefreshLayout) this.findViewById(R.id.train_swiperefresh);
        trainSwiperefresh.setOnRefreshListener(this);
        sportsStatisticsTime=(TextView)findViewById(R.id.sports_statistics_time);
        String time= DateUtil.dateToString(new Date(),"yyyy-MM-dd");
        sportsStatisticsTime.setText(time);
        statistics_cpv.setContent(allStep);
        // ss keeps the integer total for the progress ring, and upDataStepData later replaces it.
        ss=Integer.parseInt(allStep);
        // Scales the total to degrees and caps it at a full circle. For example, if getMaxVaules
        // returned 10000, a total of 2500 gives 2500 * 360 / 10000 = 90, and any total above 10000
        // gives 360.
        statistics_cpv.setProgress(ss > statistics_cpv.getMaxVaules() ? 360 : ss * 360 / statistics_cpv.getMaxVaules());
        sportsStatisticsWeeks=(TextView) findViewById(R.id.sports_statistics_weeks);
        sportsStatisticsWeeks.setOnClickListener(this);
        sportsStatisticsHalfMonths=(TextView) findViewById(R.id.sports_statistics_half_months);
        sportsStatisticsHalfMonths.setOnClickListener(this);
        sportsStatisticsMonth=(TextView) findViewById(R.id.sports_statistics_month);
        sportsStatisticsMonth.setOnClickListener(this);
        sportsStatisticsLineOne=(ImageView)findViewById(R.id.sports_statistics_line_one);
        sportsStatisticsLineTwo=(ImageView)findViewById(R.id.sports_statistics_line_two);
        sportsStatisticsLineThree=(ImageView)findViewById(R.id.sports_statistics_line_three);
        stepsTv=(CustomTextView) view.findViewById(R.id.stepsTv);
        stepsTv.setText(allStep);

        // 时间选择器
        sportsStatisticsSelectview=(SelectView)findViewById(R.id.sports_statistics_selectview);
        // The day tab is the default, so the selector starts with the list from
        // DateUtil.getLast30Date.
        final List<HashMap<String, String>> dateList= DateUtil.getLast30Date();
        sportsStatisticsSelectview.showValue((ArrayList)dateList, new SelectView.onSelect() {
            @Override
            public void onSelectItem(String data,String atartime,String endtime) {
                sportsStatisticsTime.setText(data);
                startTime=atartime;
                endTime=endtime;
                String time= DateUtil.dateToString(new Date(),"yyyy-MM-dd");
                LogUtil.e("startTime",atartime);
                LogUtil.e("endTime",endtime);
                LogUtil.e("time",time);
                // A range that starts and ends today is shown from the locally held total, not
                // requested from the server. Any other range goes to the presenter without a
                // loading dialog.
                if (atartime.equals(time)&&endtime.equals(time)){
                    initTadayData(allStep);
                }else {
                    initSoprtDataRequest(atartime,endtime,false);
                }

            }
        }, ViewHolder.getDay());


        sportsStatisticsTotalKm=(TextView) findViewById(R.id.sports_statistics_total_km);
        sportsStatisticsTotalNumber=(TextView) findViewById(R.id.sports_statistics_total_number);
        sportsStatisticsEnergy=(TextView) findViewById(R.id.sports_statistics_energy);
        sportsStatisticsStepNumber=(TextView)findViewById(R.id.sports_statistics_step_number);
        sportsStatisticsStepNumber.setOnClickListener(this);
        // This check also maps the literal text "null" to "0", which the isEmpty checks above are
        // not shown to do.
        if (allStep==null||allStep.equals("")||allStep.equals("null")){
            allStep="0";
        }

        if (appStepData==null||appStepData.equals("")||appStepData.equals("null")){
            appStepData="0";
        }

        if (braceletpStepData==null||braceletpStepData.equals("")||braceletpStepData.equals("null")){
            braceletpStepData="0";
        }
        // The receivers are registered only after the views exist, because their callbacks write
        // to those views.
        initTadayData(allStep);
        initUIStepDataReceiver();
        initClearNativeDataReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    //今天
    private void initTadayData(String allStep) {
        // The distance and calorie texts are both derived from the step count by BaseContent, so
        // the count must be parseable as a long.
        sportsStatisticsTotalKm.setText(BaseContent.getDistanceByStep(Long.valueOf(allStep).longValue()));
        sportsStatisticsTotalNumber.setText(allStep);
        sportsStatisticsEnergy.setText(BaseContent.getCalorieByStep(Long.valueOf(allStep).longValue()));
    }

    // 用广播 更新计步UI
    private void initUIStepDataReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(ACTIVITY_FUN_STEP_COUNT);
        // The existing receiver instance is reused, so calling this again does not create a second
        // object.
        if (mUIStepDataReceiver == null) {
            mUIStepDataReceiver = new UIStepDataReceiver();
        }
        mContext.registerReceiver(mUIStepDataReceiver, filter, BaseContent.RECEIVER_PERMISSION, null);
    }
    @Override
    public void onClick(View v) {
        // The three period tabs each highlight their own label and underline, grey out the other
        // two, and reload the selector with that period's ranges.
        switch (v.getId()){
            case R.id.sports_statistics_weeks:
                sportsStatisticsHalfMonths.setTextColor(getResources().getColor(R.color.black666666));
                sportsStatisticsMonth.setTextColor(getResources().getColor(R.color.black666666));
                sportsStatisticsWeeks.setTextColor(getResources().getColor(R.color.black282828));
                sportsStatisticsLineOne.setVisibility(View.VISIBLE);
                sportsStatisticsLineTwo.setVisibility(View.INVISIBLE);
                sportsStatisticsLineThree.setVisibility(View.INVISIBLE);
                final List<HashMap<String, String>> dateList= DateUtil.getLast30Date();
                sportsStatisticsSelectview.showValue((ArrayList) dateList, new SelectView.onSelect() {
                    @Override
                    public void onSelectItem(String data, String atartime, String endtime) {
                        sportsStatisticsTime.setText(data);
                        startTime=atartime;
                        endTime=endtime;
                        String time= DateUtil.dateToString(new Date(),"yyyy-MM-dd");
                        if (atartime.equals(time)&&endtime.equals(time)){
                            initTadayData(allStep);
                        }else {
                            initSoprtDataRequest(atartime,endtime,false);
                        }

                    }
                }, ViewHolder.getDay());
                break;
            case R.id.sports_statistics_half_months:
                sportsStatisticsHalfMonths.setTextColor(getResources().getColor(R.color.black282828));
                sportsStatisticsMonth.setTextColor(getResources().getColor(R.color.black666666));
                sportsStatisticsWeeks.setTextColor(getResources().getColor(R.color.black666666));
                sportsStatisticsLineOne.setVisibility(View.INVISIBLE);
                sportsStatisticsLineTwo.setVisibility(View.VISIBLE);
                sportsStatisticsLineThree.setVisibility(View.INVISIBLE);
                // The half-month tab loads the list from DateUtil.getLast3MonthsToWeeks. Its
                // callback always asks the server, with no today shortcut.
                final List<HashMap<String, String>> dateList2= DateUtil.getLast3MonthsToWeeks();
                sportsStatisticsSelectview.showValue((ArrayList) dateList2, new SelectView.onSelect() {
                    @Override
                    public void onSelectItem(String data,String atartime,String endtime) {
                        sportsStatisticsTime.setText(data);
                        startTime=atartime;
                        endTime=endtime;
                        initSoprtDataRequest(atartime,endtime,false);

                    }
                }, ViewHolder.getDay());
                break;
            case R.id.sports_statistics_month:
                sportsStatisticsHalfMonths.setTextColor(getResources().getColor(R.color.black666666));
                sportsStatisticsMonth.setTextColor(getResources().getColor(R.color.black282828));
                sportsStatisticsWeeks.setTextColor(getResources().getColor(R.color.black666666));
                sportsStatisticsLineOne.setVisibility(View.INVISIBLE);
                sportsStatisticsLineTwo.setVisibility(View.INVISIBLE);
                sportsStatisticsLineThree.setVisibility(View.VISIBLE);
                // The month tab loads the list from DateUtil.getLast12Months, and its selections
                // are likewise always requested from the server.
                final List<HashMap<String, String>> dateList3= DateUtil.getLast12Months();
                sportsStatisticsSelectview.showValue((ArrayList) dateList3, new SelectView.onSelect() {
                    @Override
                    public void onSelectItem(String data,String atartime,String endtime) {
                        sportsStatisticsTime.setText(data);
                        startTime=atartime;
                        endTime=endtime;
                        initSoprtDataRequest(atartime,endtime,false);

                    }
                }, ViewHolder.getDay());
                break;
            case R.id.sports_statistics_step_number:
                // The dialog's text views are filled with the current totals just before it is
                // shown; the null checks guard against them being missing.
                if(statisticsAllStep!=null){
                    statisticsAllStep.setText(String.format("%s",allStep));
                }
                if(statisticsIphoneStep!=null){
                    statisticsIphoneStep.setText(String.format("%s",appStepData));
                }
                if(statisticsShouhuanStep!=null){
                    statisticsShouhuanStep.setText(String.format("%s",braceletpStepData));
                }
                showStepSatitcciDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void showMsgToUI(String msg) {
        // Stops the pull-to-refresh spinner when the presenter reports a message.
        if(trainSwiperefresh!=null){
            trainSwiperefresh.setRefreshing(false);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A device-switch result (request 103, result 100) opens DevicesSwitchActivity again under
        // request code 102.
        if (resultCode == 100 && requestCode == 103) {

            startActivityForResult(new Intent(activity, DevicesSwitchActivity.class), 102);
            return;
        }
        if (resultCode == 100 && requestCode == 103) {

            return;
        }
        // Any RESULT_OK asks the host to recover the connection. The cast requires the host
        // activity to be a StatisticalActivity.
        if (resultCode == Activity.RESULT_OK) {
            ((StatisticalActivity)activity).initConnectionRecovery();

        }
    }
    //步数总接口
    private void initSoprtDataRequest(String time, String endTime, boolean dialogshow) {
        String memberid = BaseContent.getMemberid();
        String idCode = BaseContent.getIdCode();
        ((SoprtStatisticsPresenter) mPresenter).setpbytimeRequest(memberid, idCode, time, endTime,"", dialogshow);

    }
    @Override
    public void onBaseCurrencySumbit(BaseModel<BaseCurrencySumbitEntity> baseCurrencySumbitEntityBaseModel) {

    }
    @Override
    public void onStepbytimeSuccess(BaseModel<SoprtsEntity> soprtsEntityBaseModel) {
        if( trainSwiperefresh!=null){
            trainSwiperefresh.setRefreshing(false);
        }


        // Server totals for the chosen range replace the number views, but they do not touch
        // allStep, the ring or stepsTv, which stay on today's value.
        SoprtsEntity soprtsEntity= soprtsEntityBaseModel.getData();
        if(StringTools.isNotEmpty(soprtsEntity.getSteps())) {
            sportsStatisticsTotalNumber.setText(String.format("%s",Long.parseLong(soprtsEntity.getSteps())));
            // Energy and distance are parsed back from the text just written. For example, a
            // server value of "00420" becomes "420", and both are then computed from 420 steps.
            sportsStatisticsEnergy.setText(BaseContent.getCalorieByStep(Long.valueOf(StringTools.isNotEmpty(sportsStatisticsTotalNumber.getText().toString())?sportsStatisticsTotalNumber.getText().toString():"0")));
            sportsStatisticsTotalKm.setText(BaseContent.getDistanceByStep(Long.valueOf(sportsStatisticsTotalNumber.getText().toString())));
        }else {
            sportsStatisticsTotalNumber.setText("0");
            sportsStatisticsEnergy.setText(BaseContent.getCalorieByStep(0L));
            sportsStatisticsTotalKm.setText("0");
        }
    }

    private void initClearNativeDataReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(ACTIVITY_FUN_STEP_0_CLEAR);
        if (clearNativeDataReceiver == null) {
            clearNativeDataReceiver = new ClearNativeDataReceiver();
        }
        // Uses the same permission as the step receiver, so only senders holding
        // BaseContent.RECEIVER_PERMISSION can trigger the reset.
        mContext.registerReceiver(clearNativeDataReceiver, filter, BaseContent.RECEIVER_PERMISSION, null);
    }

    /**
     * 广播接收器-UI计步数据更新
     */
    public class UIStepDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String stepCount = intent.getStringExtra("stepCount");
            // If the stored service date is not today, the broadcast causes a full reset of the
            // daily values instead of an update.
            if(!initFilterDateData()) {
                clearDataTo0Date();
            }else {
                Log.e("aaa","app步数===="+"stepCount"+stepCount);
                // An empty stepCount leaves the current app count unchanged.
                if (!StringTools.isNotEmpty(stepCount))
                    return;
                appStepData = stepCount;
                // The new app count is added to the bracelet count held in BaseContent, not to
                // braceletpStepData.
                upDataStepData(appStepData,BaseContent.getBraceletDeviceBraceletStepData());
            }

        }
    }

    public class ClearNativeDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Resets the stored daily totals and bracelet values to "0". It then redraws with only
            // the current app count, so the total becomes just the app steps.
            SharedPreferences.Editor editor = BaseContent.getSp().edit();
            BaseContent.setCointotalToDay("0");
            BaseContent.setServiceBaseMoblieCurrencyToDay("0");
            BaseContent.setServiceBaseBraceletCurrencyToDay("0");
            editor.commit();
            BaseContent.setBraceletDeviceBraceletStepData("0");
            BaseContent.setBraceletDeviceBraceletDistanceData("0");
            upDataStepData(appStepData,BaseContent.getBraceletDeviceBraceletStepData());
        }
    }
    /**
     * Integer copy of the displayed total. upDataStepData writes it while holding fileLock, and it
     * drives the progress ring.
     */
    int ss=0;
    @Override
    public void onRefresh() {
        // Debounces repeated pulls: only the latest request survives the 100 ms delay.
        if (rb2 != null) {
            handler.removeCallbacks(rb2);
        }

        rb2 = new Runnable() {
            @Override
            public void run() {
                ((StatisticalActivity)activity).initBindData();
                initSoprtDataRequest(startTime,endTime,true);
            }
        };
        handler.postDelayed(rb2, 100);
    }
    /**
     * Created together with the fragment, so it posts to the looper of the thread that constructed
     * it.
     */
    Handler handler = new Handler();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers are unregistered and nulled, and the bracelet listener is disabled, so
        // nothing writes to the views after destruction.
        if (mUIStepDataReceiver != null) {
            mContext.unregisterReceiver(mUIStepDataReceiver);
        }
        if (clearNativeDataReceiver != null) {
            mContext.unregisterReceiver(clearNativeDataReceiver);
            clearNativeDataReceiver = null;
        }
        mUIStepDataReceiver = null;
        cloceEnUpdate();
    }

    // 手环相关
    Dev.UpdateUiListenerImpl myUpDateUiCb = new Dev.UpdateUiListenerImpl() {
        @Override
        public void UpdateUi(int UiID, String strPara) {
            update_View("",true);
        }
    };

    /**
     * 获取手环步数
     */
    public void getStepData(){
        // Requests the bracelet's pedometer data, then registers and enables this fragment's
        // callback for the "Ui_PageData_Pedo" page. cloceEnUpdate disables it again.
        L4Command.GetPedo1();
        Dev.SetUpdateUiListener("Ui_PageData_Pedo", myUpDateUiCb);
        Dev.EnUpdateUiListener(myUpDateUiCb, 1);
    }

    private void cloceEnUpdate() {
        Dev.EnUpdateUiListener(myUpDateUiCb, 0);
    }

    /**
     * Lock shared by every caller of upDataStepData, because receivers and the SDK callback can
     * both recompute the total.
     */
    Object fileLock = new Object();
    /**
     * 刷新手环步数
     */
    void update_View(String para,boolean isOK) {
        // Health 数据
        if (isOK) {

            // Without a connected device MAC address the refresh does nothing.
            String IDCode = L4M.GetConnectedMAC();
            if ( IDCode != null ) {

                Date date = new Date();
                String strDate = DateUtil.dateToString(date, "yyyy-MM-dd");

                // Pedo Data
                Health_TodayPedo.TodayStepPageData tpd = Health_TodayPedo.GetHealth_Data(IDCode, strDate, activity);
                if ( tpd != null ) {
                    if(!initFilterDateData()) {
                        clearDataTo0Date();
                        return;
                    }
                    //过滤步数刷新 只有大于时才刷新
                    if(Long.valueOf(BaseContent.getServiceBaseBraceletCurrencyToDay())<Long.valueOf(tpd.step)) {
                        BaseContent.setBraceletDeviceBraceletStepData(tpd.step);
                        BaseContent.setBraceletDeviceBraceletDistanceData(tpd.distance);
                    }
                    // The displayed total is always rebuilt from the stored bracelet value,
                    // whether or not it changed above.
                    braceletpStepData=BaseContent.getBraceletDeviceBraceletStepData();
                    upDataStepData(appStepData,BaseContent.getBraceletDeviceBraceletStepData());
                }

            }
        }
    }
    //判断是不是今天数据刷新，过滤
    private boolean initFilterDateData() {
        // Returns true only when the current time formatted by MillisToTime equals the cached
        // service date exactly.
        String dateStepData = DateUtil.MillisToTime(new Date().getTime());
        if(!dateStepData.equals(BaseContent.getServiceBaseCurDateToDay())) {
            return false;
        }else {
            return true;
        }
    }

    //清0时调
    private void clearDataTo0Date() {
        // Resets the in-memory counts and every stored daily value. It also clears the cached
        // service date, so initFilterDateData keeps returning false until that date is stored
        // again.
        appStepData="0";
        braceletpStepData="0";
        allStep="0";
        SharedPreferences sp= BaseContent.getSp();
        SharedPreferences.Editor edit = sp.edit();
        //合计代币数
        BaseContent.setCointotalToDay("0");
        //app端当日代币数
        BaseContent.setServiceBaseMoblieCurrencyToDay("0");
        //手环端当日代币数
        BaseContent.setServiceBaseBraceletCurrencyToDay("0");
        //手环设备设备步数
        BaseContent.setBraceletDeviceBraceletStepData("0");
        //手环设备距离
        BaseContent.setBraceletDeviceBraceletDistanceData("0");
        //App端服务缓存,底层获取当日的时候的当前时间
        BaseContent.setServiceBaseCurDateToDay("");
    }

    //公用更新 总共步数，逻辑处理，前面已处理过滤
    private void upDataStepData(String appStepData,String braceletUp) {
        synchronized (fileLock){
            // Both strings must be numeric: BigDecimal throws NumberFormatException on anything
            // else, including null.
            BigDecimal bigApp  = new BigDecimal(appStepData);
            BigDecimal bigBracelet  = new BigDecimal(braceletUp);
            // The sum is taken as a long and passed through Math.round, giving an int. For
            // example, app "1200" plus bracelet "3300" gives ss = 4500 and allStep "4500".
            ss = Math.round(BigDecimalUtil.add(bigApp,bigBracelet).longValue());
            allStep=String.valueOf(ss);
            statistics_cpv.setContent(String.format("%s",allStep));
            // Redraws the ring text, the distance, count and energy views, the large step label
            // and the ring progress from the same total, so they stay consistent.
            initTadayData(String.valueOf(allStep));
            stepsTv.setText(String.format("%s",allStep));
            statistics_cpv.setProgress(ss > statistics_cpv.getMaxVaules() ? 360 : ss * 360 / statistics_cpv.getMaxVaules());
        }

    }
    /**
     * 分享
     */
    public void share() {
        // Hands the current app, bracelet and total counts to the share screen under the
        // SHARE_SPORTSTATISTICS key.
        intent = new Intent(activity, RunningShareTwoActivity.class);
        intent.putExtra("SHARE_KEY", "SHARE_SPORTSTATISTICS");
        intent.putExtra("appStepData",appStepData);
        intent.putExtra("braceletpStepData",braceletpStepData);
        intent.putExtra("allStep", allStep);
        startActivity(intent);
    }

    /**
     * step统计
     */
    private void initStepSatitcciDialog() {
        // Built once in initToolbar. Its three text views are cached so that onClick can update
        // them before each show.
        mutiDialog = new MutiDialog(mContext, this, R.layout.statistics_step_number);
        statisticsAllStep = (TextView) mutiDialog.getItemView().findViewById(R.id.statistics_all_step);
        statisticsIphoneStep = (TextView) mutiDialog.getItemView().findViewById(R.id.statistics_iphone_step);
        statisticsShouhuanStep = (TextView) mutiDialog.getItemView().findViewById(R.id.statistics_shouhuan_step);

    }
    private void showStepSatitcciDialog() {
        if (mutiDialog != null) {
            mutiDialog.show();
        }

    }

}
