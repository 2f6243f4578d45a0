/*
 * Lets the user pick a payment method and reports the choice to the caller only as a result code:
 * 102 for the wx button and 103 for the alipay button. It extends plain Activity and builds its
 * views in onCreate.
 */
package com.nortara.sya.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.nortara.sya.R;

/**
 * 支付方式选择
 */
public class PayListSelectActivity extends Activity implements View.OnClickListener {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_list_select_activity);
        initView();
    }

    private void initView() {
        TextView pay_list_select_close = (TextView) findViewById(R.id.pay_list_select_close);
        pay_list_select_close.setOnClickListener(this);
        findViewById(R.id.pay_list_select_alipay).setOnClickListener(this);
        findViewById(R.id.pay_list_select_wx).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Close finishes without setResult, so the caller gets RESULT_CANCELED and no method
            // is chosen.
            case R.id.pay_list_select_close:
                finish();
                break;
            case R.id.pay_list_select_wx:
                // The chosen method is carried only by the result code; the Intent is empty.
                setResult(102,new Intent());
                finish();
                break;
            case R.id.pay_list_select_alipay:
                setResult(103,new Intent());
                finish();
                break;
        }
    }
}
