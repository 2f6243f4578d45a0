/*
 * Shows one product's detail page and lets the user add it to the cart or buy it at once. A
 * refresh, both the first one from initData and a pull-to-refresh, posts message 1 to MyHandler.
 * The handler asks the presenter to load the product whose id is in the intent extra "id". The
 * presenter answers through onShopsDetailsSuccess, which stores the result in proudctDetails and
 * fills the image, title, price, stock and HTML description views. The cart and purchase actions
 * read that stored product, call the presenter, and react in onShopsAddShoppingSuccess or
 * onShopsImmediatePurchaseSuccess. Request code 9999 links this screen with ShoppingActivity and
 * PayOrderActivity.
 */
package com.nortara.sya.business.oldBuss.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.activity.MainActivity;
import com.nortara.sya.business.oldBuss.adapter.common.CommonAdapter;
import com.nortara.sya.business.oldBuss.adapter.common.CommonViewHolder;
import com.nortara.sya.business.oldBuss.entity.BusinessCircleProudctDetails;
import com.nortara.sya.business.oldBuss.entity.ProductAddShopping;
import com.nortara.sya.business.oldBuss.entity.ShoppingCart;
import com.nortara.sya.business.oldBuss.presenter.BusinessBcirclePresenter;
import com.nortara.sya.business.oldBuss.viewInterFace.BusinessBcircleView;
import com.nortara.sya.image.GlideImgManager;
import com.nortara.sya.utils.DisplayUtils;
import com.nortara.sya.utils.HtmlUtil;
import com.nortara.sya.utils.ResourceUtil;
import com.nortara.sya.utils.StringTools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情
 */

public class CommodityDetailsActivity extends BaseActivity implements View.OnClickListener, BusinessBcircleView.ProductDetailsView, OnRefreshListener {

    private ImageView activeComeback;
    private ImageView commodityDeailsShopping;
    private WebView productActivityDetailsWebView;
    private ImageView commDetailsPoductImage;
    private TextView busProductTitle;
    private TextView commDetailsPrice;
    private TextView commDetailsEqCandy;
    private TextView commDetailsStock;
    /**
     * Rebuilt each time the dialog list is bound; the list's item-click handler reads and changes
     * this adapter's data.
     */
    private CommonAdapter commonAdapter;
    private GridView gridView;
    /**
     * Created anew by each show call; the success callbacks cancel it only when it is non-null.
     */
    private Dialog dialog;
    private TextView addShoppingCart;
    private TextView imediatePurchase;
    /**
     * Null until a load succeeds with data. The click handlers, okFunction and the dialog code
     * read it without loading it, so the buttons check it before acting.
     */
    private BusinessCircleProudctDetails proudctDetails;
    /**
     * Action keys passed to okFunction and stored as the dialog confirm button's tag; they choose
     * which presenter call runs.
     */
    private final String ADD_SHOPPING_CART = "addShoppingCart";
    private final String IMMEDIATE_PURCHASE = "immediatePurchase";
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Hidden in the candy-only price branches of onShopsDetailsSuccess.
     */
    private TextView moneySymbol;//钱的符号


