/*
 * Displays a GridView backed by four freshly created BusinessCircleProudctDetails entries and
 * starts CommodityDetailsActivity when a cell is tapped. The call order is fixed: initData finds
 * the grid and calls initHorGridViewData(4, true), which fills listDatas and hands it to
 * initHorGridViewView. initHorGridViewView builds commonAdapter and the item click listener on its
 * first call and reuses the adapter afterwards. The scroll listener attached at the end only shows
 * a toast.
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

public class SportGoodsLatestProductFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Remains null until the first initHorGridViewView call; that check picks between building the
     * adapter and reusing it.
     */
    CommonAdapter commonAdapter;
    /**
     * Handed to the adapter constructor as the same object, and cleared then refilled by
     * initHorGridViewData.
     */
    private List<BusinessCircleProudctDetails> listDatas = new ArrayList<>();
    private GridView gridView;

    @Override
    protected BasePresenter createPresenter() {
        // Without a presenter, the grid is populated with locally created entries.
        return null;
    }

    @Override
    protected int getLayoutId() {
        // The layout has to provide a GridView with id gridView for the cast in initData.
        return R.layout.fragment_sport_goods_lates_product;
    }

    @Override
    protected void initToolbar(Bundle saveInstanceState) {

    }

    @Override
    protected void initData() {
        // The grid is looked up first because initHorGridViewView sets the adapter on it.
        gridView = (GridView) findViewById(R.id.gridView);
        // Example: four empty entries replace any earlier ones, and the new adapter shows four
        // cells.
        initHorGridViewData(4, true);
        //监听到底部加载更多
        gridView.setOnScrollListener(initAutoLoadListener());

    }

    @Override
    protected void showMsgToUI(String msgStr) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.buspPoductImage:
                // The tag is unboxed to int: a null tag throws NullPointerException and a tag that
                // is not an Integer throws ClassCastException.
                int position = (int) v.getTag();
                Toast.makeText(mContext, "position ::" + position + "测试公用的事件", Toast.LENGTH_SHORT).show();
                break;

        }
    }

    private AutoLoadListener initAutoLoadListener() {
        AutoLoadListener listener = new AutoLoadListener(new AutoLoadListener.AutoLoadCallBack() {
            //开始加载
            public void execute() {
                // Only a toast appears; listDatas is left unchanged by this callback.
                Toast.makeText(mContext, "加载更多成功", Toast.LENGTH_SHORT).show();
            }
        });
        return listener;
    }

    private void initHorGridViewData(int size, boolean isRefresh) {
        // If isRefresh is false, the new entries are appended to the existing ones.
        if (isRefresh)
            listDatas.clear();

        for (int i = 0; i < size; i++) {
            BusinessCircleProudctDetails entity = new BusinessCircleProudctDetails();
            listDatas.add(entity);

        }

        initHorGridViewView(listDatas, isRefresh);
    }

    private void initHorGridViewView(final List<BusinessCircleProudctDetails> resultData, boolean isRefresh) {
        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter<BusinessCircleProudctDetails>(mContext, R.layout.bus_gridview_item, resultData) {

                @Override
                protected void convert(CommonViewHolder viewHolderh, final BusinessCircleProudctDetails item, final int position) {

                    CustomRoundAngleImageView buspPoductImage = viewHolderh.getView(R.id.buspPoductImage);
                    TextView busProductTitle = viewHolderh.getView(R.id.busProductTitle);
                    TextView busPrice = viewHolderh.getView(R.id.busPrice);
                    TextView busEqCandy = viewHolderh.getView(R.id.busEqCandy);

                }
            };
            gridView.setAdapter(commonAdapter);
            //点击条目，跳转详情
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The intent has no extras, so the same screen opens for every cell regardless
                    // of position.
                    startActivity(new Intent(mContext, CommodityDetailsActivity.class));
                }

            });

        } else {
            // A second call reuses the adapter and passes it the item layout plus the entire
            // listDatas list.
            commonAdapter.addDatas(R.layout.bus_gridview_item, resultData);
        }

    }


}
