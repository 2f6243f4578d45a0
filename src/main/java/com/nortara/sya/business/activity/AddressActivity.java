/*
 * Lists the member's delivery addresses and lets the user add, edit, delete or pick one. Work is
 * routed through MyHandler message codes: 1 fetches the list, 2 redraws it and then sends 3, and 3
 * stops the refresh and load-more animations. AddressPresenter answers in onAddressListSuccess,
 * onAddressDelSuccess or showError, and each of these posts one of the codes. Adding and editing
 * open ShippingAddressAddActivity with request code 102, and any return from it reloads page 1.
 * Picking an address finishes this screen with the choice as its result.
 */
package com.nortara.sya.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.business.adapter.AddressAdapter;
import com.nortara.sya.business.entity.Address;
import com.nortara.sya.business.presenter.AddressPresenter;
import com.nortara.sya.business.viewinterface.AddressView;
import com.nortara.sya.business.viewinterface.RecycerViewItemOnclicker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择界面
 */
public class AddressActivity extends BaseActivity<AddressPresenter> implements View.OnClickListener, OnRefreshLoadMoreListener, RecycerViewItemOnclicker, AddressView.AddressListView {

    private SmartRefreshLayout smartSrl;
    private RecyclerView adressRv;

    private AddressAdapter adapter;
    /**
     * Shared with the adapter, which reads it by position. Row clicks index into it, so it must
     * stay in step with what the adapter shows.
     */
    private ArrayList<Address> data;

    /**
     * Created in initData, so it is null until then. Every callback here that posts to it relies
     * on that order.
     */
    private MyHandler handler;
    /**
     * Page sent with each list request. Refresh, delete and a return from the edit screen reset it
     * to 1.
     */
    private int page = 1;
    private int AddressTpye = 1;

