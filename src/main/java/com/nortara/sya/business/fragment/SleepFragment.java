/*
 * Shows one sleep summary (awake, light and deep sleep and the total, in hours) as three texts and
 * a circular progress, with a selector that lists ranges as days, weeks or months. Today's figures
 * come from the device: getSleepData asks it for sleep data and registers a listener whose
 * callback reads yesterday's record for the connected device. That callback turns hours and
 * minutes into decimal hours, stores them in BaseContent and redraws. Ranges other than yesterday
 * go to initSoprtDataRequest, which only shows a toast. A broadcast zeros the stored figures, and
 * onDestroy unregisters that receiver and disables the device listener.
 */
package com.nortara.sya.business.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ruffian.library.CirProgressView;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.Health_Sleep;
import com.melroRen.tjdmain.contr.L4Command;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.BaseFragment;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.MySwipeRefreshLayout;
import com.nortara.sya.business.MyView.SelectView;
import com.nortara.sya.business.activity.SleepActivity;
import com.nortara.sya.business.activity.StatisticalActivity;
import com.nortara.sya.utils.BigDecimalUtil;
import com.nortara.sya.utils.DateUtil;
import com.nortara.sya.utils.ViewHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class SleepFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private CirProgressView sleep_cpv;
    private TextView sleepTime;
    private TextView sleepWeeks;
    private TextView sleepHalfMonths;
    private TextView sleepMonth;
    private ImageView sleepLineOne;
    private ImageView sleepLineTwo;
    private ImageView sleepLineThree;
    private SelectView sleepSelectview;
    /**
     * Range last picked in the selector; in day mode both ends are shifted back one day before
     * being stored.
     */
    String startTime;
    String endTime;

    TextView sleepDeep;//深睡
    TextView sleepShallow;//浅睡
    TextView sleepAwake;//清醒

    private Random mRandom;

    Intent intent;
    /**
     * Summary values as decimal-hour strings, "0" until the device callback fills them;
     * initTadayData parses sumTotal as a float.
     */
    String awakeTotal = "0";
    String lightTotal = "0";
    String deepTotal = "0";
    String sumTotal = "0";

    String sleelLevel = "";
    private boolean isfrist = true;
    /**
     * Last parsed total, kept only to scale the progress.
     */
    private float sleepProgress = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.sleep_fragment;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter: the figures come from the device library and BaseContent, not from network
        // requests.
        return null;
    }

    @Override
    protected void initData() {
        trainSwiperefresh = (MySwipeRefreshLayout) findViewById(R.id.train_swiperefresh);
        trainSwiperefresh.setOnRefreshListener(this);
        sleepTime = (TextView) findViewById(R.id.sleep_time);
        // The label shows today's date until an item is picked.
        sleepTime.setText(DateUtil.dateToString(new Date(), "yyyy-MM-dd"));
        sleep_cpv= (CirProgressView) view.findViewById(R.id.sleep_cpv);
        sleep_cpv.setEvent("今日睡眠");
        sleepWeeks = (TextView) findViewById(R.id.sleep_weeks);
        sleepWeeks.setOnClickListener(this);

        sleepHalfMonths = (TextView) findViewById(R.id.sleep_half_months);
        sleepHalfMonths.setOnClickListener(this);

        sleepMonth = (TextView) findViewById(R.id.sleep_month);
        sleepMonth.setOnClickListener(this);

        sleepLineOne = (ImageView) findViewById(R.id.sleep_line_one);

        sleepLineTwo = (ImageView) findViewById(R.id.sleep_line_two);

        sleepLineThree = (ImageView) findViewById(R.id.sleep_line_three);

        sleepSelectview = (SelectView) findViewById(R.id.sleep_selectview);
        List<HashMap<String, String>> maps = DateUtil.getLast30Date();
        // Day mode is shown first. Unlike the day mode set up in onClick, picking yesterday here
        // redraws nothing; only other days reach the request.
        sleepSelectview.showValue((ArrayList<HashMap<String, String>>) maps, new SelectView.onSelect() {
            @Override
            public void onSelectItem(String select, String startTime, String endTime) {
                sleepTime.setText(select);
                try{
                    //开始日期
                    Calendar calendar1 = Calendar.getInstance();
                    // Yesterday is the day the device readings are fetched for.
                    calendar1.add(Calendar.DAY_OF_MONTH, -1);
                    String yesterday = DateUtil.dateToString(calendar1.getTime(), "yyyy-MM-dd");

                    Date  dstart = DateUtil.stringToDate(startTime, "yyyy-MM-dd");
                    Calendar calendarStart = Calendar.getInstance();
                    calendarStart.setTime(dstart);
                    // The picked start moves back one day. Picking today's entry then compares
                    // equal to yesterday.
                    calendarStart.set(Calendar.DATE, calendarStart.get(Calendar.DATE) - 1);
                    String startString = DateUtil.dateToString(calendarStart.getTime(), "yyyy-MM-dd");
                    SleepFragment.this.startTime = startString;
                    //结束日期
                    Date  dend = DateUtil.stringToDate(endTime, "yyyy-MM-dd");
                    Calendar calendarEnd = Calendar.getInstance();
                    calendarEnd.setTime(dend);
                    // End moves back one day as well.
                    // For a single day, such as day 15, both become day 14.
                    calendarEnd.add(Calendar.DATE, -1);
                    String endString = DateUtil.dateToString(calendarEnd.getTime(), "yyyy-MM-dd");
                    SleepFragment.this.endTime = endString;
                    // A request is made unless both shifted ends equal yesterday, i.e. for any
                    // range other than the single day covered by the device data.
                    if (!startString.equals(yesterday)||!endString.equals(yesterday)){
                        initSoprtDataRequest(startTime, endTime, false);
                    }

                }catch (Exception e){

                }


            }
        }, ViewHolder.getDay());

        sleepDeep = (TextView) findViewById(R.id.sleep_deep);
        sleepShallow = (TextView) findViewById(R.id.sleep_shallow);
        sleepAwake = (TextView) findViewById(R.id.sleep_awake);
        // The first draw uses the field defaults, so every text shows "0" and the progress is
        // empty.
        initTadayData(sleelLevel, awakeTotal, lightTotal, deepTotal, sumTotal);

        // The receiver is registered on each initData and unregistered in onDestroy.
        initClearNativeDataReceiver();
    }


    private void initTadayData(String sleelLevel, String awakeTotal, String lightTotal, String deepTotal, String sumTotal) {
        sleepAwake.setText(awakeTotal);
        sleepShallow.setText(lightTotal);
        sleepDeep.setText(deepTotal);
        Log.e("eryhrtyrt ","==============================="+sumTotal);
        // Throws NumberFormatException on a non-numeric total; on the device path that is caught
        // and dropped in update_View.
        sleepProgress = Float.parseFloat(sumTotal);
        sleep_cpv.setContent(String.format("%s",sumTotal));
        // The progress is in degrees: a total above the maximum draws a full 360, otherwise it
        // scales; with a maximum of 8, a total of 4 gives 4 * 360 / 8 = 180.
        sleep_cpv.setProgress((int) (sleepProgress > sleep_cpv.getMaxVaules()?360:sleepProgress* 360 / sleep_cpv.getMaxVaules()));

    }

    @Override
    protected void showMsgToUI(String message) {
        if (trainSwiperefresh != null) {
            // Only stops the refresh spinner; nothing from the message is shown.
            trainSwiperefresh.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sleep_weeks:
                // Day mode again: the selector is rebuilt with the last 30 days and the first tab
                // is marked.
                List<HashMap<String, String>> maps = DateUtil.getLast30Date();
                sleepSelectview.showValue((ArrayList<HashMap<String, String>>) maps, new SelectView.onSelect() {
                    @Override
                    public void onSelectItem(String select, String startTime, String endTime) {
                        sleepTime.setText(select);
                        try{
                            //开始日期
                            Calendar calendar1 = Calendar.getInstance();
                            calendar1.add(Calendar.DAY_OF_MONTH, -1);
                            String yesterday = DateUtil.dateToString(calendar1.getTime(), "yyyy-MM-dd");


                            Date  dstart = DateUtil.stringToDate(startTime, "yyyy-MM-dd");
                            Calendar calendarStart = Calendar.getInstance();
                            calendarStart.setTime(dstart);
                            // Calendar is lenient by default, so day 1 minus one becomes the last
                            // day of the previous month.
                            calendarStart.set(Calendar.DATE, calendarStart.get(Calendar.DATE) - 1);
                            String startString = DateUtil.dateToString(calendarStart.getTime(), "yyyy-MM-dd");
                            SleepFragment.this.startTime = startString;
                            //结束日期
                            Date  dend = DateUtil.stringToDate(endTime, "yyyy-MM-dd");
                            Calendar calendarEnd = Calendar.getInstance();
                            calendarEnd.setTime(dend);
                            calendarEnd.add(Calendar.DATE, -1);
                            String endString = DateUtil.dateToString(calendarEnd.getTime(), "yyyy-MM-dd");
                            SleepFragment.this.endTime = endString;
                            // Yesterday alone is drawn from the values the device callback stored
                            // in BaseContent; any other range goes to the request.
                            if (startString.equals(yesterday)&&endString.equals(yesterday)){
                                initTadayData(BaseContent.getSleelLevelToDay(), BaseContent.getAwakeTotalToDay(), BaseContent.getLightTotalToDay(), BaseContent.getDeepTotalToDay(), BaseContent.getSumTotalToDay());
                            }else {
                                initSoprtDataRequest(startTime, endTime, false);
                            }
                        }catch (Exception e){

                        }

                    }
                }, ViewHolder.getDay());
                sleepWeeks.setTextColor(getResources().getColor(R.color.textcolor_yellow));
                sleepHalfMonths.setTextColor(getResources().getColor(R.color.top_title_color));
                sleepMonth.setTextColor(getResources().getColor(R.color.top_title_color));
                sleepLineOne.setVisibility(View.VISIBLE);
                sleepLineTwo.setVisibility(View.INVISIBLE);
                sleepLineThree.setVisibility(View.INVISIBLE);
                break;
            case R.id.sleep_half_months:
                List<HashMap<String, String>> maps1 = DateUtil.getLast3MonthsToWeeks();
                sleepSelectview.showValue((ArrayList<HashMap<String, String>>) maps1, new SelectView.onSelect() {
                    @Override
                    public void onSelectItem(String select, String startTime, String endTime) {
                        sleepTime.setText(select);
                        // Week ranges are stored and requested as picked, with no one-day shift.
                        SleepFragment.this.startTime = startTime;
                        SleepFragment.this.endTime = endTime;
                        initSoprtDataRequest(startTime, endTime, false);
                    }
                }, ViewHolder.getDay());
                sleepHalfMonths.setTextColor(getResources().getColor(R.color.textcolor_yellow));
                sleepMonth.setTextColor(getResources().getColor(R.color.top_title_color));
                sleepWeeks.setTextColor(getResources().getColor(R.color.top_title_color));
                sleepLineOne.setVisibility(View.INVISIBLE);
                sleepLineTwo.setVisibility(View.VISIBLE);
                sleepLineThree.setVisibility(View.INVISIBLE);
                break;
            case R.id.sleep_month:
                List maps2 = DateUtil.getLast12Months();
                sleepSelectview.showValue((ArrayList) maps2, new SelectView.onSelect() {
                    @Override
                    public void onSelectItem(String select, String startTime, String endTime) {
                        sleepTime.setText(select);
                        // Month mode only records the range and updates the label; no request is
                        // made.
                        SleepFragment.this.startTime = startTime;
                        SleepFragment.this.endTime = endTime;
                    }
                }, ViewHolder.getDay());
                sleepHalfMonths.setTextColor(getResources().getColor(R.color.top_title_color));
                sleepMonth.setTextColor(getResources().getColor(R.color.textcolor_yellow));
                sleepWeeks.setTextColor(getResources().getColor(R.color.top_title_color));
                sleepLineOne.setVisibility(View.INVISIBLE);
                sleepLineTwo.setVisibility(View.INVISIBLE);
                sleepLineThree.setVisibility(View.VISIBLE);
                break;

        }
    }


    public void share() {
        // Shares the values last stored in BaseContent, not what is on screen, with SHARE_KEY set
        // to "SHARE_SLEEP".
        intent = new Intent(activity, SleepActivity.class);
        intent.putExtra("SHARE_KEY", "SHARE_SLEEP");
        intent.putExtra("sleelLevel", BaseContent.getSleelLevelToDay());
        intent.putExtra("awakeTotal", BaseContent.getAwakeTotalToDay());
        intent.putExtra("lightTotal", BaseContent.getLightTotalToDay());
        intent.putExtra("deepTotal", BaseContent.getDeepTotalToDay());
        intent.putExtra("sumTotal", BaseContent.getSumTotalToDay());
        startActivity(intent);
    }


    /**
     * 按时间段加载数据，暂未实现，仅提示
     */
    private void initSoprtDataRequest(String startTime, String endTime, boolean isReresh) {
        showToast("正在开发,请稍后");
    }

    /**
     * 注册清除本地数据广播
     */
    ClearNativeDataReceiver clearNativeDataReceiver;

    private void initClearNativeDataReceiver() {
        IntentFilter sportsTypeFilter = new IntentFilter();
        sportsTypeFilter.addAction(ACTIVITY_FUN_STEP_0_CLEAR);
        //注册广播接收者
        if(clearNativeDataReceiver == null){
            clearNativeDataReceiver = new ClearNativeDataReceiver();
        }
        // Only broadcasts from senders holding BaseContent.RECEIVER_PERMISSION are delivered to
        // this receiver.
        mContext.registerReceiver(clearNativeDataReceiver, sportsTypeFilter, BaseContent.RECEIVER_PERMISSION, null);
    }

    public static final String ACTIVITY_FUN_STEP_0_CLEAR = "ACTIVITY_FUN_STEP_0_CLEAR";

    public class ClearNativeDataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Zeros only the figures stored in BaseContent; the texts and progress keep their
            // values until the next redraw.
            initSleepData("0", "0", "0", "0", "0");
        }
    }

    /**
     * Created with the looper of the thread that builds the fragment; the refresh runnable runs
     * there.
     */
    Handler handler = new Handler();
    Runnable pendingRunnable;

    @Override
    public void onRefresh() {
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
        // Debounced the same way as elsewhere: a new pull within 100 ms cancels the queued one.
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                // The spinner is stopped before the host rebinds its data; activity is cast to
                // StatisticalActivity, so this fragment must be hosted by that activity.
                if (trainSwiperefresh != null) {
                    trainSwiperefresh.setRefreshing(false);
                }
                ((StatisticalActivity) activity).initBindData();
            }
        };
        handler.postDelayed(pendingRunnable, 100);
    }

    @Override
    public void onDestroy() {
        // Unregistered once and set to null, so a second destroy skips it.
        if(clearNativeDataReceiver != null){
            mContext.unregisterReceiver(clearNativeDataReceiver);
            clearNativeDataReceiver = null;
        }

        // Turns off the device UI listener, so its callback no longer redraws this fragment.
        cloceEnUpdate();
        super.onDestroy();
    }


    /**
     * L4 获取睡眠数据
     */
    public void getSleepData() {
        {
            // Sends the sleep request first, then registers the listener under "Ui_PageData_Sleep"
            // and enables it; its callback redraws through update_View.
            L4Command.GetSleep1();//获取睡眠数据


            Dev.SetUpdateUiListener("Ui_PageData_Sleep", myUpDateUiCbSleep); //设置每一添加一个界面更新监听
            Dev.EnUpdateUiListener(myUpDateUiCbSleep, 1);
        }
    }

    /**
     * 关闭睡眠监听
     */
    private void cloceEnUpdate() {
        // Passing 0 disables the listener that getSleepData enabled with 1.
        Dev.EnUpdateUiListener(myUpDateUiCbSleep, 0);
    }

    Dev.UpdateUiListenerImpl myUpDateUiCbSleep = new Dev.UpdateUiListenerImpl() {

        @Override
        public void UpdateUi(int pageindex, String pagename) {

            // The page index and name are not checked; every update reloads yesterday's record.
            update_View("", true);

        }
    };

    /**
     * 睡眠更行UI界面
     *
     * @param str
     * @param isShow
     */
    void update_View(String str, boolean isShow) {
        // With isShow false or no connected device MAC, nothing changes.
        if (isShow) {
            //说明:获取当前连接的设备
            String currmac = L4M.GetConnectedMAC();
            if (currmac != null) {
                //根据当前设备MAC地址获取昨天的睡眠数据

                try {

                    // Yesterday's date string is the key used to read this device's stored record.
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DATE, -1);
                    Date yesterday = calendar.getTime();
                    String yestday = DateUtil.dateToString(yesterday,"yyyy-MM-dd");

                    Health_Sleep.HealthSleepData healthSleepData = Health_Sleep.GetSleep_Data(currmac, yestday, activity);
                    // A null record leaves fields and screen as they were; any exception, such as
                    // a bad number, is dropped by the catch below.
                    if (healthSleepData != null) {
                        sleelLevel = healthSleepData.sleelLevel;

                        BigDecimal awakeHour = new BigDecimal(healthSleepData.awakeHour);
                        BigDecimal awakeMinute = new BigDecimal(healthSleepData.awakeMinute);
                        // Each total is hours plus minutes / 60 as a plain string, e.g. 7 h 30 min
                        // gives about 7.5, the exact digits depending on the division's scale.
                        awakeTotal =BigDecimalUtil.add(awakeHour,BigDecimalUtil.div(awakeMinute,new BigDecimal(60))).toPlainString();

                        BigDecimal lightHour = new BigDecimal(healthSleepData.lightHour);
                        BigDecimal lightMinute = new BigDecimal(healthSleepData.lightMinute);
                        lightTotal = BigDecimalUtil.add(lightHour,BigDecimalUtil.div(lightMinute,new BigDecimal(60))).toPlainString();

                        BigDecimal deepHour = new BigDecimal(healthSleepData.deepHour);
                        BigDecimal deepMinute = new BigDecimal(healthSleepData.deepMinute);
                        deepTotal = BigDecimalUtil.add(deepHour,BigDecimalUtil.div(deepMinute,new BigDecimal(60))).toPlainString();


                        BigDecimal sumHour = new BigDecimal(healthSleepData.sumHour);
                        BigDecimal sumMinute = new BigDecimal(healthSleepData.sumMinute);
                        sumTotal = BigDecimalUtil.add(sumHour,BigDecimalUtil.div(sumMinute,new BigDecimal(60))).toPlainString();



                      // Stores the totals in BaseContent first, then redraws from the same values.
                      initSleepData(sleelLevel, awakeTotal, lightTotal, deepTotal, sumTotal);
                        upDataStepData(sleelLevel, awakeTotal, lightTotal, deepTotal, sumTotal);
                    }
                } catch (Exception e) {
                }

            } // end if (GetConnectedMAC != null)
        }

    } //end update_View

    /**
     * Writes the day's values to BaseContent, where share and the day selector read them back;
     * nothing is redrawn here.
     */
    private void initSleepData(String sleelLevel, String awakeTotal, String lightTotal, String deepTotal, String sumTotal) {
        BaseContent.setSleelLevelToDay(sleelLevel);
        BaseContent.setAwakeTotalToDay(awakeTotal);
        BaseContent.setLightTotalToDay(lightTotal);
        BaseContent.setDeepTotalToDay(deepTotal);
        BaseContent.setSumTotalToDay(sumTotal);

    }

    /**
     * Held around the redraw in upDataStepData, so device-driven redraws run one at a time.
     */
    final Object fileLock = new Object();
    /**
     * 更新界面数据
     *
     * @param sleepLevel
     * @param awakeTotal
     * @param lightTotal
     * @param deepTotal
     * @param sumTotal
     */
    private void upDataStepData(String sleepLevel, final String awakeTotal, final String lightTotal, final String deepTotal, final String sumTotal) {

        synchronized (fileLock) {
            initTadayData(sleepLevel, awakeTotal, lightTotal, deepTotal, sumTotal);
        }
    }
}
