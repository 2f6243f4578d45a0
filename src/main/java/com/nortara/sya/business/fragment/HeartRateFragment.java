/*
 * Shows today's heart rate for the connected watch as a circular gauge with the current reading
 * and a list of today's measurements. getHeartData sends the device request and enables
 * myUpDateUiCbHeart. Each callback runs update_View, which loads today's page data for the
 * connected MAC and passes it to upDataStepData to refill the shared list and redraw the gauge.
 * Pull-to-refresh asks the host StatisticalActivity to rebind its data after a short delay. The
 * callback path uses views created in initData, and onDestroy unregisters the receiver and
 * disables the listener.
 */
package com.nortara.sya.business.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.ruffian.library.CirProgressView;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.Health_HeartBldPrs;
import com.melroRen.tjdmain.contr.L4Command;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseFragment;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.MyListView;
import com.nortara.sya.business.MyView.MySwipeRefreshLayout;
import com.nortara.sya.business.activity.HeartRateShareActivity;
import com.nortara.sya.business.activity.StatisticalActivity;
import com.nortara.sya.business.adapter.HeartRateAdapter;
import com.nortara.sya.business.entity.HeartRateEntity;
import com.nortara.sya.utils.DateUtil;
import com.nortara.sya.utils.StringTools;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

//心率界面
public class HeartRateFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Action string that the receiver registered in initClearNativeDataReceiver listens for.
     */
    public static final String ACTIVITY_FUN_STEP_0_CLEAR = "ACTIVITY_FUN_STEP_0_CLEAR";
    MyListView hrearRateListview;
    Intent intent;

    /**
     * Backing rows for the adapter; upDataStepData clears and refills this same instance, so the
     * adapter keeps pointing at it.
     */
    List<HeartRateEntity> list = new ArrayList<HeartRateEntity>();
    /**
     * Latest reading as text, set to "0" when the device returns a blank value; share passes it to
     * the share screen.
     */
    String heartRate;

    Handler handler = new Handler();

    HeartRateAdapter adapter;

    /**
     * The pending refresh task, kept so that a new pull can cancel one that is still waiting.
     */
    Runnable rb2;
    private CirProgressView heatbeat_cpv;
    private Random mRandom;
    private int heartbeat = 0;
    List<Health_HeartBldPrs.HrtDiz> mHrtDizList;
    //监听数据是否有更新
    Dev.UpdateUiListenerImpl myUpDateUiCbHeart = new Dev.UpdateUiListenerImpl() {
        @Override
        public void UpdateUi(int nstep, String cnst) {
            // The step count and string arguments are ignored; every notification triggers a full
            // reload of today's data.
            update_View("", true);
        }
    };

    public HeartRateFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hrear_rate_layout;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        trainSwiperefresh = (MySwipeRefreshLayout) findViewById(R.id.train_swiperefresh);
        trainSwiperefresh.setOnRefreshListener(this);
        this.heatbeat_cpv = view.findViewById(R.id.heatbeat_cpv);
        this.heatbeat_cpv.setContent("0");
        this.heatbeat_cpv.setEvent("当前心率");
        TextView heartTime = (TextView) findViewById(R.id.hrear_rate_time);
        heartTime.setText(DateUtil.dateToString(new Date(), "yyyy-MM-dd"));
        hrearRateListview = (MyListView) findViewById(R.id.hrear_rate_listview);
        hrearRateListview.setDivider(new BitmapDrawable());

        // The adapter is built once and reused, so running initData again keeps the same adapter
        // bound to the same list.
        if (adapter == null) {
            adapter = new HeartRateAdapter(activity, list);
        }
        hrearRateListview.setAdapter(adapter);
        initClearNativeDataReceiver();
    }

    @Override
    protected void showMsgToUI(String msg) {
        // A message from the base class only ends the refresh spinner; the text itself is not
        // shown.
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {

    }

    public void share() {
        intent = new Intent(activity, HeartRateShareActivity.class);
        intent.putExtra("SHARE_KEY", "SHARE_HEART");
        intent.putExtra("heartRate", heartRate);
        startActivity(intent);
    }

    ClearNativeDataReceiver clearNativeDataReceiver;

    private void initClearNativeDataReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTIVITY_FUN_STEP_0_CLEAR);
        if (clearNativeDataReceiver == null) {
            clearNativeDataReceiver = new ClearNativeDataReceiver();
        }
        // Registered here and unregistered in onDestroy; a broadcaster must hold
        // BaseContent.RECEIVER_PERMISSION for its intent to be delivered.
        mContext.registerReceiver(clearNativeDataReceiver, filter, BaseContent.RECEIVER_PERMISSION, null);
    }

    public class ClearNativeDataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }

    @Override
    public void onRefresh() {
        // Cancelling the previous task keeps at most one delayed refresh queued when pulls come in
        // quickly.
        if (rb2 != null) {
            handler.removeCallbacks(rb2);
        }
        rb2 = new Runnable() {
            @Override
            public void run() {
                // Stops the spinner before the host reloads; the cast requires the fragment to be
                // hosted by a StatisticalActivity.
                if (trainSwiperefresh != null) {
                    trainSwiperefresh.setRefreshing(false);
                }
                ((StatisticalActivity) activity).initBindData();
            }
        };
        handler.postDelayed(rb2, 100);
    }

    String startTime;
    String endTime;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the field to null after unregistering means a second onDestroy will not
        // unregister the receiver twice.
        if (clearNativeDataReceiver != null) {
            // 销毁注册的广播接收者
            mContext.unregisterReceiver(clearNativeDataReceiver);
            clearNativeDataReceiver = null;

        }
        // Turns off the device UI callback so that update_View no longer runs for this fragment.
        cloceEnUpdate();
    }

    public void getHeartData() {
        // Requests heart data from the device, then registers the callback under the heart-rate
        // page key and enables it with flag 1; cloceEnUpdate passes 0 to disable it.
        L4Command.GetHeart1();
        Dev.SetUpdateUiListener("Ui_PageData_Heartrate", myUpDateUiCbHeart);//监听心率界面的数据更新
        Dev.EnUpdateUiListener(myUpDateUiCbHeart, 1);
    }

    private void cloceEnUpdate() {
        Dev.EnUpdateUiListener(myUpDateUiCbHeart, 0);
    }

    //刷新当前界面的UI
    void update_View(String _fname, boolean isUpdate) {
        if (isUpdate) {//如果需要更新数据，那么走这个流程
            // With no connected device the update is skipped, and the screen keeps its last
            // values.
            String sn = L4M.GetConnectedMAC();
            if (sn != null) {
                // Any failure while reading or applying the data is swallowed, leaving the view as
                // it was.
                try {
                    Health_HeartBldPrs.HeartPageData hrtpg = Health_HeartBldPrs.GetHeart_Data(sn, DateUtil.dateToString(new Date(), "yyyy-MM-dd"), activity);
                    if (hrtpg != null) {
                        heartRate = hrtpg.HeartRate;
                        if (StringTools.isEmpty(heartRate)) {
                            heartRate = "0";
                        }
                        mHrtDizList = hrtpg.mHrtDiz;
                        upDataStepData(mHrtDizList,heartRate);
                    }
                } catch (Exception e) {
                }
            }
        }
    }
    Object fileLock = new Object();

    private void upDataStepData(List<Health_HeartBldPrs.HrtDiz> list ,String heartRate) {
        // fileLock serialises rebuilds so that two callbacks cannot interleave clearing and adding
        // rows.
        synchronized (fileLock) {
            if (this.list == null) {
            } else {
                // Old rows are cleared only when the new data has entries; an empty result keeps
                // the previous rows on screen.
                if(list != null && list.size()>0){
                    this.list.clear();
                }
            }

            heatbeat_cpv.setContent(heartRate);
            try {
                // A non-numeric reading draws the gauge at zero, while the label still shows the
                // raw text.
                heartbeat = Integer.parseInt(heartRate);
            } catch (Exception e) {
                heartbeat = 0;
                e.printStackTrace();
            }
            // Readings above the gauge maximum fill the full 360 degrees; otherwise the sweep is
            // proportional. For example, a reading of 75 with a maximum of 200 gives 75*360/200 =
            // 135.
            if (heartbeat > heatbeat_cpv.getMaxVaules())
                heatbeat_cpv.setProgress(360.0F);
            else
                heatbeat_cpv.setProgress(heartbeat * 360 / heatbeat_cpv.getMaxVaules());
            for (int i = 0;i < list.size();i++) {
                // Keeps only measurements whose time text contains today's yyyy-MM-dd string from
                // initDataTime.
                if(!StringTools.isEmpty(list.get(i).mMsrTime) && list.get(i).mMsrTime.indexOf(initDataTime()) >= 0){
                    HeartRateEntity entity = new HeartRateEntity();
                    entity.setTime( list.get(i).mMsrTime);
                    entity.setBeating(list.get(i).mHrtRate);
                    this.list.add(entity);
                }

            }
            // Notifying after the rebuild makes the list view redraw from the refilled rows.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Today's date in the same yyyy-MM-dd form used for the header and the data query.
     */
    private String initDataTime() {
        String date = DateUtil.dateToString(new Date(), "yyyy-MM-dd");
        return date;
    }
}
