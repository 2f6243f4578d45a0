/*
 * Shows three step totals passed in as intent extras (overall, from the phone app and from the
 * bracelet), and closes when the statistics_step_number_bgtv view is tapped.
 */
package com.nortara.sya.business.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.nortara.sya.R;

public class StatisticsStepNumberAtcivity extends Activity implements View.OnClickListener {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.statistics_step_number);
        initView();
    }

    private void initView() {
        TextView textView = (TextView) findViewById(R.id.statistics_all_step);
        TextView textView2 = (TextView) findViewById(R.id.statistics_iphone_step);
        TextView textView3 = (TextView) findViewById(R.id.statistics_shouhuan_step);
        TextView textView4 = (TextView) findViewById(R.id.statistics_step_number_bgtv);
        // The extras are shown as given; a missing extra yields null, which a TextView displays as
        // empty text.
        textView.setText(getIntent().getStringExtra("allStep"));
        textView2.setText(getIntent().getStringExtra("appStepData"));
        textView3.setText( getIntent().getStringExtra("braceletpStepData"));
        textView4.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only one view registers this listener, so any click it receives closes the screen.
        finish();
    }
}
