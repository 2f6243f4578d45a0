/*
 * Drives the business-circle home screen: a banner, a sideways category grid, three tabs over a
 * pager of child list pages, a cart badge and a store entry, all filled from one home-page
 * request. initData builds the lists and child pages, then posts messages 5 and 1 to MyHandler.
 * These select the first tab and start the location service and the fetch. onIndexShopSuccess
 * copies the response into shared lists and posts message 4; its uiUpdate feeds the banner and
 * grid, and the child pages while isRefreshed is set. Click handlers read bcfpEntity, which stays
 * null until the first success.
 */
package com.nortara.sya.business.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.nortara.sya.App;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.BaseFragment;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.VerticalSwipeRefreshLayout;
import com.nortara.sya.business.activity.ApplyProgressActivity;
import com.nortara.sya.business.activity.BindingBusinessMobileActivity;
import com.nortara.sya.business.activity.BusiSearchActivity;
import com.nortara.sya.business.activity.GoodsDetailsActivity;
import com.nortara.sya.business.activity.SettledInApplyActivity;
import com.nortara.sya.business.activity.ShopDetailsActivity;
import com.nortara.sya.business.activity.ShoppingCartActivity;
import com.nortara.sya.business.activity.StoreClassifyActivity;
import com.nortara.sya.business.activity.WebActivity;
import com.nortara.sya.business.adapter.BusinessServiceMenuAdapter;
import com.nortara.sya.business.entity.BusinessCateEntity;
import com.nortara.sya.business.entity.BusinessCircleFristPageEntity;
import com.nortara.sya.business.entity.BusinessFlashEntity;
import com.nortara.sya.business.entity.CartCountEntity;
import com.nortara.sya.business.entity.ShopEntity;
import com.nortara.sya.business.entity.SpuEntity;
import com.nortara.sya.business.enums.ShopsStatus;
import com.nortara.sya.business.enums.StoreApplyStatus;
import com.nortara.sya.business.presenter.BusinesscirclePresenter;
import com.nortara.sya.business.viewinterface.BusinessBcircleView;
import com.nortara.sya.business.viewinterface.RecycerViewItemOnclicker;
import com.nortara.sya.service.BdLocationService;
import com.nortara.sya.utils.DisplayUtils;
import com.nortara.sya.utils.GlideImageLoader;
import com.nortara.sya.utils.LogUtil;
import com.nortara.sya.view.MyBanner;
import com.nortara.sya.view.UnderlineTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Acts as the listener for its own tabs, pager, category grid, banner, pull-to-refresh and app bar
 * offset, so every callback below works on the fields of this one instance.
 */
