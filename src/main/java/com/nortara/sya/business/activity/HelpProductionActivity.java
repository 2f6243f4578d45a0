/*
 * Lists recommended goods in a pull-to-refresh list with load-more paging. The first page is
 * requested in initData. Refresh and load-more both post a delayed request through a shared
 * Handler. onShoppingSuccess either replaces the list or appends to it, depending on the
 * isLoadMore flag. Tapping an item opens a web page for presale goods and the commodity details
 * screen for everything else.
 */
package com.nortara.sya.business.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.MyListView;
import com.nortara.sya.business.MyView.MySwipeRefreshLayout;
import com.nortara.sya.business.adapter.HelpPinAdapter;
import com.nortara.sya.business.entity.HouseOne;
import com.nortara.sya.business.activity.CommodityDetailsActivity;
import com.nortara.sya.business.presenter.HelpProductionPresenter;
import com.nortara.sya.business.viewinterface.HelpProductionView;
import com.nortara.sya.utils.StringTools;

import java.util.List;

public class HelpProductionActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, MyListView.ILoadListener,HelpProductionView, AdapterView.OnItemClickListener {

    private MyListView helpProductionListview;
    private MySwipeRefreshLayout mySwipeRefreshLayout;
    private HelpPinAdapter adapter;

    private List<HouseOne.ShopListBean> list;

    /**
     * Runs on the main thread; rb2 is the one pending request, so a new refresh or load replaces
     * one still waiting.
     */
    Handler handler = new Handler();

    Runnable rb2;
    /**
     * Set inside the posted runnable just before the request, and read when the response arrives
     * to decide between replacing and appending.
     */
    boolean isLoadMore = false;

    @Override
    protected int getLayoutId() {
        return R.layout.help_production_activity;
    }


    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

        active_comeback = (ImageView)findViewById(R.id.active_comeback);
        active_comeback.setOnClickListener(this);
        centerTitle = (TextView) findViewById(R.id.centerTitle);
        centerTitle.setText(mContext.getResources().getString(R.string.recommend_goods));


        mySwipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.train_swiperefresh);
        mySwipeRefreshLayout.setOnRefreshListener(this);
        helpProductionListview = (MyListView)findViewById(R.id.help_production_listview);
        helpProductionListview.setDivider(new BitmapDrawable());
        helpProductionListview.setLoadListener(this);
        helpProductionListview.setOnItemClickListener(this);
        ((HelpProductionPresenter)this.mPresenter).getShopping(BaseContent.getMemberid(), BaseContent.getIdCode(),"0","1","10","2","addtime","desc",true);

    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected BasePresenter createPresenter() {
        return new HelpProductionPresenter<>(this);
    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void showMsgToUI(String msg) {
        // Any message from the presenter stops the refresh spinner, so a failed request does not
        // leave it spinning.
        if (mySwipeRefreshLayout != null) {
            mySwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.active_comeback:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Removing the previous runnable means two gestures within 100 ms produce a single
        // request.
        if (rb2 != null) {
            handler.removeCallbacks(rb2);
        }
        rb2 = new Runnable() {
            @Override
            public void run() {
                isLoadMore = false;
                ((HelpProductionPresenter)HelpProductionActivity.this.mPresenter).getShopping(BaseContent.getMemberid(), BaseContent.getIdCode(),"0","1","10","2","addtime","desc",false);
            }
        };
        handler.postDelayed(rb2, 100);
    }
    /**
     * 加载下一页
     */
    @Override
    public void onLoad() {
        if (rb2 != null) {
            handler.removeCallbacks(rb2);
        }
        rb2 = new Runnable() {
            @Override
            public void run() {
                isLoadMore = true;
                ((HelpProductionPresenter)HelpProductionActivity.this.mPresenter).getShopping(BaseContent.getMemberid(), BaseContent.getIdCode(),"0",""+(list.size()/10+1),"10","2","addtime","desc",false);
            }
        };
        handler.postDelayed(rb2, 100);
    }

    @Override
    public void onShoppingSuccess(BaseModel<List<HouseOne.ShopListBean>> entity) {

        if (mySwipeRefreshLayout != null) {
            mySwipeRefreshLayout.setRefreshing(false);
        }
        helpProductionListview.loadComplete();
        // A refresh swaps in a new adapter over the returned list. A load-more appends to the
        // existing list and notifies the adapter.
        if (!isLoadMore) {
            list = entity.getDataList();
            if (list != null) {
                adapter = new HelpPinAdapter(this, list);
                if (helpProductionListview != null) {
                    helpProductionListview.setAdapter(adapter);
                }
                // A full first page of 10 enables the load-more footer; a shorter first page
                // leaves it off.
                if (list.size() == 10) {
                    helpProductionListview.initView();
                    helpProductionListview.setLoadListener(this);
                }
            }
        } else {
            list.addAll(entity.getDataList());
            adapter.notifyDataSetChanged();
            // A page with other than 10 items removes the footer, which ends paging.
            if (entity.getDataList().size() != 10) {
                helpProductionListview.remoView();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HouseOne.ShopListBean bean = list.get(position);
        // The goods type must be exactly "presale" to route to WebActivity with the redirect URL;
        // an empty or any other type opens CommodityDetailsActivity by id.
        if(!StringTools.isEmpty(bean.getGoodstype())&& bean.getGoodstype().equals("presale")){
            intent=new Intent(this,WebActivity.class);
            intent.putExtra("url",bean.getRedirecturl());
            intent.putExtra("goodstype",bean.getGoodstype());
        }else{
            intent=new Intent(this,CommodityDetailsActivity.class);
            intent.putExtra("id",""+bean.getId());
        }
        startActivity(intent);
    }
}
