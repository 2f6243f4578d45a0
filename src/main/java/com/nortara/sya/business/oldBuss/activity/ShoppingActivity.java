/*
 * Shows the signed-in member's shopping cart in a pull-to-refresh list and lets the user tick
 * rows, change quantities, delete rows and go on to checkout. A pull-down, or the first call from
 * initData, posts message 1 to the handler, which asks the presenter for the cart.
 * onShoppingListSuccess then copies the rows into listDatas, puts them in display mode and hands
 * them to initListView, which builds or refills the adapter. Each row's controls write choice and
 * quantity straight into its ShoppingCart object and recompute the footer totals from the
 * adapter's list, which every action reads. Manage switches rows to edit mode; complete sends the
 * chosen quantities and ok() restores display mode; settlement passes the chosen ids to
 * PayOrderActivity.
 */
package com.nortara.sya.business.oldBuss.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.oldBuss.adapter.common.CommonAdapter;
import com.nortara.sya.business.oldBuss.adapter.common.CommonViewHolder;
import com.nortara.sya.business.oldBuss.entity.ShoppingCart;
import com.nortara.sya.business.oldBuss.presenter.BusinessBcirclePresenter;
import com.nortara.sya.business.oldBuss.viewInterFace.BusinessBcircleView;
import com.nortara.sya.image.GlideImgManager;
import com.nortara.sya.utils.ResourceUtil;
import com.nortara.sya.utils.StringTools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述
 * 我的-》购物车
 * 业务逻辑：
 * 1、购物车查询
 * 2、购物车修改
 * 3、购物车删除商品
 */
public class ShoppingActivity extends BaseActivity implements View.OnClickListener,BusinessBcircleView.ShoppingView, OnRefreshLoadMoreListener {

    ListView shoppingListview;
    LinearLayout ll_allElection,ll_unallElection;
    TextView payMoneyNum,payCandyNum,shoppingSettlement,shoppingDelete;
    CommonAdapter commonAdapter;

    private LinearLayout null_layout;
    private ImageView null_image;
    private TextView null_title;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Tells initListView whether to replace the adapter's rows (refresh) or append to them
     * (pull-up); message 1 in the handler resets it to false before each cart request.
     */
    private boolean isLoadMore=false;//判断请求是否是上拉加载
    /**
     * COMPLETE and EDIT are the values stored in each ShoppingCart's func; convert shows the "xN"
     * count for COMPLETE and the plus/minus editor for EDIT.
     */
    private final int COMPLETE = 1; //列表项显示数量
    private final int EDIT = 0; //列表项显示数量增减
    /**
     * Cleared and refilled from every successful cart response before it is handed to
     * initListView.
     */
    ArrayList<ShoppingCart> listDatas = new ArrayList<>();

    /**
     * 功能描述
     * 绑定activity
     *
     * @return
     */
    @Override
    protected BasePresenter createPresenter() {
        // The presenter is later cast to BusinessBcirclePresenter in every request method, so the
        // type built here must stay that class.
        return new BusinessBcirclePresenter<>(this);
    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.old_shopping_activity;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        initTitleView(this);
        centerTitle.setText(R.string.shopping_cart);
        // Manage starts visible; the complete title only gets its text here, and onClick makes it
        // visible when manage is pressed.
        rightTitle_one.setText(R.string.shopping_administration);
        rightTitle_one.setVisibility(View.VISIBLE);
        rightTitle_two.setText(R.string.shopping_complete);
    }

