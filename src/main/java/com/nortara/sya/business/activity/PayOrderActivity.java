/*
 * Shows a confirmation screen for a business-circle order and then places it. initData binds the
 * views and calls onRefresh, which posts message 1 to MyHandler, which calls initRequestFunc; the
 * presenter answers through onOrderComfirmSuccess, which stores confirmOrderEntity and renders
 * address, products, payment methods and totals. Tapping paySettlement runs
 * initPlaceOrderDataRequest, which combines confirmOrderEntity, the picked address or the server
 * default, and the selected payment method. onPlaceOrderSuccess then opens the payment screen for
 * money orders or just leaves for candy orders. The fields confirmOrderEntity, address, deliveryid
 * and commonPayTypeAdapter carry state between these steps, so settlement depends on a confirm
 * response having arrived first.
 */
package com.nortara.sya.business.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.nortara.sya.business.MyView.CustomRoundAngleImageView;
import com.nortara.sya.business.MyView.MyListView;
import com.nortara.sya.business.adapter.common.CommonAdapter;
import com.nortara.sya.business.adapter.common.CommonViewHolder;
import com.nortara.sya.business.entity.Address;
import com.nortara.sya.business.entity.BusCriclePayType;
import com.nortara.sya.business.entity.CartGoodsEntity;
import com.nortara.sya.business.entity.ConfirmOrderEntity;
import com.nortara.sya.business.entity.Order;
import com.nortara.sya.business.entity.OrderProductEntity;
import com.nortara.sya.business.entity.PayMethodEntity;
import com.nortara.sya.business.entity.RealNameAuthenticationEntity;
import com.nortara.sya.business.entity.ShoppingCartEntity;
import com.nortara.sya.business.enums.MainFuncType;
import com.nortara.sya.business.enums.OrderCurrencyTypeStatus;
import com.nortara.sya.business.presenter.BusinesscirclePresenter;
import com.nortara.sya.business.viewinterface.BusinessBcircleView;
import com.nortara.sya.image.GlideImgManager;
import com.nortara.sya.utils.PayTypeUtil;
import com.nortara.sya.utils.PublicShowUIUtil;
import com.nortara.sya.utils.ResourceUtil;
import com.nortara.sya.utils.StringTools;
import com.nortara.sya.utils.ValidatorUtli;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 支付订单界面
 */

public class PayOrderActivity extends BaseActivity implements View.OnClickListener, BusinessBcircleView.PayOrderView, OnRefreshListener {
    TextView  paySettlement, payMoneyNum, payCandyNum,give_candy,distribution_mode;
    LinearLayout pay_type_layout, null_layout, ll_give_candy, ll_trader_password;
    RelativeLayout rl_order_pay_layout,rl_AddRessInfo;
    ImageView null_image,addRessLocation;
    TextView null_title, nullAddRess;
    MyListView orderListView, payTypeListView;
    EditText order_remarks_et, trader_password;
    CommonAdapter commonOrderAdapter, commonPayTypeAdapter;
    /**
     * Every load goes through this handler. onRefresh posts message 1 here, and handleMessage
     * calls initRequestFunc on the thread that created the handler.
     */
    private MyHandler handler = new MyHandler(this);
    private boolean isFristLoadData = true;//是否第一次加载数据
    private boolean isLoadMore = false;//是否加载更多
    /**
     * Read from the "isFristAdvertising" extra. When true, back() starts MainActivity at a given
     * tab before finishing; when false it only finishes.
     */
    private boolean isFristAdvertising;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * initData overwrites this with the "orderId" extra, which defaults to 0 rather than -1. A
     * value above zero marks an order that already exists.
     */
    private long orderId = -1;//订单id
    /**
     * Filled from the "cartList" extra. It is sent to the presenter only when orderId is not
     * positive.
     */
    ArrayList<CartGoodsEntity> cartList;
    LinearLayout ll_allElection,ll_payCandyNum;
    ConfirmOrderEntity confirmOrderEntity;
    /**
     * Set only by an address-picker result. When non-null it takes priority over the server's
     * default address at settlement.
     */
    Address address;
    /**
     * An empty value means no address is known, and settlement stops with a toast. It is filled by
     * initAddressShow from the server default or by onActivityResult from the picker.
     */
    String deliveryid = "";//收货地址id
    TextView consigneePerson;//收件人
    TextView contactNumber;//电话
    TextView receivingAddress;//收货地址
    /**
     * Captured at settlement so that onPlaceOrderSuccess can forward the chosen method's code to
     * the payment screen.
     */
    PayMethodEntity pPayMethodEntity;
    @Override
    protected int getLayoutId() {
        return R.layout.pay_order_activity;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BusinesscirclePresenter(this);
    }

