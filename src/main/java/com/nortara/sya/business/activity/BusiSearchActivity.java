/*
 * Searches shops by name and shows the results in a paged list with pull-to-refresh and load-more.
 * The Enter key, the search button and both refresh gestures post message 1 to MyHandler, which
 * asks the presenter for the current page; the presenter answers through getShopListSuccess or
 * showError. Those callbacks post message 2 (redraw the list, then close the spinners) or message
 * 3 (close the spinners only). The fields page, isLoadMore and data are shared across that round
 * trip, so each request sets isLoadMore, and page where needed, before posting. Tapping a row
 * opens ShopDetailsActivity for that shop.
 */
package com.nortara.sya.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ruffian.library.FlowLayout;
import com.nortara.sya.utils.StringTools;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.nortara.sya.App;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.business.adapter.ShopAdapter;
import com.nortara.sya.business.entity.ShopEntity;
import com.nortara.sya.business.presenter.BusinesscirclePresenter;
import com.nortara.sya.business.viewinterface.BusinessBcircleView;
import com.nortara.sya.business.viewinterface.RecycerViewItemOnclicker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索商店
 */
public class BusiSearchActivity extends BaseActivity<BusinesscirclePresenter>
        implements BusinessBcircleView.BusinessShopView, View.OnClickListener,RecycerViewItemOnclicker,OnRefreshLoadMoreListener {
    private FlowLayout hot_search_fl;
    private EditText search_et;
    private RecyclerView shop_classify_rv;
    private MyHandler handler;
    /**
     * Result list shared by reference with the adapter, so it is cleared and appended in place
     * rather than replaced; row positions index straight into it.
     */
    private ArrayList<ShopEntity> data;
    private Message message;
    private ShopAdapter adapter;//商店列表数据适配器
    /**
     * Set before each request; getShopListSuccess reads it to decide whether to clear data before
     * appending the new page.
     */
    private boolean isLoadMore = false;
    String[] texts = {"good","bad","understand","it is a good day !","how are you","ok","fine","name","momo", "lankton", "lan", "flowlayout demo", "soso"};
    private SmartRefreshLayout smartSrl;
    /**
     * Page to request next, starting at 1. It moves forward only when a reply brings at least one
     * shop, so after a first page of 10 a load-more asks for page 2.
     */
    private int page = 1;
    /**
     * Passed unchanged to every search request; nothing here assigns it.
     */
    private int categoryId = -1;//商品种类id

    @Override
    public void onRvItemOnclicker(View view, int position) {
        // Sends the tapped shop's id together with the coordinates App holds at tap time, so the
        // detail screen gets the location as it stands then.
        intent = new Intent(this, ShopDetailsActivity.class);
        intent.putExtra("shopId", data.get(position).getId());
        intent.putExtra("latitude", App.getInstance().getLatitude());
        intent.putExtra("longitude", App.getInstance().getLongitude());
        startActivity(intent);
    }

    @Override
    protected BusinesscirclePresenter createPresenter() {
        return new BusinesscirclePresenter(this);
    }


    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected void initToolbar(Bundle bundle) {
        active_comeback = findViewById(R.id.active_comeback);
        centerTitle = findViewById(R.id.centerTitle);
        //设置头部标题
        centerTitle.setText(mContext.getResources().getString(R.string.search));
        null_image = findViewById(R.id.null_image);
        null_layout = findViewById(R.id.ll_null_layout);
        smartSrl = findViewById(R.id.shopSrl);
        search_et = findViewById(R.id.search_et);
        hot_search_fl = findViewById(R.id.hot_search_fl);
        shop_classify_rv = findViewById(R.id.shop_classify_rv);
        active_comeback.setOnClickListener(this);
        findViewById(R.id.search_sumbit).setOnClickListener(this);
        addItem();
        //给输入框添加按键事件,点击键盘上的回车键,开始搜索
        search_et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter is handled here; every other key event returns false
                // and goes on to the field's normal handling.
                if(keyCode ==event.KEYCODE_ENTER&&event.getAction() ==event.ACTION_UP){//修改回车键功能
                    //按了回车键,搜索内容不为空,执行搜索
                    if(StringTools.isNotEmpty(search_et.getText().toString())){
                        // Same reset as onRefresh: back to the first page, with the reply
                        // replacing the list rather than extending it.
                        message = new Message();
                        message.what = 1;
                        isLoadMore = false;
                        page = 1;
                        message.obj = search_et.getText().toString();
                        handler.sendMessage(message);
                    }
                    // Enter is consumed even when the field is empty, and in that case nothing is
                    // searched.
                    return true;
                }
                return false;
            }
        });
    }


    @Override
    protected void initData() {
        // Every search path posts through this handler, so it has to exist before the first key
        // press or refresh gesture.
        handler = new MyHandler(this);
        data = new ArrayList<>();
        adapter = new ShopAdapter(mContext,data,this);
        shop_classify_rv.setLayoutManager(new LinearLayoutManager(mContext));
        shop_classify_rv.setAdapter(adapter);
        // Load-more then fires only from the user's gesture, not automatically when the list
        // scrolls to its end.
        smartSrl.setEnableAutoLoadMore(false);
        smartSrl.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected void passPermissons() {

    }

    @Override
    public void showError(int code, String errorMsg, String interfaceName) {
        super.showError(code, errorMsg, interfaceName);
        // Message 3 stops the refresh and load-more spinners, so a failed request does not leave
        // them running.
        handler.sendEmptyMessage(3);
    }

    @Override
    protected void showMsgToUI(String msg) {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_busi_search;
    }

    private void addItem() {

    }
    /**
     * Holds the activity through a weak reference so queued messages do not keep a finished
     * activity in memory; once it is gone, messages are dropped. It dispatches on the looper of
     * the thread that created it.
     */
    static class MyHandler extends Handler{
        WeakReference<BusiSearchActivity> weakReference;

        public MyHandler(BusiSearchActivity busiSearchActivity) {
            weakReference = new WeakReference<BusiSearchActivity>(busiSearchActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BusiSearchActivity busiSearchActivity = weakReference.get();
            if(busiSearchActivity!=null){
                switch (msg.what){
                    case 1:
                        busiSearchActivity.getShopList((String) msg.obj);
                        break;
                    case 2:
                        busiSearchActivity.updateUi();
                        // Posted rather than called directly, so the spinners close on a later
                        // pass of the queue, after the redraw.
                        sendEmptyMessage(3);
                        break;
                    case 3:
                        busiSearchActivity.updateSmartRefreshLayout();
                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.active_comeback:
                finish();
                break;
            case R.id.search_sumbit://点击搜索按钮
                if(StringTools.isNotEmpty(search_et.getText().toString())){
                    // A new search starts from the first page, as a pull-to-refresh does.
                    onRefresh(smartSrl);
                }else{
                    Toast("请输入搜索内容");
                }
                break;
        }
    }
    /**
     * Empties the search field; the null check covers calls made before initToolbar has looked the
     * field up.
     */
    public void clearSearchTv(){
        if(search_et != null){
            search_et.setText("");

        }
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isLoadMore = true;
        // The search field's text goes with it as the name. The current page value is reused as
        // it stands.
        handler.obtainMessage(1, search_et.getText().toString()).sendToTarget();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting page and isLoadMore makes the reply replace the list instead of extending it.
        // The field's text is sent as it stands, even when empty.
        isLoadMore = false;
        page = 1;
        handler.obtainMessage(1, search_et.getText().toString()).sendToTarget();
    }

    @Override
    public void getShopListSuccess(BaseModel<List<ShopEntity>> baseModel) {//数据回调
        // A null list is handled like a failed load: data is left unchanged and only the spinners
        // are closed.
        if(baseModel.getDataList()!=null){
            if(!isLoadMore){//刷新UI，不是加载更多
                data.clear();
            }
            // An empty page marks the end of results without moving page, so a further load-more
            // would ask for the same page again.
            if(baseModel.getDataList().size() ==0){
                smartSrl.finishLoadMoreWithNoMoreData();
            }else{
                page++;
                // A full page of 10 leaves load-more on and a short page turns it off. Example: 10
                // shops move page to 2 with load-more on; 4 shops also move page but turn it off.
                smartSrl.setEnableLoadMore(baseModel.getDataList().size()>=10);
            }
            data.addAll(baseModel.getDataList());
            // The redraw goes through the handler, which also closes the spinners afterwards.
            handler.sendEmptyMessage(2);
        } else {
            handler.sendEmptyMessage(3);
        }
    }
    private void updateUi(){
        // Runs after getShopListSuccess, so this choice, based on the total number of shops held
        // rather than the last page size, is the one left in place. Example: pages of 10 and 5
        // give 15 shops, and load-more stays on.
        if(data!=null && data.size()>0){
            shop_classify_rv.setVisibility(View.VISIBLE);
            null_layout.setVisibility(View.GONE);
            //加载更多
            if(data.size()<10){//不能加载更多
                smartSrl.setEnableLoadMore(false);
            }else{
                smartSrl.setEnableLoadMore(true);
            }
        }else{
            // With no shops the list is hidden and the empty-state layout shown.
            shop_classify_rv.setVisibility(View.GONE);
            null_layout.setVisibility(View.VISIBLE);
        }
        if(adapter !=null){
            adapter.notifyDataSetChanged();
        }
    }
    private void updateSmartRefreshLayout(){
        if(smartSrl != null){
            smartSrl.finishRefresh();
            smartSrl.finishLoadMore();
        }
    }

    private void getShopList(String name){//按名称搜索商店
        // Asks for 10 shops per page, the same size the load-more checks compare against; the
        // coordinates are read from App at request time.
        mPresenter.getSearchShopList(BaseContent.getIdCode(),page,10,
                name, App.getInstance().getLatitude(), App.getInstance()
                        .getLongitude(),categoryId,true);
    }
}
