/*
 * Shows a buy confirmation for a matched trade and sends the buy request by broadcast. It reads
 * the balance from private preferences and the unit price and quantity from the launching intent's
 * extras, then waits for the trade password. On submit it sends the intent's "id" and "cointotal"
 * extras, the typed password and type "buy" to the receiver picked by the intent's "type" extra.
 * The screen stays open until a broadcast on its own action reaches the inner receiver, which
 * shows a success toast and finishes. That receiver is registered during onCreate and unregistered
 * in onDestroy.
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
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortara.sya.base.BaseContent;
import com.nortara.sya.R;
import com.nortara.sya.utils.ViewHolder;

/**
 * 名称 交易中界面（撮合交易的）
 *
 * */

public class TradingBuyActivity extends Activity implements View.OnClickListener {
    /**
     * Trade password input; on submit only its trimmed text is checked for emptiness, while the
     * raw untrimmed text is what gets broadcast.
     */
    private EditText tradingBuyPassword;

    /**
     * Holds the stored balance string; inside initView it is hidden by a local TextView with the
     * same name.
     */
    String number="";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since every findViewById there depends on it.
        setContentView(R.layout.trading_buy_activity);
        initView();
        ViewHolder.setWindowStatusBarColor(this, R.color.adapter_bg_color);
    }

    private void initView() {
        ImageView logo= (ImageView) findViewById(R.id.trading_buy_logo);

         tradingBuyPassword= (EditText) findViewById(R.id.trading_buy_password);
        TextView balance= (TextView) findViewById(R.id.trading_buy_balance);
        mSp = getSharedPreferences("qubukeji", MODE_PRIVATE);

         // Falls back to an empty string when the key is absent, so the balance view is then
         // blank.
         number = mSp.getString("getCointotal", "");
        balance.setText(number);
        TextView unit_price= (TextView) findViewById(R.id.trading_buy_unit_price);
        unit_price.setText(getIntent().getStringExtra("price"));
        TextView number= (TextView) findViewById(R.id.trading_buy_number);
        number.setText(getIntent().getStringExtra("cointotal"));
        ViewHolder.setEditTextInhibitInputSpe(tradingBuyPassword);
        TextView cancle= (TextView) findViewById(R.id.trading_buy_cancle);
        cancle.setOnClickListener(this);
        TextView submit= (TextView) findViewById(R.id.trading_buy_sumbit);
        submit.setOnClickListener(this);
       myTradingBuyBro = new MyTradingBuyBro();
        // The permission argument limits delivery to senders holding
        // BaseContent.RECEIVER_PERMISSION, and the filter action is what the matching engine's
        // reply must use.
        registerReceiver(myTradingBuyBro, new IntentFilter("com.qubu.TradingBuyActivity"), BaseContent.RECEIVER_PERMISSION, null);
    }
    MyTradingBuyBro myTradingBuyBro;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard skips unregistering if the receiver was never created.
        if (myTradingBuyBro != null) {
            unregisterReceiver(myTradingBuyBro);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.trading_buy_cancle:
                finish();
                break;
            case R.id.trading_buy_sumbit:
                if (tradingBuyPassword.getText().toString().trim().equals("")) {
                    Toast.makeText(TradingBuyActivity.this, "您的密码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(TradingBuyActivity.this, "正在匹配中..", Toast.LENGTH_SHORT).show();
                    // The type extra picks the target: "seach" goes to the search screen's action
                    // and "center" to the sell fragment's action. Any other or missing value sends
                    // nothing, yet the "matching" toast still shows and the screen stays open.
                    if ("seach".equals(getIntent().getStringExtra("type"))) {
                        Intent buyintent = new Intent("com.qubu.SearchActivity");
                        // Restricting the package keeps this broadcast, which carries the
                        // password, inside this app.
                        buyintent.setPackage(getPackageName());
                        buyintent.putExtra("id", getIntent().getStringExtra("id"));
                        buyintent.putExtra("cointotal", getIntent().getStringExtra("cointotal"));
                        buyintent.putExtra("pwd", tradingBuyPassword.getText().toString() + "");
                        buyintent.putExtra("type", "buy");
                        sendBroadcast(buyintent);
                    } else if ("center".equals(getIntent().getStringExtra("type"))) {

                        Intent buyintent = new Intent("com.qubu.SwitchingSellFragment");
                        buyintent.setPackage(getPackageName());
                        buyintent.putExtra("id", getIntent().getStringExtra("id"));
                        buyintent.putExtra("cointotal", getIntent().getStringExtra("cointotal"));
                        buyintent.putExtra("pwd", tradingBuyPassword.getText().toString() + "");
                        buyintent.putExtra("type", "buy");
                        sendBroadcast(buyintent);
                    }
                }
                break;
        }
    }

    /**
     * Ignores the intent's contents, so any broadcast on this action counts as a successful match
     * and closes the screen.
     */
    class MyTradingBuyBro extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(TradingBuyActivity.this, "匹配成功", Toast.LENGTH_SHORT).show();
            TradingBuyActivity.this.finish();

        }
    }
    SharedPreferences mSp;
}
