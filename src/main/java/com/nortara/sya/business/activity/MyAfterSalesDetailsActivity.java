/*
 * Shows one after-sales record for an order and lets the user act on it according to its status.
 * Loading starts from initData or a pull-to-refresh, which posts message 1 to MyHandler; the
 * handler starts a one-shot location fix and then, chosen by funcType, opens after-sales for
 * orderId or loads the record for myAfterSalesId. The presenter's success callback stores the
 * entity and calls dataAnlis, which fills the views and uses initStepsLayout to pick which step
 * panels show for the status. Submissions, cancel and voucher uploads go back through the
 * presenter, and their callbacks update funcType, myAfterSalesId, the voucher grid or
 * isStartPostSale. back() returns result code 106 only when isStartPostSale was set.
 */
package com.nortara.sya.business.activity;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ruffian.library.RTextView;
import com.ruffian.library.TipsDalog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.CountDownTextView;
import com.nortara.sya.business.MyView.CustomRoundAngleImageView;
import com.nortara.sya.business.MyView.MyListView;
import com.nortara.sya.business.adapter.common.CommonAdapter;
import com.nortara.sya.business.adapter.common.CommonViewHolder;
import com.nortara.sya.business.entity.MyAfterSalesDetailsEntity;
import com.nortara.sya.business.entity.OrderProductEntity;
import com.nortara.sya.business.entity.SettledInApplyImageEntity;
import com.nortara.sya.business.entity.UpdataImage;
import com.nortara.sya.business.enums.AfterSalesType;
import com.nortara.sya.business.enums.ModelPostSale;
import com.nortara.sya.business.enums.OrderReturnedGoodsStatus;
import com.nortara.sya.business.presenter.MyAfterSalesPresenter;
import com.nortara.sya.business.viewinterface.MyAfterSalesView;
import com.nortara.sya.image.GlideImgManager;
import com.nortara.sya.utils.AppUtil;
import com.nortara.sya.utils.BitmapUtil;
import com.nortara.sya.utils.CameraUtils;
import com.nortara.sya.utils.DateUtil;
import com.nortara.sya.utils.LogUtil;
import com.nortara.sya.utils.PublicShowUIUtil;
import com.nortara.sya.utils.ResourceUtil;
import com.nortara.sya.utils.StringTools;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The activity is its own click listener for both the page views and the TipsDalog buttons, its
 * own refresh listener for the pull-to-refresh layout, and its own Baidu location listener, so
 * every event lands in a method of this class.
 */
public class MyAfterSalesDetailsActivity extends BaseActivity implements View.OnClickListener, MyAfterSalesView.MyAfterSalesDetailsView,OnRefreshListener, BDLocationListener{
    private SmartRefreshLayout smartRefreshLayout;
    private LinearLayout null_layout;
    private ImageView null_image;
    private TextView null_title;
    private TipsDalog tipsDalog;
    private RelativeLayout rl_store;
    private CustomRoundAngleImageView store_iv;
    private RTextView store_name_iv;

    private MyListView listview;
    private TextView freight;
    private TextView business_refund_amount;
    TextView after_sale_type;
    TextView reimbursement_note;
    RelativeLayout rl_creation_time;
    TextView creation_time;
    RelativeLayout rl_refund_status;
    TextView refund_status;
    RelativeLayout rl_refund_time;
    TextView refund_time;



    RelativeLayout rl_hend_public_layout;
    ImageView refund_status_icon;
    TextView refund_status_content;
    TextView refund_status_tip;

    private LinearLayout ll_my_order_enter;
    private LinearLayout ll_my_after;
    RTextView cancel_refund_apply;
    RTextView contact_businessmen;
    private LinearLayout ll_my_after_enter;
    private TextView consignee;
    private TextView consignee_address;
    private TextView mobile_phone;
    private EditText courier_services_order;
    private TextView exchange_reasons;
    private TextView courier_services_order_submit;

    private GridView upload_vouchers_rv;

    private LinearLayout ll_my_after_merchant_refusal_enter;
    TextView refuse_refund_content;
    TextView refuse_cancel_refund_apply;
    TextView customer_service;
    TextView refuse_contact_businessmen;

    private LinearLayout ll_my_order;
    private CountDownTextView my_order_time;
    TextView view_logistics;
    TextView wait_for_contact_businessmen;



    private CommonAdapter commonAdapter;
    private List<SettledInApplyImageEntity> voucherList=new ArrayList<>();
    CommonAdapter voucherAdapter;
    /**
     * Upper bound on voucher grid entries, counting the trailing "+" placeholder tile;
     * setStoreUpdataImage and showIamgeData both compare the list size against it.
     */
    private int voucherMaxLen=3;


    private int permissionType=0;  //权限类型。0表示需要请求的是相机权限,1表示请求的是拨打电话权限
    //请求列表数据是否是加载更多的标示,布尔值。true,表示加载更多,false,表示重新加载
    private boolean isLoadMore = false;
    /**
     * Set just before the confirm dialog opens and read later in passPermissons, so it always
     * holds the number shown in the most recent prompt.
     */
    private String phone; //电话号码
    /**
     * Holds a ModelPostSale value: MY_ORDER means after-sales is being opened from an order,
     * MY_AFTER_DTEAILS means an existing record is loaded; a successful first submit switches it
     * to the second.
     */
    private int funcType;// 我的订单-售后功能模块
    /**
     * When true, back() sets result code 106 so the previous screen knows the after-sales state
     * changed; set after a cancel, after a submit from MY_ORDER, or after resubmitting a refused
     * request.
     */
    private boolean isStartPostSale=false;//是否开始售后业务
    /**
     * Both come from intent extras and default to -1 when the extra is missing; myAfterSalesId is
     * later replaced by the id returned from a submit.
     */
    private long orderId,myAfterSalesId;
    MyAfterSalesDetailsEntity myAfterSalesDetailsEntity; //当前正在操作的此条记录信息
    /**
     * Created lazily and reused, so the camera writes to the same file that onActivityResult later
     * reads back.
     */
    private File outputImagepath;


