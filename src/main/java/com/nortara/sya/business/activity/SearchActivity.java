/*
 * Search screen where a spinner picks one of three filters (phone number, price range or quantity
 * range) and a submit button checks the matching input and hands it to the presenter through
 * setSelect. The mode lives in mtype, and the chosen quantity bounds live in start and end;
 * onItemSelected and the scope buttons set these before submit reads them. The launching intent's
 * "type" extra is remapped once in initData; the result goes with every query and cancel request
 * and picks the list adapter in onSuccess. After a buy or cancel succeeds, the current query is
 * re-run with the same inputs. A broadcast receiver, registered in initData and unregistered in
 * onDestroy, forwards buy and sell requests to the presenter.
 */
package com.nortara.sya.business.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.MyListView;
import com.nortara.sya.business.adapter.SwitchingCenterPayAdapter;
import com.nortara.sya.business.adapter.SwitchingCenterSellAdapter;
import com.nortara.sya.business.entity.MyEntity;
import com.nortara.sya.business.entity.SwitchingCenterPayEntity;
import com.nortara.sya.business.entity.SwitchingCenterPayInfoEntity;
import com.nortara.sya.business.presenter.SwitchingCenterPayPresenter;
import com.nortara.sya.business.viewinterface.SwitchingCenterPayView;
import com.nortara.sya.utils.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询
 */
public class SearchActivity extends BaseActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener, SwitchingCenterPayView {


    private ImageView searchComeback;
    private View searchPrice;
    private EditText searchPriceMinimum;
    private EditText searchPriceHighest;
    private View searchNumberLay;
    private TextView searchNumber;
    private View searchScopeLay;
    private TextView searchScopeOneTen;
    private TextView searchScopeTenFifty;
    private TextView searchScopeFiftyOneHundred;
    private TextView searchScopeFiftyOneHundredUp;
    private MyListView searchListview;
    /**
     * Holds the remapped intent "type" ("2" becomes "4", "1" becomes "3"); sent with each query
     * and cancel, and "4" selects the sell adapter in onSuccess.
     */
    String type = "";
    /**
     * Search mode: "1" phone, "2" price range, "3" quantity range; the default "1" matches spinner
     * position 0.
     */
    String mtype = "1";
    /**
     * Quantity bounds sent in mode "3"; the defaults 1 and 10 match the first scope button, so
     * submitting before any tap searches 1-10.
     */
    String start = "1";
    String end = "10";
    private EditText searchPhone;

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected BasePresenter createPresenter() {
        return new SwitchingCenterPayPresenter<>(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search;
    }

    String[] spinnerItems;


    @Override
    protected void initData() {

        searchComeback = (ImageView) findViewById(R.id.search_comeback);
        searchComeback.setOnClickListener(this);
        Spinner spinner = (Spinner) findViewById(R.id.search_spinner);
         // The labels double as keys: onItemSelected compares the selected label against these
         // exact strings, so renaming one here breaks mode switching unless it is changed there
         // too.
         spinnerItems = new String[]{"手机号码", "价格区间", "数量范围"};
        spinner.setAdapter(new ArrayAdapter<String>(this, R.layout.search_spnner_item, spinnerItems));
        spinner.setSelection(0, true);
        spinner.setOnItemSelectedListener(this);
        searchPhone = (EditText) findViewById(R.id.search_phone);
        searchPrice = findViewById(R.id.search_price);
        searchPriceMinimum = (EditText) findViewById(R.id.search_price_minimum);//最小
        searchPriceHighest = (EditText) findViewById(R.id.search_price_highest);//最大
        searchNumberLay = findViewById(R.id.search_number_lay);
        searchNumber = (TextView) findViewById(R.id.search_number);
        ((ImageView) findViewById(R.id.search_sumbit)).setOnClickListener(this);
        searchScopeLay = findViewById(R.id.search_scope_lay);
        searchScopeOneTen = (TextView) findViewById(R.id.search_scope_one_ten);
        searchScopeOneTen.setOnClickListener(this);
        searchScopeTenFifty = (TextView) findViewById(R.id.search_scope_ten_fifty);
        searchScopeTenFifty.setOnClickListener(this);
        searchScopeFiftyOneHundred = (TextView) findViewById(R.id.search_scope_fifty_one_hundred);
        searchScopeFiftyOneHundred.setOnClickListener(this);
        searchScopeFiftyOneHundredUp = (TextView) findViewById(R.id.search_scope_fifty_one_hundred_up);
        searchScopeFiftyOneHundredUp.setOnClickListener(this);
        searchListview = (MyListView) findViewById(R.id.search_listview);
        searchListview.setDivider(new BitmapDrawable());
        List<Map<String, String>> items = new ArrayList<Map<String, String>>();
        items.add(new HashMap<>());
        items.add(new HashMap<>());

        // Only "1" and "2" are remapped; any other value is kept as it is and later picks the pay
        // adapter.
        type = getIntent().getStringExtra("type");
        if (type.equals("2")) {
            type = "4";
        } else if (type.equals("1")) {
            type = "3";
        }
        mySearchBroadcast = new MySearchBroadcast();
        // On API 33 and later the receiver is registered as not exported, so only this app's
        // broadcasts reach it; older versions instead require senders to hold
        // BaseContent.RECEIVER_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mySearchBroadcast, new IntentFilter("com.qubu.SearchActivity"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mySearchBroadcast, new IntentFilter("com.qubu.SearchActivity"), BaseContent.RECEIVER_PERMISSION, null);
        }
    }

