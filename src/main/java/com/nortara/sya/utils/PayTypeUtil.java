/*
 * Starts WeChat and Alipay payments for an order and, once a payment succeeds, opens
 * OrdePayStatusActivity with that order. One shared instance keeps the last Activity passed to
 * getInstance, which every method uses, plus the order of the current payment. WeChat completion
 * arrives as a broadcast caught by MyBroadcastReceiver. Alipay runs payV2 on a worker thread and
 * posts its result map to InnerHandler, which reads the status through PayResult and passes it to
 * alipayBack. One of the two init methods must set the order before startActivityFunc runs, or the
 * status screen receives a null order.
 */
package com.nortara.sya.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.business.activity.OrdePayStatusActivity;
import com.nortara.sya.business.entity.Order;
import com.nortara.sya.business.entity.PayMentEntiy;
import com.nortara.sya.business.entity.RealNameEntity;
import com.nortara.sya.zfbapi.PayResult;

import java.lang.ref.WeakReference;
import java.util.Map;

public class PayTypeUtil {

    public static int SDK_PAY_FLAG = 1;
    private Order order;
    /**
     * The static activity is replaced on every call, even when the instance already exists, so
     * later callbacks use the most recently passed Activity.
     */
    public static synchronized PayTypeUtil getInstance(Activity payActity) {
        activity = payActity;
        if (payTypeUtil == null) {
            payTypeUtil = new PayTypeUtil();
        }
        return payTypeUtil;
    }

    /**
     * 上下文
     */
    static Activity activity;

    /**
     * 获取广播接收器
     */
    public MyBroadcastReceiver getMyBroadcastReceiver() {
        return this.myBroadcastReceiver;
    }


    /**
     * 微信普通支付
     */
    public void initPayWeiXinPay(Order order, PayMentEntiy entiy) {
        // A new receiver is created and registered for each WeChat payment. getMyBroadcastReceiver
        // returns only the latest one, which the caller needs in order to unregister it. Senders
        // must hold BaseContent.RECEIVER_PERMISSION.
        myBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter  filter = new IntentFilter();
        filter.addAction("com.qubu.PayMentOrderActivity.zhifu");
        activity.registerReceiver(myBroadcastReceiver, filter, BaseContent.RECEIVER_PERMISSION, null);
        this.order = order;
        IWXAPI msgApi;
        msgApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        PayReq req = new PayReq();
        // The "" + concatenation turns each value into a String, so a null field becomes the text
        // "null" rather than null.
        req.appId = "" + entiy.getAppid();
        req.partnerId = "" + entiy.getMch_id();
        req.prepayId = "" + entiy.getPrepay_id();
        req.nonceStr = "" + entiy.getNonce_str();
        req.timeStamp = "" + entiy.getTimeStamp();
        req.packageValue = "Sign=WXPay";
        req.sign = entiy.getSign();
        req.extData = "app data"; // optional
        //注册到微信
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        msgApi.sendReq(req);

    }

    /**
     * 支付宝支付结果回调
     */
    private static InnerHandler mHandler;


    private static PayTypeUtil payTypeUtil;
    private MyBroadcastReceiver myBroadcastReceiver;


    public void initAlipayPay(Order order, RealNameEntity realNameEntity) {
        this.order = order;
        // The handler is created on the calling thread and uses that thread's Looper. This method
        // must therefore be called from a thread with a Looper, such as the main thread, so that
        // handleMessage runs there.
        mHandler = new InnerHandler(activity);
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(realNameEntity.getUrl(), true);
                //通知Handler支付结果回调
                Message msg = new Message();
                // SDK_PAY_FLAG is 1, which matches case 1 in handleMessage. If the two values
                // differ, the payment result is ignored.
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        // payV2 blocks until the user finishes in the Alipay screen, so it runs on its own thread
        // instead of the caller's.
        payThread.start();

    }


    /**
     * 为支付宝支付回调函数
     */
    private static void alipayBack(String resultStatus, Activity activity) {
        /* 接收支付宝返回的参数 */
        int useType = -1;
        // Maps the Alipay status to a local code. For example, "6001" gives 2 and shows the cancel
        // toast. "6002" and any unlisted status keep -1 and reach default, so the user gets no
        // feedback.
        switch (resultStatus) {
            case "9000":
                useType = 0;
                break;
            case "8000":
                useType = 3;
                break;
            case "4000":
                useType = 1;
                break;
            case "6001":
                useType = 2;
                break;
            case "6002":
                useType = -1;
                break;
        }

        switch (useType) {
            case 0:
                //跳到订单支付成功界面
                    PayTypeUtil.getInstance(activity).startActivityFunc();

                break;
            case 1:
                ViewHolder.showToast(activity,"支付失败",Toast.LENGTH_SHORT);
                //支付失败

                break;
            case 2:
                ViewHolder.showToast(activity,"取消支付",Toast.LENGTH_SHORT);
                //取消支付

                break;
            case 3:
               ViewHolder.showToast(activity,"支付渠道原因或者系统原因还在等待支付结果确认",Toast.LENGTH_SHORT);
                //支付渠道原因或者系统原因还在等待支付结果确认

                break;
            default:
                //其他结果不处理
                break;
        }
    }
    private void startActivityFunc() {
        Intent intent = new Intent(activity, OrdePayStatusActivity.class);
        intent.putExtra("order", order);
        // Request code 9999 sends the result back to the onActivityResult method of the stored
        // activity.
        activity.startActivityForResult(intent, 9999);
    }

    /**
     * 广播接受者
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {

        MyBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast that matches the filter opens the status screen. The intent's extras
            // are never read.
            startActivityFunc();
        }
    }


    /**
     * 创建内部类
     */
    private static class InnerHandler extends Handler {
        /*创建弱引用*/
        private final WeakReference<Activity> activity;

        //构造器
        public InnerHandler(Activity activity) {
            // The weak reference lets the Activity be garbage-collected while the payment thread
            // is still running.
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //获取弱引用
            Activity activity = this.activity.get();
            // If the Activity has already been collected, the payment result is dropped without
            // any message.
            if (activity != null) {
                switch (msg.what) {
                    case 1: {
                        @SuppressWarnings("unchecked")
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        /**
                         * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                         */
                        //收到支付宝支付信息回调
                        payResult.getResult();//同步返回需要验证的信息
                        String resultStatus = payResult.getResultStatus();
                        alipayBack(resultStatus,activity);
                    }
                    break;
                    default:
                        break;
                }
            }
        }
    }
}