    /**
     * Message 1 to this handler is the only path that triggers a reload; both initData and
     * onRefresh go through it.
     */
    MyHandler handler = new MyHandler(this); //用来获取列表数据
    private LocationClient mLocationClient = null;
    /**
     * -2000 is the "no fix yet" sentinel; it lies outside every valid latitude (-90 to 90) and
     * longitude (-180 to 180), and the store click refuses to navigate while either value still
     * equals it.
     */
    private double latitude = -2000.00, longitude = -2000.00;


    @Override
    protected BasePresenter createPresenter() {
        return new MyAfterSalesPresenter(this);
    }

    /**
     * An empty array means nothing is checked up front; permissions are requested only at the
     * moment of an action through applyPermissions.
     */
    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected void passPermissons() {
        if(permissionType==1){
            AppUtil.diallPhone(MyAfterSalesDetailsActivity.this,phone);
        }else if(permissionType==0){
            if(outputImagepath==null){
                outputImagepath=CameraUtils.getOutputImageFile();
            }
            CameraUtils.initChoicePic(this,outputImagepath);
        }

    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_after_sales_details_activity;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        initTitleView(MyAfterSalesDetailsActivity.this);
        centerTitle.setText(mContext.getResources().getString(R.string.my_after_sales_details));
        // rightTitle_one acts as the commit button; dataAnlis decides whether it is visible for
        // the current status.
        rightTitle_one.setText(R.string.commit_text);
        rightTitle_one.setTextColor(ResourceUtil.getColorById(this,R.color.new_red));

    }

    @Override
    protected void initData() {
        myAfterSalesId = getIntent().getLongExtra("myAfterSalesId",-1);
        orderId = getIntent().getLongExtra("orderId",-1);
        // Without a funcType extra the screen behaves as MY_AFTER_DTEAILS and loads by
        // myAfterSalesId.
        funcType = getIntent().getIntExtra("funcType", ModelPostSale.MY_AFTER_DTEAILS.getValue());

        smartRefreshLayout = findViewById(R.id.train_swiperefresh);
        smartRefreshLayout.setOnRefreshListener(this);
        // Load-more is switched off in both forms, so only pull-to-refresh is possible and
        // isLoadMore stays false.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableLoadMore(false);

        null_layout = (LinearLayout) findViewById(R.id.ll_null_layout);
        // Tapping the empty or error layout triggers the same reload as a pull-to-refresh.
        null_layout.setOnClickListener(this);
        null_image = findViewById(R.id.null_image);

        null_title = findViewById(R.id.null_title);


        rl_store = findViewById(R.id.rl_store);
        rl_store.setOnClickListener(this);
        store_iv = findViewById(R.id.store_iv);
        store_name_iv = findViewById(R.id.store_name_iv);
        listview = findViewById(R.id.listview);
        listview.setGun(true);

        freight = findViewById(R.id.freight);
        business_refund_amount = findViewById(R.id.business_refund_amount);
        after_sale_type = findViewById(R.id.after_sale_type);
        reimbursement_note = findViewById(R.id.reimbursement_note);

        rl_creation_time = findViewById(R.id.rl_creation_time);
        creation_time = findViewById(R.id.creation_time);

        rl_refund_status = findViewById(R.id.rl_refund_status);
        refund_status = findViewById(R.id.refund_status);

        rl_refund_time = findViewById(R.id.rl_refund_time);
        refund_time = findViewById(R.id.refund_time);


        rl_hend_public_layout = findViewById(R.id.rl_hend_public_layout);
        refund_status_icon = findViewById(R.id.refund_status_icon);
        refund_status_content = findViewById(R.id.refund_status_content);
        refund_status_tip = findViewById(R.id.refund_status_tip);

        ll_my_order_enter = findViewById(R.id.ll_my_order_enter);
        upload_vouchers_rv = findViewById(R.id.upload_vouchers_rv);
        ll_my_after = findViewById(R.id.ll_my_after);
        // refund_content is the countdown view declared further down; it shows the time left while
        // waiting for the merchant's confirmation.
        refund_content = findViewById(R.id.refund_content);

        cancel_refund_apply = findViewById(R.id.cancel_refund_apply);
        cancel_refund_apply.setOnClickListener(this);

        contact_businessmen = findViewById(R.id.contact_businessmen);
        contact_businessmen.setOnClickListener(this);


        ll_my_after_enter = findViewById(R.id.ll_my_after_enter);
        consignee = findViewById(R.id.consignee);
        consignee_address = findViewById(R.id.consignee_address);
        mobile_phone = findViewById(R.id.mobile_phone);
        courier_services_order = findViewById(R.id.courier_services_order);
        exchange_reasons = findViewById(R.id.exchange_reasons);
        courier_services_order_submit = findViewById(R.id.courier_services_order_submit);
        courier_services_order_submit.setOnClickListener(this);


        ll_my_after_merchant_refusal_enter = findViewById(R.id.ll_my_after_merchant_refusal_enter);
        refuse_refund_content = findViewById(R.id.refuse_refund_content);
        refuse_cancel_refund_apply = findViewById(R.id.refuse_cancel_refund_apply);
        refuse_cancel_refund_apply.setOnClickListener(this);
        customer_service = findViewById(R.id.customer_service);
        customer_service.setOnClickListener(this);
        refuse_contact_businessmen = findViewById(R.id.refuse_contact_businessmen);
        refuse_contact_businessmen.setOnClickListener(this);


        ll_my_order = findViewById(R.id.ll_my_order);
        my_order_time = findViewById(R.id.my_order_time);
        view_logistics = findViewById(R.id.view_logistics);
        view_logistics.setOnClickListener(this);
        wait_for_contact_businessmen = findViewById(R.id.wait_for_contact_businessmen);
        wait_for_contact_businessmen.setOnClickListener(this);


        // Passing this as the listener routes the dialog's left and right buttons into onClick as
        // tipsdialog_left_bt and tipsdialog_right_bt.
        tipsDalog = new TipsDalog(mContext, this);
        // The first load uses the refresh path so that location and data are requested in the same
        // order every time.
        onRefresh(smartRefreshLayout);
    }

