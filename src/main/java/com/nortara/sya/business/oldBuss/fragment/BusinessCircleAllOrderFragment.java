/*
 * Shows one status tab of the business-circle order list, with pull-to-refresh, paged load-more
 * and row actions for cancelling, confirming and paying. Refresh and load-more gestures post
 * messages to a weakly-referencing handler, which asks the presenter for page 1 or the next page
 * of ten orders, filtered by the funcStatus passed through getInstance. Success callbacks copy
 * each order's status onto its details, then either replace or append the adapter's rows, and
 * enable load-more only after a full page. The shared isLoadMore flag must be set before each
 * request, because the callback reads it to choose between replacing and appending. Paying first
 * fetches pay types, then opens the payment screen directly or through a chooser dialog, and a
 * 9999 result for request 103 refreshes the list.
 */
package com.nortara.sya.business.oldBuss.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.nortara.sya.business.MyView.CommomDialog;
import com.nortara.sya.business.MyView.MyListView;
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
import com.nortara.sya.utils.ResourceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 商圈订单全部订单的fgament
 */
public class BusinessCircleAllOrderFragment extends BaseFragment implements View.OnClickListener, BusinessBcircleView.OrderListView, AdapterView, OnRefreshLoadMoreListener {
    /**
     * Pay-type chooser, kept in a field so the anonymous dialog subclass can hand it to the row
     * click handler, which cancels it before acting.
     */
    CommomDialog dialog;
    MyListView schoolBusinessOrderListview;
    private LinearLayout null_layout;
    private ImageView null_image;
    private TextView null_title;
    private SmartRefreshLayout smartRefreshLayout;
    private TipsDalog tipsDalog;
    /**
     * Makes onStart load only on the first start of this instance, so returning to the tab keeps
     * the rows already shown.
     */
    private boolean isFristLoadData = true;
    /**
     * Set by the handler just before each request and read in initOrderListView to choose between
     * replacing and appending rows. It also keeps the empty view from being toggled during
     * load-more.
     */
    private boolean isLoadMore = false;
    private CategoryAdapter commonAdapter;
    /**
     * Holds only the latest page returned by the presenter, because it is cleared on every
     * successful response.
     */
    ArrayList<Order> listDatas = new ArrayList<Order>();
    /**
     * Status filter read from the arguments and sent to the presenter as a string.
     */
    int funcStatus = 0;
    String type;
    /**
     * Last tapped order, kept so the confirmation dialog's right button can still act on it after
     * the click callback has returned.
     */
    Order order;
    /**
     * Chooses what initDalogFunction does once the tips dialog is confirmed; only 0, meaning
     * cancel, is handled.
     */
    int typeFunc = 0;
    MyHandler handler = new MyHandler(this);
    /**
     * Holds the fragment through a WeakReference, so queued messages do not keep it alive, and
     * drops a message if the fragment is gone. Message 1 reloads page 1 and message 2 loads the
     * next page. Both use a page size of ten.
     */
    static class MyHandler extends Handler {
        WeakReference<BusinessCircleAllOrderFragment> weakReference;

        public MyHandler(BusinessCircleAllOrderFragment activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BusinessCircleAllOrderFragment businessCircleAllOrderFragment = weakReference.get();
            if (businessCircleAllOrderFragment != null) {
                switch (msg.what) {
                    case 1:
                        businessCircleAllOrderFragment.isLoadMore = false;
                        businessCircleAllOrderFragment.initOrderProductData(false, "" + (1), "10", businessCircleAllOrderFragment.isLoadMore, true);
                        break;
                    case 2:
                        businessCircleAllOrderFragment.isLoadMore = true;
                        // Next page number is derived from the rows already shown: with 20 rows,
                        // 20 / 10 + 1 = 3. Integer division means 25 rows also asks for page 3.
                        businessCircleAllOrderFragment.initOrderProductData(false, "" + (businessCircleAllOrderFragment.commonAdapter.getmListData().size() / 10 + 1), "10", businessCircleAllOrderFragment.isLoadMore, true);
                        break;

                }
            }
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BusinessBcirclePresenter(this);
    }


