/*
 * Shows a grid of products for one menu id, using attr, sort and sorttype taken from the fragment
 * arguments, and fetches them ten at a time. Pull-to-refresh and load-more gestures from the
 * SmartRefreshLayout become messages 1 and 2 on a static handler. The handler holds the fragment
 * weakly, sets the paging fields and calls the presenter. Responses arrive in
 * onShopsProductSuccess and go to initHorGridViewView. That method either replaces or extends the
 * adapter data, advances page after each full page, and switches load-more and the empty layout on
 * or off. Tapping a product opens CommodityDetailsActivity with the product id.
 */
package com.nortara.sya.business.oldBuss.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseFragment;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.CustomRoundAngleImageView;
import com.nortara.sya.business.adapter.common.CommonAdapter;
import com.nortara.sya.business.adapter.common.CommonViewHolder;
import com.nortara.sya.business.activity.CommodityDetailsActivity;
import com.nortara.sya.business.entity.BusinessCircleProudctDetails;
import com.nortara.sya.business.presenter.BusinessBcirclePresenter;
import com.nortara.sya.business.viewinterface.BusinessBcircleView;
import com.nortara.sya.image.GlideImgManager;
import com.nortara.sya.utils.ResourceUtil;
import com.nortara.sya.utils.StringTools;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 帮价限时list
 */
public class HelpingCeilingPriceFragment extends BaseFragment implements View.OnClickListener, BusinessBcircleView.ProductListView,OnRefreshLoadMoreListener {

    /**
     * 无数据
     */
    private LinearLayout null_layout;

    /**
     * Holds the next page to request, as a string. Message 1 resets it to "1", and each response
     * with exactly 10 items advances it by one.
     */
    private String page;
    private String pageSize;
    /**
     * Ensures the automatic first refresh happens only on the first onStart.
     */
    private boolean isFristLoadData = true;  //控制加载数据  只加载一次
    private boolean isLoadMore = false;
    private CommonAdapter commonAdapter;
    private GridView gridView;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * These defaults apply only when the fragment has no arguments. Once arguments exist, initData
     * replaces any missing or null value with "".
     */
    String attr ="0"; //商品属性
    String sort ="price"; // 排序字段
    String sorttype ="desc"; //排序方式 desc 降序 asc 升序
    private String proudctMenuId;