    /**
     * The single dialog instance is reconfigured on each call, so only its content text differs
     * between the merchant and customer-service prompts.
     */
    private void initTipsDalog(String contentText){
        if(tipsDalog!=null){
            tipsDalog.setCancelable(true);
            tipsDalog.setTitle(ResourceUtil.getStringByid(this,R.string.dialog_tilte_tip));
            tipsDalog.setContent(contentText);

            tipsDalog.setRightBtBg(R.drawable.btn_middle_circle_yellow_stroke_background);
            tipsDalog.setRightBtTextColor(R.color.new_yellow);

            tipsDalog.setLeftBtBg(R.drawable.btn_middle_circle_grey_stroke_background);
            tipsDalog.setLeftBtTextColor(R.color.new_colorAccentShallow);
            tipsDalog.show();
        }

    }


    private void initMyAfterSales() {
        // A funcType matching neither case sends no request and leaves the screen empty.
        switch (ModelPostSale.getModelPostSale(funcType)) {
            case MY_ORDER://我的订单
                //如果是我的订单，就说明这里是刚进的售后详情，因此，肯定是有订单id就可以了
                myAfterSalesStartRequest(orderId, true);
                break;
            case MY_AFTER_DTEAILS://我的订单-售后订单列表
                //第二次进售后，就直接用myAfterSalesId
                myAfterSalesDetailsRequest(myAfterSalesId, true);
                break;
        }
    }