public class BusinessCircleFragment extends BaseFragment implements View.OnClickListener, BusinessBcircleView.HomePage, ViewPager.OnPageChangeListener, RecycerViewItemOnclicker
        , OnBannerListener, SwipeRefreshLayout.OnRefreshListener, AppBarLayout.OnOffsetChangedListener {

    private MyBanner business_banner;

    private EditText search_et;

    private ImageView my_store_iv;

    private RecyclerView category_rv;

    private GridLayoutManager bsMenuManger;

    private BusinessServiceMenuAdapter bsMenuAdapter;

    private ImageView shopping_cart_iv;

    /**
     * Tab labels; initData puts them into utvList in the order nearby, hot, help, which must match
     * the page order in listFragments.
     */
    private UnderlineTextView sell_hot_store_utv, help_and_marketing_utv, nearby_store_utv;

    private ViewPager store_vp;

    //fragment集合
    private ArrayList<Fragment> listFragments;

    //控制顶部点击查找商店Tab集合
    private ArrayList<UnderlineTextView> utvList;

    private ArrayList<BusinessCateEntity> cateList;

    private ArrayList<BusinessFlashEntity> flashList;

    private ArrayList<ShopEntity> nearShopList;

    private ArrayList<ShopEntity> hotList;

    private ArrayList<SpuEntity> helpSaleSpuList;

    private ArrayList<String> banner;

    private StoreListFragment nearByfragment;

    private StoreListFragment sellHotfragment;

    private GoodsListFragment helpMarketfragment;

    /**
     * Index of the selected tab and pager page, 0 to 2; it indexes both utvList and listFragments.
     */
    private int pagerSelected = 0;

    /**
     * Receives numbered messages 1 to 6; MyHandler maps each number to a step.
     */
    private MyHandler handler;

    private VerticalSwipeRefreshLayout bz_srl;

    private TextView my_store_tv;

    private FrameLayout shopping_cart_fl;

    /**
     * Shared by showShopCar and start; each replaces it with a new Message before sending, so a
     * message already queued is not changed by a later call.
     */
    private Message handlerMsg;

    //标记上一次showShopCar是否显示，用于控制UI重复刷新
    private boolean lastShowStauts = true;

    private TextView goods_num_tv;

    //是否刚请求过首页数据，为真时把列表下发给各子页面
    private boolean isRefreshed = false;

    /**
     * Latest home-page response; null until onIndexShopSuccess first runs, and the store and
     * banner click paths return early or skip their work while it is null.
     */
    private BusinessCircleFristPageEntity bcfpEntity;

    private AppBarLayout appBarLayout;

    @Override
    protected BasePresenter createPresenter() {
        return new BusinesscirclePresenter(this);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void initToolbar(Bundle bundle) {
        business_banner = (MyBanner) view.findViewById(R.id.business_banner);
        business_banner.setPageMargin(mContext, R.dimen.dp10);
        business_banner.setBannerStyle(0);
        business_banner.setOffscreenPageLimit(3);

        search_et = (EditText) view.findViewById(R.id.search_et);

        my_store_iv = (ImageView) view.findViewById(R.id.my_store_iv);

        category_rv = (RecyclerView) view.findViewById(R.id.category_rv);

        shopping_cart_iv = (ImageView) view.findViewById(R.id.shopping_cart_iv);

        sell_hot_store_utv = (UnderlineTextView) view.findViewById(R.id.sell_hot_store_utv);

        help_and_marketing_utv = (UnderlineTextView) view.findViewById(R.id.help_and_marketing_utv);

        nearby_store_utv = (UnderlineTextView) view.findViewById(R.id.nearby_store_utv);

        shopping_cart_fl = (FrameLayout) view.findViewById(R.id.shopping_cart_fl);

        my_store_tv = (TextView) view.findViewById(R.id.my_store_tv);

        goods_num_tv = (TextView) view.findViewById(R.id.goods_num_tv);

        bz_srl = (VerticalSwipeRefreshLayout) view.findViewById(R.id.bz_srl);

        store_vp = (ViewPager) view.findViewById(R.id.store_vp);

        sell_hot_store_utv.setOnClickListener(this);

        help_and_marketing_utv.setOnClickListener(this);

        nearby_store_utv.setOnClickListener(this);

        my_store_iv.setOnClickListener(this);

        shopping_cart_iv.setOnClickListener(this);

        my_store_tv.setOnClickListener(this);

        // The field works as a button: gaining focus opens the search screen, and clearing focus
        // afterwards lets a later tap gain focus, and so open the screen, again.
        search_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    LogUtil.e("搜索框", "获取焦点");
                    intent = new Intent(activity, BusiSearchActivity.class);
                    startActivity(intent);

                    search_et.clearFocus();
                }
            }
        });

        bz_srl.setOnRefreshListener(this);

        // Listening to offsets lets onOffsetChanged allow pull-to-refresh only while the app bar
        // is fully expanded.
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        appBarLayout.addOnOffsetChangedListener(this);

    }

    /**
     * 控制AppBarLayout下拉刷新效果
     */
    public void setLayoutStatus(boolean status) {
        // Only the first child of the app bar is changed. With true, the offset listener is added
        // back and the child gets scroll plus exit-until-collapsed flags so it collapses on
        // scroll; with false, only the listener is removed, and the scroll flags and the refresh
        // layout's enabled state stay as they were.
        View childAt = appBarLayout.getChildAt(0);
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) childAt.getLayoutParams();
        if (status) {
            appBarLayout.addOnOffsetChangedListener(this);
            layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
            childAt.setLayoutParams(layoutParams);
        } else {
            appBarLayout.removeOnOffsetChangedListener(this);
        }
    }

    @Override
    protected void initData() {
        LogUtil.e("BdLocationService 定位", String.format("onReceiveLocation() \n Latitude:%s Longitude:%s", App.getInstance().getLatitude(), App.getInstance().getLongitude()));
        // The handler must exist before resetTab runs at the end of this method, because resetTab
        // posts message 4 through it.
        handler = new MyHandler(this);
        utvList = new ArrayList<>();
        listFragments = new ArrayList<>();
        cateList = new ArrayList<>();
        flashList = new ArrayList<>();
        nearShopList = new ArrayList<>();
        hotList = new ArrayList<>();
        helpSaleSpuList = new ArrayList<>();
        banner = new ArrayList<>();

        // This order fixes what each index means: 0 nearby, 1 hot, 2 help, matching listFragments
        // below and the indices set in onClick and used in uiUpdate.
        utvList.add(nearby_store_utv);
        utvList.add(sell_hot_store_utv);
        utvList.add(help_and_marketing_utv);

        nearByfragment = StoreListFragment.newInstance("NEARBY", 0, false);
        sellHotfragment = StoreListFragment.newInstance("SELLHOT", 1, false);
        helpMarketfragment = new GoodsListFragment();

        listFragments.add(nearByfragment);
        listFragments.add(sellHotfragment);
        listFragments.add(helpMarketfragment);


        // With an empty destroyItem, pages leaving the offscreen window are never removed from the
        // container, so each child keeps its view and list; with the limit of 3 below, all three
        // pages stay loaded anyway.
        store_vp.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return listFragments.get(position);
            }

            @Override
            public int getCount() {
                return listFragments.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }
        });

        store_vp.addOnPageChangeListener(this);

        store_vp.setOffscreenPageLimit(3);

        // Horizontal orientation with span 4 gives four rows, so categories fill columns of four
        // and the grid scrolls sideways.
        bsMenuManger = new GridLayoutManager(mContext, 4, GridLayoutManager.HORIZONTAL, false);


        business_banner.setIndicatorGravity(7);
        //设置图片加载器
        business_banner.setImageLoader(new GlideImageLoader());
        // Started with an empty image list; uiUpdate later calls update with the image URLs taken
        // from the response.
        business_banner.start();
        business_banner.setOnBannerListener(this);


        // Given cateList, which onIndexShopSuccess later refills in place rather than replacing;
        // uiUpdate then only calls notifyDataSetChanged.
        bsMenuAdapter = new BusinessServiceMenuAdapter(mContext, cateList, this);

        bsMenuAdapter.setSpanCount(4);


        category_rv.setLayoutManager(bsMenuManger);
        category_rv.setAdapter(bsMenuAdapter);

        // Both steps are posted rather than called, so they run after initData returns: message 5
        // selects the nearby tab through onClick, then message 1 starts location and the home-page
        // fetch.
        handler.sendEmptyMessageDelayed(5, 0);
        handler.sendEmptyMessageDelayed(1, 0);

        // Styles the tabs for pagerSelected 0 at once; message 5 repeats this when the queue
        // reaches it.
        resetTab();

    }

    @Override
    public void showError(String error, String mehtodName) {
        // Any failed request stops the refresh spinner; the two listed request paths get no extra
        // handling.
        super.showError(error);
        if (bz_srl != null)
            bz_srl.setRefreshing(false);
        switch (mehtodName) {
            case "/shop/indexShop":
                break;
            case "/shop/index/cartCount":
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cart count is requested on every resume, so coming back from the cart or a goods
        // page updates the badge.
        getCartCount();

    }

    /**
     * 获取购物车数量
     */
    private void getCartCount() {
        // Without a presenter the request is skipped silently.
        if (mPresenter != null) {
            LogUtil.e("请求", "正在请求获取购物车商户数量接口");
            ((BusinesscirclePresenter) mPresenter).
                    getCartCount(BaseContent.getIdCode(), false);
        }

    }

    /**
     * 获取首页数据接口
     */
    private void getIndexShop() {

        if (mPresenter != null) {
            LogUtil.e("请求", "正在请求获取首页数据接口");
            // The spinner is stopped before the request is sent, so it does not wait for the
            // response.
            bz_srl.setRefreshing(false);

            // Set when the request starts as well as on success; uiUpdate's comment explains how
            // long it stays set.
            isRefreshed = true;
            ((BusinesscirclePresenter) mPresenter).
                    getIndexShop(BaseContent.getIdCode(), 1, 10, App.getInstance().getLatitude(), App.getInstance().getLongitude(), null, -1, -1, true);
        }
    }

    private void getLocation() {
        // Started before each fetch and before opening a shop page; onDestroy stops the same
        // service.
        intent = new Intent(activity, BdLocationService.class);
        activity.startService(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e("busf", "onDestroy");
        intent = new Intent(activity, BdLocationService.class);
        activity.stopService(intent);
    }

    @Override
    public void onClick(View view) {

        // The three tab cases only change pagerSelected; resetTab then restyles the tabs, moves
        // the pager and posts a UI update.
        switch (view.getId()) {
            case R.id.sell_hot_store_utv://热销店铺
                pagerSelected = 1;
                resetTab();
                break;
            case R.id.help_and_marketing_utv://助力营销
                pagerSelected = 2;
                resetTab();
                break;
            case R.id.nearby_store_utv://附近店铺
                pagerSelected = 0;
                resetTab();
                break;
            case R.id.my_store_iv://我的店铺
                intent = new Intent(activity, SettledInApplyActivity.class);
                intent.putExtra("FUNCTION_TYPE", "ADD");
                // Request code 103 is shared with the binding and apply screens; onActivityResult
                // refetches only when both codes are 103.
                startActivityForResult(intent, 103);
                break;
            case R.id.shopping_cart_iv://购物车
                intent = new Intent(activity, ShoppingCartActivity.class);
                startActivity(intent);
                break;
            case R.id.my_store_tv://平台使用功能
                platformUseFunc();
                break;
        }
    }

    /**
     * 平台使用功能
     */
    private void platformUseFunc() {

        if (bcfpEntity == null) {
            return;
        }

        // The status is cast to int before mapping; enum values not listed in the cases below
        // leave the tap without effect.
        int i = (int) bcfpEntity.getStatus();

        switch (ShopsStatus.getShopsStatusStatus(i)) {
            case NO_AVAILABLE://商家端不可用
                merchantApplyProgress();
                break;
            case AVAILABLE://商家端可用
            case PLATFORM_SHUTDOWN://总后台关闭
                if (bcfpEntity != null) {
                    getLocation();
                    intent = new Intent(activity, ShopDetailsActivity.class);
                    intent.putExtra("shopId", bcfpEntity.getShopId());
                    startActivity(intent);
                } else {
                    Toast("首页数据获取失败，不可点击");
                }

                break;
        }
    }

    /**
     * 商家入驻申请进度,根据申请状态显示不同的界面
     */
    private void merchantApplyProgress() {

        if (bcfpEntity == null) {
            return;
        }
        LogUtil.e("aaa", "=============================" + BaseContent.getApplyProgressShopId());

        // The shop id saved from the last home-page response picks the path: above 0, the audit
        // status chooses between the apply flow and the progress screen; 0 or below goes straight
        // to the binding check.
        if (BaseContent.getApplyProgressShopId() > 0) {

            int i = (int) bcfpEntity.getAuditStatus();

            switch (StoreApplyStatus.getStoreApplyStatus(i)) {
                case NO_APPLY://未申请
                    isBindingMobile();
                    break;
                case APPLYING://申请中
                case APPLY_SUCCESS://申请成功
                case APPLY_FIAL://申请失败
                    //进入进度显示
                    intent = new Intent(activity, ApplyProgressActivity.class);
                    startActivity(intent);
                    break;
            }


        } else {
            isBindingMobile();
        }

    }

    /**
     * 判断当前用户是否已绑定商户手机号
     */
    private void isBindingMobile() {

        if (bcfpEntity == null) {
            return;
        }

        // Only 0 and 1 are handled; any other value leaves the tap without effect. Both screens
        // use request code 103, so a matching result makes onActivityResult refetch.
        int i = bcfpEntity.getIsBind();

        switch (i) {
            case 0://未绑定
                //进入选择商家入驻-提交申请-需绑定商户手机号
                intent = new Intent(activity, BindingBusinessMobileActivity.class);
                startActivityForResult(intent, 103);
                break;
            case 1://已绑定
                //进入选择商家入驻-提交申请
                intent = new Intent(activity, SettledInApplyActivity.class);
                intent.putExtra("FUNCTION_TYPE", "ADD");
                startActivityForResult(intent, 103);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Example: a child screen finishing with result 103 for request 103 posts message 1, which
        // restarts location and reloads the home page; any other pair of codes is ignored.
        if (resultCode == 103 && requestCode == 103) {
            handler.sendEmptyMessage(1);
        }

    }

    @Override
    public void OnBannerClick(int position) {

        try {
            // An out-of-range position throws here or in the switch below and is caught, so such a
            // tap only prints a stack trace.
            LogUtil.e("banner 点击", flashList.get(position).toString());

            // The listener is removed while the tap is handled and put back in finally, which runs
            // even when the lookup throws.
            business_banner.setOnBannerListener(null);


            if (bcfpEntity != null) {
                // The type picks the destination: 0 opens the shop page after starting the
                // location service, 1 the goods page with spuId and shopId, 2 a web page with
                // title, content and id; other types do nothing.
                switch (bcfpEntity.getFlashList().get(position).getType()) {
                    case 0://0跳转到店铺详情
                        getLocation();
                        intent = new Intent(activity, ShopDetailsActivity.class);
                        intent.putExtra("shopId", bcfpEntity.getFlashList().get(position).getShopId());
                        startActivity(intent);
                        break;
                    case 1://1跳转到产品详情
                        intent = new Intent(activity, GoodsDetailsActivity.class);
                        intent.putExtra("spuId", bcfpEntity.getFlashList().get(position).getId());
                        intent.putExtra("shopId", bcfpEntity.getFlashList().get(position).getShopId());
                        startActivity(intent);
                        break;
                    case 2://2跳转到文章详情
                        intent = new Intent(mContext, WebActivity.class);
                        intent.putExtra("title", bcfpEntity.getFlashList().get(position).getTitle());
                        intent.putExtra("content", bcfpEntity.getFlashList().get(position).getContent());
                        intent.putExtra("id", bcfpEntity.getFlashList().get(position).getId());
                        mContext.startActivity(intent);
                        break;

                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            business_banner.setOnBannerListener(BusinessCircleFragment.this);
        }


    }

    /**
     * 更新TableText 的状态，已达到 非联动目的
     */
    private void resetTab() {
        // The selected tab gets dark text, a yellow underline and 17dp size; each of the others
        // gets grey text, a transparent border and 14dp.
        for (int i = 0; i < utvList.size(); i++) {
            if (i == pagerSelected) {
                utvList.get(i).setTextColor(ContextCompat.getColor(mContext, R.color.black282828));
                utvList.get(i).setBorderColor(ContextCompat.getColor(mContext, R.color.yellowffb821));
                utvList.get(i).setTextSize(DisplayUtils.px2dipToDimens(mContext, R.dimen.dp17));
            } else {
                utvList.get(i).setTextColor(ContextCompat.getColor(mContext, R.color.black999999));
                utvList.get(i).setBorderColor(ContextCompat.getColor(mContext, R.color.transparent));
                utvList.get(i).setTextSize(DisplayUtils.px2dipToDimens(mContext, R.dimen.dp14));

            }
        }
        // The pager follows the tab, then message 4 runs uiUpdate, which pushes the lists to the
        // child pages again if the refresh window is still open.
        store_vp.setCurrentItem(pagerSelected);
        handler.sendEmptyMessage(4);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Swipes on the pager arrive here; storing the index before resetTab keeps tab styling and
        // pager position in step.
        this.pagerSelected = i;
        resetTab();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * 分类页面产品点击事件
     *
     * @param view
     * @param position
     */
    @Override
    public void onRvItemOnclicker(View view, int position) {
        // Guards the time before the first response, when the grid has no items.
        if (cateList.size() > 0) {
            LogUtil.e("分类点击事件", cateList.get(position).toString());
            intent = new Intent(activity, StoreClassifyActivity.class);
            intent.putExtra("BusinessCircleProudctMenu", cateList.get(position));
            activity.startActivity(intent);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        handler.sendEmptyMessage(1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_business_circle;
    }

    @Override
    protected void showMsgToUI(String mjson) {

    }

    /**
     * 监听顶部主轴滚动距离
     *
     * @param appBarLayout
     * @param i
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // AppBarLayout reports 0 when fully expanded and negative values while collapsing, so
        // pull-to-refresh is on only at the top; an offset of -40, for example, turns it off.
        if (i >= 0) {
            bz_srl.setEnabled(true);

        } else {
            bz_srl.setEnabled(false);

        }
    }

    @Override
    public void onIndexShopSuccess(BaseModel<BusinessCircleFristPageEntity> data) {

        // The payload must be non-null, since its fields are read right away.
        bcfpEntity = data.getData();

        // This shop id is the value merchantApplyProgress later compares with 0.
        BaseContent.setApplyProgressShopId(bcfpEntity.getShopId());

        // Each list is cleared and refilled only when the response carries it; a null list keeps
        // the contents from the previous response.
        if (bcfpEntity.getCateList() != null) {
            cateList.clear();
            cateList.addAll(bcfpEntity.getCateList());
        }

        if (bcfpEntity.getFlashList() != null) {
            flashList.clear();
            flashList.addAll(bcfpEntity.getFlashList());
        }

        // The banner is rebuilt from flashList on every success, one image URL per entry in the
        // same order, so banner positions match flashList indices.
        banner.clear();

        for (int i = 0; i < flashList.size(); i++) {
            banner.add(flashList.get(i).getImage());
        }

        if (bcfpEntity.getNearShopList() != null) {
            nearShopList.clear();
            nearShopList.addAll(bcfpEntity.getNearShopList());
        }

        if (bcfpEntity.getHotList() != null) {
            hotList.clear();
            hotList.addAll(bcfpEntity.getHotList());
        }

        if (bcfpEntity.getHelpSpuList() != null) {
            helpSaleSpuList.clear();
            helpSaleSpuList.addAll(bcfpEntity.getHelpSpuList());
        }
        // A pending clear from an earlier update is dropped so it cannot close the new window
        // early; uiUpdate schedules a fresh one 2000 ms after it runs.
        handler.removeMessages(6);
        isRefreshed = true;
        handler.sendEmptyMessage(4);
    }

    @Override
    public void onGetCartCountSuccess(BaseModel<CartCountEntity> data) {
        // Example: a count of 3 shows "3" and the badge; 0 hides the badge.
        goods_num_tv.setText(String.format("%s", data.getData().getCartCount()));
        goods_num_tv.setVisibility(data.getData().getCartCount() > 0 ? View.VISIBLE : View.GONE);
    }

    private void uiUpdate() {
        business_banner.update(banner);
        bsMenuAdapter.notifyDataSetChanged();
        LogUtil.e("banner", banner.toString());
        if (bcfpEntity != null) {
            // Status 0 shows the apply icon; any other status shows the store text entry, so
            // exactly one of the two is visible.
            my_store_iv.setVisibility(bcfpEntity.getStatus() == 0 ? View.VISIBLE : View.GONE);
            my_store_tv.setVisibility(bcfpEntity.getStatus() != 0 ? View.VISIBLE : View.GONE);
        }

        // The lists are pushed to the child pages only while this flag is set. It is set when a
        // fetch starts and again when its data arrives, and cleared 2000 ms after the UI update
        // that follows. Tab changes within that
        // window push the lists again; after it, only the banner and store entry are refreshed.
        if (isRefreshed) {
            ((StoreListFragment) listFragments.get(0)).setShopList(nearShopList);
            ((StoreListFragment) listFragments.get(1)).setShopList(hotList);
            ((GoodsListFragment) listFragments.get(2)).setGoodsList(helpSaleSpuList);
            handler.sendEmptyMessageDelayed(6, 2000);
        }
    }

    /**
     * 控制底部购物车显示隐藏
     *
     * @param isShow
     */
    public void showShopCar(boolean isShow) {

        // Acts only when the request differs from the last recorded state. Showing waits 500 ms,
        // hiding starts at once. lastShowStauts changes only when message 2 from start arrives, so
        // repeated calls before then each post another message 3.
        if (lastShowStauts != isShow) {
            this.handlerMsg = new Message();
            this.handlerMsg.obj = isShow;
            this.handlerMsg.what = 3;
            handler.sendMessageDelayed(handlerMsg, isShow ? 500 : 0L);
        }
    }

    /**
     * Slides the view sideways by 75% of its own width over 200 ms: showing moves it from 0.75 to
     * 0, hiding from 0 to 0.75, and fillAfter keeps the end position. Message 2 records the new
     * state after 200 ms when showing, at once when hiding.
     */
    private void start(View view, boolean isShow) {
        TranslateAnimation animation;
        if (isShow) {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.75f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        } else {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0.75f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        }
        this.handlerMsg = new Message();
        this.handlerMsg.obj = isShow;
        this.handlerMsg.what = 2;
        handler.sendMessageDelayed(handlerMsg, isShow ? 200 : 0);
        animation.setDuration(200);// 动画时间
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    /**
     * Static with a weak reference, so queued messages, including the 500 ms and 2000 ms ones, do
     * not keep the fragment alive; once it is collected, incoming messages are dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<BusinessCircleFragment> weakReference;

        public MyHandler(BusinessCircleFragment e) {
            weakReference = new WeakReference<BusinessCircleFragment>(e);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            BusinessCircleFragment father = weakReference.get();

            if (father != null) {
                switch (msg.what) {
                    case 1://获取首页数据接口
                        father.getLocation();
                        // Stops a spinner started by the pull gesture; getIndexShop stops it again
                        // before sending.
                        father.bz_srl.setRefreshing(false);
                        father.getIndexShop();
                        break;
                    case 2://记录购物车按钮当前显示状态
                        father.lastShowStauts = (boolean) msg.obj;
                        break;
                    case 3://控制底部购物车显示隐藏
                        father.start(father.shopping_cart_fl, (boolean) msg.obj);
                        break;
                    case 4://界面更新
                        father.uiUpdate();
                        break;
                    case 5:
                        // Goes through onClick so the nearby tab is selected exactly as a tap on
                        // it would.
                        father.onClick(father.nearby_store_utv);
                        break;
                    case 6:
                        // Ends the window in which uiUpdate pushes lists to the child pages.
                        father.isRefreshed = false;
                        break;
                }
            }
        }
    }

}