    @Override
    protected AddressPresenter createPresenter() {
        return new AddressPresenter<>(this);
    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        active_comeback = findViewById(R.id.active_comeback);
        centerTitle = findViewById(R.id.centerTitle);
        rightTitle_one = findViewById(R.id.rightTitle_one);

        null_image = findViewById(R.id.null_image);
        null_layout = findViewById(R.id.ll_null_layout);

        smartSrl = findViewById(R.id.smartSrl);
        adressRv = findViewById(R.id.adressRv);

        centerTitle.setText(mContext.getResources().getString(R.string.delivery_address));
        rightTitle_one.setText(mContext.getResources().getString(R.string.add_address));
        rightTitle_one.setTextColor(ContextCompat.getColor(mContext, R.color.yellowffb821));

        active_comeback.setOnClickListener(this);
        rightTitle_one.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Read from the launching intent, with 1 as the default when the extra is absent.
        AddressTpye = getIntent().getIntExtra("AddressTpye", 1);
        handler = new AddressActivity.MyHandler(this);
        data = new ArrayList<>();
        adapter = new AddressAdapter(mContext, data, this);
        adressRv.setLayoutManager(new LinearLayoutManager(mContext));
        adressRv.setAdapter(adapter);
        // Code 1 starts the first list request through the handler rather than calling
        // getAddressList directly.
        handler.sendEmptyMessage(1);
    }


    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_adress;
    }

    @Override
    protected void passPermissons() {

    }


    @Override
    protected void showMsgToUI(String msg) {

    }

    /*******
     * 错误
     ***************/
    @Override
    public void showError(int errorType, String msg, String data) {
        super.showError(errorType, msg, data);
        // Only stops the spinners; the list and the empty view keep their current state.
        handler.sendEmptyMessage(3);
    }

    /********
     * 地址列表数据成功
     ***************/
    @Override
    public void onAddressListSuccess(BaseModel<List<Address>> data) {
        if (data.getDataList() != null) {
            if (!isLoadMore) {
                this.data.clear();
            }
            // These checks set load-more from this page alone. updateUi, which runs next through
            // code 2, sets it again from the size of the whole list: off under 10 rows, on at 10
            // or more.
            if (data.getDataList().size() == 0) {
                smartSrl.finishLoadMoreWithNoMoreData();
            } else if (data.getDataList().size() < 10) {
                smartSrl.setEnableLoadMore(false);
            }
            this.data.addAll(data.getDataList());
            handler.sendEmptyMessage(2);
        }
    }

    /*******
     * 删除地址成功
     ***************/
    @Override
    public void onAddressDelSuccess(BaseModel<Address> data) {
        // After a delete, the list is reloaded from page 1 in replace mode instead of the row
        // being removed locally.
        isLoadMore = false;
        page = 1;
        handler.sendEmptyMessage(1);
    }

    /****
     * 点击事件
     ****/
    private boolean isLoadMore = false;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.active_comeback) {
            finish();
        } else if (v.getId() == R.id.rightTitle_one) {
            Intent intent = new Intent(mContext, ShippingAddressAddActivity.class);
            intent.putExtra("addOrEdit", "ADD");
            // Request code 102 ties the result back to onActivityResult, which reloads the list.
            startActivityForResult(intent, 102);
        }
    }

    /*****
     * rv 子空间点击
     *****/
    @Override
    public void onRvItemOnclicker(View v, int position) {
        switch (v.getId()) {
            case R.id.delAddrTv:
                // Deletes by the row's server id. The row stays on screen until the reload that
                // onAddressDelSuccess triggers.
                deleteAddr(data.get(position).getId());
                break;
            case R.id.editAddrTv:
                Intent intent = new Intent(mContext, ShippingAddressAddActivity.class);
                intent.putExtra("addOrEdit", "EDIT");
                // The Address is put into the intent whole, so it must be Serializable or
                // Parcelable.
                intent.putExtra("address", data.get(position));
                startActivityForResult(intent, 102);
                break;
            case R.id.selectAddrIv:
                // Marks the tapped row and hands it back to the caller under "address" with result
                // code 103, which the checkout and prize-number screens wait for.
                data.get(position).setChoce(!data.get(position).isChoce());
                adapter.notifyDataSetChanged();
                setResult(103, new Intent().putExtra("address", data.get(position)));
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result code from that screen, including a cancel, triggers the reload.
        if (requestCode == 102) {
            isLoadMore = false;
            page = 1;
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * 上拉加载
     **/
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        isLoadMore = true;
    }

    /**
     * 下拉刷新
     **/
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        isLoadMore = false;
        page = 1;
        handler.sendEmptyMessage(1);
    }

    /****
     * 更新ui
     ****/
    private void updateUi() {

        // Shows the list when rows exist, with load-more on only once 10 or more rows are held.
        // Otherwise the empty layout is shown.
        if (data != null && data.size() > 0) {
            adressRv.setVisibility(View.VISIBLE);
            null_layout.setVisibility(View.GONE);
            if (data.size() < 10) {
                smartSrl.setEnableLoadMore(false);
            } else
                smartSrl.setEnableLoadMore(true);
        } else {
            adressRv.setVisibility(View.GONE);
            null_layout.setVisibility(View.VISIBLE);
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**********
     * 停止刷新跟加载
     ****************/
    private void updateSmartRefreshLayout() {
        if (smartSrl != null) {
            smartSrl.finishRefresh();
            smartSrl.finishLoadMore();
        }
    }


    private void getAddressList() {
        // Asks for the current page with 10 rows, the same size the success handler checks
        // against.
        mPresenter.addressListDataRequest(BaseContent.getMemberid(), BaseContent.getIdCode(), page, 10, true, true);
    }

    private void deleteAddr(long addrId) {
        mPresenter.addressDelDataRequest(BaseContent.getMemberid(), BaseContent.getIdCode(), addrId, true);
    }


    /*****
     * Handler
     ******/
    static class MyHandler extends Handler {
        /**
         * Holds the activity weakly, so queued messages do not keep a finished screen alive.
         * Messages that arrive after it is collected are dropped by the null check.
         */
        WeakReference<AddressActivity> weakReference;

        /**
         * Uses the no-argument Handler constructor, so messages run on the looper of the thread
         * that calls initData.
         */
        public MyHandler(AddressActivity addressActivity) {
            weakReference = new WeakReference<>(addressActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final AddressActivity addrA = weakReference.get();
            if (addrA != null) {
                switch (msg.what) {
                    case 1:
                        addrA.getAddressList();
                        break;
                    case 2:
                        addrA.updateUi();
                        // A redraw is always followed by stopping the spinners, posted as a
                        // separate message after it.
                        sendEmptyMessage(3);
                        break;
                    case 3:
                        addrA.updateSmartRefreshLayout();
                        break;
                }
            }
        }
    }
}
