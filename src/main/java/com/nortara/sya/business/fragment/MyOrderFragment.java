/*
 * Shows order status shortcuts with count badges and opens the matching order screen. Each status
 * button starts BusinessCircleActivity with a "status" extra from OrderFuncTypeStatus, while the
 * after-sale button starts MyAfterSalesServiceActivity. Both targets are looked up by index in the
 * classes list filled in initData. Counts come from BusinesscirclePresenter on setup and on
 * refresh, and onOrderTotalSuccess maps the first four returned entries onto the badges by
 * position.
 */
package com.nortara.sya.business.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ruffian.library.RTextView;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.BaseFragment;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.activity.BusinessCircleActivity;
import com.nortara.sya.business.activity.MyAfterSalesServiceActivity;
import com.nortara.sya.business.entity.OrderTotalEntity;
import com.nortara.sya.business.enums.OrderFuncTypeStatus;
import com.nortara.sya.business.presenter.BusinesscirclePresenter;
import com.nortara.sya.business.viewinterface.BusinessBcircleView;

import java.util.ArrayList;
import java.util.List;

//我的订单页面
public class MyOrderFragment extends BaseFragment implements View.OnClickListener, BusinessBcircleView.OrderTotalView, SwipeRefreshLayout.OnRefreshListener {
    private RTextView order_to_be_paid_rt; //待支付
    private RTextView order_to_be_shipped_rt; //待发货
    private RTextView order_to_be_received_rt; //待收货
    private RTextView orde_finished_rt;
    private RTextView orde_after_sale_rt;
    private LinearLayout order_ll;
    /**
     * Activity targets indexed by position: 0 is the after-sale screen and 1 the order-list
     * container, an order that onClick relies on.
     */
    private ArrayList<Class> classes;
    /**
     * Latest counts from the server, cleared and refilled on each success callback.
     */
    private ArrayList<OrderTotalEntity> data;
    private TextView unpaid_num_tv;
    private TextView unshipped_num_tv;
    private TextView unreceived_num_tv;
    private TextView finished_num_tv;
    private TextView after_sale_tv;
    private SwipeRefreshLayout busi_service_srl;

