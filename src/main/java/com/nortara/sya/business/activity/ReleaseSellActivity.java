/*
 * Sell-order form that collects price, quantity, trading password and an SMS code, keeps a live
 * total, and broadcasts requests within the app. The layout reuses the buy form's view ids.
 * initView retitles the screen, shows the code row, swaps the logo, adds the total-computing
 * watchers and registers a receiver that closes the screen. onClick either checks the fields and
 * sends the order, or requests a code with a second broadcast and starts a 60-second countdown on
 * the code button. Both broadcasts use the same action and differ in their "buy" extra.
 */
package com.nortara.sya.business.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortara.sya.base.BaseContent;
import com.nortara.sya.R;
import com.nortara.sya.utils.ViewHolder;

import java.text.DecimalFormat;

public class ReleaseSellActivity extends Activity implements View.OnClickListener {
    /**
     * The field names follow the shared release_buy view ids; initView assigns all of them before
     * any watcher or click reads them.
     */
    private EditText releaseBuyTradingPrice;
    private EditText releaseBuyTradingNumber;
    private TextView releaseBuyTotalAmount;
    private EditText releaseBuyPassword;
    private EditText releaseBuyCode;
    private TextView releaseBuyCodeSumbit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.release_sell_layout_activity);

        initView();

        ViewHolder.setWindowStatusBarColor(this, R.color.adapter_bg_color);
    }

    private myReleaseSellBroadcastReceiver mybro;

    private void initView() {
        TextView title = (TextView) findViewById(R.id.release_sell_title);
        title.setText("发布卖单");
        SharedPreferences sp = getSharedPreferences("qubukeji", MODE_PRIVATE);
        //当前价
        TextView releaseBuyCurrentPrice = (TextView) findViewById(R.id.release_buy_current_price);
        releaseBuyCurrentPrice.setText(sp.getString("buy_current", ""));
        //单价(规定)
        TextView releaseBuyUnitPrice = (TextView) findViewById(R.id.release_buy_unit_price);
        // The unit price reads the key "buy_price2", while the current price uses the same
        // "buy_current" key as the buy form.
        releaseBuyUnitPrice.setText("单价$(" + sp.getString("buy_price2", "") + ")");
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
                    // Deletes characters in U+4E00 to U+9FFF in place; editing the Editable here
                    // makes the watchers run again for that change.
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


        //取消
        TextView releaseBuyCancle = (TextView) findViewById(R.id.release_buy_cancle);
        releaseBuyCancle.setOnClickListener(this);
        //确定
        TextView releaseBuySumbit = (TextView) findViewById(R.id.release_buy_sumbit);
        releaseBuySumbit.setOnClickListener(this);
        //验证码栏
        View releaseBuyCodeLayout = findViewById(R.id.release_buy_code_layout);
        // The row is made visible here because submit refuses to send without the code typed into
        // it.
        releaseBuyCodeLayout.setVisibility(View.VISIBLE);
        //验证码
        releaseBuyCode = (EditText) findViewById(R.id.release_buy_code);
        //获取验证码
        releaseBuyCodeSumbit = (TextView) findViewById(R.id.release_buy_code_sumbit);
        releaseBuyCodeSumbit.setOnClickListener(this);

        ImageView releaseBuyLogo = (ImageView) findViewById(R.id.release_buy_logo);
        releaseBuyLogo.setImageResource(R.drawable.release_sel_logo);

        mybro=new myReleaseSellBroadcastReceiver();
        IntentFilter filter=new IntentFilter("com.qubu.ReleaseSellActivity");
        // Any broadcast on this action that passes the RECEIVER_PERMISSION check finishes the
        // screen; onDestroy unregisters the receiver.
        registerReceiver(mybro,filter, BaseContent.RECEIVER_PERMISSION, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mybro!=null){
            unregisterReceiver(mybro);
        }
    }

    /**
     * Both broadcast branches of onClick share this field and replace its intent on every send.
     */
    Intent intent;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.release_buy_cancle://取消
                finish();
                break;
            case R.id.release_buy_sumbit://确定
                // Four checks run in order (price, quantity, password, code), each on trimmed text
                // with its own toast, and the first blank field stops the send.
                if (releaseBuyTradingPrice.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "交易价格不能为空", Toast.LENGTH_LONG).show();
                } else if (releaseBuyTradingNumber.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "交易数量不能为空", Toast.LENGTH_LONG).show();
                } else if (releaseBuyPassword.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "交易密码不能为空", Toast.LENGTH_LONG).show();
                } else if (releaseBuyCode.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_LONG).show();
                } else {
                    // For a sell order, buy and type are "2", smscode carries the typed code, the
                    // fee is "0", and values are sent untrimmed. The screen stays open until a
                    // broadcast on its own action arrives.
                    intent = new Intent("com.qubu.SwitchingCenterFragment.mai");
                    intent.setPackage(getPackageName());
                    intent.putExtra("cointotal", releaseBuyTradingNumber.getText().toString());
                    intent.putExtra("unitprice", releaseBuyTradingPrice.getText().toString());
                    intent.putExtra("handlingfee", "0");
                    intent.putExtra("type", "2");
                    intent.putExtra("smscode", releaseBuyCode.getText().toString());
                    intent.putExtra("buy", "2");
                    intent.putExtra("appversion", ViewHolder.getVersionName(this));
                    intent.putExtra("tradepwd", releaseBuyPassword.getText().toString());

                    sendBroadcast(intent);
                    Toast.makeText(this, "发布订单中...", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.release_buy_code_sumbit://发送验证码

                // The code request uses the same action with only buy set to "3" and no other
                // extras; it is sent before the countdown starts.
                intent = new Intent("com.qubu.SwitchingCenterFragment.mai");
                intent.setPackage(getPackageName());
                intent.putExtra("buy", "3");
                sendBroadcast(intent);

                // Runs 60000 ms in 1000 ms ticks. Each tick disables the button and shows whole
                // seconds left, e.g. 42300 ms shows 42. onFinish enables the button and restores
                // its label, so the button stays disabled while the countdown runs.
                new CountDownTimer(60000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        releaseBuyCodeSumbit.setEnabled(false);
                        releaseBuyCodeSumbit.setText("已发送(" + millisUntilFinished / 1000 + ")");
                    }

                    @Override
                    public void onFinish() {
                        releaseBuyCodeSumbit.setEnabled(true);
                        releaseBuyCodeSumbit.setText("获取验证码");
                    }
                }.start();
                break;
        }
    }

    /**
     * Finishes the activity for any non-null intent without reading its extras.
     */
    class myReleaseSellBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                ReleaseSellActivity.this.finish();
            }
        }
    }
}
