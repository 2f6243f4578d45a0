/*
 * Shows the details of one shop order and lets the user act on it. initData reads the "status" and
 * "orderId" extras and binds the views, then calls onRefresh, which posts message 1 to MyHandler.
 * The handler starts a one-shot location request and asks the presenter for the order details.
 * onOrderDtailsSuccess stores the result in orderDetails, and initGroupData fills the page and
 * picks which action buttons to show from the order status. Cancel and confirm taps first open a
 * confirmation screen; onActivityResult then calls the second presenter, and its success callbacks
 * close the page with result 109.
 */
package com.nortara.sya.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ruffian.library.RTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.CountDownTextView;
import com.nortara.sya.business.MyView.CustomRoundAngleImageView;
import com.nortara.sya.business.MyView.MyListView;
import com.nortara.sya.business.adapter.common.CommonAdapter;
import com.nortara.sya.business.adapter.common.CommonViewHolder;
import com.nortara.sya.business.entity.OrderDetails;
import com.nortara.sya.business.entity.OrderProductEntity;
import com.nortara.sya.business.enums.ModelPostSale;
import com.nortara.sya.business.enums.OrderFuncTypeStatus;
import com.nortara.sya.business.enums.OrderReturnedGoodsStatus;
import com.nortara.sya.business.enums.OrderStatus;
import com.nortara.sya.business.presenter.BusinesscirclePresenter;
import com.nortara.sya.business.viewinterface.BusinessBcircleView;
import com.nortara.sya.image.GlideImgManager;
import com.nortara.sya.utils.AppUtil;
import com.nortara.sya.utils.DateUtil;
import com.nortara.sya.utils.LogUtil;
import com.nortara.sya.utils.PublicShowUIUtil;
import com.nortara.sya.utils.ResourceUtil;
import com.nortara.sya.utils.StringTools;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 商城订单详情
 */
