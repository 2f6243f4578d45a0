/*
 * Shows a paged list of orders requested with status "1" and handles paying for them or cancelling
 * them. Paging, refresh and empty-view retry go through initOrderProductData and the shared
 * isLoadMore flag, and replies enter onOrderListSuccess. A pay tap on a status-1 order asks the
 * presenter for payment types, and onOrderPayTypeSuccess then opens a dialog that lists them plus
 * an added cancel entry. Choosing a type either starts PayMentOrderActivity with request code 103,
 * whose 9999 result reloads page 1, or, when the order has no order number, reports success and
 * reloads at once. Cancel and confirm taps send a receipt request, and its success removes the
 * order from the list.
 */
package com.nortara.sya.business.fragment;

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
import com.nortara.sya.business.activity.PayMentOrderActivity;
import com.nortara.sya.business.adapter.common.CommonAdapter;
import com.nortara.sya.business.adapter.common.CommonViewHolder;
import com.nortara.sya.business.adapter.common.base.CategoryAdapter;
import com.nortara.sya.business.entity.Order;
import com.nortara.sya.business.entity.OrderDetails;
import com.nortara.sya.business.entity.PayType;
import com.nortara.sya.business.presenter.BusinessBcirclePresenter;
import com.nortara.sya.business.viewinterface.AdapterView;
import com.nortara.sya.business.viewinterface.BusinessBcircleView;
import com.nortara.sya.image.GlideImgManager;

import java.util.ArrayList;
import java.util.List;

