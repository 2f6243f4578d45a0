/*
 * Collects the contact details needed to claim a prize won in a draw and sends them through
 * DrawPresenter. The DrawPrizeUser in the launching intent decides the form: spoil type "1" shows
 * name, address and phone rows, and type "3" shows only the phone row. The address row opens
 * ShippingAddressActivity for a result and fills in the concatenated address it returns. Once the
 * presenter reports success, the form is swapped for a confirmation view and isSumbit is set, so
 * leaving the screen returns result code 103 with the launching intent.
 */
package com.nortara.sya.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.entity.Address;
import com.nortara.sya.business.entity.DrawPrizeUser;
import com.nortara.sya.business.oldBuss.activity.ShippingAddressActivity;
import com.nortara.sya.business.presenter.DrawPresenter;
import com.nortara.sya.business.viewinterface.DrawView;
import com.nortara.sya.utils.StringTools;

import java.io.Serializable;

/**
 * Description :提交电话号码 和地址
 */
public class SumbitNumberActivity extends BaseActivity implements View.OnClickListener, DrawView.SumbitMumberView {
    /**
     * Container for the input form; it is hidden on success and sumbit_number_ok is shown in its
     * place.
     */
    private View sumbit_number_go_layout;
    LinearLayout ll_name,ll_address,ll_number;
    EditText sumbit_name_edittext;
    TextView sumbit_address_edittext;
    private EditText sumbit_number_edittext;
    private View sumbit_number_ok;
    /**
     * Read from the "drawPrizeUser" extra; initDataView and onClick both read its spoil type, so
     * the extra must be present when the activity starts.
     */
    DrawPrizeUser drawPrizeUser;
    /**
     * Set only in onSumbitMumberSuccess; initBack reads it to decide whether to report a result to
     * the caller.
     */
    boolean isSumbit = false;
    private TextView title_text;
    private TextView tip;
    /**
     * The launching intent is kept so that initBack can pass it back through setResult.
     */
    Intent intent;

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.sumbit_number_activity;
    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void showMsgToUI(String msg) {

    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected BasePresenter createPresenter() {
        return new DrawPresenter<>(this);
    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected void initData() {
        intent = getIntent();

        // The extra is cast only when present; otherwise drawPrizeUser keeps its null default.
        Serializable obj = intent.getSerializableExtra("drawPrizeUser");
        if(obj != null){
            drawPrizeUser =  (DrawPrizeUser)obj;
        }
        title_text = (TextView) findViewById(R.id.title_text);
        tip = (TextView) findViewById(R.id.tip);

        ImageView sumbit_number_comeback = (ImageView) findViewById(R.id.sumbit_number_comeback);
        sumbit_number_comeback.setOnClickListener(this);
        // 填写手机号码
        sumbit_number_go_layout = findViewById(R.id.sumbit_number_go_layout);
        //姓名
         ll_name = (LinearLayout) findViewById(R.id.ll_name);
        sumbit_name_edittext = (EditText) findViewById(R.id.sumbit_name_edittext);//姓名

        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        sumbit_address_edittext = (TextView) findViewById(R.id.sumbit_address_edittext);//地址
        sumbit_address_edittext.setOnClickListener(this);
        //输入手机号码
        ll_number = (LinearLayout) findViewById(R.id.ll_number);
        sumbit_number_edittext = (EditText) findViewById(R.id.sumbit_number_edittext);//电话号码

        TextView sumbit_number_sumbit = (TextView) findViewById(R.id.sumbit_number_sumbit);
        sumbit_number_sumbit.setOnClickListener(this);
        sumbit_number_ok = findViewById(R.id.sumbit_number_ok);
        // Must run after the views above are bound, because it changes their visibility and text.
        initDataView();
    }

    /**
     * Any spoil type other than "1" or "3" leaves every row, the title and the tip at their layout
     * defaults.
     */
    private void initDataView() {
        if(drawPrizeUser.getSpoilType().equals("1")){
            //实物（提交姓名 地址 手机号码）
            ll_name.setVisibility(View.VISIBLE);
            ll_address.setVisibility(View.VISIBLE);
            ll_number.setVisibility(View.VISIBLE);
            title_text.setText("提交地址");
            tip.setText("温馨提示：奖品将在年后进行发货，请耐心等候。");
        }else if(drawPrizeUser.getSpoilType().equals("3")){
            //充值话费（提交手机号码）
            ll_name.setVisibility(View.GONE);
            ll_address.setVisibility(View.GONE);
            ll_number.setVisibility(View.VISIBLE);
            title_text.setText("温馨提示：话费将在三天内进行充值，请耐心等候。");
        }


    }

    /**
     * toggleSoftInput flips the keyboard's current state rather than hiding it outright, so the
     * outcome depends on whether the keyboard is showing at the time of the call.
     */
    public static void showOrHide(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sumbit_number_comeback:
                initBack();
                break;
            case R.id.sumbit_number_sumbit:
                // These default to empty strings, so a type "3" request sends an empty name and
                // address. For any other type, all three values are sent empty without validation.
                String lotteryName = "";
                String phone = "";
                String lotterAddress = "";
                //判断是 充值话费还是实物
                if(drawPrizeUser.getSpoilType().equals("1")){
                    //实物
                    lotteryName = sumbit_name_edittext.getText().toString().trim();
                    // Validation runs in the order name, address, phone. The first failure shows a
                    // toast and returns before any request is made.
                    if (StringTools.isEmpty(lotteryName)) {
                        showToast("请输入您的名字");
                        return;
                    }

                    lotterAddress = sumbit_address_edittext.getText().toString().trim();
                    if (StringTools.isEmpty(lotterAddress)) {
                        showToast("请输入您的地址");
                        return;
                    }

                    phone = sumbit_number_edittext.getText().toString().trim();
                    // Only the length is checked, and trim removes only outer spaces. For example,
                    // "138 0000 0000" trims to 13 characters and is rejected, while any 11
                    // characters pass.
                    if (phone.length() != 11) {
                        showToast("手机号码格式不对");
                        return;
                    }

                }else if(drawPrizeUser.getSpoilType().equals("3")){
                    //充值话费
                    phone = sumbit_number_edittext.getText().toString().trim();
                    if (phone.length() != 11) {
                        showToast("手机号码格式不对");
                        return;
                    }
                }

                initReceivePrizeCandy(lotteryName,lotterAddress,phone,drawPrizeUser);
                break;
            case R.id.sumbit_address_edittext:
                // This local intent shadows the intent field, which stays unchanged. Request code
                // 103 is the value onActivityResult checks for.
                Intent intent = new Intent(this,ShippingAddressActivity.class);
                intent.putExtra("wayOfEntry","BUSINESS_BCIRCLE_EDIT");
                startActivityForResult(intent, 103);
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 103; only then is the Serializable
        // "address" extra read.
        if(resultCode == 103 && requestCode == 103){
            Address addressItem = (Address)data.getSerializableExtra("address");
            String proname = "";
            String cityname = "";
            String areaname = "";
            String addressName = "";
            // Each part becomes an empty string unless StringTools.isNotNull accepts it, and the
            // parts are then joined with no separators. For example, province "A", city "B", a
            // null area and address "C" give "ABC".
            if (StringTools.isNotNull(addressItem.getProName())) {
                proname = addressItem.getProName();
            }
            if (StringTools.isNotNull(addressItem.getCityName())) {
                cityname = addressItem.getCityName();
            }
            if (StringTools.isNotNull(addressItem.getAreaName())) {
                areaname = addressItem.getAreaName();
            }
            if (StringTools.isNotNull(addressItem.getAddress())) {
                addressName = addressItem.getAddress();
            }
            String address = proname + cityname + areaname + addressName;

            sumbit_address_edittext.setText(address);
        }
    }

    ////////////////////////////////////////////////// 领取奖品糖果
    private void initReceivePrizeCandy(String lotteryName,String lotterAddress,String inviteTel,DrawPrizeUser drawPrizeUser) {
        // The member id and id code come from BaseContent. The prize id is turned into a string by
        // concatenating it with "".
        String memberid = BaseContent.getMemberid();
        String idCode = BaseContent.getIdCode();
        String lotteryId = "" + drawPrizeUser.getPrizeId();
        String spoilType = drawPrizeUser.getSpoilType();
        String activityId = drawPrizeUser.getActivityId();
        ((DrawPresenter) mPresenter).sumbitNumberRequest(memberid,idCode,activityId,lotteryId,spoilType,lotteryName,lotterAddress,inviteTel, drawPrizeUser, true);
    }

    @Override
    public void onSumbitMumberSuccess(BaseModel baseModel, Object url) {
        // Hides the form, shows the confirmation, toggles the soft keyboard and marks the
        // submission as done.
        sumbit_number_go_layout.setVisibility(View.GONE);
        sumbit_number_ok.setVisibility(View.VISIBLE);
        showOrHide(this);
        isSumbit = true;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press (repeat count 0) is routed to initBack and consumed; repeated
        // key events go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            initBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initBack() {
        // Without a successful submission, the activity finishes without calling setResult, so the
        // caller receives the default result.
        if (isSumbit) {
            setResult(103, intent);
        }
        finish();
    }
}
