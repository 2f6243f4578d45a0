/*
 * Shows one shop's detail page: a header with shop info, a two-column goods grid with
 * pull-to-refresh and paging, a bottom cart sheet, a spec (SKU) picker sheet and a map-app picker
 * for navigation. User actions call BusinesscirclePresenter requests. Their success callbacks
 * change the cart list held by App and this screen's own lists, then post message 6 to MyHandler,
 * which runs updateUI to recompute totals and redraw. isRefresh records whether the latest request
 * was the shop-detail load, so only that reply replaces the goods list and triggers the header
 * blur. The three dialogs are built once in initData, and updateUI writes into cart-dialog views,
 * so initCartDialg must have run before updateUI sees a loaded shop.
 */
package com.nortara.sya.business.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ruffian.library.RTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.nortara.sya.App;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.adapter.SelectItemAdapter;
import com.nortara.sya.business.adapter.ShopGoodsAdapter;
import com.nortara.sya.business.adapter.ShoppingCartItemAdapter;
import com.nortara.sya.business.adapter.SpecAdapter;
import com.nortara.sya.business.entity.CartGoodsEntity;
import com.nortara.sya.business.entity.SelectItemEntity;
import com.nortara.sya.business.entity.ShopDetailEntity;
import com.nortara.sya.business.entity.SkuEntity;
import com.nortara.sya.business.entity.SpuEntity;
import com.nortara.sya.business.entity.UpdateCartGoodsEntity;
import com.nortara.sya.business.presenter.BusinesscirclePresenter;
import com.nortara.sya.business.viewinterface.BusinessBcircleView;
import com.nortara.sya.business.viewinterface.RecycerViewItemOnclicker;
import com.nortara.sya.image.GlideImgManager;
import com.nortara.sya.service.BdLocationService;
import com.nortara.sya.utils.DisplayUtils;
import com.nortara.sya.utils.LogUtil;
import com.nortara.sya.utils.MapUtil;
import com.nortara.sya.utils.TextInputLimtMaxMinListener;
import com.nortara.sya.view.FlowLayoutManager;
import com.nortara.sya.view.MyRatingBar;
import com.nortara.sya.view.SpaceItemDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

/**
 * Acts as the click listener for its own views and for views in all three dialogs, the item
 * callback for the goods grid, the presenter's view for shop-detail replies, and the
 * refresh/load-more listener of shop_swl.
 */
