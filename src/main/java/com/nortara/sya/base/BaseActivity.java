/*
 * Base screen for MVP activities: onCreate applies an API 26 orientation workaround, inflates the
 * subclass layout, styles the status bar, builds a loading dialog and the presenter, then calls
 * the subclass hooks and finally requests the subclass's permissions. The BaseView callbacks route
 * errors to toasts and empty-state views, toggle the loading dialog and swipe refresh, and on an
 * expired token wipe the login data and return to the login screen. Helpers cover title bars,
 * empty-state switching for lists, grids and layouts, image loading with a first-time fade, and a
 * double-click guard.
 */
package com.nortara.sya.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;

import com.gyf.immersionbar.ImmersionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qubu.checkappmoreopen.EmulatorCheckCallback;
import com.qubu.checkappmoreopen.EmulatorCheckUtil;
import com.qubu.checkappmoreopen.VirtualApkCheckUtil;
import com.qubu.checkappmoreopen.VirtualCheckCallback;
import com.ruffian.library.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.nortara.sya.App;
import com.nortara.sya.R;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.MyView.MySwipeRefreshLayout;
import com.nortara.sya.business.MyView.PullToRefreshView;
import com.nortara.sya.business.activity.LoginActivity;
import com.nortara.sya.utils.AppUtil;
import com.nortara.sya.utils.KeyBoardUtils;
import com.nortara.sya.utils.LogUtil;
import com.nortara.sya.utils.PermissionsUtils;
import com.nortara.sya.utils.ResourceUtil;
import com.nortara.sya.utils.ViewHolder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * P is the presenter type; subclasses return it from createPresenter, and onCreate stores it in
 * mPresenter.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView, VirtualCheckCallback, EmulatorCheckCallback {

    /**
     * Uses the runtime class's simple name, so each subclass logs under its own name.
     */
    protected final String TAG = this.getClass().getSimpleName();
    protected Intent intent;
    /**
     * Assigned after setContentView but before initToolbar and initData, so both hooks can use it;
     * it is detached in onDestroy.
     */
    protected P mPresenter;
    protected static final int REQUEST_CODE = 0;
    /**
     * The same "qubukeji" preferences file that onErrorCode clears when the token expires.
     */
    public SharedPreferences mSp;
    /**
     * Fetched lazily; applyPermissions and onRequestPermissionsResult re-fetch it if it is still
     * null.
     */
    private PermissionsUtils mPermissionsChecker;

    /**
     * Set by subclasses that have a swipe layout; hideLoading stops its spinner only when it is
     * non-null.
     */
    public MySwipeRefreshLayout trainSwiperefresh;
    public Context mContext;
    /**
     * Created in onCreate as non-cancelable, so the user cannot dismiss it; it closes through
     * hideLoading, closeLoadingDialog or onDestroy.
     */
    private LoadingDialog loadingDialog;
    /**
     * Title bar views filled by initTitleView; any whose id is missing from the layout stays null.
     */
    public TextView leftTitle;
    public ImageView active_comeback;
    public TextView centerTitle;
    public ImageView rightIcon;
    public TextView rightTitle_one;
    public TextView rightTitle_two;
    /**
     * Empty-state views read by initNullLayout and onRequestErrorMsg; every use checks for null,
     * so layouts without them are tolerated.
     */
    public LinearLayout null_layout;
    public ImageView null_image;
    public TextView null_title;
    public TextView null_btn;

    /**
     * Inflated in onCreate before any other hook runs.
     */
    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void initToolbar(Bundle savedInstanceState);

    protected abstract P createPresenter();

    /**
     * Requested at the end of onCreate; a null or empty array skips the request, so neither
     * passPermissons nor forbitPermissons is called.
     */
    protected abstract String[] permissionsChecker();

    protected abstract void passPermissons();

    /**
     * Called after the base class has already shown a short failure toast.
     */
    protected abstract void forbitPermissons();

    /**
     * Called by onRequestErrorMsg after the empty layout has been made visible.
     */
    protected abstract void showMsgToUI(String msg);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must run before super.onCreate, which on API 26 rejects a fixed orientation for
        // translucent or floating windows; clearing the orientation first avoids that check.
        if (Build.VERSION.SDK_INT == 26 && isTranslucentOrFloating()) {
            boolean result = fixOrientation();
            LogUtil.i("BaseActivity", "onCreate fixOrientation when Oreo, result = " + result);
        }
        // super.onCreate must follow the orientation fix and come before any view or window work.
        super.onCreate(savedInstanceState);
        App.getInstanceActivity().add(BaseActivity.this);
        mContext = this;
        // Any code that reads or clears login data must use this same file name.
        mSp = getSharedPreferences("qubukeji", MODE_PRIVATE);
        KeyBoardUtils.hideFristInputForce(BaseActivity.this);
        // Set before ImmersionBar and initToolbar, because both work on the inflated views.
        setContentView(getLayoutId());
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.white)
                .keyboardEnable(true)
                .init();
        loadingDialog = new LoadingDialog(mContext);
        loadingDialog.setCancelable(false);
        // Order matters: presenter first, then toolbar and data hooks, then the permission
        // request. initData therefore runs before any permission result arrives.
        mPresenter = createPresenter();
        initToolbar(savedInstanceState);
        initData();
        initPermissionsUtils();
        applyPermissions(permissionsChecker());
    }

    /**
     * Reads Activity's private mActivityInfo by reflection and sets screenOrientation to -1
     * (unspecified). Returns true on success; any reflection failure is logged and returns false,
     * leaving the declared orientation in place.
     */
    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            // Reads the hidden Window styleable array and passes the styled attributes to the
            // hidden static ActivityInfo.isTranslucentOrFloating. Any exception leaves the result
            // false, so onCreate then skips the orientation fix.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }


    /**
     * On API 26 with a translucent or floating window the request is dropped with only a log
     * entry, so subclass orientation calls have no effect there. The window check is evaluated
     * again on every call.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (Build.VERSION.SDK_INT == 26 && isTranslucentOrFloating()) {
            LogUtil.i("BaseActivity", "avoid calling setRequestedOrientation when Oreo.");
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }


    private void initPermissionsUtils() {
        mPermissionsChecker = PermissionsUtils.getInstance();
    }

    /**
     * Bridges PermissionsUtils results to the abstract hooks; a failed request shows a short toast
     * before forbitPermissons runs.
     */
    PermissionsUtils.IPermissionsResult permissionsResult = new PermissionsUtils.IPermissionsResult() {
        @Override
        public void passPermissons() {
            BaseActivity.this.passPermissons();
        }

        @Override
        public void forbitPermissons() {
            Toast.makeText(mContext, "申请权限失败!", Toast.LENGTH_SHORT).show();
            BaseActivity.this.forbitPermissons();
        }
    };

    /**
     * Public so subclasses can request more permissions later; the result comes back through
     * onRequestPermissionsResult and then this callback.
     */
    public void applyPermissions(String[] permissions) {
        if (permissions != null && permissions.length > 0) {
            if (mPermissionsChecker == null) {
                initPermissionsUtils();
            }
            mPermissionsChecker.chekPermissions(this, permissions,
                    permissionsResult);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the immersion bar after a configuration change.
        ImmersionBar.with(this).init();
    }

    /**
     * @param requestCode  请求码
     * @param permissions  ----权限
     * @param grantResults 结果集合
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system result to the checker, so it can settle the request it started in
        // applyPermissions.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mPermissionsChecker == null) {
            initPermissionsUtils();
        }
        mPermissionsChecker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    /**
     * A null, empty or literal "null" message becomes the default failure text; for example, a
     * server reply whose message field was serialized as "null" still shows a readable toast.
     */
    public void showToast(String message) {
        if (message == null || message.equals("") || message.equals("null")) {  //为空 或者 null ，指定提示内容
            message = "操作失败";
        }
        ViewHolder.showToast(mContext, message, Toast.LENGTH_SHORT);
    }

    public void showLongToast(String message) {

    }

    @Override
    public void showError(String errorMsg) {
        showToast(errorMsg);
    }

    @Override
    public void showError(String errorMsg, String interfaceName) {
        showError(errorMsg);
    }

    @Override
    public void showError(int code, String errorMsg, String interfaceName) {
        showError(errorMsg, interfaceName);
        // Also updates the empty layout, but passes false, so initNullLayout leaves the layout
        // hidden.
        initNullLayout(code, errorMsg, R.mipmap.error_05, false);
    }


    @Override
    public void findSuspect() {

    }

    VirtualApkCheckUtil virtualApkCheckUtil;


    private void initApkCheckUtil() {
        if (virtualApkCheckUtil == null) {
            virtualApkCheckUtil = VirtualApkCheckUtil.getSingleInstance();
        }
        // 检测查找应用私有文件路径
        virtualApkCheckUtil.checkByPrivateFilePath(this, this);
        // 检测应用初始包名
        virtualApkCheckUtil.checkByOriginApkPackageName(this, this);
        virtualApkCheckUtil.checkByMultiApkPackageName(this);
        // 检测两个相同包名的应用是否有相同的Uid
        virtualApkCheckUtil.checkByHasSameUid(this);
        virtualApkCheckUtil.checkByMultiApkPackageName(this);

        String appProcessName = AppUtil.getAppProcessName(this);
        virtualApkCheckUtil.checkByApkPackageName(appProcessName, this);
        virtualApkCheckUtil.checkByPortListening(appProcessName, this);
        // 创建Server Socket进行绑定，如果绑定成功，则有可能存在VA
        virtualApkCheckUtil.checkByCreateLocalServerSocket(appProcessName, this);

        EmulatorCheckUtil.getSingleInstance().readSysProperty(this, this);
        Toast.makeText(mContext, appProcessName, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void findEmulator(String s) {
        Toast.makeText(mContext, "应用多开", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onErrorCode(BaseModel base) {
        // Fires only when errcode is 1 and the token field is "1".
        if (base.getErrcode() == 1 && base.getToken().equals("1")) {  //token过期，清除登录信息并回到登录页
            SharedPreferences mSp = getSharedPreferences("qubukeji", MODE_PRIVATE);
            // BaseContent.isShow is set before any work is done, so if several responses fail at
            // once only the first one runs the logout.
            if (!BaseContent.isShow) {
                BaseContent.isShow = true;
                SharedPreferences.Editor mEditor = mSp.edit();
                // Clears the whole preferences file, not just the token, and then resets the
                // in-memory token state.
                mEditor.clear();
                mEditor.commit();
                BaseContent.is_Tokem_Invalid = false;
                BaseContent.token = "";
                // Closes the listed activities, logs out of JMessage, opens LoginActivity and
                // finishes this screen.
                App.clearListActivity();
                JMessageClient.logout();
                startActivity(new Intent(BaseActivity.this, LoginActivity.class));
                finish();
            }
        }

    }

    @Override
    public void onRequestErrorMsg(String paramString) {
        // The empty layout is shown only if a subclass assigned it; the message always reaches
        // showMsgToUI.
        if (null_layout != null) {
            null_layout.setVisibility(View.VISIBLE);
        }
        showMsgToUI(paramString);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void showLoading(String msg) {
        showLoadingDialog(msg);
    }

    @Override
    public void hideLoading() {
        // Also ends a pull-to-refresh spinner, so one call clears both loading indicators.
        closeLoadingDialog();
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }
    }


    public void closeLoadingDialog() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }


    /**
     * Posts to the UI thread, so it can be called from background threads. An empty string shows
     * nothing, but null still reaches showToast and becomes the default failure text.
     */
    public void Toast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!"".equals(msg)) {
                    showToast(msg);
                }
            }
        });
    }

    /**
     * 弹出加载框
     */
    public void showLoadingDialog() {
        showLoadingDialog("加载中...");

    }

    /**
     * Does nothing before onCreate has built the dialog.
     */
    public void showLoadingDialog(String text) {
        if (null != loadingDialog) {
            loadingDialog.show(text);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the activity; the presenter is
        // then detached from this view.
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    /**
     * 初始化标题栏方法
     */
    public void initTitleView(View.OnClickListener onClickListener) {
        leftTitle = (TextView) findViewById(R.id.leftTitle);
        active_comeback = (ImageView) findViewById(R.id.active_comeback);
        centerTitle = (TextView) findViewById(R.id.centerTitle);
        rightIcon = (ImageView) findViewById(R.id.rightIcon);
        rightTitle_one = (TextView) findViewById(R.id.rightTitle_one);
        rightTitle_two = (TextView) findViewById(R.id.rightTitle_two);
        if (active_comeback != null) {
            active_comeback.setOnClickListener(onClickListener);
        }
        if (rightIcon != null) {
            rightIcon.setOnClickListener(onClickListener);
        }
        if (rightTitle_one != null) {
            rightTitle_one.setOnClickListener(onClickListener);
        }
        if (rightTitle_two != null) {
            rightTitle_two.setOnClickListener(onClickListener);
        }

    }


    /**
     * 初始化空布局方法
     */
    private void initNullDataView() {
        null_layout = (LinearLayout) findViewById(R.id.ll_null_layout);
        null_image = (ImageView) findViewById(R.id.null_image);
        null_title = (TextView) findViewById(R.id.null_title);
        null_btn = (TextView) findViewById(R.id.null_btn);
    }

    /**
     * The errorCode picks the image: 0 and 1 force error_05; 100000, 1005, 1006 and 1007 force
     * error_01 and hide null_btn; any other code keeps the errorImage passed in. For example, code
     * 1005 with the flag false gives error_01, a hidden button and a GONE layout.
     */
    public void initNullLayout(int errorCode, String errorString, int errorImage, boolean error_btn_visiable) {
        int isVisiable = View.GONE;
        switch (errorCode) {
            case 0:
            case 1:
                errorImage = R.mipmap.error_05;
                break;
            case 100000:
            case 1005:
            case 1006:
            case 1007:
                errorImage = R.mipmap.error_01;
                if (null_btn != null) {
                    null_btn.setVisibility(View.GONE);
                }
                break;
        }
        if (null_image != null) {
            null_image.setImageResource(errorImage);
        }
        if (null_title != null) {
            null_title.setText(errorString);
        }
        if (null_layout != null) {
            // The flag controls the whole empty layout: true shows it, false hides it, because
            // isVisiable is always GONE.
            null_layout.setVisibility(error_btn_visiable == true ? View.VISIBLE : isVisiable);
        }
    }

    //===================================空布局封装start============================

    /**
     * 模块listview空布局封装
     *
     * @param list           数据条数
     * @param listviews      传递进来的listview
     * @param ll_null_layout 空布局父控件
     * @param null_title     空布局文字控件
     * @param dataString     要设置的空布局文字
     * @param null_image     空布局图片控件
     */
    public void initNullData(int list, ListView listviews, LinearLayout
            ll_null_layout, TextView null_title, String dataString, ImageView null_image) {
        // A count above zero shows the list; zero or a negative count shows the empty layout with
        // the given text.
        if (list > 0) {
            listviews.setVisibility(View.VISIBLE);
            ll_null_layout.setVisibility(View.GONE);
        } else {
            listviews.setVisibility(View.GONE);
            ll_null_layout.setVisibility(View.VISIBLE);
            null_title.setText(dataString);
        }
    }

    //---------------------------------listview空布局封装  使用默认空布局文字-----------------
    public void initNullData(int grid_list, ListView listview, LinearLayout
            ll_null_layout, TextView null_title, ImageView null_image) {
        // The default text is the string resource named "null_text", looked up by name through
        // ResourceUtil.
        initNullData(grid_list, listview, ll_null_layout, null_title, ResourceUtil.getStringResTextByName(this, "null_text"), null_image);
    }

    /**
     * 模块gridview空布局封装
     *
     * @param list           数据条数
     * @param grid_list      传递进来的gridview
     * @param ll_null_layout 空布局父控件
     * @param null_title     空布局文字控件
     * @param dataString     要设置的空布局文字
     * @param null_image     空布局图片控件
     */
    public void initNullData(int list, GridView grid_list, LinearLayout
            ll_null_layout, TextView null_title, String dataString, ImageView null_image) {
        // Same switch as the ListView form, and it also sets the error_05 image when empty.
        if (list > 0) {
            grid_list.setVisibility(View.VISIBLE);
            ll_null_layout.setVisibility(View.GONE);
        } else {
            grid_list.setVisibility(View.GONE);
            ll_null_layout.setVisibility(View.VISIBLE);
            null_title.setText(dataString);
            null_image.setImageResource(R.mipmap.error_05);
        }
    }

    //--------------------------------gridview空布局封装  使用默认空布局文字-----------------------
    public void initNullData(int list, GridView grid_list, LinearLayout
            ll_null_layout, TextView null_title, ImageView null_image) {
        initNullData(list, grid_list, ll_null_layout, null_title, ResourceUtil.getStringResTextByName(this, "null_text"), null_image);
    }

    /**
     * LinearLayout空布局封装
     *
     * @param list           布尔类型的数据,true无数据,false有数据
     * @param outer_content  大外容器
     * @param ll_null_layout 空布局父控件
     * @param null_title     空布局文字控件
     * @param dataString     要设置的空布局文字
     * @param null_image     空布局图片控件
     */
    public void initNullData(boolean list, LinearLayout outer_content, LinearLayout
            ll_null_layout, TextView null_title, String dataString, ImageView null_image) {
        // Unlike the count overloads, true here means there is no data. For example, list=true
        // hides outer_content and shows the empty layout.
        if (!list) {
            outer_content.setVisibility(View.VISIBLE);
            ll_null_layout.setVisibility(View.GONE);
        } else {
            outer_content.setVisibility(View.GONE);
            ll_null_layout.setVisibility(View.VISIBLE);
            null_title.setText(dataString);
            null_image.setImageResource(R.mipmap.error_05);
        }
    }

    /**
     * LinearLayout空布局封装，使用默认空布局文字
     *
     * @param list           布尔类型的数据,true无数据,false有数据
     * @param outer_content  大外容器
     * @param ll_null_layout 空布局父控件
     * @param null_title     空布局文字控件
     * @param null_image     空布局图片控件
     */
    public void initNullData(boolean list, LinearLayout outer_content, LinearLayout
            ll_null_layout, TextView null_title, ImageView null_image) {
        initNullData(list, outer_content, ll_null_layout, null_title, ResourceUtil.getStringResTextByName(this, "null_text"), null_image);
    }

    /**
     * RelativeLayout空布局封装
     *
     * @param list           布尔类型的数据,true无数据,false有数据
     * @param outer_content  大外容器
     * @param ll_null_layout 空布局父控件
     * @param null_title     空布局文字控件
     * @param dataString     要设置的空布局文字
     * @param null_image     空布局图片控件
     */
    public void initNullData(boolean list, RelativeLayout outer_content, LinearLayout
            ll_null_layout, TextView null_title, String dataString, ImageView null_image) {
        // RelativeLayout form of the same boolean switch; true means empty.
        if (!list) {
            outer_content.setVisibility(View.VISIBLE);
            ll_null_layout.setVisibility(View.GONE);

        } else {
            outer_content.setVisibility(View.GONE);
            ll_null_layout.setVisibility(View.VISIBLE);
            null_title.setText(dataString);
            null_image.setImageResource(R.mipmap.error_05);
        }
    }

    public void initNullData(boolean list, RelativeLayout outer_content, LinearLayout
            ll_null_layout, TextView null_title, ImageView null_image) {
        initNullData(list, outer_content, ll_null_layout, null_title, ResourceUtil.getStringResTextByName(this, "null_text"), null_image);
    }

    //===================================空布局封装end===============================


    @Override
    public void onResume() {
        super.onResume();
        // Umeng page statistics need onResume and onPause to be paired for each activity.
        MobclickAgent.onResume(BaseActivity.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(BaseActivity.this);
    }

    /**
     * isLoadMore false ends the header (pull-down) refresh; true ends the footer (load-more)
     * refresh.
     */
    public void endPullToRefreshView(boolean isLoadMore, PullToRefreshView xListView) {
        if (!isLoadMore) {
            xListView.onHeaderRefreshComplete();
        } else {
            xListView.onFooterRefreshComplete();
        }
    }

    //================== 加载图片的封装代码  start =========================

    public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        //synchronizedList返回由指定列表支持的同步（线程安全）列表
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        //首次显示的图片做渐变动画
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // The URI list is static, so it is shared by every activity and listener. Entries
                // are only added, so each URI fades in at most once per process.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // Fades the image in over 500 ms.
                    FadeInBitmapDisplayer.animate(imageView, 500);  //实现图片渐变显示
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * An empty string skips loading. Otherwise the image is displayed with options_beij and the
     * first-display fade listener, both ready from field initialization.
     */
    public void getImage(String images, ImageView image) {
        if (!images.equals("")) {
            imageLoader.displayImage(images.trim()
                    .trim(), image, options_beij,
                    animateFirstListener);
        }
    }

    /**
     * getInstance only fetches the Universal Image Loader singleton; the library must be
     * initialized with ImageLoader.init before displayImage can work.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();  ///load and display image with this class
    protected ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * Caches in memory and on disk and honours EXIF rotation. RGB_565 uses 2 bytes per pixel
     * instead of 4 for ARGB_8888, at the cost of alpha.
     */
    public DisplayImageOptions options_beij = new DisplayImageOptions.Builder()
            .cacheInMemory(true) //缓存在内存
            .cacheOnDisk(true) //缓存在磁盘
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    //================== 加载图片的封装代码  end =========================

    private long lastClickTime = System.currentTimeMillis();

    /**
     * 避免快速点击的操作，只允许500毫秒内点一次
     */
    public boolean isFastDoubleClick() {
        // lastClickTime starts when the activity is created, so a click within 500 ms of creation
        // counts as fast.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A fast click does not update lastClickTime, so the window is measured from the last
        // accepted click. For example, accepted at 1000, a click at 1300 returns true, and a click
        // at 1600 (600 ms) returns false and becomes the new base. A negative gap after a clock
        // change is accepted and resets the base.
        if (0 <= timeD && timeD <= 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
