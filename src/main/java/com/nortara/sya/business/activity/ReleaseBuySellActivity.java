/*
 * A chooser screen that leads to the buy or sell order form. initData sends clicks from the outer
 * layout, the two item layouts, and the buy and sell icons and labels to onClick, which picks the
 * action by view id.
 */
package com.nortara.sya.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.utils.ViewHolder;

public class ReleaseBuySellActivity extends Activity implements View.OnClickListener{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.release_buy_sell_activity);
        ViewHolder.setWindowStatusBarColor(this, R.color.adapter_bg_color);
        initData();
    }

    protected void initData() {

        // A view's click is handled only if it is registered here; onClick ignores any id it has
        // no case for.
        findViewById(R.id.release_buy_sell_lay).setOnClickListener(this);
        ((ImageView) findViewById(R.id.release_buy_iv)).setOnClickListener(this);
        ((TextView) findViewById(R.id.release_buy_tv)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.release_sell_iv)).setOnClickListener(this);
        ((TextView) findViewById(R.id.release_sell_tv)).setOnClickListener(this);

        findViewById(R.id.release_buy_lay).setOnClickListener(this);
        findViewById(R.id.release_sell_lay).setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // The icon and the label of each side open the same form. Calling finish right after
        // startActivity removes this chooser from the back stack, so Back from the form does not
        // return here.
        switch (v.getId()){
            case R.id.release_buy_sell_lay:
                finish();
                break;
            case R.id.release_buy_iv:
                Intent intent = new Intent(this,ReleaseBuyActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.release_buy_tv:
                Intent intent2 = new Intent(this,ReleaseBuyActivity.class);
                startActivity(intent2);
                finish();
                break;
            case R.id.release_sell_iv:
                Intent intent3 = new Intent(this,ReleaseSellActivity.class);
                startActivity(intent3);
                finish();
                break;
            case R.id.release_sell_tv:
                Intent intent4 = new Intent(this,ReleaseSellActivity.class);
                startActivity(intent4);
                finish();
                break;
            // Tapping the outer layout or either item layout only closes the chooser without
            // opening a form.
            case R.id.release_buy_lay:
                finish();
                break;
            case R.id.release_sell_lay:
                finish();
                break;
        }
    }
}
