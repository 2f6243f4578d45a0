/*
 * Shows the result screen after an order payment, with buttons to go back, keep scanning or view
 * the order. Every button exit goes through back, which sets result code 9999 before finishing, as
 * does a child result of 109 for request 103.
 */
package com.nortara.sya.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.entity.Order;
import com.nortara.sya.business.enums.OrderFuncTypeStatus;

public class OrdePayStatusActivity extends BaseActivity implements View.OnClickListener {
    private ImageView active_comeback;
    private TextView centerTitle, continue_scan_tv, lookover_order_tv;
    Order order;

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ordepaysuccess;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        // The order arrives as a Serializable "order" extra; it is read only when the view-order
        // button is tapped, so it must be present then.
        order = (Order) getIntent().getSerializableExtra("order");
        active_comeback = (ImageView) findViewById(R.id.active_comeback);
        centerTitle = (TextView) findViewById(R.id.centerTitle);
        continue_scan_tv = (TextView) findViewById(R.id.continue_scan_tv);
        lookover_order_tv = (TextView) findViewById(R.id.lookover_order_tv);

        active_comeback.setOnClickListener(this);
        continue_scan_tv.setOnClickListener(this);
        lookover_order_tv.setOnClickListener(this);


    }

    @Override
    protected void initData() {

    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected void showMsgToUI(String msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lookover_order_tv:
                // Opens the order details with the paid status value and the order id, then closes
                // this screen through back, so the details screen takes its place in the stack.
                startActivity(new Intent(this, OrderDetailsActivity.class).putExtra("status", OrderFuncTypeStatus.TYPE_PAID.getValue()).putExtra("orderId", order.getId()));
                back();
                break;
            case R.id.active_comeback:
            // Back and continue-scan both only close with result 9999, leaving the caller to
            // decide what comes next.
            case R.id.continue_scan_tv:
                back();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes only when a child returns result 109 to request 103; any other pair of codes is
        // ignored.
        if (resultCode == 109 && requestCode == 103) {
            back();
        }
    }

    private void back() {
        // Result 9999 with an empty Intent is the single signal this screen sends back.
        setResult(9999, new Intent());
        finish();
    }
}
