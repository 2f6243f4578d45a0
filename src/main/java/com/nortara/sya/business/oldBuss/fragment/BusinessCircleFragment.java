/*
 * Builds a merchant home screen with three parts: an auto-scrolling banner, a single row of
 * product categories and a paged grid of products, all fetched through BusinessBcirclePresenter.
 * Pull-to-refresh and pull-up gestures post message 1 or 2 to MyHandler, which resets or keeps the
 * paging state and then issues presenter requests. The presenter answers through the
 * onShops...Success callbacks, which build the adapters the first time and refill them afterwards.
 * The isLoadMore flag and the page counter are shared by the handler and initHorGridViewView, so a
 * load-more expects a refresh to have run first and created the product adapter. Errors and empty
 * product results show the null_layout placeholder, and its button requests all three data sets
 * again.
 */
package com.nortara.sya.business.oldBuss.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.listener.OnBannerListener;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseFragment;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.CircleFlowIndicator;
import com.nortara.sya.business.MyView.CustomRoundAngleImageView;
import com.nortara.sya.business.MyView.MyGridView;
import com.nortara.sya.business.MyView.ViewFlow;
import com.nortara.sya.business.activity.HelpingProductMarkActivity;
import com.nortara.sya.business.activity.MainActivity;
import com.nortara.sya.business.activity.WebActivity;
import com.nortara.sya.business.oldBuss.MyView.ViewFlowAdapter;
import com.nortara.sya.business.oldBuss.activity.CommodityDetailsActivity;
import com.nortara.sya.business.oldBuss.activity.ShoppingActivity;
import com.nortara.sya.business.oldBuss.adapter.common.CommonAdapter;
import com.nortara.sya.business.oldBuss.adapter.common.CommonViewHolder;
import com.nortara.sya.business.oldBuss.entity.BusinessCircleProudctDetails;
import com.nortara.sya.business.oldBuss.entity.BusinessCircleProudctMenu;
import com.nortara.sya.business.oldBuss.entity.BusinessCricleFlash;
import com.nortara.sya.business.oldBuss.entity.HouseOne;
import com.nortara.sya.business.oldBuss.presenter.BusinessBcirclePresenter;
import com.nortara.sya.business.oldBuss.viewInterFace.BusinessBcircleView;
import com.nortara.sya.image.GlideImgManager;
import com.nortara.sya.utils.ResourceUtil;
import com.nortara.sya.utils.StringTools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 商家
 */

public class BusinessCircleFragment extends BaseFragment implements View.OnClickListener, OnBannerListener, BusinessBcircleView.HomePage, OnRefreshLoadMoreListener {

    /**
     * Backing list for the category row, cleared and refilled on every menu response; this same
     * list is handed to the category adapter when that adapter is first created.
     */
    List<BusinessCircleProudctMenu> busCircleProudctMenuList = new ArrayList<>();

    private ViewFlow vflow;
    private ViewFlowAdapter viewflowAdapter;
    private CircleFlowIndicator viewflowindic;
    private CommonAdapter commonAdapter;
    private CommonAdapter produceMenuCommonAdapter;
    private GridView produceMenuGridView;
    private LinearLayout null_layout;
    private ImageView null_image;
    private TextView null_title;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Kept as strings because they go straight to the presenter; a refresh sets them to "1" and
     * "10", and each full page of results moves page forward by one.
     */
    private String page;
    private String pageSize;
    private MyGridView gridView;
    /**
     * Set by the handler just before a product request and read when the response arrives, so
     * initHorGridViewView appends when it is true and replaces the contents when it is false.
     */
    boolean isLoadMore = false;
    /**
     * Latest banner response, indexed by banner position in OnBannerClick.
     */
    List<BusinessCricleFlash> businessCricleFlashList;
    /**
     * Created with the fragment, so the no-argument Handler constructor binds it to the looper of
     * the thread that builds the fragment.
     */
    MyHandler handler = new MyHandler(this);

    @Override
    protected int getLayoutId() {
        return R.layout.old_fragment_business_circle;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BusinessBcirclePresenter<>(this);
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

        // Only the right icon is shown, with this fragment as its listener, so onClick receives
        // its taps as R.id.rightIcon; the center title is set directly in initData instead.
        initLeftTitle(false, "null_text", null);//标题
        initLeftIcon(false, "com_btn", this);//左边图片
        initCenterTitle(false, "businessTitle", null);//中间标题
        //初始化右侧图标点击事件，3个为一组
        initRightIcon(true, "shopping", this);//第一个参数表示是否显示布局，第二个参数表示显示的资源名称，第三个参数表示点击事件的监听

        initRightOneTitle(false, "null_text", null);
        initRightTwoTitle(false, "null_text", null);
    }

