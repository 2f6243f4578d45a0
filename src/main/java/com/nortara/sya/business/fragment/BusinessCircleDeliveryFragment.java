/*
 * Shows the member's orders in status "2", which the status note in the code marks as awaiting
 * shipment, as a paged list with pull-to-refresh. Requests go through BusinessBcirclePresenter;
 * list results come back to onOrderListSuccess and messages come back to showMsgToUI. Pages hold
 * 20 orders: onStart loads page 1 once, onRefresh reloads page 1, and onLoad asks for the next
 * page, each of the last two after a 100 ms delay on the handler. The isLoadMore field decides
 * whether a result replaces the adapter or is appended to it. Row actions reach
 * onAdapterOnClickSuccess and are routed by order status, with cancel and confirm sharing one
 * presenter request whose success removes the order from the list.
 */
package com.nortara.sya.business.fragment;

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
import com.nortara.sya.business.adapter.common.base.CategoryAdapter;
import com.nortara.sya.business.entity.Order;
import com.nortara.sya.business.entity.OrderDetails;
import com.nortara.sya.business.entity.PayType;
import com.nortara.sya.business.presenter.BusinessBcirclePresenter;
import com.nortara.sya.business.viewinterface.AdapterView;
import com.nortara.sya.business.viewinterface.BusinessBcircleView;

import java.util.ArrayList;
import java.util.List;

public class BusinessCircleDeliveryFragment extends BaseFragment implements View.OnClickListener, BusinessBcircleView.OrderListView, AdapterView, SwipeRefreshLayout.OnRefreshListener, MyListView.ILoadListener {
    private LinearLayout null_layout;
    private ImageView null_image;
    private TextView null_title;
    MyListView schoolBusinessOrderListview;
    private CategoryAdapter commonAdapter;
    private String pageSize;
    private String page;
    /**
     * Guards onStart so page 1 is requested only on the first start, not each time the fragment
     * starts again.
     */
    private boolean isFristLoadData = true;
    /**
     * True only for a next-page request; first load, refresh and retry set it false, and
     * showMsgToUI and initOrderListView read it to choose between replacing and appending.
     */
    private boolean isLoadMore = false;
    /**
     * 延时Runnable
     **/
    Runnable pendingRunnable;
    /**
     * Built with no Looper argument, so it posts to the thread that constructed the fragment; it
     * only delays the refresh and load runnables.
     */
    Handler handler = new Handler();

    @Override
    protected BasePresenter createPresenter() {
        return new BusinessBcirclePresenter<>(this);
    }

