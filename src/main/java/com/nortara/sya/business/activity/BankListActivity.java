/*
 * Lets the user pick a bank from a list and returns the choice to the calling screen. The names
 * come either from the intent's "list" extra or from the presenter, whose reply packs every name
 * into one comma-separated string. showBanks turns the names into one row each. Tapping a row sets
 * result code 100 with the tapped name and the full list, then finishes. Load-more ends at once
 * because everything arrives in one reply.
 */
package com.nortara.sya.business.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.adapter.BankAdapter;
import com.nortara.sya.business.entity.Bank;
import com.nortara.sya.business.presenter.BankListPresenter;
import com.nortara.sya.business.viewinterface.BankListView;
import com.nortara.sya.business.viewinterface.RecycerViewItemOnclicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择银行
 * Description: <BankListActivity><br>
 */
public class BankListActivity extends BaseActivity implements View.OnClickListener, BankListView, RecycerViewItemOnclicker, OnRefreshLoadMoreListener {
    private SmartRefreshLayout shopSrl;
    private EditText bankSearchEt;
    private RecyclerView shop_classify_rv;

    /**
     * Rows bound to the adapter. showBanks clears and refills this same list, so the adapter keeps
     * one list object throughout.
     */
    private ArrayList<Bank> data;
    private BankAdapter adapter;
    /** The bank names shown, handed back to the settle-in form with the pick. */
    private ArrayList<String> list;

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected BasePresenter createPresenter() {
        return new BankListPresenter<>(this);
    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bank;
    }

    /**
     * 初始化页面Title_bar
     *
     * @param savedInstanceState
     */
    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        initTitleView(this);
        centerTitle.setText(R.string.select_bank);
        shopSrl = (SmartRefreshLayout) findViewById(R.id.shopSrl);
        bankSearchEt = (EditText) findViewById(R.id.bankSearchEt);
        shop_classify_rv = (RecyclerView) findViewById(R.id.shop_classify_rv);
        shop_classify_rv.setLayoutManager(new LinearLayoutManager(mContext));
        shopSrl.setOnRefreshLoadMoreListener(this);
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void initData() {
        data = new ArrayList<>();
        adapter = new BankAdapter(mContext,data,this);
        shop_classify_rv.setAdapter(adapter);
        // The settle-in form hands back the list it got before; without one the banks are loaded.
        List<String> names = (List<String>) getIntent().getSerializableExtra("list");
        if (null == names) {
            // Calls the refresh handler directly, so the first load uses the same request as a
            // pull.
            onRefresh(shopSrl);
        } else {
            showBanks(names);
        }
    }

    /**
     * Copies names into list, clears the rows, adds one Bank per name and then redraws the whole
     * list.
     */
    private void showBanks(List<String> names) {
        list = new ArrayList<>(names);
        data.clear();
        for (String name : names) {
            Bank bank = new Bank();
            bank.setBankName(name);
            data.add(bank);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * UI显示
     *
     * @param resultMsg
     */
    @Override
    protected void showMsgToUI(String resultMsg) {
        // Ends the pull spinner.
        shopSrl.finishRefresh();
        Toast("");
    }

    @Override
    public void showError(int errorCode, String errorMsg, String apiName) {
        super.showError(errorCode, errorMsg, apiName);
        // Stops the spinner when the request fails.
        shopSrl.finishRefresh();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.active_comeback) {
            finish();
        }
    }

    @Override
    public void onSuccess(BaseModel<Bank> bankBaseModel) {
        // For example, a name of "A,B,C" becomes three rows. String.split drops trailing empty
        // parts, so "A,B," gives two rows.
        shopSrl.finishRefresh();
        // The reply is one Bank whose name holds every bank, separated by commas.
        showBanks(Arrays.asList(bankBaseModel.getData().getBankName().split(",")));
    }

    @Override
    public void onRvItemOnclicker(View v, int position) {
        // Returns the tapped name and the full name list under result code 100, so the caller can
        // reopen this screen without a new request.
        Intent intent = new Intent();
        intent.putExtra("name", data.get(position).getBankName());
        intent.putExtra("list", list);
        setResult(100, intent);
        finish();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The whole list comes in one reply.
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * Asks the presenter for the full bank list with the member id and id code. The reply arrives
     * in onSuccess or showError.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        ((BankListPresenter) mPresenter).getBankList(BaseContent.getMemberid(), BaseContent.getIdCode(), true);
    }
}
