/*
 * Shows goods in a two-column staggered grid and, when its parent fragment is a
 * BusinessCircleFragment, drives that parent's layout state and cart button from scroll events.
 * Data is pushed in through setGoodsList, which refills the list and posts message 2 to MyHandler.
 * The handler then calls uiUpdate, which toggles the empty layout, notifies the adapter and
 * enables load-more when there are ten or more items. The refresh and load-more callbacks only set
 * isLoadMore, which uiUpdate reads to choose between a range insert and a full redraw.
 */
package com.nortara.sya.business.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.nortara.sya.App;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseFragment;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.activity.ShopDetailsActivity;
import com.nortara.sya.business.adapter.GoodsListAdapter;
import com.nortara.sya.business.entity.SpuEntity;
import com.nortara.sya.business.viewinterface.RecycerViewItemOnclicker;
import com.nortara.sya.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 商品展示页，包含所有的商品
 */

public class GoodsListFragment extends BaseFragment implements OnRefreshLoadMoreListener,RecycerViewItemOnclicker{
    private StaggeredGridLayoutManager layoutManager;
    private SmartRefreshLayout goodsSrl;
    private RecyclerView goodsRv;
    private ArrayList<SpuEntity> goodsData;
    private GoodsListAdapter adapter;
    private MyHandler handler;
    private Message hmsg;
    private int top_bottom=0;//0=顶部，1=底部，2=中部
    private boolean isLoadMore=false;//是否是上拉加载
    private int  positionStart =0;//上拉加载后固定的显示
    private int   itemCount=0;//上拉加载后固定的显示

    /**
     * The next page to request: 2 after a first batch of at least 10 items, otherwise 1.
     */
    private int page =1;
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_list;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

