/*
 * Shows a grid of product cells backed by a list of placeholder entries, and shows a toast when
 * the grid's scroll listener asks for more. On setup, initData finds the GridView, fills it with
 * four empty entries through initHorGridViewData, then attaches the scroll listener.
 * initHorGridViewData owns the list listDatas and hands it to initHorGridViewView. That method
 * builds the adapter on the first call and afterwards passes the same list to addDatas. Because
 * the adapter field decides between creating and appending, the grid must be found before the
 * first fill.
 */
package com.nortara.sya.business.fragment;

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
import com.nortara.sya.business.adapter.common.CommonAdapter;
import com.nortara.sya.business.adapter.common.CommonViewHolder;
import com.nortara.sya.business.entity.BusinessCircleProudctDetails;

import java.util.ArrayList;
import java.util.List;

public class VirtualGoodsFloorPriceFragment extends BaseFragment implements View.OnClickListener{

    private GridView gridView;
    /**
     * Holds every entry shown; it is cleared only when a fill is marked first, so later fills
     * accumulate.
     */
    private List<BusinessCircleProudctDetails> listDatas = new ArrayList<>();
    /**
     * Stays null until the first fill, and its null check picks creation over appending on each
     * later call.
     */
    CommonAdapter commonAdapter;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_virtual_goods_floor_price;
    }

    @Override
    protected void initData() {
       //初始化控件
        gridView = (GridView) findViewById(R.id.gridView);
        //初始化GridView数据
        initHorGridViewData(4,true);
        //初始化GridView滑动监听
        gridView.setOnScrollListener(initAutoLoadListener());

    }
    //点击事件处理
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.buspPoductImage:
                // The clicked view must carry an Integer tag; without one the unboxing cast
                // throws.
                int position = (int) v.getTag();
                Toast.makeText(mContext,"position ::"+position+"测试公用的事件",Toast.LENGTH_SHORT).show();
                break;
        }

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void showMsgToUI(String msg) {

    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    //加载滑动监听数据回调
    private AutoLoadListener initAutoLoadListener() {
        // The callback only shows a toast and adds no entries, so scrolling never grows the grid.
        return new AutoLoadListener(new AutoLoadListener.AutoLoadCallBack() {

            @Override
            public void execute() {
                //测试数据
                Toast.makeText(mContext,"加载更多成功",Toast.LENGTH_SHORT).show();
            }
        });
    }


    //填充GridView数据
    private void initHorGridViewData(int size, boolean first) {
        //第一次需要清除已有数据
        if(first){
            // With first false, for example size 4 after an initial 4, the list reaches 8 entries.
            listDatas.clear();
        }
        // 测试数据
        for(int i=0;i<size;i++){
            BusinessCircleProudctDetails businessCircleProudct =  new BusinessCircleProudctDetails();
            listDatas.add(businessCircleProudct);
        }
        // The same list object goes to the adapter step on every call.
        initHorGridViewView(listDatas,first);
    }

    //初始化GridView的Adapter，已存在时追加数据
    private void initHorGridViewView(List<BusinessCircleProudctDetails> listData, boolean isInit) {
        // gridView must already be assigned here, since the creation branch calls setAdapter on
        // it.
        if(commonAdapter == null){
            commonAdapter=new CommonAdapter(mContext,R.layout.bus_gridview_item,listData) {
                @Override
                protected void convert(CommonViewHolder holder, Object item, int position) {
                    CustomRoundAngleImageView buspPoductImage = holder.getView(R.id.buspPoductImage);
                    TextView busProductTitle = holder.getView(R.id.busProductTitle);
                    TextView busPrice = holder.getView(R.id.busPrice);
                    TextView busEqCandy = holder.getView(R.id.busEqCandy);
                    // The cast needs each list entry to be a BusinessCircleProudctDetails, which
                    // the fill loop ensures.
                    BusinessCircleProudctDetails businessCircleProudctDetails=(BusinessCircleProudctDetails) item;
                }
            };
            //设置Adpater
            gridView.setAdapter(commonAdapter);
            //设置gridView的item的监听
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                }
            });
        }else{
            // Reached on every call after the first, with the same listDatas object the adapter
            // was built with.
            commonAdapter.addDatas(R.layout.bus_gridview_item,listData);
        }
    }
}
