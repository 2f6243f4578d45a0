/*
 * Collects a buy order's price, quantity and trading password, shows a live total, and broadcasts
 * the order within the app. onCreate inflates the layout and calls initView, which fills the
 * current and unit price from preferences, adds two text watchers that recompute the total when
 * either number field changes, routes cancel and submit to onClick, and registers a receiver.
 * onClick checks the three fields in order and sends the order as string extras. A broadcast on
 * this activity's own action closes the screen through the inner receiver, which onDestroy
 * unregisters.
 */
package com.nortara.sya.business.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nortara.sya.base.BaseContent;
import com.nortara.sya.R;
import com.nortara.sya.utils.ViewHolder;

import java.text.DecimalFormat;

public class ReleaseBuyActivity extends Activity implements View.OnClickListener {
    /**
     * initView assigns these fields, and the watchers and onClick read them, so the lookups in
     * initView must all finish before the user can type.
     */
    private EditText releaseBuyTradingPrice;
    private EditText releaseBuyTradingNumber;
    private TextView releaseBuyTotalAmount;
    private EditText releaseBuyPassword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.release_buy_layout_activity);

        initView();

        ViewHolder.setWindowStatusBarColor(this, R.color.adapter_bg_color);
    }

    /**
     * The null check in onDestroy skips unregistering when initView never created this receiver.
     */
    private myReleaseBuyBroadcastReceiver mybro;

    private void initView() {

        // A missing key reads as an empty string, so the unit label then shows its prefix with
        // empty parentheses.
        SharedPreferences sp = getSharedPreferences("qubukeji", MODE_PRIVATE);

        //当前价
        TextView releaseBuyCurrentPrice = (TextView) findViewById(R.id.release_buy_current_price);
        releaseBuyCurrentPrice.setText(sp.getString("buy_current", ""));
        //单价(规定)
        TextView releaseBuyUnitPrice = (TextView) findViewById(R.id.release_buy_unit_price);
        releaseBuyUnitPrice.setText("单价$(" + sp.getString("buy_price", "") + ")");
        //交易价格
        releaseBuyTradingPrice = (EditText) findViewById(R.id.release_buy_trading_price);
        releaseBuyTradingPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //总金额 = 单价 * 数量
                if (!releaseBuyTradingNumber.getText().toString().trim().equals("")) {
                    try {
                        // Example: price 2.5 and quantity 4 give 10.0, shown as "$10.00"; the
                        // "#0.00" pattern keeps one integer digit and two decimals, so 0.5 shows
                        // as "$0.50".
                        double m = Double.parseDouble(s.toString()) * Double.parseDouble(releaseBuyTradingNumber.getText().toString());
                        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
                        releaseBuyTotalAmount.setText("$" + decimalFormat.format(m));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                //屏蔽汉字
                if (s.length() > 0) {
                    for (int i = 0; i < s.length(); i++) {
                        char tmp = s.charAt(i);
                        if (tmp >= '\u4e00' && tmp <= '\u9fff') {
                            s.delete(i, i + 1);
                        }
                    }
                }
            }
        });
        //交易数量
        releaseBuyTradingNumber = (EditText) findViewById(R.id.release_buy_trading_number);
        releaseBuyTradingNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //总金额 = 数量 * 单价
                if (!releaseBuyTradingPrice.getText().toString().trim().equals("")) {
                    try {
                        double m = Double.parseDouble(s.toString()) * Double.parseDouble(releaseBuyTradingPrice.getText().toString());
                        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
                        releaseBuyTotalAmount.setText("$" + decimalFormat.format(m));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //总金额
        releaseBuyTotalAmount = (TextView) findViewById(R.id.release_buy_total_amount);
        //交易密码
        releaseBuyPassword = (EditText) findViewById(R.id.release_buy_password);
        ViewHolder.setEditTextInhibitInputSpe(releaseBuyPassword);

        //取消
        TextView releaseBuyCancle = (TextView) findViewById(R.id.release_buy_cancle);
        releaseBuyCancle.setOnClickListener(this);
        //确定
        TextView releaseBuySumbit = (TextView) findViewById(R.id.release_buy_sumbit);
        releaseBuySumbit.setOnClickListener(this);

        mybro=new myReleaseBuyBroadcastReceiver();
        IntentFilter filter=new IntentFilter("com.qubu.ReleaseBuyActivity");
        // Only broadcasts on this action from senders holding BaseContent.RECEIVER_PERMISSION
        // reach the receiver.
        registerReceiver(mybro,filter, BaseContent.RECEIVER_PERMISSION, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mybro!=null){
            unregisterReceiver(mybro);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.release_buy_cancle://取消
                finish();
                break;
            case R.id.release_buy_sumbit://确定
                // The checks run in the order price, quantity, password, and the first blank field
                // shows its own toast and stops the send; blank means empty after trim, but the
                // untrimmed text is what gets sent.
                if (releaseBuyTradingPrice.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "交易价格不能为空", Toast.LENGTH_LONG).show();
                } else if (releaseBuyTradingNumber.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "交易数量不能为空", Toast.LENGTH_LONG).show();
                } else if (releaseBuyPassword.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "交易密码不能为空", Toast.LENGTH_LONG).show();
                } else {
                    // setPackage limits the broadcast to this app, and every value goes out as a
                    // string: buy and type are "1" for a buy order, the fee is "0", and the SMS
                    // code is empty. The screen stays open after sending.
                    Intent intent = new Intent("com.qubu.SwitchingCenterFragment.mai");
                    intent.setPackage(getPackageName());
                    intent.putExtra("cointotal", releaseBuyTradingNumber.getText().toString());
                    intent.putExtra("unitprice", releaseBuyTradingPrice.getText().toString());
                    intent.putExtra("handlingfee", "0");
                    intent.putExtra("type", "1");
                    intent.putExtra("smscode", "");
                    intent.putExtra("buy", "1");
                    intent.putExtra("appversion", ViewHolder.getVersionName(this));
                    intent.putExtra("tradepwd", releaseBuyPassword.getText().toString());

                    sendBroadcast(intent);
                }
                break;
        }
    }

    /**
     * Finishes the outer activity for any non-null intent on the registered action without reading
     * its extras.
     */
    class myReleaseBuyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                ReleaseBuyActivity.this.finish();
            }
        }
    }
}
