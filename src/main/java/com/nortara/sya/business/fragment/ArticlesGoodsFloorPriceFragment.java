/*
 * Shows a grid of goods cells that is filled here only with empty BusinessCircleProudctDetails
 * placeholders. initData finds the GridView and seeds four placeholders through
 * initHorGridViewData. That method fills the shared listDatas and passes it to
 * initHorGridViewView, and initData then attaches an AutoLoadListener to the grid's scrolling. The
 * adapter is built on the first pass only, and later passes feed it through addDatas. Tapping a
 * cell opens CommodityDetailsActivity, while the load-more callback and onClick only show toasts.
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
 * 学院商家商品（底价）
 */

public class ArticlesGoodsFloorPriceFragment extends BaseFragment implements View.OnClickListener {
    private GridView gridView;
    /**
     * Accumulates the placeholder entries; on the first pass this same list object is handed to
     * the CommonAdapter constructor.
     */
    private List<BusinessCircleProudctDetails> listDatas = new ArrayList<>();
    /**
     * Created lazily by initHorGridViewView; while it is null the grid has no adapter yet.
     */
    CommonAdapter commonAdapter;


    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void showMsgToUI(String msg) {
    }


    @Override
    protected void initData() {
        gridView = (GridView) findViewById(R.id.gridView);
        // Refresh with 4 entries: the list is cleared and gets four empty details, and because the
        // adapter is still null the grid starts with four cells.
        initHorGridViewData(4, true);
        gridView.setOnScrollListener(initAutoLoadListener());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buspPoductImage) {
            // The clicked view's tag must hold an Integer; any other tag type makes this cast
            // throw, and a null tag throws on unboxing.
            int position = (int) v.getTag();
            Toast.makeText(mContext, "position ::" + position + "测试公用的事件", Toast.LENGTH_SHORT).show();
        }

    }

    //加载更多
    private AutoLoadListener initAutoLoadListener() {
        // The callback only shows a toast; nothing is added to listDatas when the grid reaches its
        // end.
        AutoLoadListener listener = new AutoLoadListener(new AutoLoadListener.AutoLoadCallBack() {
            @Override
            public void execute() {
                Toast.makeText(mContext, "加载更多成功", Toast.LENGTH_SHORT).show();
            }
        });
        return listener;
    }

    //初始化HorGridView数据
    private void initHorGridViewData(int num, boolean isRefresh) {
        // A refresh empties the list first, so two calls of (4, true) leave four entries, while
        // (4, true) followed by (4, false) leave eight.
        if (isRefresh == true) {
            listDatas.clear();
        }
        for (int i = 0; i < num; i++) {
            BusinessCircleProudctDetails proudctDetails = new BusinessCircleProudctDetails();
            listDatas.add(proudctDetails);
        }
        initHorGridViewView(listDatas, isRefresh);
    }

    //初始化HorGridView
    private void initHorGridViewView(List<BusinessCircleProudctDetails> listData, boolean isRefresh) {
        // Only the first call builds the adapter and wires the grid; after that the else branch
        // passes listData to addDatas instead of rebuilding.
        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter(mContext, R.layout.bus_gridview_item, listData) {
                protected void convert(CommonViewHolder viewHolder, Object c, final int position) {

                    CustomRoundAngleImageView buspPoductImage = (CustomRoundAngleImageView) viewHolder.getView(R.id.buspPoductImage);
                    TextView busProductTitle = (TextView) viewHolder.getView(R.id.busProductTitle);
                    TextView busPrice = (TextView) viewHolder.getView(R.id.busPrice);
                    TextView busEqCandy = (TextView) viewHolder.getView(R.id.busEqCandy);
                    // c is the item for this position, cast to the entity type; the four views
                    // above are fetched through the holder of a bus_gridview_item row.
                    BusinessCircleProudctDetails proudctDetails = (BusinessCircleProudctDetails) c;

                }
            };
            gridView.setAdapter(commonAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked position is not put into the Intent, so every cell opens the
                    // same details screen with no item data.
                    startActivity(new Intent(mContext, CommodityDetailsActivity.class));
                }
            });

        } else {
            commonAdapter.addDatas(R.layout.bus_gridview_item, listData);

        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_articles_goods_floor_price;
    }
}
