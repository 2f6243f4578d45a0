/*
 * Shows a paged list of orders fetched through the presenter into a pull-to-refresh list that asks
 * for further pages of ten when scrolled to its end. onStart makes the first request once, while
 * refresh and load-more requests are posted 100 ms later on a shared Handler, each replacing the
 * one still pending. Replies reach onOrderListSuccess, which stamps each order's status onto its
 * detail rows before building or extending the adapter, while errors go to showMsgToUI. Row
 * actions come back through onAdapterOnClickSuccess, and a confirmed action removes the matching
 * order from the list when the server replies.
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
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.BaseFragment;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.MyListView;
import com.nortara.sya.business.MyView.MySwipeRefreshLayout;
import com.nortara.sya.business.activity.ClubDeleteActivity;
import com.nortara.sya.business.oldBuss.adapter.common.base.CategoryAdapter;
import com.nortara.sya.business.oldBuss.entity.Order;
import com.nortara.sya.business.oldBuss.entity.OrderDetails;
import com.nortara.sya.business.oldBuss.entity.PayType;
import com.nortara.sya.business.oldBuss.presenter.BusinessBcirclePresenter;
import com.nortara.sya.business.oldBuss.viewInterFace.AdapterView;
import com.nortara.sya.business.oldBuss.viewInterFace.BusinessBcircleView;

import java.util.ArrayList;
import java.util.List;

public class BusinessCircleDeliveryYesFragment extends BaseFragment implements View.OnClickListener,
        BusinessBcircleView.OrderListView, AdapterView, SwipeRefreshLayout.OnRefreshListener, MyListView.ILoadListener {
    private MyListView schoolBusinessOrderListview;
    private LinearLayout null_layout;
    private ImageView null_image;
    private TextView null_title;
    private CategoryAdapter commonAdapter;
    private String page;
    private String pageSize;
    /**
     * Stays true only until onStart sends the first request, so coming back to the fragment does
     * not reload the list.
     */
    private boolean isFristLoadData = true;
    /**
     * Set by whichever request was started last, and read when the reply arrives to choose between
     * rebuilding the adapter and extending it.
     */
    private boolean isLoadMore = false;
    /**
     * The last tapped order, kept so onActivityResult can act on it after the confirmation screen
     * closes.
     */
    Order order;
    Handler handler = new Handler();
    /**
     * The single delayed request that is waiting to run; each refresh or load replaces it.
     */
    Runnable pendingTask;
    /**
     * The action string of the last tap, sent with the confirm request so a cancel and a receipt
     * confirmation share one call.
     */
    String type;
    public static Fragment getInstance() {
        return new BusinessCircleDeliveryYesFragment();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.old_school_business_order;
    }
    @Override
    protected BasePresenter createPresenter() {
        return new BusinessBcirclePresenter(BusinessCircleDeliveryYesFragment.this);
    }
    @Override
    protected void initToolbar(Bundle savedInstanceState) {}
    @Override
    protected void initData() {
        null_layout = (LinearLayout) findViewById(R.id.ll_null_layout);
        null_layout.setOnClickListener(this);
        null_image = (ImageView) findViewById(R.id.null_image);
        null_title = (TextView) findViewById(R.id.null_title);
        trainSwiperefresh = (MySwipeRefreshLayout) findViewById(R.id.train_swiperefresh);
        trainSwiperefresh.setOnRefreshListener(this);
        schoolBusinessOrderListview = (MyListView) view.findViewById(R.id.school_business_order_listview);

    }

    //异常或者没有数据的显示
    @Override
    protected void showMsgToUI(String msg) {
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }
        // Ends the list footer's loading state on failure too, so a later scroll can ask again.
        schoolBusinessOrderListview.loadComplete();
        // A failed load-more keeps the rows already shown instead of swapping them for the
        // empty-state view.
        if (!isLoadMore) {
            initNullData(0, schoolBusinessOrderListview, null_layout, null_title, msg, null_image);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isFristLoadData) {
            isFristLoadData = false;
            isLoadMore = false;
            initOrderProductData(false,"1", "10",isLoadMore,true);
        }
    }

    //点击事件
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_null_layout://初始化数据
                isLoadMore = false;
                // Tapping the empty-state view retries page 1, passing true as the first presenter
                // flag, unlike the start and refresh paths.
                initOrderProductData(true,"1", "10",isLoadMore,true);
                break;
        }
    }

    //获取订单列表数据
    private void initOrderProductData(boolean isInitLoadin,String page,String pageSize,boolean isLoadMore,boolean isLoadErro) {
        // Both ids are read again on every call rather than cached in the fragment.
        String memberId = BaseContent.getMemberid();
        String idCode = BaseContent.getIdCode();
        ((BusinessBcirclePresenter)mPresenter).orderListDataRequest(memberId,idCode,"3",page,pageSize,isInitLoadin,isLoadErro);
    }

    @Override
    public void onOrderListSuccess(BaseModel<List<Order>> datas) {
        List<Order> datalist = datas.getDataList();
        setNativeData(datalist);
        initOrderListView(datalist);
    }

    /**
     * Copies each order's status onto all of its detail rows, so rows can be drawn by status
     * without their parent; a null list or null detail list is skipped.
     */
    private void setNativeData(List<Order> datalist) {
        for (int i = 0; datalist != null && i < datalist.size(); i++) {
            List<OrderDetails> orderDetailsList = datalist.get(i).getDetailList();
            if (orderDetailsList != null) {
                for (int j = 0; j < orderDetailsList.size(); j++) {
                    orderDetailsList.get(j).setStatus(datalist.get(i).getStatus());
                }
            }
        }
    }

    private void initOrderListView(List<Order> list) {
        // A null reply is handled as an empty page, so the adapter is still built and the spinner
        // still stops.
        if (list == null) {
            list = new ArrayList<>();
        }
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }
        schoolBusinessOrderListview.loadComplete();
        if (!isLoadMore) {
            if (list != null) {
                commonAdapter = new CategoryAdapter(getActivity(), list, this);
                schoolBusinessOrderListview.setAdapter(commonAdapter);
                // Exactly ten rows means a full page and maybe more data, so the load-more footer
                // and listener are turned on; a shorter first page leaves them off.
                if (list.size() == 10) {
                    schoolBusinessOrderListview.initView();
                    schoolBusinessOrderListview.setLoadListener(this);
                }
            }
        } else {
            // Hands the new page to the existing adapter, which must already exist from an earlier
            // first-page reply.
            commonAdapter.setmListData(list);
            commonAdapter.notifyDataSetChanged();
            schoolBusinessOrderListview.loadComplete();
            // A short page means the last one was reached, so the footer is removed and no further
            // loads are asked for.
            if (list.size() != 10) {
                schoolBusinessOrderListview.remoView();
            }
        }

    }

    @Override
    public void onAdapterOnClickSuccess(Object datas, String type) {
        order = (Order) datas;
        this.type = type;
        // Status 1 either opens the cancel confirmation or goes to payment, status 2 always goes
        // to logistics, and status 3 confirms receipt or shows logistics; any other status does
        // nothing.
        switch (order.getStatus()) {
            case 1:
                if (type.equals("cancel")) {
                    Intent intent = new Intent(getActivity(), ClubDeleteActivity.class);
                    intent.putExtra("TITLE_KEY", "确定取消订单吗？");
                    // Request code 100 is matched in onActivityResult.
                    startActivityForResult(intent, 100);
                } else {
                    initImmediatePayment(order);
                }
                break;
            case 2:
                initViewLogistics(order);
                break;
            case 3:
                if (type.equals("confirm")) {
                    initConfirmReceipt(order, type);
                } else {
                    initViewLogistics(order);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 100; the stored order and type are then reused, so a status-1 order
        // sends the request with type "cancel".
        if (requestCode == 100 && resultCode == 100) {
            initConfirmReceipt(order, type);
        }
    }

    private void initImmediatePayment(Order order) {
    }

    private void initViewLogistics(Order order) {
    }

    private void initConfirmReceipt(Order order, String type) {
        String memberId = BaseContent.getMemberid();
        String idCode = BaseContent.getIdCode();
        // The id goes to the presenter as a string built by concatenation.
        String orderId = ""+order.getId();
        ((BusinessBcirclePresenter)mPresenter).orderConfirmReceiptDataRequest(memberId,idCode,type,orderId,order,true,false);
    }
    @Override
    public void onOrderConfirmReceiptSuccess(BaseModel<Order> result, Object datas) {
        Order lg = (Order)datas;
        if (lg!= null) {
            // Removes only the first row with the same id as the returned order; when no order
            // comes back, the list is just redrawn.
            for (int i = 0; i < commonAdapter.getmListData().size(); i++) {
                if (((Order) commonAdapter.getmListData().get(i)).getId() ==lg.getId()) {
                    commonAdapter.getmListData().remove(i);
                    break;
                }
            }
        }
        commonAdapter.notifyDataSetChanged();
    }

    //刷新
    @Override
    public void onRefresh() {
        // Dropping the pending task means several quick pulls send a single request.
        if (pendingTask != null) {
            handler.removeCallbacks(pendingTask);
        }
        pendingTask = new Runnable() {
            public void run() {
                isLoadMore = false;
                initOrderProductData(false,"1", "10",isLoadMore,true);
            }
        };
        handler.postDelayed(pendingTask, 100);
    }

    @Override
    public void onLoad() {
        if (pendingTask != null) {
            handler.removeCallbacks(pendingTask);
        }
        pendingTask = new Runnable() {
            public void run() {
                isLoadMore = true;
                // The page number comes from the rows held: with 20 rows, 20 / 10 + 1 gives page
                // 3, and with 25 rows integer division still gives page 3.
                initOrderProductData(false,""+(commonAdapter.getmListData().size() / 10 + 1), "10",isLoadMore,true);
            }
        };
        handler.postDelayed(pendingTask, 100);
    }
    @Override
    public void onOrderViewLogisticsSuccess(BaseModel<Order> result) {
    }


    @Override
    public void onOrderPayTypeSuccess(BaseModel<List<PayType>> justSchoolOrderPayTypeRequestModel, Object object) {

    }

}
