/*
 * Shows the signed-in member's orders with a fixed status value of "1", loads them ten per page,
 * and lets the user cancel an order or pay for it. Each list request goes to the presenter and
 * comes back through onOrderListSuccess. The order status is copied onto its details, and the list
 * adapter is then either rebuilt or given the next page, depending on the shared isLoadMore flag.
 * A tap on an order item is routed by the order's status to a cancel, confirm or pay-type request.
 * Choosing a pay type opens PayMentOrderActivity with request code 103, and a matching result
 * reloads page one. Refresh and load-more gestures share one delayed runnable, so only the latest
 * gesture runs.
 */
package com.nortara.sya.business.oldBuss.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.BaseFragment;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.CommomDialog;
import com.nortara.sya.business.MyView.MyListView;
import com.nortara.sya.business.MyView.MySwipeRefreshLayout;
import com.nortara.sya.business.oldBuss.activity.PayMentOrderActivity;
import com.nortara.sya.business.oldBuss.adapter.common.CommonAdapter;
import com.nortara.sya.business.oldBuss.adapter.common.CommonViewHolder;
import com.nortara.sya.business.oldBuss.adapter.common.base.CategoryAdapter;
import com.nortara.sya.business.oldBuss.entity.Order;
import com.nortara.sya.business.oldBuss.entity.OrderDetails;
import com.nortara.sya.business.oldBuss.entity.PayType;
import com.nortara.sya.business.oldBuss.presenter.BusinessBcirclePresenter;
import com.nortara.sya.business.oldBuss.viewInterFace.AdapterView;
import com.nortara.sya.business.oldBuss.viewInterFace.BusinessBcircleView;
import com.nortara.sya.image.GlideImgManager;

import java.util.ArrayList;
import java.util.List;

/**
 *  待付款
 */
public class BusinessCirclePaymentFragment extends BaseFragment implements View.OnClickListener, BusinessBcircleView.OrderListView,AdapterView, SwipeRefreshLayout.OnRefreshListener, MyListView.ILoadListener{

    private LinearLayout null_layout;
    private TextView null_title;
    private ImageView null_image;
    private String page;
    private String pageSize;
    /**
     * onStart runs each time the fragment becomes visible, so this flag limits the automatic first
     * request to the first start only.
     */
    private boolean isFristLoadData =true;  //控制加载数据  只加载一次
    /**
     * Set before every list request and read when the response arrives. When false, the response
     * replaces the adapter. When true, it is passed to the existing adapter as a further page.
     */
    private boolean isLoadMore = false;
    MyListView schoolBusinessOrderListview;
    private CategoryAdapter commonAdapter;
    Handler handler = new Handler();
    CommomDialog dialog;
    /**
     * Holds the one pending refresh or load-more task. onRefresh and onLoad remove it before
     * posting a new one, so quick repeated gestures end in a single request.
     */
    Runnable rb2;

    @Override
    protected BasePresenter createPresenter() {
        return new BusinessBcirclePresenter<>(this);
    }

    public static Fragment getInstance() {
        return new BusinessCirclePaymentFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.old_school_business_order;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        null_layout = findViewById(R.id.ll_null_layout);
        null_layout.setOnClickListener(this);
        trainSwiperefresh = (MySwipeRefreshLayout) findViewById(R.id.train_swiperefresh);
        trainSwiperefresh.setOnRefreshListener(this);
        null_image = findViewById(R.id.null_image);
        null_title = findViewById(R.id.null_title);
        schoolBusinessOrderListview = view.findViewById(R.id.school_business_order_listview);
    }

