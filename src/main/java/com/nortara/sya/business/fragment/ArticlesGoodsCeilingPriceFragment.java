/*
 * Shows a product grid in a fragment that has no presenter. On start it fills the grid with four
 * empty BusinessCircleProudctDetails objects and builds a CommonAdapter over that list. Tapping
 * any cell opens CommodityDetailsActivity. The AutoLoadListener on the grid has a callback that
 * only shows a toast. onClick handles an image click by reading the position from the view's tag.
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
 * 功能描述： 文章最高价格
 */

public class ArticlesGoodsCeilingPriceFragment extends BaseFragment implements View.OnClickListener {
    private GridView gridView;
    private CommonAdapter commonAdapter;
    /**
     * Backing list handed to the adapter when it is first built. initHorGridViewData clears and
     * refills it.
     */
    private List<BusinessCircleProudctDetails> listDatas = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_articles_goods_ceiling_price;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {

        this.gridView = (GridView) findViewById(R.id.gridView);
        // Requests four placeholder items and replaces any current content.
        this.initHorGridViewData(4, true);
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
        if (v.getId() == R.id.buspPoductImage) {
            // The tag must hold an Integer, because the cast unboxes it. A missing tag throws
            // NullPointerException here.
            int position = (int) v.getTag();
            Toast.makeText(mContext, "position ::" + position + "测试公用的事件", Toast.LENGTH_SHORT).show();
        }
    }

    private AutoLoadListener initAutoLoadListener() {
        // The callback runs when the listener asks for more data. Here it only shows a success
        // toast.
        AutoLoadListener autoLoadListener = new AutoLoadListener(new AutoLoadListener.AutoLoadCallBack() {
            @Override
            public void execute() {
                Toast.makeText(mContext, "加载更多成功", Toast.LENGTH_SHORT).show();
            }
        });
        return autoLoadListener;
    }

    /***
     * 初始化GridView数据
     */
    private void initHorGridViewData(int counts, boolean isAddAll) {
        // isAddAll true means replace: the list is emptied before the new items go in. false
        // appends. Example: (4, true) on a list of 4 items leaves 4 items, while (4, false) would
        // leave 8.
        if (isAddAll) {
            listDatas.clear();
        }
        for (int i = 0; i < counts; i++) {
            BusinessCircleProudctDetails details = new BusinessCircleProudctDetails();
            listDatas.add(details);
        }
        initHorGridViewView(listDatas, isAddAll);
    }

    private void initHorGridViewView(final List<BusinessCircleProudctDetails> listDatas, boolean isAddAll) {
        // The adapter is built once, on the first call, over this same list object. Later calls
        // pass the list to addDatas instead.
        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter(mContext, R.layout.bus_gridview_item, listDatas) {

                @Override
                protected void convert(final CommonViewHolder viewHolder, Object itemT, int position) {

                    CustomRoundAngleImageView buspPoductImage = (CustomRoundAngleImageView) viewHolder.getView(R.id.buspPoductImage);
                    TextView busProductTitle = (TextView) viewHolder.getView(R.id.busProductTitle);
                    TextView busPrice = (TextView) viewHolder.getView(R.id.busPrice);
                    TextView busEqCandy = (TextView) viewHolder.getView(R.id.busEqCandy);
                    BusinessCircleProudctDetails proudctDetails = (BusinessCircleProudctDetails) itemT;
                }
            };
            gridView.setAdapter(commonAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Every cell opens the same details screen, and no extra tells it which
                    // product was tapped.
                    startActivity(new Intent(mContext, CommodityDetailsActivity.class));
                }
            });
        } else {
            commonAdapter.addDatas(R.layout.bus_gridview_item, listDatas);
        }
    }
}
