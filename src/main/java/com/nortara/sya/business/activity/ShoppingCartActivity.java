/*
 * Shows the user's shopping cart as a pull-to-refresh list and lets them enter a manage mode to
 * select and delete entries. Taps, list callbacks and presenter results do not load or redraw
 * directly; they post to MyHandler, where message 1 requests the cart from
 * BusinesscirclePresenter, 2 sends the delete request and 3 redraws the screen. The presenter
 * answers through onCartSuccess, which replaces the list, or onDelCartSuccess, which removes the
 * deleted entries locally; both end by posting 3. Selection state lives on the CartEntity objects.
 * Each item click summarises it into shopSelectNum, delShopId and delShopCode, and that summary
 * drives both the second title button and the delete request.
 */
package com.nortara.sya.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ruffian.library.TipsDalog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.nortara.sya.App;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.adapter.CartShopAdapter;
import com.nortara.sya.business.entity.CartEntity;
import com.nortara.sya.business.presenter.BusinesscirclePresenter;
import com.nortara.sya.business.viewinterface.BusinessBcircleView;
import com.nortara.sya.business.viewinterface.RecycerViewItemOnclicker;
import com.nortara.sya.service.BdLocationService;
import com.nortara.sya.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShoppingCartActivity extends BaseActivity implements View.OnClickListener, RecycerViewItemOnclicker, BusinessBcircleView.CartView, OnRefreshLoadMoreListener {

    /**
     * Posts work back to the main thread using three message codes: 1 loads the cart, 2 deletes
     * the selection and 3 redraws the screen.
     */
    private MyHandler handler;
    private Message hmsg;
    private SmartRefreshLayout smart_rl;
    private ImageView active_comeback;
    private TextView centerTitle;
    private TextView rightTitle_one;
    private TextView rightTitle_two;
    private RecyclerView shop_classify_rv;
    private ArrayList<CartEntity> shopCartList;
    private CartShopAdapter adapter;
    private TipsDalog comfirmDialog;
    /**
     * Set to 1 when a load-more starts and back to 0 on refresh.
     */
    private int loadMore_Refresh = 0;
    /**
     * Reset to 1 on refresh; onLoadMore puts page+1 into its message without changing this field.
     */
    private int page = 1;


    /**
     * Number of selected entries. It is rebuilt on each item click and zeroed when manage mode
     * starts or a new list arrives. Any value above 0 turns the second title button into a delete
     * action.
     */
    private int shopSelectNum = 0;
    /**
     * Codes of the selected entries; onDelCartSuccess removes every entry whose code is in this
     * set.
     */
    private Set<String> delShopCode;
    /**
     * Comma-joined ids of the selected entries, sent as the delete request; selected ids 5 and 9
     * give "5,9," with a trailing comma.
     */
    private StringBuffer delShopId;
    private LinearLayout ll_null_layout;


    @Override
    protected BasePresenter createPresenter() {
        return new BusinesscirclePresenter<>(this);
    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        active_comeback = this.findViewById(R.id.active_comeback);
        centerTitle = this.findViewById(R.id.centerTitle);
        rightTitle_one = this.findViewById(R.id.rightTitle_one);
        rightTitle_two = this.findViewById(R.id.rightTitle_two);


        shop_classify_rv = this.findViewById(R.id.shop_classify_rv);


        ll_null_layout = this.findViewById(R.id.ll_null_layout);
        null_image = this.findViewById(R.id.null_image);
        null_btn = this.findViewById(R.id.null_btn);
        smart_rl = this.findViewById(R.id.smart_rl);

        centerTitle.setText(mContext.getResources().getString(R.string.shopping_cart));
        rightTitle_one.setText(mContext.getResources().getString(R.string.shopping_administration));
        rightTitle_two.setText(mContext.getResources().getString(R.string.finish));
        rightTitle_one.setVisibility(View.VISIBLE);
        rightTitle_two.setVisibility(View.GONE);

        active_comeback.setOnClickListener(this);
        rightTitle_one.setOnClickListener(this);
        rightTitle_two.setOnClickListener(this);
        null_btn.setOnClickListener(this);
        smart_rl.setEnableAutoLoadMore(false);
        smart_rl.setOnRefreshLoadMoreListener(this);

        // This activity is passed to the dialog as its click listener, and the dialog's confirm
        // and cancel ids are handled in onClick.
        comfirmDialog = new TipsDalog(this, this);
    }

    @Override
    protected void initData() {

        // Starts BdLocationService for the life of this screen; onDestroy stops it.
        getLocation();

        handler = new MyHandler(this);
        shopCartList = new ArrayList<>();
        delShopCode = new HashSet<>();
        delShopId = new StringBuffer();
        // The adapter is given this same list object, so later in-place edits to shopCartList
        // appear after notifyDataSetChanged.
        adapter = new CartShopAdapter(mContext,shopCartList,this);

        shop_classify_rv.setLayoutManager(new LinearLayoutManager(mContext));
        shop_classify_rv.setAdapter(adapter);
        // First load: message 1 asks the presenter for the cart.
        handler.sendEmptyMessage(1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shopping_cart;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.active_comeback:
                finish();
                break;
            case R.id.rightTitle_one:
                // Manage mode needs at least one entry; with a null or empty list the tap only
                // shows a toast.
                if(shopCartList == null || !(shopCartList.size()>0)){
                    this.Toast("您的购物车无宝贝，请先选择心爱的商品宝贝！");
                    break;
                }
                // Entering manage mode clears any earlier selection and shows each entry's check
                // button.
                shopSelectNum = 0;
                delShopId.setLength(0);
                delShopCode.clear();
                for(int i = 0; i<shopCartList.size();i++){
                    shopCartList.get(i).setShowBt(true);
                    shopCartList.get(i).setSelected(false);
                }

                rightTitle_two.setText(mContext.getResources().getString(R.string.finish));
                adapter.notifyDataSetChanged();
                rightTitle_one.setVisibility(View.GONE);
                rightTitle_two.setVisibility(View.VISIBLE);
                break;
            case R.id.rightTitle_two:
                // With a selection, this button acts as delete and asks for confirmation. With
                // none, it acts as finish: it hides the check buttons and restores the first title
                // button.
                if(shopSelectNum>0){
                    showComfirmDialog();
                }else{
                    for(int i = 0; i<shopCartList.size();i++){
                        shopCartList.get(i).setShowBt(false);
                        shopCartList.get(i).setSelected(false);
                    }
                    adapter.notifyDataSetChanged();
                    rightTitle_one.setText(mContext.getResources().getString(R.string.shopping_administration));
                    rightTitle_two.setVisibility(View.GONE);
                    rightTitle_one.setVisibility(View.VISIBLE);
                }

                break;
            // Confirm posts the delete message and then falls through, so either dialog button
            // dismisses the dialog.
            case R.id.tipsdialog_right_bt:
                handler.sendEmptyMessage(2);
            case R.id.tipsdialog_left_bt:
                if(comfirmDialog!= null) {
                    comfirmDialog.dismiss();
                }
                break;
            case R.id.null_btn:
                LogUtil.e("总购物车","去购物");
                break;
        }
    }

    @Override
    protected void showMsgToUI(String msg) {

    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void forbitPermissons() {

    }


    /**
     * Called by the adapter for clicks on an entry or on its check icon. The selection summary is
     * rebuilt from scratch from each entry's isSelected flag rather than adjusted by one, so the
     * count, id string and code set match the flags at the moment of the click.
     */
    @Override
    public void onRvItemOnclicker(View v, int position) {
        if(shopCartList != null & shopCartList.size()>0){
            LogUtil.e("点击",shopCartList.get(position).toString());
        }

        shopSelectNum = 0;
        delShopId.setLength(0);
        delShopCode.clear();
        for(int i = 0; i<shopCartList.size(); i++){
            if(shopCartList.get(i).isSelected()){
                LogUtil.e("购物车管理", String.format("已选选项:%S",shopCartList.get(i).toString()));
                delShopId.append(shopCartList.get(i).getId()).append(",");
                delShopCode.add(shopCartList.get(i).getCode());
                shopSelectNum++;

            }
        }

        // The check icon only relabels the second title button: delete when anything is selected,
        // finish otherwise. Any other clicked view opens ShopDetailsActivity for that entry,
        // passing the app's stored latitude and longitude.
        switch(v.getId()){

            case R.id.cart_shop_check_iv:
                if(shopSelectNum>0){
                    rightTitle_two.setText(mContext.getResources().getString(R.string.pay_delete));
                }else{
                    rightTitle_two.setText(mContext.getResources().getString(R.string.finish));
                }
                break;

            default:
                intent = new Intent(this, ShopDetailsActivity.class);
                intent.putExtra("shopId", shopCartList.get(position).getId());
                intent.putExtra("latitude", App.getInstance().getLatitude());
                intent.putExtra("longitude", App.getInstance().getLongitude());
                startActivity(intent);
                break;

        }
    }

    @Override
    public void onCartSuccess(BaseModel<List<CartEntity>> cartEntityBaseModel) {
        // A null data list leaves the current entries and screen unchanged. Otherwise the list is
        // replaced in place so the adapter keeps the same reference.
        if(cartEntityBaseModel.getDataList()!= null) {
            shopSelectNum = 0;
            shopCartList.clear();
            shopCartList.addAll(cartEntityBaseModel.getDataList());
            handler.sendEmptyMessage(3);
        }
    }

    @Override
    public void showError(int errorType, String errorMsg, String detail) {
        super.showError(errorType, errorMsg, detail);

        // Any error swaps the list for the empty layout with the error image and stops both
        // refresh indicators.
        shop_classify_rv.setVisibility(View.GONE);
        ll_null_layout.setVisibility(View.VISIBLE);
        null_image.setImageResource(R.mipmap.error_01);

        if(smart_rl != null){
            smart_rl.finishLoadMore();
            smart_rl.finishRefresh();
        }
    }

    /**
     * Requests the cart with the user's id code; the page field is not part of the call.
     */
    private void getCartAllList(){
        if(mPresenter != null){
            ((BusinesscirclePresenter) mPresenter).getCartList(BaseContent.getIdCode(),-1L,true);
        }
    }

    /**
     * Sends the comma-joined ids built in onRvItemOnclicker; delShopCode is kept to match local
     * entries once the deletion succeeds.
     */
    private void delCart(){
        if(mPresenter != null){
            ((BusinesscirclePresenter) mPresenter).getDelCart(BaseContent.getIdCode(),null,delShopId.toString(),true);
        }
    }


    @Override
    public void onDelCartSuccess(BaseModel baseModel) {

        // Deleted entries are removed from the local list instead of reloading the cart. Every
        // entry's check button and selection are also cleared, so the screen leaves manage mode.
        ArrayList delCartList = new ArrayList();
        for(int i = 0; i<shopCartList.size(); i++){
            shopCartList.get(i).setShowBt(false);
            shopCartList.get(i).setSelected(false);
            // Matching is by code, so every entry sharing a code with a selected one is removed.
            if(delShopCode.contains(shopCartList.get(i).getCode())){
                delCartList.add(shopCartList.get(i));
            }
        }

        rightTitle_two.setText(mContext.getResources().getString(R.string.finish));
        rightTitle_two.setVisibility(View.GONE);
        rightTitle_one.setVisibility(View.VISIBLE);
        shopCartList.removeAll(delCartList);
        handler.sendEmptyMessage(3);

    }

    private void uiUpdate(){


        // Shows the list when it has entries; otherwise it shows the empty layout with the
        // empty-cart image and a go-buy button.
        if(shopCartList!= null & shopCartList.size()>0){
            ll_null_layout.setVisibility(View.GONE);
            shop_classify_rv.setVisibility(View.VISIBLE);
            null_btn.setVisibility(View.GONE);

        }else{
            shop_classify_rv.setVisibility(View.GONE);
            ll_null_layout.setVisibility(View.VISIBLE);
            null_image.setImageResource(R.mipmap.error_02);
            null_btn.setVisibility(View.VISIBLE);
            null_btn.setText(mContext.getResources().getString(R.string.go_buy));
        }


        if(smart_rl!= null){
            // Load more is offered only when the list holds at least 10 entries; with 9 it stays
            // off.
            smart_rl.setEnableLoadMore(shopCartList != null & shopCartList.size()>=10);
            smart_rl.finishLoadMore();
            smart_rl.finishRefresh();
        }

        if(adapter!= null){
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

        // With nothing loaded there is nothing to extend, so the footer closes in its no-more-data
        // state.
        if(!(shopCartList != null && shopCartList.size()>0)){
            this.Toast("暂无更多数据");
            smart_rl.finishLoadMoreWithNoMoreData();
            return;
        }

        // Message 1 runs getCartAllList, the same load that refresh uses.
        loadMore_Refresh = 1;
        hmsg = new Message();
        hmsg.arg1 =page+1;
        hmsg.what = 1;
        handler.sendMessage(hmsg);

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

        loadMore_Refresh = 0;
        // Clears any no-more-data state left by an earlier load-more so the footer can load again.
        if(smart_rl != null){
            smart_rl.setNoMoreData(false);
        }
        loadMore_Refresh = 0;
        page = 1;

        hmsg = new Message();
        hmsg.arg1 =page;
        hmsg.what = 1;
        handler.sendMessage(hmsg);
    }

    private void getLocation(){
        intent = new Intent(this, BdLocationService.class);
        startService(intent);
    }

    @Override
    protected void onDestroy() {
        //关闭后台定位
        super.onDestroy();
        intent = new Intent(this, BdLocationService.class);
        stopService(intent);
    }

    /**
     * The dialog text is the cart_del_tips string formatted with the selected count, for example 3
     * when three entries are ticked.
     */
    private void showComfirmDialog(){
        if(comfirmDialog!=null){
            comfirmDialog.setTitleContent(null,String.format(mContext.getResources().getString(R.string.cart_del_tips),shopSelectNum));
            comfirmDialog.show();
        }
    }


    /**
     * Holds the activity weakly so queued messages do not keep a closed activity in memory.
     * Messages that arrive after it has been collected are dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<ShoppingCartActivity> weakReference;
        public MyHandler(ShoppingCartActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ShoppingCartActivity activity = weakReference.get();
            if(activity !=null){
                switch (msg.what){
                    case 1:
                        activity.getCartAllList();
                        break;
                    case 3:
                        activity.uiUpdate();
                        break;
                    case 2:
                        activity.delCart();
                        break;
                }
            }
        }
    }


}