    @Override
    protected void initData() {
        // The centerTitle1 view is made visible and filled here from the string resource.
        TextView centerTitle1 = (TextView) findViewById(R.id.centerTitle1);
        centerTitle1.setVisibility(View.VISIBLE);
        centerTitle1.setText(ResourceUtil.getStringByid(activity, R.string.businessTitle));//显示的中间标题

        null_layout = (LinearLayout) findViewById(R.id.ll_null_layout);
        null_image = (ImageView) findViewById(R.id.null_image);
        null_title = (TextView) findViewById(R.id.null_title);
        null_btn = (TextView) findViewById(R.id.null_btn);
        null_btn.setOnClickListener(this);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.train_swiperefresh);
        // Automatic load-more is off, so a load-more starts only from an explicit pull-up, and
        // both gestures reach onRefresh or onLoadMore below.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(false);//是否在全部加载结束之后Footer跟随内容
        //初始化banner数据
        vflow = (ViewFlow) (view.findViewById(R.id.viewflow));
        //初始化分类数据
        produceMenuGridView = (GridView) findViewById(R.id.produceMenuGridView);
        gridView = (MyGridView) findViewById(R.id.gridView);
        // Starts the first load through the same refresh path, which posts message 1, so the
        // requests run on a later handler turn after initData returns.
        onRefresh(smartRefreshLayout);
    }

    /*如果有用到点击事件，需重写*/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping either the placeholder or its button re-requests banner, categories and
            // products without a loading dialog; unlike a refresh, it keeps the current page and
            // isLoadMore values.
            case R.id.ll_null_layout:
            case R.id.null_btn:
                initBannerData(false);
                initProductMenuData(false);
                initloadProductData(false, false);
                break;
            case R.id.rightIcon:
                startActivity(new Intent(mContext, ShoppingActivity.class));
                break;
        }
    }

    @Override
    protected void showMsgToUI(String msg) {
        // Stops both the refresh and the load-more indicators so a message from the presenter does
        // not leave a spinner running; the null check covers calls made before initData.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void OnBannerClick(final int position) {
        Intent intent;
        intent = new Intent(activity, WebActivity.class);
        // The position indexes businessCricleFlashList, which holds the items in the same order as
        // the list given to the banner adapter, so each banner maps to its own entry; the id goes
        // out as a string.
        intent.putExtra("title", businessCricleFlashList.get(position).getTitle());
        intent.putExtra("content", businessCricleFlashList.get(position).getIntro());
        intent.putExtra("id", "" + businessCricleFlashList.get(position).getId());
        intent.putExtra("url", businessCricleFlashList.get(position).getRedirecturl());
        intent.putExtra("goodstype", businessCricleFlashList.get(position).getGoodstype());
        activity.startActivity(intent);
    }


    /*************************************************Banner******************************************************************/
    /********请求网路轮播图数据*/
    private void initBannerData(boolean isShowLading) {
        ((BusinessBcirclePresenter) mPresenter).getBusBcircleFlashList(isShowLading);
    }

    @Override
    public void onShopsFlashSuccess(BaseModel<List<BusinessCricleFlash>> businessCricleFlashList) {
        // Keeps the raw response for click lookups; when it is null or empty, the banner setup
        // below is skipped.
        this.businessCricleFlashList = businessCricleFlashList.getDataList();
        //这里最好有3张以上的banner图片
        if (this.businessCricleFlashList != null && this.businessCricleFlashList.size() > 0) {
            // Each flash is copied into a HouseOne.FlashListBean, the type ViewFlowAdapter
            // receives, and counts gets one empty string per banner, so both lists have the same
            // length.
            List<HouseOne.FlashListBean> FlashList = new ArrayList<>();
            List<String> counts = new ArrayList<>();
            for (int i = 0; i < this.businessCricleFlashList.size(); i++) {
                BusinessCricleFlash data = this.businessCricleFlashList.get(i);
                HouseOne.FlashListBean flashBean = new HouseOne.FlashListBean();
                flashBean.setLogo(data.getLogo());
                flashBean.setId(data.getId());
                flashBean.setTitle(data.getTitle());
                flashBean.setRedirecturl(data.getRedirecturl());
                flashBean.setGoodstype(data.getGoodstype());
                FlashList.add(flashBean);
                counts.add("");
            }
            //初始化banner数据
            initBannerSetting(FlashList, counts);
        }
    }
    /**
     * 初始化Banner数据并展示
     */
    private void initBannerSetting(List flashListBeans, List counts) {
        // Sets the side buffer to the number of banners, links the indicator and the flow in both
        // directions, and builds a new adapter on every successful banner response.
        if (flashListBeans != null) {

            //设置滑动的图片数量以保证滑动的流畅
            vflow.setmSideBuffer(flashListBeans.size());
            //设置圆点指示图标组
            viewflowindic = (CircleFlowIndicator) (view.findViewById(R.id.viewflowindic));
            viewflowindic.setViewFlow(vflow);
            vflow.setFlowIndicator(viewflowindic);
            //设置自动播放并设定自动播放间隔时间为3s
            vflow.setTimeSpan(3000);
            //设置从轮播图的中间开始滑动，达到两端都能无限滑动的效果
            vflow.setSelection(15000);
            //设置适配器
            viewflowAdapter = new ViewFlowAdapter((MainActivity) activity, flashListBeans);
            // The adapter takes the host activity cast to MainActivity, so the fragment must sit
            // in a MainActivity or this cast throws.
            vflow.setAdapter(viewflowAdapter);
            vflow.startAutoFlowTimer();

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // vflow is still null if the configuration changes before initData has run.
        if (vflow != null) {
            vflow.onConfigurationChanged(newConfig);
        }
    }

    /*************************************************类别列表***********************************************************/
    private void initProductMenuData(boolean isShowLading) {
        ((BusinessBcirclePresenter) mPresenter).getBusBcircleProductMenuList(isShowLading);
    }

    @Override
    public void onShopsProductMenuSuccess(BaseModel<List<BusinessCircleProudctMenu>> listProudctMenuDatas) {
        // ArrayList.addAll throws on a null argument, so the response must carry a list here, even
        // an empty one.
        List<BusinessCircleProudctMenu> listProudctMenuData = listProudctMenuDatas.getDataList();
        busCircleProudctMenuList.clear();
        busCircleProudctMenuList.addAll(listProudctMenuData);
        initProductMenuGridViewView(busCircleProudctMenuList);
    }

    private void initProductMenuGridViewView(final List<BusinessCircleProudctMenu> listProudctMenuDatas) {
        //第一次进入该页面时显示
        if (produceMenuCommonAdapter == null) {
            // The first response creates the adapter and the click listener; later responses take
            // the else branch and only swap the data inside the existing adapter.
            produceMenuCommonAdapter = new CommonAdapter(activity, R.layout.business_circle_product_item, listProudctMenuDatas) {
                @Override
                protected void convert(CommonViewHolder holder, Object item, int position) {
                    BusinessCircleProudctMenu productData = (BusinessCircleProudctMenu) item;
                    if (productData == null) {
                        return;
                    }
                    RoundedImageView product_img = (RoundedImageView) holder.getView(R.id.product_menu_iv);
                    GlideImgManager.loadImage(activity, productData.getLogo(), product_img);
                    TextView product_title = (TextView) holder.getView(R.id.product_menu_tv);
                    product_title.setText(StringTools.isEmpty(productData.getCate()) ? "" : productData.getCate());
                }
            };

            //添加并且显示
            produceMenuGridView.setNumColumns(listProudctMenuDatas.size());
            // The column count is the number of categories at the first response, so they all fit
            // in one row; later responses keep that first count because they skip this branch.
            produceMenuGridView.setAdapter(produceMenuCommonAdapter);

            //产品分类监听事件
            produceMenuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    Object item = produceMenuCommonAdapter.getItem(position);
                    // The menu object comes from the adapter and the title from the list captured
                    // at creation, both at the same position; putExtra needs the menu object to be
                    // Serializable or Parcelable.
                    final BusinessCircleProudctMenu productMenu = (BusinessCircleProudctMenu) produceMenuCommonAdapter.getItem(position);
                    Intent intent = new Intent(activity, HelpingProductMarkActivity.class);
                    intent.putExtra("title", listProudctMenuDatas.get(position).getCate());
                    intent.putExtra("businessCircleProudctMenu", productMenu);
                    startActivity(intent);
                }
            });
        } else {
            //切换类型时添加数据
            if (produceMenuCommonAdapter.getmDatas() != null) {
                produceMenuCommonAdapter.getmDatas().clear();
                produceMenuCommonAdapter.addDatas(R.layout.business_circle_product_item, listProudctMenuDatas);

            }
        }
    }


    /*************************************************初始化列表数据***********************************************************/
    private void initloadProductData(boolean isLoadMore, boolean isShowLading) {
        ((BusinessBcirclePresenter) mPresenter).getBusBcircleFristProductList(page, pageSize, isLoadMore, isShowLading);
    }

    @Override
    public void onShopsProductSuccess(BaseModel<List<BusinessCircleProudctDetails>> busBcircleProductDetailsList) {
        // Hands the page of products to initHorGridViewView, which chooses replace or append from
        // the isLoadMore field.
        List<BusinessCircleProudctDetails> busCircleProudctDetailList = busBcircleProductDetailsList.getDataList();
        initHorGridViewView(busCircleProudctDetailList);
    }

    private void initHorGridViewView(final List<BusinessCircleProudctDetails> flastList) {

        // The refresh branch creates the product adapter or replaces its data, while the load-more
        // branch appends to an adapter that an earlier refresh must have created.
        if (!isLoadMore) {//不是加载更多的时候
            if (commonAdapter == null) {
                commonAdapter = new CommonAdapter(activity, R.layout.bus_gridview_item, flastList) {
                    @Override
                    protected void convert(CommonViewHolder holder, Object item, int position) {
                        final BusinessCircleProudctDetails busFristProduct = (BusinessCircleProudctDetails) item;
                        //初始化数据
                        final CustomRoundAngleImageView customRoundAngleImageView = (CustomRoundAngleImageView) holder.getView(R.id.buspPoductImage);
                        GlideImgManager.loadImage(activity, busFristProduct.getLogo(), "centerCrop", customRoundAngleImageView);
                        TextView productTitle = (TextView) holder.getView(R.id.busProductTitle);
                        productTitle.setText(StringTools.isNotNull(busFristProduct.getName()) ? busFristProduct.getName() : "");

                        final TextView productPrice = (TextView) holder.getView(R.id.busPrice);
                        TextView currencySymbol = (TextView) holder.getView(R.id.moneySymbol);//单位
                        // A price of zero selects the fallback formats, and within them the
                        // current coin price is checked before the benefit coin quantity; for
                        // example, price 0, benefit price 12.5 and current coin price 3 show "¥"
                        // and "12.5+" followed by the doubleToString2 form of 3 and "糖果".
                        if (busFristProduct.getPrice() == 0 && busFristProduct.getPrice() == 0) {//有的价格不存在的情况
                            if (busFristProduct.getBenifitPrice() != 0 && busFristProduct.getBenifitPrice() != 0) {
                                currencySymbol.setText("¥");
                                productPrice.setText(busFristProduct.getBenifitPrice() + "");
                                if (busFristProduct.getCurrentCoinPrice() != 0 && busFristProduct.getCurrentCoinPrice() != 0) {
                                    productPrice.setText(busFristProduct.getBenifitPrice() + "" + "+" + StringTools.doubleToString2(busFristProduct.getCurrentCoinPrice()) + "糖果");
                                } else if (busFristProduct.getBenifitCoinqty() != 0 && busFristProduct.getBenifitCoinqty() != 0) {
                                    productPrice.setText(busFristProduct.getBenifitPrice() + "" + "+" + StringTools.doubleToString2(busFristProduct.getBenifitCoinqty()) + "糖果");//无购买价，有优惠价+币价
                                }

                            } else {
                                // With both price and benefit price at zero, the currency symbol
                                // is hidden and only a coin amount is shown: the benefit coin
                                // quantity if it is non-zero, otherwise the current coin price,
                                // even when that is zero.
                                if (busFristProduct.getBenifitCoinqty() != 0 && busFristProduct.getBenifitCoinqty() != 0) {
                                    productPrice.setText(StringTools.doubleToString2(busFristProduct.getBenifitCoinqty()) + "糖果");
                                    currencySymbol.setVisibility(View.GONE);
                                } else {
                                    productPrice.setText(StringTools.doubleToString2(busFristProduct.getCurrentCoinPrice()) + "糖果");//无购买价，无优惠价，有币价,
                                    currencySymbol.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // A non-zero price shows first, is replaced by a non-zero benefit
                            // price, and then either coin value rewrites the text as price plus
                            // coins; for example, price 20 and benefit 15 with no coins show "15",
                            // but adding a current coin price of 5 shows "20+" followed by the
                            // doubleToString2 form of 5 and "糖果".
                            currencySymbol.setText("¥");//人民币符号对价格显示
                            productPrice.setText(busFristProduct.getPrice() + "");
                            if (busFristProduct.getBenifitPrice() != 0) {
                                productPrice.setText(busFristProduct.getBenifitPrice() + "");
                            }
                            if (busFristProduct.getCurrentCoinPrice() != 0 && busFristProduct.getCurrentCoinPrice() != 0) {
                                productPrice.setText(busFristProduct.getPrice() + "" + "+" + StringTools.doubleToString2(busFristProduct.getCurrentCoinPrice()) + "糖果");//有购买价，有币价
                            } else if (busFristProduct.getBenifitCoinqty() != 0 && busFristProduct.getBenifitCoinqty() != 0) {
                                productPrice.setText(busFristProduct.getPrice() + "" + "+" + StringTools.doubleToString2(busFristProduct.getBenifitCoinqty()) + "糖果");//有购买价，有优惠币价

                            }

                        }
                    }
                };
                gridView.setAdapter(commonAdapter);
            } else {
                commonAdapter.getmDatas().clear();
                commonAdapter.getmDatas().addAll(flastList);
                commonAdapter.notifyDataSetChanged();
            }
            // Each branch closes only its own indicator: refresh here, load-more in the else
            // branch.
            smartRefreshLayout.finishRefresh();
        } else {
            commonAdapter.getmDatas().addAll(flastList);
            commonAdapter.notifyDataSetChanged();
            smartRefreshLayout.finishLoadMore();
        }


        // Compares against the literal 10 that refresh stores in pageSize; for example, page "1"
        // with 10 items becomes "2" and keeps load-more on, while 7 items mark the end and turn
        // load-more off.
        if (flastList.size() != 10) {
            smartRefreshLayout.setNoMoreData(true);//数据全部加载完毕后显示此方法,内容不满一页时不能触发加载更多
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
            smartRefreshLayout.setEnableLoadMore(false);
        } else {
            page = String.valueOf(Integer.valueOf(page) + 1);
            smartRefreshLayout.setNoMoreData(false);
            smartRefreshLayout.setEnableLoadMore(true);
        }

        // Installed again after every response; it reads commonAdapter at tap time, so it always
        // sees the current data. "presale" items open their redirect URL in WebActivity, and all
        // other items open CommodityDetailsActivity by id.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                BusinessCircleProudctDetails product = (BusinessCircleProudctDetails) commonAdapter.getItem(position);
                if (!StringTools.isEmpty(product.getGoodstype())&&product.getGoodstype().equals("presale")){
                    Intent intent = new Intent(activity, WebActivity.class);
                    intent.putExtra("url", product.getRedirecturl());
                    intent.putExtra("goodstype", product.getGoodstype());
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(activity, CommodityDetailsActivity.class);
                    intent.putExtra("id", product.getId() + "");
                    startActivity(intent);
                }
            }
        });
        // The placeholder is only re-evaluated after a refresh, and the grid is shown again in
        // case showError hid it earlier.
        if (!isLoadMore) {
            gridView.setVisibility(View.VISIBLE);
            if (commonAdapter.getmDatas().size() > 0) {
                null_layout.setVisibility(View.GONE);
            } else {
                null_layout.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void showError(String errorMsg) {
        super.showError(errorMsg);
        gridView.setVisibility(View.GONE);
        null_layout.setVisibility(View.VISIBLE);
        null_title.setText(errorMsg);
        null_image.setImageResource(R.mipmap.error_05);
    }

    /*************************************************刷新事件***********************************************************/
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Message 2 asks the handler for the next page; the work runs on the handler's looper and
        // not inside the refresh callback.
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Message 1 asks the handler for a full reload.
        handler.sendEmptyMessage(1);
    }


    /**
     * Static and holding only a weak reference, so queued messages do not keep the fragment alive;
     * once it has been collected, messages are ignored.
     */
    static class MyHandler extends Handler {
        WeakReference<BusinessCircleFragment> weakReference;

        public MyHandler(BusinessCircleFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BusinessCircleFragment fragment = weakReference.get();
            if (fragment != null) {
                switch (msg.what) {
                    // A refresh resets paging to page "1" of size "10", reloads the banner and
                    // categories quietly, and shows a loading dialog only for the product list.
                    case 1:
                        fragment.isLoadMore = false;
                        fragment.page = "1";
                        fragment.pageSize = "10";
                        fragment.initBannerData(false);
                        fragment.initProductMenuData(false);
                        fragment.initloadProductData(false, true);
                        break;
                    // A load-more requests the page left by the last full response, which
                    // initHorGridViewView has already moved forward by one.
                    case 2:
                        fragment.isLoadMore = true;
                        fragment.initloadProductData(true, false);
                        break;
                }

            }
        }
    }

}