public class BusinessCirclePaymentFragment extends BaseFragment implements View.OnClickListener
        ,BusinessBcircleView.OrderListView,AdapterView, SwipeRefreshLayout.OnRefreshListener, MyListView.ILoadListener {
    MyListView schoolBusinessOrderListview;
    CommomDialog dialog;
    private CategoryAdapter commonAdapter;
    private ImageView null_image;
    private LinearLayout null_layout;
    private TextView null_title;

    private String page;
    private String pageSize;

    /**
     * Set to false after the first request, so onStart loads page 1 only once. The direct-payment
     * branch also sets it to false.
     */
    private boolean isFristLoadData = true;
    /**
     * Tells replies and errors whether the last request was a load-more, which appends, or page 1,
     * which replaces.
     */
    private boolean isLoadMore = false;

    Handler handler = new Handler();
    /**
     * The pending delayed request shared by refresh and load-more. Replacing it removes the
     * previous task, so only the latest one runs.
     */
    Runnable rb2;
    @Override
    protected BasePresenter createPresenter() {
        return new BusinessBcirclePresenter(this);
    }
    public static Fragment getInstance() {
        return new BusinessCirclePaymentFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.school_business_order;
    }
    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        null_layout = (LinearLayout) findViewById(R.id.ll_null_layout);
        null_layout.setOnClickListener(this);
        trainSwiperefresh = (MySwipeRefreshLayout) findViewById(R.id.train_swiperefresh);
        //  设置下拉刷新监听器
        trainSwiperefresh.setOnRefreshListener(this);
        null_image = (ImageView) findViewById(R.id.null_image);
        null_title = (TextView) findViewById(R.id.null_title);
        schoolBusinessOrderListview = (MyListView) view.findViewById(R.id.school_business_order_listview);
    }

    /**
     * Failure callback. It stops the spinners, and the empty view with Msg replaces the list only
     * when a first page failed.
     */
    @Override
    protected void showMsgToUI(String Msg) {
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }
        schoolBusinessOrderListview.loadComplete();
        if (!isLoadMore) {
            initNullData(0,schoolBusinessOrderListview,null_layout,null_title,Msg,null_image);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        if (isFristLoadData) {
            isFristLoadData = false;
            isLoadMore = false;
            initOrderProductData(false, "1", "20", isLoadMore,true);
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_null_layout:
                isLoadMore = false;
                initOrderProductData(true, "1", "20", isLoadMore,true);

                break;

        }
    }


    /**
     * All list requests here use status "1". page and pageSize are passed as strings, such as "1"
     * and "20".
     */
    private void initOrderProductData(boolean showProgress, String page, String pageSize, boolean isLoadMore ,boolean useCash) {
        String memberId = BaseContent.getMemberid();
        String idCode = BaseContent.getIdCode();
        String status = "1";
        ((BusinessBcirclePresenter) mPresenter).orderListDataRequest(memberId, idCode,status, page, pageSize, showProgress,useCash);

    }

    @Override
    public void onOrderListSuccess(BaseModel<List<Order>> payTypeModel) {

        List<Order> orderList = payTypeModel.getDataList();
        // A null list becomes an empty list before setNativeData runs. The loop in setNativeData
        // has no null check, so this order of steps must stay.
        if (orderList == null) {
            orderList = new ArrayList<Order>();
        }
        setNativeData(orderList);//设置本地属性
        initOrderListView(orderList);//刷新数据
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }
    }
    /**
     * Gives each detail row the status of its parent order. A null detail list is skipped, but
     * orderList itself must not be null.
     */
    private void setNativeData(List<Order> orderList) {
        for (int i = 0; i < orderList.size(); i ++) {
            List<OrderDetails> orderDetailsList = orderList.get(i).getDetailList();
            if (orderDetailsList!=null) {
                for(int j = 0; j < orderDetailsList.size(); j++) {
                    orderDetailsList.get(j).setStatus(orderList.get(i).getStatus());
                }
            }

        }
    }

    /**
     * Builds a new adapter for page 1 or appends for load-more, as the isLoadMore field decides.
     */
    private void initOrderListView(List<Order> orderList) {
        if (orderList == null) {
            orderList = new ArrayList<Order>();
        }
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }
        schoolBusinessOrderListview.loadComplete();
        if (!isLoadMore) {
            if (orderList != null) {
                commonAdapter = new CategoryAdapter(getActivity(),orderList,this);
                schoolBusinessOrderListview.setAdapter(commonAdapter);
                // Exactly 20 rows on page 1 turn on the footer and the load listener. 19 rows or
                // fewer leave paging off.
                if (orderList.size() == 20) {
                    schoolBusinessOrderListview.initView();
                    schoolBusinessOrderListview.setLoadListener(this);
                }
            }

        } else {
            commonAdapter.getmListData().addAll(orderList);
            commonAdapter.notifyDataSetChanged();
            schoolBusinessOrderListview.loadComplete();
            // Any load-more reply other than 20 rows, such as 5 or none at all, removes the footer
            // and ends paging.
            if (orderList.size() != 20) {
                schoolBusinessOrderListview.remoView();
            }
        }
    }

    /**
     * For status 1, "cancel" goes straight to the receipt request with type "cancel", and any
     * other type starts payment. For status 3, "confirm" confirms receipt. Other statuses are
     * ignored. type must be non-null for statuses 1 and 3.
     */
    @Override
    public void onAdapterOnClickSuccess(Object object, String type) {
        Order order = (Order) object;
        switch (order.getStatus()) {
            case 1:
                if (type.equals("cancel")) {
                    initConfirmReceipt(order,type);
                } else {
                    initImmediatePayment(order);
                }
                break;
            case 2:
                initViewLogistics(order);
                break;
            case 3:
                if (type.equals("confirm")) {
                    initConfirmReceipt(order,type);
                } else {
                    initViewLogistics(order);
                }
                break;
        }
    }

    /**
     * Asks for the payment types and passes the order along. onOrderPayTypeSuccess casts its
     * object argument back to Order.
     */
    private void initImmediatePayment(Order order) {
        String memberId = BaseContent.getMemberid();
        String idCode = BaseContent.getIdCode();
        ((BusinessBcirclePresenter) mPresenter).orderPayTypeListDataRequest(memberId, idCode, order,true,false);
    }
    @Override
    public void onOrderPayTypeSuccess(BaseModel<List<PayType>> payTypeModel, Object object) {
        show(payTypeModel, (Order) object);

    }
    /**
     * Adds a local "cancel" entry to the list taken from the model. That list is changed in place,
     * so it must be non-null and modifiable.
     */
    public void show(BaseModel<List<PayType>> payTypeModel, Order order) {
        final List<PayType> payTypeList = payTypeModel.getDataList();
        PayType payType = new PayType();
        payType.setName("取消");
        payType.setPaytype("cancel");
        payTypeList.add(payType);
         // The rows receive this dialog through the field, so that each tap can close it.
         dialog = new CommomDialog(getActivity(), R.style.ActionSheetDialogStyle, order,150) {
            @Override
            public void initDialogControl(View view, Object object) {
                ListView typeListView = (ListView) view.findViewById(R.id.order_paytype_list_dialog_listview);
                typeListView.setVisibility(View.VISIBLE);
                initDialogListViewView(typeListView,payTypeList,order,BusinessCirclePaymentFragment.this.dialog);
            }

        };
        dialog.show();
    }

    /**
     * Each row shows one payment type's name and logo. A tap always closes dialogItem first, and
     * the added "cancel" row does nothing more.
     */
    private void initDialogListViewView(ListView typeListView, List<PayType> payTypeList, Order order, CommomDialog dialogItem) {
        typeListView.setAdapter(new CommonAdapter(mContext	,R.layout.order_pay_type_list_dialog_item,payTypeList) {

            @Override
            protected void convert(CommonViewHolder holder, Object item, int position) {

                final PayType payType = (PayType)item;
                TextView payTypeTitle = (TextView) holder.getView(R.id.payTypeTitle);
                payTypeTitle.setText(payType.getName());
                ImageView payTypeImage = (ImageView) holder.getView(R.id.payType_Image);
                //用Glide加载图片
                GlideImgManager.loadImage(getActivity(), payType.getLogo(), "scaleType", payTypeImage);

                LinearLayout payTypeItem = (LinearLayout) holder.getView(R.id.rl_payType);
                payTypeItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialogItem.cancel();
                        if (!"cancel".equals(payType.getPaytype())) {
                            String areaId = order.getAreaid();
                            // An order with a non-empty order number goes to PayMentOrderActivity
                            // with the chosen type code under request 103. Otherwise the payment
                            // counts as done here, and page 1 is reloaded.
                            if (order != null && order.getOrderno() != null && !"".equals(order.getOrderno())) {
                                Intent intent = new Intent(getActivity(), PayMentOrderActivity.class);
                                intent.putExtra("order", order);
                                intent.putExtra("payType", payType.getPaytype());
                                startActivityForResult(intent,103);

                            } else {
                                showToast("糖果支付成功");
                                isFristLoadData = false;
                                // Clearing isLoadMore makes the reply replace the list rather than
                                // append to it.
                                isLoadMore = false;
                                initOrderProductData(false, "1", "20", isLoadMore,true);
                            }

                        }
                    }
                });
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode, data);

        // Only result 9999 from request 103 triggers a reload. Other results leave the list as it
        // is.
        if (resultCode == 9999 && requestCode == 103) {
            isLoadMore = false;
            // This reload passes false as the last argument, while every other reload in this
            // fragment passes true.
            initOrderProductData(false, "1", "20", isLoadMore,false);
        }
    }

    private void initConfirmReceipt(Order order,String type) {
        String memberId = BaseContent.getMemberid();
        String idCode = BaseContent.getIdCode();
        String orderId = order.getId()+ "";
        ((BusinessBcirclePresenter) mPresenter).orderConfirmReceiptDataRequest(memberId, idCode, type, orderId,order,true,false);
    }

    /**
     * Removes the first row whose id matches the returned Order, then refreshes the adapter.
     * commonAdapter must already exist, which means a page-1 reply has been shown.
     */
    @Override
    public void onOrderConfirmReceiptSuccess(BaseModel<Order> orderBaseModel, Object object) {
        if (object != null) {
            Order orderObject = (Order)object;// 确认收货后order
            for (int i = 0; i < commonAdapter.getmListData().size(); i ++) {
                Order order = (Order) commonAdapter.getmListData().get(i);
                if (order.getId()==orderObject.getId()) {
                    commonAdapter.getmListData().remove(i);
                    break;
                }
            }
        }
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        if (rb2 != null) {
            handler.removeCallbacks(rb2);
        }
        // Refresh clears isLoadMore only when the delayed task runs, 100 ms after the gesture.
        rb2 = new Runnable() {
            @Override
            public void run() {
                isLoadMore = false;
                initOrderProductData(false, "1", "20", isLoadMore,true);
            }
        };
        handler.postDelayed(rb2,100);//只延时一次执行任务
    }

    @Override
    public void onLoad() {
        if (rb2 != null) {
            handler.removeCallbacks(rb2);
        }
        rb2 = new Runnable() {
            @Override
            public void run() {
                isLoadMore = true;
                // The page number comes from the rows held: 20 rows give 20 / 20 + 1 = 2.
                initOrderProductData(false, (commonAdapter.getmListData().size() / 20+1) + "", "20", isLoadMore,true);
            }
        };
        handler.postDelayed(rb2,100);//只延时一次执行任务

    }
    private void initViewLogistics(Order order) {

    }
    @Override
    public void onOrderViewLogisticsSuccess(BaseModel<Order> orderBaseModel) {
    }

}