    @Override
    protected void showMsgToUI(String msg) {
        // Error path for any failed request: stops both refresh indicators, shows the empty layout
        // and hides all six step panels, so no stale status panel stays visible.
        if(smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
        //当加载数据出现异常的时候，处理数据
        null_layout.setVisibility(View.VISIBLE);

        initStepsLayout(false, false, false, false,false, false);


    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        switch (id){
            case R.id.active_comeback://返回
                back();
                break;
            case R.id.cancel_refund_apply: //取消退款
                //调用取消接口
                initCancelRequest(""+orderId);
                break;
            case R.id.contact_businessmen: //联系商家
            case R.id.refuse_contact_businessmen:
            case R.id.wait_for_contact_businessmen:

                // Before any record has loaded there is no shop number, so the tap is ignored.
                if(myAfterSalesDetailsEntity==null) return;

                // permissionType 1 makes the dialog's confirm button lead, after CALL_PHONE is
                // granted, to passPermissons dialing this number.
                permissionType=1;
                phone=myAfterSalesDetailsEntity.getShopMobile();
                StringBuilder stringBuilder=new StringBuilder();
                stringBuilder.append("确定要拨打商家");
                stringBuilder.append(phone);
                stringBuilder.append("的号码?");
                initTipsDalog(stringBuilder.toString());
                break;
            case R.id.tipsdialog_left_bt:
                if(tipsDalog!=null){ tipsDalog.dismiss(); }
                break;
            case R.id.tipsdialog_right_bt:
                // The dialog is closed first, then CALL_PHONE is requested; once it is granted,
                // the dial happens in passPermissons.
                if(tipsDalog!=null){ tipsDalog.dismiss(); }
                initDalogFunction();
                break;

            case R.id.courier_services_order_submit://提交单号
                afterSalesSumbit();
                break;

            case R.id.customer_service: //客服电话
                if(myAfterSalesDetailsEntity==null) return;

                permissionType=1;
                phone=myAfterSalesDetailsEntity.getCustomerServiceTelephone();
                initTipsDalog("确定要拨打客服号码吗?");
                break;
            case R.id.refuse_cancel_refund_apply:
                //其实，这个方法是模拟成初始状态，就是跟初始请求一样
                myAfterSalesDetailsEntity.setStatus(0);
                dataAnlis();
                break;

            case R.id.view_logistics://查看物流
                initViewLogistics(myAfterSalesDetailsEntity);
                break;

            case R.id.rightTitle_one:
                // The toolbar commit button and the courier-number submit button share
                // afterSalesSumbit, which decides what to send from the current status.
                afterSalesSumbit();
                break;
            case R.id.ll_null_layout:
                onRefresh(smartRefreshLayout);
                break;

            case R.id.rl_store:
                if (myAfterSalesDetailsEntity == null) {
                    return;
                }

                // Example: if onReceiveLocation has not yet run, both values are still -2000, so
                // the user is asked to refresh, which starts location again.
                if (latitude == -2000.00 || longitude == -2000.00) {
                    showError("定位失败，请刷新列表数据");
                    return;
                }
                LogUtil.e("定位",new StringBuilder()
                        .append("latitude::")
                        .append(latitude)
                        .append("------------------")
                        .append("longitude::")
                        .append(longitude)
                        .toString());

                Intent intent = new Intent(MyAfterSalesDetailsActivity.this, ShopDetailsActivity.class);
                // The shop detail screen receives the shop id together with the current
                // coordinates from the last location fix.
                intent.putExtra("shopId",myAfterSalesDetailsEntity.getShopId());
                intent.putExtra("latitude",latitude);
                intent.putExtra("longitude",longitude);
                startActivity(intent);
                break;

        }
    }

    private void initDalogFunction(){
        // Only CALL_PHONE is requested here; the camera permission is requested separately from
        // the voucher "+" tile with permissionType 0.
        String[] previewPermission={Manifest.permission.CALL_PHONE};
        applyPermissions(previewPermission);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result is ignored, so a cancelled capture leaves the grid unchanged.
        if (resultCode == RESULT_OK) {
            if(outputImagepath==null){
                outputImagepath=CameraUtils.getOutputImageFile();
            }

            //如果是通过拍照的话，正常情况是不会为空的
            Bitmap bitmap = CameraUtils.openCameraBackImage(this, requestCode, resultCode, RESULT_OK, data,outputImagepath);
            if (bitmap != null) {
                initUpdataIamge(bitmap, true);
            }
        }
    }


    private void myAfterSalesDetailsRequest(long id, boolean isRefresh) {
        // Member id and id code come from BaseContent and are converted to strings together with
        // the record id before the presenter call.
        String memberId = BaseContent.getMemberid() + "";
        String idCode = BaseContent.getIdCode() + "";
        String myAfterSalesId=""+id;

        ((MyAfterSalesPresenter) mPresenter).myAfterSalesDetailsRequest(memberId, idCode, myAfterSalesId,  isRefresh);
    }




    /**
     * Same credential handling as the details request, but keyed by the order id, because no
     * after-sales record exists yet when entering from an order.
     */
    private void myAfterSalesStartRequest(long orderId, boolean isRefresh) {
        String memberId = BaseContent.getMemberid() + "";
        String idCode = BaseContent.getIdCode() + "";
        String ordersId=""+orderId; //订单id

        ((MyAfterSalesPresenter) mPresenter).myAfterSalesStartRequest(memberId, idCode, ordersId, isRefresh);
    }

    @Override
    public void onMyAfterSalesDetailsSuccess(BaseModel<MyAfterSalesDetailsEntity> model) {
        // Only the refresh indicator needs stopping, since load-more is disabled.
        smartRefreshLayout.finishRefresh();
        MyAfterSalesDetailsEntity data = model.getData();
        // With no data the previously shown record and views are kept and an error is shown.
        if(data==null){
            showError("获取数据异常，请联系客服");
            return;
        }

        myAfterSalesDetailsEntity = data;
        dataAnlis();
    }

    /**
     * Renders myAfterSalesDetailsEntity, which must already be set; callers are the load success
     * callback and the local status reset in onClick.
     */
    private void dataAnlis(){
        //下面就是得到数据以后的逻辑处理
        null_layout.setVisibility(View.GONE);
        List<OrderProductEntity> skuList = myAfterSalesDetailsEntity.getSkuList();
        initListViewView(skuList);
        GlideImgManager.loadImage(MyAfterSalesDetailsActivity.this, PublicShowUIUtil.getCompletePictureUrl(myAfterSalesDetailsEntity.getShopLogo()), store_iv);
        store_name_iv.setText(myAfterSalesDetailsEntity.getShopName());
        // The numeric type is cast to int and mapped to a label; an unknown type leaves the label
        // text unchanged.
        switch (AfterSalesType.getAfterSalesType((int)myAfterSalesDetailsEntity.getType())){
            case REFUND:
                after_sale_type.setText(ResourceUtil.getStringByid(this,R.string.refuse_text));
                break;
            case RETURN_GOODS:
                after_sale_type.setText(ResourceUtil.getStringByid(this,R.string.refuse_goods));
                break;
            case RXCHANGE_GOODS:
                after_sale_type.setText(ResourceUtil.getStringByid(this,R.string.exchange_goods));
                break;
            default:
                break;
        }
        freight.setText(myAfterSalesDetailsEntity.getExpressDescription());
        // Builds the shown refund amount from the paid money and coin values together.
        SpannableString  payAmount= PublicShowUIUtil.getPayCoinOrMoneyPrice(MyAfterSalesDetailsActivity.this, myAfterSalesDetailsEntity.getPayAmount(), myAfterSalesDetailsEntity.getPayCoin());
        business_refund_amount.setText(payAmount);

        //刚进售后显示
        switch (ModelPostSale.getModelPostSale(funcType)) {
            case MY_ORDER:
                creation_time.setText(DateUtil.millisToAllTime(myAfterSalesDetailsEntity.getCreateTime()));
                break;
            case MY_AFTER_DTEAILS:
                creation_time.setText(DateUtil.millisToAllTime(myAfterSalesDetailsEntity.getCreateTime()));
                break;
        }
        // A single space stands in for an empty description, so the note view is never given empty
        // text in the read-only states.
        String remainder=" ";
        // The numeric status selects one branch, and each branch sets the panels, the commit
        // button, the header and whether the note can be edited.
        OrderReturnedGoodsStatus orderReturnedGoodsStatus = OrderReturnedGoodsStatus.getOrderReturnedGoodsStatus((int)myAfterSalesDetailsEntity.getStatus());
        switch (orderReturnedGoodsStatus){
            case RETURNED_GOODS:
                // Initial request state: only the entry panel shows, the commit button is visible
                // and the note is editable.
                initStepsLayout(false, true, false,false,false, false);
                rl_refund_status.setVisibility(View.GONE);
                rl_refund_time.setVisibility(View.GONE);
                rl_creation_time.setVisibility(View.GONE);
                refund_status_tip.setVisibility(View.GONE);

                rightTitle_one.setVisibility(View.VISIBLE);
                rightTitle_one.setTextColor(getResources().getColor(R.color.new_red));

                reimbursement_note.setText(myAfterSalesDetailsEntity.getDescription());
                reimbursement_note.setFocusable(true);
                reimbursement_note.setFocusableInTouchMode(true);

                // Resets the voucher grid to a single "+" placeholder, dropping any images picked
                // before.
                voucherList.clear();
                voucherList.add(initImageEntityData());
                initVoucher((ArrayList) voucherList);
                break;
            case TRETURNED_GOODS_WAITING_FOR_BUSUNESS:
                // Waiting for the merchant: header plus the after-sales panel, with a countdown in
                // refund_content that closes the page when time runs out.
                initStepsLayout(true, false, true, false,false, false);
                rl_refund_status.setVisibility(View.GONE);
                rl_refund_time.setVisibility(View.GONE);
                rl_creation_time.setVisibility(View.VISIBLE);
                rightTitle_one.setVisibility(View.GONE);
                refund_status_tip.setVisibility(View.GONE);
                reimbursement_note.setText(StringTools.isEmpty(myAfterSalesDetailsEntity.getDescription())?remainder:myAfterSalesDetailsEntity.getDescription());
                reimbursement_note.setFocusable(false);
                reimbursement_note.setFocusableInTouchMode(false);

                initPublicHead(R.mipmap.tree_round,ResourceUtil.getStringByid(this, R.string.waiting_for_agree_confirmation));

                // If lastTime is not positive, showWaitingForConfirmation shows a toast and closes
                // the page immediately.
                showWaitingForConfirmation(refund_content,myAfterSalesDetailsEntity);

                break;
            case RETURNED_GOODS_MIDDLE:
                // Merchant agreed: the return panel shows the address, contact and notes from the
                // nested data object and takes the courier number.
                initStepsLayout(true, false, false,true,false, false);
                rl_refund_status.setVisibility(View.GONE);
                rl_refund_time.setVisibility(View.GONE);
                rl_creation_time.setVisibility(View.VISIBLE);
                rightTitle_one.setVisibility(View.GONE);
                refund_status_tip.setVisibility(View.GONE);
                reimbursement_note.setText(StringTools.isEmpty(myAfterSalesDetailsEntity.getDescription())?remainder:myAfterSalesDetailsEntity.getDescription());
                reimbursement_note.setFocusable(false);
                reimbursement_note.setFocusableInTouchMode(false);

                initPublicHead(R.mipmap.success_icon,ResourceUtil.getStringByid(this, R.string.bus_agree_confirmation));

                consignee.setText(myAfterSalesDetailsEntity.getData().getName());
                consignee_address.setText(myAfterSalesDetailsEntity.getData().getAddress());
                mobile_phone.setText(myAfterSalesDetailsEntity.getData().getTelephone());
                exchange_reasons.setText(myAfterSalesDetailsEntity.getData().getShopDescription());

                break;
            case RETURNED_GOODS_FAIL:
                // Merchant refused: the refusal panel shows the merchant's reply; the user can
                // resubmit or start again from the initial state.
                initStepsLayout(true, false, false,false,true, false);
                rl_refund_status.setVisibility(View.GONE);
                rl_refund_time.setVisibility(View.GONE);
                rl_creation_time.setVisibility(View.VISIBLE);
                rightTitle_one.setVisibility(View.GONE);
                refund_status_tip.setVisibility(View.GONE);
                reimbursement_note.setText(StringTools.isEmpty(myAfterSalesDetailsEntity.getDescription())?remainder:myAfterSalesDetailsEntity.getDescription());
                reimbursement_note.setFocusable(false);
                reimbursement_note.setFocusableInTouchMode(false);

                initPublicHead(R.mipmap.refund_icon,ResourceUtil.getStringByid(this, R.string.waiting_for_agree_confirmation));
                refuse_refund_content.setText(myAfterSalesDetailsEntity.getReplyContent());

                break;
            case RETURNED_GOODS_WAITING_REFUND:
                // Waiting for the refund: the order panel counts down in my_order_time and the
                // status tip is shown.
                initStepsLayout(true, false, false, false,false, true);
                rl_refund_status.setVisibility(View.GONE);
                rl_refund_time.setVisibility(View.GONE);
                rl_creation_time.setVisibility(View.VISIBLE);
                rightTitle_one.setVisibility(View.GONE);
                refund_status_tip.setVisibility(View.VISIBLE);
                reimbursement_note.setText(StringTools.isEmpty(myAfterSalesDetailsEntity.getDescription())?remainder:myAfterSalesDetailsEntity.getDescription());
                reimbursement_note.setFocusable(false);
                reimbursement_note.setFocusableInTouchMode(false);

                initPublicHead(R.mipmap.success_icon,ResourceUtil.getStringByid(this, R.string.waiting_for_business_refund));

                //倒计时
                showWaitingForConfirmation(my_order_time,myAfterSalesDetailsEntity);
                break;
            case RETURNED_GOODS_END:
                // Finished: refund status and refund time rows are shown, with the time taken from
                // getExpireTime.
                initStepsLayout(true, false, true, false,false, false);
                initPublicHead(R.mipmap.success_icon,ResourceUtil.getStringByid(this, R.string.finished));
                reimbursement_note.setText(StringTools.isEmpty(myAfterSalesDetailsEntity.getDescription())?remainder:myAfterSalesDetailsEntity.getDescription());
                reimbursement_note.setFocusable(false);
                reimbursement_note.setFocusableInTouchMode(false);

                rl_refund_status.setVisibility(View.VISIBLE);
                refund_status.setText("已退款");
                rl_refund_time.setVisibility(View.VISIBLE);
                refund_time.setText(DateUtil.millisToAllTime(myAfterSalesDetailsEntity.getExpireTime()));
                rl_creation_time.setVisibility(View.VISIBLE);
                rightTitle_one.setVisibility(View.GONE);
                refund_status_tip.setVisibility(View.GONE);

                break;
        }


    }


    /**
     * The six flags map, in order, to the header and five step panels; every call sets all six so
     * no panel from an earlier status stays visible.
     */
    private void initStepsLayout(boolean hendPublicLayout, boolean myOrderEnter, boolean myAfter, boolean myAfterEnterLayout, boolean myAfterMerchantRefusalEnterLayout, boolean myOrder) {

        rl_hend_public_layout.setVisibility(hendPublicLayout ? View.VISIBLE : View.GONE);
        ll_my_order_enter.setVisibility(myOrderEnter ? View.VISIBLE : View.GONE);
        ll_my_after.setVisibility(myAfter ? View.VISIBLE : View.GONE);
        ll_my_after_enter.setVisibility(myAfterEnterLayout ? View.VISIBLE : View.GONE);
        ll_my_after_merchant_refusal_enter.setVisibility(myAfterMerchantRefusalEnterLayout ? View.VISIBLE : View.GONE);
        ll_my_order.setVisibility(myOrder ? View.VISIBLE : View.GONE);

    }

    private void initPublicHead(int resourceImage, String str) {
        // Passing 0 or a negative id keeps the current icon and changes only the text.
        if (resourceImage > 0)
            refund_status_icon.setImageResource(resourceImage);
        refund_status_content.setText(str);
    }

    private void initListViewView(List<OrderProductEntity> skuList) {
        // A null list leaves the product list as it was.
        if (skuList == null) return;

        //订单产品列表
        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter<OrderProductEntity>(MyAfterSalesDetailsActivity.this, R.layout.order_product_after_sales_item, skuList) {
                @Override
                protected void convert(CommonViewHolder holder, OrderProductEntity aftersaleorder, int position) {
                    CustomRoundAngleImageView business_order_logo = holder.getView(R.id.business_order_logo);
                    TextView business_order_title = holder.getView(R.id.business_order_title);
                    TextView business_order_describe = holder.getView(R.id.business_order_describe);
                    TextView business_order_number = holder.getView(R.id.business_order_number);
                    TextView business_order_money = holder.getView(R.id.business_order_money);
                    SpannableString spannableString = PublicShowUIUtil.getPayCoinOrMoneyPrice(MyAfterSalesDetailsActivity.this, aftersaleorder.getPrice(), aftersaleorder.getCoin(), false);
                    business_order_money.setText(spannableString);
                    GlideImgManager.loadImage(MyAfterSalesDetailsActivity.this, PublicShowUIUtil.getCompletePictureUrl(aftersaleorder.getImage()), business_order_logo);
                    business_order_title.setText(aftersaleorder.getName());
                    business_order_describe.setText(aftersaleorder.getSpecName());

                    // Quantity is shown with a leading "x", for example 2 becomes "x2".
                    business_order_number.setText("x" + aftersaleorder.getQty());
                }
            };
            listview.setAdapter(commonAdapter);
        }else{
            commonAdapter.getmDatas().clear();
            commonAdapter.addDatas(R.layout.order_product_item, skuList);
        }

        commonAdapter.notifyDataSetChanged();

    }