public class OrderDetailsActivity extends BaseActivity implements
        View.OnClickListener, BusinessBcircleView.OrderDtailsView,
        BusinessBcircleView.OrderStatusView, BDLocationListener,
        OnRefreshListener {
    private TextView null_title;
    private ImageView null_image;
    /**
     * Placeholder shown instead of the content when loading fails; tapping it reloads the details.
     */
    private LinearLayout null_layout;//网络异常
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Hidden in initData until the first successful load switches it back on through
     * initGroupData.
     */
    RelativeLayout fl_rl_show;//内容布局
    private CustomRoundAngleImageView business_order_details_logo;//状态图标
    private TextView order_details_status_title;//状态描述
    /**
     * Shows either a fixed hint or, for unpaid orders, a live countdown to the payment deadline.
     */
    private CountDownTextView order_details_status_tip;//状态提示
    private TextView order_details_user_name, order_details_user_phone, order_details_user_address;//用户地址信息
    private MyListView listview;
    /**
     * Created on the first load and reused on later loads, so the list is refilled rather than
     * rebuilt.
     */
    private CommonAdapter commonAdapter;//商品列表适配器
    private RelativeLayout fl_ll_activity_tip, rl_store;//活动布局、门店布局
    private CustomRoundAngleImageView store_iv;
    private TextView store_name_iv;
    private TextView fl_activity_tip;//活动提示
    private TextView freight;//运费
    private TextView business_refund_amount, shop_preferences;//金额
    private TextView business_order_no;//订单编号
    private TextView creation_time;//创建时间
    private LinearLayout fl_ll_function;//功能布局
    private RTextView fl_business_circle_cancel_order_pay;//取消付款
    private RTextView fl_business_circle_pay_order;//立即支付
    private RTextView fl_business_cancel_order;//取消订单
    private RTextView fl_business_post_sale;//申请退款
    private RTextView fl_business_circle_view_logistics;//查看物流
    private RTextView fl_business_circle_all_order_confirm;//确认收货
    /**
     * Set when a screen opened with request 103 returns 106; from then on leaving the page passes
     * 106 back to the caller instead of no result.
     */
    private boolean isStartPostSale = false;
    /**
     * Every refresh, including the first load from initData, goes through this handler as message
     * 1.
     */
    MyHandler handler = new MyHandler(OrderDetailsActivity.this);
    /**
     * -2000 cannot be a real latitude or longitude, so it marks "no fix yet"; the store tap
     * refuses to open until onReceiveLocation replaces both values.
     */
    private double latitude = -2000;//纬度
    private double longitude = -2000;//经度
    private LocationClient mLocationClient;
    OrderDetails orderDetails;//数据实体
    /**
     * Shared by the confirmation taps in onClick and by back(), which passes whatever it holds to
     * setResult; it is null if no confirmation screen was opened.
     */
    Intent intent;
    /**
     * -1 when the caller gave no "orderId" extra; the value is sent to the details request
     * unchanged.
     */
    long orderId;
    /**
     * Taken from the launching intent and written onto every loaded OrderDetails via
     * setOrderFuncStatus, overriding whatever the server sent for that field.
     */
    int status;
    /**
     * Second presenter, bound to the order status view; cancel and confirm-receipt requests go
     * through it, while details requests go through the presenter returned by createPresenter.
     */
    BusinesscirclePresenter businesscirclePresenter;

    /**
     * Holds the activity only weakly, so a queued message does not keep a finished page alive.
     */
    static class MyHandler extends Handler {
        WeakReference<OrderDetailsActivity> weakReference;

        public MyHandler(OrderDetailsActivity baseActivity) {
            weakReference = new WeakReference<OrderDetailsActivity>(
                    baseActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OrderDetailsActivity activity = weakReference.get();
            // If the activity is already gone, or the message is not 1, nothing happens.
            if (activity != null && msg.what == 1) {
                //开启定位
                activity.location();
                // Location and the details request start together; the store tap is guarded
                // separately, because the fix may arrive after the details do.
                activity.initOrderDtails(activity.orderId);
            }
        }
    }

    /**
     * 预留权限处理函数
     *
     * @return
     */
    @Override
    protected String[] permissionsChecker() {
        // An empty array, so no runtime permission is requested for this page.
        final String permissions[] = {};
        return permissions;
    }


    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        initTitleView(this);
        centerTitle.setText(mContext.getResources().getString(R.string.order_details));

    }

    @Override
    protected void initData() {
        // Defaults to the received-goods value when the caller passes no "status".
        status=getIntent().getIntExtra("status", OrderFuncTypeStatus.TYPE_IRECEIVED_GOODS.getValue());
        orderId=getIntent().getLongExtra("orderId",-1);

        null_layout=(LinearLayout)findViewById(R.id.ll_null_layout);
        null_layout.setOnClickListener(this);
        null_image=(ImageView)findViewById(R.id.null_image);
        null_title=(TextView)findViewById(R.id.null_title);

        smartRefreshLayout=(SmartRefreshLayout) findViewById(R.id.train_swiperefresh);
        // Only pull-to-refresh is used; loading more is turned off because the page shows a single
        // order.
        smartRefreshLayout.setEnableAutoLoadMore(false);// 是否启用自动加载更多
        smartRefreshLayout.setEnableLoadMore(false);// 是否启用上拉加载
        smartRefreshLayout.setOnRefreshListener(this);


        fl_rl_show=(RelativeLayout)findViewById(R.id.fl_rl_show);
        // Content stays hidden until data arrives, so empty views are never shown.
        fl_rl_show.setVisibility(View.GONE);

        business_order_details_logo=(CustomRoundAngleImageView)findViewById(R.id.business_order_details_logo);
        order_details_status_title=(TextView)findViewById(R.id.order_details_status_title);
        order_details_status_tip=(CountDownTextView)findViewById(R.id.order_details_status_tip);
        rl_store=(RelativeLayout) findViewById(R.id.rl_store);
        rl_store.setOnClickListener(this);
        store_iv=(CustomRoundAngleImageView)findViewById(R.id.store_iv);
        store_name_iv=(TextView)findViewById(R.id.store_name_iv) ;
        order_details_user_name=(TextView)findViewById(R.id.order_details_user_name);
        order_details_user_phone=(TextView)findViewById(R.id.order_details_user_phone);
        order_details_user_address=(TextView)findViewById(R.id.order_details_user_address);
        listview=(MyListView)findViewById(R.id.listview);
        listview.setGun(true);
        fl_ll_activity_tip=(RelativeLayout)findViewById(R.id.fl_ll_activity_tip);
        fl_activity_tip=(TextView)findViewById(R.id.fl_activity_tip);
        freight=(TextView)findViewById(R.id.freight);
        business_refund_amount=(TextView)findViewById(R.id.business_refund_amount);
        shop_preferences=(TextView)findViewById(R.id.shop_preferences);
        business_order_no=(TextView)findViewById(R.id.business_order_no);
        creation_time=(TextView)findViewById(R.id.creation_time);
        fl_ll_function=(LinearLayout)findViewById(R.id.fl_ll_function);
        fl_business_circle_cancel_order_pay=(RTextView)findViewById(R.id.fl_business_circle_cancel_order_pay);
        fl_business_circle_cancel_order_pay.setOnClickListener(this);
        fl_business_circle_pay_order=(RTextView)findViewById(R.id.fl_business_circle_pay_order);
        fl_business_circle_pay_order.setOnClickListener(this);
        fl_business_cancel_order=(RTextView)findViewById(R.id.fl_business_cancel_order);
        fl_business_cancel_order.setOnClickListener(this);
        fl_business_post_sale=(RTextView)findViewById(R.id.fl_business_post_sale);
        fl_business_post_sale.setOnClickListener(this);
        fl_business_circle_view_logistics=(RTextView)findViewById(R.id.fl_business_circle_view_logistics);
        fl_business_circle_view_logistics.setOnClickListener(this);
        fl_business_circle_all_order_confirm=(RTextView)findViewById(R.id.fl_business_circle_all_order_confirm);
        fl_business_circle_all_order_confirm.setOnClickListener(this);
        // Starts in the placeholder state; initGroupData makes the same call with false once data
        // has loaded.
        initNullData(true,fl_rl_show,null_layout,null_title,null_image);
        // Triggers the first load the same way a pull-down does, through the handler.
        onRefresh(smartRefreshLayout);
    }

    /***
     * 1.刷新失败信息提示
     * @param message
     */
    @Override
    protected void showMsgToUI(String message) {

        // Both indicators are finished, so the spinner stops whichever action was running when the
        // request failed.
        if(smartRefreshLayout!=null){
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();//结束下拉刷新
        }

        // Passes the failure message to the placeholder so the user sees why nothing loaded and
        // can tap to retry.
        initNullData(true,fl_rl_show,null_layout,null_title,message,null_image);

    }

    @Override
    public void onClick(View v) {
        // Repeated taps that come too quickly are dropped before any screen is launched or request
        // is sent.
        if (isFastDoubleClick()) return;  //每次单击时调用，用于拦截多次点击事件，提高单击的安全性
        switch (v.getId()) {
            // Same exit rule as the hardware back key in onKeyDown: 106 after a post-sale return,
            // otherwise 0, which closes without setting a result.
            case R.id.active_comeback:
                if(isStartPostSale){
                    back(106);
                }else{
                    back(0);
                }
                break;
            case R.id.rl_store://门店详情
                // Buttons can be tapped before the first load finishes; every order action returns
                // early while orderDetails is still null.
                if(orderDetails==null){
                    return;
                }
                // Either coordinate still at the -2000 sentinel means no location callback has
                // arrived yet, so the store page is not opened.
                if(latitude==-2000||longitude==-2000){
                    showError("定位失败，请刷新列表数据");
                    return;
                }
                initMyStore(orderDetails,latitude,longitude);
                break;
            case R.id.ll_null_layout://从新加载网络
                // Retries only the details request; unlike a pull-down it does not restart
                // location.
                initOrderDtails(orderId);
                break;
            case R.id.fl_business_circle_cancel_order_pay://取消付款
                if(orderDetails==null){
                    return;
                }
                // Cancel-payment and cancel-order both use request code 101, so either
                // confirmation leads to the same initOrderCancel call in onActivityResult.
                intent =new Intent(this,ClubDeleteActivity.class);
                intent.putExtra("TITLE_KEY", ResourceUtil.getStringByid(this, R.string.order_pay_cancel));
                startActivityForResult(intent,101);
                break;
            case R.id.fl_business_circle_pay_order://立即支付
                if(orderDetails==null){
                    return;
                }
                initOrderImmediatePayment(orderDetails);
                break;
            case R.id.fl_business_cancel_order://取消订单
                if(orderDetails==null){
                    return;
                }
                intent =new Intent(this,ClubDeleteActivity.class);
                intent.putExtra("TITLE_KEY", ResourceUtil.getStringByid(this, R.string.order_cancel));
                startActivityForResult(intent,101);
                break;
            case R.id.fl_business_post_sale://售后
                if(orderDetails==null){
                    return;
                }
                initPostSale(orderDetails);
                break;
            case R.id.fl_business_circle_view_logistics://查看物流
                if(orderDetails==null){
                    return;
                }
                initViewLogistics(orderDetails);
                break;
            case R.id.fl_business_circle_all_order_confirm://确认收货
                if(orderDetails==null){
                    return;
                }
                intent =new Intent(this,ClubDeleteActivity.class);
                intent.putExtra("TITLE_KEY", ResourceUtil.getStringByid(this, R.string.order_confirm));
                // Request 103 is shared with the payment and post-sale screens, so a result from
                // any of them is handled by the same branches in onActivityResult.
                startActivityForResult(intent,103);
                break;
        }
    }
    @Override
    protected BasePresenter createPresenter() {
        // Builds two presenters for the two view interfaces; the stored one serves cancel and
        // confirm, and the returned one serves the details request.
        businesscirclePresenter=new BusinesscirclePresenter<>((BusinessBcircleView.OrderStatusView) this);
        return new BusinesscirclePresenter<>((BusinessBcircleView.OrderDtailsView) this);
    }
    /***
     * 设置请求的数据初始化view
     * @param orderProductEntity
     */
    private void initListViewView(List<OrderProductEntity> orderProductEntity) {
        // 添加adapter
        if (commonAdapter == null) {
            // The anonymous convert binds one OrderProductEntity per row of order_product_item.
            commonAdapter = new CommonAdapter(this,
                    R.layout.order_product_item, orderProductEntity) {
                @Override
                protected void convert(CommonViewHolder viewHolder, Object item,
                                       int position) {
                    OrderProductEntity entity = (OrderProductEntity) item;
                    CustomRoundAngleImageView business_order_logo=(CustomRoundAngleImageView) viewHolder.getView(R.id.business_order_logo);//商品图片
                    TextView business_order_title= (TextView) viewHolder.getView(R.id.business_order_title);//商品名称
                    TextView business_order_describe= (TextView) viewHolder.getView(R.id.business_order_describe);//规格
                    TextView business_order_money= (TextView) viewHolder.getView(R.id.business_order_money);//金额
                    TextView business_order_number= (TextView) viewHolder.getView(R.id.business_order_number);//数量
                    //加载商品图片
                    GlideImgManager.loadImage(OrderDetailsActivity.this, PublicShowUIUtil.getCompletePictureUrl(entity.getImage()),
                            business_order_logo);
                    business_order_title.setText(entity.getName());//商品名称
                    business_order_describe.setText(entity.getSpecName());//商品规格
                    // Quantity is prefixed with "x", so a quantity of 3 shows as "x3".
                    business_order_number.setText("x"+entity.getQty());//商品数量
                    // Price and coin are combined into one display string by PublicShowUIUtil.
                    business_order_money.setText(PublicShowUIUtil.getPayCoinOrMoneyPrice(OrderDetailsActivity.this,entity.getPrice(),entity.getCoin(),false));//商品金额


                }
            };

            listview.setAdapter(commonAdapter);
        } else {
            if(commonAdapter!=null){
                // The old rows are cleared first, so a reload replaces the product list instead of
                // appending to it.
                commonAdapter.getmDatas().clear();
            }
            commonAdapter.addDatas(R.layout.order_product_item,
                    orderProductEntity);// 添加查询的数据
            commonAdapter.notifyDataSetChanged();

        }

    }
    /**订单详情数据
     * @param orderId
     */
    private void initOrderDtails(long orderId) {
        // Requests the details with the current id code; the result arrives in
        // onOrderDtailsSuccess or, on failure, in showMsgToUI.
        String id_code = BaseContent
                .getIdCode();
        ((BusinesscirclePresenter)mPresenter).orderDetailsDataRequest(id_code,orderId,true);
    }

    /***
     * 返回数据成功
     * @param orderDetailsBaseModel
     */
    @Override
    public void onOrderDtailsSuccess(BaseModel<OrderDetails> orderDetailsBaseModel) {
        // Stops the pull-down spinner whether or not the payload holds data.
        smartRefreshLayout.finishRefresh();
        orderDetails=orderDetailsBaseModel.getData();
        // With no data the page keeps whatever it showed before and only an error message appears.
        if(orderDetails==null){
            showError("获取数据异常，请联系客服");
            return;
        }
        // The intent's status replaces the server's function status before the page is drawn.
        orderDetails.setOrderFuncStatus(status);
        initGroupData((int) orderDetails.getOrderFuncStatus(),orderDetails);
    }
    /***
     * 初始化条目数据
     */
    private void initGroupData(int type,OrderDetails orderDetails) {
        // Switches from the placeholder to the content before the fields are filled.
        initNullData(false,fl_rl_show,null_layout,null_title,null_image);
        //加载图片
        GlideImgManager.loadImage(this, PublicShowUIUtil.getCompletePictureUrl(orderDetails.getShopLogo()),
                store_iv);
        store_name_iv.setText(orderDetails.getShopName());//门店名称
        order_details_user_name.setText(orderDetails.getName());//用户姓名
        order_details_user_phone.setText(orderDetails.getMobile());//用户手机号
        order_details_user_address.setText(orderDetails.getAddress());//地址信息
        freight.setText(orderDetails.getExpressDescription());//运费信息
        SpannableString spannableString= PublicShowUIUtil.getTotalPayCoinOrMoneyPriceDes(this,orderDetails.getPayAmount(),orderDetails.getPayCoin(),false);
        business_refund_amount.setText(spannableString);//总的支付金额
        // The discount field is always cleared, so it never shows an amount.
        shop_preferences.setText("");//优惠金额 暂时没有优惠
        business_order_no.setText(orderDetails.getOrderNo());//订单编号
        creation_time.setText(DateUtil.millisToAllTime(orderDetails.getCreateTime()));//创建时间
        initListViewView(orderDetails.getSkuList());
        //判断活动信息是否存在
        if(!StringTools.isEmpty(orderDetails.getShopActivityName())){
            fl_ll_activity_tip.setVisibility(View.VISIBLE);//显示
            String text=ResourceUtil.getStringResStringByReplace(this,R.string.business_activity_tip,orderDetails.getShopActivityName());
            fl_activity_tip.setText(text);//活动信息
        }
        // All six flags start false and each status case turns on only its own buttons;
        // initGroupView then applies all six, so buttons from an earlier load are hidden again.
        boolean cancleOrderPay = false, payOrder = false, cancleOrder = false, postSale = false, logistics = false, orderConfirm = false;
        //判断订单状态，取消订单，支付，售后等状态
        switch (OrderStatus.getOrderStatus((int) orderDetails.getStatus())) {// 订单状态
            // Unpaid orders get cancel-payment and pay-now buttons plus a countdown to the payment
            // deadline.
            case UNPAID:// 待付款
                GlideImgManager.loadImage(this, R.drawable.mine_dengdai, business_order_details_logo);
                fl_ll_function.setVisibility(View.VISIBLE);
                order_details_status_title.setText(ResourceUtil.getStringByid(this, R.string.order_buyer_payment));
                //倒计时
                showWaitingForConfirmation();
                cancleOrderPay=true;
                payOrder = true;
                break;
            // Paid orders can only be cancelled.
            case PAID:// 已付款
                GlideImgManager.loadImage(this, R.drawable.mine_yifahuo, business_order_details_logo);
                fl_ll_function.setVisibility(View.VISIBLE);
                order_details_status_title.setText(ResourceUtil.getStringByid(this, R.string.order_merchant_stocking));
                order_details_status_tip.setText("请耐心等候");
                cancleOrder = true;
                break;
            // For orders waiting to ship, only the cancel button is enabled; the icon, title and
            // tip are not set in this case.
            case TOBESHIPPED:// 待发货
                fl_ll_function.setVisibility(View.VISIBLE);
                cancleOrder = true;
                break;
            // Shipped orders always show logistics and confirm-receipt. Post-sale is added only
            // when the settlement status is 0 and the refund status is RETURNED_GOODS or
            // RETURNED_GOODS_FAIL.
            case SHIPPED:// 已发货
                GlideImgManager.loadImage(this, R.drawable.mine_beihuo, business_order_details_logo);
                order_details_status_title.setText(ResourceUtil.getStringByid(this, R.string.order_merchant_shipping));
                order_details_status_tip.setText("请耐心等待");
                fl_ll_function.setVisibility(View.VISIBLE);
                if (orderDetails.getSettlementStatus() == 0 && (orderDetails.getRefundStauts() == OrderReturnedGoodsStatus.RETURNED_GOODS.getValue()
                        || orderDetails.getRefundStauts() ==OrderReturnedGoodsStatus.RETURNED_GOODS_FAIL.getValue())) {
                    fl_business_post_sale.setText(ResourceUtil.getStringByid(this, R.string.post_sale));
                    postSale = true;
                }
                logistics = true;
                orderConfirm = true;
                break;
            // For completed orders the title comes from the refund state. The same settlement and
            // refund condition as for shipped orders decides whether a red post-sale button is
            // shown; otherwise the whole button bar is hidden.
            case CANCELLD_COM:// 完成订单
                GlideImgManager.loadImage(this, R.drawable.mine_wancheng, business_order_details_logo);
                showCancelldCom((int) orderDetails.getRefundStauts());
                order_details_status_tip.setVisibility(View.GONE);
                if (orderDetails.getSettlementStatus() == 0 && (orderDetails.getRefundStauts() == OrderReturnedGoodsStatus.RETURNED_GOODS.getValue()
                        || orderDetails.getRefundStauts() ==OrderReturnedGoodsStatus.RETURNED_GOODS_FAIL.getValue())) {
                    fl_business_post_sale.setText(ResourceUtil.getStringByid(this, R.string.post_sale_refund));//售后状态
                    fl_business_post_sale.setTextColor(ResourceUtil.getColorById(this,R.color.new_red));
                    int red=getResources().getColor(R.color.new_red);
                    fl_business_post_sale.setBorderColor(red,red,red);
                    fl_ll_function.setVisibility(View.VISIBLE);
                    postSale = true;
                } else {
                    fl_ll_function.setVisibility(View.GONE);
                }
                break;
            // Received orders show no actions; the icon and title are not set in this case.
            case RECEIVED_GOODS:
                fl_ll_function.setVisibility(View.GONE);
                break;
            // Cancelled orders show only the cancelled title, with no tip and no buttons.
            case CANCLE:// 已取消
                order_details_status_title.setText(ResourceUtil.getStringByid(this, R.string.cancle_order_text));
                fl_ll_function.setVisibility(View.GONE);
                order_details_status_tip.setVisibility(View.GONE);
                break;
        }

        initGroupView(cancleOrderPay,payOrder, cancleOrder, postSale, logistics, orderConfirm);
    }

    /**
     *
     * 限制时间
     */
    private void showWaitingForConfirmation(){
        // All three times come from the server payload, so the remaining time does not depend on
        // the device clock.
        long submitTime=orderDetails.getSubmitTime();
        long expireTime=orderDetails.getExpireTime();
        long systemTime=orderDetails.getSystemTime();
        // Example: submit 1000, system 5000, expire 65000 gives an interval of 60000 ms, passed to
        // count. If the system time is at or past the expiry time, only a toast is shown and no
        // countdown starts.
        if(submitTime<systemTime&&systemTime<expireTime){
            long interval=expireTime-systemTime;
            count(interval);
        }else{
            showToast(ResourceUtil.getStringByid(OrderDetailsActivity.this,R.string.re_operation));
        }

    }
    /***
     * 倒计时
     * @param interval
     */
    private void count(long interval) {
        // The interval is in milliseconds. It is shown formatted behind the "surplus" prefix, and
        // the countdown is started with interval / 1000 seconds, so 60000 ms runs for 60
        // one-second ticks.
        String format = DateUtil.formatTime(interval);//给毫秒数转换成天时分秒
        String time = ResourceUtil.getStringByid(OrderDetailsActivity.this, R.string.surplus) + format;

        // 普通显示
        order_details_status_tip.setNormalText(time)
                // 倒计时显示
                .setCountDownText("剩", "自动关闭")
                // 关闭页面后不保持倒计时
                .setCloseKeepCountDown(false)
                // 倒计时期间不可点击
                .setCountDownClickable(false)
                // 是否显示格式化时间
                .setShowFormatTime(true)
                // 间隔时间(秒)
                .setIntervalUnit(TimeUnit.SECONDS)
                // 倒计时完成监听
                .setOnCountDownFinishListener(new CountDownTextView.OnCountDownFinishListener() {
                    // When the deadline passes the page shows an overdue toast and closes without
                    // setting a result.
                    @Override
                    public void onFinish() {
                        showToast(ResourceUtil.getStringByid(OrderDetailsActivity.this,R.string.order_overdue_operation));
                        OrderDetailsActivity.this.finish();
                    }
                }).startCountDown(interval / 1000);

    }

    /***
     *
     * @param refundState 售后状态
     */
    private void showCancelldCom(int refundState) {
        // Each refund state listed here sets its own title; any state not listed leaves the title
        // unchanged.
        switch (OrderReturnedGoodsStatus.getOrderReturnedGoodsStatus(refundState)) {
            case RETURNED_GOODS://申请退货
                order_details_status_title.setText(ResourceUtil.getStringByid(this, R.string.order_fulfillment));
                break;
            case RETURNED_GOODS_FAIL://商家拒绝
                order_details_status_title.setText(ResourceUtil.getStringByid(this, R.string.businessmen_refuse_refunds));
                break;
            case RETURNED_GOODS_MIDDLE://商家同意退货
                order_details_status_title.setText(ResourceUtil.getStringByid(this, R.string.businessmen_agree_to_refund));
                break;
            case RETURNED_GOODS_WAITING_REFUND://等待商家退款

                order_details_status_title.setText(ResourceUtil.getStringByid(this, R.string.waiting_for_business_refund));
                break;
            case TRETURNED_GOODS_WAITING_FOR_BUSUNESS://等待确认

                order_details_status_title.setText(ResourceUtil.getStringByid(this, R.string.waiting_for_confirmation));

                break;
            case RETURNED_GOODS_END://退款完成
                order_details_status_title.setText(ResourceUtil.getStringByid(this, R.string.businessmen_complete_refunds));
                break;
        }

    }

    /***
     * 初始化功能按钮
     * @param postSale
     * @param logistics
     * @param orderConfirm
     */
    private void initGroupView(boolean cancleOrderPay,boolean payOrder,boolean cancleOrder,boolean postSale, boolean logistics,boolean orderConfirm) {

        // Each button's visibility is set in both directions, so a button shown for an earlier
        // status is hidden again after a reload.
        if(cancleOrderPay){
            fl_business_circle_cancel_order_pay.setVisibility(View.VISIBLE);
        }else{
            fl_business_circle_cancel_order_pay.setVisibility(View.GONE);
        }

        if(payOrder){
            fl_business_circle_pay_order.setVisibility(View.VISIBLE);
        }else{
            fl_business_circle_pay_order.setVisibility(View.GONE);

        }
        if(cancleOrder){
            fl_business_cancel_order.setVisibility(View.VISIBLE);
        }else{
            fl_business_cancel_order.setVisibility(View.GONE);
        }
        if(postSale){
            fl_business_post_sale.setVisibility(View.VISIBLE);
        }else{
            fl_business_post_sale.setVisibility(View.GONE);
        }
        if(logistics){
            fl_business_circle_view_logistics.setVisibility(View.VISIBLE);
        }else{
            fl_business_circle_view_logistics.setVisibility(View.GONE);

        }
        if(orderConfirm){
            fl_business_circle_all_order_confirm.setVisibility(View.VISIBLE);
        }else{
            fl_business_circle_all_order_confirm.setVisibility(View.GONE);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 100 on request 101 runs the cancel request, and 100 on request 103 runs
        // confirm-receipt. Result 109 on request 103 closes this page and passes 109 on. Result
        // 106 on request 103 marks the post-sale return and reloads the details. Any other pair is
        // ignored.
        if (resultCode == 100 && requestCode == 101) {
            //取消订单
            initOrderCancel(orderDetails);

        } else if (resultCode == 100 && requestCode == 103) {
            //确认收货
            initConfirmReceipt(orderDetails);
        }else if(resultCode == 109 && requestCode == 103){//刷新页面
            back(109);
        }else if(resultCode == 106 && requestCode == 103){
            // Later exits through back() will now report 106 instead of closing without a result.
            isStartPostSale=true;
            initOrderDtails(orderId);
        }

    }
    /**取消订单
     * @param orderDetails1
     */
    private void initOrderCancel(OrderDetails orderDetails1) {
        String id_code = BaseContent
                .getIdCode();
        // orderDetails was non-null when the button that started this flow was tapped, which is
        // what lets this call use it.
        long orderId=orderDetails1.getId();
        businesscirclePresenter.getOrderCancel(id_code,orderId,true);
    }

    @Override
    public void onOrderCancelSuccess(BaseModel baseModel) {
        // Shows the server's message, then closes with 109, the same code the completed post-sale
        // screens pass back.
        showError(baseModel.getMsg());
        back(109);
    }

    @Override
    public void onOrderViewLogisticsSuccess(BaseModel baseModel) {


    }
    /**
     * 立即支付
     * @param orderDetails1
     */
    private void initOrderImmediatePayment(OrderDetails orderDetails1) {
        // Uses a local intent, so the shared intent field that back() passes to setResult is left
        // untouched.
        Intent intent = new Intent(this, PayOrderActivity.class);
        intent.putExtra("orderId", orderDetails1.getId());
        startActivityForResult(intent, 103);
    }
    /***售后
     * @param orderDetails1
     */
    private void initPostSale(OrderDetails orderDetails1) {
        long orderId=orderDetails1.getId();
        Intent intent = new Intent(this, MyAfterSalesDetailsActivity.class);
        intent.putExtra("orderId", orderId);
        // Tells the after-sales screen that it was opened from an order, using the MY_ORDER value.
        intent.putExtra("funcType", ModelPostSale.MY_ORDER.getValue());
        startActivityForResult(intent, 103);


    }
    /**查看物流
     * @param orderDetails1
     */
    private void initViewLogistics(OrderDetails orderDetails1) {
        long orderId=orderDetails1.getId();
        Intent intent = new Intent(this, LogisticsDetailsActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("expressTime", orderDetails1.getExpressTime());
        intent.putExtra("expressName", orderDetails1.getExpressName());
        intent.putExtra("expressNo", orderDetails1.getExpressNo());
        intent.putExtra("expressLogo", orderDetails1.getExpressLogo());
        intent.putExtra("expressCore", orderDetails1.getExpressCore());
        // Started without a request code, so returning from logistics never reaches
        // onActivityResult.
        startActivity(intent);


    }
    /*** 确认收货
     * @param orderDetails1
     */
    private void initConfirmReceipt(OrderDetails orderDetails1) {
        String id_code = BaseContent
                .getIdCode();
        long orderId=orderDetails1.getId();
        businesscirclePresenter.orderConfirmReceipt(id_code,orderId,true);
    }

    @Override
    public void onOrderConfirmReceiptSuccess(BaseModel baseModel) {
        // On success the message is shown and the page closes with 109, like a successful cancel.
        showError(baseModel.getMsg());
        back(109);

    }
    /***
     * 关闭页面，结果码大于0时设置返回结果
     */
    private void back(int code) {
        // Only positive codes are passed to setResult; 0 finishes without setting a result.
        if (code > 0) {
            setResult(code, intent);
        }
        finish();
    }


    /***
     * 门店详情
     * @param orderDetails1
     */
    private void initMyStore(OrderDetails orderDetails1,double latitute,double longitude) {
        Intent intent = new Intent(this,ShopDetailsActivity.class);
        intent.putExtra("shopId",orderDetails1.getShopId());
        intent.putExtra("latitude",latitute);
        intent.putExtra("longitude",longitude);
        startActivity(intent);
    }



    /***
     * 刷新
     * @param refreshLayout
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Routes the pull-down through the handler so the refresh restarts location and reloads
        // the details.
        handler.sendEmptyMessage(1);
    }


    //开启定位
    public void location() {

        // If the location service is off, a dialog asks the user to enable it and no client is
        // started, so the coordinates stay at -2000.
        if (!AppUtil.isLocServiceEnable(this)) {
            AppUtil.showLocServiceDialog(this);// 提示开启定位服务
        } else {

            int gpsLocationPermission = AppUtil.checkOp(this, 2,
                    "android:fine_location", "appops");
            int fineLocationPermission = AppUtil.checkOp(this, 1,
                    "android:fine_location", "appops");
            // A result of 1 from either op check is treated as no permission, and a dialog is
            // shown instead of starting the client.
            if (1 == gpsLocationPermission
                    || 1 == fineLocationPermission) {
                // 没有定位权限
                AppUtil.showLocIgnoredDialog(this);// 提示开启定位权限
            } else {
                LocationClientOption option = new LocationClientOption();
                option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                option.setCoorType("gcj02");
                // A scan span of 0 with setLocationNotify asks for location updates without a
                // fixed period; onReceiveLocation also stops the client after its first callback.
                option.setScanSpan(0);
                option.setIsNeedAddress(true);
                option.setOpenGps(true);
                option.setLocationNotify(true);
                option.setIsNeedLocationDescribe(true);
                option.setIsNeedLocationPoiList(true);
                option.setIgnoreKillProcess(false);
                option.setOpenGps(true);
                option.SetIgnoreCacheException(false);
                option.setEnableSimulateGps(false);

                // Each call creates a new client and overwrites the field, so onDestroy stops only
                // the latest one.
                mLocationClient = new LocationClient(getApplicationContext());
                mLocationClient.setLocOption(option);
                mLocationClient
                        .registerLocationListener((BDLocationListener) this);

                // The result arrives asynchronously in onReceiveLocation, which this activity
                // implements.
                mLocationClient.start();


            }

        }

    }
    /**
     * 纬度
     *
     * @return
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * 经度
     *
     * @return
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * 设置纬度值
     */
    public void setLatitude(double latitudes) {
        latitude = latitudes;
    }

    /**
     * 设置经度值
     */
    public void setLongitude(double longitudes) {
        longitude = longitudes;

    }

//定位时监听
    @Override
    public void onReceiveLocation(BDLocation location) {
        LogUtil.e("定位","获取成功");
        // These values replace the -2000 sentinel, which lets the store tap in onClick proceed.
        latitude = location.getLatitude();// 纬度
        longitude = location.getLongitude();// 经度

        setLatitude(latitude);
        setLongitude(longitude);
        // Stopped after the first callback, so each refresh yields one location reading.
        mLocationClient.stop();


    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e("busf","onDestroy");
        // Still null when location was never started because the service was off or permission was
        // missing.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    /***
     * 设置重写监听是否在这个页面重写
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so the page always leaves through back(), which reports 106 after
        // a post-sale return and otherwise closes without a result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(isStartPostSale){
                back(106);
            }else {
                back(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        // The layout that the view ids looked up in initData come from.
        return R.layout.order_details_activity;
    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void forbitPermissons() {

    }




}