        goodsRv=view.findViewById(R.id.store_rv);
        goodsSrl=view.findViewById(R.id.store_srl);
        null_layout=view.findViewById(R.id.ll_null_layout);
        null_image=view.findViewById(R.id.null_image);
        goodsSrl.setOnRefreshLoadMoreListener(this);
        // Two vertical columns; GAP_HANDLING_NONE stops the layout manager from moving items
        // between columns to close gaps.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // 设置layoutManager全局的间距
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        goodsRv.setLayoutManager(layoutManager);
    }

    @Override
    protected void initData() {

        goodsData=new ArrayList<>();
        adapter=new GoodsListAdapter(mContext,goodsData,this);
        goodsRv.setAdapter(adapter);
        goodsRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
                LogUtil.e("滑动","newState: "+newState);
                LogUtil.e("滑动","top_bottom: "+top_bottom);

                // When a parent exists it must be a BusinessCircleFragment, or the casts throw.
                // The cart is shown only when scrolling stops (state 0, idle) and is hidden while
                // dragging or settling.
                if (getParentFragment() !=null){
                    if (newState==0){
                        ((BusinessCircleFragment) getParentFragment()).showShopCar(true);
                    }else {
                        ((BusinessCircleFragment) getParentFragment()).showShopCar(false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtil.e("滑动","--------------------------------------");

                StaggeredGridLayoutManager mGridLayoutManager = (StaggeredGridLayoutManager) recyclerView
                        .getLayoutManager();
                // Only the first column's entry of each per-span array is compared.
                int[] positions = mGridLayoutManager.findFirstCompletelyVisibleItemPositions(null);
                int firstCompletelyVisibleItemPosition = positions[0];
                int[] positions2 = mGridLayoutManager.findLastCompletelyVisibleItemPositions(null);
                int lastCompletelyVisibleItemPosition = positions2[0];
                LogUtil.e("滑动","firstCompletelyVisibleItemPosition: "+firstCompletelyVisibleItemPosition);
                LogUtil.e("滑动","lastCompletelyVisibleItemPosition: "+lastCompletelyVisibleItemPosition);
                // The top is detected when the first column's first fully visible item is 0 or 1,
                // since either item of the first row can sit there. The top reports true to the
                // parent's setLayoutStatus, while the bottom and middle report false.
                if ((firstCompletelyVisibleItemPosition == 0) | (firstCompletelyVisibleItemPosition == 1)) {
                    //第一个可见项和列表中的第一个项相等，表示滑动到顶部了
                    LogUtil.e("滑动","滑动到顶部");
                    top_bottom=0;
                    if (getParentFragment() !=null){
                        ( (BusinessCircleFragment) getParentFragment()).setLayoutStatus(true);
                    }
                } else if (lastCompletelyVisibleItemPosition == mGridLayoutManager.getItemCount() - 1) {
                    // The bottom is detected when the first column's last fully visible item is
                    // the last adapter index, for example 19 out of 20 items.
                    LogUtil.e("滑动","滑动到底部");
                    top_bottom=1;
                    if (getParentFragment() !=null){
                        ( (BusinessCircleFragment) getParentFragment()).setLayoutStatus(false);
                    }
                }else{
                    top_bottom=2;
                    if (getParentFragment() !=null){
                        ( (BusinessCircleFragment) getParentFragment()).setLayoutStatus(false);
                    }
                }
            }
        });
        // Load-more is not triggered automatically on reaching the end; the user must pull up.
        goodsSrl.setEnableAutoLoadMore(false);
        goodsSrl.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void showMsgToUI(String msg) {

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Only records the gesture in isLoadMore; nothing is requested here.
        isLoadMore=true;

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isLoadMore=false;
    }

    @Override
    public void onRvItemOnclicker(View view, int position) {
        // position indexes goodsData directly, so it must match the adapter's order over the same
        // items. The shop id and the app's stored coordinates are passed to ShopDetailsActivity.
        LogUtil.e("RV 点击",goodsData.get(position).toString());

        intent=new Intent(activity, ShopDetailsActivity.class);
        intent.putExtra("shopId",goodsData.get(position).getShopId());
        intent.putExtra("latitude",App.getInstance().getLatitude());
        intent.putExtra("longitude",App.getInstance().getLongitude());
        startActivity(intent);
    }

    public  void uiUpdate(){

        // A null or empty list shows the empty layout and hides the grid; each view is
        // null-checked before its visibility changes.
        if (goodsData!=null&&goodsData.size()>0){
            if (null_layout!=null){
                null_layout.setVisibility(View.GONE);
            }
            if (goodsRv!=null){
                goodsRv.setVisibility(View.VISIBLE);
            }
        }else {
            if (null_layout!=null){
                null_layout.setVisibility(View.VISIBLE);
            }
            if (goodsRv!=null){
                goodsRv.setVisibility(View.GONE);
            }
        }

        if (adapter !=null){
            //判断是上拉还是下拉，然后处理
            if (!isLoadMore && goodsData.size()>0){
                //不是加载更多，是刷新
                //列表滚动到最顶端
                goodsSrl.setNoMoreData(false);
                goodsSrl.setScrollY(0);
                goodsRv.smoothScrollToPosition(0);
            }


            // An append notifies only the range held in positionStart and itemCount, while a
            // refresh redraws everything.
            if (isLoadMore){
                LogUtil.e("positionStart",""+positionStart);
                LogUtil.e("itemCount",""+itemCount);
                adapter.notifyItemRangeInserted(positionStart,itemCount);
            }else {
                adapter.notifyDataSetChanged();
            }


            // Load-more stays available only for 10 or more items: 9 items disable it and 10
            // enable it.
            if (goodsData.size()<10){
                goodsSrl.setEnableLoadMore(false);
            }else {
                goodsSrl.setEnableLoadMore(true);
            }


        }
    }

    /*
    获取数据处理
     */
    public void setGoodsList( ArrayList<SpuEntity> spuList){
        // Each call is handled as a refresh: isLoadMore is cleared and goodsData is cleared and
        // refilled in place rather than replaced. spuList must not be null, or addAll throws.
        isLoadMore=false;
        // The handler is created on first use with Handler's no-argument constructor, so it binds
        // to the looper of the thread making that first call.
        if (handler==null){
            handler=new MyHandler(this);
        }
        if(goodsData==null){
            goodsData=new ArrayList<>();
        }
        if (goodsSrl !=null){
            goodsSrl.setNoMoreData(false);
        }
        goodsData.clear();
        goodsData.addAll(spuList);
        if (goodsData.size()>=10){
            page=2;
        }else {
            page=1;
        }
        LogUtil.e("SpuList",spuList.toString());
        // uiUpdate runs later from the handler's queue, not inside this call.
        handler.sendEmptyMessage(2);
    }

    /**
     * Holds the fragment only weakly, so a queued message does not keep it alive, and once the
     * fragment has been collected the message is dropped. Message 1 does nothing and message 2
     * runs uiUpdate.
     */
    static class MyHandler extends Handler{
        WeakReference<GoodsListFragment> weakReference;
        public MyHandler(GoodsListFragment activity){
            weakReference = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GoodsListFragment activity = weakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:

                        break;
                    case 2:
                        activity.uiUpdate();
                        break;
                }
            }
        }
    }

}