    /**
     * funcStatus travels in the arguments bundle, and initData reads it back with getArguments, so
     * create instances through this method.
     */
    public static Fragment getInstance(int funcStatus) {
        Fragment fragment = new BusinessCircleAllOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("funcStatus", funcStatus);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initData() {
        funcStatus = getArguments().getInt("funcStatus");
        null_layout = (LinearLayout) findViewById(R.id.ll_null_layout);
        null_image = (ImageView) findViewById(R.id.null_image);
        null_title = (TextView) findViewById(R.id.null_title);
        null_btn = (TextView) findViewById(R.id.null_btn);
        null_btn.setOnClickListener(this);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.train_swiperefresh);
        // With auto load-more off, the next page is fetched only when the user pulls up
        // explicitly.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(false);//完成加载并标记没有更多数据 是否跟随内容一起消失
        schoolBusinessOrderListview = (MyListView) view.findViewById(R.id.school_business_order_listview);
        schoolBusinessOrderListview.setDivider(null);//去掉分割线
        schoolBusinessOrderListview.setDividerHeight(0);
        schoolBusinessOrderListview.setGun(true);
        // The fragment is passed as the dialog's listener. onClick handles the dialog's
        // tipsdialog_left_bt and tipsdialog_right_bt ids.
        tipsDalog = new TipsDalog(activity, this);
    }

    @Override
    protected void showMsgToUI(String msg) {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        if (isFristLoadData) {
            isFristLoadData = false;
            isLoadMore = false;
            onRefresh(smartRefreshLayout);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry button on the empty view reloads from page 1.
            case R.id.null_btn:
                isLoadMore = false;
                onRefresh(smartRefreshLayout);
                break;
            case R.id.tipsdialog_left_bt:
                if (tipsDalog != null) {
                    tipsDalog.dismiss();
                }
                break;
            // Dismisses the dialog before running the chosen action for the remembered order.
            case R.id.tipsdialog_right_bt:
                if (tipsDalog != null) {
                    tipsDalog.dismiss();
                }
                initDalogFunction();
                break;
        }
    }


    /**
     * Styles and shows the shared tips dialog with the given text. The outcome is handled in
     * onClick, according to which button was pressed.
     */
    private void initTipsDalog(String msg) {
        if (tipsDalog != null) {
            tipsDalog.setCancelable(true);
            tipsDalog.setTitle(ResourceUtil.getStringByid(activity, R.string.dialog_tilte_tip));
            tipsDalog.setContent(msg);
            tipsDalog.setRightBtBg(R.drawable.btn_middle_circle_yellow_stroke_background);
            tipsDalog.setRightBtTextColor(R.color.new_yellow);
            tipsDalog.setLeftBtBg(R.drawable.btn_middle_circle_grey_stroke_background);
            tipsDalog.setLeftBtTextColor(R.color.new_colorAccentShallow);
            tipsDalog.show();
        }
    }

    /**
     * For typeFunc 0, sends the "cancel" action for the remembered order through the same request
     * used to confirm receipt.
     */
    private void initDalogFunction() {
        switch (typeFunc) {
            case 0:
                initConfirmReceipt(order, "cancel");
                break;
        }
    }


    /**
     * Takes member id and idCode from BaseContent and sends the fragment's funcStatus with the
     * page and page size as strings. The result comes back through onOrderListSuccess.
     */
    private void initOrderProductData(boolean isPros, String page, String pageSize, boolean isLoadMore, boolean isLogin) {
        String memberid = BaseContent.getMemberid();
        String idCode = BaseContent.getIdCode();
        ((BusinessBcirclePresenter) mPresenter).orderListDataRequest(memberid, idCode, funcStatus + "", page, pageSize, isPros, isLogin);

    }


