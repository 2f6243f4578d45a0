/*
 * Acts as the process-wide Application singleton that the rest of the app reaches through
 * getInstance(). onCreate first stores itself in the static app field. It then starts the map,
 * identity, sharing, logging, image, push, analytics, storage, messaging and HTTP libraries one
 * after another, applies reflection tweaks to runtime internals, and prepares the security signing
 * component. The class also carries shared intent keys and request/result codes, static lists of
 * chat messages and open activities, and mutable app-wide state such as location and cart status.
 * avmpSign reuses initAVMP, so signing lazily prepares the component and returns status and result
 * in one map keyed by the isInitAVMP* constants.
 */
package com.nortara.sya;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Message;

import com.alibaba.security.rp.RPSDK;
import com.alibaba.wireless.security.jaq.JAQException;
import com.alibaba.wireless.security.jaq.avmp.IJAQAVMPSignComponent;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.avmp.IAVMPGenericComponent;
import com.ansen.http.entity.HttpConfig;
import com.ansen.http.net.HTTPCaller;
import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.mob.MobSDK;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.melroRen.tjdmain.L4M;
import com.umeng.commonsdk.UMConfigure;
import com.nortara.sya.business.entity.CartStatusEntity;
import com.nortara.sya.dimensTool.ScreenAdaptation;
import com.nortara.sya.service.LocationService;
import com.nortara.sya.utils.LogcatHelper;
import com.nortara.sya.utils.ViewHolder;
import com.nortara.sya.utils.keyboard.SharePreferenceManager;
import com.nortara.sya.utils.keyboard.StorageUtil;
import com.nortara.sya.utils.keyboard.database.UserEntry;
import com.nortara.sya.utils.keyboard.entity.NotificationClickEventReceiver;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class App extends MultiDexApplication {
    public Context mContext;
    public static final String ATALL = "atall";
    public static final String ATUSER = "atuser";
    public static final String NAME = "name";
    public static final String NOTENAME = "notename";
    public static final String DRAFT = "draft";
    public static final String CONV_TITLE = "conv_title";
    public static final String TARGET_ID = "targetId";
    public static final String GROUP_ID = "groupId";
    public static final String DELETE_MODE = "deleteMode";
    public static final String SEARCH_AT_APPKEY = "search_at_appkey";
    public static final String SEARCH_AT_MEMBER_USERNAME = "search_at_member_username";
    public static final String SEARCH_AT_MEMBER_NAME = "search_at_member_name";
    public static final String TARGET_APP_KEY = "targetAppKey";
    public static final String POSITION = "position";
    public static final String MsgIDs = "msgIDs";

    public static final int ON_GROUP_EVENT = 3004;


    public static final int TAKE_PHOTO_MESSAGE = 2;
    public static final int BUSINESS_CARD = 7;
    public static final int IMAGE_MESSAGE = 1;
    public static final int FILE_MESSAGE = 4;
    public static final int TAKE_LOCATION = 3;
    public static final int TACK_VIDEO = 5;
    public static final int TACK_VOICE = 6;
    public static final int REQUEST_CODE_SEND_LOCATION = 24;
    public static final int REQUEST_CODE_SEND_FILE = 26;
    public static final int REQUEST_CODE_SELECT_ALBUM = 10;
    public static final int REQUEST_CODE_BROWSER_PICTURE = 12;
    public static final int RESULT_CODE_BROWSER_PICTURE = 13;
    public static final int REQUEST_CODE_CHAT_DETAIL = 14;
    public static final int REQUEST_CODE_FRIEND_INFO = 16;
    public static final int RESULT_CODE_FRIEND_INFO = 17;
    public static final int RESULT_BUTTON = 2;
    public static final int RESULT_CODE_SELECT_PICTURE = 8;
    public static final int RESULT_CODE_SEND_LOCATION = 25;
    public static final int RESULT_CODE_CHAT_DETAIL = 15;
    public static final int RESULT_CODE_SEND_FILE = 27;
    public static final int RESULT_CODE_SELECT_ALBUM = 11;
    public static final int REQUEST_CODE_AT_MEMBER = 30;
    public static final int RESULT_CODE_AT_MEMBER = 31;
    public static final int RESULT_CODE_AT_ALL = 32;
    public static final int REQUEST_CODE_ALL_MEMBER = 21;
    public static final int RESULT_CODE_ME_INFO = 20;
    public static final int SEARCH_AT_MEMBER_CODE = 33;
    public static final int RESULT_CODE_SELECT_FRIEND = 23;
    public static final int RESULT_CODE_EDIT_NOTENAME = 29;
    /**
     * Relative paths held in mutable statics, so any component can reassign them for the whole
     * process.
     */
    public static String PICTURE_DIR = "sdcard/JChatDemo/pictures/";
    public static String FILE_DIR = "sdcard/JChatDemo/recvFiles/";
    public static final int START_YEAR = 1900;
    public static final int END_YEAR = 2050;
    private static final String JCHAT_CONFIGS = "JChat_configs";
    /**
     * Static maps from a long id to a flag, shared by every component in the process and not tied
     * to any activity's lifetime.
     */
    public static Map<Long, Boolean> isAtMe = new HashMap<Long, Boolean>();
    public static Map<Long, Boolean> isAtall = new HashMap<Long, Boolean>();
    /**
     * Static message lists that survive activity changes, so one screen can fill them and another
     * can read them.
     */
    public static List<Message> ids = new ArrayList<Message>();
    public static List<Message> forwardMsg = new ArrayList<Message>();
    private CartStatusEntity cartStatusEntity;

    public static List<Activity> listActivity;
    public static App app;

    public LocationService locationService;
    private Vibrator mVibrator;
    /**
     * -300 lies outside every valid longitude and latitude, so the initial value can be told apart
     * from a real coordinate until setLongitude or setLatitude is called.
     */
    private double longitude = -300;
    private double latitude = -300;
    private String districtId;
    private String city;

    private IAVMPGenericComponent.IAVMPGenericInstance instance = null;

    /**
     * Stays null until initAVMP fetches it. Once assigned, later initAVMP calls report success
     * without calling initialize again.
     */
    private IJAQAVMPSignComponent jaqVMPComp = null;
    /**
     * Passed unchanged as the first argument of every avmpSign call on the signing component.
     */
    private static int VMP_SIGN_WITH_GENERAL_WUA2 = 3;
    private static String TAG = "JAQ";
    /**
     * Keys of the maps returned by initAVMP and avmpSign: the success flag, the message or
     * signature text, and the numeric error code.
     */
    public static String isInitAVMP_key = "isInitAVMP";
    public static String isInitAVMPError_key = "isInitAVMPError";
    public static String isInitAVMPCodeError_key = "isInitAVMPCodeError";

    /**
     * Returns null if called before onCreate has assigned app.
     */
    public static App getInstance() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any library is initialized, so code run during the later steps can
        // already reach the instance through getInstance().
        app = this;
        mContext = getApplicationContext();
        cartStatusEntity = new CartStatusEntity();
        MultiDex.install(this);

        locationService = new LocationService(getApplicationContext());
        //获取系统震动服务
        mVibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        //初始化百度SDK
        SDKInitializer.initialize(this);
        mContext = this;
        //实人认证
        RPSDK.initialize(this);
        //分享初始化
        MobSDK.init(this);
        initLogger();//Log调试工具
        // initImageLoader is static, so it is called through the class even though the instance is
        // available here.
        App.initImageLoader(this);
        JPushInterface.init(this);
        L4M.InitData(this);
        L4M.Init_Config(0, 0);
        //友盟初始化
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", "androidwandoujia", UMConfigure.DEVICE_TYPE_PHONE, "");
        // StorageUtil and SharePreferenceManager must be initialized here, before any component
        // reads stored values through them.
        StorageUtil.init(this, null);
        Fresco.initialize(getApplicationContext());

        SDKInitializer.initialize(getApplicationContext());
        locationService = new LocationService(getApplicationContext());

        JMessageClient.init(getApplicationContext(), true);
        SharePreferenceManager.init(getApplicationContext(), JCHAT_CONFIGS);

        JMessageClient.setNotificationFlag(7);
        new NotificationClickEventReceiver(getApplicationContext());

        LogcatHelper.getInstance(this).start();
        // Raises the finalizer timeout before the remaining setup runs; any failure is only
        // printed and startup continues.
        update();
        //初始化Ali的AVMP安全签名服务
        boolean isAVMPInited = (boolean) initAVMP().get(App.isInitAVMP_key);
        initHttpConfig();
        closeAndroidPDialog();
        new ScreenAdaptation(this, 750, 1334).register();
    }

    /**
     * client初化参数
     */
    private void initHttpConfig() {
        // Builds the shared configuration for the HTTPCaller singleton, so every later caller of
        // HTTPCaller.getInstance() gets it. The pf and version_code values are registered as
        // common fields, and the version name is turned into a string by concatenating it with "".
        HttpConfig config = new HttpConfig();
        config.setAgent(true);
        config.setDebug(true);
        config.setTagName("ansen");//设置网络日志TAG标签
        config.addCommonField("pf", "android");
        config.addCommonField("version_code", "" + ViewHolder.getVersionName(this));
        HTTPCaller.getInstance().setHttpConfig(config);
    }


    /**
     * 修改 java.lang.Daemons$FinalizerWatchdogDaemon 超时回收的问题
     */
    public void update() {
        Class< ?> clazz = null;
        try {
            clazz = Class.forName("java.lang.Daemons");
            Field filed = clazz.getDeclaredField("MAX_FINALIZE_NANOS");
            filed.setAccessible(true);
            filed.set(null, Long.MAX_VALUE);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    /**
     * 关闭Android P的隐藏API警告弹框
     */
    private void closeAndroidPDialog() {
        try {
            // Only makes this constructor accessible; nothing is constructed.
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Gets the current ActivityThread and sets its mHiddenApiWarningShown field to true,
            // so the runtime treats the hidden-API warning as already shown.
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static {
        // The static initializer runs when App is loaded, before any SmartRefreshLayout is built,
        // so every layout without its own header or footer gets these defaults.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.white, R.color.black666666);//全局设置主题颜色
                return new ClassicsHeader(context);
                //指定为经典Header
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                layout.setPrimaryColorsId(R.color.white, R.color.black666666);//全局设置主题颜色
                // setDrawableSize returns the footer itself, which is why the configured
                // ClassicsFooter can be returned directly.
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    /**
     * 获取登录用户信息
     */
    public static UserEntry getUserEntry() {

        final UserEntry user = UserEntry.getUser(JMessageClient.getMyInfo().getUserName(), JMessageClient
                .getMyInfo().getAppKey());
        return user;
    }

    public static void initImageLoader(Context context) {
        // Runs loads at NORM_PRIORITY - 2 (5 - 2 = 3). LIFO order means the newest request is
        // served first, which suits fast scrolling lists. Each image is cached once in memory,
        // whatever size it is requested at. Disk files are named by MD5 hash in the app root path,
        // with no size limit.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs() // Remove for release app
                .diskCache(new UnlimitedDiscCache(new File(ViewHolder.getRootFilePath(context))))
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Creates the list lazily on first use, so callers always receive a non-null list that they
     * can add activities to.
     */
    public static List<Activity> getInstanceActivity() {
        if (null == listActivity) {
            listActivity = new ArrayList<Activity>();
        }
        return listActivity;
    }

    /**
     * Finishes every non-null activity in the list and then empties it. If the list was never
     * created, it is created empty, so the loop does nothing and no exception is thrown.
     */
    public static void clearListActivity() {
        if (null == listActivity) {
            listActivity = new ArrayList<Activity>();
        }
        for (int i = 0; i < listActivity.size(); i++) {
            Activity activity = listActivity.get(i);
            if (null != activity) activity.finish();
        }
        listActivity.clear();
    }

    /**
     * Performs the same MAX_FINALIZE_NANOS change as update, with the same handling when
     * reflection fails.
     */
    private void initOppoR9() {
        Class< ?> clazz = null;
        try {
            clazz = Class.forName("java.lang.Daemons");
            Field field = clazz.getDeclaredField("MAX_FINALIZE_NANOS");
            field.setAccessible(true);
            field.set(null, Long.MAX_VALUE);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets pretty log output with no thread info, no stack method lines and a fixed tag.
     */
    private void initLogger() {
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false) // (Optional) Whether to show thread info or not.
                .methodCount(0)         // (Optional) How many method line to show.
                .methodOffset(7)        // (Optional) Hides internal method calls up to offset.
                .tag("My custom tag")   // (Optional) Global tag for every log.
                .build();
        // Because isLoggable returns true for every priority and tag, all Logger output is printed
        // whatever the build type.
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return true;
            }
        });
    }

    /**
     * 初始化AVMP
     */
    private synchronized Map<String, Object> initAVMP() {
        Map<String, Object> isInitAVMPMap = new HashMap<>();
        boolean isInitAVMP = false;//avmp是否初始化
        try {
            if (jaqVMPComp != null) {
                Log.d(TAG, "AVMP instance has been initialized");
                isInitAVMP = true;
                isInitAVMPMap.put(isInitAVMP_key, isInitAVMP);
                return isInitAVMPMap;
            }
            //获取AVMP组件对象
            jaqVMPComp = SecurityGuardManager.getInstance(getApplicationContext()).
                    getInterface(IJAQAVMPSignComponent.class);
            //初始化AVMP
            isInitAVMP = jaqVMPComp.initialize();
        } catch (JAQException e) {
            int error = e.getErrorCode();
            Log.d(TAG, "init failed with errorCode " + error);
            isInitAVMP = false;
            isInitAVMPMap.put(isInitAVMPError_key, "安全认证初始化失败，请联系客服");
            isInitAVMPMap.put(isInitAVMPCodeError_key, e.getErrorCode());
        } catch (Exception e) {
            Log.d(TAG, "unkown exception has occured");
            isInitAVMP = false;
            isInitAVMPMap.put(isInitAVMPError_key, "安全认证发生未知错误，请联系客服");
            isInitAVMPMap.put(isInitAVMPCodeError_key, 10000);
            e.printStackTrace();
        }
        isInitAVMPMap.put(isInitAVMP_key, isInitAVMP);
        return isInitAVMPMap;
    }

    /**
     * Ali的AVMP安全签名服务
     *
     * @param publicParms 待签名的公参
     * @return {isInitAVMP_key=true （false为失败）, isInitAVMPError_key=avmp签名结果(如果是false，此为失败原因)}
     */
    public synchronized Map<String, Object> avmpSign(String publicParms) {
        // The map returned by initAVMP is reused as the result. When initialization fails it is
        // returned unchanged, so callers see the same keys in both cases.
        Map<String, Object> signMap = initAVMP();
        boolean isInitAVMP = (boolean) signMap.get(isInitAVMP_key);
        if (!isInitAVMP) {
            return signMap;//如果初始化失败，直接返回
        }
        byte[] signBytes;
        String avmpResult;
        try {
            // The parameters are encoded as UTF-8 bytes before signing, and the signature bytes
            // are decoded back to a String the same way. On success, isInitAVMPError_key holds the
            // signature, not an error.
            signBytes = jaqVMPComp.avmpSign(VMP_SIGN_WITH_GENERAL_WUA2, publicParms.getBytes("UTF-8"));
            avmpResult = new String(signBytes, "UTF-8");
            signMap.put(isInitAVMP_key, true);
            signMap.put(isInitAVMPError_key, avmpResult);
        } catch (JAQException e) {
            // A signing failure sets the flag to false and stores the component's error code. An
            // encoding failure instead stores the code 10001, so callers can tell the two cases
            // apart.
            int error = e.getErrorCode();
            Log.d(TAG, "avmp sign failed with errorCode=" + error);
            avmpResult = "avmp sign failed with errorCode=" + error;
            signMap.put(isInitAVMP_key, false);
            signMap.put(isInitAVMPError_key, avmpResult);
            signMap.put(isInitAVMPCodeError_key, e.getErrorCode());
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "avmp  UnsupportedEncodingException exception error !!!");
            avmpResult = "avmp  UnsupportedEncodingException exception error !!!";
            signMap.put(isInitAVMP_key, false);
            signMap.put(isInitAVMPError_key, avmpResult);
            signMap.put(isInitAVMPCodeError_key, 10001);
        }
        return signMap;
    }

    /**
     * 获取购物车状态
     */
    public CartStatusEntity getCartStatusEntity() {
        return cartStatusEntity;
    }

    public void setCartStatusEntity(CartStatusEntity cartStatusEntity) {
        this.cartStatusEntity = cartStatusEntity;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
