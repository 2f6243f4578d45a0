/*
 * Shows one product category's items in a grid, sorted by price from low to high, and loads them a
 * page at a time through BusinessBcirclePresenter. The first onStart, a pull down, or a tap on the
 * empty-state layout goes through onHeaderRefresh, which waits one second and then calls
 * initShopsProductData. That method sets the page and sends the request. The result arrives in
 * onShopsProductSuccess and goes to initHorGridViewView, while failures come back through
 * showMsgToUI or showError. The isLoadMore flag is set when a request is sent and read when its
 * answer returns, so it decides whether the grid is replaced or appended to.
 */
package com.nortara.sya.business.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseFragment;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.CustomRoundAngleImageView;
import com.nortara.sya.business.MyView.PullToRefreshView;
import com.nortara.sya.business.activity.CommodityDetailsActivity;
import com.nortara.sya.business.adapter.common.CommonAdapter;
import com.nortara.sya.business.adapter.common.CommonViewHolder;
import com.nortara.sya.business.entity.BusinessCircleProudctDetails;
import com.nortara.sya.business.presenter.BusinessBcirclePresenter;
import com.nortara.sya.business.viewinterface.BusinessBcircleView;
import com.nortara.sya.image.GlideImgManager;
import com.nortara.sya.utils.ResourceUtil;
import com.nortara.sya.utils.StringTools;

import java.util.List;

/**
 * 按价格升序展示商品的Fragment
 */

