/*
 * Shows one product fetched by the "spuId" intent extra, lets the user pick a SKU and quantity,
 * and manages the shopping cart held in the app-wide cart state from App.getInstance(). Presenter
 * replies arrive through the GoodsDetailView callbacks. They update fields or the shared cart list
 * and then post message 2 to MyHandler, which calls uiUpdate and then message 3 to stop the
 * refresh indicator; message 1 starts a detail fetch. Three bottom-sheet dialogs (cart, spec,
 * attributes) are built once in initData. They need the views that initToolbar has already found,
 * and uiUpdate writes into their views. The cart dialog's item clicks and the spec dialog's
 * buttons drive the add, update and delete requests.
 */
package com.nortara.sya.business.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ruffian.library.RTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.nortara.sya.App;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.BaseFragment;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.view.UnderlineTextView;
import com.nortara.sya.business.adapter.AttrAdapter;
import com.nortara.sya.business.adapter.ShoppingCartItemAdapter;
import com.nortara.sya.business.adapter.SpecAdapter;
import com.nortara.sya.business.entity.AttributeEntity;
import com.nortara.sya.business.entity.CartGoodsEntity;
import com.nortara.sya.business.entity.SkuEntity;
import com.nortara.sya.business.entity.SpuEntity;
import com.nortara.sya.business.entity.UpdateCartGoodsEntity;
import com.nortara.sya.business.fragment.GoodsDetailFragment;
import com.nortara.sya.business.presenter.BusinesscirclePresenter;
import com.nortara.sya.business.viewinterface.BusinessBcircleView;
import com.nortara.sya.business.viewinterface.RecycerViewItemOnclicker;
import com.nortara.sya.utils.DisplayUtils;
import com.nortara.sya.utils.GlideImageLoader;
import com.nortara.sya.utils.LogUtil;
import com.nortara.sya.utils.TextInputLimtMaxMinListener;
import com.nortara.sya.view.FlowLayoutManager;
import com.nortara.sya.view.MyBanner;
import com.nortara.sya.view.SpaceItemDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadMoreListener, OnBannerListener,
        ViewPager.OnPageChangeListener, BusinessBcircleView.GoodsDetailView, AppBarLayout.OnOffsetChangedListener {
    /**
     * Routes message codes 1 (fetch detail), 2 (redraw from current data, then 3) and 3 (end the
     * refresh and load-more animations).
     */
    private MyHandler handler;
    private MyBanner goods_banner;
    private TextView goods_price_tv;
    private TextView goods_sales_tv;
    private TextView goods_inventory_tv;
    private TextView good_name_tv, goods_addcart_tv, give_candty_tv,
            car_rmb_tv, car_candy_tv, car_sumbit_tv, clear_cart_tv, car_goods_num_tv,
            candy_sip_tv, goods_candy_tv, null_title;
    /**
     * Stays 0 when the intent has no "spuId" extra, and getGoodsDetail then sends no request.
     */
    private long spuId = 0;
    private long shopId = 0;
    private ImageView back_iv, null_image;
    private LinearLayout shop_campaign_ll, goods_specifications_ll, goods_parameter_ll, attr_ll, cart_ll, candy_ll;
    private CoordinatorLayout goods_cdl;
    private View shop_campaign_v, dialogInflate, specDialogView, attrDialogView;
    private UnderlineTextView goods_detail_utv, goods_comment_utv;
    private FrameLayout shopping_car_fl;
    private ViewPager goods_vp;
    private GoodsDetailFragment goodsDetailFragment;
    private List<BaseFragment> listFragments;
    private int currIndex = 0; // 当前页卡编号
    private ArrayList<String> bannerList;
    private ArrayList<SkuEntity> skuList;
    private ArrayList<AttributeEntity> attrList;
    private RecyclerView attr_rv, goods_rv, spec_rv;
    private SpuEntity spuEntity;
    private SpecAdapter specAdapter;
    private AttrAdapter attrAdapter;
    private ShoppingCartItemAdapter cartItemAdapter;
    /**
     * Starts true and is flipped on each select-all click, after which every cart entry's in-cart
     * flag is set to the new value.
     */
    private boolean selectAllStatus = true;
    /**
     * Running totals of the selected cart entries; uiUpdate recomputes both from scratch, so the
     * resets in the callbacks are overwritten there.
     */
    private double cartAmount = 0.0, cartCoin = 0.0;
    private Dialog cartDialog, attrDialog;
    private Dialog specDialog;
    private RTextView select_allcart_rtv;
    /**
     * Rebuilt on each checkout click from the cart entries whose in-cart flag is set.
     */
    private ArrayList<CartGoodsEntity> selectedCartGoodsList;
    /**
     * Index of the cart row last clicked in the cart dialog, or -1 after the dialog opens;
     * updateCart and onDelCartSuccess both act on this index.
     */
    private int cartGoodsClickPos = -1;
    /**
     * One entry per cart entry in the same order, rebuilt by uiUpdate, so index i matches adapter
     * position i; quantity changes are made here first and then sent by updateCart.
     */
    private ArrayList<UpdateCartGoodsEntity> updateCartGoods;
    private int del_update_cart = 0;// 删除购物车标记   1 清空   0更改数量
    private TextView dialog_goods_num_tv, dialog_car_sumbit_tv, dialog_car_rmb_tv,
            dialog_car_candy_tv, attr_sure_tv;
    private LinearLayout dialog_car_candy_ll, ll_null_layout;
    private SmartRefreshLayout goods_swl;
    /**
     * Index into skuList of the chosen SKU, or -1 when none is chosen; every quantity and
     * add-to-cart action checks it.
     */
    private int skuClickPos = -1;
    private TextView spec_addcart_tv;
    private RoundedImageView spec_riv;
    private TextView spec_price_tv, spec_sales_tv, spec_inventory_tv, spec_give_coin_tv;
    private TextView spec_candy_tv, spec_candy_sip_tv;
    private ImageView goods_reduce_iv, goods_plus_iv, spec_close_iv;
    private EditText goods_num_et;
    /**
     * Quantity to add; it is read back from goods_num_et before each use, so typed values count as
     * well as the +/- buttons.
     */
    private int specGoodsNum = 1;
    private LinearLayout goods_spec_ll, spec_ll;
    private AppBarLayout goods_appbarlayout;
    /**
     * Keeps goods_num_et between 1 and a maximum that a SKU click sets to that SKU's inventory.
     */
    private TextInputLimtMaxMinListener txtChangedListener;

    /**
     * Layout whose views initToolbar looks up by id.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.baby_details;
    }

    /**
     * Every request below casts mPresenter to this presenter type, so the cast only holds while
     * this method returns it.
     */
    @Override
    protected BasePresenter createPresenter() {
        return new BusinesscirclePresenter(this);
    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void forbitPermissons() {

    }

    /**
     * An empty array: this screen lists no runtime permissions, which leaves the two permission
     * callbacks above with nothing to do.
     */
    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected void showMsgToUI(String msg) {

    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        // Finds the page views and wires their listeners; the cart, spec and attribute dialog
        // views are found later, in the dialogs' own init methods.
        goods_banner = findViewById(R.id.goods_banner);
        back_iv = findViewById(R.id.back_iv);
        goods_cdl = findViewById(R.id.goods_cdl);
        shop_campaign_v = findViewById(R.id.shop_campaign_v);
        goods_price_tv = findViewById(R.id.goods_price_tv);
        goods_sales_tv = findViewById(R.id.goods_sales_tv);
        goods_inventory_tv = findViewById(R.id.goods_inventory_tv);
        good_name_tv = findViewById(R.id.good_name_tv);
        goods_addcart_tv = findViewById(R.id.goods_addcart_tv);
        give_candty_tv = findViewById(R.id.give_candty_tv);
        car_rmb_tv = findViewById(R.id.car_rmb_tv);
        car_candy_tv = findViewById(R.id.car_candy_tv);
        goods_candy_tv = findViewById(R.id.goods_candy_tv);
        car_sumbit_tv = findViewById(R.id.car_sumbit_tv);
        car_goods_num_tv = findViewById(R.id.car_goods_num_tv);
        candy_sip_tv = findViewById(R.id.candy_sip_tv);
        shop_campaign_ll = findViewById(R.id.shop_campaign_ll);
        candy_ll = findViewById(R.id.candy_ll);
        goods_specifications_ll = findViewById(R.id.goods_specifications_ll);
        goods_parameter_ll = findViewById(R.id.goods_parameter_ll);
        goods_detail_utv = findViewById(R.id.goods_detail_utv);
        goods_comment_utv = findViewById(R.id.goods_comment_utv);
        goods_vp = findViewById(R.id.goods_vp);
        goods_swl = findViewById(R.id.goods_swl);
        ll_null_layout = findViewById(R.id.ll_null_layout);
        null_title = findViewById(R.id.null_title);
        null_image = findViewById(R.id.null_image);

        goods_appbarlayout = findViewById(R.id.goods_appbarlayout);

        //设置图片加载器
        goods_banner.setImageLoader(new GlideImageLoader());
        //设置指示器的位置，小点的位置
        goods_banner.setIndicatorGravity(BannerConfig.RIGHT);
        //设置点击监听
        goods_banner.setOnBannerListener(this);

        back_iv.setOnClickListener(this);
        // The activity's own onOffsetChanged is empty; the anonymous listener registered below is
        // the one that gates pull-to-refresh.
        goods_appbarlayout.addOnOffsetChangedListener(this);
        goods_detail_utv.setOnClickListener(this);
        goods_comment_utv.setOnClickListener(this);
        goods_addcart_tv.setOnClickListener(this);
        car_sumbit_tv.setOnClickListener(this);
        ll_null_layout.setOnClickListener(this);
        shopping_car_fl = findViewById(R.id.shopping_car_fl);
//        去看看、满减规则、送糖果
        shop_campaign_ll.setOnClickListener(this);
//        规格弹框
        goods_specifications_ll.setOnClickListener(this);
//        属性弹框
        goods_parameter_ll.setOnClickListener(this);
//        去结算
        car_sumbit_tv.setOnClickListener(this);
//        购物车
        shopping_car_fl.setOnClickListener(this);

        // Load-more is switched off both automatically and manually, so the only gesture this
        // layout answers is pull-to-refresh, which calls onRefresh.
        goods_swl.setEnableAutoLoadMore(false);
        goods_swl.setOnRefreshLoadMoreListener(this);
        goods_swl.setEnableLoadMore(false);
//        只有AppBarLayout完全展开时才允许下拉刷新
        goods_appbarlayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the app bar is fully expanded and negative as it
                // collapses, e.g. -120 disables refreshing so a pull inside the scrolled list is
                // not taken as a refresh.
                if (verticalOffset >= 0) {
                    goods_swl.setEnabled(true);
                } else {
                    goods_swl.setEnabled(false);
                }
            }
        });

