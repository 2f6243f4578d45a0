/*
 * Shows a paged list of orders that the presenter fetches with status "3", and sends adapter taps
 * on to cancel or confirm-receipt requests. Requests go out through initOrderProductData on first
 * start, on pull-to-refresh, on a tap on the empty view and on load-more from the list footer.
 * Replies arrive in onOrderListSuccess, which copies each order's status onto its detail rows
 * before it rebuilds or extends the adapter. The shared isLoadMore flag tells each reply and each
 * error whether it belongs to a first page or to an appended one, so it has to be set before every
 * request.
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
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.BaseFragment;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.MyListView;
import com.nortara.sya.business.MyView.MySwipeRefreshLayout;
import com.nortara.sya.business.activity.ClubDeleteActivity;
import com.nortara.sya.business.adapter.common.base.CategoryAdapter;
import com.nortara.sya.business.entity.Order;
import com.nortara.sya.business.entity.OrderDetails;
import com.nortara.sya.business.entity.PayType;
import com.nortara.sya.business.presenter.BusinessBcirclePresenter;
import com.nortara.sya.business.viewinterface.AdapterView;
import com.nortara.sya.business.viewinterface.BusinessBcircleView;

import java.util.ArrayList;
import java.util.List;

public class BusinessCircleDeliveryYesFragment  extends BaseFragment implements View.OnClickListener,BusinessBcircleView.OrderListView,AdapterView, SwipeRefreshLayout.OnRefreshListener, MyListView.ILoadListener {
    MyListView schoolBusinessOrderListview;

    private CategoryAdapter commonAdapter;
    private ImageView null_image;
    private LinearLayout null_layout;
    private TextView null_title;

    private String page;
    private String pageSize;

    /**
     * Guards onStart so that the first page is requested once per fragment instance, not each time
     * the fragment starts again.
     */
    private boolean isFristLoadData = true;
    /**
     * True while the pending request is a load-more. It is read when the reply or an error
     * arrives, to choose between appending rows and replacing the list.
     */
    private boolean isLoadMore = false;
    Handler handler = new Handler();
    /**
     * The single delayed request task shared by onRefresh and onLoad. Each new gesture removes the
     * pending task first, so within the 100 ms delay only the latest gesture's request is sent.
     */
    Runnable rb2;
    @Override
    protected BasePresenter createPresenter() {
        return new BusinessBcirclePresenter(this);
    }
    public static Fragment getInstance() {
        return new BusinessCircleDeliveryYesFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.school_business_order;
    }
    @Override
    protected void initData() {
        null_layout = (LinearLayout) findViewById(R.id.ll_null_layout);
        null_layout.setOnClickListener(this);
        null_image = (ImageView) findViewById(R.id.null_image);
        null_title = (TextView) findViewById(R.id.null_title);

        trainSwiperefresh = (MySwipeRefreshLayout) findViewById(R.id.train_swiperefresh);
        //  设置下拉刷新监听器
        trainSwiperefresh.setOnRefreshListener(this);
        schoolBusinessOrderListview = (MyListView) view.findViewById(R.id.school_business_order_listview);

    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }
    /**
     * Error callback from the presenter. It stops both the pull spinner and footer loading, and
     * only for a page-1 request replaces the list with the empty view showing Msg. A failed
     * load-more keeps the rows already shown.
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
            initOrderProductData(false, "1", "20",isLoadMore,true);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_null_layout:
                isLoadMore = false;
                initOrderProductData(true, "1", "20",isLoadMore,true);

                break;

        }
    }

    /**
     * Every list request in this fragment asks for status "3" with the stored member id and id
     * code. showProgress is true only for a retry from the empty view. Callers set the isLoadMore
     * field before calling, because the reply handlers read that field.
     */
    private void initOrderProductData(boolean showProgress, String page, String pageSize, boolean isLoadMore,boolean useCash) {

        String memberId = BaseContent.getMemberid();
        String idCode = BaseContent.getIdCode();
        String status = "3";
        ((BusinessBcirclePresenter) mPresenter).orderListDataRequest(memberId, idCode, status, page, pageSize, showProgress,useCash);

    }

    @Override
    public void onOrderListSuccess(BaseModel<List<Order>> payTypeModel) {
        List<Order> orderList = payTypeModel.getDataList();
        setNativeData(orderList);//设置本地属性
        initOrderListView(orderList);//刷新数据
    }

    /**
     * Copies each order's status onto every one of its detail rows, and skips a null list or a
     * null detail list. It runs before the adapter is built, so the detail rows already carry
     * their order's status.
     */
    private void setNativeData(List<Order> orderList) {
        for (int i = 0; orderList != null && i < orderList.size(); i ++) {
            List<OrderDetails> orderDetailsList = orderList.get(i).getDetailList();
            if (orderDetailsList!=null) {
                for(int j = 0; j < orderDetailsList.size(); j++) {
                    orderDetailsList.get(j).setStatus(orderList.get(i).getStatus());
                }
            }

        }
    }

    /**
     * For page 1, a fresh adapter replaces the old one. For load-more, the new rows are appended to
     * the current adapter, which is notified, and the footer is updated.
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
                // A full page of 20 rows turns on the footer and the load listener. A shorter
                // first page, such as 7 rows, leaves load-more off.
                if (orderList.size() == 20) {
                    schoolBusinessOrderListview.initView();
                    schoolBusinessOrderListview.setLoadListener(this);
                }
            }

        } else {
            // Rows are appended to the adapter's own list, so the page number computed in onLoad
            // grows with it.
            commonAdapter.getmListData().addAll(orderList);
            commonAdapter.notifyDataSetChanged();
            schoolBusinessOrderListview.loadComplete();
            // A short page ends paging. For example, 12 returned rows remove the footer, while
            // exactly 20 keep it for another load.
            if (orderList.size() != 20) {
                schoolBusinessOrderListview.remoView();
            }
        }
    }

    /**
     * Kept from the last adapter tap, so that onActivityResult can act on the same order once the
     * confirmation screen returns.
     */
    Order order;
    String type;
    @Override
    public void onAdapterOnClickSuccess(Object object, String type) {
         order = (Order) object;
         this.type = type;
        // For status 1, a "cancel" tap asks for confirmation first. For status 3, a "confirm" tap
        // confirms receipt at once. Other status values do nothing. type must be non-null for
        // statuses 1 and 3.
        switch (order.getStatus()) {
            case 1:
                if (type.equals("cancel")) {
                    Intent clubIntent = new Intent(getActivity(), ClubDeleteActivity.class);
                    clubIntent.putExtra("TITLE_KEY", "确定取消订单吗？");
                    startActivityForResult(clubIntent, 100);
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode, data);
        // Both the request code and the result code must be 100. The stored order and type (here
        // "cancel") then go through the same receipt request that confirmation uses.
        if (requestCode == 100 && resultCode == 100) {

            initConfirmReceipt(order,type);
        }
    }

    private void initConfirmReceipt(Order order, String type) {
        String memberId = BaseContent.getMemberid();
        String idCode = BaseContent.getIdCode();
        String orderId = order.getId()+ "";
        ((BusinessBcirclePresenter) mPresenter).orderConfirmReceiptDataRequest(memberId, idCode, type, orderId,order,true,false);
    }
    /**
     * When a non-null Order comes back, the first adapter row with the same id is removed and the
     * loop stops. The adapter is refreshed either way, so commonAdapter must already exist from a
     * page-1 reply.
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
    private void initImmediatePayment(Order order) {

    }

    private void initViewLogistics(Order order) {

    }
    @Override
    public void onRefresh() {
        if (rb2 != null) {
            handler.removeCallbacks(rb2);
        }
        // Pull-to-refresh always restarts from page 1, and it clears isLoadMore when the task
        // runs, not when the gesture starts.
        rb2 = new Runnable() {
            @Override
            public void run() {
                isLoadMore = false;
                initOrderProductData(false, "1", "20",isLoadMore,true);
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
                // The next page number comes from the rows already held: with 40 rows, 40 / 20 + 1
                // = 3.
                initOrderProductData(false, (commonAdapter.getmListData().size() / 20+1) + "", "20",isLoadMore,true);
            }
        };
        handler.postDelayed(rb2,100);//只延时一次执行任务

    }
    @Override
    public void onOrderPayTypeSuccess(BaseModel<List<PayType>> payTypeModel, Object object) {
    }

    @Override
    public void onOrderViewLogisticsSuccess(BaseModel<Order> orderBaseModel) {

    }



}
