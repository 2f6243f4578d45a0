/*
 * Shows one product's details and lets the user add it to the cart or buy it at once. initData
 * reads the "id" intent extra and asks the presenter for the product. onShopsDetailsSuccess then
 * fills the image, title, price line, candy equivalent, stock and HTML description. The returned
 * product is kept in proudctDetails, and every later step reads it: the click guards, the
 * bottom-sheet payment dialog and okFunction, which builds the cart or purchase request. The
 * presenter's success callbacks toast the server message and close the dialog, and an immediate
 * purchase then opens ShoppingActivity.
 */
package com.nortara.sya.business.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.adapter.common.CommonAdapter;
import com.nortara.sya.business.adapter.common.CommonViewHolder;
import com.nortara.sya.business.entity.BusinessCircleProudctDetails;
import com.nortara.sya.business.entity.ProductAddShopping;
import com.nortara.sya.business.presenter.BusinessBcirclePresenter;
import com.nortara.sya.business.viewinterface.BusinessBcircleView;
import com.nortara.sya.image.GlideImgManager;
import com.nortara.sya.utils.DisplayUtils;
import com.nortara.sya.utils.HtmlUtil;
import com.nortara.sya.utils.PermissionsCheckerUtils;
import com.nortara.sya.utils.ResourceUtil;
import com.nortara.sya.utils.StringTools;

import java.util.ArrayList;
import java.util.List;

// 商品详情活动

public class CommodityDetailsActivity extends BaseActivity implements View.OnClickListener, BusinessBcircleView.ProductDetailsView {

    /**
     * Adapter for the payment-option list in the bottom sheet, kept as a field so the item-click
     * listener can reach its data and refresh the rows.
     */
    private CommonAdapter commonAdapter;
    private ImageView activeComeback, commodityDeailsShopping;

    private TextView busProductTitle, commDetailsPrice, commDetailsEqCandy, commDetailsStock,
            addShoppingCart, imediatePurchase, moneySymbol;


    private ImageView commDetailsPoductImage;
    private WebView productActivityDetailsWebView;
    private GridView gridView;
    /**
     * Bottom-sheet dialog created by show; it stays null until show runs, which is why the success
     * callbacks cancel it only when non-null.
     */
    private Dialog dialog;
    /**
     * Action tags compared with equals in okFunction; the dialog's confirm button carries one of
     * them as its view tag.
     */
    private final String ADD_SHOPPING_CART = "addShoppingCart", IMMEDIATE_PURCHASE = "immediatePurchase";
    /**
     * Product returned by the details request; null until onShopsDetailsSuccess runs, so the cart
     * and purchase clicks check it, while show and the dialog code read it without a check and
     * must only run after it is set.
     */
    private BusinessCircleProudctDetails proudctDetails;

    @Override
    protected BasePresenter createPresenter() {
        // Later calls cast mPresenter back to BusinessBcirclePresenter to reach the
        // product-specific requests.
        return new BusinessBcirclePresenter<>(this);
    }