public class HelpingFloorPriceFragment extends BaseFragment implements View.OnClickListener, BusinessBcircleView.ProductListView, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    /**
     * Pull-to-refresh container around the grid. Its header and footer listeners are attached only
     * after the first successful response, so before that only onStart and the empty-state tap can
     * start a load.
     */
    PullToRefreshView mPullToRefreshView;
    private String proudctMenuId; // 商品栏目id
    /**
     * Kept as a decimal string because the presenter takes strings. Each move parses it with
     * Integer.valueOf, so a fresh load must have set it before any load-more.
     */
    private String page; // 当前页码
    /**
     * Set to "20" on every fresh load and never changed by a load-more.
     */
    private String pageSize; // 每页显示条数
    private GridView gridView;
    private CommonAdapter commonAdapter;
    private ImageView null_image;
    private LinearLayout null_layout;
    private TextView null_title;

    /**
     * Makes the automatic first load in onStart happen once per fragment instance, not each time
     * the fragment starts again.
     */
    private boolean isFristLoadData = true; // 是否是第一次加载数据
    /**
     * Kind of the last request sent. Responses and failures read it to choose between replacing
     * and appending, or between the empty state and rolling back the page.
     */
    private boolean isLoadMore = false; // 是否是加载更多

    @Override
    protected BasePresenter createPresenter() {
        return new BusinessBcirclePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_helping_floor_price;
    }

    @Override
    protected void showMsgToUI(String msg) {
        // A failed fresh load shows the empty state by passing a count of 0. A failed load-more
        // steps the page back: if page "3" failed, it becomes "2", so the next pull asks for "3"
        // again.
        if (!isLoadMore) {
            initNullData(0, gridView, null_layout, null_title, null_image);
        } else {
            page = String.valueOf(Integer.valueOf(page) - 1);
        }
        endPullToRefreshView(isLoadMore, mPullToRefreshView);
    }
    @Override
    protected void initData() {
        // proudctMenuId stays null when there is no arguments bundle, and becomes "" when the
        // stored value fails StringTools.isNotNull.
        Bundle bundle = getArguments();
        if (bundle != null) {
            proudctMenuId = StringTools.isNotNull(bundle.get("proudctMenuId")) ? (String) bundle.get("proudctMenuId") : ""; // 商品栏目id
        }

        null_layout = (LinearLayout) findViewById(R.id.ll_null_layout);
        // Tapping the empty-state layout reloads page 1 (see onClick).
        null_layout.setOnClickListener(this);
        null_image = (ImageView) findViewById(R.id.null_image);
        null_title = (TextView) findViewById(R.id.null_title);

        gridView = (GridView) findViewById(R.id.gridView);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view); // 下拉刷新
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    /**
     * Stores the category id under "proudctMenuId", the key initData reads back.
     */
    public static Fragment getInstance(String proudctMenuId) {
        HelpingFloorPriceFragment helpingFloorPriceFragment = new HelpingFloorPriceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("proudctMenuId", proudctMenuId);
        helpingFloorPriceFragment.setArguments(bundle);
        return helpingFloorPriceFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_null_layout:
                // Cleared so the answer replaces the grid rather than adding to it.
                isLoadMore = false;
                onHeaderRefresh(mPullToRefreshView);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is cleared before the load starts, so a later onStart does not load again.
        if (isFristLoadData) {
            isFristLoadData = false;
            isLoadMore = false;
            onHeaderRefresh(mPullToRefreshView);
        }
    }
    /*****************
     * 获取商品列表（按价格升序） ***********************
     */
    private void initShopsProductData(boolean isRefresh, boolean isLoadMore, boolean isShowProgress) {
        // A fresh load starts at page "1" with 20 per page, and a load-more goes from "2" to "3".
        // The request asks for this category sorted by "price" in "asc" order.
        if (!isLoadMore){
            page = "1";
            pageSize = "20";
        } else {
            page = String.valueOf(Integer.valueOf(page) + 1);
        }

        ((BusinessBcirclePresenter) mPresenter).getBusBcircleProductList(proudctMenuId, page, pageSize, "0", "price", "asc", isRefresh, isShowProgress);
    }

    @Override
    public void onShopsProductSuccess(BaseModel<List<BusinessCircleProudctDetails>> proudctListModel) {
        // Only the model's data list is used.
        List<BusinessCircleProudctDetails> list = proudctListModel.getDataList();
        initHorGridViewView(list);
    }

    private void initHorGridViewView(List<BusinessCircleProudctDetails> list) {
        // The first successful response builds the adapter over its list, wires item taps and
        // turns on pull-to-refresh. Later responses reuse the adapter.
        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter(getActivity(), R.layout.bus_gridview_item, list) {
                @Override
                protected void convert(CommonViewHolder helper, Object item, int position) {
                    BusinessCircleProudctDetails businessCircleProudctDetails = (BusinessCircleProudctDetails) item;
                    CustomRoundAngleImageView busPoductImage = (CustomRoundAngleImageView) helper.getView(R.id.buspPoductImage);
                    // The product image is loaded from the logo through the Glide helper.
                    GlideImgManager.loadImage(getActivity(), businessCircleProudctDetails.getLogo(), busPoductImage);

                    TextView busProductTitle = (TextView) helper.getView(R.id.busProductTitle);
                    // A missing name shows as an empty title.
                    busProductTitle.setText((StringTools.isNotNull(businessCircleProudctDetails.getName())) ? businessCircleProudctDetails.getName() : "");

                    TextView busPrice = (TextView) helper.getView(R.id.busPrice);
                    // Appending to "" turns the price into text.
                    busPrice.setText(businessCircleProudctDetails.getPrice() + "");

                    TextView busEqCandy = (TextView) helper.getView(R.id.busEqCandy);
                    // The coin price is formatted by doubleToString2, put into the
                    // "equivalent_candy" string resource, and read as HTML so any markup in the
                    // resource is rendered.
                    String coinPrice = StringTools.doubleToString2(businessCircleProudctDetails.getCurrentCoinPrice());
                    String equivalentCandy = ResourceUtil.getStringResStringByReplace(getActivity(), "equivalent_candy", coinPrice);
                    busEqCandy.setText(Html.fromHtml(equivalentCandy));
                }
            };
            gridView.setAdapter(commonAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // Opens the detail screen for the tapped item, passing its id as a String
                    // extra "id".
                    BusinessCircleProudctDetails proudctDetails = (BusinessCircleProudctDetails) commonAdapter.getItem(position);
                    Intent intent = new Intent(getActivity(), CommodityDetailsActivity.class);
                    intent.putExtra("id", proudctDetails.getId() + "");
                    startActivity(intent);
                }
            });
            mPullToRefreshView.setOnHeaderRefreshListener(this);
            mPullToRefreshView.setOnFooterRefreshListener(this);
        } else {
            // A fresh load clears the current items, so the grid shows only the new first page. A
            // load-more appends to the end.
            if (!isLoadMore) {
                commonAdapter.getmDatas().clear();
            }
            commonAdapter.addDatas(R.layout.bus_gridview_item, list);
        }

        // After a fresh load the grid or the empty layout is shown, based on how many items came
        // back.
        if (!isLoadMore) {
            initNullData(list.size(), gridView, null_layout, null_title, null_image);
        } else {
            if (list != null && list.size() < Integer.valueOf("20")) {
                page = String.valueOf(Integer.valueOf(page) + 1);
            }
        }
        // Stops the header or footer animation that matches this request.
        endPullToRefreshView(isLoadMore, mPullToRefreshView);
    }
    // 无数据
    private void initNullData(List<BusinessCircleProudctDetails> list) {
        // Shows the grid when the list has items. Otherwise it shows the empty layout with the
        // "null_text" string and "null_data" drawable, looked up by name.
        if (list.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            null_layout.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.GONE);
            null_layout.setVisibility(View.VISIBLE);

            null_title.setText(ResourceUtil.getStringResIDByName(getActivity(), "null_text"));
            null_image.setImageResource(ResourceUtil.getDrawableResIDByName(getActivity(), "null_data"));
        }
    }

    @Override
    public void showError(String error) {
        // After the base handling, the empty layout shows the error text in place of the grid, so
        // a tap there retries from page 1. Neither page nor isLoadMore changes here.
        super.showError(error);
        gridView.setVisibility(View.GONE);
        null_layout.setVisibility(View.VISIBLE);

        null_title.setText(error);
        null_image.setImageResource(ResourceUtil.getDrawableResIDByName(getActivity(), "null_data"));
    }
    /*****************
     * 上拉加载更多与下拉刷新
     **************************/
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Pull-up waits 1000 ms, then sets isLoadMore inside the runnable so the flag matches the
        // request actually sent.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                isLoadMore = true;
                initShopsProductData(false, isLoadMore, true);
            }
        }, 1000);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pull-down waits 1000 ms as well and always reloads from page 1.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                isLoadMore = false;
                initShopsProductData(false, isLoadMore, true);
            }
        }, 1000);
    }

}