    /**
     * Every mode goes through here with fixed "1" and "10" arguments; filters that do not apply to
     * the mode are passed as empty strings, and the trailing flag is always true.
     */
    public void setSelect(String minPrice,String maxPrice,String minCount,String maxCount,String phone){
        ((SwitchingCenterPayPresenter) mPresenter).onBuySuccess(phone,BaseContent.getIdCode(), "" + type, "1", "10", minPrice, maxPrice, minCount, maxCount, "",true);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is created in initData, so the null check covers an activity destroyed
        // before that ran; unregistering an unregistered receiver would throw.
        if (mySearchBroadcast != null)
            unregisterReceiver(mySearchBroadcast);
    }


    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected void showMsgToUI(String msg) {
        Toast("");
    }

    @Override
    public void onClick(View view) {
        // Each scope button sets start and end, shows the range in searchNumber and highlights
        // itself while resetting the other three backgrounds, so exactly one looks selected.
        switch (view.getId()) {
            case R.id.search_comeback://返回
                finish();
                break;
            case R.id.search_sumbit:
                onClick();
                break;
            case R.id.search_scope_one_ten:
                start = "1";
                end = "10";
                searchNumber.setText("1-10");
                searchScopeOneTen.setBackgroundResource(R.drawable.search_bg_share_check);
                searchScopeTenFifty.setBackgroundResource(R.drawable.search_bg_share_no);
                searchScopeFiftyOneHundred.setBackgroundResource(R.drawable.search_bg_share_no);
                searchScopeFiftyOneHundredUp.setBackgroundResource(R.drawable.search_bg_share_no);
                break;
            case R.id.search_scope_ten_fifty:
                start = "10";
                end = "50";
                searchNumber.setText("10-50");
                searchScopeOneTen.setBackgroundResource(R.drawable.search_bg_share_no);
                searchScopeTenFifty.setBackgroundResource(R.drawable.search_bg_share_check);
                searchScopeFiftyOneHundred.setBackgroundResource(R.drawable.search_bg_share_no);
                searchScopeFiftyOneHundredUp.setBackgroundResource(R.drawable.search_bg_share_no);
                break;
            case R.id.search_scope_fifty_one_hundred:
                start = "50";
                end = "100";
                searchNumber.setText("50-100");
                searchScopeOneTen.setBackgroundResource(R.drawable.search_bg_share_no);
                searchScopeTenFifty.setBackgroundResource(R.drawable.search_bg_share_no);
                searchScopeFiftyOneHundred.setBackgroundResource(R.drawable.search_bg_share_check);
                searchScopeFiftyOneHundredUp.setBackgroundResource(R.drawable.search_bg_share_no);
                break;
            case R.id.search_scope_fifty_one_hundred_up:
                // "100 and up" has no natural top, so 1000000 is sent as the upper bound.
                searchNumber.setText("100-以上");
                start = "100";
                end = "1000000";
                searchScopeOneTen.setBackgroundResource(R.drawable.search_bg_share_no);
                searchScopeTenFifty.setBackgroundResource(R.drawable.search_bg_share_no);
                searchScopeFiftyOneHundred.setBackgroundResource(R.drawable.search_bg_share_no);
                searchScopeFiftyOneHundredUp.setBackgroundResource(R.drawable.search_bg_share_check);
                break;
        }
    }

