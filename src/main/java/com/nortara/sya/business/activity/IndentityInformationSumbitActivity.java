/*
 * Shows a notice after identity information is submitted: it sets its layout, tints the status
 * bar, keeps the soft keyboard hidden, and closes when the acknowledgement text is tapped.
 */
package com.nortara.sya.business.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.utils.ViewHolder;

/**
 * Description:提交申请身份信息
 */
public class IndentityInformationSumbitActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.identity_information_sumbit_activity);
        ViewHolder.setWindowStatusBarColor(this, R.color.adapter_bg_color);
        // Keeps the keyboard from opening on entry, since the screen has nothing to type into.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initData();
    }


    /**
     * Must run after setContentView, since findViewById needs the inflated layout.
     */
    protected void initData() {
        ((TextView) findViewById(R.id.identity_information_sumbit_know)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.identity_information_sumbit_know:
                finish();
                break;
        }
    }
}
