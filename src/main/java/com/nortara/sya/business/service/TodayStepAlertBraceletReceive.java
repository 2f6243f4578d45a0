/*
 * Handles ACTION_STEP_BRACELET_ALERT, the system time tick and date change by broadcasting
 * ACTIVITY_FUN_STEP_0_CLEAR and then calling
 * StepAlertManagerBraceletUtils.set0SeparateAlertManager; any other action is only logged.
 */
package com.nortara.sya.business.service;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 接收广播
 */

public class TodayStepAlertBraceletReceive extends BroadcastReceiver {
    public static final String ACTION_STEP_BRACELET_ALERT ="action_step_bracelet_alert";
    public static final String ACTIVITY_FUN_STEP_0_CLEAR ="ACTIVITY_FUN_STEP_0_CLEAR";
    @Override
    @SuppressLint("LongLogTag")
    public void onReceive(Context context, Intent intent) {
        Log.e("TodayStepAlertBraceletReceive","0点启动app处理手环和服务器保存的临时步数"+intent.getAction());
      // Any one of the three actions is enough, and the action is logged first even when it
      // matches none.
      if(ACTION_STEP_BRACELET_ALERT.equals(intent.getAction())
              || Intent.ACTION_TIME_TICK.equals(intent.getAction())
              || Intent.ACTION_DATE_CHANGED.equals(intent.getAction())){
          Intent stepintent = new Intent();
          stepintent.setAction(ACTIVITY_FUN_STEP_0_CLEAR);
          context.sendBroadcast(stepintent);

          //重新设置定时器
          StepAlertManagerBraceletUtils.set0SeparateAlertManager(context);
      }
    }
}