    @Override
    protected String[] permissionsChecker() {
        // No runtime permissions are requested by this screen.
        return new String[0];
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        initTitleView(this);
        centerTitle.setText(mContext.getResources().getString(R.string.pay_order_title));
    }


    @Override
    protected void initData() {
        // A missing extra gives 0, so initRequestFunc takes the cart branch and sends "0" as the
        // order id.
        orderId = getIntent().getLongExtra("orderId", 0);
        Serializable pSerializable = getIntent().getSerializableExtra("cartList");
        if (pSerializable != null) {
            // The extra is cast without checking element types, so the caller must put an
            // ArrayList of CartGoodsEntity.
            cartList = (ArrayList) pSerializable;
        }
        isFristAdvertising = getIntent().getBooleanExtra("isFristAdvertising", false);
        null_layout = findViewById(R.id.ll_null_layout);
        // The empty-state layout doubles as a retry button; see the ll_null_layout case in
        // onClick.
        null_layout.setOnClickListener(this);
        null_image = findViewById(R.id.null_image);
        null_title = findViewById(R.id.null_title);
        smartRefreshLayout = findViewById(R.id.train_swiperefresh);
        // Load-more is turned off, so only pull-to-refresh and the direct call at the end of
        // initData trigger loading.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableLoadMore(false);
        rl_order_pay_layout = findViewById(R.id.rl_order_pay_layout);
        orderListView = (MyListView) findViewById(R.id.orderListView);
        orderListView.setGun(true);
        payTypeListView = (MyListView) findViewById(R.id.payTypeListView);
        payTypeListView.setGun(true);
        RelativeLayout rl_address = (RelativeLayout) findViewById(R.id.rl_address);
        rl_address.setOnClickListener(this);
        addRessLocation = findViewById(R.id.addRessLocation);
        addRessLocation.setOnClickListener(this);
        nullAddRess = findViewById(R.id.nullAddRess);//选择地址
        rl_AddRessInfo = findViewById(R.id.rl_AddRessInfo);

        consigneePerson = findViewById(R.id.consigneePerson);//收件人   consignee_person_text
        contactNumber = findViewById(R.id.contactNumber);//电话   contact_number_title
        receivingAddress = findViewById(R.id.receivingAddress);//收货地址  receiving_address_title
        distribution_mode = findViewById(R.id.distribution_mode);//配送方式
        order_remarks_et = findViewById(R.id.order_remarks_et);
        payMoneyNum = findViewById(R.id.payMoneyNum);
        payCandyNum = findViewById(R.id.payCandyNum);
        ll_give_candy = findViewById(R.id.ll_give_candy);
        give_candy = findViewById(R.id.give_candy);
        ll_trader_password = findViewById(R.id.ll_trader_password);
        trader_password = findViewById(R.id.trader_password);
        trader_password.setFilters(new InputFilter[]{ValidatorUtli.inputFilter()});
        ll_allElection = findViewById(R.id.ll_allElection);
        ll_payCandyNum = findViewById(R.id.ll_payCandyNum);
        pay_type_layout = findViewById(R.id.pay_type_layout);
        paySettlement = findViewById(R.id.paySettlement);
        paySettlement.setOnClickListener(this);
        // The first load reuses the refresh path, which posts to the handler instead of requesting
        // directly.
        onRefresh(smartRefreshLayout);
    }

    private void initRequestFunc() {
        // For an existing order only its id is sent and the cart is null. For example, orderId 57
        // sends "57". Otherwise the cart list is sent together with the id text, normally "0".
        if (orderId > 0) {//如果从订单界面跳转过来（说明已经有订单了，直接请求预生成订单接口）
            //业务圈确认支付订单请求
            initOrderConfirmRequest(null, "", orderId+"", true);
        } else {
            //业务圈确认支付订单请求
            initOrderConfirmRequest(cartList, "", orderId+"", true);
        }
    }

