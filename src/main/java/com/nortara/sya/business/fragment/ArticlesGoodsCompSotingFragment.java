/*
 * Shows products in a grid fed by BusinessBcirclePresenter, with one empty-state layout used both
 * for no data and for errors. Results arrive in onShopsProductSuccess. The first batch creates the
 * adapter and chooses between the grid and the empty layout, and later batches are appended. The
 * AutoLoadListener callback calls initloadProductData(false), and a tap on the empty layout calls
 * it with true. Tapping a product starts CommodityDetailsActivity with the product object as an
 * extra.
 */
package com.nortara.sya.business.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseFragment;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.CustomRoundAngleImageView;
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

/**
 * 功能描述： 文章综合
 */

public class ArticlesGoodsCompSotingFragment extends BaseFragment implements View.OnClickListener, BusinessBcircleView.ProductListView {

    private GridView gridView;
    /**
     * Null until the first batch arrives. That null check is what tells the first batch apart from
     * later ones.
     */
    CommonAdapter commonAdapter;
    private LinearLayout null_layout;
    private ImageView null_image;
    private TextView null_title;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_articles_goods_comp_soting;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Passes this fragment, which implements ProductListView, as the presenter's view.
        return new BusinessBcirclePresenter<>(this);
    }

    @Override
    protected void initData() {
        null_layout = (LinearLayout) findViewById(R.id.ll_null_layout);
        null_image = (ImageView) findViewById(R.id.null_image);
        null_title = (TextView) findViewById(R.id.null_title);
        this.gridView = (GridView) findViewById(R.id.gridView);
        gridView.setOnScrollListener(initAutoLoadListener());
        null_layout = (LinearLayout) findViewById(R.id.ll_null_layout);
        // Makes the empty-state layout tappable and routes the tap to onClick.
        null_layout.setOnClickListener(this);
        null_image = (ImageView) findViewById(R.id.null_image);
        null_title = (TextView) findViewById(R.id.null_title);
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected void showMsgToUI(String msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buspPoductImage:
                // The tag must hold an Integer. The cast unboxes it, so a missing tag throws
                // NullPointerException.
                int position = (int) v.getTag();
                Toast.makeText(mContext, "position ::" + position + "测试公用的事件", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_null_layout:
                // A tap on the empty or error state asks for a load with true, while the auto-load
                // callback below asks with false.
                initloadProductData(true);
                break;
        }

    }

    private AutoLoadListener initAutoLoadListener() {
        AutoLoadListener autoLoadListener = new AutoLoadListener(new AutoLoadListener.AutoLoadCallBack() {
            @Override
            public void execute() {
                initloadProductData(false);
            }
        });
        return autoLoadListener;
    }

    @Override
    public void onShopsProductSuccess(BaseModel<List<BusinessCircleProudctDetails>> data) {
        /***填充商品数据*/
        initHorGridViewView(data.getDataList());
    }


    private void initHorGridViewView(List<BusinessCircleProudctDetails> listDatas) {
        // Only the first batch creates the adapter and can show the empty state. Later
        // batches just append, so an empty later batch leaves the grid showing.
        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter(getActivity(), R.layout.bus_gridview_item, listDatas) {

                @Override
                protected void convert(final CommonViewHolder viewHolder, Object itemT, int position) {

                    BusinessCircleProudctDetails proudctDetails = (BusinessCircleProudctDetails) itemT;
                    CustomRoundAngleImageView buspPoductImage = (CustomRoundAngleImageView) viewHolder.getView(R.id.buspPoductImage);
                    // The product logo is loaded into the cell image through GlideImgManager with
                    // the activity as context.
                    GlideImgManager.loadImage(getActivity(), proudctDetails.getLogo(), buspPoductImage);
                    TextView busProductTitle = (TextView) viewHolder.getView(R.id.busProductTitle);
                    // Shows empty text when StringTools.isNotNull rejects the name, so a missing
                    // name is never shown as "null".
                    String productTile = StringTools.isNotNull(proudctDetails.getName()) ? proudctDetails.getName() : "";
                    busProductTitle.setText(productTile);
                    TextView busPrice = (TextView) viewHolder.getView(R.id.busPrice);
                    busPrice.setText(proudctDetails.getPrice() + "");
                    TextView busEqCandy = (TextView) viewHolder.getView(R.id.busEqCandy);
                    // Joins coin value and unit with no space, so 12.5 and unit "X" give "12.5X".
                    busEqCandy.setText(proudctDetails.getCurrentCoinUsd() + "" + proudctDetails.getUnit());
                }
            };
            gridView.setAdapter(commonAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads the tapped product back from the adapter by position, so appended
                    // batches resolve correctly too.
                    BusinessCircleProudctDetails details = (BusinessCircleProudctDetails) commonAdapter.getItem(position);
                    Intent intent = new Intent(getActivity(), CommodityDetailsActivity.class);
                    // The whole product object is put under this key, not an id number.
                    intent.putExtra("proudctDetailsId", details);
                    startActivity(intent);
                }

            });
            // For the first batch, an empty list shows the empty layout instead of the grid.
            initNullData(listDatas);
        } else {
            commonAdapter.addDatas(R.layout.bus_gridview_item, listDatas);
            // A non-empty later batch also hides any empty or error layout shown before and brings
            // the grid back.
            if (listDatas.size() > 0) {
                initNullData(listDatas);
            }
        }
    }

    /**
     * Switches between the grid and the empty layout by list size. In the empty case, the text and
     * image are looked up by resource name through ResourceUtil.
     */
    private void initNullData(List<BusinessCircleProudctDetails> listDatas) {
        if (listDatas.size() > 0) {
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
        // After the base handling, the grid is hidden and the error message replaces the
        // empty-state title, whatever was showing before. Tapping the layout then requests a
        // reload through onClick.
        super.showError(error);
        gridView.setVisibility(View.GONE);
        null_layout.setVisibility(View.VISIBLE);
        null_title.setText(error);
        null_image.setImageResource(ResourceUtil.getDrawableResIDByName(getActivity(), "null_data"));
    }

    private void initloadProductData(boolean isAddAll) {

    }
}