    /**
     * Binds the views, configures the description WebView, shows zero placeholders and finally
     * starts the details request, so the labels are ready before the callback fills them.
     */
    @Override
    protected void initData() {

        activeComeback = (ImageView) findViewById(R.id.active_comeback);
        activeComeback.setOnClickListener(this);
        commodityDeailsShopping = (ImageView) findViewById(R.id.commodityDeailsShopping);
        commodityDeailsShopping.setOnClickListener(this);


        commDetailsPoductImage = (ImageView) findViewById(R.id.commDetailsPoductImage);
        busProductTitle = (TextView) findViewById(R.id.busProductTitle);
        commDetailsPrice = (TextView) findViewById(R.id.commDetailsPrice);
        moneySymbol = (TextView) findViewById(R.id.moneySymbol);
        commDetailsEqCandy = (TextView) findViewById(R.id.commDetailsEqCandy);
        commDetailsStock = (TextView) findViewById(R.id.commDetailsStock);
        productActivityDetailsWebView = (WebView) findViewById(R.id.productActivityDetailsWebView);
        WebSettings webSettings = productActivityDetailsWebView.getSettings();

        // setLayoutAlgorithm is called again further down with SINGLE_COLUMN; the later call is
        // the one in effect.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setJavaScriptEnabled(true); //支持js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

//        沿用dom技术构建你的web访问应用程序
        webSettings.setDomStorageEnabled(true);
        //解码
        webSettings.setDefaultTextEncodingName("utf-8");
        //设置自动加载图片
        webSettings.setLoadsImagesAutomatically(true);

        // Lets the page start zoomed out so its width fits the WebView.
        webSettings.setLoadWithOverviewMode(true);

        //支持多窗口
        webSettings.supportMultipleWindows();

        //启用文件访问
        webSettings.setAllowFileAccess(true);
        ///支持js脚本
        webSettings.setJavaScriptEnabled(true);
        //当调用window.open时，弹出窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置渲染优先级为高
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        //这个属性设置 页面布局是否以单列方式显示。trueWebView将以一个很大的单列来显示网页内容。
        //使用HTML的文本自动换行的功能，这可以极大的方便在移动设备上的浏览模式，但是会使某些网站的布局不正确
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Cached resources are used even when expired; the network is only used when nothing is
        // cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 设置缓存模式

        addShoppingCart = (TextView) findViewById(R.id.addShoppingCart);
        addShoppingCart.setOnClickListener(this);
        imediatePurchase = (TextView) findViewById(R.id.immediatePurchase);
        imediatePurchase.setOnClickListener(this);


        // Puts "0" into the equivalent_candy and stock_num resource templates so the labels read
        // zero until real data arrives; Html.fromHtml applies any markup the templates contain.
        String sugarStr = "0";
        String coinqty = ResourceUtil.getStringResStringByReplace(this, "equivalent_candy", sugarStr);
        commDetailsEqCandy.setText(Html.fromHtml(coinqty));
        String stockStr = "0";
        String stockStr2 = ResourceUtil.getStringResStringByReplace(this, "stock_num", stockStr);
        commDetailsStock.setText(Html.fromHtml(stockStr2));


        // If the extra is absent, id2 is null and the concatenation sends the text "null" as the
        // product id.
        String id2 = getIntent().getStringExtra("id");
        initloadProductDetails(id2 + "", true);
    }

    /**
     * Handles only the first back press (repeat count 0). When the "type" extra is "1" it opens
     * MainActivity before finishing, and it returns true so the default back handling does not run
     * as well.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if ("1".equals(getIntent().getStringExtra("type"))) {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.active_comeback:
                // Same exit path as the back key: a "type" of "1" returns to MainActivity first.
                if ("1".equals(getIntent().getStringExtra("type"))) {
                    startActivity(new Intent(this, MainActivity.class));
                }
                finish();
                break;
            case R.id.commodityDeailsShopping:
                Intent intent = new Intent(this, ShoppingActivity.class);
                startActivity(intent);
                break;
            // The cart and purchase buttons need proudctDetails for the request fields, so they
            // only show a toast when the details have not loaded yet.
            case R.id.addShoppingCart:
                if (proudctDetails == null) {
                    showLongToast("获取数据不完整，请刷新界面");
                    return;
                }
                okFunction(ADD_SHOPPING_CART);
                break;
            case R.id.immediatePurchase:
                if (proudctDetails == null) {
                    showLongToast("获取数据不完整，请刷新界面");
                    return;
                }
                okFunction(IMMEDIATE_PURCHASE);
                break;
        }
    }

    /**
     * isShow is passed straight to the presenter with a fixed false as the third argument.
     */
    private void initloadProductDetails(String id2, boolean isShow) {
        ((BusinessBcirclePresenter) mPresenter).getBusBcircleProductDetails(id2, isShow, false);
    }