    @Override
    protected void showMsgToUI(String msg) {
        // Stops the pull spinner and the list footer so neither stays stuck. Only a first-page
        // request passes the message on to the empty-state views; during load-more the rows
        // already shown are kept.
        if (trainSwiperefresh!=null){
            trainSwiperefresh.setRefreshing(false);
        }
        schoolBusinessOrderListview.loadComplete();
        if (!isLoadMore){
            initNullData(0,schoolBusinessOrderListview,null_layout,null_title,msg,null_image);

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is cleared before the request, so a later onStart does not reload. The request
        // asks for page "1" with 10 rows.
        if (isFristLoadData) {
            isFristLoadData = false;
            isLoadMore = false;
            initOrderProductData(false,"1","10",isLoadMore,true);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_null_layout) {
            isLoadMore = false;
            // Tapping the empty-state layout reloads page one. It passes true as the first
            // argument, whereas onStart passes false.
            initOrderProductData(true,"1","10",isLoadMore,true);  //加载数据
        }
    }


    /**订单列表数据*/
    private  void initOrderProductData(boolean bol,String page,String pageSize,boolean isLoadMore,boolean cro){
        // Every list request sends memberid, idCode, a fixed "1" and the page values as strings.
        // bol and cro are forwarded unchanged, and the isLoadMore parameter is not sent.
        String memberid = BaseContent.getMemberid();
        String idCode = BaseContent.getIdCode();
        ((BusinessBcirclePresenter)mPresenter).orderListDataRequest(memberid,idCode,"1",page,pageSize,bol,cro);
    }

    @Override
    public void onOrderListSuccess(BaseModel<List<com.nortara.sya.business.oldBuss.entity.Order>> listBaseModel) {
        // dataList may be null; both helpers below allow for that.
        List<com.nortara.sya.business.oldBuss.entity.Order> dataList = listBaseModel.getDataList();
        setNativeData(dataList);
        initOrderListView(dataList);
        if (trainSwiperefresh!=null){
            trainSwiperefresh.setRefreshing(false);
        }
    }

    /**
     * Copies each order's status onto every one of its details, so the details carry the same
     * status as their parent. A null list or a null detail list is skipped.
     */
    private void setNativeData(List<com.nortara.sya.business.oldBuss.entity.Order> dataList) {
        for (int i = 0; dataList != null && i < dataList.size(); i++) {
            List<OrderDetails> detailList = dataList.get(i).getDetailList();
            if (detailList!=null){
                for (int j = 0; j < detailList.size(); j++) {
                    detailList.get(j).setStatus(dataList.get(i).getStatus());
                }
            }
        }
    }


    /**订单详情*/
    private void initOrderListView(List<com.nortara.sya.business.oldBuss.entity.Order> dataList) {
        if (dataList==null){
            // A null response becomes an empty list, so the refresh path still installs an
            // adapter, just with zero rows.
            dataList = new ArrayList<>();
        }
        if (trainSwiperefresh!=null){
            trainSwiperefresh.setRefreshing(false);
        }
        schoolBusinessOrderListview.loadComplete();
        if (!isLoadMore){
            if (dataList!=null){
                //刷新
                commonAdapter = new CategoryAdapter(getActivity(),dataList,this);
                schoolBusinessOrderListview.setAdapter(commonAdapter);
                // Exactly 10 rows means a full page, so the footer is set up and this fragment
                // becomes the load listener. For example, 7 rows means the last page, and
                // load-more is never enabled.
                if (dataList.size()==10){
                    schoolBusinessOrderListview.initView();
                    schoolBusinessOrderListview.setLoadListener(this);
                }
            }
        }else {
            //加载更多
            commonAdapter.setmListData(dataList);
            commonAdapter.notifyDataSetChanged();
            schoolBusinessOrderListview.loadComplete();
            // A short page ends paging. For example, a third request that returns 4 orders removes
            // the footer view.
            if (dataList.size()!=10){
                     schoolBusinessOrderListview.remoView();
            }
        }

    }


    @Override
    public void onAdapterOnClickSuccess(Object object, String type) {
        // The object is cast to Order. Status 1 cancels on type "cancel" and otherwise pays.
        // Status 2 goes to initViewLogistics. Status 3 confirms on "confirm" and otherwise goes to
        // initViewLogistics. Statuses 4, 5 and any other value do nothing.
        Order order = (Order) object;
        switch (order.getStatus()) {
            case 1:
                //type相同则取消   否立即支付
                if (type.equals("cancel")){
                    initConfirmReceipt(order,type);
                }else {
                    initImmediatePayment(order);
                }
                break;
            case 2:
                initViewLogistics(order);
                break;
            case 3:
                if (type.equals("confirm")){
                    initConfirmReceipt(order,type);
                }else {
                    initViewLogistics(order);
                }
                break;
            case 4:
                break;
            case 5:
                break;
        }
    }

    private void initViewLogistics(com.nortara.sya.business.oldBuss.entity.Order order) {
    }

    private void initImmediatePayment(com.nortara.sya.business.oldBuss.entity.Order order) {
        //立即支付
        String memberid = BaseContent.getMemberid();
        String idCode = BaseContent.getIdCode();
        ((BusinessBcirclePresenter)mPresenter).orderPayTypeListDataRequest(memberid,idCode,order,true,false);
    }

    @Override
    public void onOrderPayTypeSuccess(BaseModel<List<PayType>> listBaseModel, Object obj) {
        show(listBaseModel,(Order)obj);
    }
    public void show(BaseModel<List<PayType>> listBaseModel, final Order order) {
        // The returned list is changed in place: a local entry with paytype "cancel" is appended
        // last, so the dialog always ends with a dismiss row.
        final List<PayType> payTypeList = listBaseModel.getDataList();
        PayType payType = new PayType();
        payType.setName("取消");
        payType.setPaytype("cancel");
        payTypeList.add(payType);
        dialog = new CommomDialog(getActivity(), R.style.ActionSheetDialogStyle,order,150) {
            @Override
            public void initDialogControl(View dialogView, Object obj) {
                ListView  payTypeListView = dialogView.findViewById(R.id.order_paytype_list_dialog_listview);
                payTypeListView.setVisibility(View.VISIBLE);
                initDialogListViewView(payTypeListView,payTypeList,order,dialog);
            }
        };
        dialog.show();
    }

    /**
     * Binds each pay type's name and logo into a row. A row click always closes the dialog first.
     * The "cancel" entry stops there. An order with a non-empty order number opens the payment
     * screen for a result under code 103.
     */
    private void initDialogListViewView(ListView payTypeListView, final List<PayType> payTypeList, final Order order, final CommomDialog dialog) {
        payTypeListView.setAdapter(new CommonAdapter<PayType>(mContext, R.layout.order_pay_type_list_dialog_item, payTypeList) {
            @Override
            protected void convert(CommonViewHolder holder, Object object, int position) {
                final PayType payType = (PayType) object;
                TextView payTypeTitle = holder.getView(R.id.payTypeTitle);
                payTypeTitle.setText(payType.getName());
                ImageView payType_Image = holder.getView(R.id.payType_Image);
                GlideImgManager.loadImage(getActivity(), payType.getLogo(), "scaleType", payType_Image);
                LinearLayout rl_payType = holder.getView(R.id.rl_payType);
                rl_payType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        if ("cancel".equals(payType.getPaytype())){
                            return;
                        }
                        order.getAreaid();
                        if (order != null && order.getOrderno() != null && !"".equals(order.getOrderno())) {
                            Intent intent = new Intent(getActivity(), PayMentOrderActivity.class);
                            intent.putExtra("order", order);
                            intent.putExtra("payType", payType.getPaytype());
                            startActivityForResult(intent, 103);
                        } else {
                            // Reached when the order number is null or empty. The fixed toast is
                            // shown, and page one is reloaded at once without opening the payment
                            // screen.
                            showToast("糖果支付成功");
                            isFristLoadData = false;
                            isLoadMore = false;
                            initOrderProductData(false,"1","10",isLoadMore,true);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reload needs both values to match: result code 9999 and the 103 request code used
        // when opening the payment screen. Unlike the other reloads, it passes false as the last
        // argument.
        int PAYMENT_CALLBACK_CODE = 9999;
        if (resultCode == PAYMENT_CALLBACK_CODE && requestCode == 103) {
            isLoadMore = false;
            initOrderProductData(false,"1","10",isLoadMore,false);
        }
    }

    private void initConfirmReceipt(Order order,String type) {
        //未付款的取消订单  type
        //待发货的申请退款   type
        //待收货的确认收货   Type

        //网络请求確認收貨
        String memberid = BaseContent.getMemberid();
        String idCode = BaseContent.getIdCode();
        // The numeric id becomes a string through concatenation. type is sent as the action:
        // "cancel" comes from status-1 orders and "confirm" from status-3 orders.
        String id = "" + order.getId();
        ((BusinessBcirclePresenter)mPresenter).orderConfirmReceiptDataRequest(memberid,idCode,type,id,order,true,false);
    }
    @Override
    public void onOrderConfirmReceiptSuccess(BaseModel<Order> obj, Object listBaseModel) {
        // The second parameter holds the Order that was sent with the request. Only the first
        // adapter row with the same id is removed, and the list is redrawn even when no order came
        // back.
        if (listBaseModel!=null){
            Order order = (com.nortara.sya.business.oldBuss.entity.Order) listBaseModel;
            for (int i = 0; i < commonAdapter.getmListData().size(); i++) {
                if (((Order)commonAdapter.getmListData().get(i)).getId()==order.getId()){
                    commonAdapter.getmListData().remove(i);
                    break;
                }
            }
        }
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Drops any task still waiting, then posts a page-one reload after 100 ms. The same
        // pattern in onLoad keeps only the latest gesture.
        if (rb2 != null) {
            handler.removeCallbacks(rb2);
        }
        rb2 = new Runnable() {
            public void run() {
                isLoadMore = false;
                initOrderProductData(false,"1","10",isLoadMore,true);
            }
        };
        //网络请求
        handler.postDelayed(rb2, 100);

    }

    @Override
    public void onLoad() {
        if (rb2 != null) {
            handler.removeCallbacks(rb2);
        }
        rb2 = new Runnable() {
            public void run() {
                isLoadMore = true;
                //网络请求
                initOrderProductData(false,""+(commonAdapter.getmListData().size()/10+1),"10",isLoadMore,true);
            }

        };
        handler.postDelayed(rb2, 100);
    }

    @Override
    public void onOrderViewLogisticsSuccess(BaseModel<Order> listBaseModel) {

    }
}
