/*
 * Shows a paged list of orders filtered by a status passed in at creation, and handles the
 * per-order actions its adapter reports. Refresh and load-more gestures, a tap on the empty view
 * and the first onStart all post messages to a handler, which asks the presenter for ten orders at
 * a time. Each successful reply is tagged in setNativeData and merged into the adapter by
 * initOrderListView, where isLoadMore decides between replacing and appending rows. Cancel and
 * confirm-receipt go through a tip dialog: the clicked order and typeFunc are saved first, and the
 * dialog's right button later acts on them. Pay, after-sale and details screens open with request
 * code 103, and their results either reload the list or drop the saved order.
 */
package com.nortara.sya.business.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ruffian.library.TipsDalog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.BaseFragment;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.MyListView;
import com.nortara.sya.business.activity.BusinessCircleActivity;
import com.nortara.sya.business.activity.LogisticsDetailsActivity;
import com.nortara.sya.business.activity.MyAfterSalesDetailsActivity;
import com.nortara.sya.business.activity.OrderDetailsActivity;
import com.nortara.sya.business.activity.PayOrderActivity;
import com.nortara.sya.business.activity.ShopDetailsActivity;
import com.nortara.sya.business.adapter.MyOrderAdapter;
import com.nortara.sya.business.entity.Order;
import com.nortara.sya.business.entity.OrderProductEntity;
import com.nortara.sya.business.enums.ModelPostSale;
import com.nortara.sya.business.enums.OrderFunc;
import com.nortara.sya.business.enums.OrderFuncTypeStatus;
import com.nortara.sya.business.presenter.BusinesscirclePresenter;
import com.nortara.sya.business.viewinterface.AdapterView;
import com.nortara.sya.business.viewinterface.BusinessBcircleView;
import com.nortara.sya.utils.LogUtil;
import com.nortara.sya.utils.ResourceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BusinessCircleAllOrderFragment extends BaseFragment implements View.OnClickListener,
        BusinessBcircleView.OrderListView, BusinessBcircleView.OrderStatusView, AdapterView, OnRefreshLoadMoreListener {

    MyListView schoolBusinessOrderListview;
    private TipsDalog tipsDalog;
    private MyOrderAdapter commonAdapter;
    /**
     * Order last clicked in the adapter; the dialog's confirm step and a 109 activity result both
     * act on this saved value, so it must be set before either happens.
     */
    Order order;
    Intent intent;
    /**
     * Bound to the status view and used only for cancel and confirm-receipt requests; list
     * requests go through the presenter returned from createPresenter.
     */
    BusinesscirclePresenter businesscirclePresenter;
    private LinearLayout null_layout;
    private TextView null_title;
    private ImageView null_image;
    private String page;
    private String pageSize;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Cleared on the first onStart so only that start triggers an automatic refresh, not every
     * return to the fragment.
     */
    private boolean isFristLoadData = true;
    /**
     * Set by the handler just before each request and read again when the reply or error arrives,
     * so it always describes the most recent request.
     */
    private boolean isLoadMore = false;
    private int typeFunc = 0;//0--取消订单，1--确认收货
    /**
     * Holds only the page from the latest successful reply; it is cleared before each page is
     * copied in.
     */
    List<Order> listDatas = new ArrayList<>();
    /**
     * This default is replaced in initData by the value from the fragment arguments.
     */
    private int funcStatus = OrderFuncTypeStatus.TYPE_IRECEIVED_GOODS.getValue();

    MyHandler handler = new MyHandler(this);

    @Override
    protected BasePresenter createPresenter() {
        // Two presenters are built over the same fragment, one per view interface; the status one
        // is kept in a field, the list one is returned.
        businesscirclePresenter = new BusinesscirclePresenter<>((BusinessBcircleView.OrderStatusView)this);
        return new BusinesscirclePresenter<>((BusinessBcircleView.OrderListView)this);
    }
    /**
     * The status goes into the arguments bundle so initData can read it back after the fragment is
     * created.
     */
    public static Fragment getInstance(int funcStatus) {
        Bundle bundle=new Bundle();
        bundle.putInt("funcStatus",funcStatus);
        Fragment fragment = new BusinessCircleAllOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.school_my_business_order;
    }

    @Override
    protected void initData() {
        // getInt gives 0 when the bundle has no such key.
        funcStatus=getArguments().getInt("funcStatus");
        null_layout = (LinearLayout) findViewById(R.id.ll_null_layout);
        null_layout.setOnClickListener(this);
        null_image = (ImageView)findViewById(R.id.null_image);
        null_title = (TextView)findViewById(R.id.null_title);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.train_swiperefresh);
        // With auto load-more off, the next page is fetched only on an explicit pull-up.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(false);
        schoolBusinessOrderListview = (MyListView) view.findViewById(R.id.school_business_order_listview);
        schoolBusinessOrderListview.setGun(true);
        // The fragment is passed as the dialog's click listener, so both dialog buttons arrive in
        // onClick.
        tipsDalog = new TipsDalog(mContext, this);
    }
    /**
     * 方法描述:tipsDalog内容
     */
    private void initTipsDalog(String content) {
        if (tipsDalog != null) {
            tipsDalog.setCancelable(true);
            tipsDalog.setTitle(ResourceUtil.getStringByid(activity, R.string.dialog_tilte_tip));
            tipsDalog.setContent(content);
            tipsDalog.setRightBtBg(R.drawable.btn_middle_circle_yellow_stroke_background);
            tipsDalog.setRightBtTextColor(R.color.new_yellow);
            tipsDalog.setLeftBtBg(R.drawable.btn_middle_circle_grey_stroke_background);
            tipsDalog.setLeftBtTextColor(R.color.new_colorAccentShallow);
            tipsDalog.show();
        }
    }

    @Override
    protected void showMsgToUI(String msg) {
        // Error path: both spinners are stopped because the failed request could have been either
        // a refresh or a load-more.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
        // A failed load-more keeps the rows already shown; only a failed refresh shows the empty
        // view.
        if (!isLoadMore) {
            null_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {
        super.onStart();
        if(isFristLoadData) {
            isFristLoadData = false;
            onRefresh(smartRefreshLayout);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_null_layout:
                onRefresh(smartRefreshLayout);
                break;
            case R.id.tipsdialog_left_bt:
                if(tipsDalog!=null)
                    tipsDalog.dismiss();
                break;
            // Dismisses first, then runs the action that typeFunc selected when the dialog was
            // opened.
            case R.id.tipsdialog_right_bt:
                if(tipsDalog!=null)
                    tipsDalog.dismiss();
                initDalogFunction();
                break;
        }
    }

    /**
     * Sends the member id, id code and funcStatus as a string with the page values; the isLoadMore
     * argument is not passed on to the presenter.
     */
    private void initOrderProductData(boolean noEncrypt, String page, String pageSize, boolean isLoadMore, boolean isReturnNative) {
        String memberId= BaseContent.getMemberid();
        String idCode= BaseContent.getIdCode();
        ((BusinesscirclePresenter)mPresenter).orderListDataRequest(memberId,idCode,""+funcStatus,page,pageSize,noEncrypt,isReturnNative);
    }

    @Override
    public void onOrderListSuccess(BaseModel<List<Order>> orderBaseModel) {
        List<Order> dataList = orderBaseModel.getDataList();
        // A null list returns here before any spinner is finished.
        if(dataList==null)
            return;
        //设置本地数据
        setNativeData(dataList);
        initOrderListView(dataList);
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Stamps every order with the fragment's status, marks the first SKU of each order to be shown
     * and gives each SKU its order's index within this page, e.g. both SKUs of the third order get
     * pos 2, with only the first marked shown.
     */
    private void setNativeData(List<Order> dataList) {
        for(int i=0;i<dataList.size();i++){
            Order order=dataList.get(i);
            order.setOrderFuncStatus(funcStatus);
            List<OrderProductEntity> skuList = order.getSkuList();
            if(skuList!=null&&skuList.size()>0){
                for(int j=0;j<skuList.size();j++){
                    OrderProductEntity orderProductEntity = skuList.get(j);
                    if(j==0){
                        orderProductEntity.setShow(true);
                    }
                    orderProductEntity.setPos(i);
                }
            }
        }
    }

    private void initOrderListView(List<Order> dataList) {
        // listDatas is refilled with just this page before being replaced into or appended to the
        // adapter's own list.
        listDatas.clear();
        listDatas.addAll(dataList);
        if(!isLoadMore){//下拉刷新
            // The adapter is built once; later refreshes reuse it and swap its rows.
            if(commonAdapter==null) {
                commonAdapter = new MyOrderAdapter(activity, listDatas, this);
                schoolBusinessOrderListview.setAdapter(commonAdapter);
            }else{
                commonAdapter.getmListData().clear();
                commonAdapter.getmListData().addAll(listDatas);
                commonAdapter.notifyDataSetChanged();
            }
            smartRefreshLayout.finishRefresh();
        }else{
            // Load-more appends the new page after the rows already shown.
            commonAdapter.getmListData().addAll(listDatas);
            commonAdapter.notifyDataSetChanged();
            smartRefreshLayout.finishLoadMore();
        }
        // A page with other than 10 rows is taken as the last one, e.g. 7 rows closes load-more,
        // while exactly 10 keeps it open.
        if (dataList.size() != 10) {
            smartRefreshLayout.setNoMoreData(true);
            //加载完成
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
            smartRefreshLayout.setEnableLoadMore(false);
        } else {
            smartRefreshLayout.setNoMoreData(false);
            smartRefreshLayout.setEnableLoadMore(true);
        }
        // The empty view is updated only after a refresh, based on the adapter's full row count.
        if (!isLoadMore) {
             /*数据为空时调用*/
            if (commonAdapter.getmListData().size() > 0) {
                null_layout.setVisibility(View.GONE);
            } else {
                null_layout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAdapterOnClickSuccess(Object object, int type) {
        // A rapid second tap is ignored so one action cannot start twice.
        if (isFastDoubleClick())
            return;
        // Saved in the field because the dialog actions run later, from onClick, without the
        // adapter's argument.
        order= (Order) object;
        OrderFunc orderFunc = OrderFunc.getOrderFunc(type);
        switch (orderFunc) {
            case CANCLE_PAY_FUNC://取消支付
                // Cancel-pay and cancel-order both use typeFunc 0 and the same message, so both
                // end in the cancel request.
                typeFunc=0;
                initTipsDalog(ResourceUtil.getStringByid(activity, R.string.order_pay_cancel));
                break;
            case PAY_FUNC://立即付款
                initOrderImmediatePayment(order);
                break;
            case CANCLE_ORDER://取消订单
                typeFunc=0;
                initTipsDalog(ResourceUtil.getStringByid(activity, R.string.order_pay_cancel));
                break;
            case COMFIRM://确认收货
                typeFunc=1;
                initTipsDalog(ResourceUtil.getStringByid(activity, R.string.order_confirm));
                break;
            case POST_SALE://申请售后

                initPostSale(order);
                break;
            case VIEW_LOGISTICE://查看物流

                initViewLogistics(order);
                break;
            case VIEW_DETAILS://查看详情
                initOrderDetails(order);
                break;
            case MY_STORE://进入店铺
                // Assumes the hosting activity is BusinessCircleActivity; a coordinate of -2000.0
                // stops here with an error and opens no shop page.
                double latitude = ((BusinessCircleActivity) activity).getLatitude();
                double longitude = ((BusinessCircleActivity) activity).getLongitude();
                //-2000.0表示定位失败
                if(latitude==-2000.0||longitude==-2000.0){
                    showError("定位失败，请刷新列表数据");
                    return;
                }
                LogUtil.e("定位","latitude::"+latitude+"------------------longitude::"+longitude);
                initMyStore(order,latitude,longitude);
                break;
        }
    }

    /**
     * 方法描述:确认取消弹框
     */
    private void initDalogFunction() {
        if(typeFunc==0){//取消订单
            initOrderCancel(order);
        }else if(typeFunc==1){//确认收货
            initConfirmReceipt(order);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three result-returning screens use request code 103; a 106 result reloads the list
        // from page 1, a 109 result removes the saved order.
        if(resultCode==106&&requestCode==103){
            handler.sendEmptyMessage(1);
        }else if(resultCode==109&&requestCode==103){
            clearCurtOrderData();
        }
    }
    /**
     * 方法描述:取消订单
     */
    private void initOrderCancel(Order order) {
        String idCode = BaseContent.getIdCode();
        long orderId = order.getId();
        businesscirclePresenter.getOrderCancel(idCode,orderId,true);
    }

    @Override
    public void onOrderCancelSuccess(BaseModel orderBaseModel) {
        clearCurtOrderData();
    }

    /**
     * 方法描述:立即支付
     */
    private void initOrderImmediatePayment(Order order) {
        Intent intent = new Intent(activity, PayOrderActivity.class);
        intent.putExtra("orderId", order.getId());
        // Started for a result so the list can react in onActivityResult when payment returns.
        startActivityForResult(intent, 103);
    }

    /**
     * 方法描述:售后申请
     */
    private void initPostSale(Order order) {
        Intent intent = new Intent(activity, MyAfterSalesDetailsActivity.class);
        intent.putExtra("orderId", order.getId());
        intent.putExtra("funcType",ModelPostSale.MY_ORDER.getValue());
        startActivityForResult(intent, 103);
    }

    /**
     * 方法描述:查看物流
     */
    private void initViewLogistics(Order order) {
        Intent intent = new Intent(activity, LogisticsDetailsActivity.class);
        intent.putExtra("orderId", order.getId());
        intent.putExtra("expressTime", order.getExpressTime());
        intent.putExtra("expressName", order.getExpressName());
        intent.putExtra("expressNo", order.getExpressNo());
        intent.putExtra("expressLogo", order.getExpressLogo());
        intent.putExtra("expressCore", order.getExpressCore());
        // Plain start with no request code, so returning from this screen changes nothing here.
        startActivity(intent);
    }

    /**
     * 方法描述:确认收货
     */
    private void initConfirmReceipt(Order order) {
        String idCode = BaseContent.getIdCode();
        long orderId = order.getId();
        businesscirclePresenter.orderConfirmReceipt(idCode,orderId,true);
    }

    @Override
    public void onOrderConfirmReceiptSuccess(BaseModel orderBaseModel) {
        clearCurtOrderData();
    }

    /**
     * Removes the saved order by object from the adapter's rows instead of reloading, then lets
     * initNullData update the empty view from the new count; a null saved order does nothing.
     */
    private void clearCurtOrderData() {
        if(order==null)
        return;
        commonAdapter.getmListData().remove(order);
        commonAdapter.notifyDataSetChanged();

        initNullData(commonAdapter.getmListData().size(),schoolBusinessOrderListview,null_layout,null_title,
                ResourceUtil.getStringByid(activity, R.string.no_data),null_image);
    }

    /**
     * 方法描述:查看详情
     */
    private void initOrderDetails(Order order) {
        Intent intent = new Intent(activity, OrderDetailsActivity.class);
        intent.putExtra("status",funcStatus);
        intent.putExtra("orderId", order.getId());
        startActivityForResult(intent, 103);
    }

    private void initMyStore(Order order, double latitude, double longitude) {
        Intent intent=new Intent(activity, ShopDetailsActivity.class);
        intent.putExtra("shopId",order.getShopId());
        intent.putExtra("latitude",latitude);
        intent.putExtra("longitude",longitude);
        // Launched through the activity without a result, so coming back leaves the list as it is.
        activity.startActivity(intent);
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // Gestures only post messages; the handler does the work later on its thread's loop.
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        handler.sendEmptyMessage(1);
    }
    /**
     * Holds the fragment only weakly, so a queued message neither keeps it alive nor runs once it
     * has been collected.
     */
    static class MyHandler extends Handler {
            WeakReference<BusinessCircleAllOrderFragment> weakReference;

            public MyHandler(BusinessCircleAllOrderFragment businessCircleMyOrderActivity) {
                weakReference = new WeakReference<>(businessCircleMyOrderActivity);
            }

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                BusinessCircleAllOrderFragment businessCircleMyOrderActivity = weakReference.get();
                if (businessCircleMyOrderActivity != null) {
                    switch (msg.what) {
                        case 1://下拉刷新
                            ((BusinessCircleActivity) businessCircleMyOrderActivity.activity).location();//刷新当前位置信息
                            // Message 1 asks the activity for a fresh location, clears isLoadMore
                            // and requests page 1 with 10 rows.
                            businessCircleMyOrderActivity.isLoadMore = false;
                            businessCircleMyOrderActivity.initOrderProductData(false, "1", "10", businessCircleMyOrderActivity.isLoadMore, true);
                            break;
                        case 2://上拉加载更多
                            //获取当前零时数据集合的大小
                            if (businessCircleMyOrderActivity.commonAdapter == null) {
                                // With no adapter yet there is nothing to append to, so the
                                // spinner is simply stopped.
                                businessCircleMyOrderActivity.smartRefreshLayout.finishLoadMore();
                                break;
                            }
                            businessCircleMyOrderActivity.isLoadMore = true;
                            int adapterSize = businessCircleMyOrderActivity.commonAdapter.getmListData().size();
                            // Page size is fixed at 10 here, in the refresh request and in the
                            // full-page check in initOrderListView, so all three must change
                            // together. For example, 20 rows shown gives page 3, and 19 rows left
                            // after a removal also gives page 3.
                            int nextPage = (adapterSize + 9) / 10 + 1;//下一页
                            businessCircleMyOrderActivity.initOrderProductData(false, "" + nextPage, "10", businessCircleMyOrderActivity.isLoadMore, true);
                            break;
                    }

                }
            }
        }

        /**
         * Part of the status view interface; nothing is done when a logistics reply arrives.
         */
        @Override
        public void onOrderViewLogisticsSuccess(BaseModel baseModel) {
        }
}