    @Override
    protected int getLayoutId() {
        // The layout must contain every id looked up in initData, or the casts and calls there
        // fail.
        return R.layout.old_commodity_details_activity;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected BasePresenter createPresenter() {
        // The loader and action methods cast mPresenter to BusinessBcirclePresenter, so the
        // presenter returned here must keep that type.
        return new BusinessBcirclePresenter(this);
    }


    @Override
    protected void passPermissons() {

    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected String[] permissionsChecker() {
        // An empty array, so no runtime permission is requested for this screen.
        return new String[0];
    }

    @Override
    protected void initData() {
        null_layout = (LinearLayout) findViewById(R.id.ll_null_layout);
        null_image = (ImageView) findViewById(R.id.null_image);
        null_title = (TextView) findViewById(R.id.null_title);
        null_btn = (TextView) findViewById(R.id.null_btn);
        null_btn.setOnClickListener(this);

        // Only pull-to-refresh is used here, so load-more is switched off; onRefresh is its
        // listener.
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.train_swiperefresh);
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableLoadMore(false);

        activeComeback = (ImageView) findViewById(R.id.active_comeback);
        activeComeback.setOnClickListener(this);

        commodityDeailsShopping = (ImageView) findViewById(R.id.commodityDeailsShopping);
        commodityDeailsShopping.setOnClickListener(this);

        commDetailsPoductImage = (ImageView) findViewById(R.id.commDetailsPoductImage);
        // Width and height are both the device pixel width, so the product image is a square as
        // wide as the screen.
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(DisplayUtils.getDevWidthPixels(mContext), DisplayUtils.getDevWidthPixels(mContext));
        commDetailsPoductImage.setLayoutParams(imgParams);
        busProductTitle = (TextView) findViewById(R.id.busProductTitle);
        commDetailsPrice = (TextView) findViewById(R.id.commDetailsPrice);
        moneySymbol = (TextView) findViewById(R.id.moneySymbol);
        commDetailsEqCandy = (TextView) findViewById(R.id.commDetailsEqCandy);
        commDetailsStock = (TextView) findViewById(R.id.commDetailsStock);
        productActivityDetailsWebView = (WebView) findViewById(R.id.productActivityDetailsWebView);

        // setLayoutAlgorithm is called twice below; the later SINGLE_COLUMN call is the one in
        // effect.
        WebSettings settings1 = productActivityDetailsWebView.getSettings();
        settings1.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //支持js
        settings1.setJavaScriptEnabled(true);
        //支持自动打开新窗口
        settings1.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持DOM存储
        settings1.setDomStorageEnabled(true);
        //设置默认编码
        settings1.setDefaultTextEncodingName("utf-8");
        //自动加载图片
        settings1.setLoadsImagesAutomatically(true);
        settings1.setLoadWithOverviewMode(true);
        settings1.supportMultipleWindows();
        // 设置可以访问文件
        settings1.setAllowFileAccess(true);
        // 支持js
        settings1.setJavaScriptEnabled(true);
        // 支持自动打开新窗口
        settings1.setJavaScriptCanOpenWindowsAutomatically(true);
        //提高渲染优先级
        settings1.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //单列布局
        settings1.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //缓存模式如下：
        //LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
        //LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
        //LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.
        //LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
        //根据以上模式设置缓存
        settings1.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        addShoppingCart = (TextView) findViewById(R.id.addShoppingCart);
        addShoppingCart.setOnClickListener(this);

        imediatePurchase = (TextView) findViewById(R.id.immediatePurchase);
        imediatePurchase.setOnClickListener(this);

        // Placeholders show "0" until product data arrives and replaces them.
        String equivalentCandyStr = ResourceUtil.getStringResStringByReplace(this, R.string.equivalent_candy, "0");
        commDetailsEqCandy.setText(Html.fromHtml(equivalentCandyStr));

        String stockTextStr = ResourceUtil.getStringResStringByReplace(this, R.string.stock_num, "0");
        commDetailsStock.setText(Html.fromHtml(stockTextStr));

        // The first load uses the same path as pull-to-refresh; the handler message runs after
        // initData returns, on a later pass of the main looper.
        onRefresh(smartRefreshLayout);
    }


    @Override
    protected void showMsgToUI(String msg) {
        // Stops both indicators so a failed or interrupted load does not leave the spinner
        // running; the null check covers a call made before initData assigns the layout.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * 重写返回按钮事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on the first back event, so repeats from a held key are ignored. If the extra
        // "type" is "1", MainActivity starts before this screen finishes; any other or missing
        // value only finishes. "1".equals also handles a null extra.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            String type = getIntent().getStringExtra("type");
            if ("1".equals(type)) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }
            finish();
            return true;
        }
        // Keys other than back keep the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.active_comeback:
                // Same rule as the back key in onKeyDown; change both together.
                String type = getIntent().getStringExtra("type");
                if ("1".equals(type)) {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.commodityDeailsShopping://查看购物车
                // onActivityResult closes this screen when ShoppingActivity returns result code
                // 9999.
                startActivityForResult(new Intent(this, ShoppingActivity.class), 9999);
                break;
            case R.id.addShoppingCart://添加购物车
                if (proudctDetails == null) {
                    showLongToast("获取数据不完整，请刷新界面");
                    return;
                }
                // Calls okFunction at once, without opening the payment selection dialog.
                okFunction(ADD_SHOPPING_CART);
                break;
            case R.id.immediatePurchase://立即购买
                if (proudctDetails == null) {
                    showLongToast("获取数据不完整，请刷新界面");
                    return;
                }
                //下单
                okFunction(IMMEDIATE_PURCHASE);
                break;
        }
    }

    /**
     * The id arrives from the intent through MyHandler; both flags are passed to the presenter
     * unchanged.
     */
    private void initloadProductDetails(String id, boolean IsShow) {
        ((BusinessBcirclePresenter) mPresenter).getBusBcircleProductDetails(id, IsShow, false);
    }

    @Override
    public void onShopsDetailsSuccess(BaseModel<BusinessCircleProudctDetails> data) {
        // A response without data stores null here; the refresh still finishes and the views keep
        // their earlier values.
        proudctDetails = data.getData();

        smartRefreshLayout.finishRefresh();

        if (proudctDetails != null) {

            busProductTitle.setText(StringTools.isEmpty(proudctDetails.getName()) ? "" : proudctDetails.getName());
            Glide.with(mContext).load(proudctDetails.getLogo()).centerCrop().into(commDetailsPoductImage);//产品图
            StringTools.doubleToString2(proudctDetails.getCurrentCoinPrice());
            // Price text is written several times and the last write wins. Example: price 99,
            // benifitPrice 80, currentCoinPrice 5. The text is first "99", then "80", then 99 plus
            // "+", the doubleToString2 form of 5 and "糖果". The benefit price is dropped in that
            // case because the combined text uses getPrice.
            if (proudctDetails.getPrice() != 0 && proudctDetails.getPrice() != 0) {
                moneySymbol.setText("¥");
                commDetailsPrice.setText(proudctDetails.getPrice() + "");
                if (proudctDetails.getBenifitPrice() != 0) {
                    commDetailsPrice.setText(proudctDetails.getBenifitPrice() + "");
                }
                if (proudctDetails.getCurrentCoinPrice() != 0 && proudctDetails.getCurrentCoinPrice() != 0) {
                    commDetailsPrice.setText(proudctDetails.getPrice() + "+" + StringTools.doubleToString2(proudctDetails.getCurrentCoinPrice()) + "糖果");
                } else if (proudctDetails.getBenifitCoinqty() != 0 && proudctDetails.getBenifitCoinqty() != 0) {
                    commDetailsPrice.setText(proudctDetails.getPrice() + "+" + StringTools.doubleToString2(proudctDetails.getBenifitCoinqty()) + "糖果");
                }

            } else if (proudctDetails.getBenifitPrice() != 0 && proudctDetails.getBenifitPrice() != 0) {
                moneySymbol.setText("¥");
                commDetailsPrice.setText(proudctDetails.getBenifitPrice() + "");
                if (proudctDetails.getCurrentCoinPrice() != 0 && proudctDetails.getCurrentCoinPrice() != 0) {
                    commDetailsPrice.setText(proudctDetails.getBenifitPrice() + "+" + StringTools.doubleToString2(proudctDetails.getCurrentCoinPrice()) + "糖果");
                } else if (proudctDetails.getBenifitCoinqty() != 0 && proudctDetails.getBenifitCoinqty() != 0) {
                    commDetailsPrice.setText(proudctDetails.getBenifitPrice() + "+" + StringTools.doubleToString2(proudctDetails.getBenifitCoinqty()) + "糖果");
                }

            } else if (proudctDetails.getBenifitCoinqty() != 0 && proudctDetails.getBenifitCoinqty() != 0) {
                commDetailsPrice.setText(StringTools.doubleToString2(proudctDetails.getBenifitCoinqty()) + "糖果");
                moneySymbol.setVisibility(View.GONE);
            } else {
                commDetailsPrice.setText(StringTools.doubleToString2(proudctDetails.getCurrentCoinPrice()) + "糖果");
                moneySymbol.setVisibility(View.GONE);
            }


            // Fills the stock template with quantity plus an optional unit; qty 12 with unit "件"
            // gives "12件", and an empty unit gives "12".
            String equivalentCandyStr = ResourceUtil.getStringResStringByReplace(this, R.string.stock_num, proudctDetails.getQty() + (StringTools.isEmpty(proudctDetails.getUnit()) ? "" : proudctDetails.getUnit()));
            commDetailsStock.setText(Html.fromHtml(equivalentCandyStr));

            // The equivalent-candy line always uses currentCoinPrice, whichever branch set the
            // price text.
            String candyStr = ResourceUtil.getStringResStringByReplace(this, R.string.equivalent_candy, StringTools.doubleToString2(proudctDetails.getCurrentCoinPrice()));
            commDetailsEqCandy.setText(Html.fromHtml(candyStr));

            // Null, the literal text "null" and "" all become an empty description.
            String content = proudctDetails.getContent() == null || proudctDetails.getContent().equals("null") || proudctDetails.getContent().equals("") ? "" : proudctDetails.getContent();


            // Wraps the description with the helper, passing a stylesheet file name.
            content = HtmlUtil.htmlContect(this, content, "qubukeji_business.css");

            // A literal replacement: "<img src=a.png" becomes "<img
            // style=max-width:100%;height:auto src=a.png", so images shrink to the WebView width.
            // Only the lowercase "<img" spelling is matched.
            content = content.replace("<img", "<img style=max-width:100%;height:auto");
            // Loads the HTML as data, with null for both the base URL and the history URL.
            productActivityDetailsWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);


        }
    }

    /**
     * id is a layout resource; type is the action key later carried by the confirm button. Each
     * call replaces the dialog field.
     */
    public void show(int id, String type) {
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        initDialog(id, type);
    }

    //显示选择支付方式弹出框
    private void initDialog(int layout_id, String type) {
        // Inflated with no parent; controls are bound before the view becomes the dialog content.
        View payDialog = LayoutInflater.from(this).inflate(layout_id, null);
        initDialogControl(payDialog, type);
        dialog.setContentView(payDialog);
        Window dialogWindow = dialog.getWindow();
        // Without a window the method returns before show, so the dialog is not displayed.
        if (dialogWindow == null) {
            return;
        }
        dialogWindow.setGravity(Gravity.BOTTOM);
        // A bottom sheet as wide as the screen and 330dp high.
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(this, 330.0F));
        dialog.show();
    }

    /**
     * Reads proudctDetails directly, so it must only run after a successful load.
     */
    private void initDialogControl(View view, String type) {

        ImageView deatilsImage = (ImageView) view.findViewById(R.id.commDetailsDialogImage);
        //商品图片
        GlideImgManager.loadImage(this, proudctDetails.getLogo(), deatilsImage);
        //标题
        TextView detailsTitle = (TextView) view.findViewById(R.id.commDetailsDialogTitle);
        detailsTitle.setText(StringTools.isNotNull(proudctDetails.getName()) ? proudctDetails.getName() : "");
        //价格
        TextView detailsPrice = (TextView) view.findViewById(R.id.commDetailsDialogPrice);
        detailsPrice.setText(String.valueOf(proudctDetails.getPrice()));
        //当前积分价格
        TextView detailsEesentCandyPrice = (TextView) view.findViewById(R.id.commDetailsDialogEqCandy);
        String equivalentCandyStr = ResourceUtil.getStringResStringByReplace(this, R.string.equivalent_candy, StringTools.doubleToString2(proudctDetails.getCurrentCoinPrice()));
        detailsEesentCandyPrice.setText(Html.fromHtml(equivalentCandyStr));
        //确定按钮
        TextView dialog_ok = (TextView) view.findViewById(R.id.dialog_ok);
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is set after the listener, which works because it is read at click time.
                // A quantity of 0 blocks the action with a toast.
                String type = (String) view.getTag();
                if (proudctDetails.getQty() == 0) {
                    showToast("库存不足");
                    return;
                }
                okFunction(type);
            }
        });
        dialog_ok.setTag(type);
        ListView planListview = (ListView) view.findViewById(R.id.comm_details_activity_dialog_listview);
        initDialogGridViewData(planListview);
    }

    /**
     * Always builds three rows: row 0 is RMB with the cash price, row 1 is candy with
     * currentCoinPrice, and row 2 gets only quantity 1 and the member id.
     */
    private void initDialogGridViewData(ListView gridView) {
        List<ProductAddShopping> list = new ArrayList<>();
        for (int x = 0; x < 3; x++) {
            ProductAddShopping item = new ProductAddShopping();
            if (x == 0) {
                item.setPayName(ResourceUtil.getStringResTextByName(this, "rmb_paytype"));
                item.setCoinnum(0);
                item.setPrice(proudctDetails.getPrice());
                item.setPayType("0");
                item.setChoice(false);
            } else if (x == 1) {
                item.setPayName(ResourceUtil.getStringResTextByName(this, "candy_paytype"));
                item.setPrice(0);
                item.setCoinnum(proudctDetails.getCurrentCoinPrice());
                item.setPayType("1");
                item.setChoice(false);
            }
            item.setNum(1);
            item.setMemberid("" + proudctDetails.getMemberid());
            list.add(item);
        }
        initDialogGridViewView(gridView, list);
    }

    private void initDialogGridViewView(ListView payTypeListView, List<ProductAddShopping> list) {
        // Every row hides the plus sign and both amount fields; only the pay name and the checked
        // image vary by row.
        commonAdapter = new CommonAdapter<ProductAddShopping>(mContext, R.layout.commodity_details_activity_dialog_listview_item, list) {
            @Override
            protected void convert(CommonViewHolder holder, final ProductAddShopping s, int position) {

                TextView paytype = (TextView) holder.getView(R.id.commDetailsDialogPayType);
                paytype.setText(s.getPayName());

                ImageView imageView = (ImageView) holder.getView(R.id.commDetailsDialogChoiceImage);
                if (s.getIsChoice()) {
                    GlideImgManager.loadImage(CommodityDetailsActivity.this, R.mipmap.yellow_checked, imageView);
                } else {
                    GlideImgManager.loadImage(CommodityDetailsActivity.this, R.mipmap.yellow_unchecked, imageView);
                }

                TextView plusText = (TextView) holder.getView(R.id.plus);

                //人民币支付
                EditText dialogRmbEditText = (EditText) holder.getView(R.id.commDetailsDialogRmbEditText);
                //糖果支付
                EditText dialogCandyEditText = (EditText) holder.getView(R.id.commDetailsDialogCandyEditText);
                plusText.setVisibility(View.GONE);
                dialogRmbEditText.setVisibility(View.GONE);
                dialogCandyEditText.setVisibility(View.GONE);

            }
        };
        payTypeListView.setAdapter(commonAdapter);
        payTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Single choice: all rows are cleared, then the tapped one is set. Tapping
                // position 1 leaves row 0 and row 2 false and row 1 true before the redraw.
                List<ProductAddShopping> itemCheck = commonAdapter.getmDatas();
                for (int x = 0; x < commonAdapter.getmDatas().size(); x++) {
                    itemCheck.get(x).setChoice(false);
                }

                //设置选中
                ProductAddShopping shopping = (ProductAddShopping) commonAdapter.getItem(position);
                shopping.setChoice(true);
                commonAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Builds every argument as a string from numbers by concatenation, with quantity fixed at "1"
     * and empty product info. It sends getPrice and getCoinqty, not the benefit or current coin
     * values used on screen.
     */
    private void okFunction(String type) {
        String num = BaseContent.getMemberid() + "";//用户id
        String id = BaseContent.getIdCode() + "";//登陆码
        String productNum = proudctDetails.getId() + "";//商品id
        String price = proudctDetails.getPrice() + "";//单价
        String coinnum = proudctDetails.getCoinqty() + "";//积分价格
        // An unknown type matches neither branch, so nothing is sent.
        if (type.equals(ADD_SHOPPING_CART)) {
            initAddShoppping(num, productNum, "1", price, coinnum, id, "");
        } else if (type.equals(IMMEDIATE_PURCHASE)) {
            initImmediatePurchase(num, productNum, "1", price, coinnum, id, "");
        }
    }


    /**
     * 商城添加购物车方法
     *
     * @param num         用户id
     * @param productId   产品id
     * @param qty         （int）商品数量加入购物车，默认一个 ，大于0的整数
     * @param price       商品原价
     * @param coinqty     商品积分价
     * @param id          登录识别码
     * @param productinfo （string）商品规格信息
     */
    private void initAddShoppping(String num, String productId, String qty, String price, String coinqty, String id, String productinfo) {
        ((BusinessBcirclePresenter) mPresenter).addProductToShopping(num, productId, qty, price, coinqty, id, productinfo, true, false);
    }

    /**
     * Shows the server's errmsg as a toast even on success, then closes the dialog if one exists.
     */
    @Override
    public void onShopsAddShoppingSuccess(BaseModel msg) {
        showToast(msg.getErrmsg());
        if (dialog != null) {
            dialog.cancel();
        }
    }


    /**
     * Both child screens start with request code 9999; if either returns result code 9999, this
     * screen closes too.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9999 && resultCode == 9999) {
            finish();
        }
    }

    /**
     * 立即购买
     *
     * @param num         用户id
     * @param productNum  产品id
     * @param pronum      （int）商品数量加入购物车，默认一个 ，大于0的整数
     * @param price       商品原价（单价）
     * @param coinnum     商品积分价
     * @param id          登录识别码
     * @param productinfo （string）商品规格信息
     */
    private void initImmediatePurchase(String num, String productNum, String pronum, String price, String coinnum, String id, String productinfo) {
        ((BusinessBcirclePresenter) mPresenter).immediatePurchaseProduct(num, productNum, pronum, price, coinnum, id, productinfo, true, false);
    }

    /**
     * The order id from the response goes to PayOrderActivity as the string extra "cardids"; that
     * screen's result can close this one through onActivityResult.
     */
    @Override
    public void onShopsImmediatePurchaseSuccess(final BaseModel<ShoppingCart> data) {
        showToast(data.getErrmsg());
        if (dialog != null) {
            dialog.cancel();
        }
        Intent intent = new Intent(this, PayOrderActivity.class);
        intent.putExtra("cardids", "" + data.getData().getId());
        startActivityForResult(intent, 9999);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Posts message 1; MyHandler then starts the load on the looper it was created on.
        handler.sendEmptyMessage(1);
    }

    /**
     * Built while the activity is constructed, so it is tied to the main looper.
     */
    MyHandler handler = new MyHandler(this);

    /**
     * Static and holding only a weak reference, so queued messages do not keep a finished activity
     * alive; once it is collected, messages are dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<CommodityDetailsActivity> weakReference;

        public MyHandler(CommodityDetailsActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final CommodityDetailsActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // A missing "id" extra is sent as the text "null", because the value is joined
                    // with "".
                    activity.initloadProductDetails("" + activity.getIntent().getStringExtra("id"), true);
                    break;
            }
        }
    }
}
