/*
 * Shows the payment screen for an order passed in the launching intent, then starts payment in the
 * way the order's pay type calls for. The order info request fills in the amount and coin labels
 * and the list of payment methods. Submit either pays by coins alone through the presenter, or
 * asks the server to sign a WeChat or Alipay request and then hands it to that SDK. Alipay runs on
 * a worker thread and sends its result back to InnerHandler on the main thread. A successful or
 * pending Alipay result, a coin payment, a confirm response or a broadcast each lead to
 * startActivityFunc, which opens the status screen and closes this one.
 */
package com.nortara.sya.business.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.MyListView;
import com.nortara.sya.business.adapter.common.CommonAdapter;
import com.nortara.sya.business.adapter.common.CommonViewHolder;
import com.nortara.sya.business.entity.Order;
import com.nortara.sya.business.entity.PayMentEntiy;
import com.nortara.sya.business.entity.PayMentOrderConfirm;
import com.nortara.sya.business.entity.PayMentOrderEntity;
import com.nortara.sya.business.entity.PayMentOrderToken;
import com.nortara.sya.business.entity.PayMethodEntity;
import com.nortara.sya.business.entity.RealNameEntity;
import com.nortara.sya.business.enums.OrderCurrencyTypeStatus;
import com.nortara.sya.business.presenter.PayMentOrderPresenter;
import com.nortara.sya.business.viewinterface.PayMentOrderView;
import com.nortara.sya.image.GlideImgManager;
import com.nortara.sya.utils.PublicShowUIUtil;
import com.nortara.sya.utils.ResourceUtil;
import com.nortara.sya.utils.StringTools;
import com.nortara.sya.utils.keyboard.ToastUtil;
import com.nortara.sya.zfbapi.PayResult;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * 支付中心 支付页面
 */
public class PayMentOrderActivity extends BaseActivity implements View.OnClickListener, PayMentOrderView, OnRefreshListener {

    /**
     * Made visible in onPayMentOrderInfoSuccess only when the coin amount is above zero; nothing
     * in this class hides it again.
     */
    private LinearLayout ll_trader_password;
    private TextView candy_tv,money_tv,pay_count_down;
    private EditText trader_password;
    private MyListView payTypeListView;
    private TextView pay_sumbit;
    /**
     * Read from the "order" extra in initData and used in several places. Its id keys the info
     * request, its pay type picks the submit branch, its number goes into the signing requests,
     * and it is passed on to the status screen. It must be present, because initPayMentOrderInfo
     * dereferences it.
     */
    private Order order;
    /**
     * Built once, from the first non-empty method list; getOrderChoicePayType reads the selected
     * method from it, so while it is null no third-party payment can start.
     */
    CommonAdapter commonPayTypeAdapter;
    /**
     * Registered in initData and unregistered in onDestroy; any broadcast it receives goes
     * straight to the status screen.
     */
    private MyBroadcastReceiver myBroadcastReceiver;
    private SmartRefreshLayout smartRefreshLayout;

    @Override
    protected BasePresenter createPresenter() {
        return new PayMentOrderPresenter<>(this);
    }

