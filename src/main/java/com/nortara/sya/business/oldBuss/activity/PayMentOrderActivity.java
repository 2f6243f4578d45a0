/*
 * Runs one payment for an order passed in the launching intent and finishes the screen with result
 * code 9999 on success or 10000 otherwise. initData reads the order and pay type, registers a
 * receiver for the in-app completion broadcast and calls initPayMent. initPayMent asks the
 * presenter for a signed request, and its callback hands that to the WeChat or Alipay SDK. The
 * Alipay result comes back from a worker thread through InnerHandler on the main thread, while a
 * WeChat completion arrives as the broadcast. If the presenter reports a failure, a tap on the tip
 * text starts the same request again.
 */
package com.nortara.sya.business.oldBuss.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.oldBuss.entity.Order;
import com.nortara.sya.business.oldBuss.entity.OrderDetails;
import com.nortara.sya.business.oldBuss.entity.PayMentEntiy;
import com.nortara.sya.business.oldBuss.entity.RealNameEntity;
import com.nortara.sya.business.oldBuss.presenter.PayMentPresenter;
import com.nortara.sya.business.oldBuss.viewInterFace.PayMentView;
import com.nortara.sya.zfbapi.PayResult;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class PayMentOrderActivity extends BaseActivity implements View.OnClickListener, PayMentView {
    LinearLayout ll_clickBg;
    TextView pay_text_tip;
    Order order;
    String payType;

    /**
     * Holds 1, the message code InnerHandler's "case 1" matches, so both must change together.
     */
    public int SDK_PAY_FLAG = 0X001;

    /**
     * Built during field initialisation on the main thread, so its messages run on the main
     * looper, where touching the activity is allowed.
     */
    private final InnerHandler mHandler = new InnerHandler(this);

    @Override
    protected BasePresenter createPresenter() {
        return new PayMentPresenter(this);
    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        initTitleView(this);
        centerTitle.setText(R.string.pay_text);
        Window window = getWindow();
        // Zero decor padding plus full width, content height and bottom gravity make the window a
        // full-width sheet anchored at the bottom of the screen.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    @Override
    protected void initData() {
        // Both extras must be present: initPayMent calls payType.equals and the pay methods call
        // order.getOrderno, so a missing extra throws.
        order = (Order) getIntent().getSerializableExtra("order");
        payType = (String) getIntent().getSerializableExtra("payType");
        pay_text_tip = findViewById(R.id.pay_text_tip);
        ll_clickBg = findViewById(R.id.ll_clickBg);
        myBroadcastReceiver = new MyBroadcastReceiver();
        // From API 33 the receiver is registered as not exported, and before that it asks senders
        // for this app's signature permission, so only broadcasts from this app reach it.
        IntentFilter payFilter = new IntentFilter("com.qubu.PayMentOrderActivity.zhifu");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(myBroadcastReceiver, payFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(myBroadcastReceiver, payFilter, BaseContent.RECEIVER_PERMISSION, null);
        }
        initPayMent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initData has registered the receiver, because
        // unregistering a receiver that was never registered throws.
        if (myBroadcastReceiver != null) {
            unregisterReceiver(myBroadcastReceiver);
        }
    }

    MyBroadcastReceiver myBroadcastReceiver;


    /**
     * Any broadcast matching the filter is taken as a finished payment, so the screen reports 9999
     * to its caller and closes without reading the intent.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        //必须要重载的方法，重写onReceive()方法
        @Override
        public void onReceive(Context context, Intent intent) {
            setResult(9999, new Intent());
            finish();
        }

    }

    /**
     * Only "wxpay" picks WeChat; "alipay" and every other value go to Alipay.
     */
    private void initPayMent() {
        if (payType.equals("wxpay")) {
            initPayWeiXinPay();
        } else if (payType.equals("alipay")) {
            initPayZhifubao();
        } else {
            initPayZhifubao();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.old_payment_activity;
    }

    @Override
    protected void showMsgToUI(String tispStr) {
        pay_text_tip.setText("检测支付环境失败，请重试...");
        ll_clickBg.setVisibility(View.VISIBLE);
        pay_text_tip.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.active_comeback:
                finish();
                break;
            case R.id.ll_clickBg:
                finish();
                break;
            case R.id.pay_text_tip:
                initPayMent();
                break;
            default:
                break;
        }
    }

    //微信APP支付
    private void initPayWeiXinPay() {
        // The title is a fixed prefix plus the order number; the trailing arguments are the same
        // false and true flags the Alipay request sends.
        String orderTitle = "【示例科技】的订单" + order.getOrderno();
        ((PayMentPresenter) mPresenter).weixinPaySign(BaseContent.getMemberid(), BaseContent.getIdCode(),
                orderTitle, order.getOrderno(), false, true);
    }

    @Override
    public void onWeixinSuccess(BaseModel<PayMentEntiy> m) {
        PayMentEntiy responsePlaceOrderPay = m.getData();

        IWXAPI api = WXAPIFactory.createWXAPI(PayMentOrderActivity.this, "WX_APP_ID_PLACEHOLDER");

        PayReq payReq = new PayReq();
        payReq.appId = "" + responsePlaceOrderPay.getAppid();
        payReq.partnerId = "" + responsePlaceOrderPay.getMch_id();
        payReq.prepayId = "" + responsePlaceOrderPay.getPrepay_id();

        payReq.nonceStr = "" + responsePlaceOrderPay.getNonce_str();
        payReq.timeStamp = "" + responsePlaceOrderPay.getTimeStamp();
        // "Sign=WXPay" is the package value the WeChat SDK expects for app payments; the remaining
        // fields must match the server's signature.
        payReq.packageValue = "Sign=WXPay";
        payReq.sign = responsePlaceOrderPay.getSign();
        payReq.extData = "app data"; // optional
        // The app is registered with WeChat just before the request is sent, using the same id
        // that created the API.
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        api.sendReq(payReq);
    }

    private void initPayZhifubao() {
        // Collects the goods names separated by "|", but the presenter call below sends fixed
        // subject and body strings instead.
        String orderTitle = "";
        if (order.getDetailList() != null) {
            List<OrderDetails> details = order.getDetailList();
            for (int i = 0; i < details.size(); i++) {
                orderTitle += details.get(i).getGoodsname() + "|";
            }
        }
        ((PayMentPresenter) mPresenter).zhifubaoPaySign(BaseContent.getMemberid(), BaseContent.getIdCode(), "示例商品",
                "示例商品支付", order.getOrderno(), false, true);
    }

    /**
     * 支付宝APP支付
     */
    @Override
    public void onZhifubaoSuccess(final BaseModel<RealNameEntity> m) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread and its
        // result map goes back through mHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayMentOrderActivity.this);
                // The second argument true lets the Alipay SDK show its own loading view while it
                // works.
                Map<String, String> result = alipay.payV2(m.getData().getUrl(), true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    protected void forbitPermissons() {
    }

    @Override
    protected void passPermissons() {
    }

    /**
     * Static, and holding the activity only weakly, so a queued message cannot keep a closed
     * screen alive; if it has been collected, the result is dropped.
     */
    private static class InnerHandler extends Handler {
        private final WeakReference<Activity> activity;

        public InnerHandler(Activity mainActivity) {
            activity = new WeakReference<Activity>(mainActivity);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = this.activity.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        Map result = (Map) msg.obj;

                        @SuppressWarnings("rawtypes")
                        PayResult payResult = new PayResult(result);

                        payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (resultStatus.equals("9000")) {
                            activity.setResult(9999, new Intent());
                            activity.finish();
                            // The toast still shows after finish, because it uses the activity as
                            // its context, which stays usable until the activity is destroyed.
                            Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                        } else if (resultStatus.equals("4000")) {
                            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                            activity.setResult(10000, new Intent());
                            activity.finish();
                        } else if (resultStatus.equals("6001")) {
                            Toast.makeText(activity, "取消支付", Toast.LENGTH_SHORT).show();
                            activity.setResult(10000, new Intent());
                            activity.finish();
                        } else if (resultStatus.equals("8000")) {
                            Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                            activity.setResult(10000, new Intent());
                            activity.finish();
                        } else {
                            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                            activity.setResult(10000, new Intent());
                            activity.finish();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