    @Override
    protected void showMsgToUI(String msg) {
        // Error path. It stops both refresh animations and shows the empty/retry layout; the msg
        // text itself is not displayed here.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
        null_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.active_comeback:
                // Leaving via the toolbar targets the first-page tab when MainActivity is
                // relaunched.
                back(MainFuncType.FRIST_PAGE.getValue());
                break;
            case R.id.ll_null_layout:
                // Both flags are reset before the retry request.
                isFristLoadData = false;
                isLoadMore = false;
                // A retry sends the same request as the first load.
                initRequestFunc();
                break;
            case R.id.paySettlement:
                //点击支付结算（去支付）
                //结算订单（支付订单）
                initPlaceOrderDataRequest(true,false);
                break;
            /**
             * 选择收货地址
             */
            case R.id.rl_address:
            // Both ids share one branch, so either view opens the address picker.
            case R.id.nullAddRess:
                choiceAddress();
                break;
            default:
                break;
        }
    }

    /**
     * 选择地址
     */
    private void choiceAddress() {
        Intent intent = new Intent(this, AddressActivity.class);
        intent.putExtra("wayOfEntry","BUSINESS_BCIRCLE_EDIT");
        // Request code 103. onActivityResult also requires result code 103 before it reads the
        // "address" extra.
        startActivityForResult(intent, 103);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选取地址界面结束回调回来
        if (resultCode == 103 && requestCode == 103) {
            // The picker must return its Address under the "address" extra. Its id becomes
            // deliveryid, so settlement can pass the address check.
            address = (Address) data.getSerializableExtra("address");
            deliveryid = address.getId()+"";
            String pro ="";
            if(StringTools.isNotNull(address.getProName())) {
                pro = address.getProName();
            }
            String city="";
            if(StringTools.isNotNull(address.getCityName())){
                city = address.getCityName();
            }
            String area="";
            if(StringTools.isNotNull(address.getAreaName())){
                area = address.getAreaName();
            }
            String add= "";
            if(StringTools.isNotNull(address.getAddress())){
                add = address.getAddress();
            }
            // Parts are joined without separators, and null or empty parts become "". For example,
            // "Zhejiang", null, "Xihu", "No.1 Rd" gives "ZhejiangXihuNo.1 Rd".
            String addrerss = pro + city + area + add;
            // The address details replace the choose-address prompt.
            nullAddRess.setVisibility(View.GONE);
            rl_AddRessInfo.setVisibility(View.VISIBLE);
            addRessLocation.setVisibility(View.VISIBLE);
            initAddress(address.getName(), address.getMobile(),addrerss);
        } else if (requestCode == 9999 && resultCode == 9999) {//点击进入首页
            // Before navigating, result 109 is set for this activity's caller. Result code 9999
            // goes to the business-circle tab and 10000 goes to the MY tab.
            setResult(109, new Intent());
            back(MainFuncType.BUSINESS_CIRCLE.getValue());
        } else if (requestCode == 9999 && resultCode == 10000) {//点击进入个人中心
            setResult(109, new Intent());
            back(MainFuncType.MY.getValue());
        }
    }

    /**
     * 初始化收货地址
     */
    private void initAddressShow() {
        // A positive deliveryId means the server supplied a default address, and its id is stored
        // so settlement can proceed. Otherwise the prompt is shown and deliveryid keeps its
        // previous value, which is empty on a first load.
        if(confirmOrderEntity.getDeliveryId()>0){
            initAddress(confirmOrderEntity.getName(), confirmOrderEntity.getMobile(), confirmOrderEntity.getAddress());
            nullAddRess.setVisibility(View.GONE);
            rl_AddRessInfo.setVisibility(View.VISIBLE);
            addRessLocation.setVisibility(View.VISIBLE);
            deliveryid = confirmOrderEntity.getDeliveryId()+"";
        }else {
            nullAddRess.setVisibility(View.VISIBLE);
            addRessLocation.setVisibility(View.GONE);
            rl_AddRessInfo.setVisibility(View.GONE);
        }
    }

    /**
     * 业务圈确认支付订单请求
     *
     * @param isShowLoading 是否显示原生等待动画
     */
    private void initOrderConfirmRequest(ArrayList<CartGoodsEntity> cartList, String tempSkuInfos, String orderId, boolean isShowLoading) {
        // The account is the value from BaseContent.getIdCode() converted to text.
        String account = String.valueOf(BaseContent.getIdCode());
        ((BusinesscirclePresenter) mPresenter).getOrderConfirmRequest(account, cartList, tempSkuInfos, orderId, isShowLoading,true);
    }

    @Override
    public void onOrderComfirmSuccess(BaseModel<ConfirmOrderEntity> pConfirmOrderEntity) {
        // The refresh animation is stopped before the null check, so pull-to-refresh ends even
        // when no data comes back.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
        confirmOrderEntity = pConfirmOrderEntity.getData();
        // Without data the screen keeps its current state, including a visible empty layout.
        if(confirmOrderEntity==null){
            return;
        }
        null_layout.setVisibility(View.GONE);
        initAddressShow();
        List<OrderProductEntity>  skuList = confirmOrderEntity.getSkuList();
        initOrderListView(orderListView, skuList);
        // The gift row is shown only for a positive giveCoin. Otherwise it keeps the visibility it
        // already had.
        if(confirmOrderEntity.getGiveCoin()>0){
            ll_give_candy.setVisibility(View.VISIBLE);
            give_candy.setText(confirmOrderEntity.getGiveCoin()+"");
        }
        //获取配送方式
        distribution_mode.setText(confirmOrderEntity.getExpressDescription());
        /**
         * 判断支付币种类型
         */
        int payType = (int) confirmOrderEntity.getPayType();
        // The long payType is cast to int and mapped to a currency type. pay_type_layout is hidden
        // in every listed case. Only the two money cases build the payment-method list. For CANDY
        // orders commonPayTypeAdapter can stay null, so settlement sends payMethodId -1.
        switch (OrderCurrencyTypeStatus.getOrderCurrencyTypeStatus(payType)) {
            case RENMINBI_ADD_CANDY://人民币+糖果
                ll_allElection.setVisibility(View.VISIBLE);
                ll_payCandyNum.setVisibility(View.GONE);
                pay_type_layout.setVisibility(View.GONE);
                initPayTypeListData(confirmOrderEntity.getPayMethodList());
                break;
            case RENMINBI://人民币
                ll_allElection.setVisibility(View.VISIBLE);
                ll_payCandyNum.setVisibility(View.VISIBLE);
                pay_type_layout.setVisibility(View.GONE);
                initPayTypeListData(confirmOrderEntity.getPayMethodList());
                break;
            case CANDY://糖果
                ll_allElection.setVisibility(View.GONE);
                ll_payCandyNum.setVisibility(View.VISIBLE);
                pay_type_layout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        //初始化支付价钱
        showMoneyOrCandy(confirmOrderEntity.getPayAmount()+"", confirmOrderEntity.getPayCoin()+"");

    }

    /**
     * 初始化产品列表
     */
    private void initOrderListView(ListView listView, final List<OrderProductEntity> dataLists) {
        // The first call creates and attaches the adapter. Later calls, such as after a refresh,
        // clear and refill that same adapter, so the ListView keeps one adapter.
        if (commonOrderAdapter == null) {
            commonOrderAdapter = new CommonAdapter<OrderProductEntity>(mContext, R.layout.order_pay_product_item, dataLists) {
                @SuppressLint({"ResourceAsColor", "NewApi"})
                @Override
                protected void convert(CommonViewHolder holder, OrderProductEntity pBusinessBcircleGoAndJoinEntity, int position) {
                    CustomRoundAngleImageView business_order_logo = (CustomRoundAngleImageView) holder.getView(R.id.business_order_logo);
                    TextView business_order_title = (TextView) holder.getView(R.id.business_order_title);
                    TextView business_order_describe = (TextView) holder.getView(R.id.business_order_describe);
                    TextView business_order_number = (TextView) holder.getView(R.id.business_order_number);
                    TextView business_order_price = (TextView) holder.getView(R.id.business_order_price);
                    // The product image path is turned into a full URL before Glide loads it.
                    GlideImgManager.loadImage(PayOrderActivity.this, PublicShowUIUtil.getCompletePictureUrl(pBusinessBcircleGoAndJoinEntity.getImage()), business_order_logo);//设置产品logo
                    business_order_title.setText(pBusinessBcircleGoAndJoinEntity.getName());//设置产品标题
                    business_order_describe.setText(pBusinessBcircleGoAndJoinEntity.getSpecName());//设置产品描述
                    business_order_number.setText("x" + pBusinessBcircleGoAndJoinEntity.getQty());//设置产品数量
                    // The price text is built from both the money price and the coin price of the
                    // line item.
                    business_order_price.setText(PublicShowUIUtil.getPayCoinOrMoneyPrice(PayOrderActivity.this, pBusinessBcircleGoAndJoinEntity.getPrice(), pBusinessBcircleGoAndJoinEntity.getCoin()));//设置产品价钱
                }
            };
            listView.setAdapter(commonOrderAdapter);
        } else {
            commonOrderAdapter.getmDatas().clear();
            commonOrderAdapter.addDatas(R.layout.order_pay_product_item, dataLists);
            commonOrderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示人民币和糖果支付价钱
     *
     * @param money
     * @param candy
     */
    private void showMoneyOrCandy(String money, String candy) {
        // The money value is inserted unchanged into the pay_money_num template.
        String stringResStringByReplace = ResourceUtil.getStringResStringByReplace(this, R.string.pay_money_num, money + "");
        payMoneyNum.setText(stringResStringByReplace);
        //去尾和精度处理(保留两位)
        String candy1 = StringTools.doubleToString2(Double.valueOf(candy));
        payCandyNum.setText(ResourceUtil.getStringResStringByReplace(this, R.string.pay_candy_num, candy1 + ""));
    }

    /**
     * 显示默认的收货地址
     *
     * @param pName
     * @param pMobile
     * @param pAddress
     */
    private void initAddress(String pName, String pMobile, String pAddress) {
        // Each row fills its own string-resource template with the given value.
        consigneePerson.setText(ResourceUtil.getStringResStringByReplace(this, R.string.consignee_person_text, pName));
        contactNumber.setText(ResourceUtil.getStringResStringByReplace(this, R.string.contact_number_title, pMobile));
        receivingAddress.setText(ResourceUtil.getStringResStringByReplace(this, R.string.receiving_address_title, pAddress));
    }

    /**
     * 初始化支付方式
     *
     * @param payMethodList
     */

    private void initPayTypeListData(List<PayMethodEntity> payMethodList) {
        // A null or empty list returns before any adapter is built, so commonPayTypeAdapter keeps
        // whatever it held before, possibly null.
        if (payMethodList == null || payMethodList.size() == 0) {
            return;
        }
        PayMethodEntity payMethodEntity = payMethodList.get(0);
        // The first method is preselected, so settlement has a choice even if the user never taps
        // a row. Other entries keep the flags they arrived with.
        payMethodEntity.setChoice(true);
        initPayTypeListView(payTypeListView, payMethodList);
    }

    @Override
    public void onPayTypeSuccess(BaseModel<List<BusCriclePayType>> pPayType) {
        List<BusCriclePayType> data = pPayType.getDataList();
    }

    /**
     * 初始化支付方式
     *
     * @param payTypeListView
     * @param payMethodList
     */
    private void initPayTypeListView(MyListView payTypeListView, final List<PayMethodEntity> payMethodList) {
        // A new adapter is built on every call and replaces the previous one. The selection lives
        // in each entity's choice flag, not in the adapter.
        commonPayTypeAdapter = new CommonAdapter<PayMethodEntity>(mContext, R.layout.order_type_listview_item, payMethodList) {
            @Override
            protected void convert(CommonViewHolder holder, PayMethodEntity payType, int position) {
                ImageView imageView = (ImageView) holder.getView(R.id.payType_Image);
                String logo = "";
                // An empty logo leaves logo as "", which is still passed through
                // getCompletePictureUrl.
                if (StringTools.isEmpty(payType.getLogo())) {

                } else {
                    logo = payType.getLogo();
                }
                String img = PublicShowUIUtil.getCompletePictureUrl(logo);
                GlideImgManager.loadImage(PayOrderActivity.this, img, imageView);
                TextView payTypeTitle = (TextView) holder.getView(R.id.payTypeTitle);
                payTypeTitle.setText(payType.getName());
                ImageView payTypeUncheckedImage = (ImageView) holder.getView(R.id.payTypeUncheckedImage);
                ImageView payTypeCheckedImage = (ImageView) holder.getView(R.id.payTypeCheckedImage);
                // The choice flag decides which of the two icons is visible.
                if (!payType.getIsChoice()) {
                    payTypeUncheckedImage.setVisibility(View.VISIBLE);
                    payTypeCheckedImage.setVisibility(View.GONE);
                } else {
                    payTypeUncheckedImage.setVisibility(View.GONE);
                    payTypeCheckedImage.setVisibility(View.VISIBLE);
                }
            }
        };
        payTypeListView.setAdapter(commonPayTypeAdapter);
        payTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Single selection: every entry is cleared, then the tapped one is set.
                // notifyDataSetChanged redraws the icons from these flags.
                PayMethodEntity payType = (PayMethodEntity) commonPayTypeAdapter.getItem(i);
                List<PayMethodEntity> dataLists = commonPayTypeAdapter.getmDatas();
                for (int j = 0; j < dataLists.size(); j++) {
                    PayMethodEntity payType3 = dataLists.get(j);
                    payType3.setChoice(false);
                }
                payType.setChoice(true);
                commonPayTypeAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 结算订单（支付订单）
     *
     * @param isShowLoading 是否显示原生等待动画
     * @param isReload      是否重新请求数据
     */
    private void initPlaceOrderDataRequest(boolean isShowLoading,boolean isReload) {
        // Nothing is sent until deliveryid is non-empty.
        if (!StringTools.isNotNull(deliveryid)) {
            showToast("请选择收货地址");
            return;
        }
        String deliveryName,deliveryMobile,deliveryAddress,provinceId,cityId,areaId;
        // A picked address wins over the server default, and deliveryid is re-derived from it. The
        // address text is joined the same way as in onActivityResult.
        if(address!=null){
            deliveryid = address.getId()+"";
            deliveryName = address.getName();
            deliveryMobile = address.getMobile();
            String pro ="";
            if(StringTools.isNotNull(address.getProName())) {
                pro = address.getProName();
            }
            String city="";
            if(StringTools.isNotNull(address.getCityName())){
                city = address.getCityName();
            }
            String area="";
            if(StringTools.isNotNull(address.getAreaName())){
                area = address.getAreaName();
            }
            String add= "";
            if(StringTools.isNotNull(address.getAddress())){
                add = address.getAddress();
            }
            deliveryAddress = pro + city + area + add;
            provinceId = address.getProId()+"";
            cityId = address.getCityId()+"";
            areaId = address.getAreaId()+"";
        }else{//获取默认地址
            // This branch is reached only when deliveryid was set by initAddressShow, which runs
            // after confirmOrderEntity has been stored.
            deliveryid = confirmOrderEntity.getDeliveryId()+"";
            deliveryName = confirmOrderEntity.getName();
            deliveryMobile = confirmOrderEntity.getMobile();
            deliveryAddress =confirmOrderEntity.getAddress();
            provinceId = confirmOrderEntity.getProId()+"";
            cityId = confirmOrderEntity.getCityId()+"";
            areaId = confirmOrderEntity.getAreaId()+"";
        }
        String account = String.valueOf(BaseContent.getIdCode());
        // Amounts, order number, id, shop and delivery type all come from the latest confirm
        // response. They are not recomputed on the client.
        List<OrderProductEntity> skuList = confirmOrderEntity.getSkuList();
        String payAmount = confirmOrderEntity.getPayAmount()+"";
        String payCoin = confirmOrderEntity.getPayCoin()+"";
        String orderNo = confirmOrderEntity.getOrderNo();
        long confirmOrderId = confirmOrderEntity.getId();
        String shopId = confirmOrderEntity.getShopId()+"";
        long expressTypeInt = confirmOrderEntity.getExpressType();//获取配送id
        String orderWithSpec = order_remarks_et.getText().toString();
        //获取支付方式
        pPayMethodEntity = getOrderChoicePayType();
        // Stays -1 when no method is selected, for example for candy orders with no payment list.
        long payMethodId = -1;
        if(pPayMethodEntity!=null) {
            payMethodId = pPayMethodEntity.getId();
        }
        //给店铺下单
        String salePassword = "";
        ((BusinesscirclePresenter) mPresenter).placeOrderDataRequest(account, deliveryName, deliveryMobile, deliveryAddress,
                skuList, expressTypeInt, orderWithSpec, payAmount, payCoin, orderNo, shopId, salePassword,
                confirmOrderId,payMethodId,deliveryid, provinceId, cityId, areaId,isShowLoading,isReload);
    }

    /**
     * @param pOrder 返回信息
     */
    @Override
    public void onPlaceOrderSuccess(BaseModel<Order> pOrder) {
        // With no order in the response nothing happens and the screen stays open.
        Order data = pOrder.getData();
        if (data==null) {
            return;
        }
        showError("下单成功");
        // The currency type is taken from the returned order, not from the confirm response.
        int payType =  (int) data.getPayType();
        switch (OrderCurrencyTypeStatus.getOrderCurrencyTypeStatus(payType)) {
            case RENMINBI_ADD_CANDY://人民币+糖果
            case RENMINBI://人民币
                // Money orders continue in PayMentOrderActivity with the order and the code of the
                // method captured at settlement. Result 109 is set before this screen leaves.
                Intent intent = new Intent(this, PayMentOrderActivity.class);
                intent.putExtra("order",pOrder.getData());
                intent.putExtra("payType",pPayMethodEntity.getCode());
                startActivity(intent);
                setResult(109, new Intent());
                back(MainFuncType.FRIST_PAGE.getValue());
                break;
            case CANDY://糖果
                // Candy orders need no further payment step. The screen sets result 109 and
                // leaves.
                showToast("糖果支付成功");
                setResult(109, new Intent());
                back(MainFuncType.FRIST_PAGE.getValue());
                break;
            default:
                break;
        }

    }

    /**
     * 获取订单选择的支付方式
     *
     * @return
     */
    private PayMethodEntity getOrderChoicePayType() {
        //糖果支付时没有支付方式列表
        if (commonPayTypeAdapter == null) {
            // The adapter is null when no payment list was ever built, for candy orders or an
            // empty method list.
            return null;
        }
        // The first entry whose choice flag is set is returned, or null if none is set.
        List<PayMethodEntity> dataLists = commonPayTypeAdapter.getmDatas();
        if (dataLists != null) {
            for (int i = 0; i < dataLists.size(); i++) {
                PayMethodEntity pDatasEntity = dataLists.get(i);
                if (pDatasEntity.getIsChoice()) {
                    return dataLists.get(i);
                }
            }
        }
        return null;
    }


    @Override
    public void onSuccessPayTypes(BaseModel<List<RealNameAuthenticationEntity>> payType) {
        List<RealNameAuthenticationEntity> dataList = payType.getDataList();
        if (dataList == null || dataList.size() == 0) {
            Toast("暂时不支持支付");
            return;
        }
        List<BusCriclePayType> payMethodEntities = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            BusCriclePayType pDatasEntity = new BusCriclePayType();
            RealNameAuthenticationEntity pRealNameAuthenticationEntity = dataList.get(i);
            pDatasEntity.setName(pRealNameAuthenticationEntity.getName());
            if ("alipay".equals(pRealNameAuthenticationEntity.getPaytype())) {
                pDatasEntity.setLogo("zhifubao");
            } else if ("wxpay".equals(pRealNameAuthenticationEntity.getPaytype())) {
                pDatasEntity.setLogo("weixin");
            }
            if (i == 0) {
                pDatasEntity.setChoice(true);
            }
            pDatasEntity.setId(pRealNameAuthenticationEntity.getId());
            pDatasEntity.setPaytype(pRealNameAuthenticationEntity.getPaytype());
            payMethodEntities.add(pDatasEntity);
        }
    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected void passPermissons() {

    }

    @Override
    public void onProductListSuccess(BaseModel<List<ShoppingCartEntity>> model) {

    }

    /**
     * The handler is static and holds the activity only through a WeakReference, so queued
     * messages do not keep a finished activity alive. Message 1 clears isLoadMore and reloads.
     */
    static class MyHandler extends Handler {
        WeakReference<PayOrderActivity> weakReference;

        public MyHandler(PayOrderActivity pPayOrderActivity) {
            weakReference = new WeakReference<>(pPayOrderActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PayOrderActivity pPayOrderActivity = weakReference.get();
            // If the activity has been collected, the message is dropped.
            if (pPayOrderActivity != null) {
                switch (msg.what) {
                    case 1:
                        pPayOrderActivity.isLoadMore = false;
                        pPayOrderActivity.initRequestFunc();
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The call is skipped when PayTypeUtil holds no receiver.
        if (PayTypeUtil.getInstance(this).getMyBroadcastReceiver() != null) {
            unregisterReceiver(PayTypeUtil.getInstance(this).getMyBroadcastReceiver());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is handled, and it returns true to consume it. Repeated
        // events fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            back(MainFuncType.FRIST_PAGE.getValue());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back(int pos) {
        // MainActivity is restarted with the tab position only when isFristAdvertising is true.
        // Otherwise finishing returns to whatever activity is beneath this one.
        if (isFristAdvertising) {
            startActivity(new Intent(this, MainActivity.class).putExtra("pos", pos));
        }
        finish();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh and the initial load both post message 1, so loading always runs from
        // the handler.
        handler.sendEmptyMessage(1);
    }


}