    @Override
    protected void initData() {
        null_layout = (LinearLayout) findViewById(R.id.ll_null_layout);
        null_image = (ImageView) findViewById(R.id.null_image);
        null_title = (TextView) findViewById(R.id.null_title);
        null_btn=(TextView)findViewById(R.id.null_btn);
        null_btn.setOnClickListener(this);
        smartRefreshLayout=(SmartRefreshLayout)findViewById(R.id.train_swiperefresh);
        // Pull-up loading happens only on a user gesture, never automatically when the list
        // reaches its end.
        smartRefreshLayout.setEnableAutoLoadMore(false);//关闭自动加载功能
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(false);
        shoppingListview=(ListView)findViewById(R.id.shoppingListview);
        shoppingListview.setDivider(new ColorDrawable(ResourceUtil.getColorResIDByName(this,"horizontal_dividing_line")));
        ll_allElection=(LinearLayout)findViewById(R.id.ll_allElection);
        ll_allElection.setOnClickListener(this);
        ll_unallElection=(LinearLayout)findViewById(R.id.ll_unallElection);
        ll_unallElection.setOnClickListener(this);
        payMoneyNum=(TextView)findViewById(R.id.payMoneyNum);
        payCandyNum=(TextView)findViewById(R.id.payCandyNum);
        // The footer totals start at zero because no row is chosen yet.
        showMoneyOrCandy("0.0", "0.0");
        shoppingSettlement=(TextView)findViewById(R.id.shoppingSettlement);
        shoppingSettlement.setOnClickListener(this);
        shoppingDelete=(TextView)findViewById(R.id.shoppingDelete);
        shoppingDelete.setOnClickListener(this);
        // Calling onRefresh directly posts message 1, so the first load takes the same handler
        // path as a pull-down.
        onRefresh(smartRefreshLayout);
    }
    @Override
    protected void showMsgToUI(String msg) {
        // Stops whichever refresh or load-more animation is running so the list does not keep
        // spinning after a message; the null check covers a call before initData has found the
        // layout.
        if(smartRefreshLayout!=null){
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.active_comeback:
                finish();
                break;
            case R.id.ll_allElection://全选
                // Before the first cart response the adapter is still null, so select-all,
                // unselect-all and manage do nothing.
                if(commonAdapter==null) break;
                setChoiceShoppingCartList(commonAdapter.getmDatas(), true);
                break;
            case R.id.ll_unallElection://取消全选
                if(commonAdapter==null) break;
                setChoiceShoppingCartList(commonAdapter.getmDatas(), false);
                break;
            case R.id.rightTitle_one://管理
                if(commonAdapter==null) break;
                // Manage swaps the header to complete, puts every row in EDIT mode, clears all
                // choices and shows delete instead of settlement.
                rightTitle_one.setVisibility(View.GONE);
                rightTitle_two.setVisibility(View.VISIBLE);
                //(func 0:编辑数量 1:显示数量)
                setShoppingCartListShow(EDIT, commonAdapter.getmDatas());
                // setShoppingCartListShow does not redraw, but setChoiceShoppingCartList does, so
                // this order makes one redraw show both the new mode and the cleared choices.
                setChoiceShoppingCartList(commonAdapter.getmDatas(), false);
                showPayDeleteOrSettlement(false, true);
                break;
            case R.id.rightTitle_two://完成
              // Sends the chosen quantities to the server; ok() runs once the server succeeds, or
              // at once when nothing is chosen.
              updataShoppingListDatas(true);
                break;
            case R.id.shoppingDelete://删除
                initDeleteShopping(true);
                break;
            case R.id.shoppingSettlement://去结算
                settlementOrder();
                // The chosen ids are already in the intent, so clearing the choices afterwards
                // does not change the order being placed.
                setChoiceShoppingCartList(commonAdapter.getmDatas(), false);
                break;
        }
    }
    /**
     * The money text is set before the candy value is parsed, so a candy string that
     * Double.valueOf rejects still leaves the money total updated; the exception is only printed.
     */
    private void showMoneyOrCandy(String moneyPrice,String candyPrice){
        try {
            payMoneyNum.setText(ResourceUtil.getStringResStringByReplace(this, R.string.pay_money_num, moneyPrice + ""));
            String tempCandyPrice = StringTools.doubleToString2(Double.valueOf(candyPrice));
            payCandyNum.setText(ResourceUtil.getStringResStringByReplace(this, R.string.pay_candy_num, tempCandyPrice));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     *
     * @param isSettlement 显示去结算
     * @param isDelete 显示删除
     */
    private void showPayDeleteOrSettlement(boolean isSettlement,boolean isDelete){
        // Settlement is shown in display mode and delete in edit mode; ok() and the manage branch
        // are the two callers that switch between them.
        if(isSettlement)
            shoppingSettlement.setVisibility(View.VISIBLE);
        else
            shoppingSettlement.setVisibility(View.GONE);
        if(isDelete)
            shoppingDelete.setVisibility(View.VISIBLE);
        else
            shoppingDelete.setVisibility(View.GONE);
    }
    /**
     *
     * 购物车主页面初始化数据
     */
    private void initListView(ListView listView, final List<ShoppingCart> list) {
        // On a refresh the adapter is built once from list and bound to the ListView; later
        // refreshes empty its rows and add the new ones in place.
        if(!isLoadMore){
            if (commonAdapter == null) {
                commonAdapter = new CommonAdapter(mContext, R.layout.shopping_listview_item, list) {
                    @Override
                    @SuppressLint({"ResourceAsColor", "NewApi"})
                    protected void convert(CommonViewHolder commonViewHolder, Object mDatas, int position) {
                        // convert runs every time a row view is bound, and it records the current
                        // row index on the item.
                        final ShoppingCart item = (ShoppingCart) mDatas;
                        item.setPosition(position);
                        final ImageView shoppingUncheckedImage = (ImageView) commonViewHolder.getView(R.id.shoppingUncheckedImage);
                        shoppingUncheckedImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping the empty box chooses the row, redraws it, recomputes
                                // the totals, then checks whether every row is now chosen so the
                                // footer can switch to unselect-all.
                                boolean isAllSellect=true;
                                item.setChoice(true);
                                notifyDataSetChanged();
                                //计算金额
                                initTatolPrice(commonAdapter.getmDatas());
                                // The scan stops at the first unchosen row; for example, with
                                // three rows of which the second is unchosen, it ends at index 1
                                // and the footer stays on select-all.
                                for(int i=0;i<commonAdapter.getmDatas().size();i++){
                                    ShoppingCart shoppingCart=(ShoppingCart) commonAdapter.getmDatas().get(i);
                                    isAllSellect=shoppingCart.getIsChoice();
                                    if(!shoppingCart.getIsChoice()){
                                        isAllSellect=false;
                                        break;
                                    }
                                }
                                if(isAllSellect){
                                    ll_unallElection.setVisibility(View.VISIBLE);
                                    ll_allElection.setVisibility(View.GONE);
                                }
                            }
                        });
                        final ImageView shoppingCheckedImage = (ImageView) commonViewHolder.getView(R.id.shoppingCheckedImage);
                        shoppingCheckedImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {//选中状态
                                // Tapping the ticked box unchooses the row; at least one row is
                                // then unchosen, so the footer always goes back to select-all.
                                item.setChoice(false);
                                notifyDataSetChanged();
                                //计算金额
                                initTatolPrice(commonAdapter.getmDatas());
                                ll_unallElection.setVisibility(View.GONE);
                                ll_allElection.setVisibility(View.VISIBLE);
                            }
                        });
                        // The two box images are exclusive: exactly one is visible, based on the
                        // row's choice flag.
                        if (!item.getIsChoice()) {
                            //未选中状态
                            shoppingUncheckedImage.setVisibility(View.VISIBLE);
                            shoppingCheckedImage.setVisibility(View.GONE);
                        } else {
                            shoppingUncheckedImage.setVisibility(View.GONE);
                            shoppingCheckedImage.setVisibility(View.VISIBLE);
                        }
                        ImageView shoppingImage = (ImageView) commonViewHolder.getView(R.id.shoppingImage);
                        if (item.getLogo() != null)
                            GlideImgManager.loadImage(ShoppingActivity.this, item.getLogo(), shoppingImage);
                        TextView shopping_listview_item_rmb=(TextView) commonViewHolder.getView(R.id.shopping_listview_item_rmb);//¥
                        TextView shoppingDetailsTitle = (TextView) commonViewHolder.getView(R.id.shoppingDetailsTitle);//商品名称
                        shoppingDetailsTitle.setText(item.getGoodsname() + "");
                        TextView shoppingShowNum = (TextView) commonViewHolder.getView(R.id.shoppingShowNum);//现在购物车中物品的数量
                        // A row with quantity 3 shows "x3".
                        shoppingShowNum.setText("x" + item.getQty() + "");
                        LinearLayout ll_shopping_num_change=(LinearLayout) commonViewHolder.getView(R.id.ll_shopping_num_change);//购物车数量增减
                        // EDIT hides the count and shows the plus/minus editor; COMPLETE does the
                        // reverse.
                        if(item.getFunc()==EDIT){
                            shoppingShowNum.setVisibility(View.GONE);
                            ll_shopping_num_change.setVisibility(View.VISIBLE);
                        }else if(item.getFunc()==COMPLETE){
                            shoppingShowNum.setVisibility(View.VISIBLE);
                            ll_shopping_num_change.setVisibility(View.GONE);
                        }
                        final EditText shoppingAlertNum = (EditText) commonViewHolder.getView(R.id.shoppingAlertNum);//购物车内购买产品数量
                        // Row views are reused, so the watcher is added only once per EditText
                        // (while its tag is still null) and reads the row it belongs to from the
                        // tag on each change.
                        if (shoppingAlertNum.getTag() == null) {
                            shoppingAlertNum.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    // For example, typing 5 over a quantity of 3 sets the quantity
                                    // to 5, chooses the row and recomputes the totals; empty or
                                    // non-numeric text throws NumberFormatException, which is
                                    // printed and leaves the quantity unchanged.
                                    ShoppingCart current = (ShoppingCart) shoppingAlertNum.getTag();
                                    try {
                                        int num = Integer.valueOf(s.toString());
                                        // The comparison with the stored quantity makes the
                                        // setText below a no-op for the watcher, because the text
                                        // it fires with equals the row's own quantity.
                                        if (current != null && num != current.getQty()) {
                                            current.setQty(num);
                                            current.setChoice(true);
                                            initTatolPrice(commonAdapter.getmDatas());
                                        }
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        // The tag must point at this row before setText, since setText fires the
                        // watcher, which reads the tag to find the row.
                        shoppingAlertNum.setTag(item);
                        shoppingAlertNum.setText(item.getQty() + "");
                        ImageView shoppingReduce = (ImageView) commonViewHolder.getView(R.id.shoppingReduce);//减号
                        shoppingReduce.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int shoppingAlertIntegerNum;
                                // The count is read from the text field rather than from the item,
                                // so a typed but unsaved value is the base; empty text counts as
                                // 0.
                                shoppingAlertIntegerNum = Integer.valueOf(StringTools.isNotNull(shoppingAlertNum.getText()) ? shoppingAlertNum.getText().toString() : "0");
                                shoppingAlertIntegerNum--;
                                // The quantity never goes below 0: a text of "1" becomes 0, and 0
                                // stays 0; a chosen row at 0 is later refused by
                                // updataShoppingListDatas.
                                if(shoppingAlertIntegerNum<0)
                                    shoppingAlertIntegerNum=0;
                                item.setChoice(true);
                                item.setQty(shoppingAlertIntegerNum);
                                initTatolPrice(commonAdapter.getmDatas());
                                notifyDataSetChanged();
                            }
                        });
                        ImageView shoppingPuls = (ImageView) commonViewHolder.getView(R.id.shoppingPuls);
                        shoppingPuls.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int shoppingAlertIntegerNum;
                                shoppingAlertIntegerNum = Integer.valueOf(StringTools.isNotNull(shoppingAlertNum.getText()) ? shoppingAlertNum.getText().toString() : "0");
                                // There is no upper bound; a text of "2" becomes 3, and the row is
                                // chosen so the totals include it.
                                shoppingAlertIntegerNum++;
                                item.setQty(shoppingAlertIntegerNum);
                                item.setChoice(true);
                                initTatolPrice(commonAdapter.getmDatas());
                                notifyDataSetChanged();
                            }
                        });
                        TextView shoppingDetailsRmbPrice = (TextView) commonViewHolder.getView(R.id.shoppingDetailsRmbPrice);//人民币价格
                        shoppingDetailsRmbPrice.setText(item.getPrice() + "");
                        TextView shoppingDetailsCandyPrice = (TextView) commonViewHolder.getView(R.id.shoppingDetailsCandyPrice);//糖果价格
                        try {
                            // The candy price is formatted by doubleToString2 and followed by the
                            // unit text; if formatting throws, the rest of the row still shows.
                            String shoppingDetailsCandyPrice_str=StringTools.doubleToString2(item.getCointotal())+"糖果";
                            shoppingDetailsCandyPrice.setText(shoppingDetailsCandyPrice_str);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                };
                listView.setAdapter(commonAdapter);
            } else {
                commonAdapter.getmDatas().clear();
                commonAdapter.getmDatas().addAll(list);
                commonAdapter.notifyDataSetChanged();
            }
            // Only the refresh path ends the pull-down animation here; the pull-up path ends its
            // own below.
            smartRefreshLayout.finishRefresh();
        }else {
            // A pull-up appends to the existing rows instead of replacing them.
            commonAdapter.getmDatas().addAll(list);
            commonAdapter.notifyDataSetChanged();
            smartRefreshLayout.finishLoadMore();
        }
        // The page size is taken as 10: a response of exactly 10 rows keeps pull-up enabled, while
        // any other count, such as 7 or 0, marks the end of data and turns pull-up off.
        if(list.size()!=10){
            smartRefreshLayout.setNoMoreData(true);
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
            smartRefreshLayout.setEnableLoadMore(false);
        }else{
            smartRefreshLayout.setNoMoreData(false);
            smartRefreshLayout.setEnableLoadMore(true);
        }
        // The empty-cart layout is toggled only after a refresh, based on the adapter's total row
        // count.
        if(!isLoadMore){
            if (commonAdapter.getmDatas().size() > 0) {
                null_layout.setVisibility(View.GONE);
            } else {
                null_layout.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     *
     * 计算金额
     */
    private void initTatolPrice(List<ShoppingCart>tempList){
        // The map keys written by calculatedPrice are read back here and passed on as display
        // strings.
        Map<String,String>tatolPrice=calculatedPrice(tempList);
        String moneyNum_str=tatolPrice.get("moneyNum");
        String candyNum_str=tatolPrice.get("candyNum");
        showMoneyOrCandy(moneyNum_str,candyNum_str);
    }
    /**
     * 计算金额
     */
    private Map<String,String>calculatedPrice(List<ShoppingCart>tempList){
        // Only chosen rows count: each adds price times quantity to the money total and cointotal
        // times quantity to the candy total. For example, chosen rows priced 12.5 with quantity 2
        // and 3 with quantity 1 give 28.0 before formatting; with nothing chosen both totals are
        // 0. If anything throws, the map may come back without its keys.
        Map<String,String>map=new HashMap<>();
        try {
            double moneyNum=0;
            double candyNum=0;
            for(int i=0;i<tempList.size();i++){
                ShoppingCart shoppingCart=tempList.get(i);
                if(shoppingCart.getIsChoice()){//已经选中的商品/数量*rmb或糖果
                    moneyNum+= shoppingCart.getPrice()*shoppingCart.getQty();
                    candyNum+=shoppingCart.getCointotal()*shoppingCart.getQty();
                }
            }
            map.put("moneyNum", StringTools.doubleToString2(moneyNum));
            map.put("candyNum", StringTools.doubleToString2(candyNum));
        }catch (Exception e){
            e.printStackTrace();
        }
        return map;
    }
    /**
     *
     * 查询选择的商品信息
     */
    private List<ShoppingCart>getChioceShoppingCart(){
        // Returns the chosen rows in list order; if the adapter is still null the
        // NullPointerException is caught and an empty list is returned, so delete and settlement
        // then show their choose-something toasts.
        List<ShoppingCart>tempList=new ArrayList<>();
        try {
            List<ShoppingCart>list=commonAdapter.getmDatas();
            if(list!=null){
                for(int i=0;i<list.size();i++){
                    if(list.get(i).getIsChoice())
                        tempList.add(list.get(i));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return tempList;
    }
    /**
     *
     * @param state （func 0:编辑数量 1:显示数量）
     * @param list
     */
    private void setShoppingCartListShow(int state,List<ShoppingCart>list){
        // Sets only the display mode on each row; it does not redraw, so the caller must notify
        // the adapter.
        for(int i=0;i<list.size();i++){
            ShoppingCart shoppingCart=list.get(i);
            shoppingCart.setFunc(state);
        }
    }
    /**
     *
     * @param list
     * @param choice  true为全选，false不全选
     */
    private void setChoiceShoppingCartList(List<ShoppingCart>list,boolean choice){
        // Sets the choice on every row, redraws, shows the opposite footer toggle and recomputes
        // the totals; it needs the adapter to exist.
        for(int i=0;i<list.size();i++){
            list.get(i).setChoice(choice);
        }
        commonAdapter.notifyDataSetChanged();
        if(choice){
            ll_unallElection.setVisibility(View.VISIBLE);
            ll_allElection.setVisibility(View.GONE);
        }else {
            ll_unallElection.setVisibility(View.GONE);
            ll_allElection.setVisibility(View.VISIBLE);
        }
        initTatolPrice(list);//计算金额
    }

    /**
     * 获取“购物车”数据
     * @param func
     * @param isLoadingShow
     * @param isDoNoLogoutOperation
     */
    private void initShopping(String func,boolean isLoadingShow,boolean isDoNoLogoutOperation){
        // The member id and idCode come from BaseContent and are turned into strings by
        // concatenation before the presenter request.
        String memberid = BaseContent.getMemberid() + "";
        String idCode = BaseContent.getIdCode() + "";
        ((BusinessBcirclePresenter) mPresenter).showShoppingList(memberid, idCode, func, true, isDoNoLogoutOperation);
    }
    /**
     * 获取购物车列表成功
     *
     * @param shoppingList
     */
    @Override
    public void onShoppingListSuccess(BaseModel<List<ShoppingCart>> shoppingList) {
        // Every row from a new response is put in COMPLETE mode, so a reload always shows the
        // plain count, not the editor.
        List<ShoppingCart>tempList=shoppingList.getDataList();
        listDatas.clear();
        listDatas.addAll(tempList);
        setShoppingCartListShow(COMPLETE, listDatas);
        initListView(shoppingListview, listDatas);
    }

    /**
     *
     * @param id 购物车外键（商品id）
     * @param gnum 用户输入的商品数量
     * @param isLoadingShow 是否显示加载旋转框
     */
    private void initUpdataShopping(String id,String gnum,boolean isLoadingShow){
        String idCode = BaseContent.getIdCode() + "";
        ((BusinessBcirclePresenter) mPresenter).updataShoppingList(id, gnum, idCode, true, false);
    }
    /**
     * 更新购物车产品信息成功
     *
     */
    @Override
    public void onUpdataShoppingSuccess(BaseModel<ShoppingCart> updataShoppingList) {
        // Only shows the server's message; the list is not changed here.
        showToast(updataShoppingList.getErrmsg());
    }
    /**
     *
     * 根据商品id更新购物车商品数量
     */
    private void updataShoppingListDatas(boolean isLoadingShow){
        // Builds one request from the chosen rows as id_quantity pairs joined by commas; for
        // example, ids 11 and 12 with quantities 2 and 1 give "11_2,12_1".
        List<ShoppingCart>tempList=getChioceShoppingCart();//已选择的商品信息
        String key="";
        for(int i=0;i<tempList.size();i++){
            key+=tempList.get(i).getId(); //商品Id
            key+="_"+tempList.get(i).getQty(); //商品数量
            // Any chosen row at quantity 0 stops the whole update with a toast, sends nothing and
            // leaves the screen in edit mode.
            if(tempList.get(i).getQty()==0){
                Toast("商品不能为0");
                return;
            }
            if(i<tempList.size()-1){
                key+=",";
            }
        }
        // With nothing chosen the key stays empty, so edit mode is left at once without a server
        // call.
        if(StringTools.isEmpty(key)){
            ok();//没选中商品时，恢复默认管理状态
            return;
        }
        String idCode = BaseContent.getIdCode() + "";
        ((BusinessBcirclePresenter) mPresenter).updataShoppingListDatas(key, idCode, isLoadingShow, false);
    }

    @Override
    public void onUpdataShoppingListSuccess(BaseModel baseModel) {
        // The server accepted the new quantities, so the screen goes back to display mode.
        ok();
    }
    /**
     * 实现功能
     *
     * 点击完成返回原始状态
     */
    public void ok(){
        // Restores the manage header, clears every choice, shows settlement instead of delete and
        // puts the rows back in COMPLETE mode.
        rightTitle_one.setVisibility(View.VISIBLE);
        rightTitle_two.setVisibility(View.GONE);
        rightTitle_one.setText(mContext.getResources().getString(R.string.shopping_administration));
        rightTitle_two.setText(mContext.getResources().getString(R.string.shopping_complete));
        List<ShoppingCart>tempList=commonAdapter.getmDatas();
        setChoiceShoppingCartList(tempList, false);
        showPayDeleteOrSettlement(true, false);
        setShoppingCartListShow(COMPLETE, tempList);
        initTatolPrice(commonAdapter.getmDatas());
        // setChoiceShoppingCartList redrew before the rows were switched to COMPLETE, so this
        // final redraw is what replaces the editors with the counts.
        commonAdapter.notifyDataSetChanged();
    }
    /**
     *
     * 删除选中的商品
     */
    private void initDeleteShopping(boolean isLoadingShow){
        String memberid = BaseContent.getMemberid() + "";
        String idCode = BaseContent.getIdCode() + "";
        List<ShoppingCart>tempList=getChioceShoppingCart();
        // With no chosen row no request is sent.
        if(tempList.size()==0){
            showToast("请选择要删除的商品");
            return;
        }
        // The chosen ids are joined by commas; for example, 11 and 12 give "11,12".
        String ids="";
        for(int i=0;i<tempList.size();i++){
            ids+=tempList.get(i).getId();
            if(i<tempList.size()-1){
                ids+=",";
            }
        }
        ((BusinessBcirclePresenter) mPresenter).deleteShoppingList(memberid, ids, idCode, true, false);
    }
    /**
     *
     * 删除商品成功
     */
    @Override
    public void onDeleteShoppingSuccess(BaseModel<ShoppingCart> deleteShoppingList) {
        showToast(deleteShoppingList.getErrmsg());
        // The chosen rows are removed from the adapter directly instead of reloading the cart; the
        // header stays in edit mode with complete visible.
        List<ShoppingCart>tempList=getChioceShoppingCart();
        for(int i=tempList.size()-1;i>=0;i--){
            commonAdapter.remove(tempList.get(i));
        }
        commonAdapter.notifyDataSetChanged();
        rightTitle_one.setVisibility(View.GONE);
        rightTitle_two.setVisibility(View.VISIBLE);
        initTatolPrice(commonAdapter.getmDatas());
    }
    /**
     *
     * 下单成功
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9999 is used both as the request code for PayOrderActivity and as its success result; on
        // success this screen passes 9999 on to its own caller and closes, and any other result
        // leaves the cart open.
        if(requestCode==9999){
            if(resultCode==9999){
                Intent intent=new Intent();
                setResult(9999, intent);
                finish();
            }
        }
    }
    /**
     * 提交订单
     */
    private void settlementOrder(){
        //结算
        List<ShoppingCart>tempList=getChioceShoppingCart();
        // Settlement needs at least one chosen row; the chosen ids, joined by commas, go to
        // PayOrderActivity as the "cardids" extra.
        if(tempList.size()<=0){
            showToast(ResourceUtil.getStringResTextByName(this, "shopping_product_choice_tip"));
        }else{
            String ids="";
            for(int i=0;i<tempList.size();i++){
                ids+=tempList.get(i).getId();
                if(i<tempList.size()-1){
                    ids+=",";
                }
            }
            Intent intent=new Intent(ShoppingActivity.this, PayOrderActivity.class);
            intent.putExtra("cardids", ids);
            startActivityForResult(intent, 9999);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Both gestures only post a message; the handler acts on it later from the message queue
        // of the thread that built it.
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        handler.sendEmptyMessage(1);
    }

    /**
     * 功能描述
     * 1、跟通信交换数据
     * 2、跟业务UI交换数据
     *
     */
    static class MyHandler extends Handler {
        /**
         * The weak reference keeps a pending message from holding the activity alive; once the
         * activity is collected, messages are dropped.
         */
        WeakReference<ShoppingActivity> weakReference;
        public MyHandler(ShoppingActivity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        /**
         * 功能描述
         * 跟通信交互数据
         *
         * @param msg
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ShoppingActivity activity = weakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        // Resetting the flag makes the coming response replace the rows rather
                        // than append to them.
                        activity.isLoadMore=false;
                        activity.initShopping("", true, true);
                        break;
                    // Case 2 is a pull-up. The cart list request sends no page, so the first
                    // response already holds every row and there is nothing more to load.
                    case 2:
                        activity.smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        break;
                }
            }
        }
    }
    /**
     * The handler is built during construction, so it already exists when initData calls
     * onRefresh.
     */
    MyHandler handler = new MyHandler(this);
}