//        设置banner 正方形
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(DisplayUtils.getDevWidthPixels(mContext), DisplayUtils.getDevWidthPixels(mContext));
        // Device width is used for both sides, so a 1080px-wide screen gives a 1080x1080 banner.
        goods_banner.setLayoutParams(linearParams);
    }

    @Override
    protected void initData() {
        // The handler and the lists are created here, not at declaration; every callback and
        // uiUpdate depends on them being non-null.
        handler = new MyHandler(this);
        goodsDetailFragment = new GoodsDetailFragment();
        spuEntity = new SpuEntity();
        // Passing the current value (0) as the default keeps spuId at 0 when the extra is absent.
        spuId = getIntent().getLongExtra("spuId", spuId);
        shopId = getIntent().getLongExtra("shopId", shopId);
        listFragments = new ArrayList<>();
        bannerList = new ArrayList<>();
        skuList = new ArrayList<>();
        attrList = new ArrayList<>();
        updateCartGoods = new ArrayList<>();
        selectedCartGoodsList = new ArrayList<>();

        // The banner starts with an empty image list; uiUpdate later hands it the product's images
        // through update.
        goods_banner.setImages(bannerList);
        goods_banner.start();

        // Only the detail fragment is paged, so the ViewPager has a single page at index 0.
        listFragments.add(goodsDetailFragment);

        goods_vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return listFragments.get(position);
            }

            @Override
            public int getCount() {
                return listFragments.size();
            }

        });

        goods_vp.addOnPageChangeListener(this);
        resetTabFragment();
        // The fetch is posted rather than called inline, so the handler runs it after initData
        // returns and the three dialogs below have been built by the time a reply reaches
        // uiUpdate.
        handler.sendEmptyMessage(1);
