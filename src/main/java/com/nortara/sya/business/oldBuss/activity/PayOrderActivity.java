/*
 * Shows a checkout screen for the cart items whose ids arrive in the launching intent. On start,
 * and on each pull-to-refresh, a handler message fires three presenter requests: pay types,
 * default address and product list. Their success callbacks fill the address panel, the pay-type
 * list, and the order list with its totals. Tapping settlement needs a delivery id, then either
 * places an order through the presenter or, once an order number exists, goes straight to payment.
 * A type of "3" is set when the money total is zero; it skips the pay-type choice and treats the
 * order as paid with candy at once.
 */
package com.nortara.sya.business.oldBuss.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.MyListView;
import com.nortara.sya.business.activity.MainActivity;
import com.nortara.sya.business.adapter.common.CommonAdapter;
import com.nortara.sya.business.adapter.common.CommonViewHolder;
import com.nortara.sya.business.enums.MainFuncType;
import com.nortara.sya.business.oldBuss.entity.Address;
import com.nortara.sya.business.oldBuss.entity.BusCriclePayType;
import com.nortara.sya.business.oldBuss.entity.Order;
import com.nortara.sya.business.oldBuss.entity.RealNameAuthenticationEntity;
import com.nortara.sya.business.oldBuss.entity.ShoppingCart;
import com.nortara.sya.business.oldBuss.presenter.BusinessBcirclePresenter;
import com.nortara.sya.business.oldBuss.viewInterFace.BusinessBcircleView;
import com.nortara.sya.image.GlideImgManager;
import com.nortara.sya.utils.ResourceUtil;
import com.nortara.sya.utils.StringTools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayOrderActivity extends BaseActivity implements View.OnClickListener, BusinessBcircleView.PayOrderView, OnRefreshListener {

    private boolean isFristLoadData = true;//第一次加载
    /**
     * Reset to false before each refresh load; load more is switched off on the refresh layout, so
     * only pull-to-refresh ever starts a load.
     */
    private boolean isLoadMore = false;//是否上拉加载
    private SmartRefreshLayout smartRefreshLayout;
    private LinearLayout null_layout;//list empiment
    private ImageView null_image;
    private TextView null_title;

    MyListView orderListView, payTypeListView;
    CommonAdapter commonOrderAdapter, commonPayTypeAdapter;

    TextView payMoneyNum, payCandyNum, consigneePerson, contactNumber, receivingAddress, nullAddRess;
    RelativeLayout rl_AddRessInfo;
    ImageView addRessLocation;

    /**
     * cardidsChoce holds the "cardids" extra, or "" when absent. deliveryid stays "" until a
     * default or chosen address sets it, and settlement refuses to go on while it is empty. type
     * becomes "3" when the money total is zero.
     */
    String cardidsChoce = "", deliveryid = "", type = "";
    /**
     * Filled from the place-order response; once it carries an order number, settlement taps reuse
     * it instead of placing another order.
     */
    Order order;

    /**
     * Read from the launching intent, default false; when true, back() starts MainActivity before
     * finishing.
     */
    private boolean isFristAdvertising;
    /**
     * Refresh work is posted through this handler, which holds the activity only weakly.
     */
    MyHandler handler = new MyHandler(this);

    @Override
    protected int getLayoutId() {
        return R.layout.old_pay_order_activity;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BusinessBcirclePresenter(this);
    }

    @Override
    protected String[] permissionsChecker() {
        // Empty array, so no runtime permissions are requested for this screen.
        return new String[0];
    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        initTitleView(this);
        centerTitle.setText(R.string.pay_order_title);
    }

    @Override
    protected void initData() {

        // A null or empty extra is normalised to "" so later string use never sees null.
        cardidsChoce = getIntent().getStringExtra("cardids");
        if (!StringTools.isNotNull(cardidsChoce)) {
            cardidsChoce = "";
        }
        isFristAdvertising = getIntent().getBooleanExtra("isFristAdvertising", false);
        null_layout = findViewById(R.id.ll_null_layout);
        null_image = findViewById(R.id.null_image);
        null_title = findViewById(R.id.null_title);
        null_btn = findViewById(R.id.null_btn);
        null_btn.setOnClickListener(this);

        smartRefreshLayout = findViewById(R.id.train_swiperefresh);
        // Both load-more switches are off because the screen shows one fixed order, not a paged
        // list.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableLoadMore(false);

        orderListView = findViewById(R.id.orderListView);
        orderListView.setGun(true);
        payTypeListView = findViewById(R.id.payTypeListView);
        payTypeListView.setGun(true);

        ((RelativeLayout) findViewById(R.id.rl_address)).setOnClickListener(this);
        addRessLocation = findViewById(R.id.addRessLocation);
        addRessLocation.setOnClickListener(this);

        nullAddRess = findViewById(R.id.nullAddRess);
        rl_AddRessInfo = findViewById(R.id.rl_AddRessInfo);
        consigneePerson = findViewById(R.id.consigneePerson);
        contactNumber = findViewById(R.id.contactNumber);
        receivingAddress = findViewById(R.id.receivingAddress);

        payMoneyNum = findViewById(R.id.payMoneyNum);
        payCandyNum = findViewById(R.id.payCandyNum);

        ((TextView) findViewById(R.id.paySettlement)).setOnClickListener(this);

        // The first load goes through onRefresh, so it takes the same handler path as a pull
        // gesture.
        isFristLoadData = false;
        isLoadMore = false;
        onRefresh(smartRefreshLayout);
    }

    @Override
    protected void showMsgToUI(String str) {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }

    }

    @Override
    public void onClick(View v) {
        // null_btn and addRessLocation also use this listener but have no case here, so their taps
        // do nothing in this method.
        switch (v.getId()) {
            case R.id.paySettlement://支付结算
                initplaceOrderDataRequest(true, false);
                break;
            case R.id.active_comeback:
                back(MainFuncType.FRIST_PAGE.getValue());
                break;
            case R.id.rl_address://地址选择
            case R.id.nullAddRess:
                choiceAddress();
                break;
        }
    }

    /**
     * Opens the address list with request code 103; onActivityResult applies the pick only when
     * the result code is also 103.
     */
    private void choiceAddress() {
        Intent intent = new Intent(this, ShippingAddressActivity.class);
        intent.putExtra("wayOfEntry", "BUSINESS_BCIRCLE_EDIT");
        startActivityForResult(intent, 103);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 103, so a cancelled address pick leaves the current address and
        // deliveryid untouched.
        if (resultCode == 103 && requestCode == 103) {
            //地址选择
            Address address = (Address) data.getSerializableExtra("address");
            deliveryid = address.getId() + "";
            // Each address part becomes "" when null or empty, so a missing city just drops out of
            // the joined text.
            String proname = StringTools.isNotNull(address.getProname()) ? address.getProname() : "";
            String cityName = StringTools.isNotNull(address.getCityname()) ? address.getCityname() : "";
            String areaName = StringTools.isNotNull(address.getAreaname()) ? address.getAreaname() : "";
            String thisAddress = StringTools.isNotNull(address.getAddress()) ? address.getAddress() : "";
            // Parts are joined with no separator, e.g. province "A", city "B", area "", street "C"
            // gives "ABC".
            String details = proname + cityName + areaName + thisAddress;

            // Hides the "no address" prompt and shows the detail panel and location icon, matching
            // the default-address success case.
            nullAddRess.setVisibility(View.GONE);
            rl_AddRessInfo.setVisibility(View.VISIBLE);
            addRessLocation.setVisibility(View.VISIBLE);
            initAddress(address.getName(), address.getMobile(), details);
        }

        // A 9999 result from PayMentOrderActivity means payment finished; it is passed on as 9999
        // to this screen's caller before closing onto the business-circle tab.
        if (requestCode == 9999 && resultCode == 9999) {
            //支付成功
            setResult(9999, new Intent());
            back(MainFuncType.BUSINESS_CIRCLE.getValue());
        }
    }

    private void initDefaultAddressData(boolean isClean, boolean isShowDialog) {
        // The member id is turned into a string by concatenation before it is sent.
        String memberid = "" + BaseContent.getMemberid();
        ((BusinessBcirclePresenter) mPresenter).addressDefaultDataRequest(memberid, isClean, isShowDialog);
    }

    @Override
    public void onDefaultAddressSuccess(BaseModel<List<Address>> data) {
        // Only the first address is used as the default. An empty or null list shows the prompt
        // and leaves deliveryid as it was.
        List<Address> list = data.getDataList();
        if (list != null && list.size() > 0) {
            Address address = list.get(0);
            String details = address.getProname() + address.getCityname() + address.getAreaname() + address.getAddress();
            initAddress(address.getName(), address.getMobile(), details);

            nullAddRess.setVisibility(View.GONE);
            rl_AddRessInfo.setVisibility(View.VISIBLE);
            addRessLocation.setVisibility(View.VISIBLE);
            deliveryid = address.getId() + "";
        } else {
            nullAddRess.setVisibility(View.VISIBLE);
            addRessLocation.setVisibility(View.GONE);
            rl_AddRessInfo.setVisibility(View.GONE);
        }

    }

    /**
     * isClean is not forwarded; the request always sends true in its place, while isShowDialog is
     * passed through.
     */
    private void initProductList(String ids, boolean isClean, boolean isShowDialog) {
        String memberID = "" + BaseContent.getMemberid();
        String idCode = "" + BaseContent.getIdCode();
        ((BusinessBcirclePresenter) mPresenter).productOrderTypeList(memberID, idCode, ids, true, isShowDialog);
    }

    @Override
    public void onProductListSuccess(BaseModel<List<ShoppingCart>> data) {
        List<ShoppingCart> shoppingCarts = data.getDataList();

        // Skips binding when the list view is not set, so a late response cannot touch a null
        // view.
        if (orderListView == null) {
            return;
        }

        initOrderListView(orderListView, shoppingCarts);

    }


    /**
     * The first call builds the adapter and attaches it. Later calls replace its data in place and
     * notify it, so the ListView keeps one adapter. Both paths end the refresh and recompute the
     * totals from the same list.
     */
    private void initOrderListView(ListView listView, List<ShoppingCart> commodities) {
        if (commonOrderAdapter == null) {
            commonOrderAdapter = new CommonAdapter(mContext, R.layout.shopping_listview_item, commodities) {
                @SuppressLint({"ResourceAsColor", "NewApi"})
                @Override
                protected void convert(CommonViewHolder holder, Object item, int position) {

                    ShoppingCart shoppingCart = (ShoppingCart) item;
                    ImageView shoppingUncheckedImage = holder.getView(R.id.shoppingUncheckedImage);
                    // Check marks and the quantity editor are hidden because rows on this screen
                    // are read-only.
                    shoppingUncheckedImage.setVisibility(View.GONE);
                    ImageView shoppingCheckedImage = holder.getView(R.id.shoppingCheckedImage);
                    shoppingCheckedImage.setVisibility(View.GONE);
                    ImageView shoppingImage = holder.getView(R.id.shoppingImage);
                    GlideImgManager.loadImage(PayOrderActivity.this, shoppingCart.getLogo(), shoppingImage);
                    TextView shoppingDetailRmb = holder.getView(R.id.shopping_listview_item_rmb);
                    TextView shoppingDetailsTitle = holder.getView(R.id.shoppingDetailsTitle);
                    shoppingDetailsTitle.setText(shoppingCart.getGoodsname());
                    TextView shoppingShowNum = holder.getView(R.id.shoppingShowNum);
                    // Quantity is shown with an "x" prefix, e.g. qty 2 gives "x2".
                    shoppingShowNum.setText("x" + shoppingCart.getQty());
                    LinearLayout shoppingNumChange = holder.getView(R.id.ll_shopping_num_change);
                    shoppingNumChange.setVisibility(View.GONE);
                    TextView shoppingDetailsRmbPrice = holder.getView(R.id.shoppingDetailsRmbPrice);
                    shoppingDetailsRmbPrice.setText(shoppingCart.getPrice() + "");
                    //规格
                    TextView specNameTitle = holder.getView(R.id.specNameTitle);
                    specNameTitle.setText(!StringTools.isEmpty(shoppingCart.getSpecName()) ? shoppingCart.getSpecName() : "");

                    TextView shoppingDetailsCandyPrice = holder.getView(R.id.shoppingDetailsCandyPrice);
                    // The row shows the item's cointotal formatted by doubleToString2 and suffixed
                    // with 糖果; it is not multiplied by quantity as the totals are.
                    shoppingDetailsCandyPrice.setText(StringTools.doubleToString2(shoppingCart.getCointotal()) + "糖果");
                }
            };
            listView.setAdapter(commonOrderAdapter);
        } else {
            commonOrderAdapter.getmDatas().clear();
            commonOrderAdapter.getmDatas().addAll(commodities);
            commonOrderAdapter.notifyDataSetChanged();
        }
        smartRefreshLayout.finishRefresh();

        //price
        initTatolPrice(commodities);

    }

    /**
     * Computes both totals and writes them into the two summary labels.
     */
    private void initTatolPrice(List<ShoppingCart> data) {
        Map<String, String> map = calculatedPrice(data);
        String moneyNum = map.get("moneyNum");
        String candyNum = map.get("candyNum");
        showMoneyOrCandy(moneyNum, candyNum);
    }

    /**
     * Sums price*qty and cointotal*qty over the items. E.g. A (price 10.5, qty 2, cointotal 1) and
     * B (price 0, qty 3, cointotal 4) give money 21.0 and candy 2.0 + 12.0 = 14.0. A null list
     * yields zeros.
     */
    private Map<String, String> calculatedPrice(List<ShoppingCart> data) {
        Map<String, String> map = new HashMap<>();
        double moneyNum = 0.0, candyNum = 0.0;
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                ShoppingCart shoppingCart = data.get(i);
                moneyNum += shoppingCart.getPrice() * shoppingCart.getQty();
                candyNum += shoppingCart.getCointotal() * shoppingCart.getQty();
            }
        }

        // A money total of 0.0 makes type "3" and hides the pay-type list. No other line assigns
        // type, so it stays "3" for the rest of this activity's life.
        if (moneyNum == 0.0 || moneyNum == 0.0) {
            type = "3";
            payTypeListView.setVisibility(View.GONE);
        }
        map.put("moneyNum", StringTools.doubleToString2(moneyNum));
        map.put("candyNum", StringTools.doubleToString2(candyNum));
        return map;
    }

    private void showMoneyOrCandy(String moneyNums, String candyNums) {
        // Money total is substituted into the pay_money_num string resource.
        String moneyN = ResourceUtil.getStringResStringByReplace(PayOrderActivity.this, R.string.pay_money_num, "" + moneyNums);
        payMoneyNum.setText(moneyN);
        // The candy string from calculatedPrice is parsed back to a double and reformatted, so it
        // must be a number doubleToString2 can produce and Double.valueOf can read.
        String carnyN = StringTools.doubleToString2(Double.valueOf(candyNums));
        payCandyNum.setText(ResourceUtil.getStringResStringByReplace(PayOrderActivity.this, R.string.pay_candy_num, carnyN));
    }

    private void initAddress(String name, String tel, String address) {
        consigneePerson.setText(ResourceUtil.getStringResStringByReplace(PayOrderActivity.this, R.string.consignee_person_text, name));
        contactNumber.setText(ResourceUtil.getStringResStringByReplace(PayOrderActivity.this, R.string.contact_number_title, tel));
        receivingAddress.setText(ResourceUtil.getStringResStringByReplace(PayOrderActivity.this, R.string.receiving_address_title, address));
    }

    /**
     * Neither argument is forwarded; the request always passes true as its last flag.
     */
    private void initPayTypeListData(boolean isClean, boolean isShowDialog) {
        ((BusinessBcirclePresenter) mPresenter).getPayTypes(BaseContent.getMemberid(), BaseContent.getIdCode(), true);
    }

    @Override
    public void onPayTypeSuccess(BaseModel<List<BusCriclePayType>> data) {
        List<BusCriclePayType> list = data.getDataList();
        // The first pay type is preselected; a null or empty list leaves the pay-type list
        // unchanged.
        if (list != null && list.size() > 0) {
            BusCriclePayType busCriclePayType = list.get(0);
            busCriclePayType.setChoice(true);
            initPayTypeListView(payTypeListView, list);
        }
    }

    /**
     * Uses the same build-once, then replace-in-place pattern as the order list. The item-click
     * listener is attached only on first build and reads the adapter's live data, so it still
     * works after replacements.
     */
    private void initPayTypeListView(MyListView listView, List<BusCriclePayType> commodities) {
        if (commonPayTypeAdapter == null) {
            commonPayTypeAdapter = new CommonAdapter(mContext, R.layout.order_type_listview_item, commodities) {
                @Override
                protected void convert(CommonViewHolder holder, Object item, int position) {
                    BusCriclePayType busCriclePayType = (BusCriclePayType) item;
                    ImageView shoppingImage = holder.getView(R.id.payType_Image);
                    String logo = busCriclePayType.getLogo();
                    // The logo string is looked up as a drawable name; onSuccessPayTypes sets it
                    // only for alipay and wxpay entries.
                    int resId = ResourceUtil.getDrawableResIDByName(PayOrderActivity.this, logo);
                    GlideImgManager.loadImage(PayOrderActivity.this, resId, shoppingImage);
                    TextView shoppingDetailsTitle = holder.getView(R.id.payTypeTitle);
                    shoppingDetailsTitle.setText(busCriclePayType.getName());
                    ImageView shoppingCheckedImage = holder.getView(R.id.payTypeUncheckedImage);
                    ImageView shoppingUncheckedImage = holder.getView(R.id.payTypeCheckedImage);
                    // An unchosen row shows payTypeUncheckedImage and a chosen row shows
                    // payTypeCheckedImage; the local variable names are the reverse of the view
                    // ids.
                    if (!busCriclePayType.getIsChoice()) {
                        shoppingCheckedImage.setVisibility(View.VISIBLE);
                        shoppingUncheckedImage.setVisibility(View.GONE);
                    } else {
                        shoppingCheckedImage.setVisibility(View.GONE);
                        shoppingUncheckedImage.setVisibility(View.VISIBLE);
                    }
                }
            };
            listView.setAdapter(commonPayTypeAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // only the tapped pay type stays selected
                    BusCriclePayType busCriclePayType = (BusCriclePayType) commonPayTypeAdapter.getItem(position);
                    List<BusCriclePayType> datas = commonPayTypeAdapter.getmDatas();
                    // Clearing every flag before setting the tapped one keeps exactly one pay type
                    // chosen.
                    for (int i = 0; i < datas.size(); i++) {
                        datas.get(i).setChoice(false);
                    }
                    busCriclePayType.setChoice(true);
                    commonPayTypeAdapter.notifyDataSetChanged();
                }
            });
        } else {
            commonPayTypeAdapter.getmDatas().clear();
            commonPayTypeAdapter.getmDatas().addAll(commodities);
            commonPayTypeAdapter.notifyDataSetChanged();
        }
        smartRefreshLayout.finishRefresh();
    }

    //支付结算
    private void initplaceOrderDataRequest(boolean isClean, boolean isShowDialog) {

        // Without a delivery address a toast is shown and no order request is made.
        if (!StringTools.isNotNull(deliveryid)) {
            showToast("请选择收货地址");
            return;
        }
        String memberid = "" + BaseContent.getMemberid();
        String paytype = "";
        // Candy-only orders send an empty pay type.
        if (!type.equals("3")) {
            paytype = getBusCriclePayType();
        }
        // Product ids from the order adapter, joined by getOrderListData.
        String products = getOrderListData();
        // If an order already has a number, e.g. after returning from the payment screen, payment
        // restarts for it instead of placing a new order.
        if (order != null && !StringTools.isEmpty(order.getOrderno())) {
            startPayMent();
        } else {
            ((BusinessBcirclePresenter) mPresenter).placeOrderDataRequest(memberid, deliveryid, paytype, products, true, isShowDialog);
        }
    }

    private String getBusCriclePayType() {
        // Returns "" when the adapter is not built yet or no entry is chosen; otherwise returns
        // the first chosen entry's paytype.
        List<BusCriclePayType> datas = commonPayTypeAdapter == null ? null : commonPayTypeAdapter.getmDatas();
        if (datas == null) {
            return "";
        }
        String payType = "";
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getIsChoice()) {
                payType = datas.get(i).getPaytype();
                break;
            }
        }
        return payType;
    }

    /**
     * Joins item ids with commas and no trailing comma, e.g. ids 5, 8, 13 give "5,8,13". A missing
     * adapter or empty list gives "".
     */
    private String getOrderListData() {
        List<ShoppingCart> datas = commonOrderAdapter == null ? null : commonOrderAdapter.getmDatas();
        if (datas == null) {
            return "";
        }
        String payType = "";
        for (int i = 0; i < datas.size(); i++) {
            payType += datas.get(i).getId();
            if (i < datas.size() - 1) {
                payType += ",";
            }
        }
        return payType;
    }

    @Override
    public void onPlaceOrderSuccess(BaseModel<Order> data) {
        // Stores the order so later settlement taps skip placeOrderDataRequest.
        order = data.getData();
        startPayMent();
    }

    private void startPayMent() {
        // For type "3" no payment screen opens. The order counts as paid in candy, and the same
        // 9999 result as a finished payment is returned.
        if (type.equals("3")) {
            //糖果支付成功
            showToast("糖果支付成功");
            setResult(9999, new Intent());
            back(MainFuncType.BUSINESS_CIRCLE.getValue());
        } else {
            Intent intent = new Intent(PayOrderActivity.this, PayMentOrderActivity.class);
            intent.putExtra("order", order);
            intent.putExtra("payType", getBusCriclePayType());
            // The payment screen gets the order and the pay type chosen now; its 9999 result is
            // handled in onActivityResult.
            startActivityForResult(intent, 9999);
        }

    }


    @Override
    public void onSuccessPayTypes(BaseModel<List<RealNameAuthenticationEntity>> data) {
        // With no pay types from the server, a toast is shown and the pay-type list is left as it
        // was.
        List<RealNameAuthenticationEntity> mPayTypes = data.getDataList();
        if (mPayTypes == null || mPayTypes.size() == 0) {
            Toast("暂时不支持支付");
            return;
        }
        List<BusCriclePayType> payTypes = new ArrayList<>();
        for (int i = 0; i < mPayTypes.size(); i++) {
            BusCriclePayType payType = new BusCriclePayType();
            RealNameAuthenticationEntity entity = mPayTypes.get(i);
            payType.setName(entity.getName());
            // Only alipay and wxpay map to local drawable names; any other paytype keeps no logo.
            if ("alipay".equals(entity.getPaytype())) {
                payType.setLogo("zhifubao");
            } else if ("wxpay".equals(entity.getPaytype())) {
                payType.setLogo("weixin");
            }
            // The first entry is preselected so a pay type is chosen even before any tap.
            if (i == 0) {
                payType.setChoice(true);
            }
            payType.setId(entity.getId());
            payType.setPaytype(entity.getPaytype());
            payTypes.add(payType);
        }
        initPayTypeListView(payTypeListView, payTypes);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key-down is handled; repeats and other keys fall through to the
        // default behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            back(MainFuncType.FRIST_PAGE.getValue());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * pos is the tab index handed to MainActivity as "pos". MainActivity is started only when the
     * screen was opened from the first advertising, and the activity finishes in either case.
     */
    private void back(int pos) {
        if (isFristAdvertising) {
            startActivity(new Intent(PayOrderActivity.this, MainActivity.class).putExtra("pos", pos));
        }
        finish();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The three loads run from the handler's message 1, not directly inside the refresh
        // callback.
        handler.sendEmptyMessage(1);
    }


    /**
     * Static with a weak reference, so a queued message does not keep a finished activity alive.
     */
    static class MyHandler extends Handler {
        WeakReference<PayOrderActivity> weakReference;

        public MyHandler(PayOrderActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the activity is gone, the message is dropped and no request is made.
            PayOrderActivity activity = weakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        activity.isLoadMore = false;
                        // Pay types, default address and product list are requested one after
                        // another; each result arrives through its own callback and updates only
                        // its own part of the screen.
                        activity.initPayTypeListData(false, true);
                        activity.initDefaultAddressData(false, true);
                        activity.initProductList(activity.cardidsChoce, false, true);
                        break;
                }
            }
        }
    }
}