    /**
     * Validates only the current mode's input and returns after a toast on the first failure; mode
     * "3" needs no check because start and end always hold a valid preset pair.
     */
    public void onClick() {
        if (mtype.equals("1")) {
            if (searchPhone.getText().toString().trim().equals("")) {
                showToast("手机号码不能为空");
                return;
            } else if (searchPhone.getText().toString().length()!=11){
                showToast("手机号码格式错误");
                return;
            }
            setSelect("","","","",searchPhone.getText().toString());
        } else if (mtype.equals("2")) {
            if (searchPriceMinimum.getText().toString().trim().equals("")) {
                showToast("价格最低价不能为空");
                return;
            } else if (searchPriceHighest.getText().toString().trim().equals("")) {
                showToast("价格最高价不能为空");
                return;
            } else {
                // Parsing normalises the text: "5" and "20" are sent as "5.0" and "20.0" because
                // Double's string form is used; input like "abc" throws NumberFormatException,
                // which is caught and shown as a format error.
                try {
                    Double minPrice = Double.parseDouble(searchPriceMinimum.getText().toString());
                    Double maxPrice = Double.parseDouble(searchPriceHighest.getText().toString());
                    setSelect("" + minPrice,"" + maxPrice,"","","");
                } catch (Exception e) {
                    showToast("价格输入格式有误");
                }
            }
        } else if (mtype.equals("3")) {
            setSelect("","",start,end,"");
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The chosen label decides which input group is visible: phone shows the phone field,
        // price shows the min/max fields, quantity shows both the range label and the scope
        // buttons; every other group is set GONE.
        if (spinnerItems[i].equals("手机号码")) {
            searchPhone.setVisibility(View.VISIBLE);
            searchPrice.setVisibility(View.GONE);
            mtype = "1";
            searchNumberLay.setVisibility(View.GONE);
            searchScopeLay.setVisibility(View.GONE);
        } else if (spinnerItems[i].equals("价格区间")) {
            searchPhone.setVisibility(View.GONE);
            mtype = "2";
            searchPrice.setVisibility(View.VISIBLE);
            searchNumberLay.setVisibility(View.GONE);
            searchScopeLay.setVisibility(View.GONE);
        } else if (spinnerItems[i].equals("数量范围")) {
            searchPhone.setVisibility(View.GONE);
            searchPrice.setVisibility(View.GONE);
            mtype = "3";
            searchNumberLay.setVisibility(View.VISIBLE);
            searchScopeLay.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onSuccess(BaseModel<List<SwitchingCenterPayEntity>> model) {
        // A null list leaves whatever adapter the ListView already had, so earlier results stay on
        // screen.
        Toast("");
        List<SwitchingCenterPayEntity> list = model.getDataList();
        if (list != null) {
            // Type "4", mapped from an incoming "2", shows rows with the sell adapter; every other
            // type uses the pay adapter, both tagged "seach".
            if (type.equals("4")) {
                SwitchingCenterSellAdapter switchingCenterPayAdapter = new SwitchingCenterSellAdapter(this, list, "seach");
                searchListview.setAdapter(switchingCenterPayAdapter);
            } else {
                SwitchingCenterPayAdapter switchingCenterPayAdapter = new SwitchingCenterPayAdapter(this, list, "seach");
                searchListview.setAdapter(switchingCenterPayAdapter);
            }
        }
    }

    @Override
    public void onInfoSuccess(BaseModel<SwitchingCenterPayInfoEntity> model) {

    }

    @Override
    public void onMySuccess(BaseModel<MyEntity> model) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when the started screen returned result code 100 for request 100 or 101; the
        // returned intent's "id" extra names the order to cancel, with the same type as the
        // search.
        if (resultCode == 100 && (requestCode == 100 || requestCode == 101)) {
            ((SwitchingCenterPayPresenter) mPresenter).onCancelSuccess(BaseContent.getMemberid(), BaseContent.getIdCode(), data.getStringExtra("id"), type,true);
        }

    }

    @Override
    public void onBuySuccess(BaseModel model) {
        // Two broadcasts tell the trading buy and sell screens to refresh, then the current search
        // is repeated so this list reflects the change.
        Toast("");
        /**
         * 广播更新数据
         */
        Intent mainIntentBroadcast = new Intent("com.qubu.TradingSellActivity");
        Intent inteActiveBroadcast = new Intent("com.qubu.TradingBuyActivity");
        sendBroadcast(mainIntentBroadcast);
        sendBroadcast(inteActiveBroadcast);
        // This re-run skips the phone checks done in onClick() and re-parses the price fields, so
        // text edited since the last submit is what gets searched.
        if (mtype.equals("1")) {
            setSelect("", "", "", "", searchPhone.getText().toString());
        } else if (mtype.equals("2")) {
            try {
                Double minPrice = Double.parseDouble(searchPriceMinimum.getText().toString());
                Double maxPrice = Double.parseDouble(searchPriceHighest.getText().toString());
                setSelect("" + minPrice, "" + maxPrice, "", "", "");
            } catch (Exception e) {
                showToast("价格输入格式有误");
            }
        } else if (mtype.equals("3")) {
            setSelect("", "",start, end,"");
        }
    }

    @Override
    public void onCancelSuccess(BaseModel model) {
        Toast("");
        // Confirms the cancellation, then repeats the current mode's search exactly as
        // onBuySuccess does so the cancelled order's row updates.
        Toast.makeText(SearchActivity.this, "取消订单成功", Toast.LENGTH_LONG).show();
        if (mtype.equals("1")) {
            setSelect("", "", "", "", searchPhone.getText().toString());
        } else if (mtype.equals("2")) {
            try {
                Double minPrice = Double.parseDouble(searchPriceMinimum.getText().toString());
                Double maxPrice = Double.parseDouble(searchPriceHighest.getText().toString());
                setSelect("" + minPrice, "" + maxPrice, "", "", "");
            } catch (Exception e) {
                showToast("价格输入格式有误");
            }
        } else if (mtype.equals("3")) {
            setSelect("", "", start, end, "");
        }
    }

    private SearchActivity.MySearchBroadcast mySearchBroadcast;

    /**
     * Turns a broadcast carrying id, cointotal and pwd extras into a presenter onSellSuccess call,
     * adding the member id, id code and app version name.
     */
    class MySearchBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A "buy" broadcast sends a charge of "0" with "BUY3"; any other type, including a
            // missing one, sends the stored "tradecharge" preference (empty if unset) with "BUY4".
            if ("buy".equals(intent.getStringExtra("type"))) {
                ((SwitchingCenterPayPresenter) mPresenter).onSellSuccess(BaseContent.getMemberid(), BaseContent.getIdCode(), intent.getStringExtra("id"), intent.getStringExtra("cointotal"), "0", intent.getStringExtra("pwd"), "" + ViewHolder.getVersionName(SearchActivity.this), "BUY3",true);
            } else {
                ((SwitchingCenterPayPresenter) mPresenter).onSellSuccess(BaseContent.getMemberid(), BaseContent.getIdCode(), intent.getStringExtra("id"), intent.getStringExtra("cointotal"), mSp.getString("tradecharge", ""), intent.getStringExtra("pwd"), "" + ViewHolder.getVersionName(SearchActivity.this), "BUY4",true);
            }
        }
    }
}
