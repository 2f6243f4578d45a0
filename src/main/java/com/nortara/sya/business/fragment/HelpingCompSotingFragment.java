/*
 * Lists one product menu's items in a grid, requested from BusinessBcirclePresenter 20 per page
 * sorted by "addtime" descending, with pull-down refresh and pull-up paging. On the first onStart,
 * a tap on the empty-state layout or a pull-down, onHeaderRefresh runs and after a 1-second delay
 * restarts paging at page 1. onFooterRefresh requests the next page. The presenter replies through
 * onShopsProductSuccess, which builds or extends the grid adapter, or through showMsgToUI and
 * showError on failure. Each request sets the isLoadMore field first, and the callbacks read that
 * field to decide between replacing and appending rows.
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
import com.nortara.sya.business.MyView.listenter.AutoLoadListener;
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

public class HelpingCompSotingFragment extends BaseFragment implements View.OnClickListener, BusinessBcircleView.ProductListView, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    /**
     * Found in initData; this fragment becomes its header and footer listener only once the first
     * response has built the adapter.
     */
    PullToRefreshView mPullToRefreshView;
    private CommonAdapter commonAdapter;
    private LinearLayout null_layout;
    private ImageView null_image;
    private TextView null_title;
    private GridView gridView;
    /**
     * Decimal strings handed to the presenter. Paging parses page, changes it and stores it back,
     * so a refresh must set it before any append.
     */
    private String page, pageSize;
    /**
     * Makes onStart trigger the initial load once, not on each restart.
     */
    private boolean isFristLoadData = true;
    /**
     * Mode of the current request, read by the callbacks rather than passed to them: false
     * replaces rows, true appends them.
     */
    private boolean isLoadMore = false;
    private String proudctMenuId;

    /**
     * A failed refresh shows the empty-state view as if 0 items came back. A failed append undoes
     * the page step: a request for page "3" fails, page returns to "2", and the next pull-up
     * retries "3".
     */
    @Override
    protected void showMsgToUI(String msg) {
        if (!isLoadMore) {
            initNullData(0, gridView, null_layout, null_title, null_image);
        } else {
            // roll back the page that failed to load
            int currPage = Integer.valueOf(page);
            page = String.valueOf(currPage - 1);
        }
        endPullToRefreshView(isLoadMore, mPullToRefreshView);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isFristLoadData) {
            isFristLoadData = false;
            isLoadMore = false;
            onHeaderRefresh(mPullToRefreshView);
        }
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_helping_comp_soting;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BusinessBcirclePresenter<>(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Uses "" when StringTools.isNotNull rejects the stored id, keeping null out of the
            // request.
            proudctMenuId = StringTools.isNotNull(bundle.get("proudctMenuId")) ? (String) bundle.get("proudctMenuId") : "";
        }

        null_layout = (LinearLayout) findViewById(R.id.ll_null_layout);
        // Makes the empty-state layout clickable as a retry, handled in onClick.
        null_layout.setOnClickListener(this);
        null_image = (ImageView) findViewById(R.id.null_image);
        null_title = (TextView) findViewById(R.id.null_title);
        gridView = (GridView) findViewById(R.id.gridView);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
    }

    /**
     * Puts the menu id into the arguments bundle under the key that initData reads.
     */
    public static Fragment getInstance(String proudctMenuId) {
        Fragment fragment = new HelpingCompSotingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("proudctMenuId", proudctMenuId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onClick(View v) {
        // A tap on the empty-state layout reruns the full refresh, the same as pulling down.
        if (v.getId() == R.id.ll_null_layout) {
            isLoadMore = false;
            onHeaderRefresh(mPullToRefreshView);
        }
    }

    /**
     * Builds an AutoLoadListener whose callback sets isLoadMore and appends the next page like
     * onFooterRefresh, but with no delay and with the cache flag off.
     */
    private AutoLoadListener initAutoLoadListener() {
        return new AutoLoadListener(new AutoLoadListener.AutoLoadCallBack() {
            @Override
            public void execute() {
                isLoadMore = true;
                initShopsProductData(false, true, false);
            }
        });
    }


    /**
     * The isLoadMore parameter shadows the field. A refresh resets page to "1" and pageSize to
     * "20", and an append adds one to page ("1" becomes "2"). Because pageSize is only set on
     * refresh, an append before any refresh would send a null size.
     */
    private void initShopsProductData(boolean isShowDialog, boolean isLoadMore, boolean isCaChe) {
        if (!isLoadMore) {
            page = "1";
            pageSize = "20";
        } else {
            int currPage = Integer.valueOf(page);
            page = String.valueOf(currPage + 1);
        }

        ((BusinessBcirclePresenter) mPresenter).getBusBcircleProductList(proudctMenuId, page, pageSize,
                "0", "addtime", "desc", isShowDialog, isCaChe);
    }


    @Override
    public void onShopsProductSuccess(BaseModel<List<BusinessCircleProudctDetails>> models) {
        List<BusinessCircleProudctDetails> busCircleProudctDetailsList = models.getDataList();
        initHorGridViewView(busCircleProudctDetailsList);
    }


    /**
     * Builds the adapter, click handler and pull listeners on the first response only, and reuses
     * the adapter after that. isLoadMore here is the field set before the request.
     */
    private void initHorGridViewView(List<BusinessCircleProudctDetails> list){
        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter<BusinessCircleProudctDetails>(getActivity(), R.layout.bus_gridview_item, list) {
                @Override
                protected void convert(CommonViewHolder holder, BusinessCircleProudctDetails item, int position) {
                    BusinessCircleProudctDetails businessProudctDetails = item;
                    CustomRoundAngleImageView logImg = holder.getView(R.id.buspPoductImage);
                    GlideImgManager.loadImage(getActivity(), businessProudctDetails.getLogo(), logImg);
                    TextView title = holder.getView(R.id.busProductTitle);
                    title.setText(StringTools.isNotNull(businessProudctDetails.getName()) ? businessProudctDetails.getName(): "");
                    TextView textprice = holder.getView(R.id.busPrice);
                    textprice.setText(businessProudctDetails.getPrice()  + "");
                    TextView textCandyprice = holder.getView(R.id.busEqCandy);
                    String price = StringTools.doubleToString2(businessProudctDetails.getCurrentCoinPrice());
                    textCandyprice.setText(Html.fromHtml(ResourceUtil.getStringResStringByReplace(getActivity(), "equivalent_candy" , price )));
                }
            };
            gridView.setAdapter(commonAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Looks the tapped row up in the adapter and opens CommodityDetailsActivity
                    // with its id as the string extra "id".
                    BusinessCircleProudctDetails proudctDetails = (BusinessCircleProudctDetails)commonAdapter.getItem(position);

                    Intent intent = new Intent(getActivity(), CommodityDetailsActivity.class);
                    intent.putExtra("id", proudctDetails.getId() + "");
                    startActivity(intent);
                }
            });

            mPullToRefreshView.setOnHeaderRefreshListener(this);
            mPullToRefreshView.setOnFooterRefreshListener(this);
        } else {
            if (!isLoadMore) {
                // A refresh drops the old rows before adding the first page, so the grid shows
                // only the new data.
                commonAdapter.getmDatas().clear();
            }
            commonAdapter.addDatas(R.layout.bus_gridview_item, list);
        }

        // The empty-state check runs only for a refresh; an empty appended page leaves earlier
        // rows in place.
        if (!isLoadMore) {
            initNullData(list.size(), gridView, null_layout, null_title, null_image);
        } else {
            if (list != null && list.size() < Integer.valueOf("20").intValue()) {
                int currPage = Integer.valueOf(page);
                page = String.valueOf(currPage + 1);
            }
        }
        endPullToRefreshView(isLoadMore, mPullToRefreshView);
    }

    /**
     * Switches between the grid and the empty-state view based on list size. The empty text and
     * image are looked up by the resource names "null_text" and "null_data".
     */
    private void initNullData(List<BusinessCircleProudctDetails> list) {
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


    /**
     * After the base handling, hides the grid and shows the empty-state view with the error
     * message as its title.
     */
    @Override
    public void showError(String message) {
        super.showError(message);
        gridView.setVisibility(View.GONE);
        null_layout.setVisibility(View.VISIBLE);
        null_title.setText(message);
        null_image.setImageResource(ResourceUtil.getDrawableResIDByName(getActivity(), "null_data"));
    }


    @Override
    public void onFooterRefresh(final PullToRefreshView view) {
        // Posts the append 1000 ms later onto the view's queue. The field is set inside the
        // runnable right before the request, with cache enabled.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                isLoadMore = true;
                initShopsProductData(false, isLoadMore, true);
            }
        }, 1000);
    }

    @Override
    public void onHeaderRefresh(final PullToRefreshView view) {
        // Same delayed path as onFooterRefresh, but marks a refresh so paging restarts at "1" and
        // the response replaces the rows.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                isLoadMore = false;
                initShopsProductData(false, isLoadMore, true);
            }
        }, 1000);
    }
}