    /**
     * Binds the voucher grid; an entry whose path and URL are both empty is the "+" tile, which
     * has no delete button and starts the camera flow on tap.
     */
    private void initVoucher(ArrayList imageData) {
        if(voucherAdapter==null){
            CommonAdapter adapter=new CommonAdapter<SettledInApplyImageEntity>(this, R.layout.after_sale_image_item, imageData){
                @Override
                protected void convert(CommonViewHolder holder, SettledInApplyImageEntity orderProductEntity, int position) {
                    RoundedImageView rr= holder.getView(R.id.show_add_iv);
                    ImageView show_delete_iv= holder.getView(R.id.show_delete_iv);
                    // Entries with isShow false hide both the image and its delete button.
                    if(!orderProductEntity.isShow()){
                        rr.setVisibility(View.GONE);
                        show_delete_iv.setVisibility(View.GONE);
                    }else{
                        rr.setVisibility(View.VISIBLE);
                        show_delete_iv.setVisibility(View.VISIBLE);

                        GlideImgManager.loadImage(MyAfterSalesDetailsActivity.this,orderProductEntity.getImgrul(), "centerCrop",rr, R.drawable.empty_photo);
                        show_delete_iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The adapter position is used as an index into voucherList, so
                                // the grid order must match that list.
                                showIamgeData(position);
                            }
                        });
                        //"+"
                        if(StringTools.isEmpty(orderProductEntity.getImgpath())&&StringTools.isEmpty(orderProductEntity.getImgrul())){
                            show_delete_iv.setVisibility(View.GONE);
                            rr.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // permissionType 0 makes passPermissons open the picture
                                    // chooser once the camera permission is granted.
                                    permissionType=0;
                                    String[] previewPermission={Manifest.permission.CAMERA};
                                    applyPermissions(previewPermission);
                                }
                            });
                        }

                    }
                }
            };
           upload_vouchers_rv.setAdapter(adapter);

        }else{
            voucherAdapter.getmDatas().clear();
            voucherAdapter.addDatas(R.layout.settled_in_apply_image_item, imageData);
            voucherAdapter.notifyDataSetChanged();
        }
        // Three columns match voucherMaxLen, so a full grid fills exactly one row.
        upload_vouchers_rv.setNumColumns(3);
    }

    CountDownTextView refund_content; //倒计时
    /**
     * Removes the tapped entry and re-adds a "+" tile when the list has dropped below the maximum
     * with a real image last. Example: three uploaded images, delete one, two remain and the last
     * has path and URL, so "+" is appended; from [img, +], deleting the image leaves [+], size 1,
     * so nothing is added.
     */
    private void showIamgeData(int index) {
        SettledInApplyImageEntity orderProductEntity = voucherList.get(index);
        voucherList.remove(index);
        if (voucherList.size() == (voucherMaxLen - 1)) {
            SettledInApplyImageEntity orderProductEntity1 = voucherList.get(voucherList.size() - 1);
            if (!StringTools.isEmpty(orderProductEntity1.getImgpath())&&!StringTools.isEmpty(orderProductEntity1.getImgrul()))
                voucherList.add(initImageEntityData());
        }
        initVoucher((ArrayList) voucherList);

        // The removed entry's bitmap is recycled only after the grid has been rebound without it.
        if (orderProductEntity != null) {
            if (orderProductEntity.getBitmap() != null) {
                orderProductEntity.getBitmap().recycle();
                orderProductEntity.setBitmap(null);
            }
        }
    }

    /**
     * Replaces the last entry, which is the "+" tile while fewer than the maximum are present,
     * with the uploaded image, then appends a new "+" if there is still room. Example: [+] becomes
     * [img, +]; [img, img, +] becomes three images and no placeholder.
     */
    private void setStoreUpdataImage(Bitmap bitmap, String path, String url) {
        voucherList.remove(voucherList.size() - 1);
        SettledInApplyImageEntity imageEntity = new SettledInApplyImageEntity();
        imageEntity.setBitmap(bitmap);
        imageEntity.setImgpath(path);
        imageEntity.setImgrul(url);
        imageEntity.setShow(true);
        voucherList.add(imageEntity);
        if (voucherList.size() < voucherMaxLen) {
            voucherList.add(initImageEntityData());
        }
        initVoucher((ArrayList) voucherList);
    }

    private SettledInApplyImageEntity initImageEntityData() {
        // Placeholder entry: empty path and URL, visible, holding the upload icon bitmap; the
        // empty strings are what initVoucher and splicingStr use to recognise it.
        SettledInApplyImageEntity imageEntity = new SettledInApplyImageEntity(); //用于显示添加图片
        imageEntity.setBitmap(BitmapUtil.getBitmapFromResource(this, R.mipmap.bus_upload_icon));
        imageEntity.setImgpath("");
        imageEntity.setImgrul("");
        imageEntity.setShow(true);
        return imageEntity;
    }

    /**
     * Joins the non-empty image paths with commas and skips placeholders. Example: paths "a", ""
     * and "b" give "a,b"; a list holding only placeholders gives "".
     */
    private String splicingStr(List<SettledInApplyImageEntity> list){
        String communal="";
        for(int i=0;i<list.size();i++){
            SettledInApplyImageEntity businessAfterHelpEntity=list.get(i);
            if(!StringTools.isEmpty(businessAfterHelpEntity.getImgpath())){
                if(!StringTools.isEmpty(communal)){
                    communal+=",";
                }
                communal+=businessAfterHelpEntity.getImgpath();
            }
        }
        return communal;
    }





    private void initUpdataIamge(Bitmap bitmap, boolean isRefresh) {
        // The bitmap is base64-encoded and sent as png, and the bitmap itself is handed to the
        // presenter as well; any exception is only logged, so the grid stays unchanged.
        try {
            String imageStr = BitmapUtil.bitmapToBase64(bitmap);
            ((MyAfterSalesPresenter) mPresenter).updataImageFile(imageStr,"png",  bitmap, true);
        } catch (Exception e) {
            Log.i("SettledInApplyActivity", e.getMessage());
        }

    }

    @Override
    public void onMyAfterUpdataImageSumbitSuccess(BaseModel<UpdataImage> model, Object tag) {

        try {
            if(tag!=null){
                if (tag instanceof Bitmap) {
                    Bitmap bitmap = (Bitmap) tag;
                    bitmap.recycle();
                }
            }

            UpdataImage updataImage = model.getData();
            setStoreUpdataImage(null, updataImage.getImgpath(), updataImage.getImgrul());

        } catch (Exception e) {
            Log.i("SettledInApplyActivity", e.getMessage());
        }
    }

    private void initCancelRequest(String orderId) {
        ((MyAfterSalesPresenter) mPresenter).myAfterSaleCancelRequest(BaseContent.getMemberid(), BaseContent.getIdCode(), orderId+"", true);
    }

    @Override
    public void onMyAfterSalesCancelSuccess(BaseModel<MyAfterSalesDetailsEntity> model) {
        // Marks the change so back() returns code 106, then leaves the page right away.
        isStartPostSale=true;
        back();
    }



    /**
     * Opens logistics details with the order id and the express fields from the record's nested
     * data object.
     */
    private void initViewLogistics(MyAfterSalesDetailsEntity myAfterSales) {
        long orderId=myAfterSales.getOrderId();
        Intent intent=new Intent(MyAfterSalesDetailsActivity.this, LogisticsDetailsActivity.class);
        intent.putExtra("orderId",orderId);
        intent.putExtra("expressTime",myAfterSales.getData().getExpressTime());
        intent.putExtra("expressName",myAfterSales.getData().getExpressName());
        intent.putExtra("expressNo",myAfterSales.getData().getExpressNo());
        intent.putExtra("expressLogo",myAfterSales.getData().getExpressLogo());
        intent.putExtra("expressCore",myAfterSales.getData().getExpressCore());
        startActivity(intent);
    }

    private void afterSalesSumbit(){
        // Needs a loaded record; the current status decides what is sent, and statuses without a
        // case send nothing.
        OrderReturnedGoodsStatus orderReturnedGoodsStatus = OrderReturnedGoodsStatus.getOrderReturnedGoodsStatus((int)myAfterSalesDetailsEntity.getStatus());
        switch (orderReturnedGoodsStatus){

            case RETURNED_GOODS:
                // The initial request sends the note text and the comma-joined image paths, keyed
                // by the order id.
                String supplement_note=reimbursement_note.getText().toString();
                String images="";
                if(voucherList!=null||voucherList.size()>0){
                    images=splicingStr(voucherList);
                }

                myAfterSalesDetailsSumbitRequest(""+orderId,supplement_note,"",images,"","","",true);

                break;

            case RETURNED_GOODS_MIDDLE:
                // After the merchant agrees, the courier number is required; an empty field shows
                // a hint and sends nothing.
                String urlLink=courier_services_order.getText().toString();

                if (StringTools.isEmpty(urlLink)) {
                    showToast(ResourceUtil.getStringByid(this, R.string.courier_services_order_hint));
                   return;
                }

                ((MyAfterSalesPresenter) mPresenter).myAfterSaleApplyRefundRequest(urlLink, orderId+"", true);
                break;
            case RETURNED_GOODS_FAIL:
                // A refused request is resubmitted like the initial one, with the current note and
                // images.
                String exchanage_note=reimbursement_note.getText().toString();
                if(voucherList==null||voucherList.size()==0){
                    showToast("请您上传营业执照的图片");
                    return;
                }
                String exchanage_image=splicingStr(voucherList);
                myAfterSalesDetailsSumbitRequest(""+orderId,exchanage_note,"",exchanage_image,"","","",true);
                break;
        }
    }


    /**
     * The arguments map one-to-one onto the presenter call.
     */
    private void myAfterSalesDetailsSumbitRequest(String rawOrderId,String description,String refundId,String image,String expressId,String expressName,String expressNo,boolean isRefresh) {
        // Each value becomes text; the "" + x forms would turn a null argument into the word null,
        // while description, image and expressId pass through unchanged.
        String memberId = BaseContent.getMemberid() + "";
        String idCode = BaseContent.getIdCode() + "";
        String orderId=""+rawOrderId;
        String descriptionStr=description; //补充说明
        String refundIdStr=""+refundId;
        String imagePath=image;

        String expressIdStr=expressId;
        String expressNameStr=""+expressName;
        String expressNoStr=""+expressNo;

        ((MyAfterSalesPresenter) mPresenter).myAfterSalesDetailsSumbitRequest(memberId, idCode, orderId, descriptionStr, refundIdStr, imagePath, expressIdStr, expressNameStr, expressNoStr, isRefresh);

    }

    @Override
    public void onMyAfterSalesDetailsSumbitSuccess(BaseModel<MyAfterSalesDetailsEntity> model) {
        // Resubmitting a refused record from the list mode still counts as a change for the
        // previous screen.
        if(ModelPostSale.MY_AFTER_DTEAILS.getValue()==funcType){
            if(myAfterSalesDetailsEntity!=null&& myAfterSalesDetailsEntity.getStatus()==OrderReturnedGoodsStatus.RETURNED_GOODS_FAIL.getValue()){
                isStartPostSale=true;
            }
        }

        MyAfterSalesDetailsEntity myAfterSalesSubmit = model.getData();
        //提交成功以后的数据，就说明是已经生成了我的售后订单，返回数据就应该将我的售后状态改为我的售后订单列表
        switch (ModelPostSale.getModelPostSale(funcType)) {
            // From MY_ORDER, funcType is switched so the next reload takes the details branch with
            // the id returned by the server.
            case MY_ORDER: //我的订单
                isStartPostSale=true;
                funcType=(int)ModelPostSale.MY_AFTER_DTEAILS.getValue();
                myAfterSalesId=myAfterSalesSubmit.getId();
                break;
            case MY_AFTER_DTEAILS://我的订单-售后订单列表
                myAfterSalesId=myAfterSalesSubmit.getId();
                break;
        }
        // Reloads through the handler so the screen shows the server's new status.
        onRefresh(smartRefreshLayout);


    }

    /**
     * lastTime is the remaining time; a positive value starts the countdown, and zero or less
     * means the step has expired, so a toast is shown and the page closes.
     */
    private void showWaitingForConfirmation(CountDownTextView countDownTextView, MyAfterSalesDetailsEntity myAfterSalesDetailsEntity){
        long lastTime=myAfterSalesDetailsEntity.getLastTime();
        String descs=myAfterSalesDetailsEntity.getDescs();

        if(lastTime>0){
            count(countDownTextView,lastTime,descs);
        }else{
            showToast(ResourceUtil.getStringByid(this, R.string.re_operation));
            finish();
        }

    }

    /**
     * descs must split on '#' into exactly two parts, the text before and after the time; for
     * example "A#B" gives "A" and "B", while "A" or "A#B#C" returns without showing a countdown.
     */
    private void count(final CountDownTextView countDownTextView,long time,String str){
        String text[] = StringTools.split(str, '#');
        if(text==null)return;
        if(text.length!=2)return;

        SpannableString spannableString = new SpannableString(DateUtil.formatTime(time));
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // startCountDown receives seconds, for example 90000 becomes 90, and ticks in seconds;
        // when it ends the view is hidden and the page closes.
        countDownTextView
                .setNormalText(text[0]+spannableString.toString()+text[1])
                .setCountDownText(text[0], text[1])
                .setCloseKeepCountDown(false)
                .setCountDownClickable(false)
                .setShowFormatTime(true)
                .setmShowTextRed(true)
                .setIntervalUnit(TimeUnit.SECONDS)
                .setOnCountDownFinishListener(new CountDownTextView.OnCountDownFinishListener() {
                    @Override
                    public void onFinish() {
                        showToast(ResourceUtil.getStringByid(MyAfterSalesDetailsActivity.this, R.string.re_operation));
                        countDownTextView.setVisibility(View.GONE);
                        finish();
                    }
                })
                .startCountDown(time / 1000);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Reloads are queued as message 1 on the activity's handler, not run directly inside the
        // refresh callback.
        handler.sendEmptyMessage(1);
    }

    /**
     * With location services off, a dialog is shown; otherwise, if neither app-op check reports
     * MODE_IGNORED, a new client is started with this activity as listener, and if either does, a
     * settings dialog is shown.
     */
    public void location() {

        if (!AppUtil.isLocServiceEnable(MyAfterSalesDetailsActivity.this)) {
            AppUtil.showLocServiceDialog(MyAfterSalesDetailsActivity.this);
        } else {

            int checkFine = AppUtil.checkOp(MyAfterSalesDetailsActivity.this, 2, AppOpsManager.OPSTR_FINE_LOCATION, "appops");
            int checkCoarse = AppUtil.checkOp(MyAfterSalesDetailsActivity.this, 1, AppOpsManager.OPSTR_FINE_LOCATION, "appops");


            if (AppOpsManager.MODE_IGNORED != checkFine && AppOpsManager.MODE_IGNORED != checkCoarse) {
                //定位模式均未被拒绝时开始定位
                LocationClientOption mLocationOption = null;
                // 声明LocationClient类
                mLocationClient = new LocationClient(this.getApplicationContext());
                // 注册监听函数
                mLocationClient.registerLocationListener(this);
                mLocationOption = new LocationClientOption();
                mLocationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                mLocationOption.setCoorType("gcj02");
                // A scan span of 0 asks the Baidu client for a single fix rather than periodic
                // updates; onReceiveLocation also stops it.
                mLocationOption.setScanSpan(0);
                mLocationOption.setIsNeedAddress(true);
                mLocationOption.setOpenGps(true);
                mLocationOption.setLocationNotify(true);
                mLocationOption.setIsNeedLocationDescribe(true);
                mLocationOption.setIsNeedLocationPoiList(true);
                mLocationOption.setIgnoreKillProcess(false);
                mLocationOption.setOpenGps(true);
                mLocationOption.SetIgnoreCacheException(false);
                mLocationOption.setEnableSimulateGps(false);


                mLocationClient.setLocOption(mLocationOption);
                mLocationClient.start();
            } else {
                //在模式为拒绝，则提示手动设置对应的权限
                AppUtil.showLocIgnoredDialog(MyAfterSalesDetailsActivity.this);
            }
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        LogUtil.e("定位", "获取成功");
        // Overwrites the -2000 sentinels; the setter calls store the same values again.
        latitude = bdLocation.getLatitude();
        longitude = bdLocation.getLongitude();
        setLatitude(latitude);
        setLongitude(longitude);
        mLocationClient.stop();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e("busf","onDestroy");
        // The client exists only if location() got past the service and app-op checks.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key goes through back() so the result code is set when needed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void back(){
        //确定，则还是要将我的售后传给前一个界面
        if(isStartPostSale){
            Intent intent=new Intent();
            // Code 106 with an empty intent tells the caller that the after-sales state changed.
            setResult(106,intent);
            finish();
        }else{
            finish();
        }
    }



    //由于接口的回调涉及Activity的方法，为避免内存泄漏，通常的做法是将其设置为一个static静态内部类
    static class MyHandler extends Handler {
        WeakReference<MyAfterSalesDetailsActivity> weakReference; //不会阻止它的引用外部类所引用的对象被回收，通常使用在Activity中实现Handler，然后在Handler中弱引用Activity中的内部对象，避免内存泄漏。

        public MyHandler(MyAfterSalesDetailsActivity activity) {
            this.weakReference = new WeakReference<MyAfterSalesDetailsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyAfterSalesDetailsActivity activity = weakReference.get();
            //Activity已被回收则不处理
            if (activity == null) {
                return;
            }

            // Location starts first but arrives asynchronously, so the data request is sent before
            // coordinates are known.
            if (msg.what == 1) {

                activity.location();
                activity.isLoadMore = false; //表示是刷新数据
                activity.initMyAfterSales();

            }

        }

    }
}
