/*
 * Shows a sell confirmation for a matched trade and sends the sell request by broadcast. It reuses
 * the buy layout and swaps in a sell logo and title. It displays the stored balance and the
 * intent's price and quantity, then waits for the trade password. On submit it sends the intent's
 * "id" and "cointotal" extras and the typed password to the receiver picked by the intent's "type"
 * extra. Unlike the buy screen, it adds no "type" extra to the broadcast. A broadcast on this
 * screen's own action shows a success toast and closes it.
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

public class TradingSellActivity extends Activity implements View.OnClickListener {
    /**
     * Password input from the shared buy layout; on submit it is checked trimmed but broadcast as
     * typed.
     */
    private EditText tradingBuyPassword;

    String number="";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the buy layout on purpose, so every view id below is a trading_buy id.
        setContentView(R.layout.trading_buy_activity);
        initView();
        ViewHolder.setWindowStatusBarColor(this, R.color.adapter_bg_color);
    }

    private void initView() {
        ImageView logo= (ImageView) findViewById(R.id.trading_buy_logo);

        tradingBuyPassword= (EditText) findViewById(R.id.trading_buy_password);
        TextView balance= (TextView) findViewById(R.id.trading_buy_balance);
        mSp = getSharedPreferences("qubukeji", MODE_PRIVATE);

        // Falls back to an empty string when the balance key is absent.
        number = mSp.getString("getCointotal", "");
        balance.setText(number);
        // The logo and title overrides (here and at the title view) are what set this screen apart
        // from the buy screen.
        logo.setImageResource(R.drawable.trading_sell);
        TextView unit_price= (TextView) findViewById(R.id.trading_buy_unit_price);
        unit_price.setText(getIntent().getStringExtra("price"));
        TextView number= (TextView) findViewById(R.id.trading_buy_number);
        number.setText(getIntent().getStringExtra("cointotal"));
        ViewHolder.setEditTextInhibitInputSpe(tradingBuyPassword);
        TextView cancle= (TextView) findViewById(R.id.trading_buy_cancle);
        cancle.setOnClickListener(this);
        TextView submit= (TextView) findViewById(R.id.trading_buy_sumbit);
        submit.setOnClickListener(this);
        TextView title= (TextView) findViewById(R.id.trading_buy_title);
        title.setText("正在出售糖果");
        myTradingSellBro = new MyTradingSellBro();
        // Only senders holding BaseContent.RECEIVER_PERMISSION can trigger the success path
        // through this action.
        registerReceiver(myTradingSellBro, new IntentFilter("com.qubu.TradingSellActivity"), BaseContent.RECEIVER_PERMISSION, null);
    }
    private MyTradingSellBro myTradingSellBro;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips unregistering when the receiver was never created.
        if (myTradingSellBro != null) {
            unregisterReceiver(myTradingSellBro);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.trading_buy_cancle:
                finish();
                break;
            case R.id.trading_buy_sumbit:
                if (tradingBuyPassword.getText().toString().trim().equals("")) {
                    Toast.makeText(TradingSellActivity.this, "您的密码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(TradingSellActivity.this, "正在匹配中..", Toast.LENGTH_SHORT).show();
                    // "center" targets the center pay fragment and "seach" the search screen. Any
                    // other value sends nothing, though the "matching" toast has already shown and
                    // the screen stays open.
                    if ("center".equals(getIntent().getStringExtra("type"))) {

                        Intent buyintent = new Intent("com.qubu.SwitchingCenterPayFragment");
                        // Keeps the password-bearing broadcast inside this app's package.
                        buyintent.setPackage(getPackageName());
                        buyintent.putExtra("id", getIntent().getStringExtra("id"));
                        buyintent.putExtra("cointotal", getIntent().getStringExtra("cointotal"));
                        buyintent.putExtra("pwd", tradingBuyPassword.getText().toString() + "");
                        // No "type" extra is added here, unlike the buy screen, so a receiver
                        // shared by both screens tells sell requests apart by that extra being
                        // absent.
                        sendBroadcast(buyintent);
                    } else if ("seach".equals(getIntent().getStringExtra("type"))) {
                        Intent buyintent = new Intent("com.qubu.SearchActivity");
                        buyintent.setPackage(getPackageName());
                        buyintent.putExtra("id", getIntent().getStringExtra("id"));
                        buyintent.putExtra("cointotal", getIntent().getStringExtra("cointotal"));
                        buyintent.putExtra("pwd", tradingBuyPassword.getText().toString() + "");
                        sendBroadcast(buyintent);
                    }
                }
                break;
        }
    }





    /**
     * Any broadcast on this action counts as success; its extras are not read.
     */
    class MyTradingSellBro extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(TradingSellActivity.this, "匹配成功", Toast.LENGTH_SHORT).show();
            TradingSellActivity.this.finish();

        }
    }



    private SharedPreferences mSp;
}
