/*
 * Fills a product grid with blank placeholder entries rather than fetched data, since no presenter
 * is created. initData adds four default-built items and attaches an auto-load scroll listener
 * whose callback only shows a toast. The first fill builds the adapter and item-tap handling, and
 * later fills hand the list to the existing adapter. Tapping an item opens the detail screen with
 * no extras.
 */
package com.nortara.sya.business.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseFragment;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.CustomRoundAngleImageView;
import com.nortara.sya.business.MyView.listenter.AutoLoadListener;
import com.nortara.sya.business.activity.CommodityDetailsActivity;
import com.nortara.sya.business.adapter.common.CommonAdapter;
import com.nortara.sya.business.adapter.common.CommonViewHolder;
import com.nortara.sya.business.entity.BusinessCircleProudctDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * 体育用品最高价Fragment
 */

public class SportGoodsCeilingPriceFragment extends BaseFragment implements View.OnClickListener {

    private GridView gridView;
    /**
     * Backing list. It is handed to the adapter when the adapter is created, and refills clear and
     * rebuild it.
     */
    private List<BusinessCircleProudctDetails> listDatas = new ArrayList<>();

    private CommonAdapter commonAdapter;

    @Override
    protected BasePresenter createPresenter() {
        // No presenter, so nothing here loads data from a source.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sport_goods_ceiling_price;
    }

    @Override
    protected void initData() {
        // initData fills the grid with four placeholders before attaching the scroll listener.
        gridView = (GridView) findViewById(R.id.gridView);

        // 加载网格数据
        initHorGridViewData(4, true);
        //设置自动加载
        gridView.setOnScrollListener(initAutoLoadListener());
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
                // The view's tag must hold an Integer position. Any other type fails the cast, and
                // a null tag fails when it is unboxed.
                int position = (int) v.getTag();
                Toast.makeText(mContext, "position ::" + position + "测试公用的事件", Toast.LENGTH_SHORT).show();
                break;
        }
    }


    /**
     * 初始化自动加载
     */
    private AutoLoadListener initAutoLoadListener() {
        // When the listener fires, its callback only shows a toast and adds no items.
        return new AutoLoadListener(new AutoLoadListener.AutoLoadCallBack() {
            @Override
            public void execute() {
                Toast.makeText(mContext, "加载更多成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 加载网格数据（填充空的占位条目）
     */
    private void initHorGridViewData(int size, boolean isRefresh) {
        // With a refresh the list is cleared first, so a size of 4 gives exactly 4 entries.
        // Without it the entries are appended, so 4 becomes 8.
        if (isRefresh) {
            listDatas.clear();
        }

        for (int index = 0; index < size; index++) {
            // Each placeholder is a default-constructed entity with no fields set.
            BusinessCircleProudctDetails temeItem = new BusinessCircleProudctDetails();
            listDatas.add(temeItem);
        }

        initHorGridViewView(listDatas, isRefresh);
    }

    /**
     * 加载view
     */
    private void initHorGridViewView(List<BusinessCircleProudctDetails> listDatas, boolean isRefresh) {

        // The first call creates the adapter over the list and sets item taps. Later calls pass
        // the list to addDatas.
        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter(mContext, R.layout.bus_gridview_item, listDatas) {
                @Override
                protected void convert(CommonViewHolder helper, Object item, int position) {
                    CustomRoundAngleImageView preferentialImage = (CustomRoundAngleImageView) helper.getView(R.id.buspPoductImage);
                    TextView busProductTitle = (TextView) helper.getView(R.id.busProductTitle);
                    TextView busPrice = (TextView) helper.getView(R.id.busPrice);
                    TextView busEqCandy = (TextView) helper.getView(R.id.busEqCandy);
                    BusinessCircleProudctDetails businessCircleProudctDetails = (BusinessCircleProudctDetails) item;
                }
            };
            gridView.setAdapter(commonAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Opens the detail screen without an item id.
                    Intent intent = new Intent(mContext, CommodityDetailsActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            commonAdapter.addDatas(R.layout.bus_gridview_item, listDatas);
        }
    }
}