    @Override
    protected String[] permissionsChecker() {
        // No runtime permissions are requested, so the two permission hooks below have nothing to
        // do.
        return new String[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.payment_activity;
    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected void passPermissons() {

    }
    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        initTitleView( this);
        centerTitle.setText(R.string.qubu_cashier_text);

    }
    @Override
    protected void initData() {
        // A missing extra leaves order null, which fails on the first info request a few lines
        // below.
        order = (Order) getIntent().getSerializableExtra("order");
        null_layout = findViewById(R.id.ll_null_layout);
        null_layout.setOnClickListener(this);
        null_image = findViewById(R.id.null_image);
        null_title = findViewById(R.id.null_title);
        smartRefreshLayout = findViewById(R.id.train_swiperefresh);
        // Only pull-to-refresh is used, because the screen shows one fixed record; load-more is
        // switched off in both its automatic and manual forms.
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableLoadMore(false);

        candy_tv = findViewById(R.id.candy_tv);
        money_tv = findViewById(R.id.money_tv);
        pay_count_down = findViewById(R.id.pay_count_down);
        ll_trader_password = findViewById(R.id.ll_trader_password);
        trader_password = findViewById(R.id.trader_password);
        payTypeListView = findViewById(R.id.payTypeListView);
        pay_sumbit = findViewById(R.id.pay_sumbit);
        pay_sumbit.setOnClickListener(this);
        myBroadcastReceiver = new MyBroadcastReceiver();
        // Only senders holding BaseContent.RECEIVER_PERMISSION can deliver this action to the
        // receiver.
        registerReceiver(myBroadcastReceiver,new IntentFilter("com.qubu.PayMentOrderActivity.zhifu"), BaseContent.RECEIVER_PERMISSION, null);
        initPayMentOrderInfo();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(myBroadcastReceiver!=null){
            unregisterReceiver(myBroadcastReceiver);
        }
    }

    /**
     * 页面出错
     *
     * @param s
     */
    @Override
    protected void showMsgToUI(String s) {
        // Stops both spinners so a failed refresh does not keep spinning; the empty layout that is
        // shown sends a tap back through onRefresh to retry.
        if(smartRefreshLayout!=null){
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }

        null_layout.setVisibility(View.VISIBLE);

    }
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.active_comeback:
                finish();
                break;
            case R.id.pay_sumbit:
                initPayMent();
                break;
            case R.id.ll_null_layout:
                // Goes through the same handler message 2 as a pull gesture, so both retries run
                // initPayMentOrderInfo the same way.
                onRefresh(smartRefreshLayout);
                break;

        }

    }

    private void initPayMentOrderInfo(){
        ((PayMentOrderPresenter) (mPresenter)).getPayMentOrderInfo(BaseContent.getIdCode(), "" + order.getOrderId(), true);
    }
    /**
     * Holds the latest info response; it is replaced on every successful load, including
     * refreshes.
     */
    PayMentOrderEntity payMentOrderEntity;
    /**
     * 支付中心信息
     * @param payMentOrderEntityModel
     */
    @Override
    public void onPayMentOrderInfoSuccess(BaseModel<PayMentOrderEntity> payMentOrderEntityModel) {
        // Runs before the null check so the spinner stops even when the response has no data; in
        // that case the empty layout keeps its current visibility.
        smartRefreshLayout.finishRefresh();
        payMentOrderEntity = payMentOrderEntityModel.getData();
        if(payMentOrderEntity==null){
            return;
        }
        null_layout.setVisibility(View.GONE);
        if(payMentOrderEntity.getPayCoin()>0){
            ll_trader_password.setVisibility(View.VISIBLE);
        }
        // The numeric pay type is narrowed to int and mapped to a status. Both statuses that
        // include cash show the method list; coin-only hides it. A status not matched by any case
        // leaves the list as it was.
        int payType =  (int)payMentOrderEntity.getPayType();
       switch (( OrderCurrencyTypeStatus.getOrderCurrencyTypeStatus(payType))){
           case RENMINBI_ADD_CANDY://   人民币 & 糖果
               payTypeListView.setVisibility(View.VISIBLE);
               initPayTypeListData( payMentOrderEntity.getPayMethodList());
               break;
           case RENMINBI://   人民币
               payTypeListView.setVisibility(View.VISIBLE);
               initPayTypeListData( payMentOrderEntity.getPayMethodList());
               break;
           case CANDY://   糖果
               payTypeListView.setVisibility(View.GONE);
               break;

       }
        // Both values are turned into strings. Money is shown as received; coins are parsed back
        // to a double for two-decimal formatting, so a coin value of 5 becomes "5.0" and is then
        // shown with two decimals.
        showMoneyOrCandy(""+payMentOrderEntity.getPayAmount(),""+payMentOrderEntity.getPayCoin());
    }

    /**
     * 人民币    糖果数量
     * @param moneyNum
     * @param candyNum
     */
    private void  showMoneyOrCandy(String  moneyNum,String candyNum){
        String  moneyContent =  ResourceUtil.getStringResStringByReplace(this,R.string.pay_money_num,""+moneyNum);
        money_tv.setText(moneyContent);
        String  candyNewStr=  StringTools.doubleToString2(Double.valueOf(candyNum)); //保留2位小数
        String  candyContent =  ResourceUtil.getStringResStringByReplace(this,R.string.pay_candy_num,candyNewStr);
        candy_tv.setText(candyContent);
    }


    private void initPayTypeListData(List<PayMethodEntity> payMethodEntityList){

        // With no methods the adapter stays null, so a cash submit later finds no selection and
        // does nothing.
        if(payMethodEntityList==null||payMethodEntityList.size()==0){
            return;
        }
        // Changes the entity itself, so the first method is used if the user never taps the list.
        payMethodEntityList.get(0).setChoice(true);  //默认选中第一种

        initPayTypeListView(payTypeListView,payMethodEntityList);
    }

    private void initPayTypeListView( final MyListView  payTypeListView, final  List<PayMethodEntity> payMethodEntityList) {
        // Later calls reuse this adapter together with the list it was built with; the list passed
        // in then is not attached to it.
        if(commonPayTypeAdapter==null) {
            commonPayTypeAdapter = new CommonAdapter(mContext,R.layout.order_type_listview_item, payMethodEntityList) {
                @Override
                protected void convert(CommonViewHolder holder, Object item, int position) {
                    PayMethodEntity payMethodEntity = (PayMethodEntity) item;
                    ImageView payType_Image = holder.getView(R.id.payType_Image);/////支付图片
                    String urlLogo = payMethodEntity.getLogo();
                    // An empty logo is passed to the URL builder as "" rather than null.
                    if(StringTools.isEmpty(urlLogo)){
                        urlLogo ="";
                    }
                    GlideImgManager.loadImage(PayMentOrderActivity.this, PublicShowUIUtil.getCompletePictureUrl(urlLogo), payType_Image);
                    TextView payTypeTitle = holder.getView(R.id.payTypeTitle); /////支付名字
                    payTypeTitle.setText(payMethodEntity.getName());
                    ImageView payTypeUncheckedImage = holder.getView(R.id.payTypeUncheckedImage);////未选中支付图片
                    ImageView payTypeCheckedImage = holder.getView(R.id.payTypeCheckedImage);   ////选中支付图片

                    // Exactly one of the two icons is visible per row, chosen by the entity's
                    // choice flag.
                    if (payMethodEntity.getIsChoice() == false) {
                        payTypeUncheckedImage.setVisibility(View.VISIBLE);
                        payTypeCheckedImage.setVisibility(View.GONE);
                    } else {
                        payTypeUncheckedImage.setVisibility(View.GONE);
                        payTypeCheckedImage.setVisibility(View.VISIBLE);
                    }
                }
            };
            payTypeListView.setAdapter(commonPayTypeAdapter);
        }

        // Set on every call, replacing any earlier listener on the same view.
        payTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PayMethodEntity  payMethodClick  = (PayMethodEntity) commonPayTypeAdapter.getItem(position);//获取选中哪个选项
                List data = commonPayTypeAdapter.getmDatas();//获取全部数据
                // Keeps single choice: every item is cleared first, then the tapped one is marked,
                // and the list is redrawn.
                for(int i = 0; i < data.size(); i++){
                    PayMethodEntity   payMethod= (PayMethodEntity)data.get(i);
                    payMethod.setChoice(false);
                }
                payMethodClick .setChoice(true);
                commonPayTypeAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 按订单的支付方式（人民币 & 糖果、人民币、糖果）发起支付
     */
    private void  initPayMent(){
        // Branches on the pay type of the order from the intent, not on the type in the fetched
        // info.
        int payType = (int)order.getPayType();

        switch (( OrderCurrencyTypeStatus.getOrderCurrencyTypeStatus(payType))){
            case RENMINBI_ADD_CANDY:
                // Cash-and-coin and coin-only payments need the trade password before anything is
                // sent; cash-only skips this check but still sends whatever text the field holds.
                if(StringTools.isEmpty(trader_password.getText().toString())){
                    showToast(ResourceUtil.getStringByid(this,R.string.trader_password_hint));
                    return;
                }
                initPayMethod();  //订单调第三方支付
                break;
            case RENMINBI:
                initPayMethod();  //订单调第三方支付
                break;
            case CANDY:
               if(StringTools.isEmpty(trader_password.getText().toString())){
                   showToast(ResourceUtil.getStringByid(this,R.string.trader_password_hint));
                   return;
               }
              // On success the presenter calls onPayMentOrderToken, which opens the status screen.
              getPayCandyPay();   //订单调不调第三方支付，直接使用糖果支付
                break;

        }
    }

    /**
     * 直接使用糖果支付
     */
    private void getPayCandyPay(){
        ((PayMentOrderPresenter) (mPresenter)).getPayCandyPay(BaseContent.getIdCode(),""+order.getPayType(),  ""+order.getOrderId(), order.getOrderNo(), trader_password.getText().toString(), false);
    }
    @Override
    public void onPayMentOrderToken(BaseModel<PayMentOrderToken> payCandyPayModel) {
        // Opens the status screen without reading the response body.
        startActivityFunc();
    }
    private void initPayMethod(){   //选中支付类型
        PayMethodEntity  payMethodClick  = getOrderChoicePayType();
        // With no selected method the submit tap is ignored without any message.
        if(payMethodClick==null){
            return;
        }
        long    choicePayTypeId = -1;
        if(payMethodClick!=null){
            choicePayTypeId = payMethodClick.getId();
        }
        // Only the code "wxpay" goes to WeChat; "alipay" and every other code take the Alipay
        // signing path.
        if(payMethodClick.getCode().equals("wxpay")) {
            initPayWeiXinPay("" + choicePayTypeId);
        }else if (payMethodClick.getCode().equals("alipay")){
            initPayZhifubao(""+choicePayTypeId);
        }
        else {
            initPayZhifubao("" + choicePayTypeId);
        }
    }

    /**
     * 获取选中支付类型
     * @return
     */
    private PayMethodEntity getOrderChoicePayType(){
        // Returns the first item whose choice flag is set; because of the single-choice rule in
        // the click listener, that is the one the user picked.
        List  payMethodList = commonPayTypeAdapter==null?null:commonPayTypeAdapter.getmDatas();
        if(payMethodList!=null){
            for(int i = 0;i<payMethodList.size();i++){
                PayMethodEntity payMethodEntity = (PayMethodEntity)payMethodList.get(i);
                if(payMethodEntity.getIsChoice()){
                    return  (PayMethodEntity)payMethodList.get(i);
                }
            }
        }
        return  null;
    }

    private void initPayWeiXinPay(String  payTypeId){
        // The payment description embeds the order number.
        String  body ="【示例公司】的订单"+order.getOrderNo();
        ((PayMentOrderPresenter) (mPresenter)).weixinPaySign(BaseContent.getMemberid(), BaseContent.getIdCode(), body, order.getOrderNo(),payTypeId, trader_password.getText().toString(), false,true);
    }
    @Override
    public void onWeixinSuccess(BaseModel<PayMentEntiy> payMentEntiyModel) {
        // Fills a WeChat PayReq from the server-signed fields. Each field is concatenated with "",
        // so a null field becomes the text "null". The app is registered before sendReq, and the
        // package value is the fixed string the WeChat SDK expects for app payment.
        PayMentEntiy zhifubao = payMentEntiyModel.getData();
        IWXAPI api = WXAPIFactory.createWXAPI(PayMentOrderActivity.this, "YOUR_WECHAT_APP_ID");
        PayReq request = new PayReq();
        request.appId = zhifubao.getAppid()+"";
        request.partnerId = zhifubao.getMch_id()+"";
        request.prepayId = zhifubao.getPrepay_id()+"";
        request.nonceStr = zhifubao.getNonce_str()+"";
        request.timeStamp = zhifubao.getTimeStamp()+"";
        request.packageValue = "Sign=WXPay";
        request.sign = zhifubao.getSign();
        request.extData = "app data"; // optional
        api.registerApp("YOUR_WECHAT_APP_ID");
        api.sendReq(request);
    }

    private void initPayZhifubao(String  payTypeId){
        ((PayMentOrderPresenter) (mPresenter)).zhifubaoPaySign(BaseContent.getMemberid(), BaseContent.getIdCode(),"示例商品", "示例商品支付", order.getOrderNo(),payTypeId, trader_password.getText().toString(), false,true);
    }
    @Override
    public void onZhifubaoSuccess(BaseModel<RealNameEntity> RealNameEntityModel) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map is
        // posted to mHandler with what = SDK_PAY_FLAG, and InnerHandler handles it as case 1.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayMentOrderActivity.this);
                Map<String, String> result = alipay.payV2(RealNameEntityModel.getData().getUrl(), true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * 支付宝支付结果消息标识
     */
    public  int SDK_PAY_FLAG = 1;
    /**
     * Created while the activity is being constructed on the main thread, so handleMessage runs
     * there too and may touch views.
     */
    private final InnerHandler mHandler = new InnerHandler(PayMentOrderActivity.this);
    /**
     * 支付信息返回
     */
    boolean isPaySucess = false;
    /**
     * Static, with only a weak reference to the activity, so queued messages do not keep a closed
     * screen alive; a message that arrives after the activity is collected is dropped.
     */
    private static class InnerHandler extends Handler {
        private final WeakReference<PayMentOrderActivity> activity;

        public InnerHandler(PayMentOrderActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            PayMentOrderActivity activity = this.activity.get();

            if (activity != null) {
                switch (msg.what) {

                    // Posted by onRefresh; it fetches the payment info again.
                    case 2:  //刷新订单详情
                        activity.initPayMentOrderInfo();
                        break;
                    case 1:
                        @SuppressWarnings("unchecked")
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        alipayBack(payResult.getResultStatus(),activity);
                        break;


                }
            }
        }

    }
    /**
     * First maps the status to a type: "9000" becomes 0, "8000" becomes 3, "4000" becomes 1 and
     * "6001" becomes 2. Any other status keeps -1 and reaches the default branch, so an unlisted
     * status is shown as "支付失败[status]". Success and pending both toast and send the confirm.
     * Failure and cancel send it only if isPaySucess was set earlier.
     */
    private static void alipayBack(String resultStatus,PayMentOrderActivity activity) {
        int resultType = -1;
        switch (resultStatus){
            case "9000": /*订单支付成功*/
                resultType =0;
                break;
            case "8000": /*正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态*/
                resultType =3;
                break;
            case "4000": /*订单支付失败*/
                resultType =1;
                break;
            case "6001": /*用户中途取消*/
                resultType =2;
                break;
        }
        switch (resultType) {
            case 0:
                Toast.makeText(activity, "支付成功",Toast.LENGTH_SHORT).show();
                activity.isPaySucess = true;
                activity.initConfirmModifyOrder();
                break;
            case 1:
                if(activity.isPaySucess){
                    activity.initConfirmModifyOrder();
                }
                break;
            case 2:
                if(activity.isPaySucess){
                    activity.initConfirmModifyOrder();
                }
                break;
            case 3:
                Toast.makeText(activity, "支付结果确认中",Toast.LENGTH_SHORT).show();
                activity.initConfirmModifyOrder();
                break;
            default:
                ToastUtil.shortToast(activity, String.format("支付失败[%s]", resultStatus));
                break;
        }
    }
    /**
     * 支付完成 确认下单
     */
    private void initConfirmModifyOrder(){
           ((PayMentOrderPresenter) (mPresenter)).payMentOrderConfirmModify(BaseContent.getMemberid(), BaseContent.getIdCode(), true);
    }

    @Override
    public void onConfirmModifyOrder(BaseModel<PayMentOrderConfirm> payMentOrderConfirmModel) {
        startActivityFunc();
    }

    //开启页面
    public void  startActivityFunc(){
        // Passes the same order on. Calling finish right after starting the status screen takes
        // this screen off the back stack, so a completed payment cannot be submitted again from
        // here.
        Intent intent = new Intent(PayMentOrderActivity.this, OrdePayStatusActivity.class);
        intent.putExtra("order", order);
        startActivityForResult(intent, 9999);
        finish();

    }
    /**
     * Ignores the content of the intent; receiving it is enough to move on to the status screen.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            startActivityFunc();
        }
    }
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Sent through the handler, not called directly, so the pull gesture and the empty-layout
        // tap share case 2.
        mHandler.sendEmptyMessage(2);
    }
}
