/*
 * Shows the member's shopping cart as a list where lines can be ticked, quantities changed in an
 * edit mode, and chosen lines deleted or sent on to payment. onStart asks the presenter for the
 * cart, and onShoppingListSuccess marks every row COMPLETE and builds a new adapter over it. Every
 * tick, bulk toggle or quantity change writes the choice and qty flags on the entities the adapter
 * holds, then recomputes the footer totals from the chosen rows. The title buttons switch between
 * view mode and edit mode, and ok() is the single path back to view mode. Most clicks are ignored
 * until the first list has arrived.
 */
package com.nortara.sya.business.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.adapter.common.CommonAdapter;
import com.nortara.sya.business.adapter.common.CommonViewHolder;
import com.nortara.sya.business.entity.CartGoodsEntity;
import com.nortara.sya.business.entity.ShoppingCartEntity;
import com.nortara.sya.business.presenter.BusinessBcirclePresenter;
import com.nortara.sya.business.viewinterface.BusinessBcircleView;
import com.nortara.sya.image.GlideImgManager;
import com.nortara.sya.utils.ResourceUtil;
import com.nortara.sya.utils.StringTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingActivity extends BaseActivity implements View.OnClickListener,BusinessBcircleView.ShoppingView {

    /**
     * Empty-state views filled by initNullData; tapping the empty layout reloads the cart.
     */
    private LinearLayout null_layout;
    private ImageView null_image;
    private TextView null_title;
    ListView shoppingListview;
    LinearLayout ll_allElection;//非全选的时候显示
    LinearLayout ll_unallElection;//全选的时候显示
    TextView payMoneyNum;
    TextView payCandyNum;
    TextView shoppingSettlement;
    TextView shoppingDelete;
    private boolean isFristLoadData = true;
    private boolean isLoadMore = false;
    /**
     * Values for each entity's func flag: convert shows the plain "x qty" text for COMPLETE and
     * the +/- quantity editor for EDIT.
     */
    private final int COMPLETE = 1;
    private final int EDIT = 0;
    /**
     * Stays null until the first successful list load, which is why onClick guards on it before
     * touching the data.
     */
    CommonAdapter commonAdapter;
    @Override
    protected BasePresenter createPresenter() {
        // Every request below casts mPresenter back to this type, so the presenter must stay a
        // BusinessBcirclePresenter.
        return new BusinessBcirclePresenter(this);
    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shopping_activity;
    }

    @Override
    protected void initToolbar(Bundle paramsBundle) {
        // initTitleView must run first because it provides the title views used next; only
        // rightTitle_two's text is set here, and its visibility is switched by onClick and ok().
        initTitleView(this);
        centerTitle.setText(mContext.getResources().getString(R.string.shopping_cart));
        rightTitle_one.setText(mContext.getResources().getString(R.string.shopping_administration));
        rightTitle_one.setVisibility(View.VISIBLE);
        rightTitle_two.setText(mContext.getResources().getString(R.string.shopping_complete));
    }

    @Override
    protected void initData() {
        null_layout = findViewById(R.id.ll_null_layout);
        null_layout.setOnClickListener(this);
        null_image = findViewById(R.id.null_image);
        null_title = findViewById(R.id.null_title);
        /**列表**/
        shoppingListview=findViewById(R.id.shoppingListview);
        // The divider colour is looked up by resource name rather than by id.
        shoppingListview.setDivider(new ColorDrawable(ResourceUtil.getColorResIDByName(ShoppingActivity.this, "horizontal_dividing_line")));
        ll_allElection=findViewById(R.id.ll_allElection);
        ll_allElection.setOnClickListener(this);
        ll_unallElection=findViewById(R.id.ll_unallElection);
        ll_unallElection.setOnClickListener(this);
        payMoneyNum=findViewById(R.id.payMoneyNum);
        payCandyNum=findViewById(R.id.payCandyNum);
        // The footer starts at zero before any cart data arrives.
        showMoneyOrCandy("0.0","0.0");
        shoppingSettlement=findViewById(R.id.shoppingSettlement);
        shoppingSettlement.setOnClickListener(this);
        shoppingDelete=findViewById(R.id.shoppingDelete);
        shoppingDelete.setOnClickListener(this);

    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads the cart every time the screen becomes visible, including on return from the pay
        // screen, so the list matches the server.
        isFristLoadData = false;
        initShopping("",true,true);
    }


    @Override
    protected void showMsgToUI(String message) {
        // Server messages go to the empty-state helper with a zero count, carrying the message
        // text.
        initNullData(0, shoppingListview, null_layout, null_title, message, null_image);
        return;
    }

    @Override
    public void onClick(View view) {
        // Until the adapter exists only back and the empty-state retry are handled, since every
        // other branch reads commonAdapter's data.
        if (commonAdapter == null && view.getId() != R.id.active_comeback && view.getId() != R.id.ll_null_layout) {
            return;
        }
        switch (view.getId()) {
            case R.id.active_comeback:
                finish();
                break;
            case R.id.rightTitle_one:
                // Entering edit mode: all rows switch to EDIT and every selection is cleared, and
                // the footer offers delete in place of settlement; the redraw comes from
                // setChoiceShoppingCartList's notify, after the func flags are set.
                rightTitle_one.setVisibility(View.GONE);
                rightTitle_two.setVisibility(View.VISIBLE);
                setShoppingCartListShow(EDIT, commonAdapter.getmDatas());
                setChoiceShoppingCartList(commonAdapter.getmDatas(),false);
                showPayDeleteOrSettlement(false,true);
                break;
            case R.id.rightTitle_two:
                // Leaving edit mode sends the chosen quantities first; view mode returns through
                // ok() after the server replies, or at once when nothing is chosen.
                updataShoppingListDatas(true);
                break;
            case R.id.ll_allElection:
                setChoiceShoppingCartList(commonAdapter.getmDatas(),true);
                break;
            case R.id.ll_unallElection:
                setChoiceShoppingCartList(commonAdapter.getmDatas(),false);
                break;
            case R.id.ll_null_layout:
                initShopping("",true,true);
                break;
            case R.id.shoppingDelete:
                initDeleteShopping(true);
                break;
            case R.id.shoppingSettlement:
                settlementOrder();
                // The Intent already holds the chosen lines, so clearing the selection here does not
                // change what is sent to the pay screen.
                setChoiceShoppingCartList(commonAdapter.getmDatas(),false);
                break;
        }
    }
    /**
     * The money string is inserted as given, while the candy string is parsed to a double and
     * reformatted; a value that fails to parse throws and is caught, so the candy text keeps its
     * previous value.
     */
    private void showMoneyOrCandy(String moneyNums,String candys){
        try {
            payMoneyNum.setText(ResourceUtil.getStringResStringByReplace(this, R.string.pay_money_num,""+moneyNums));
            String candy= StringTools.doubleToString2(Double.valueOf(candys));
            payCandyNum.setText(ResourceUtil.getStringResStringByReplace(this, R.string.pay_candy_num,candy));
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * The two footer buttons are set independently; view mode uses (true, false) and edit mode
     * (false, true).
     */
    private void showPayDeleteOrSettlement(boolean isSettlement,boolean isDelete){
        //显示支付
        if(isSettlement){
            shoppingSettlement.setVisibility(View.VISIBLE);
        }else {
            shoppingSettlement.setVisibility(View.GONE);
        }
        //显示删除
        if(isDelete){
            shoppingDelete.setVisibility(View.VISIBLE);
        }else {
            shoppingDelete.setVisibility(View.GONE);
        }
    }


    /**
     * A fresh adapter is built over the given list on every load, replacing any previous one, so
     * row state lives only in these entity objects.
     */
    private void initListView(ListView listView, final List<ShoppingCartEntity> maillists) {
        commonAdapter = new
                CommonAdapter(mContext, R.layout.shopping_listview_item, maillists) {
            @SuppressLint({"ResourceAsColor", "NewApi"})
            @Override
            protected void convert(CommonViewHolder holder, Object object, final int position) {
                final ShoppingCartEntity courierStudentMail = (ShoppingCartEntity) object;
                courierStudentMail.setPosition(position);
                ImageView shoppingUncheckedImage =  holder.getView(R.id.shoppingUncheckedImage);
                // Ticking a row selects it and updates totals, then scans every row; only when all
                // are chosen does the footer switch to the all-selected layout. For example, with
                // three rows and the first two chosen, ticking the third lets the loop finish with
                // currentStatus true.
                shoppingUncheckedImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        courierStudentMail.setChoice(true);
                        notifyDataSetChanged();
                        initTatolPrice(commonAdapter.getmDatas());
                        boolean  currentStatus=false;
                        for (int i=0;i<commonAdapter.getmDatas().size();i++){
                            ShoppingCartEntity shoppingCartEntity=(ShoppingCartEntity) commonAdapter.getmDatas().get(i);
                            currentStatus=shoppingCartEntity.getIsChoice();
                            if(!shoppingCartEntity.getIsChoice()){
                                currentStatus=false;
                                break;
                            }
                        }
                        if(currentStatus){
                            ll_unallElection.setVisibility(View.VISIBLE);
                            ll_allElection.setVisibility(View.GONE);
                        }

                    }
                });
                ImageView shoppingCheckedImage =  holder.getView(R.id.shoppingCheckedImage);
                // Unticking any row means not every row is chosen, so the footer returns to the
                // select-all layout without a scan.
                shoppingCheckedImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        courierStudentMail.setChoice(false);
                        notifyDataSetChanged();
                        initTatolPrice(commonAdapter.getmDatas());
                        ll_unallElection.setVisibility(View.GONE);
                        ll_allElection.setVisibility(View.VISIBLE);
                    }
                });
                // Both branches are needed because row views are recycled and may still show the
                // icons of another entity.
                if(!courierStudentMail.getIsChoice()) {
                    shoppingUncheckedImage.setVisibility(View.VISIBLE);
                    shoppingCheckedImage.setVisibility(View.GONE);
                }else
                {
                    shoppingUncheckedImage.setVisibility(View.GONE);
                    shoppingCheckedImage.setVisibility(View.VISIBLE);
                }
                ImageView mailIcon = holder.getView(R.id.shoppingImage);
                if (courierStudentMail.getLogo()!=null){
                    GlideImgManager.loadImage(ShoppingActivity.this,courierStudentMail.getLogo(),mailIcon);
                }
                TextView shoppingDetailsRmb=holder.getView(R.id.shopping_listview_item_rmb);
                TextView shoppingDetailsTitle=holder.getView(R.id.shoppingDetailsTitle);
                shoppingDetailsTitle.setText(""+courierStudentMail.getGoodsname());
                final TextView shoppingShowNum=holder.getView(R.id.shoppingShowNum);
                shoppingShowNum.setText("x"+courierStudentMail.getQty());
                LinearLayout ll_shopping_num_change=holder.getView(R.id.ll_shopping_num_change);
                // EDIT rows show the quantity editor in place of the "x qty" text, and COMPLETE
                // rows the reverse.
                if(courierStudentMail.getFunc()==EDIT){
                    shoppingShowNum.setVisibility(View.GONE);
                    ll_shopping_num_change.setVisibility(View.VISIBLE);
                }else if (courierStudentMail.getFunc()==COMPLETE){
                    shoppingShowNum.setVisibility(View.VISIBLE);
                    ll_shopping_num_change.setVisibility(View.GONE);
                }
                final EditText shoppingAlertNum=holder.getView(R.id.shoppingAlertNum);
                // The tag is null only on a freshly inflated view, so each EditText gets exactly
                // one watcher; recycled views keep theirs and only the tag is repointed to the
                // entity now shown.
                if(shoppingAlertNum.getTag()==null){
                    shoppingAlertNum.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // The entity is read from the tag instead of a captured variable so a
                            // recycled view edits the row it currently displays. Empty or
                            // non-numeric text throws NumberFormatException and leaves qty
                            // unchanged; only a number different from the current qty selects the
                            // row and updates totals.
                            ShoppingCartEntity current=(ShoppingCartEntity) shoppingAlertNum.getTag();
                            try {
                                int num=Integer.valueOf(s.toString());
                                if(current!=null&&num!=current.getQty()){
                                    current.setQty(num);
                                    current.setChoice(true);
                                    initTatolPrice(commonAdapter.getmDatas());
                                }
                            }catch (NumberFormatException e){
                                e.printStackTrace();
                            }
                        }
                    });
                }
                // The tag must be set before setText: the watcher then sees the new entity with an
                // equal qty (say 2 and "2") and changes nothing, instead of writing this qty into
                // the previous row.
                shoppingAlertNum.setTag(courierStudentMail);
                shoppingAlertNum.setText(""+courierStudentMail.getQty());
                ImageView shoppingReduce = holder.getView(R.id.shoppingReduce);
                shoppingReduce.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the field text rather than the entity so a typed value counts;
                        // empty text counts as "0" and the result never goes below 0, so "1" gives
                        // 0 and "0" stays 0. Zero quantities are refused later when the edit is
                        // submitted.
                        String currentNum= StringTools.isNotNull(shoppingAlertNum.getText())?shoppingAlertNum.getText().toString():"0";
                        int updataNum=Integer.valueOf(currentNum)-1;
                        if(updataNum<0){
                            updataNum=0;
                        }
                        courierStudentMail.setChoice(true);
                        courierStudentMail.setQty(updataNum);
                        initTatolPrice(commonAdapter.getmDatas());
                        notifyDataSetChanged();
                    }
                });
                ImageView shoppingPuls = holder.getView(R.id.shoppingPuls);
                shoppingPuls.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same reading as the minus button, with no upper bound; the row is
                        // selected and redrawn with the new qty.
                        String currentNum= StringTools.isNotNull(shoppingAlertNum.getText())?shoppingAlertNum.getText().toString():"0";
                        int updataNum=Integer.valueOf(currentNum)+1;
                        courierStudentMail.setQty(updataNum);
                        courierStudentMail.setChoice(true);
                        initTatolPrice(commonAdapter.getmDatas());
                        notifyDataSetChanged();
                    }
                });
                TextView shoppingDetailsRmbPrice=holder.getView(R.id.shoppingDetailsRmbPrice);
                String price=courierStudentMail.getPrice()+"";
                shoppingDetailsRmbPrice.setText(price);
                // Rows whose price renders as the text "0" get the hint colour for both the
                // currency label and the amount.
                if(price.equals("0")){
                    shoppingDetailsRmbPrice.setTextColor(getResources().getColor(R.color.textcolor_hint_9));
                    shoppingDetailsRmb.setTextColor(getResources().getColor(R.color.textcolor_hint_9));
                }else {
                    shoppingDetailsRmb.setTextColor(getResources().getColor(R.color.shopping_text_color));
                    shoppingDetailsRmbPrice.setTextColor(getResources().getColor(R.color.shopping_text_color));
                }
                TextView shoppingDetailsCandyPrice=holder.getView(R.id.shoppingDetailsCandyPrice);
                try {
                    // The candy price is shown with the 糖果 suffix and greyed when it is zero;
                    // formatting errors are caught so the rest of the row still binds.
                    shoppingDetailsCandyPrice.setText(StringTools.doubleToString2(courierStudentMail.getCointotal())+"糖果");
                    if(courierStudentMail.getCointotal()==0){
                        shoppingDetailsCandyPrice.setTextColor(getResources().getColor(R.color.textcolor_hint_9));
                    }else {
                        shoppingDetailsCandyPrice.setTextColor(getResources().getColor(R.color.shopping_text_color));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        listView.setAdapter(commonAdapter);
       if(!isLoadMore)
        initNullData(maillists.size(), listView, null_layout, null_title, null_image);// 处理无数据时的显示
       if(maillists!=null){
           // Totals start from whatever rows are already chosen in the new list.
           initTatolPrice(maillists);
       }
    }
    private void initTatolPrice(List<ShoppingCartEntity> shoppingCartEntities){
       // Glue between the summing step and the footer.
       Map<String,String> map= calculatedPrice(shoppingCartEntities);
        showMoneyOrCandy(map.get("moneyNum"),map.get("candyNum"));
    }
    /**
     * Sums price*qty and cointotal*qty over chosen rows only, then formats each total. For
     * example, chosen rows at 12.5 x 2 and 3 x 1 give a money total of 28. An empty list or no
     * chosen rows gives zero totals; if an exception is caught, keys not yet put are missing, so
     * get returns null for them.
     */
    private Map<String,String> calculatedPrice(List<ShoppingCartEntity> shoppingCartEntities){
        Map<String,String> priceOrNum=new HashMap<>();
        double totalMoney=0.0;
        double totalCandy=0.0;
        try {
            for (int i=0;i<shoppingCartEntities.size();i++){
                ShoppingCartEntity shoppingCartEntity=shoppingCartEntities.get(i);
                if(shoppingCartEntity.getIsChoice()){
                    totalMoney+=(shoppingCartEntity.getPrice()*shoppingCartEntity.getQty());
                    totalCandy+=(shoppingCartEntity.getCointotal()*shoppingCartEntity.getQty());
                }
            }
            priceOrNum.put("moneyNum",StringTools.doubleToString2(totalMoney));
            priceOrNum.put("candyNum",StringTools.doubleToString2(totalCandy));
        }catch (Exception e){
            e.printStackTrace();
        }

        return priceOrNum;
    }
   /**
    * Returns the adapter's own entity objects that are chosen, in list order, which lets delete
    * remove them from the adapter afterwards. A null adapter raises an exception that is caught,
    * giving an empty list.
    */
   private List<ShoppingCartEntity> getChioceShoppingCart(){
        List<ShoppingCartEntity> shoppingCartEntities=new ArrayList<>();
        try {
            List<ShoppingCartEntity> cars= commonAdapter.getmDatas();
            if(cars!=null)
            for (int i=0;i<cars.size();i++){
                if(cars.get(i).getIsChoice()){
                    shoppingCartEntities.add(cars.get(i));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return shoppingCartEntities;

   }
    /**
     * Only sets the flag; callers must notify the adapter before the rows redraw.
     */
    private void setShoppingCartListShow(int state,List<ShoppingCartEntity> shoppingCartEntities){
        for (int i=0;i<shoppingCartEntities.size();i++){
            shoppingCartEntities.get(i).setFunc(state);
        }

    }
    /**
     * Applies one choice to every row, redraws, switches the footer between the select-all and
     * all-selected layouts, and recomputes totals.
     */
    private void setChoiceShoppingCartList(List<ShoppingCartEntity> shoppingCartEntities,boolean choice){
        for (int i=0;i<shoppingCartEntities.size();i++){
            shoppingCartEntities.get(i).setChoice(choice);
        }
        commonAdapter.notifyDataSetChanged();
        if(choice){
            ll_unallElection.setVisibility(View.VISIBLE);
            ll_allElection.setVisibility(View.GONE);
        }else {
            ll_unallElection.setVisibility(View.GONE);
            ll_allElection.setVisibility(View.VISIBLE);
        }
        initTatolPrice(shoppingCartEntities);



    }


    //购物车列表
    private void initShopping(String key,boolean show,boolean isJsonCode) {
        // The member id and identity code are turned into strings by concatenation; the result
        // arrives in onShoppingListSuccess.
        String memberid = "" + BaseContent.getMemberid();
        String identity = "" + BaseContent.getIdCode();
        ((BusinessBcirclePresenter) mPresenter).showShoppingList(memberid,identity,key,true,isJsonCode);
    }
    //购物车列表
    @Override
    public void onShoppingListSuccess(BaseModel<List<ShoppingCartEntity>> model) {
        List<ShoppingCartEntity> shoppingCartEntities= model.getDataList();
        // A null list leaves the current view as it is; each row is set to COMPLETE before the
        // adapter is built, so the list always opens in view mode.
        if(shoppingCartEntities!=null){
            setShoppingCartListShow(COMPLETE,shoppingCartEntities);
            initListView(shoppingListview, shoppingCartEntities);
        }
    }
    //修改购物车
    private void initUpdataShopping(String cardid,String qty,boolean show) {
        String identity = "" + BaseContent.getIdCode();
        ((BusinessBcirclePresenter) mPresenter).updataShoppingList(cardid,qty,identity,true,false);
    }
    //修改购物车
    @Override
    public void onUpdataShoppingSuccess(BaseModel<ShoppingCartEntity> model) {
        showToast(model.getErrmsg());
    }


    //批量修改购物车
    private void updataShoppingListDatas(boolean show) {
        // Builds "id_qty" pairs joined by commas from the chosen rows, so rows 7 with qty 2 and 9
        // with qty 1 give "7_2,9_1". A chosen row with qty 0 aborts with a toast before any
        // request, and with nothing chosen the empty string leads straight to ok().
        List<ShoppingCartEntity> shoppingCartEntities=getChioceShoppingCart();
        String cardids="";
        for (int i=0;i<shoppingCartEntities.size();i++){
            cardids+=shoppingCartEntities.get(i).getId()+"_"+shoppingCartEntities.get(i).getQty();
            if(shoppingCartEntities.get(i).getQty()==0){
               Toast("商品不能为0");
               return;
            }
           if(i<shoppingCartEntities.size()-1){
               cardids+=",";
           }
        }
        if(StringTools.isEmpty(cardids)){
            ok();
            return;
        }
        String identity = "" + BaseContent.getIdCode();
        ((BusinessBcirclePresenter) mPresenter).updataShoppingListDatas(cardids,identity,show,false);
    }

    //批量修改购物车
    @Override
    public void onUpdataShoppingListSuccess(BaseModel model) {
      // A successful batch update returns to view mode.
      ok();
    }
    /**
     * Restores view mode: title buttons, cleared selection, settlement button, COMPLETE rows and
     * totals. The final notify is needed because setChoiceShoppingCartList redrew before the func
     * flags were switched back.
     */
    public void ok(){
        rightTitle_one.setVisibility(View.VISIBLE);
        rightTitle_two.setVisibility(View.GONE);
        List<ShoppingCartEntity> shoppingCartEntities=commonAdapter.getmDatas();
        setChoiceShoppingCartList(shoppingCartEntities,false);
        showPayDeleteOrSettlement(true,false);
        setShoppingCartListShow(COMPLETE,shoppingCartEntities);
        initTatolPrice(commonAdapter.getmDatas());
        commonAdapter.notifyDataSetChanged();
    }

    //删除购物车
    private void initDeleteShopping(boolean show) {
        // Needs at least one chosen row; the ids are joined by commas, so rows 7 and 9 give "7,9".
        String uid = "" + BaseContent.getMemberid();
        String identity = "" + BaseContent.getIdCode();
        List<ShoppingCartEntity> shoppingCartEntities=getChioceShoppingCart();
        if(shoppingCartEntities.size()==0){
            showToast("请选择要删除的商品");
            return;
        }
        String cardids="";
        for (int i=0;i<shoppingCartEntities.size();i++) {
            cardids += shoppingCartEntities.get(i).getId();
            if(i<shoppingCartEntities.size()-1){
                cardids+=",";
            }
        }
        ((BusinessBcirclePresenter) mPresenter).deleteShoppingList(uid,cardids,identity,show,false);
    }

    //删除购物车
    @Override
    public void onDeleteShoppingSuccess(BaseModel<ShoppingCartEntity> model) {
        showToast(model.getErrmsg());
        // Removes from the adapter the rows still chosen, which are the ones just sent for
        // deletion, then stays in edit mode with totals recomputed from what remains.
        List<ShoppingCartEntity> shoppingCartEntities=getChioceShoppingCart();
        for (int i=shoppingCartEntities.size()-1;i>=0;i--){
            commonAdapter.remove(shoppingCartEntities.get(i));
        }
        commonAdapter.notifyDataSetChanged();
        rightTitle_one.setVisibility(View.GONE);
        rightTitle_two.setVisibility(View.VISIBLE);
        initTatolPrice(commonAdapter.getmDatas());
    }
   private void settlementOrder(){
       // Needs at least one chosen row, otherwise a tip is shown and nothing opens.
       List<ShoppingCartEntity> shoppingCartEntities=getChioceShoppingCart();
       if(shoppingCartEntities.size()<=0){
           showToast(ResourceUtil.getStringResTextByName(this,"shopping_product_choice_tip"));
           return;
       }
       // The order screen confirms cart rows: the chosen lines go on as the cartList it reads.
       ArrayList<CartGoodsEntity> cartList=new ArrayList<>();
       for (ShoppingCartEntity shoppingCartEntity : shoppingCartEntities){
           CartGoodsEntity cart=new CartGoodsEntity();
           // The string id is parsed to a long; an id that is not numeric throws
           // NumberFormatException here, which is not caught.
           cart.setId(Long.parseLong(shoppingCartEntity.getId()));
           cart.setQty(shoppingCartEntity.getQty());
           cartList.add(cart);
       }
       Intent intent=new Intent(this, PayOrderActivity.class);
       // PayOrderActivity receives only the id and qty of each chosen line, under the "cartList"
       // extra.
       intent.putExtra("cartList",cartList);
       startActivity(intent);

   }
}
