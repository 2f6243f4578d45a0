/*
 * Shows a product parameters layout as a plain Activity without the shared base class. initView
 * looks up the parameter text views and makes this activity the click listener of the submit and
 * close views. onClick closes the screen for either view without setting a result, so a caller
 * sees the default canceled result.
 */
package com.nortara.sya.business.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortara.sya.R;

public class ProductParametersActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_parameters_activity);
        initView();
    }
    /**
     * Must run after setContentView in onCreate, since each lookup searches the inflated layout.
     */
    private void initView() {
        TextView product_parameters_date_production=(TextView)findViewById(R.id.product_parameters_date_production);
        TextView product_parameters_brand=(TextView)findViewById(R.id.product_parameters_brand);
        TextView product_parameters_name=(TextView)findViewById(R.id.product_parameters_name);
        TextView product_parameters_origin=(TextView)findViewById(R.id.product_parameters_origin);
        TextView product_parameters_provinces=(TextView)findViewById(R.id.product_parameters_provinces);
        TextView product_parameters_city=(TextView)findViewById(R.id.product_parameters_city);
        TextView product_parameters_packaging=(TextView)findViewById(R.id.product_parameters_packaging);
        TextView product_parameters_net_content=(TextView)findViewById(R.id.product_parameters_net_content);
        ((TextView)findViewById(R.id.product_parameters_sumbit)).setOnClickListener(this);
        ((ImageView)findViewById(R.id.product_parameters_close)).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Submit and close behave the same, and both only finish.
        switch (view.getId()){
            case R.id.product_parameters_close:
                finish();
                break;
            case R.id.product_parameters_sumbit:
                finish();
                break;
        }
    }
}