public class ShopDetailsActivity extends BaseActivity implements
        View.OnClickListener , RecycerViewItemOnclicker, BusinessBcircleView.ShopDetailsView,
        OnRefreshLoadMoreListener {
    private LinearLayout null_layout;  // 无数据布局
    private ImageView active_comeback ;//返回
    private RecyclerView  shop_goods_rv; //商品列表
    private TextView shop_name_tv;
    private MyRatingBar shop_level_rab; //店铺等级
    private RTextView shop_addr_rtv,shop_phone_rtv,shop_comments_rtv,shop_hours_rtv ;
    private TextView centerTitle ,car_goods_num_tv ,  car_rmb_tv,car_candy_tv,car_sumbit_tv; //标题 , 购物车,击中显示文字 ,提交购买
    private RoundedImageView shop_logo_iv ;
    private ImageView  focus_iv,shopping_car_iv ,shopDetailIv;
    private FrameLayout shopping_car_fl ;
    private LinearLayout candy_ll ;
    private SmartRefreshLayout shop_swl ;


    private LinearLayout dialog_car_candy_ll ;
    private TextView dialog_car_sumbit_tv,dialog_car_candy_tv,dialog_car_rmb_tv,dialog_goods_num_tv ;
    private LinearLayout spec_ll,cart_ll ;//购物车视图 ,商品规格视图
    private RoundedImageView  spec_riv;
    private TextView spec_price_tv , spec_candy_tv ,spec_sales_tv , spec_inventory_tv,spec_give_coin_tv,spec_candy_sip_tv;
    private RecyclerView   spec_rv ,goods_rv ;
    private Dialog cartDialog , specDialog ,naviDialog ; //购物车弹框,规格弹框 ,导航弹框
    private View dialogInflate ,specDialogView ,naviDialogView ;
    private TextView spec_addcart_tv , cancel_tv ,clear_cart_tv;
    private RTextView select_allcart_rtv;
    private ImageView spec_close_iv , goods_reduce_iv,goods_plus_iv ;
    private EditText goods_num_et ;
    private LinearLayout goods_spec_ll ;
    /**
     * Read from the "shopId" intent extra, 0 when absent; sent with every request and, as text, as
     * the shop argument of delCart.
     */
    private long  shopId = 0 ;//店铺id
    /**
     * Page last loaded: refresh resets it to 1, load-more asks for page + 1, and
     * onGoodsListSuccess advances it only when the reply is non-empty. Example: after refresh page
     * is 1, load-more requests 2, success makes page 2, the next load-more requests 3.
     */
    private int page = 1 ;
    /**
     * Local copy of the favorite flag: updateUI re-derives it from shopDetailEntity and
     * onMyFavoriteSuccess flips it.
     */
    private boolean isFocus = false ;
    /**
     * The state the next select-all tap turns away from; the tap flips it first and then applies
     * it to every cart item.
     */
    private boolean  selectAllStatus = true  ;// 全选状态 false 全不选 true 全选
    /**
     * True only after getShopDetail; every other request sets it false. When true,
     * onShopDtailsSuccess clears the lists before filling them and updateUI posts the blur message
     * 7.
     */
    private boolean  isRefresh = true  ;//是否刷新
    /**
     * Read by onDelCartSuccess: 1 empties the whole cart list, 0 removes only the row at
     * cartGoodsClickPos.
     */
    private int del_update_cart = 0 ;//0 不清空购物车 1 请空购物车

    /**
     * Holds skuList itself, so skuList is only cleared and refilled, never reassigned, or the
     * adapter would show a stale list.
     */
    private  SpecAdapter  specAdapter ; //商品规格适配器
    private  ShopGoodsAdapter  goodsAdapter ; //商品适配器
    private  ShoppingCartItemAdapter cartItemAdapter ;//购物车适配器
    private SelectItemAdapter selectItemAdapter;

    /**
     * Stays null until the first detail reply; updateUI, favorite toggling and dialing all skip
     * work while it is null.
     */
    private ShopDetailEntity  shopDetailEntity ;//店铺详情
    /**
     * Same instance as the one handed to goodsAdapter, so it is mutated in place and followed by
     * notifyDataSetChanged.
     */
    private ArrayList<SpuEntity>  spuList ;//店铺商品列表
    private ArrayList<SkuEntity> skuList ;//店铺商品规格列表

    /**
     * Index into spuList of the goods item tapped last; specDailogShow reads the SPU-level price,
     * sales and stock from it.
     */
    private  int spuClickPos = -1 ;//spu 点击位置
    /**
     * cartAmount and cartCoin are zeroed in several callbacks, but updateUI recomputes both from
     * scratch whenever a shop is loaded.
     */
    private double cartAmount =  0.00 ; //购物车总金额
    private double cartCoin =  0.00 ; //购物车总糖果

    /**
     * Rebuilt by updateUI with one entry per cart item in the same order, so a cart row position
     * is also an index here. The +/- buttons change qty in this copy first, and updateCart sends
     * that entry.
     */
    private ArrayList<UpdateCartGoodsEntity>  updateCartGoods = new ArrayList<>() ; //要更改的购物车商品
    /**
     * Filled on submit with the cart items whose inCart flag is set; passed to PayOrderActivity as
     * "cartList".
     */
    private ArrayList<CartGoodsEntity> selectedCartGoodsList;  //购买的购物车商品
    /**
     * Row of the cart list tapped last; cartDailogShow resets it to -1, and updateCart and
     * onDelCartSuccess use it.
     */
    private int cartGoodsClickPos = -1 ;

    /**
     * -1 means no spec chosen yet; the quantity buttons and add-to-cart refuse to act until it is
     * 0 or more.
     */
    private int skuClickPos = -1 ; //sku 点击位置
    private int  specGoodsNum = 1 ; //商品购买数量

    /**
     * Keeps goods_num_et within a minimum and maximum; the maximum is raised to the chosen SKU's
     * stock when a spec is tapped.
     */
    private TextInputLimtMaxMinListener  txtChangedListener ;
    /**
     * Carries every request and redraw onto the handler's looper; see MyHandler for the message
     * codes.
     */
    private  MyHandler  handler ;
    private  Message  hmsg ;
    private  GridLayoutManager layoutManager ;
    private RecyclerView navi_rv;
    /**
     * Built once when the navigation dialog is created, holding only the map apps found installed
     * at that moment; each entry's id picks the MapUtil call.
     */
    private ArrayList<SelectItemEntity> naviData;

    @Override
    protected BasePresenter createPresenter() {
        // Each request helper casts mPresenter to BusinesscirclePresenter, so this must keep
        // returning that type.
        return new BusinesscirclePresenter(this);

    }

    @Override
    protected String[] permissionsChecker() {
        // An empty array, so no runtime permissions are requested for this screen.
        return new String[0];
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        //view绑定
        null_layout=findViewById(R.id.ll_null_layout);
        candy_ll=findViewById(R.id.candy_ll);
        shop_swl = findViewById(R.id.shop_swl);
        active_comeback =  findViewById(R.id.active_comeback) ;
        focus_iv =  findViewById(R.id.focus_iv) ;
        shopping_car_iv  = findViewById(R.id.shopping_car_iv);
        shop_logo_iv = findViewById(R.id.shop_logo_iv);
        shopDetailIv = findViewById(R.id.shopDetailIv);
        centerTitle = findViewById(R.id.centerTitle) ;
        shop_name_tv = findViewById(R.id.shop_name_tv) ;
        car_goods_num_tv = findViewById(R.id.car_goods_num_tv);
        car_rmb_tv = findViewById(R.id.car_rmb_tv) ;
        car_candy_tv = findViewById(R.id.car_candy_tv) ;
        car_sumbit_tv = findViewById(R.id.car_sumbit_tv) ;
        shop_level_rab = findViewById(R.id.shop_level_rab) ;
        shop_addr_rtv = findViewById(R.id.shop_addr_rtv) ;
        shop_phone_rtv = findViewById(R.id.shop_phone_rtv);
        shop_comments_rtv = findViewById(R.id.shop_comments_rtv) ;
        shop_hours_rtv =  findViewById(R.id.shop_hours_rtv);
        shop_goods_rv  = findViewById(R.id.shop_goods_rv) ;
        shopping_car_fl = findViewById(R.id.shopping_car_fl);
        shopDetailIv = findViewById(R.id.shopDetailIv);
        // The toolbar title comes from a string resource rather than from shop data.
        centerTitle.setText(mContext.getResources().getString(R.string.shop_detail));
        //监听事件

        active_comeback.setOnClickListener(this);
        focus_iv.setOnClickListener(this);
        shop_addr_rtv.setOnClickListener(this);
        shop_phone_rtv.setOnClickListener(this);
        shop_comments_rtv.setOnClickListener(this);
        car_sumbit_tv.setOnClickListener(this);
        shopping_car_fl.setOnClickListener(this);

        //监听刷新与加载更多
        shop_swl.setEnableAutoLoadMore(false);
        shop_swl.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        // Starts the location service early so App's coordinates can be filled before the user
        // asks for navigation.
        getLocation();
        // Must exist before anything posts a message; the dialog listeners and onResume all post
        // to it.
        handler = new MyHandler(this);
        shopId = getIntent().getLongExtra("shopId" , 0) ;//店铺id
        LogUtil.e("定位" , String.format(" Latitude:%s  \n " +
                " Longitude:%s",  App.getInstance().getLatitude(),App.getInstance().getLongitude()));
        // The three lists are created here and then only mutated, because the adapters built next
        // keep these exact instances.
        spuList = new ArrayList<>();
        skuList = new ArrayList<>();
        selectedCartGoodsList = new ArrayList<>();
        goodsAdapter = new ShopGoodsAdapter(mContext ,spuList ,this );
         // Two columns with vertical scrolling switched off in the layout manager itself, so the
         // grid does not scroll on its own.
         layoutManager = new GridLayoutManager(mContext , 2 ,GridLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {
                return false ; // 滚动不可用
            }
        };
        shop_goods_rv.setLayoutManager(layoutManager);
        shop_goods_rv.setAdapter(goodsAdapter);

        // The cart dialog is built before the first load so updateUI can write to its count and
        // total views.
        initCartDialg(R.layout.shopping_cart_select) ; //选择购物车
        initSpecDialog(R.layout.spec_dialog_layout) ;//选择商品规格
        showNaviDialog(R.layout.navi_dialog_layout);//显示导航弹框

        // Message 1 runs getShopDetail, which starts the first page load.
        handler.sendEmptyMessage(1);
    }
    private void getLocation(){
        // Stored in the shared intent field, which onClick and onRvItemOnclicker also overwrite
        // for their own navigation.
        intent = new Intent(ShopDetailsActivity.this, BdLocationService.class);
        startService(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        intent = new Intent(ShopDetailsActivity.this, BdLocationService.class);

        // Empties the cart list App shares across screens; onShopDtailsSuccess only seeds the cart
        // from the server when that list is empty, so the next shop page starts from its own
        // server cart.
        App.getInstance().getCartStatusEntity().getGoodsEntityList().clear();

    }

    @Override
    public void onClick(View v) {
        // One switch covers the header, cart bar, cart dialog, spec dialog and navigation dialog,
        // because each of them registered this activity as its click listener.
        switch (v.getId()){
            case  R.id.active_comeback:
                finish();
                break;
            case  R.id.focus_iv:
                getMyFavoriteShop();
                break;
            case  R.id.shopping_car_fl:
                // Opens the cart sheet only when the shared cart holds at least one item;
                // otherwise it shows a toast.
                if(App.getInstance().getCartStatusEntity().getGoodsEntityList() != null
                        && App.getInstance().getCartStatusEntity().getGoodsEntityList().size() > 0){
                    cartDailogShow();
                }else{
                    Toast("购物车暂无宝贝");
                }

                break;
            case R.id.car_sumbit_tv:
            // 是否已选
                if(cartDialog != null){
                    cartDialog.dismiss();
                }
                // Only items with inCart set are passed on; unchecked items stay in the cart.
                selectedCartGoodsList.clear();
                for (CartGoodsEntity entity:App.getInstance().getCartStatusEntity().getGoodsEntityList()){
                    if(entity.isInCart()){
                        selectedCartGoodsList.add(entity) ;
                    }
                }

                // The emptiness test is on the whole cart list, so selectedCartGoodsList can still
                // be empty when PayOrderActivity starts.
                if(App.getInstance().getCartStatusEntity().getGoodsEntityList() != null
                        && App.getInstance().getCartStatusEntity().getGoodsEntityList().size() > 0){
                    intent = new Intent(this, PayOrderActivity.class);
                    intent.putExtra("cartList" , selectedCartGoodsList);
                    startActivity(intent);
                }else{
                    Toast("购物车暂无宝贝");
                }




                break;
            case  R.id.spec_close_iv:
                if(specDialog != null){
                    specDialog.dismiss();
                }
                break;
            case  R.id.select_allcart_rtv:
                // The icon shows the state being switched to: while selectAllStatus is true the
                // tap shows unchecked and turns every item off. Example: first tap after opening
                // sets false and unchecks all; a second tap checks all again.
                if(selectAllStatus == true){
                    LogUtil.e("购物车点击" ,"全不选");
                    select_allcart_rtv.setIconNormal(AppCompatResources.getDrawable(mContext, R.mipmap.yellow_unchecked)) ;
                }else{
                    LogUtil.e("购物车点击","全选" );
                    select_allcart_rtv.setIconNormal(AppCompatResources.getDrawable(mContext, R.mipmap.yellow_checked)) ;
                }
                selectAllStatus = !selectAllStatus  ;
                for (int i = 0 ; i<App.getInstance().getCartStatusEntity().getGoodsEntityList().size() ; i++){
                    App.getInstance().getCartStatusEntity().getGoodsEntityList().get(i).setInCart(selectAllStatus) ;
                }
                cartItemAdapter.notifyDataSetChanged();
                // Selection is local only; message 6 recomputes the totals and count from the new
                // flags.
                handler.sendEmptyMessage(6) ;
                break;
            case  R.id.clear_cart_tv:
                // Set before the request so the delete reply empties the whole list instead of
                // removing one row.
                del_update_cart = 1 ;
                LogUtil.e("购物车点击" , "清空购物车");
                if(cartDialog != null){
                    cartDialog.dismiss();
                }
                // A null skuId together with the shop id is the whole-cart delete form of the
                // request.
                delCart(null);
                break;
            case  R.id.goods_reduce_iv:
                // Quantity is read back from the field because the user may have typed it
                // directly.
                specGoodsNum = Integer.parseInt(goods_num_et.getText().toString()) ;
                if(skuClickPos >= 0) {
                    LogUtil.e("规格选择", "商品减");
                    specGoodsNum--  ;
                    // Quantity never goes below 1; pressing minus at 1 leaves it at 1.
                    if( specGoodsNum < 1){
                        specGoodsNum = 1  ;
                    }
                    goods_num_et.setText( String.format("%s" , specGoodsNum )) ;
                }else{
                    Toast("请选择商品规格");
                }
                break;
            case R.id.goods_plus_iv:
                specGoodsNum = Integer.parseInt(goods_num_et.getText().toString()) ;
                if(skuClickPos >= 0) {
                    LogUtil.e("规格选择", "商品加");
                    specGoodsNum++  ;
                    // Stock check against the chosen SKU. Example: stock 3 and field 3 gives 4,
                    // which is over 3, so it toasts, goes back to 3 and returns without changing
                    // the field.
                    if( specGoodsNum > skuList.get(skuClickPos).getInventoryQty()){
                        Toast("数量超出最大库存") ;
                        specGoodsNum--  ;
                        return ;
                    }
                    goods_num_et.setText(String.format("%s" , specGoodsNum )) ;
                }else{
                    Toast("请选择商品规格");
                }
                break;
            case  R.id.spec_addcart_tv:
                if(skuClickPos >= 0) {
                    // The typed value wins over specGoodsNum, since the field may have been edited
                    // by hand.
                    specGoodsNum = Integer.parseInt(goods_num_et.getText().toString()) ;
                    addGoodsToCart() ;
                    if(specDialog != null){
                        specDialog.dismiss();
                    }

                }else{
                    Toast("请选择商品规格");
                }
                break;
            case R.id.shop_addr_rtv:
                // naviData was filled when the dialog was created; empty means no supported map
                // app was found then.
                if(naviData.size() > 0){
                    showNaviDialog();
                }else{
                    Toast("您未安装导航软件，请您安装导航相关软件！");
                }

                break;
            case R.id.cancel_tv:
                if(naviDialog != null){
                    naviDialog.dismiss();
                }
                break;
            case R.id.shop_phone_rtv:
                if(shopDetailEntity == null) break ;
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                intent = new Intent(Intent.ACTION_DIAL,Uri.parse(String.format("tel:%s" ,shopDetailEntity.getTelephone()) ));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 获取店铺详情
     */
    private  void getShopDetail(){
        // Marks this as a refresh so the reply replaces the goods list rather than appending to
        // it.
        isRefresh = true ;
        ((BusinesscirclePresenter)mPresenter).getShopdetail(BaseContent.getIdCode() , shopId ,  page , 10 ,true);
    }

    /**
     * 收藏店铺
     */
    private  void getMyFavoriteShop(){
        // Waits until the shop is loaded; it sends 1 when the shop is not a favorite and 0 when it
        // is, so each tap toggles.
        isRefresh = false ;
        if(mPresenter != null && shopDetailEntity != null){
            ((BusinesscirclePresenter)mPresenter).getMyFavoriteShop(BaseContent.getIdCode() , shopId ,shopDetailEntity.getFavorites() == 0 ? 1 : 0 , true);
        }
    }


    /**
     * 添加商品到购物车
     */
    private  void addGoodsToCart(){
        isRefresh = false ;
        LogUtil.e("购物车" , "加入商品");
        if(skuClickPos > -1
                ){
            ((BusinesscirclePresenter)mPresenter).addGoodsToCart(BaseContent.getIdCode() , specGoodsNum , skuList.get(skuClickPos).getId() , true);
        }else{
            Toast("请选择商品规格");
        }
    }


    private void getGoodsList(int  page){
        isRefresh = false ;
        if(mPresenter != null ){
            ((BusinesscirclePresenter)mPresenter).getGoodsList(BaseContent.getIdCode() , shopId, page , 10 , -1 , null ,true);
        }
    }

    private void delCart(String skuId){
        isRefresh = false ;
        if(mPresenter != null ){
            ((BusinesscirclePresenter)mPresenter).getDelCart(BaseContent.getIdCode() , skuId , String.format("%s" , shopId) ,true );
        }
    }

    private void updateCart(){
        isRefresh = false ;
        if(mPresenter != null ){
            // Reset so a later delete reply removes a single row instead of clearing the cart.
            del_update_cart = 0 ;
            LogUtil.e("更新" ,updateCartGoods.get(cartGoodsClickPos).toString());
            ArrayList<UpdateCartGoodsEntity> temp  = new ArrayList<>() ;
            // Only the row at cartGoodsClickPos is sent, wrapped in a one-element list;
            // onUpdateCartSuccess likewise reads only the first item of the reply.
            temp.add(updateCartGoods.get(cartGoodsClickPos)) ;
            ((BusinesscirclePresenter)mPresenter).updateCart(BaseContent.getIdCode(), temp,true );
        }
    }

    //商品列表事件
    @Override
    public void onRvItemOnclicker(View view, int pos) {
        // Stored before the switch so specDailogShow can read the tapped SPU.
        spuClickPos = pos ;
        LogUtil.e("商品item"  , String.format("已点击:%s" , spuList.get(pos).toString()));
        switch (view.getId()){
            case R.id.goods_add_iv:  //添加商品到购物车
                LogUtil.e("商品item" , "弹出对话框");
                // skuList is refilled in place from the tapped SPU because SpecAdapter holds this
                // same list.
                skuList.clear();
                if(spuList.get( pos ).getSkuList() != null) {
                    skuList.addAll(spuList.get(pos).getSkuList()) ;
                }
                specDailogShow()  ;
                break ;

            default:
                // Any other view in the item opens the goods page for that SPU and this shop, with
                // request code 1.
                intent = new Intent(this , GoodsDetailsActivity.class) ;
                intent.putExtra("spuId" ,spuList.get(pos).getId() ) ;
                intent.putExtra("shopId" ,shopId) ;
                startActivityForResult(intent,1);
                break ;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("购物车 列表" , App.getInstance().getCartStatusEntity().toString()) ;
        // Redraws totals on return, because other screens can change the cart list App shares.
        handler.sendEmptyMessage(6) ;
    }

    @Override
    public void showError(String message, String url) {
        super.showError(message);
        // Stops both spinners whatever the failing request was.
        if(shop_swl != null){
            shop_swl.finishLoadMore() ;
            shop_swl.finishRefresh() ;
        }
        switch (url){
            case "/order/editCart":  //更改商品数量
            case "/order/addCart" : //加入商品到购物车
                if(App.getInstance().getCartStatusEntity().getGoodsEntityList() != null
                  && updateCartGoods != null){
                    // Undoes the optimistic +/- change by copying each cart item's qty back into
                    // updateCartGoods by index. Example: qty 2, plus makes the copy 3, a failed
                    // edit resets it to 2.
                    for (int j = 0 ; j< App.getInstance().getCartStatusEntity().getGoodsEntityList().size() ;j++) {
                        updateCartGoods.get(j).setQty(App.getInstance().getCartStatusEntity().getGoodsEntityList().get(j).getQty());
                    }
                    if(cartItemAdapter != null){
                        cartItemAdapter.notifyDataSetChanged();
                    }

                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page number rides in arg1 of message 5; page itself changes only when the reply has
        // data.
        if(spuList != null  && spuList.size() != 0){
            hmsg = new Message();
            hmsg.arg1 = page + 1 ;
            hmsg.what = 5;
            handler.sendMessage(hmsg);
        }else{
            Toast("暂无更多数据");
            if(shop_swl != null){
                shop_swl.setNoMoreData(true);
            }
        }

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if(shop_swl != null){
            // Re-enables load-more, which a previous empty page may have switched off, and starts
            // over from page 1.
            shop_swl.setNoMoreData(false);
        }
        page = 1 ;
        handler.sendEmptyMessage(1);
    }

    /**
     * 店铺详情成功
     * @param msg
     */
    @Override
    public void onShopDtailsSuccess(BaseModel<ShopDetailEntity> msg) {
        if(msg.getData() != null){
            // Only a refresh reply clears the lists; otherwise the reply's goods are appended.
            if(isRefresh){
                spuList.clear();
                skuList.clear();
                cartAmount = 0 ;
                cartCoin = 0 ;
            }

            shopDetailEntity =  msg.getData();
            LogUtil.e("店铺详情" , shopDetailEntity.toString());
            if(shopDetailEntity.getSpuList() != null){
                spuList.addAll(shopDetailEntity.getSpuList());
            }
            // Seeds the shared cart from the server's list only when it is empty, so items already
            // in the shared list are kept as they are.
            if( App.getInstance().getCartStatusEntity().getGoodsEntityList().size() == 0){
                App.getInstance().getCartStatusEntity().getGoodsEntityList().clear();
                if(shopDetailEntity.getCartList() != null){
                    App.getInstance().getCartStatusEntity().getGoodsEntityList().addAll(shopDetailEntity.getCartList());
                }
            }

            handler.sendEmptyMessage(6);
        }
    }

    /**
     * 关注店铺成功
     * @param msg
     */
    @Override
    public void onMyFavoriteSuccess(BaseModel msg) {
        // Flips the local flag and writes it back to the entity, which updateUI then reads to pick
        // the heart icon.
        isFocus = !isFocus ;
        Toast(isFocus ? mContext.getResources().getString(R.string.collected) : mContext.getResources().getString(R.string.uncollected));
        shopDetailEntity.setFavorites( isFocus ? 1 : 0);
        handler.sendEmptyMessage(6);
    }

    /**
     * 店铺商品列表
     * @param msg
     */
    @Override
    public void onGoodsListSuccess( BaseModel<List<SpuEntity>> msg) {
        // A non-empty page is appended and advances page; an empty one marks the end of the list.
        if(msg.getDataList() != null  &&  msg.getDataList().size() > 0){
            page ++ ;
            spuList.addAll(msg.getDataList());
            if(isRefresh == false){
                cartAmount = 0 ;
                cartCoin = 0 ;
            }
            handler.sendEmptyMessage(6);
        }else{
            Toast("暂无更多数据");
            // Tells shop_swl there is nothing more to load, so further pulls do not request again.
            shop_swl.finishLoadMoreWithNoMoreData() ;
        }


    }

    /**
     * 加入商品到购物车
     * @param msg
     */
    @Override
    public void onAddGoodsToCartSuccess( BaseModel<CartGoodsEntity> msg) {
        if(App.getInstance().getCartStatusEntity() != null){
            cartAmount = 0 ;
            cartCoin = 0 ;
            for (int i = 0 ;i < App.getInstance().getCartStatusEntity().getGoodsEntityList().size() ;  i++){
                // When the reply's SKU is already in the cart, only that item's qty is replaced by
                // the reply's qty and the method returns.
                if(App.getInstance().getCartStatusEntity().getGoodsEntityList().get(i).getSkuId() == msg.getData().getSkuId()){//商品相同
                    App.getInstance().getCartStatusEntity().getGoodsEntityList().get(i).setQty(msg.getData().getQty());
                    handler.sendEmptyMessage(6) ;
                    return  ;
                }
            }
            // A new SKU is inserted at the top, so the newest addition shows first in the cart
            // sheet.
            App.getInstance().getCartStatusEntity().getGoodsEntityList().add( 0 ,msg.getData());
            LogUtil.e("cartList 不同商品" ,App.getInstance().getCartStatusEntity().getGoodsEntityList().toString() );
            handler.sendEmptyMessage(6) ;
        }

    }

    /**
     * 更新购物车
     * @param msg
     */
    @Override
    public void onUpdateCartSuccess(BaseModel<List<CartGoodsEntity>> msg) {
        cartAmount = 0 ;
        cartCoin = 0 ;
        if(msg.getDataList() != null){
            for (int i = 0 ; i<App.getInstance().getCartStatusEntity().getGoodsEntityList().size() ;i++){
                // Matches the cart item to the first item of the reply by SKU and copies its
                // quantity, then stops.
                if(App.getInstance().getCartStatusEntity().getGoodsEntityList().get(i).getSkuId() ==  msg.getDataList().get(0).getSkuId()){
                    App.getInstance().getCartStatusEntity().getGoodsEntityList().get(i).setQty(msg.getDataList().get(0).getQty());
                    break ;
                }
            }
        }

        handler.sendEmptyMessage(6) ;
    }

    /**
     * 删除或清空购物车
     * @param msg
     */
    @Override
    public void onDelCartSuccess(BaseModel msg) {
        cartAmount = 0 ;
        cartCoin = 0 ;
        // Decides between emptying the cart and removing the single row last tapped in the cart
        // sheet.
        if(del_update_cart == 1){
            App.getInstance().getCartStatusEntity().getGoodsEntityList().clear();
        }else{
            if(cartGoodsClickPos > -1){
                App.getInstance().getCartStatusEntity().getGoodsEntityList().remove(cartGoodsClickPos);
            }
        }
        handler.sendEmptyMessage(6) ;
    }

    /**
     * 更新UI
     */
    private void  updateUI(){
        //基本的属性
        if(shopDetailEntity != null){
            // Everything in this block waits for the first detail reply; the favorite flag is
            // re-derived from the entity on every redraw.
            isFocus = shopDetailEntity.getFavorites() == 0 ? false : true  ;

            shop_name_tv.setText(shopDetailEntity.getShopName());
            shop_level_rab.setStar(shopDetailEntity.getStarLevel());
            shop_addr_rtv.setText(String.format("店铺地址:%s" , shopDetailEntity.getShopAddr()));
            shop_phone_rtv.setText(String.format("联系电话:%s" , shopDetailEntity.getTelephone()));
            shop_hours_rtv.setText(String.format("营业时间:%s-%s" , shopDetailEntity.getBeginShopHours() , shopDetailEntity.getEndShopHours()));
            Glide.with(mContext)
                    .load(shopDetailEntity.getShopPhoto())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.mipmap.default_image)
                    .error(R.mipmap.default_image)
                    .into(shopDetailIv);

            if(isRefresh == true){
                // Only after a detail load is message 7 posted to blur the header image.
                handler.sendEmptyMessage(7);
            }


            //购物车的价格
            updateCartGoods.clear();
            cartAmount = 0 ;
            cartCoin = 0 ;
            int cartGoodsNum = 0 ;
            // Totals count checked items only. Example: checked rows at 12.50 × 2 and 3.00 × 1
            // give an amount of 28.00 and a count of 2; the count is rows, not units.
            for (CartGoodsEntity entity:App.getInstance().getCartStatusEntity().getGoodsEntityList()){
                if(entity.isInCart()){
                    cartAmount = cartAmount + entity.getPrice() *  entity.getQty() ;
                    cartCoin = cartCoin + entity.getCoin() * entity.getQty() ;
                    cartGoodsNum++ ;
                }
                // Every item, checked or not, gets an entry so positions stay aligned with the
                // cart adapter.
                updateCartGoods.add(new UpdateCartGoodsEntity(entity.getId() , entity.getSkuId() , entity.getQty()));
            }
            dialog_goods_num_tv.setText(String.format("%s" , cartGoodsNum));
            car_goods_num_tv.setText(String.format("%s" , cartGoodsNum));
            // The count badges, submit buttons and candy rows all hide when no item is checked.
            car_goods_num_tv.setVisibility(cartGoodsNum > 0 ? View.VISIBLE : View.GONE);
            dialog_goods_num_tv.setVisibility(cartGoodsNum > 0 ? View.VISIBLE : View.GONE);
            dialog_car_sumbit_tv.setVisibility(cartGoodsNum > 0 ? View.VISIBLE : View.GONE);
            car_sumbit_tv.setVisibility(cartGoodsNum > 0 ? View.VISIBLE : View.GONE);
            dialog_car_candy_ll.setVisibility(cartGoodsNum > 0 ? View.VISIBLE : View.GONE);
            candy_ll.setVisibility(cartGoodsNum > 0 ? View.VISIBLE : View.GONE);
            // The select-all icon here follows whether any item is checked, not selectAllStatus.
            select_allcart_rtv.setIconNormal(AppCompatResources.getDrawable(mContext,cartGoodsNum > 0 ? R.mipmap.yellow_checked : R.mipmap.yellow_unchecked));

            LogUtil.e("更新UI" , updateCartGoods.toString());
            LogUtil.e("更新UI" , App.getInstance().getCartStatusEntity().toString());

            // Amounts are shown with two decimals using String.format's default locale.
            car_rmb_tv.setText(String.format("%.2f" , cartAmount));
            car_candy_tv.setText(String.format("%.2f" , cartCoin));
            dialog_car_candy_tv.setText(String.format("%.2f" , cartCoin));
            dialog_car_rmb_tv.setText(String.format("%.2f" , cartAmount));

            //关注
            focus_iv.setImageResource(shopDetailEntity.getFavorites() == 0 ? R.mipmap.focus_no : R.mipmap.focus);
            //加载店铺logo
            GlideImgManager.loadRoundCornerImage(mContext , shopDetailEntity.getLogo() , shop_logo_iv);
            if(goodsAdapter != null){
                goodsAdapter.notifyDataSetChanged() ;
            }
            if(cartItemAdapter != null){
                cartItemAdapter.notifyDataSetChanged();
                // Re-sizes the cart sheet for the current item count each time the cart changes.
                setDialogSize(cart_ll , cartItemAdapter.getItemCount());
            }
            // Closes an open cart sheet once its last item is gone.
            if( App.getInstance().getCartStatusEntity().getGoodsEntityList().size() == 0 && cartDialog != null){
                cartDialog.dismiss();
            }

        }
        if(  shop_swl != null){
            shop_swl.finishLoadMore() ;
            shop_swl.finishRefresh() ;
            // Load-more is offered only when at least 10 goods are loaded. Example: 7 goods after
            // refresh disables it.
            shop_swl.setEnableLoadMore( spuList != null  & spuList.size() >= 10? true : false);
        }
        // With no goods the empty-state layout replaces the grid.
        if (spuList!=null&&spuList.size()>0){
            shop_goods_rv.setVisibility(View.VISIBLE);
            null_layout.setVisibility(View.GONE);
        }else{
            null_layout.setVisibility(View.VISIBLE);
            shop_goods_rv.setVisibility(View.GONE);
        }


    }
    /**
     * 创建购物车弹窗
     */
    private  void  initCartDialg(int layoutid){
        // Bottom sheet that closes on back or outside tap; its adapter holds App's cart list
        // itself, so cart changes show after notifyDataSetChanged.
        cartDialog = new Dialog(this , R.style.ActionSheetDialogStyle) ;
        cartDialog.setCanceledOnTouchOutside(true); //点击外部可以关闭弹框
        cartDialog.setCancelable(true); //按返回键可以关闭弹窗
        dialogInflate = LayoutInflater.from(this).inflate(layoutid,null);
        select_allcart_rtv = dialogInflate.findViewById(R.id.select_allcart_rtv);
        cart_ll = dialogInflate.findViewById(R.id.cart_ll) ;
        clear_cart_tv = dialogInflate.findViewById(R.id.clear_cart_tv);
        goods_rv = dialogInflate.findViewById(R.id.goods_rv) ;
        dialog_goods_num_tv = dialogInflate.findViewById(R.id.car_goods_num_tv);
        dialog_car_sumbit_tv = dialogInflate.findViewById(R.id.car_sumbit_tv);
        dialog_car_rmb_tv = dialogInflate.findViewById(R.id.car_rmb_tv);
        dialog_car_candy_tv = dialogInflate.findViewById(R.id.car_candy_tv);
        dialog_car_candy_ll = dialogInflate.findViewById(R.id.candy_ll);

        //创建适配器

        cartItemAdapter = new ShoppingCartItemAdapter(mContext, App.getInstance().getCartStatusEntity().getGoodsEntityList(), new RecycerViewItemOnclicker() {
            @Override
            public void onRvItemOnclicker(View view, int pos) {
                // Stored before the switch so updateCart and the delete reply know which row to
                // act on.
                cartGoodsClickPos = pos ;
                switch (view.getId()){
                    case R.id.checked_iv:
                        // Toggling a check is local only; no request is sent, and message 6
                        // redraws the totals.
                        App.getInstance().getCartStatusEntity().getGoodsEntityList().get(pos).setInCart(!App.getInstance().getCartStatusEntity().getGoodsEntityList().get(pos).isInCart()) ;
                        cartItemAdapter.notifyDataSetChanged();
                        LogUtil.e("购物车列表item 点击" , "选中或补选中"   );
                        handler.sendEmptyMessage(6) ;
                        break ;
                    case  R.id.goods_plus_iv:
                        LogUtil.e("购物车列表item 点击" , "加数量"   );
                        // The quantity is raised in the copy first; showError restores it if the
                        // server refuses.
                        updateCartGoods.get(pos).setQty(updateCartGoods.get(pos).getQty() + 1);
                        updateCart() ;
                        break ;
                    case R.id.goods_reduce_iv:
                        LogUtil.e("购物车列表item 点击" , "减数量"   );
                        // Above 1 the quantity is lowered; at 1 the SKU is deleted instead, with
                        // del_update_cart 0 so only that row is removed.
                        if( updateCartGoods.get(pos).getQty()  > 1){
                            updateCartGoods.get(pos).setQty(updateCartGoods.get(pos).getQty() - 1);
                            updateCart() ;
                        }else{
                            del_update_cart = 0 ;
                            LogUtil.e("更新购物车" , "调用删除");
                            delCart(String.format("%s" ,  updateCartGoods.get(pos).getSkuId()));
                        }
                        break ;

                    default:
                        break ;

                }
            }
        });
        //设置适配器
        goods_rv.setLayoutManager(new LinearLayoutManager(mContext));
        goods_rv.setAdapter(cartItemAdapter);
        //加入监听

        select_allcart_rtv.setOnClickListener(this); //全选按钮
        clear_cart_tv.setOnClickListener(this);//清空购物车
        dialog_car_sumbit_tv.setOnClickListener(this);//提交订单
        //设置属性
        cartDialog.setContentView(dialogInflate);
        Window window = cartDialog.getWindow();
        // Without a window, position and size are left at the dialog's defaults.
        if(window == null) return   ;
        //设置弹框出现的位置
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }


    /**
     * 购物车弹窗显示
     */
    private  void  cartDailogShow(){
        if(cartDialog != null ){
            // Cleared so a delete reply cannot remove a row tapped during an earlier opening.
            cartGoodsClickPos = -1 ;
            if( cartItemAdapter != null){
                cartItemAdapter.notifyDataSetChanged() ;
            }
            if(cart_ll != null){
                setDialogSize(cart_ll , cartItemAdapter.getItemCount()) ;
            }
            cartDialog.show();

        }

    }


    /**
     * 动态设置对话框内的基本属性
     * @param diglogent  RecyclerView 所在的父布局
     */
    private void setDialogSize(View diglogent , int  itemNum){

        // The list gets at most 75% of the screen height minus 90dp; each row is estimated at
        // 115dp. Example: a 2000px screen with dip2px giving 270 for 90 and 345 for 115 allows
        // 1230px; 3 rows (1035) wrap their content, 4 rows (1380) are fixed at 1230.
        int acitityHeight = (int)(DisplayUtils.getDevHeightPixels(mContext) *0.75) - DisplayUtils.dip2px(mContext  , 90) ;
        int  dilalogHeight =  DisplayUtils.dip2px(mContext  , 115)  * itemNum ;
        LogUtil.e("sss heightNow", String.format("%S" , dilalogHeight));
        LogUtil.e("sss needHeight", String.format("%S" , acitityHeight));
        int  resultHeightSet   = dilalogHeight <  acitityHeight ?  ViewGroup.LayoutParams.WRAP_CONTENT  : acitityHeight ;
        diglogent.setLayoutParams(new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,  resultHeightSet) );

    }


    /**
     * 创建规格商品弹框
     */
    private  void  initSpecDialog(int layoutid){

        // Spec bottom sheet at 75% of screen height; SKU taps here drive skuClickPos and the
        // quantity limits.
        specDialog = new Dialog(this , R.style.ActionSheetDialogStyle) ;
        specDialog.setCanceledOnTouchOutside(true); //点击外部可以关闭弹框
        specDialog.setCancelable(true); //按返回键可以关闭弹窗
        specDialogView = LayoutInflater.from(this).inflate(layoutid,null);
        //view绑定
        spec_ll =  specDialogView.findViewById(R.id.spec_ll);
        spec_riv = specDialogView.findViewById(R.id.spec_riv);
        spec_price_tv = specDialogView.findViewById(R.id.spec_price_tv);
        spec_candy_tv = specDialogView.findViewById(R.id.spec_candy_tv) ;
        spec_sales_tv = specDialogView.findViewById(R.id.spec_sales_tv) ;
        spec_inventory_tv = specDialogView.findViewById(R.id.spec_inventory_tv);
        spec_give_coin_tv = specDialogView.findViewById(R.id.spec_give_coin_tv) ;
        spec_rv = specDialogView.findViewById(R.id.spec_rv);
        spec_addcart_tv = specDialogView.findViewById(R.id.spec_addcart_tv);
        spec_close_iv = specDialogView.findViewById(R.id.spec_close_iv);
        goods_reduce_iv = specDialogView.findViewById(R.id.goods_reduce_iv) ;
        goods_plus_iv = specDialogView.findViewById(R.id.goods_plus_iv);
        goods_num_et = specDialogView.findViewById(R.id.goods_num_et) ;
        goods_spec_ll = specDialogView.findViewById(R.id.goods_spec_ll);
        spec_candy_sip_tv = specDialogView.findViewById(R.id.spec_candy_sip_tv);

        LogUtil.e("skuList" , skuList.toString());

        //适配
        specAdapter = new SpecAdapter(mContext, skuList, new RecycerViewItemOnclicker() {
            @Override
            public void onRvItemOnclicker(View view, int pos) {
                LogUtil.e("sku" , skuList.get(pos).toString());
                for (int i = 0 ; i<skuList.size() ; i++ ){
                    // Exactly one SKU is marked selected; all others are cleared.
                    skuList.get(i).setIsseleced(i == pos ? true : false);
                }
                skuClickPos = pos ;
                // Quantity input is enabled only once a spec is chosen; specDailogShow disables it
                // again.
                goods_num_et.setEnabled(true);
                specAdapter.notifyDataSetChanged();
                //购买数量上限为库存
                txtChangedListener.setMax(skuList.get(pos).getInventoryQty());
                spec_price_tv.setText(String.format("%s" , skuList.get(skuClickPos).getPrice())) ;
                spec_sales_tv.setText( String.format("销量:%s" , skuList.get(skuClickPos).getSaleQty()));
                spec_inventory_tv.setText( String.format("库存:%s" , skuList.get(skuClickPos).getInventoryQty()));
                spec_candy_tv.setText(String.format("+%.2f" , skuList.get(skuClickPos).getCoin()));
                // The gift line shows only for a positive gift amount and is blank otherwise.
                if(skuList.get(skuClickPos).getGiveCoin() > 0){
                    spec_give_coin_tv.setText(String.format("赠送糖果:%.2f" , skuList.get(skuClickPos).getGiveCoin()) ) ;
                }else{
                    spec_give_coin_tv.setText("");
                }

                // The candy price and its sign are hidden when the SKU has no candy price.
                if(skuList.get(skuClickPos).getCoin() > 0){
                    spec_candy_tv.setText(String.format("+%.2f" , skuList.get(skuClickPos).getCoin()));
                    spec_candy_sip_tv.setVisibility(View.VISIBLE);
                    spec_candy_tv.setVisibility(View.VISIBLE);
                }else{
                    spec_candy_tv.setText(String.format("+%.2f" , 0.00));
                    spec_candy_sip_tv.setVisibility(View.GONE);
                    spec_candy_tv.setVisibility(View.GONE);
                }
            }
        });
        // Minimum 1 and no real maximum until a SKU is tapped and raises the limit to its stock.
        txtChangedListener = new TextInputLimtMaxMinListener(Integer.MAX_VALUE, 1, goods_num_et, mContext) ;
        goods_num_et.addTextChangedListener(txtChangedListener);
        //设置规格商品适配器
        FlowLayoutManager manager = new FlowLayoutManager(); //流式布局
        // Gaps of 15dp between spec chips in the flow layout.
        spec_rv.addItemDecoration(new SpaceItemDecoration(0, 0, DisplayUtils.dip2px(mContext, 15), DisplayUtils.dip2px(mContext, 15)));
        spec_rv.setLayoutManager(manager);
        spec_rv.setAdapter(specAdapter);
        //监听事件
        spec_close_iv.setOnClickListener(this);
        spec_addcart_tv.setOnClickListener(this);
        goods_plus_iv.setOnClickListener(this);
        goods_reduce_iv.setOnClickListener(this);
        //设置属性
        specDialog.setContentView(specDialogView);
        Window window =specDialog.getWindow();
        if(window == null) return   ;
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, (int)(DisplayUtils.getDevHeightPixels(mContext) *0.75));
        //软键盘弹出时平移窗口
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * 规格弹窗显示
     */
    private  void  specDailogShow(){

        if(specDialog != null ){
            if(specAdapter != null){
                for (int i = 0 ; i<skuList.size() ;i++){
                    // Each opening starts with no SKU selected, even for the same goods item
                    // tapped again.
                    skuList.get(i).setIsseleced(false);
                }
                specAdapter.notifyDataSetChanged();
            }


            goods_num_et.setEnabled(false);
            goods_num_et.setSelection(goods_num_et.getText().length());
            // Resets the spec state so the quantity buttons and add-to-cart refuse until a spec is
            // tapped.
            skuClickPos = -1 ;
            specGoodsNum = 1 ;
            // spuList ==>> spec_sku
            if(spuList.get(spuClickPos) != null){
                // Until a SKU is chosen, the sheet shows the SPU-level price, sales, stock and
                // candy values.
                spec_price_tv.setText(String.format("%s" , spuList.get(spuClickPos).getPrice())) ;
                spec_sales_tv.setText( String.format("销量:%s" , spuList.get(spuClickPos).getSaleQty()));
                spec_inventory_tv.setText( String.format("库存:%s" , spuList.get(spuClickPos).getInventoryQty()));
                spec_candy_tv.setText(String.format("+%.2f" , spuList.get(spuClickPos).getCoin()));
                if(spuList.get(spuClickPos).getGiveCoin() > 0){
                    spec_give_coin_tv.setText(String.format("赠送糖果:%.2f" , spuList.get(spuClickPos).getGiveCoin()) ) ;
                }else{
                    // Unlike the SKU view, the SPU view shows the gift line with 0.00 instead of
                    // blank.
                    spec_give_coin_tv.setText(String.format("赠送糖果:%.2f" , 0.00 ) ) ;
                }

                if(spuList.get(spuClickPos).getCoin() > 0){
                    spec_candy_tv.setText(String.format("+%.2f" , spuList.get(spuClickPos).getCoin()));
                    spec_candy_sip_tv.setVisibility(View.VISIBLE);
                    spec_candy_tv.setVisibility(View.VISIBLE);
                }else{
                    spec_candy_tv.setText(String.format("+%.2f" , 0.00));
                    spec_candy_sip_tv.setVisibility(View.GONE);
                    spec_candy_tv.setVisibility(View.GONE);
                }
            }

            // Quantity starts at 1 on every opening.
            goods_num_et.setText(String.format("%s" , specGoodsNum));

            specDialog.show();
        }

    }

    /**
     * 创建导航弹窗
     */
    private  void  showNaviDialog(int layoutid){
        // Asks the location service for a fresh position before map apps can be chosen.
        getLocation();
        naviDialog =new Dialog(this , R.style.ActionSheetDialogStyle) ;
        naviDialog.setCanceledOnTouchOutside(true); //点击外部可以关闭弹框
        naviDialog.setCancelable(true); //按返回键可以关闭弹窗
        naviDialogView = LayoutInflater.from(this).inflate(layoutid,null);
        naviData = new ArrayList<>();
        navi_rv =naviDialogView.findViewById(R.id.navi_rv);
        cancel_tv = naviDialogView.findViewById(R.id.cancel_tv);

        // Each installed map app adds an entry whose id (1, 2 or 3) picks the matching MapUtil
        // call below.
        if(MapUtil.isBaiduMapInstalled()){
            naviData.add(new SelectItemEntity("百度地图", 1));
        }

        if(MapUtil.isGdMapInstalled()){
            naviData.add(new SelectItemEntity("高德地图"  , 2)) ;
        }

        if(MapUtil.isTencentMapInstalled()){
            naviData.add(new SelectItemEntity("腾讯地图", 3 )) ;
        }
        cancel_tv.setOnClickListener(this);

        selectItemAdapter = new SelectItemAdapter(mContext, naviData, new RecycerViewItemOnclicker() {
            @Override
            public void onRvItemOnclicker(View view, int pos) {
                LogUtil.e("导航" , naviData.get(pos).toString());
                // Each choice passes App's current coordinates as the start and the shop's
                // coordinates and name as the destination, then closes the dialog.
                switch (naviData.get(pos).getId()){
                    case 1://百度地图
                        MapUtil.openBaiDuNavi(mContext,App.getInstance().getLatitude() ,App.getInstance().getLongitude() , "我的位置",
                                shopDetailEntity.getLatitude() ,shopDetailEntity.getLongitude() , shopDetailEntity.getShopName());
                        break ;
                    case 2://高德地图
                        MapUtil.openGaoDeNavi(mContext,App.getInstance().getLatitude() ,App.getInstance().getLongitude() ,"我的位置",
                                shopDetailEntity.getLatitude() ,shopDetailEntity.getLongitude() , shopDetailEntity.getShopName());
                        break ;
                    case 3://腾讯地图
                        MapUtil.openTencentMap(mContext,App.getInstance().getLatitude() ,App.getInstance().getLongitude() , "我的位置",
                                shopDetailEntity.getLatitude() ,shopDetailEntity.getLongitude() , shopDetailEntity.getShopName());
                        break ;

                }
                naviDialog.dismiss();
            }
        });
        navi_rv.setLayoutManager(new LinearLayoutManager(mContext));
        navi_rv.setAdapter(selectItemAdapter);
        naviDialog.setContentView(naviDialogView);
        Window window = naviDialog.getWindow();
        if(window == null) return   ;
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    /**
     * 导航弹窗显示
     */
    private  void  showNaviDialog(){
        // Shows the dialog built in initData; onClick checks first that naviData is not empty.
        if(naviDialog != null ){
            naviDialog.show();

        }
    }




    @Override
    protected int getLayoutId() {
        // Layout inflated for this screen.
        return R.layout.shop_details_activity;
    }
    @Override
    protected void showMsgToUI(String msg) {

    }
    @Override
    protected void passPermissons() {

    }

    @Override
    protected void forbitPermissons() {

    }

    /**
     * Holds the activity only through a WeakReference, so a queued message does not keep a
     * finished activity alive; it is dropped once the activity is collected. Codes: 1 detail load,
     * 2 favorite, 3 add to cart, 4 cart update, 5 goods page from arg1, 6 redraw, 7 header blur.
     */
    static class MyHandler extends Handler {
        WeakReference<ShopDetailsActivity> weakReference;

        public MyHandler(ShopDetailsActivity mActivit) {
            weakReference = new WeakReference<ShopDetailsActivity>(mActivit);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ShopDetailsActivity mActivit = weakReference.get();
            // A collected activity means the message is ignored.
            if (mActivit != null) {
                switch (msg.what) {
                    case 1:
                        mActivit.getShopDetail();
                        break;
                    case 2:
                        mActivit.getMyFavoriteShop();
                        break;
                    case 3:
                        mActivit.addGoodsToCart();
                        break;
                    case 4:
                        mActivit.updateCart() ;
                        break ;
                    case 5:
                        mActivit.getGoodsList(msg.arg1);
                        break ;
                    case 6:
                        mActivit.updateUI();
                        break;
                    case 7:
                        // Captures the header image view's current drawing and puts a blurred copy
                        // back into the same view.
                        Blurry.with(mActivit).capture(mActivit.shopDetailIv).into(mActivit.shopDetailIv);

                        break;
                    default:
                        break;
                }

            }
        }
    }
}
