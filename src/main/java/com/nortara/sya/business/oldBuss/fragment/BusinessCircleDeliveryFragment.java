/*
 * Shows orders with status 2, sent as the fixed string "2", with swipe-to-refresh and a
 * footer-driven load-more on the custom list view. Refresh and load requests are debounced through
 * a single Runnable posted 100 ms later. The isLoadMore flag that Runnable sets tells the success
 * callback whether to rebuild the adapter or pass it the new page. A full first page of ten turns
 * on the footer loader, and a short later page removes it. A successful confirm or cancel removes
 * that order from the adapter by id.
 */
package com.nortara.sya.business.oldBuss.fragment;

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
import com.nortara.sya.business.oldBuss.adapter.common.base.CategoryAdapter;
import com.nortara.sya.business.oldBuss.entity.Order;
import com.nortara.sya.business.oldBuss.entity.OrderDetails;
import com.nortara.sya.business.oldBuss.entity.PayType;
import com.nortara.sya.business.oldBuss.presenter.BusinessBcirclePresenter;
import com.nortara.sya.business.oldBuss.viewInterFace.AdapterView;
import com.nortara.sya.business.oldBuss.viewInterFace.BusinessBcircleView;

import java.util.ArrayList;
import java.util.List;

public class BusinessCircleDeliveryFragment extends BaseFragment implements View.OnClickListener, BusinessBcircleView.OrderListView, AdapterView, SwipeRefreshLayout.OnRefreshListener, MyListView.ILoadListener {
    MyListView schoolBusinessOrderListview;
    private boolean isFristLoadData = true;
    /**
     * Set inside the posted Runnable before the request and read when the response arrives; while
     * true, showMsgToUI skips the empty view.
     */
    private boolean isLoadMore = false;
    private String page;
    private String pageSize;
    private CategoryAdapter commonAdapter;
    private LinearLayout null_layout;
    private ImageView null_image;
    private TextView null_title;
    Handler handler = new Handler();
    /**
     * Holds the pending request, so a newer refresh or load can cancel it before it runs.
     */
    Runnable rb2;

    @Override
    protected BasePresenter createPresenter() {
        return new BusinessBcirclePresenter(this);
    }

    public static Fragment getInstance() {
        Fragment fragment = new BusinessCircleDeliveryFragment();
        return fragment;
    }


    @Override
    protected void initData() {

        null_layout = (LinearLayout) findViewById(R.id.ll_null_layout);
        // The whole empty layout is clickable and acts as a retry.
        null_layout.setOnClickListener(this);
        null_image = (ImageView) findViewById(R.id.null_image);
        null_title = (TextView) findViewById(R.id.null_title);
        trainSwiperefresh = (MySwipeRefreshLayout) findViewById(R.id.train_swiperefresh);
        trainSwiperefresh.setOnRefreshListener(this);
        schoolBusinessOrderListview = (MyListView) view.findViewById(R.id.school_business_order_listview);

    }