    @Override
    public void onOrderListSuccess(BaseModel<List<Order>> baseModel) {
        List<Order> orders = baseModel.getDataList();
        listDatas.clear();
        if (orders != null) {
            listDatas.addAll(orders);
        }
        setNativeData(listDatas);
        initOrderListView(listDatas);
    }

    /**
     * Copies each order's status onto every one of its detail items. Orders with no detail list
     * are skipped.
     */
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

    /**
     * On refresh, creates the adapter the first time and later replaces its contents; on
     * load-more, appends. Either way the matching indicator is finished afterwards.
     */
    private void initOrderListView(List<Order> listDatas) {
        if (!isLoadMore) {
            if (commonAdapter == null) {
                commonAdapter = new CategoryAdapter(activity, listDatas, this);
                schoolBusinessOrderListview.setAdapter(commonAdapter);
            } else {
                // The adapter already exists, so its list is refilled in place and initOrdernoData
                // runs before the redraw.
                commonAdapter.getmListData().clear();
                commonAdapter.getmListData().addAll(listDatas);
                commonAdapter.initOrdernoData();
                commonAdapter.notifyDataSetChanged();
            }
            smartRefreshLayout.finishRefresh();
        } else {
            // Load-more keeps the existing rows and adds the new page after them.
            commonAdapter.getmListData().addAll(listDatas);
            commonAdapter.notifyDataSetChanged();
            commonAdapter.initOrdernoData();
            smartRefreshLayout.finishLoadMore();
        }

        // Only a full page of ten counts as "maybe more". A page of 10 keeps load-more on, while a
        // page of 7 or 0 marks no more data and disables it.
        if (listDatas.size() != 10) {
            smartRefreshLayout.setNoMoreData(true);
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
            smartRefreshLayout.setEnableLoadMore(false);
        } else {
            smartRefreshLayout.setNoMoreData(false);
            smartRefreshLayout.setEnableLoadMore(true);
        }
        // The empty view is decided only on refresh, using the adapter's total row count rather
        // than the last page.
        if (!isLoadMore) {
            if (commonAdapter.getmListData().size() > 0) {
                null_layout.setVisibility(View.GONE);
            } else {
                null_layout.setVisibility(View.VISIBLE);
                null_image.setImageResource(R.mipmap.error_06);
            }
        }

    }

    @Override
    public void onAdapterOnClickSuccess(Object entity, String action) {
        order = (Order) entity;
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
            // Cancelling goes through the confirmation dialog with typeFunc 0. Any other action on
            // an unpaid order starts payment.
            case 1:
                if (action.equals("cancel")) {
                    typeFunc = 0;
                    initTipsDalog("确定要取消订单吗？");
                } else {
                    initImmediatePayment(order);
                }
                break;
        }
    }


    private void initViewLogistics(Order order) {

    }

    /**
     * Requests the available pay types. The order is sent along and comes back as the entity in
     * onOrderPayTypeSuccess.
     */
    private void initImmediatePayment(Order order) {
        String memberid = BaseContent.getMemberid();
        String idCode = BaseContent.getIdCode();
        ((BusinessBcirclePresenter) mPresenter).orderPayTypeListDataRequest(memberid, idCode, order, true, false);

    }

    @Override
    public void onOrderPayTypeSuccess(BaseModel<List<PayType>> baseModel, Object entity) {

        show(baseModel, (Order) entity);
    }