    @Override
    public void onShopsDetailsSuccess(BaseModel<BusinessCircleProudctDetails> mConten) {

        // Every later step reads this stored product, including the dialog and okFunction.
        proudctDetails = mConten.getData();
        GlideImgManager.loadImage(this, proudctDetails.getLogo(), "centerCrop", commDetailsPoductImage);
        // A name that is null, empty or the literal text "null" is shown as blank.
        if (proudctDetails.getName() != null && !proudctDetails.getName().equals("null") && !proudctDetails.getName().equals("")) {
            busProductTitle.setText("" + proudctDetails.getName());
        } else {
            busProductTitle.setText("");
        }

        String sugarStr = StringTools.doubleToString2(proudctDetails.getCurrentCoinPrice());//保留两位小数
        String coinqty = ResourceUtil.getStringResStringByReplace(this, "equivalent_candy", sugarStr);
        commDetailsEqCandy.setText(Html.fromHtml(coinqty));
        // Picks the price text in steps: the regular price first, then the member price, then
        // candy only. Example: price 0, benifitPrice 0, benifitCoinqty 0 and currentCoinPrice 20
        // gives the formatted 20 followed by the candy suffix, with the ¥ symbol hidden.
        if (proudctDetails.getPrice() == 0.0 || proudctDetails.getPrice() == 0) {//无人民币价格，看会员价是否有价格
            if (proudctDetails.getBenifitPrice() == 0.0 || proudctDetails.getBenifitPrice() == 0) {//会员价是否有价格
                if (proudctDetails.getBenifitCoinqty() == 0.0 || proudctDetails.getBenifitCoinqty() == 0) {//普通糖果显示
                    commDetailsPrice.setText(StringTools.doubleToString2(proudctDetails.getCurrentCoinPrice()) + "糖果");
                    moneySymbol.setVisibility(View.GONE);
                } else {
                    commDetailsPrice.setText("" + StringTools.doubleToString2(proudctDetails.getBenifitCoinqty()) + "糖果");//会员糖果显示
                    moneySymbol.setVisibility(View.GONE);
                }
            } else {
                // The member price is shown with ¥, and a candy part is appended when one exists.
                // currentCoinPrice is used first; benifitCoinqty is used only when
                // currentCoinPrice is zero.
                moneySymbol.setText("¥");//会员人名币显示
                commDetailsPrice.setText("" + proudctDetails.getBenifitPrice());

                //人名币加会员糖果
                if (proudctDetails.getCurrentCoinPrice() == 0.0 || proudctDetails.getCurrentCoinPrice() == 0.0) {
                    if (proudctDetails.getBenifitCoinqty() == 0.0 || proudctDetails.getBenifitCoinqty() == 0.0) {

                    } else {
                        commDetailsPrice.setText(proudctDetails.getBenifitPrice() + "+" + StringTools.doubleToString2(proudctDetails.getBenifitCoinqty()) + "糖果");
                    }
                } else {
                    commDetailsPrice.setText(proudctDetails.getBenifitPrice() + "+" + StringTools.doubleToString2(proudctDetails.getCurrentCoinPrice()) + "糖果");
                }
            }
        } else {
            // The regular price is shown with ¥. A nonzero benifitPrice replaces it, but the candy
            // branches below rebuild the text from getPrice. So the member price stays visible
            // only when both coin fields are zero. Example: price 99.0 and currentCoinPrice 20
            // gives "99.0+" followed by the formatted 20 and the candy suffix.
            moneySymbol.setText("¥");//人民币显示
            commDetailsPrice.setText("" + proudctDetails.getPrice());
            if (proudctDetails.getBenifitPrice() == 0.0 || proudctDetails.getBenifitPrice() == 0) {//会员价是否有价格
            } else {
                commDetailsPrice.setText("" + proudctDetails.getBenifitPrice());
            }


            if (proudctDetails.getCurrentCoinPrice() == 0.0 || proudctDetails.getCurrentCoinPrice() == 0.0) {//有对应糖果
                if (proudctDetails.getBenifitCoinqty() == 0.0 || proudctDetails.getBenifitCoinqty() == 0.0) {//会员有配置对应糖果

                } else {
                    commDetailsPrice.setText(proudctDetails.getPrice() + "+" + StringTools.doubleToString2(proudctDetails.getBenifitCoinqty()) + "糖果");//人名市+会员糖果
                }
            } else {
                commDetailsPrice.setText(proudctDetails.getPrice() + "+" + StringTools.doubleToString2(proudctDetails.getCurrentCoinPrice()) + "糖果");//人名市+普通糖果
            }
        }

        // Quantity and unit are joined with no space; an empty unit adds nothing.
        String stockStr = "" + proudctDetails.getQty() + (StringTools.isEmpty(proudctDetails.getUnit()) ? "" : proudctDetails.getUnit());
        String stockStr2 = ResourceUtil.getStringResStringByReplace(this, "stock_num", stockStr);
        commDetailsStock.setText(Html.fromHtml(stockStr2));


        String desc2;
        // Content that is null, empty or the literal text "null" becomes an empty page instead of
        // showing that text.
        if (proudctDetails.getContent() == null || proudctDetails.getContent().equals("null") || proudctDetails.getContent().equals("")) {
            desc2 = "";
        } else {
            desc2 = proudctDetails.getContent();
        }
        // HtmlUtil wraps the description together with the named stylesheet before it is loaded.
        String desc = HtmlUtil.htmlContect(this, desc2, "qubukeji_business.css");//自带样式
        // Adds an unquoted style attribute to every img tag so images shrink to the WebView width.
        // For example, "<img src=a.png>" becomes "<img style=max-width:100%;height:auto
        // src=a.png>".
        desc = desc.replace("<img", "<img style=max-width:" + "100%" + ";height:auto");
        // With a null base URL, the page loads with no base for relative links; the content is
        // given as UTF-8 HTML.
        productActivityDetailsWebView.loadDataWithBaseURL(null, desc, "text/html", "utf-8", null);
    }

