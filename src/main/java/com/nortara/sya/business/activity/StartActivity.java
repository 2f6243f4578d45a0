/*
 * Splash screen that fetches the launch advertisement, checks that GPS is on and, once location
 * permission passes, waits three seconds before moving on. onSuccess stores the advertisement
 * reply in shared preferences and shows nothing. Navigation happens later in MyHandler, which
 * sends a first-time user to GuideActivity and everyone else to LoginActivity. onStart gates the
 * flow: with GPS off it opens the location settings instead of asking for permission. Because
 * onStart runs again when the user comes back, the check repeats.
 */
package com.nortara.sya.business.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gyf.immersionbar.ImmersionBar;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.entity.StartEntity;
import com.nortara.sya.business.presenter.StartPresenter;
import com.nortara.sya.business.viewinterface.StartView;

import java.lang.ref.WeakReference;

public class StartActivity extends BaseActivity implements StartView {


    private RelativeLayout startImage;
    /**
     * Reused by MyHandler for whichever screen comes next.
     */
    private Intent intent;
    private StartEntity startEntity;
    /**
     * Request code for the location settings screen opened in onStart.
     */
    private static final int PRIVATE_CODE = 1315;//开启GPS权限
    private static final int  BAIDU_READ_PHONE_STATE =100;   //设备信息
    private MyHandler myHandler;
    /**
     * The "start" preferences file, which holds the "isShow" flag that decides between the guide
     * and login.
     */
    SharedPreferences sp;


    @Override
    protected BasePresenter createPresenter() {
        return new StartPresenter<>(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.start_activity;
    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];

    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected void passPermissons() {
        // Message 1 performs the navigation, and the three-second delay keeps the splash on screen
        // first. If this runs more than once, any later message finds the activity finishing and
        // does nothing.
        myHandler.sendEmptyMessageDelayed(1,3000);
    }


    @Override
    protected void showMsgToUI(String errorMsg) {

    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {


        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // When the app is already running and its launcher icon is tapped again, this extra copy
        // is not the task root. Finishing it returns the user to the existing task instead of
        // restarting the splash.
        if(!isTaskRoot()){
            Intent intent = getIntent();
            String action = intent.getAction();
            if(intent.hasCategory(Intent.CATEGORY_LAUNCHER)&& action!= null && action.equals(Intent.ACTION_MAIN)){
                finish();
            }
        }
    }

    @Override
    protected void initData() {
        intent = new Intent();
        myHandler = new MyHandler(this);
        startImage = this.findViewById(R.id.start_image);
        /** 重置关闭记录计步数据删除选项
         *
         */
        SharedPreferences.Editor edito = getSharedPreferences("qubukeji", 0).edit();
        // Resets the step-data delete option on every launch; commit writes it before the call
        // returns.
        edito.putBoolean("close_all_delete", false);
        edito.commit();

        // Kept in a field so MyHandler can read and set "isShow".
        sp = getSharedPreferences("start", 0);
        ((StartPresenter)mPresenter).getAdvertising(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider counts; network location alone still sends the user to the
        // settings screen.
        boolean isOpen=locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if(isOpen){
            applyPermissions(BaseContent.LOCATIONGPS);
        }else{
            Toast.makeText(this,"请先开启定位服务",Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent,PRIVATE_CODE);
        }

    }

    @Override
    public void onSuccess(BaseModel<StartEntity> baseModel) {

        // Saves the advertisement's picture, good id, goods type and link into mSp.
        startEntity = baseModel.getData();
        SharedPreferences.Editor edito = mSp.edit();
        edito.putString("startEntityUrl", startEntity.getPic());
        edito.putString("startEntityId", startEntity.getGoodId());
        edito.putString("goodstype", startEntity.getGoodstype());
        edito.putString("url", startEntity.getUrl());
        edito.commit();

    }

    //handler 防止内存泄漏
    private static class MyHandler extends Handler {
        /**
         * Weak reference so a delayed message does not keep the activity alive.
         */
        WeakReference<StartActivity> activityWeakReference;
        public MyHandler(StartActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            StartActivity activity = activityWeakReference.get();
            // The isFinishing check also drops any duplicate message 1 that arrives after
            // navigation has already finished the activity.
            if(activity!=null && !activity.isFinishing()){
                switch (msg.what){
                    case 1:
                        // An empty or absent "isShow" value sends the user to the guide (and marks
                        // it shown), otherwise to login. Both paths finish the splash so Back does not return to it.
                        String str = activity.sp.getString("isShow","");
                        if(str.equals("")){
                            activity.sp.edit().putString("isShow", "1").commit();
                            activity.intent.setClass(activity, GuideActivity.class);
                            activity.startActivity(activity.intent);
                            activity.finish();
                        }else{
                            activity.intent.setClass(activity, LoginActivity.class);
                            activity.startActivity(activity.intent);
                            activity.finish();
                        }
                        break;
                }
            }
        }
    }
}