    /**
     * A null list shows an error. A list of exactly one pay type goes straight to payment, and any
     * other size, including zero, opens the chooser dialog.
     */
    public void show(BaseModel<List<PayType>> baseModel, final Order order) {
        final List<PayType> payTypeList = baseModel.getDataList();
        if (payTypeList == null) {
            showError("无法获取支付方式");
            return;
        }
        if (payTypeList.size() == 1) {
            String payType = payTypeList.get(0).getPaytype();
            // The payment screen needs a non-empty order number; without one, a toast is shown and
            // page 1 is reloaded instead.
            if (order != null && order.getOrderno() != null && !"".equals(order.getOrderno())) {
                Intent intent = new Intent(getActivity(), PayMentOrderActivity.class);
                intent.putExtra("order", order);
                intent.putExtra("payType", payType);
                // Request code 103 is the one onActivityResult checks before refreshing.
                startActivityForResult(intent, 103);
            } else {
                showToast("糖果支付成功");
                isFristLoadData = false;
                isLoadMore = false;
                initOrderProductData(false, "" + (1), "10", isLoadMore, true);
            }

        } else {

            // Appends a "cancel" entry to the list taken from the model, so it appears last in the
            // dialog. Tapping it only closes the dialog.
            PayType payType1 = new PayType();
            payType1.setName("取消");
            payType1.setPaytype("cancel");
            payTypeList.add(payType1);

            dialog = new CommomDialog(getActivity(), R.style.ActionSheetDialogStyle, order, 150) {
                @Override
                public void initDialogControl(View view, Object entity) {
                    ListView listView = (ListView) view.findViewById(R.id.order_paytype_list_dialog_listview);
                    listView.setVisibility(View.VISIBLE);
                    initDialogListViewView(listView, payTypeList, order, BusinessCircleAllOrderFragment.this.dialog);
                }
            };
            dialog.show();
        }

    }

    /**
     * Each row shows the pay type's name and its logo loaded by Glide. Tapping a row closes the
     * dialog first; for any type other than "cancel", it then opens payment or reloads, following
     * the same order-number rule as show.
     */
    private void initDialogListViewView(ListView listView, final List<PayType> payTypeList, final Order order, final CommomDialog dialog) {
        listView.setAdapter(new CommonAdapter(mContext, R.layout.order_pay_type_list_dialog_item, payTypeList) {
            @Override
            protected void convert(CommonViewHolder viewHolder, Object item, int position) {
                final PayType payType = (PayType) item;
                TextView payTypeTitle = (TextView) viewHolder.getView(R.id.payTypeTitle);
                payTypeTitle.setText(payType.getName());

                ImageView payType_Image = (ImageView) viewHolder.getView(R.id.payType_Image);
                GlideImgManager.loadImage(getActivity(), payType.getLogo(), "centerCrop", payType_Image);

                LinearLayout rl_payType = (LinearLayout) viewHolder.getView(R.id.rl_payType);
                rl_payType.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.cancel();
                        if (!"cancel".equals(payType.getPaytype())) {
                            if (order != null && order.getOrderno() != null && !"".equals(order.getOrderno())) {
                                Intent intent = new Intent(getActivity(), PayMentOrderActivity.class);
                                intent.putExtra("order", order);
                                intent.putExtra("payType", payType.getPaytype());
                                startActivityForResult(intent, 103);
                            } else {
                                showToast("糖果支付成功");
                                isFristLoadData = false;
                                isLoadMore = false;
                                initOrderProductData(false, "" + (1), "10", isLoadMore, true);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 9999:
                switch (requestCode) {
                    case 103:
                        isLoadMore = false;
                        onRefresh(smartRefreshLayout);
                        break;
                }
                break;
        }
    }

    /**
     * One request serves both confirm and cancel, distinguished by the action string. The order id
     * is sent as a string, and the order itself is passed as the entity.
     */
    private void initConfirmReceipt(Order order, String action) {
        String memberid = BaseContent.getMemberid();
        String idCode = BaseContent.getIdCode();
        String orderid = order.getId() + "";
        ((BusinessBcirclePresenter) mPresenter).orderConfirmReceiptDataRequest(memberid, idCode, action, orderid, order, true, false);
    }

    @Override
    public void onOrderViewLogisticsSuccess(BaseModel<Order> baseModel) {

    }

    @Override
    public void onOrderConfirmReceiptSuccess(BaseModel<Order> baseModel, Object entity) {
        onRefresh(smartRefreshLayout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.old_school_business_order;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        handler.sendEmptyMessage(1);
    }
}