    /**
     * Builds the bottom sheet from layId and shows it full width at the bottom, 330dp high after
     * conversion to pixels. If the dialog has no window it returns before dialog.show, so nothing
     * appears. The controls are filled from proudctDetails, so it must be called after the details
     * have loaded.
     */
    public void show(int layId, String action) {
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        View inflate = LayoutInflater.from(this).inflate(layId, null);
        initDialogControl(inflate, action);
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null) {
            return;
        }
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(this, 330));
        dialog.show();

    }

    /**
     * Fills the sheet's image, title, price and candy equivalent from the stored product, then
     * wires the confirm button and the payment list.
     */
    private void initDialogControl(View inflate, String action) {
        ImageView commDetailsDialogImage = (ImageView) inflate.findViewById(R.id.commDetailsDialogImage);
        GlideImgManager.loadImage(this, proudctDetails.getLogo(), commDetailsDialogImage);
        TextView commDetailsDialogTitle = (TextView) inflate.findViewById(R.id.commDetailsDialogTitle);
        commDetailsDialogTitle.setText(StringTools.isNotNull(proudctDetails.getName()) ? proudctDetails.getName() : "");
        TextView commDetailsDialogPrice = (TextView) inflate.findViewById(R.id.commDetailsDialogPrice);
        commDetailsDialogPrice.setText(String.valueOf(proudctDetails.getPrice()));
        TextView commDetailsDialogEqCandy = (TextView) inflate.findViewById(R.id.commDetailsDialogEqCandy);
        String sugarStr = StringTools.doubleToString2(proudctDetails.getCurrentCoinPrice());//保留两位小数
        String coinqty = ResourceUtil.getStringResStringByReplace(this, "equivalent_candy", sugarStr);
        commDetailsDialogEqCandy.setText(Html.fromHtml(coinqty));
        TextView commDetailsDialogClose = (TextView) inflate.findViewById(R.id.dialog_ok);
        commDetailsDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is read from the tag at click time. A product quantity of zero stops
                // the request with a short toast instead of calling okFunction.
                String tag = (String) v.getTag();
                if (proudctDetails.getQty() == 0) {//库存
                    showToast("库存不足");
                    return;
                }
                okFunction(tag);
            }
        });
        // Setting the tag after attaching the listener is fine, because the tag is only read when
        // the button is clicked.
        commDetailsDialogClose.setTag(action);
        ListView gridView = (ListView) inflate.findViewById(R.id.comm_details_activity_dialog_listview);
        initDialogGridViewData(gridView);
    }

    /**
     * The loop creates three entries. Entry 0 is the cash option (pay type "0", product price);
     * entry 1 is the candy option (pay type "1", current coin price). Every entry gets quantity 1
     * and the product's member id, and none starts selected.
     */
    private void initDialogGridViewData(ListView gridView) {
        List<ProductAddShopping> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ProductAddShopping productAddShopping = new ProductAddShopping();
            if (i == 0) {
                productAddShopping.setPayName(ResourceUtil.getStringResTextByName(this, "rmb_paytype"));
                productAddShopping.setCoinnum(0.0);
                productAddShopping.setPrice(proudctDetails.getPrice());
                productAddShopping.setPayType("0");
                productAddShopping.setChoice(false);
            } else if (i == 1) {
                productAddShopping.setPayName(ResourceUtil.getStringResTextByName(this, "candy_paytype"));
                productAddShopping.setPrice(0);
                productAddShopping.setCoinnum(proudctDetails.getCurrentCoinPrice());
                productAddShopping.setPayType("1");
                productAddShopping.setChoice(false);
            }
            productAddShopping.setNum(1);
            productAddShopping.setMemberid("" + proudctDetails.getMemberid());
            list.add(productAddShopping);
        }
        initDialogGridViewView(gridView, list);

    }

    /**
     * Each row shows its pay name and a checked or unchecked icon chosen by isChoice; the plus
     * sign and both amount inputs are hidden for every row.
     */
    private void initDialogGridViewView(ListView gridView, List<ProductAddShopping> list) {
        commonAdapter = new CommonAdapter(mContext, R.layout.commodity_details_activity_dialog_listview_item, list) {
            @Override
            protected void convert(CommonViewHolder holder, Object item, int pos) {
                ProductAddShopping productAddShopping = (ProductAddShopping) item;
                TextView commDetailsDialogPayType = (TextView) holder.getView(R.id.commDetailsDialogPayType);
                commDetailsDialogPayType.setText(productAddShopping.getPayName());

                ImageView commDetailsDialogChoiceImage = (ImageView) holder.getView(R.id.commDetailsDialogChoiceImage);
                if (productAddShopping.getIsChoice()) {
                    int imageResIDByName = ResourceUtil.getDrawableResIDByName(CommodityDetailsActivity.this, "club_member_check");
                    GlideImgManager.loadImage(CommodityDetailsActivity.this, imageResIDByName, commDetailsDialogChoiceImage);
                } else {
                    int imageResIDByName = ResourceUtil.getDrawableResIDByName(CommodityDetailsActivity.this, "shoping_unchecked");
                    GlideImgManager.loadImage(CommodityDetailsActivity.this, imageResIDByName, commDetailsDialogChoiceImage);
                }

                TextView plus = (TextView) holder.getView(R.id.plus);
                EditText commDetailsDialogRmbEditText = (EditText) holder.getView(R.id.commDetailsDialogRmbEditText);
                EditText commDetailsDialogCandyEditText = (EditText) holder.getView(R.id.commDetailsDialogCandyEditText);
                plus.setVisibility(View.GONE);
                commDetailsDialogRmbEditText.setVisibility(View.GONE);
                commDetailsDialogCandyEditText.setVisibility(View.GONE);
            }
        };
        gridView.setAdapter(commonAdapter);
        // Single selection: every entry is cleared, the tapped one is marked, and
        // notifyDataSetChanged rebinds the rows so only one checked icon shows.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<ProductAddShopping> mDatas = commonAdapter.getmDatas();
                for (int i = 0; i < commonAdapter.getmDatas().size(); i++) {
                    ProductAddShopping productAddShopping = mDatas.get(i);
                    productAddShopping.setChoice(false);
                }
                ProductAddShopping item2 = (ProductAddShopping) commonAdapter.getItem(position);
                item2.setChoice(true);
                commonAdapter.notifyDataSetChanged();
            }
        });


    }

    /**
     * 确定按钮
     */
    private void okFunction(String action) {
        // The request fields are built by string concatenation, so null values turn into the text
        // "null". The amount comes from getPrice and the old coin amount from getCoinqty. Quantity
        // is always "1" and the last argument is empty. An action matching neither tag sends
        // nothing.
        String memberid = BaseContent.getMemberid() + "";
        String idcode = BaseContent.getIdCode() + "";
        String productid = proudctDetails.getId() + "";
        String amount = proudctDetails.getPrice() + "";
        String oldcoinamount = proudctDetails.getCoinqty() + "";
        if (action.equals(ADD_SHOPPING_CART)) {
            initAddShoppping(memberid, productid, "1", amount, oldcoinamount, idcode, "");
        } else if (action.equals(IMMEDIATE_PURCHASE)) {
            initImmediatePurchase(memberid, productid, "1", amount, oldcoinamount, idcode, "");
        }
    }

    /**
     * Passes the fields through unchanged to the presenter's add-to-cart request, with fixed true
     * and false flags.
     */
    private void initAddShoppping(String memberid, String productid, String s, String s1, String s2, String idcode, String s3) {
        ((BusinessBcirclePresenter) mPresenter).addProductToShopping(memberid, productid, s, s1, s2, idcode, s3, true, false);
    }

    /**
     * Shows the server's message and closes the sheet when one was opened; the page stays in
     * place.
     */
    @Override
    public void onShopsAddShoppingSuccess(BaseModel baseModel) {
        showToast(baseModel.getErrmsg());
        if (dialog != null) {
            dialog.cancel();
        }
    }

    /**
     * Same fields and flags as the cart request, sent to the immediate-purchase call instead.
     */
    private void initImmediatePurchase(String memberid, String productid, String s, String s1, String s2, String idcode, String s3) {
        ((BusinessBcirclePresenter) mPresenter).immediatePurchaseProduct(memberid, productid, s, s1, s2, idcode, s3, true, false);
    }

    /**
     * Shows the message and closes the sheet like the cart callback, then opens ShoppingActivity.
     */
    @Override
    public void onShopsImmediatePurchaseSuccess(BaseModel baseModel) {
        showToast(baseModel.getErrmsg());
        if (dialog != null) {
            dialog.cancel();
        }
        Intent intent = new Intent(this, ShoppingActivity.class);
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        // Layout that holds every view id bound in initData.
        return R.layout.commodity_details_activity;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected String[] permissionsChecker() {
        // This screen asks for no permissions.
        return null;
    }

    @Override
    protected void passPermissons() {}

    @Override
    protected void forbitPermissons() {}

    @Override
    protected void showMsgToUI(String msg) {

    }
}