    @Override
    protected void showMsgToUI(String msg) {
        // Stops the spinner and the list's loading state first; on a first load or refresh the
        // message fills the empty-state layout, while during paging the rows already shown stay.
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }
        schoolBusinessOrderListview.loadComplete();
        if (isLoadMore == false) {
            initNullData(0, schoolBusinessOrderListview, null_layout, null_title, msg, null_image);
        }
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
    }

    /**
     * Plain factory: no arguments are set on the fragment.
     */
    public static Fragment getInstance() {
        BusinessCircleDeliveryFragment fragment = new BusinessCircleDeliveryFragment();
        return fragment;
    }

    @Override
    protected void initData() {
        null_layout = (LinearLayout) findViewById(R.id.ll_null_layout);
        // The empty-state layout is clickable and retries page 1 through onClick.
        null_layout.setOnClickListener(this);
        null_image = (ImageView) findViewById(R.id.null_image);
        null_title = (TextView) findViewById(R.id.null_title);
        trainSwiperefresh = (MySwipeRefreshLayout) findViewById(R.id.train_swiperefresh);
        trainSwiperefresh.setOnRefreshListener(this);
        schoolBusinessOrderListview = (MyListView) view.findViewById(R.id.school_business_order_listview);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isFristLoadData) {
            isFristLoadData = false;
            isLoadMore = false;
            // Page "1" of size "20", with cancelView false and the dialog shown.
            initOrderProductData(false, "1", "20", isLoadMore, true);

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_null_layout) {
            isLoadMore = false;
            // Retry from the empty-state view; unlike the other page-1 loads this one passes
            // cancelView true.
            initOrderProductData(true, "1", "20", isLoadMore, true);
            return;
        }
    }

    //orderStatus   1.待支付  2.待发货  3.待提货   4.交易完成
    private void initOrderProductData(boolean cancelView, String page, String pageSize, boolean isLoadMore, boolean isShowDialog) {
        String memberId = BaseContent.getMemberid();
        String idCode = BaseContent.getIdCode();
        // The status is fixed, so only that one status is requested; page and pageSize travel as
        // strings.
        String orderStatus = "2";
        ((BusinessBcirclePresenter) mPresenter).orderListDataRequest(memberId, idCode, orderStatus, page, pageSize, cancelView, isShowDialog);

    }

    @Override
    public void onOrderListSuccess(BaseModel<List<Order>> g) {
        List<Order> listData = g.getDataList();
        // Statuses are copied into the details before the adapter receives the list.
        setNativeData(listData);
        initOrderListView(listData);
    }

    private void setNativeData(List<Order> listData) {
        if (listData == null) {
            return;
        }
        //遍历赋值
        for (int i = 0; i < listData.size(); i++) {
            List<OrderDetails> list = listData.get(i).getDetailList();
            if (list != null) {
                for (int j = 0; j < list.size(); j++) {
                    // Each detail entry takes its parent order's status; orders with a null detail
                    // list are skipped.
                    list.get(j).setStatus(listData.get(i).getStatus());
                }
            }
        }

    }

    //初始化订单列表View
    private void initOrderListView(List<Order> listData) {
        // A null result becomes an empty list, so the first-load branch still installs a fresh
        // adapter and drops the old rows.
        if (listData == null)
            listData = new ArrayList<>();
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }
        schoolBusinessOrderListview.loadComplete();
        if (isLoadMore == false) {
            if (listData != null) {
                commonAdapter = new CategoryAdapter(getActivity(), listData, this);
                schoolBusinessOrderListview.setAdapter(commonAdapter);
                // Exactly 20 results means a full page, so the footer is set up and this fragment
                // becomes the load listener; 19 or fewer offer no further paging.
                if (listData.size() == 20) {
                    schoolBusinessOrderListview.initView();
                    schoolBusinessOrderListview.setLoadListener(this);
                }

            }
        } else {
            // Appends to the current adapter's list, so a first load must already have created
            // commonAdapter; a page of 7 orders fails the 20 check and removes the footer.
            commonAdapter.getmListData().addAll(listData);
            commonAdapter.notifyDataSetChanged();
            schoolBusinessOrderListview.loadComplete();
            if (listData.size() != 20) {
                schoolBusinessOrderListview.remoView();
            }
        }

    }

    @Override
    public void onAdapterOnClickSuccess(Object object, String action) {
        //cancel 取消订单
        //confirm   确认收货
        Order item = (Order) object;
        // Status 1 with "cancel" requests cancellation, and any other action goes to payment;
        // status 2 always goes to logistics; status 3 with "confirm" confirms receipt, and
        // otherwise goes to logistics; other statuses do nothing. For statuses 1 and 3 the action
        // must not be null.
        switch (item.getStatus()) {
            case 1:
                if (action.equals("cancel")) {
                    initConfirmReceipt(item, action);
                }
                else {
                    initImmediatePayment(item);
                }
                break;
            case 2:
                initViewLogistics(item);
                break;
            case 3:
                if (action.equals("confirm")) {
                    initConfirmReceipt(item, action);
                }
                else {
                    initViewLogistics(item);
                }
                break;
            default:
                break;
        }

    }

    private void initImmediatePayment(Order item) {

    }

    private void initViewLogistics(Order item) {

    }

    //初始化确认收货
    private void initConfirmReceipt(Order item, String action) {
        String memberId = BaseContent.getMemberid();
        String idCode = BaseContent.getIdCode();
        // The order id becomes the order number string, and the Order itself is passed along and
        // is expected back as the object in onOrderConfirmReceiptSuccess.
        String orderNo = item.getId() + "";
        ((BusinessBcirclePresenter) mPresenter).orderConfirmReceiptDataRequest(memberId, idCode, action, orderNo, item, true, false);
    }

    @Override
    public void onOrderConfirmReceiptSuccess(BaseModel<Order> baseModel, Object object) {
        if (object != null) {
            Order item = (Order) object;
            // Removes only the first row whose id matches the cancelled or confirmed order;
            // commonAdapter must exist, so a list has to have been loaded.
            for (int i = 0; i < commonAdapter.getmListData().size(); i++) {
                if (((Order) commonAdapter.getmListData().get(i)).getId() == item.getId()) {
                    commonAdapter.getmListData().remove(i);
                    break;
                }
            }
        }

    }

    @Override
    public void onOrderPayTypeSuccess(BaseModel<List<PayType>> baseModel, Object object) {

    }

    @Override
    public void onOrderViewLogisticsSuccess(BaseModel<Order> baseModel) {

    }

    @Override
    public void onRefresh() {
        // Keeps at most one delayed request: a new refresh cancels any waiting refresh or load
        // before posting its own.
        if (pendingRunnable != null)
            handler.removeCallbacks(pendingRunnable);
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                isLoadMore = false;
                initOrderProductData(false, "1", "20", isLoadMore, true);
            }
        };
        handler.postDelayed(pendingRunnable, 100);
    }

    @Override
    public void onLoad() {
        // Same replacement as in onRefresh, so a pull-to-refresh during the 100 ms wait discards
        // this load, and the reverse.
        if (pendingRunnable != null)
            handler.removeCallbacks(pendingRunnable);
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                isLoadMore = true;
                // Next page from the rows held: 20 rows give page 2, 40 give page 3, and 25 also
                // give page 2 because integer division drops the remainder.
                initOrderProductData(false, (commonAdapter.getmListData().size() / 20 + 1) + "", "20", isLoadMore, true);
            }
        };
        handler.postDelayed(pendingRunnable, 100);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.school_business_order;
    }
}
