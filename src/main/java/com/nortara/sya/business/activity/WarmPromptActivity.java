/*
 * Tip screen: the confirm button closes it, tapping warm_prompt_iv shows warm_prompt_iv_two, and
 * tapping that second image hides it again. onCreate sets the layout, wires the three click
 * targets and then colors the status bar.
 */
package com.nortara.sya.business.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.utils.ViewHolder;

/**
 * 温馨提示
 */
public class WarmPromptActivity extends Activity implements View.OnClickListener{
    /**
     * Kept as a field because onClick changes its visibility from two different branches.
     */
    private ImageView warmPromptIvTwo;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.warm_prompt_activity);
        initView();
        // Runs after setContentView, so the window already has its content when the status bar
        // color is applied.
        ViewHolder.setWindowStatusBarColor(this, R.color.adapter_bg_color);
    }

    private void initView() {
        TextView tv = findViewById(R.id.warm_prompt_sumbit);
        tv.setOnClickListener(this);
        ImageView warmPromptIv = findViewById(R.id.warm_prompt_iv);
        warmPromptIv.setOnClickListener(this);
        warmPromptIvTwo = findViewById(R.id.warm_prompt_iv_two);
        warmPromptIvTwo.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.warm_prompt_sumbit:
                finish();
                break;
            case R.id.warm_prompt_iv:
                warmPromptIvTwo.setVisibility(View.VISIBLE);
                break;
            case R.id.warm_prompt_iv_two:
                warmPromptIvTwo.setVisibility(View.GONE);
                break;
        }
    }
}