//        初始化购物车弹框
        initCartDialg(R.layout.shopping_cart_select);
//        初始化规格弹框
        initSpecDialog(R.layout.spec_dialog_layout);
//        初始化属性框
        intAttrDialog(R.layout.attr_dialog_layout);
    }

    /***
     * 获取商品详情
     */
    private void getGoodsDetail() {
        // Without a product id no request is made, so the loading dialog is not shown.
        if (spuId != 0) {
            showLoadingDialog();
            ((BusinesscirclePresenter) mPresenter).getSpuDetail(BaseContent.getIdCode(), spuId, false);
        }
    }

    /***
     * 添加商品到购物车
     */
    private void addGoodsToCart() {
        LogUtil.e("购物车", "加入商品");
        // The request carries the id of the chosen SKU from skuList and the quantity in
        // specGoodsNum; with no SKU chosen only a prompt is shown.
        if (skuClickPos > -1)
            ((BusinesscirclePresenter) mPresenter).addGoodsToCart(BaseContent.getIdCode(), specGoodsNum, skuList.get(skuClickPos).getId(), true);
        else
            Toast("请选择商品规格");
    }

    @Override
    public void onClick(View v) {
        // Handles clicks from the page and from the views of all three dialogs, since each dialog
        // registers this activity as its click listener.
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            // Both the spec row and the add-to-cart button open the spec dialog, so an item is
            // always added through a SKU choice there.
            case R.id.goods_specifications_ll:
            case R.id.goods_addcart_tv:
                specDailogShow();
                break;
            case R.id.attr_sure_tv:
                if (attrDialog != null)
                    attrDialog.dismiss();
                break;
            case R.id.goods_parameter_ll:
                attrDailogShow();
                break;
            // Checkout closes the cart dialog, collects the entries flagged in-cart and opens the
            // order screen with them; the emptiness check below looks at the whole cart, not just
            // the selection.
            case R.id.car_sumbit_tv:
                if (cartDialog != null)
                    cartDialog.dismiss();
                selectedCartGoodsList.clear();
                for (CartGoodsEntity entity : App.getInstance().getCartStatusEntity().getGoodsEntityList()) {
                    if (entity.isInCart())
                        selectedCartGoodsList.add(entity);
                }

                if (App.getInstance().getCartStatusEntity().getGoodsEntityList() == null || App.getInstance().getCartStatusEntity().getGoodsEntityList().size() <= 0)
                    Toast("购物车暂无宝贝");
                else {
                    intent = new Intent(this, PayOrderActivity.class);
                    // The selected entries go to PayOrderActivity under the key "cartList".
                    intent.putExtra("cartList", selectedCartGoodsList);
                    startActivity(intent);
                }
                break;
//            购物车
            case R.id.shopping_car_fl:
                // An empty or missing cart list only shows a prompt; otherwise the cart dialog
                // opens.
                if (App.getInstance().getCartStatusEntity().getGoodsEntityList() == null || App.getInstance().getCartStatusEntity().getGoodsEntityList().size() <= 0)
                    Toast("购物车暂无宝贝");
                else
                    cartDailogShow();
                break;
//                清除购物车
            case R.id.clear_cart_tv:
                // Flag 1 tells onDelCartSuccess to clear the whole local list rather than remove
                // one row; delCart is sent with a null SKU id for this case.
                del_update_cart = 1;
                LogUtil.e("购物车点击", "清空购物车");
                if (cartDialog != null) {
                    cartDialog.dismiss();
                }
                delCart(null);
                break;
//            商品加
            case R.id.goods_plus_iv:
                // Example: with inventory 5 and the field showing 5, the count becomes 6, exceeds
                // 5, is put back to 5, and the method returns without changing the text.
                specGoodsNum = Integer.parseInt(goods_num_et.getText().toString());
                if (skuClickPos >= 0) {
                    LogUtil.e("规格选择", "商品加");
                    specGoodsNum++;
                    if (specGoodsNum > skuList.get(skuClickPos).getInventoryQty()) {
                        Toast("数量超出最大库存");
                        specGoodsNum--;
                        return;
                    }
                    goods_num_et.setText(String.format("%s", specGoodsNum));
                } else {
                    Toast("请选择商品规格");
                }

                break;
//            商品减
            case R.id.goods_reduce_iv:
                // Decrements with a floor of 1, so at 1 the count goes to 0, is reset to 1, and
                // the field still shows 1.
                specGoodsNum = Integer.parseInt(goods_num_et.getText().toString());
                if (skuClickPos >= 0) {
                    LogUtil.e("规格选择", "商品减");
                    specGoodsNum--;
                    if (specGoodsNum < 1) {
                        specGoodsNum = 1;
                    }
                    goods_num_et.setText(String.format("%s", specGoodsNum));
                } else {
                    Toast("请选择商品规格");
                }
                break;
            case R.id.spec_addcart_tv:
                // The typed quantity is read again before adding, so a value entered by hand is
                // used, and the dialog closes after the request is sent.
                if (skuClickPos >= 0) {
                    specGoodsNum = Integer.parseInt(goods_num_et.getText().toString());
                    addGoodsToCart();
                    if (specDialog != null)
                        specDialog.dismiss();
                } else
                    Toast("请选择商品规格");

                break;
//            关闭规格弹框
            case R.id.spec_close_iv:
                if (specDialog != null)
                    specDialog.dismiss();
                break;
            case R.id.goods_detail_utv:
//                商品详情
                currIndex = 0;
                resetTabFragment();
                break;
            case R.id.goods_comment_utv:
//                商品评论
                currIndex = 1;
                resetTabFragment();
                break;
//            点击全选
            case R.id.select_allcart_rtv:
                // The icon shows the state being switched to: when everything was selected it
                // switches to unchecked before the flag flips to false.
                if (selectAllStatus) {
                    LogUtil.e("购物车点击", "全不选");
                    select_allcart_rtv.setIconNormal(AppCompatResources.getDrawable(mContext, R.mipmap.yellow_unchecked));
                } else {
                    LogUtil.e("购物车点击", "全选");
                    select_allcart_rtv.setIconNormal(AppCompatResources.getDrawable(mContext, R.mipmap.yellow_checked));
                }
                selectAllStatus = !selectAllStatus;
                // Every entry of the shared cart list takes the new flag, then message 2
                // recomputes the totals and counts from it.
                for (int i = 0; i < App.getInstance().getCartStatusEntity().getGoodsEntityList().size(); i++) {
                    App.getInstance().getCartStatusEntity().getGoodsEntityList().get(i).setInCart(selectAllStatus);
                }

                cartItemAdapter.notifyDataSetChanged();
                handler.sendEmptyMessage(2);

                break;
            case R.id.ll_null_layout:
                // Tapping the empty/error layout retries the detail request.
                handler.sendEmptyMessage(1);
                break;
            default:
                break;

        }
    }

    @Override
    public void OnBannerClick(int position) {
        //banner点击
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps currIndex in step with swipes, so the tab buttons and the pager agree on the page.
        this.currIndex = position;
        resetTabFragment();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /***
     * 切换tab。fragment
     */
    private void resetTabFragment() {
        goods_vp.setCurrentItem(currIndex);
    }

    @Override
    public void onGoodsDtailsSuccess(BaseModel<SpuEntity> data) {
        // On success the error layout is hidden and the content shown; skuList is cleared and
        // refilled in place, so the list object passed to SpecAdapter is the one that holds the
        // new SKUs, and a null SKU list leaves the previous SKUs as they were.
        this.spuEntity = data.getData();
        ll_null_layout.setVisibility(View.GONE);
        goods_cdl.setVisibility(View.VISIBLE);
        cartAmount = 0;
        cartCoin = 0;
        if (spuEntity.getSkuList() != null) {
            skuList.clear();
            skuList.addAll(spuEntity.getSkuList());
        }
        if (handler != null)
            handler.sendEmptyMessage(2);
    }

    @Override
    public void showError(String msg, String requestUrl) {
        // Message 3 stops any running refresh animation whatever the request was.
        super.showError(msg);
        handler.sendEmptyMessage(3);
        switch (requestUrl) {
            // Only a failed detail request swaps the page for the tappable empty layout; other
            // failures just report the message through the base class.
            case "/shop/spuDetail":
                ll_null_layout.setVisibility(View.VISIBLE);
                goods_cdl.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAddGoodsToCartSuccess(BaseModel<CartGoodsEntity> data) {
        // If the cart already has the returned SKU, its quantity is replaced with the server's
        // value, e.g. an entry with qty 2 becomes 3 when the reply says 3; otherwise the new entry
        // is inserted at index 0 so it shows first in the cart list.
        if (App.getInstance().getCartStatusEntity() != null) {
            cartAmount = 0;
            cartCoin = 0;
            for (int i = 0; i < App.getInstance().getCartStatusEntity().getGoodsEntityList().size(); i++) {
                if (App.getInstance().getCartStatusEntity().getGoodsEntityList().get(i).getSkuId() == data.getData().getSkuId()) {
                    App.getInstance().getCartStatusEntity().getGoodsEntityList().get(i).setQty(data.getData().getQty());
                    LogUtil.e("cartList  相同商品", App.getInstance().getCartStatusEntity().getGoodsEntityList().toString());
                    handler.sendEmptyMessage(2);
                    return;
                }
            }
            App.getInstance().getCartStatusEntity().getGoodsEntityList().add(0, data.getData());
            LogUtil.e("cartList 不同商品", App.getInstance().getCartStatusEntity().getGoodsEntityList().toString());
            handler.sendEmptyMessage(2);
        }

    }

    @Override
    public void onUpdateCartSuccess(BaseModel<List<CartGoodsEntity>> data) {
        // Only the first element of the returned list is matched by SKU id, and its server
        // quantity overwrites the local one; updateCart sends a single entry, so one element is
        // what it expects back.
        cartAmount = 0;
        cartCoin = 0;
        if (data.getDataList() != null) {
            for (int i = 0; i < App.getInstance().getCartStatusEntity().getGoodsEntityList().size(); i++) {
                if (App.getInstance().getCartStatusEntity().getGoodsEntityList().get(i).getSkuId() == data.getDataList().get(0).getSkuId()) {
                    App.getInstance().getCartStatusEntity().getGoodsEntityList().get(i).setQty(data.getDataList().get(0).getQty());
                    break;
                }

            }
        }

        handler.sendEmptyMessage(2);
    }

    @Override
    public void onDelCartSuccess(BaseModel data) {
//        删除购物车数据减少
        cartAmount = 0;
        cartCoin = 0;
        // Flag 1 (clear button) empties the whole local cart; otherwise the row at
        // cartGoodsClickPos, set by the cart item click that asked for the delete, is removed.
        if (del_update_cart == 1) {
            App.getInstance().getCartStatusEntity().getGoodsEntityList().clear();
        } else if (cartGoodsClickPos > -1) {
            App.getInstance().getCartStatusEntity().getGoodsEntityList().remove(cartGoodsClickPos);
        }
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout swl) {
        // Pull-to-refresh refetches the detail; the indicator stops through message 3, sent either
        // after uiUpdate or from showError.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }

    /**
     * Static so it keeps no implicit reference to the activity; messages that arrive after the
     * activity has been collected are dropped.
     */
    static class MyHandler extends Handler {
        //        持有弱引用Activity,GC回收时会被回收掉.
        WeakReference<GoodsDetailsActivity> weakReference;

        public MyHandler(GoodsDetailsActivity goodsDetailsActivity) {
            weakReference = new WeakReference<GoodsDetailsActivity>(goodsDetailsActivity);

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final GoodsDetailsActivity activity = weakReference.get();
            if (null == activity) {
                return;
            }

            switch (msg.what) {
                case 1:
                    activity.getGoodsDetail();
                    break;
                // Every redraw is followed by message 3, so a refresh started by a pull ends once
                // the screen has been updated.
                case 2:
                    activity.uiUpdate();
                    activity.handler.sendEmptyMessage(3);
                    break;
                case 3:
                    if (activity.goods_swl != null) {
                        activity.goods_swl.finishLoadMore();
                        activity.goods_swl.finishRefresh();
                    }
                    break;
                default:
                    break;

            }

        }
    }

    private void uiUpdate() {
        // The product header is only filled once a product entity exists; the cart part below runs
        // either way.
        if (spuEntity != null) {
//            商品详情信息
            goods_banner.update(spuEntity.getImageList());
            goods_price_tv.setText(String.format("%s", spuEntity.getPrice()));
            goods_sales_tv.setText(String.format("销量:%s", spuEntity.getSaleQty()));
            goods_inventory_tv.setText(String.format("库存:%s", spuEntity.getInventoryQty()));
            good_name_tv.setText(String.format("%s", spuEntity.getName()));
//            商家活动
            if (spuEntity.getGiveCoin() > 0) {
                shop_campaign_ll.setVisibility(View.VISIBLE);
                shop_campaign_v.setVisibility(View.VISIBLE);
                give_candty_tv.setText(String.format("赠送%s糖果", spuEntity.getHightGiveCoin()));
            } else {
                shop_campaign_ll.setVisibility(View.GONE);
                shop_campaign_v.setVisibility(View.GONE);
                give_candty_tv.setText(String.format("赠送%s糖果", 0));
            }

            if (spuEntity != null && spuEntity.getCoin() > 0) {
                goods_candy_tv.setText(String.format("+%.2f", spuEntity.getCoin()));
                candy_sip_tv.setVisibility(View.VISIBLE);
                goods_candy_tv.setVisibility(View.VISIBLE);
            } else {
                goods_candy_tv.setText(String.format("+%.2f", 0.0));
                candy_sip_tv.setVisibility(View.GONE);
                goods_candy_tv.setVisibility(View.GONE);
            }

        }

//        统计购物车数据
        updateCartGoods.clear();
        cartAmount = 0.0;
        cartCoin = 0.0;
        // Counts selected entries, not units: two selected entries with qty 3 each give 2.
        int goodsNum = 0;

        for (CartGoodsEntity entity : App.getInstance().getCartStatusEntity().getGoodsEntityList()) {
            if (entity.isInCart()) {
                // Only selected entries count toward the totals; e.g. price 10 × qty 2 and coin
                // 0.5 × qty 2 add 20.00 and 1.00.
                cartAmount += entity.getPrice() * entity.getQty();
                cartCoin += entity.getCoin() * entity.getQty();
                goodsNum++;
            }

            updateCartGoods.add(new UpdateCartGoodsEntity(entity.getId(), entity.getSkuId(), entity.getQty()));
        }

        // The page footer and the cart dialog footer show the same count, totals and visibility,
        // so both stay in step after each change.
        dialog_goods_num_tv.setText(String.format("%s", goodsNum));
        car_goods_num_tv.setText(String.format("%s", goodsNum));
        car_goods_num_tv.setVisibility(goodsNum > 0 ? View.VISIBLE : View.GONE);
        dialog_goods_num_tv.setVisibility(goodsNum > 0 ? View.VISIBLE : View.GONE);
        dialog_car_sumbit_tv.setVisibility(goodsNum > 0 ? View.VISIBLE : View.GONE);
        car_sumbit_tv.setVisibility(goodsNum > 0 ? View.VISIBLE : View.GONE);
        candy_ll.setVisibility(goodsNum > 0 ? View.VISIBLE : View.GONE);
        dialog_car_candy_ll.setVisibility(goodsNum > 0 ? View.VISIBLE : View.GONE);
        LogUtil.e("更新UI", updateCartGoods.toString());
        LogUtil.e("更新UI", App.getInstance().getCartStatusEntity().toString());
        car_rmb_tv.setText(String.format("%.2f", cartAmount));
        car_candy_tv.setText(String.format("%.2f", cartCoin));
        dialog_car_candy_tv.setText(String.format("%.2f", cartCoin));
        dialog_car_rmb_tv.setText(String.format("%.2f", cartAmount));

        if (specAdapter != null)
            specAdapter.notifyDataSetChanged();
        if (cartItemAdapter != null)
            cartItemAdapter.notifyDataSetChanged();
        if (attrAdapter != null)
            attrAdapter.notifyDataSetChanged();
        // Once the last entry is deleted or the cart is cleared, the open cart dialog closes
        // itself.
        if (App.getInstance().getCartStatusEntity().getGoodsEntityList().size() == 0) {
            if (cartDialog != null)
                cartDialog.dismiss();
        }
    }

    /***
     * 从购物车中删除商品
     */
    private void delCart(String skuId) {
        // skuId is null when the whole cart is cleared and the SKU id as text when a single entry
        // at quantity 1 is reduced; the shop id is sent as a string.
        if (mPresenter != null) {

            ((BusinesscirclePresenter) mPresenter).getDelCart(BaseContent.getIdCode(), skuId, String.format("%s", shopId), true);

        }
    }

    /***
     * 更新购物车
     */
    private void updateCart() {
        if (mPresenter != null) {
            // Resets the clear flag so a later delete reply is not taken as clear-all.
            del_update_cart = 0;
            LogUtil.e("更新", updateCartGoods.get(cartGoodsClickPos).toString());
            ArrayList<UpdateCartGoodsEntity> list = new ArrayList<UpdateCartGoodsEntity>();
            // Sends only the clicked row's entry, whose quantity the item click has already
            // changed in updateCartGoods.
            list.add(updateCartGoods.get(cartGoodsClickPos));
            ((BusinesscirclePresenter) mPresenter).updateCart(BaseContent.getIdCode(), list, true);
        }

    }

    /***
     * 初始化购物车弹框
     */
    private void initCartDialg(int id) {
        // Builds the cart bottom sheet once; its count, total and submit views use the same ids as
        // the page footer but are looked up in the inflated dialog view, so they are separate
        // views.
        cartDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        cartDialog.setCanceledOnTouchOutside(true);
        cartDialog.setCancelable(true);
        dialogInflate = LayoutInflater.from(this).inflate(id, null);
        select_allcart_rtv = dialogInflate.findViewById(R.id.select_allcart_rtv);
        cart_ll = dialogInflate.findViewById(R.id.cart_ll);
        clear_cart_tv = dialogInflate.findViewById(R.id.clear_cart_tv);
        goods_rv = dialogInflate.findViewById(R.id.goods_rv);
        dialog_goods_num_tv = dialogInflate.findViewById(R.id.car_goods_num_tv);
        dialog_car_sumbit_tv = dialogInflate.findViewById(R.id.car_sumbit_tv);
        dialog_car_rmb_tv = dialogInflate.findViewById(R.id.car_rmb_tv);
        dialog_car_candy_tv = dialogInflate.findViewById(R.id.car_candy_tv);
        dialog_car_candy_ll = dialogInflate.findViewById(R.id.candy_ll);
        // The adapter is given the shared cart list from the app state, so changes made to it here
        // show up after notifyDataSetChanged.
        cartItemAdapter = new ShoppingCartItemAdapter(mContext, App.getInstance().getCartStatusEntity().getGoodsEntityList(), new RecycerViewItemOnclicker() {
            @Override
            public void onRvItemOnclicker(View v, int position) {
                // Recorded before handling the click so updateCart and onDelCartSuccess act on
                // this row.
                cartGoodsClickPos = position;

                switch (v.getId()) {
//                    减
                    case R.id.goods_reduce_iv:
                        LogUtil.e("购物车列表item 点击", "减数量");
                        // Above 1 the quantity is lowered and sent as an update; at 1 the entry is
                        // deleted by SKU id instead of going to 0, and onDelCartSuccess removes
                        // the row at this position.
                        if (updateCartGoods.get(position).getQty() > 1) {
                            updateCartGoods.get(position).setQty(updateCartGoods.get(position).getQty() - 1);
                            updateCart();
                        } else {
                            del_update_cart = 0;
                            LogUtil.e("更新购物车", "调用删除");
                            delCart(String.format("%s", updateCartGoods.get(position).getSkuId()));
                        }
                        break;
//                    加
                    case R.id.goods_plus_iv:
                        LogUtil.e("购物车列表item 点击", "加数量");
                        // Increments the row's quantity by one and sends it straight away.
                        updateCartGoods.get(position).setQty(updateCartGoods.get(position).getQty() + 1);
                        updateCart();
                        break;
//                    选中商品 或补选中
                    case R.id.checked_iv:
                        // Toggling the selection is local only, with no request; message 2 then
                        // recomputes totals and counts.
                        App.getInstance().getCartStatusEntity().getGoodsEntityList().get(position).setInCart(!App.getInstance().getCartStatusEntity().getGoodsEntityList().get(position).isInCart());
                        cartItemAdapter.notifyDataSetChanged();
                        LogUtil.e("购物车列表item 点击", "选中或补选中");
                        handler.sendEmptyMessage(2);
                        break;
                    default:
                        break;


                }
            }
        });
        goods_rv.setLayoutManager(new LinearLayoutManager(mContext));
        goods_rv.setAdapter(cartItemAdapter);

        select_allcart_rtv.setOnClickListener(this);
        clear_cart_tv.setOnClickListener(this);
        dialog_car_sumbit_tv.setOnClickListener(this);
        cartDialog.setContentView(dialogInflate);

        Window window = cartDialog.getWindow();
        // Without a window the dialog keeps its default placement instead of the full-width bottom
        // sheet.
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /***
     * 弹出购物车弹框
     */
    private void cartDailogShow() {
        if (cartDialog != null) {
            // Clears the last clicked row each time the dialog opens, and sizes the list for the
            // current item count.
            cartGoodsClickPos = -1;
            if (cartItemAdapter != null)
                cartItemAdapter.notifyDataSetChanged();
            if (cart_ll != null)
                setDialogSize(cart_ll, cartItemAdapter.getItemCount());
            cartDialog.show();
        }

    }

    /***
     * 设置弹框大小
     */
    private void setDialogSize(View view, int itemCount) {
        // Caps the list at 75% of screen height minus 90dp; e.g. on a 2000px screen where 90dp is
        // 270px and 115dp is 345px, the cap is 1230, so 3 rows (1035) wrap their content and 4
        // rows (1380) get a fixed 1230 height and scroll.
        int needHeight = (int) (DisplayUtils.getDevHeightPixels(mContext) * 0.75) - DisplayUtils.dip2px(mContext, 90.0f);
        int heightNow = itemCount * DisplayUtils.dip2px(mContext, 115.0f);
        LogUtil.e("sss heightNow", String.format("%S", heightNow));
        LogUtil.e("sss needHeight", String.format("%S", needHeight));
        if (heightNow < needHeight)
            needHeight = LinearLayout.LayoutParams.WRAP_CONTENT;

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, needHeight);
        view.setLayoutParams(lp);
    }

    /***
     * 初始化规格弹框
     */
    private void initSpecDialog(int id) {
        // Builds the spec bottom sheet once; its plus, minus, close and add buttons send their
        // clicks to onClick.
        specDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        specDialog.setCanceledOnTouchOutside(true);
        specDialog.setCancelable(true);
        specDialogView = LayoutInflater.from(this).inflate(id, null);
        spec_ll = specDialogView.findViewById(R.id.spec_ll);
        spec_riv = specDialogView.findViewById(R.id.spec_riv);
        spec_price_tv = specDialogView.findViewById(R.id.spec_price_tv);
        spec_candy_tv = specDialogView.findViewById(R.id.spec_candy_tv);
        spec_sales_tv = specDialogView.findViewById(R.id.spec_sales_tv);
        spec_inventory_tv = specDialogView.findViewById(R.id.spec_inventory_tv);
        spec_give_coin_tv = specDialogView.findViewById(R.id.spec_give_coin_tv);
        spec_rv = specDialogView.findViewById(R.id.spec_rv);
        spec_addcart_tv = specDialogView.findViewById(R.id.spec_addcart_tv);
        spec_close_iv = specDialogView.findViewById(R.id.spec_close_iv);
        spec_candy_sip_tv = specDialogView.findViewById(R.id.spec_candy_sip_tv);
        goods_reduce_iv = specDialogView.findViewById(R.id.goods_reduce_iv);
        goods_plus_iv = specDialogView.findViewById(R.id.goods_plus_iv);
        goods_num_et = specDialogView.findViewById(R.id.goods_num_et);
        goods_spec_ll = specDialogView.findViewById(R.id.goods_spec_ll);

        LogUtil.e("skuList", skuList.toString());
        specAdapter = new SpecAdapter(mContext, skuList, new RecycerViewItemOnclicker() {
            @Override
            public void onRvItemOnclicker(View v, int position) {
                LogUtil.e("sku", skuList.get(position).toString());

                // Marks only the clicked SKU as selected, so at most one entry in skuList is
                // selected.
                for (int i = 0; i < skuList.size(); i++) {
                    skuList.get(i).setIsseleced(i == position);
                }
                skuClickPos = position;
                // The quantity field is disabled until a SKU is chosen, and its maximum becomes
                // that SKU's inventory.
                goods_num_et.setEnabled(true);
                specAdapter.notifyDataSetChanged();
                txtChangedListener.setMax(skuList.get(position).getInventoryQty());

                spec_price_tv.setText(String.format("%s", skuList.get(skuClickPos).getPrice()));
                spec_sales_tv.setText(String.format("销量:%s", skuList.get(skuClickPos).getSaleQty()));
                spec_inventory_tv.setText(String.format("库存:%s", skuList.get(skuClickPos).getInventoryQty()));
                if (skuList.get(skuClickPos).getCoin() > 0) {
                    spec_candy_tv.setText(String.format("+%.2f", skuList.get(skuClickPos).getCoin()));
                    spec_candy_sip_tv.setVisibility(View.VISIBLE);
                    spec_candy_tv.setVisibility(View.VISIBLE);
                } else {
                    spec_candy_tv.setText(String.format("+%.2f", 0.0));
                    spec_candy_sip_tv.setVisibility(View.GONE);
                    spec_candy_tv.setVisibility(View.GONE);
                }

                if (skuList.get(skuClickPos).getGiveCoin() > 0) {
                    spec_give_coin_tv.setText(String.format("赠送糖果:%.2f", skuList.get(skuClickPos).getGiveCoin()));
                } else {
                    spec_give_coin_tv.setText("");
                }
                // The chosen SKU's attributes replace the contents of attrList, the list the
                // attribute dialog's adapter shows; message 2 then refreshes all three adapters.
                attrList.clear();
                if (skuList.get(skuClickPos).getAttributeList() != null)
                    attrList.addAll(skuList.get(skuClickPos).getAttributeList());

                handler.sendEmptyMessage(2);
            }
        });

        // Until a SKU is chosen the field is only limited to a minimum of 1, with
        // Integer.MAX_VALUE as the upper bound.
        txtChangedListener = new TextInputLimtMaxMinListener(Integer.MAX_VALUE, 1, goods_num_et, mContext);
        goods_num_et.addTextChangedListener(txtChangedListener);

        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        spec_rv.addItemDecoration(new SpaceItemDecoration(0, 0, DisplayUtils.dip2px(mContext, 15), DisplayUtils.dip2px(mContext, 15)));
        spec_rv.setLayoutManager(flowLayoutManager);
        spec_rv.setAdapter(specAdapter);

        spec_close_iv.setOnClickListener(this);
        spec_addcart_tv.setOnClickListener(this);
        goods_plus_iv.setOnClickListener(this);
        goods_reduce_iv.setOnClickListener(this);

        specDialog.setContentView(specDialogView);

        Window window = specDialog.getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        // The sheet takes 75% of screen height, and pan mode keeps the quantity field visible when
        // the keyboard opens.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, (int) (DisplayUtils.getDevHeightPixels(mContext) * 0.75));
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /***
     * 弹出规格弹框
     */
    private void specDailogShow() {
        if (specDialog != null) {
            if (specAdapter != null) {
                // Each opening clears the previous SKU choice, disables the field and resets the
                // quantity to 1, so an add always needs a fresh choice.
                for (int i = 0; i < skuList.size(); i++) {
                    skuList.get(i).setIsseleced(false);
                }
                specAdapter.notifyDataSetChanged();
            }
            goods_num_et.setEnabled(false);
            goods_num_et.setSelection(goods_num_et.getText().length());
            skuClickPos = -1;
            specGoodsNum = 1;
            if (spuEntity != null) {
                // Until a SKU is picked the header shows the product-level price, sales, stock and
                // coin values.
                spec_price_tv.setText(String.format("%s", spuEntity.getPrice()));
                spec_sales_tv.setText(String.format("销量:%s", spuEntity.getSaleQty()));
                spec_inventory_tv.setText(String.format("库存:%s", spuEntity.getInventoryQty()));
                spec_candy_tv.setText(String.format("+%.2f", spuEntity.getCoin()));


                if (spuEntity.getGiveCoin() > 0) {
                    spec_give_coin_tv.setText(String.format("赠送糖果:%.2f", spuEntity.getGiveCoin()));
                } else {
                    spec_give_coin_tv.setText(String.format("赠送糖果:%.2f", 0.0));
                }

                if (spuEntity.getCoin() > 0) {
                    spec_candy_tv.setText(String.format("+%.2f", spuEntity.getCoin()));
                    spec_candy_sip_tv.setVisibility(View.VISIBLE);
                    spec_candy_tv.setVisibility(View.VISIBLE);
                } else {
                    spec_candy_tv.setText(String.format("+%.2f", 0.0));
                    spec_candy_sip_tv.setVisibility(View.GONE);
                    spec_candy_tv.setVisibility(View.GONE);
                }

            }

            // Written after the reset so the field shows 1 each time the sheet opens.
            goods_num_et.setText(String.format("%s", specGoodsNum));
            specDialog.show();
        }

    }

    /***
     * 初始化属性弹框
     */
    private void intAttrDialog(int id) {
        // Builds the attribute bottom sheet once at 75% of screen height.
        attrDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        attrDialog.setCanceledOnTouchOutside(true);
        attrDialog.setCancelable(true);
        attrDialogView = LayoutInflater.from(this).inflate(id, null);

//        默认添加四个空属性项

        attrList.add(new AttributeEntity());
        attrList.add(new AttributeEntity());
        attrList.add(new AttributeEntity());
        attrList.add(new AttributeEntity());

        // The adapter holds attrList, which starts with four empty placeholder entries; a SKU
        // click in the spec dialog clears it and fills it with that SKU's attributes.
        attrAdapter = new AttrAdapter(mContext, attrList, null);
        attr_ll = attrDialogView.findViewById(R.id.attr_ll);
        attr_sure_tv = attrDialogView.findViewById(R.id.attr_sure_tv);
        attr_rv = attrDialogView.findViewById(R.id.attr_rv);

        attr_rv.setLayoutManager(new LinearLayoutManager(mContext));
        attr_rv.setAdapter(attrAdapter);

        attr_sure_tv.setOnClickListener(this);
        attrDialog.setContentView(attrDialogView);

        Window window = attrDialog.getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, (int) (DisplayUtils.getDevHeightPixels(mContext) * 0.75));
    }

    /***
     * 展示属性弹框
     */
    private void attrDailogShow() {
        // Refreshes the adapter before showing so the attributes of the latest chosen SKU appear.
        if (attrDialog != null) {
            if (attrAdapter != null)
                attrAdapter.notifyDataSetChanged();
            attrDialog.show();
        }
    }

    /**
     * Left empty; the anonymous listener added in initToolbar handles the offset changes.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

    }
}