    @Override
    protected BasePresenter createPresenter() {
        return new BusinessBcirclePresenter<>(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_helping_ceiling_price;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments!=null){
            // Each argument is checked with StringTools.isNotNull before the String cast. A
            // missing key gives "", not the field's default.
            proudctMenuId=StringTools.isNotNull(arguments.get("proudctMenuId"))?(String) arguments.get("proudctMenuId"):"";
            attr=StringTools.isNotNull(arguments.get("attr"))?(String) arguments.get("attr"):"";
            /**
             * 排序字段
             */
            sort=StringTools.isNotNull(arguments.get("sort"))?(String) arguments.get("sort"):"";
            /**
             * 排序方式
             */
            sorttype=StringTools.isNotNull(arguments.get("sorttype"))?(String) arguments.get("sorttype"):"";
        }
        null_layout = (LinearLayout) findViewById(R.id.ll_null_layout);
        null_image = (ImageView) findViewById(R.id.null_image);
        null_title = (TextView) findViewById(R.id.null_title);
        null_btn = (TextView) findViewById(R.id.null_btn);
        null_btn.setOnClickListener(this);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.train_swiperefresh);
        // With auto-load off, only an explicit pull at the bottom triggers onLoadMore.
        smartRefreshLayout.setEnableAutoLoadMore(false);//是否启用列表惯性滑动到底部时自动加载更多
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        // Keeps the footer from following the list content once no more data is marked.
        smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(false);
        gridView = (GridView) findViewById(R.id.gridView);

    }

    /**
     * The first parameter is stored under the key "proudctMenuId", which initData reads back into
     * proudctMenuId.
     */
    public static Fragment getInstance(String proudctPcircleType,String attr,String sort,String sorttype) {
        HelpingCeilingPriceFragment mFragment = new HelpingCeilingPriceFragment();
        Bundle arguments = new Bundle();
        arguments.putString("proudctMenuId",proudctPcircleType);
        arguments.putString("attr",attr);
        arguments.putString("sort",sort);
        arguments.putString("sorttype",sorttype);
        mFragment.setArguments(arguments);
        return mFragment;
    }

    @Override
    protected void showMsgToUI(String msg) {
        // Stops both the refresh and load-more animations so neither stays stuck. The grid data is
        // left as it is.
        if (smartRefreshLayout!=null){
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
            // The first load goes through the same handler path as a pull, so page and pageSize
            // are set by message 1 before the request.
            onRefresh(smartRefreshLayout);
        }
    }


    @Override
    public void onClick(View v) {
        // The empty-state button triggers the same path as pull-to-refresh.
        if (v.getId() == R.id.null_btn) {
            isLoadMore = false;
            onRefresh(smartRefreshLayout);
        }
    }


    /**商品列表数据*/
    private  void initShopsProductData(boolean bol,boolean isLoadMore,boolean need){
        ((BusinessBcirclePresenter)mPresenter).getBusBcircleProductList(proudctMenuId,page,pageSize,attr,sort,sorttype,bol,need);
    }

    @Override
    public void onShopsProductSuccess(BaseModel<List<BusinessCircleProudctDetails>> listBaseModel) {
        List<BusinessCircleProudctDetails> result = listBaseModel.getDataList();//返回数据
        // The result goes straight into the grid logic. Whether the request was a refresh or a
        // load-more is decided there by isLoadMore.
        initHorGridViewView(result);
    }

    /**横向商家图 list*/
    private void initHorGridViewView(List<BusinessCircleProudctDetails> result) {
        // On a refresh, the first response creates the adapter and attaches it to the grid. Later
        // refreshes reuse the adapter, clearing its data list and refilling it with the new page.
        if (isLoadMore == false) {
            if (commonAdapter==null){
                commonAdapter = new CommonAdapter<BusinessCircleProudctDetails>(getActivity(), R.layout.bus_gridview_item, result) {
                    @Override
                    protected void convert(CommonViewHolder viewHolder, BusinessCircleProudctDetails item, int position) {
                        BusinessCircleProudctDetails businessProudct = (BusinessCircleProudctDetails) item;
                        CustomRoundAngleImageView imageView = viewHolder.getView(R.id.buspPoductImage);
                        GlideImgManager.loadImage(getActivity(), businessProudct.getLogo(), imageView);
                        TextView title = viewHolder.getView(R.id.busProductTitle);
                        title.setText(StringTools.isNotNull(businessProudct.getName()) ? businessProudct.getName() : "");
                        TextView busPrice = viewHolder.getView(R.id.busPrice);
                        TextView moneySymbol = viewHolder.getView(R.id.moneySymbol);
                        // Coin-only items, where price is 0 and the coin price is not, show
                        // equivalent_candy text. It uses the current coin price when the benefit
                        // quantity is 0 or smaller than it, and otherwise the benefit quantity.
                        // For example, coin 50 with benefit 30 shows 50, and coin 20 with benefit
                        // 30 shows 30.
                        if (businessProudct.getPrice() == 0 && businessProudct.getCurrentCoinPrice() != 0) {
                            String price = "";
                            if (businessProudct.getBenifitCoinqty()==0){
                                //显示goTTbi tab
                                String coinStr = StringTools.doubleToString2(businessProudct.getCurrentCoinPrice());
                                price = ResourceUtil.getStringResStringByReplace(getActivity(), R.string.equivalent_candy, coinStr);     //获取替换后的文本：
                            }else if (businessProudct.getBenifitCoinqty()!=0&&businessProudct.getCurrentCoinPrice()!=0&&businessProudct.getCurrentCoinPrice()>businessProudct.getBenifitCoinqty()){
                                //显示benifitCoinqty tab
                                String coinStr = StringTools.doubleToString2(businessProudct.getCurrentCoinPrice());
                                price = ResourceUtil.getStringResStringByReplace(getActivity(), R.string.equivalent_candy, coinStr);     //获取替换后的文本：
                            }else {
                                //显示goTTbi tab
                                String coinStr = StringTools.doubleToString2(businessProudct.getBenifitCoinqty());
                                price = ResourceUtil.getStringResStringByReplace(getActivity(), R.string.equivalent_candy, coinStr);     //获取替换后的文本：
                            }
                            busPrice.setText(price);
                            moneySymbol.setVisibility(View.GONE);
                        } else if (businessProudct.getPrice() != 0 && businessProudct.getCurrentCoinPrice() == 0) {
                            //显示price tab
                            float price = (float) (businessProudct.getBenifitPrice()==0 ?businessProudct.getPrice():businessProudct.getBenifitPrice());
                            busPrice.setText("" + price);
                            moneySymbol.setVisibility(View.VISIBLE);
                        } else if (businessProudct.getPrice() != 0 && businessProudct.getCurrentCoinPrice() != 0) {
                            //显示money+goT
                            String price = "";
                            if (businessProudct.getBenifitCoinqty()==0){
                                //显示goTTbi tab
                                String coinStr = StringTools.doubleToString2(businessProudct.getCurrentCoinPrice());
                                price = ResourceUtil.getStringResStringByReplace(getActivity(), R.string.equivalent_candy, coinStr);     //获取替换后的文本：
                            }else if (businessProudct.getBenifitCoinqty()!=0&&businessProudct.getCurrentCoinPrice()!=0&&businessProudct.getCurrentCoinPrice()>businessProudct.getBenifitCoinqty()){
                                //显示benifitCoinqty tab
                                String coinStr = StringTools.doubleToString2(businessProudct.getCurrentCoinPrice());
                                price = ResourceUtil.getStringResStringByReplace(getActivity(), R.string.equivalent_candy, coinStr);     //获取替换后的文本：
                            }else {
                                //显示goTTbi tab
                                String coinStr = StringTools.doubleToString2(businessProudct.getBenifitCoinqty());
                                price = ResourceUtil.getStringResStringByReplace(getActivity(), R.string.equivalent_candy, coinStr);     //获取替换后的文本：
                            }
                            float moneyPrice = (float) (businessProudct.getBenifitPrice()==0 ?businessProudct.getPrice():businessProudct.getBenifitPrice());
                            moneySymbol.setVisibility(View.VISIBLE);
                            busPrice.setVisibility(View.VISIBLE);
                            busPrice.setText(moneyPrice + "+" + price);
                        }
                    }
                };
                gridView.setAdapter(commonAdapter);
            }else{
                commonAdapter.getmDatas().clear();  //清空集合数据
                commonAdapter.getmDatas().addAll(result);
                commonAdapter.notifyDataSetChanged();
            }
            smartRefreshLayout.finishRefresh();
        } else {
            // On load-more, the page is appended to the existing data list, so earlier rows stay
            // in place.
            commonAdapter.getmDatas().addAll(result);
            commonAdapter.notifyDataSetChanged();
            smartRefreshLayout.finishLoadMore();
        }

        // Exactly 10 items means more may follow, so page moves on, for example from "2" to "3".
        // Any other count, including 0, marks no more data and turns load-more off.
        if (result.size() != 10) {
            smartRefreshLayout.setNoMoreData(true);
            smartRefreshLayout.finishLoadMoreWithNoMoreData();  //完成加载并标记没有更多数据 回弹
            smartRefreshLayout.setEnableLoadMore(false);     //标识无数据取消加载更多
        } else {
            page = String.valueOf(Integer.valueOf(page) + 1);
            smartRefreshLayout.setNoMoreData(false);
            smartRefreshLayout.setEnableLoadMore(true);
        }

        // The empty layout is only checked after a refresh, using the adapter's whole data list
        // rather than just this response.
        if (isLoadMore == false) {
            if (commonAdapter.getmDatas().size() > 0 ) {
                null_layout.setVisibility(View.GONE);
            } else {
                null_layout.setVisibility(View.VISIBLE);
            }
        }
        // The listener is set again after every response. It reads the item from the adapter, so
        // the position always maps to the data currently shown.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BusinessCircleProudctDetails businessCircleProudctDetails = (BusinessCircleProudctDetails) commonAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), CommodityDetailsActivity.class);
                intent.putExtra("id",businessCircleProudctDetails.getId()+"");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Message 2 keeps the page value that the last full response advanced to.
        handler.sendEmptyMessage(2);    //上拉加载更多
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Message 1 resets paging to page "1" with size "10" before requesting.
        handler.sendEmptyMessage(1);   //下拉刷新
    }

    static class MyHandler extends Handler {

        /**
         * A weak reference lets a message still waiting in the queue not hold on to the fragment.
         * If the fragment has been collected, the message is dropped.
         */
        WeakReference<HelpingCeilingPriceFragment> weakReference;

        public MyHandler(HelpingCeilingPriceFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HelpingCeilingPriceFragment fragment = weakReference.get();
            if (fragment != null) {
                switch (msg.what) {
                    case 1:
                        // A refresh sends true as the last argument. A load-more sends false and
                        // keeps the current page.
                        fragment.isLoadMore = false;
                        fragment.page="1";
                        fragment.pageSize="10";
                        fragment.initShopsProductData(false, fragment.isLoadMore,true);
                        break;
                    case 2:
                        fragment.isLoadMore = true;
                        //网络请求
                        fragment.initShopsProductData(false, fragment.isLoadMore,false);
                        break;
                }
            }
        }
    }

    /**
     * Created when the fragment instance is created, bound to this fragment, and used for every
     * refresh and load-more message.
     */
    MyHandler handler = new MyHandler(this);
}