    @Override
    protected BasePresenter createPresenter() {
        return new BusinesscirclePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_order_fragment;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected void showMsgToUI(String msg) {

    }

    @Override
    protected void initData() {

        //待支付
        order_to_be_paid_rt = (RTextView) findViewById(R.id.order_to_be_paid_rt);
        //待发货
        order_to_be_shipped_rt = (RTextView) findViewById(R.id.order_to_be_shipped_rt);
        //待收货
        order_to_be_received_rt = (RTextView) findViewById(R.id.order_to_be_received_rt);
        //已完成
        orde_finished_rt = (RTextView) findViewById(R.id.orde_finished_rt);
        //售后服务
        orde_after_sale_rt = (RTextView) findViewById(R.id.orde_after_sale_rt);
        order_ll = (LinearLayout) findViewById(R.id.order_ll);

        //待支付数字
        unpaid_num_tv = (TextView) findViewById(R.id.unpaid_num_tv);
        //待发货数字
        unshipped_num_tv = (TextView) findViewById(R.id.unshipped_num_tv);
        //待收货数字
        unreceived_num_tv = (TextView) findViewById(R.id.unreceived_num_tv);
        //已完成数字
        finished_num_tv = (TextView) findViewById(R.id.finished_num_tv);
        // The finished badge starts hidden, and onOrderTotalSuccess keeps it hidden even after
        // setting its text.
        finished_num_tv.setVisibility(View.GONE);
        //售后服务
        after_sale_tv = (TextView) findViewById(R.id.after_sale_tv);
        order_to_be_paid_rt.setOnClickListener(this);
        order_to_be_shipped_rt.setOnClickListener(this);
        order_to_be_received_rt.setOnClickListener(this);
        orde_finished_rt.setOnClickListener(this);
        order_ll.setOnClickListener(this);
        orde_after_sale_rt.setOnClickListener(this);
        // One Intent is built here and reused by every click, with setClass retargeting it each
        // time; initData must run before any click.
        intent = new Intent();
        classes = new ArrayList<>();
        data = new ArrayList<>();
        classes.add(MyAfterSalesServiceActivity.class); //售后服务
        classes.add(BusinessCircleActivity.class);//商家订单fragment容器
        getOrderTotalList();
    }

    public static Fragment getInstance(){
        MyOrderFragment fragment = new MyOrderFragment();
        return fragment ;
    }

    //获取订单数
    private void getOrderTotalList(){
        // The request is skipped when no presenter exists; the id code comes from BaseContent.
        if (mPresenter!=null){
            ((BusinesscirclePresenter)mPresenter).getOrderTotalList(BaseContent.getIdCode(),false);
        }
    }

    @Override
    public void onClick(View view) {
        // A tap that isFastDoubleClick flags is dropped before any activity opens.
        if (isFastDoubleClick()) return;
        switch (view.getId()) {
            case R.id.order_to_be_paid_rt://待支付
                // Each status case sends the same container a different OrderFuncTypeStatus value
                // under "status"; only that value differs between the cases.
                intent.setClass(activity,classes.get(1));
                intent.putExtra("status",OrderFuncTypeStatus.TYPE_UNPAID.getValue());
                startActivity(intent);
                break;
            case R.id.order_to_be_shipped_rt://待发货
                intent.setClass(activity,classes.get(1));
                intent.putExtra("status",OrderFuncTypeStatus.TYPE_PAID.getValue());
                startActivity(intent);
                break;
            case R.id.order_to_be_received_rt://待收货
                intent.setClass(activity,classes.get(1));
                intent.putExtra("status",OrderFuncTypeStatus.TYPE_SHIPPED.getValue());
                startActivity(intent);
                break;
            case R.id.orde_finished_rt://已完成
                intent.setClass(activity,classes.get(1));
                intent.putExtra("status",OrderFuncTypeStatus.TYPE_CANCELLD_COM.getValue());
                startActivity(intent);
                break;
            // The whole order row sends TYPE_IRECEIVED_GOODS, not the value used by the finished
            // button above.
            case R.id.order_ll://已完成
                intent.setClass(activity,classes.get(1));
                intent.putExtra("status",OrderFuncTypeStatus.TYPE_IRECEIVED_GOODS.getValue());
                startActivity(intent);
                break;
            case R.id.orde_after_sale_rt:
                intent.setClass(activity,classes.get(0));
                startActivity(intent);
                break;
        }
    }

    //获取订单数
    @Override
    public void onOrderTotalSuccess(BaseModel<List<OrderTotalEntity>> data) {
        // Clears first so counts from an earlier response never mix with this one; a null list
        // leaves it empty.
        this.data.clear();
        if (data.getDataList()!=null) {
            this.data.addAll(data.getDataList());
        }
        // Fewer than four entries returns before any badge changes, so the badges keep their
        // previous values; entries past the fourth are ignored, and after_sale_tv is not set here.
        if (this.data.size()<4) return;
        // Entries 0 to 2 feed the unpaid, unshipped and unreceived badges, each shown only for a
        // count above zero: a count of 3 shows "3", and a count of 0 hides the badge.
        unpaid_num_tv.setText(String.valueOf(this.data.get(0).getCount()));
        unpaid_num_tv.setVisibility(this.data.get(0).getCount()>0?View.VISIBLE:View.GONE);
        unshipped_num_tv.setText(String.valueOf(this.data.get(1).getCount()));
        unshipped_num_tv.setVisibility(this.data.get(1).getCount()>0?View.VISIBLE:View.GONE);
        unreceived_num_tv.setText(String.valueOf(this.data.get(2).getCount()));
        unreceived_num_tv.setVisibility(this.data.get(2).getCount()>0?View.VISIBLE:View.GONE);
        finished_num_tv.setText(String.valueOf(this.data.get(3).getCount()));
        finished_num_tv.setVisibility(View.GONE);
    }
    @Override
    public void showError(String msg) {
        super.showError(msg);
        // After the base showError runs, the refresh spinner is stopped when the layout exists.
        if (busi_service_srl!=null) {
            busi_service_srl.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped at once rather than after the response; the counts update later
        // when onOrderTotalSuccess arrives.
        if (busi_service_srl!=null){
            busi_service_srl.setRefreshing(false);
        }
        getOrderTotalList();
    }
}