    @Override
    protected void showMsgToUI(String msg) {
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }
        schoolBusinessOrderListview.loadComplete();
        if (!isLoadMore) {
            initNullData(0, schoolBusinessOrderListview, null_layout, null_title, msg, null_image);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.old_school_business_order;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {
        super.onStart();
        if (isFristLoadData) {
            isFristLoadData = false;
            isLoadMore = false;
            initOrderProductData(false, "" + (1), "10", isLoadMore, true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_null_layout:
                isLoadMore = false;
                // Unlike the other calls, the retry passes isPros as true.
                initOrderProductData(true, "" + (1), "10", isLoadMore, true);
                break;
        }
    }

    private void initOrderProductData(boolean isPros, String page, String pageSize, boolean isLoadMore, boolean isLogin) {
        String memberid = BaseContent.getMemberid();
        String idCode = BaseContent.getIdCode();
        ((BusinessBcirclePresenter) mPresenter).orderListDataRequest(memberid, idCode, 2 + "", page, pageSize, isPros, isLogin);

    }


    @Override
    public void onOrderListSuccess(BaseModel<List<Order>> baseModel) {
        List<Order> orders = baseModel.getDataList();
        if (orders != null) {
            setNativeData(orders);
        }
        initOrderListView(orders);
    }

    private void setNativeData(List<Order> orders) {
        for (int i = 0; i < orders.size(); i++) {
            List<OrderDetails> detailsList = orders.get(i).getDetailList();
            if (detailsList != null) {
                for (int j = 0; j < detailsList.size(); j++) {
                    detailsList.get(j).setStatus(orders.get(i).getStatus());
                }
            }

        }
    }

    private void initOrderListView(List<Order> listDatas) {

        if (listDatas == null) {
            listDatas = new ArrayList<Order>();
        }
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }
        schoolBusinessOrderListview.loadComplete();
        // Every refresh builds a fresh adapter instead of refilling the old one.
        if (!isLoadMore) {
            if (listDatas != null) {
                commonAdapter = new CategoryAdapter(getActivity(), listDatas, this);
                schoolBusinessOrderListview.setAdapter(commonAdapter);
                // The footer loader is set up only when the first page is full: 10 orders register
                // this fragment as the load listener, while 6 do not.
                if (listDatas.size() == 10) {
                    schoolBusinessOrderListview.initView();
                    schoolBusinessOrderListview.setLoadListener(this);
                }
            }
        } else {
            // The load-more page is handed to the adapter through setmListData, and then the list
            // redraws.
            commonAdapter.setmListData(listDatas);
            commonAdapter.notifyDataSetChanged();
            schoolBusinessOrderListview.loadComplete();
            // A short page, for example 4 orders, means no further pages, so remoView is called.
            if (listDatas.size() != 10) {
                schoolBusinessOrderListview.remoView();
            }
        }

    }

    @Override
    public void onAdapterOnClickSuccess(Object entity, String action) {
        Order order = (Order) entity;
        switch (order.getStatus()) {
            case 3:
                if (action.equals("confirm")) {
                    initConfirmReceipt(order, action);
                } else {
                    initViewLogistics(order);
                }
                break;
            case 2:
                initViewLogistics(order);
                break;
            case 1:
                if (action.equals("cancel")) {
                    initConfirmReceipt(order, action);
                } else {
                    initImmediatePayment(order);
                }
                break;
        }
    }

    @Override
    public void onOrderPayTypeSuccess(BaseModel<List<PayType>> baseModel, Object entity) {
    }

    private void initImmediatePayment(Order order) {

    }

    private void initConfirmReceipt(Order order, String action) {
        String memberid = BaseContent.getMemberid();
        String idCode = BaseContent.getIdCode();
        String orderid = order.getId() + "";
        ((BusinessBcirclePresenter) mPresenter).orderConfirmReceiptDataRequest(memberid, idCode, action, orderid, order, true, false);
    }

    @Override
    public void onOrderViewLogisticsSuccess(BaseModel<Order> baseModel) {
    }

    private void initViewLogistics(Order order) {

    }

    @Override
    public void onOrderConfirmReceiptSuccess(BaseModel<Order> baseModel, Object entity) {
        if (entity != null) {
            Order order2 = (Order) entity;
            for (int i = 0; i < commonAdapter.getmListData().size(); i++) {
                if (((Order) commonAdapter.getmListData().get(i)).getId() == order2.getId()) {
                    commonAdapter.getmListData().remove(i);
                    commonAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        if (rb2 != null) {
            handler.removeCallbacks(rb2);
        }
        rb2 = new Runnable() {
            @Override
            public void run() {
                isLoadMore = false;
                initOrderProductData(false, "" + (1), "10", isLoadMore, true);
            }
        };
        handler.postDelayed(rb2, 100);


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
                // The next page is computed from the current row count: 10 rows asks for page 2,
                // and 15 rows also asks for page 2 because of integer division.
                initOrderProductData(false, "" + (commonAdapter.getmListData().size() / 10 + 1), "10", isLoadMore, true);
            }
        };
        handler.postDelayed(rb2, 100);
    }

}
