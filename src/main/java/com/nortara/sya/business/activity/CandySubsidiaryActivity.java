/*
 * Shows the member's candy balance and a paged list of candy records, with pull-to-refresh and
 * manual load-more. Each onStart and each refresh resets to page 1, reloads profile data and
 * reloads the list. onMySuccess stores the profile fields in shared preferences and shows the
 * balance to four decimals. CandySubsidiarySuccess either replaces the rows or appends to them,
 * depending on isLoadMore, so that flag must be set before each request. An empty list or an error
 * swaps the list for a placeholder layout. The transfer button, which opens CandyOutActivity, is
 * shown only when the stored flag third_transferIn is 1.
 */
package com.nortara.sya.business.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ruffian.library.RTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.adapter.CandySubsidiaryAdapter;
import com.nortara.sya.business.entity.CandySubsidiaryEntity;
import com.nortara.sya.business.entity.MyEntity;
import com.nortara.sya.business.presenter.CandyTradingPresenter;
import com.nortara.sya.business.viewinterface.CandySubsidiaryView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CandySubsidiaryActivity extends BaseActivity implements View.OnClickListener,CandySubsidiaryView, OnRefreshLoadMoreListener {
    private AppCompatTextView cur_total_candy_tv;
    private RecyclerView subsidiary_rv;
    private SmartRefreshLayout candyDiary_srl;
    private CandySubsidiaryAdapter adapter;
    private ArrayList<CandySubsidiaryEntity> dataList;
    private RTextView trade_replace_rtv;
    /**
     * The last page whose rows are shown. It starts at 1, is reset to 1 on start and refresh, and
     * goes up only when a load-more returns rows.
     */
    private int page = 1;
    /**
     * Tells the list callback whether to append (true) or replace (false). It is set just before
     * each list request.
     */
    boolean isLoadMore = false;




    @Override
    protected BasePresenter createPresenter() {
        return new CandyTradingPresenter<>(CandySubsidiaryActivity.this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.candy_subsidiary_activity;
    }


    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        active_comeback = (ImageView)findViewById(R.id.active_comeback);
        rightTitle_one = (TextView)findViewById(R.id.rightTitle_one);
        centerTitle = (TextView)findViewById(R.id.centerTitle);
        centerTitle.setText(mContext.getResources().getString(R.string.candy_detail));
        active_comeback.setOnClickListener(this);
        active_comeback = (ImageView)findViewById(R.id.active_comeback);
        rightTitle_one = (TextView)findViewById(R.id.rightTitle_one);
        centerTitle = (TextView)findViewById(R.id.centerTitle);
        centerTitle.setText(mContext.getResources().getString(R.string.candy_detail));
        active_comeback.setOnClickListener(this);
        active_comeback = (ImageView)findViewById(R.id.active_comeback);
        rightTitle_one = (TextView)findViewById(R.id.rightTitle_one);
        centerTitle = (TextView)findViewById(R.id.centerTitle);
        centerTitle.setText(mContext.getResources().getString(R.string.candy_detail));
        active_comeback.setOnClickListener(this);
        cur_total_candy_tv = (AppCompatTextView)findViewById(R.id.cur_total_candy_tv);
        candyDiary_srl = (SmartRefreshLayout)findViewById(R.id.candyDiary_srl);
        trade_replace_rtv = (RTextView)findViewById(R.id.trade_replace_rtv);
        subsidiary_rv = (RecyclerView)findViewById(R.id.subsidiary_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //设置RecyclerView 布局
        layoutManager.setSmoothScrollbarEnabled(true);
        subsidiary_rv.setLayoutManager(layoutManager);
        subsidiary_rv.setLayoutManager(layoutManager);
        subsidiary_rv.setHasFixedSize(true);
        subsidiary_rv.setNestedScrollingEnabled(false);
        candyDiary_srl.setEnableAutoLoadMore(false);
        candyDiary_srl.setOnRefreshLoadMoreListener(this);
        // The stored flag is read once, when the views are set up. A value saved later by
        // onMySuccess only takes effect the next time initToolbar runs.
        if (mSp.getString("third_transferIn", "0").equals("1")){
            trade_replace_rtv.setVisibility(View.VISIBLE);
        }else{
            trade_replace_rtv.setVisibility(View.GONE);
        }
        trade_replace_rtv.setOnClickListener(this);
        // Views of the empty/error placeholder, shared with showError and updateUi; its button is
        // always kept hidden.
        null_image = (ImageView)findViewById(R.id.null_image);
        null_title = (TextView)findViewById(R.id.null_title);
        null_btn = (TextView)findViewById(R.id.null_btn);
        null_btn.setVisibility(View.GONE);
        null_layout = (LinearLayout)findViewById(R.id.ll_null_layout);
    }

    @Override
    protected void initData() {
        dataList = new ArrayList<>();
        // This list is the one that is later cleared and appended to, followed by
        // notifyDataSetChanged in updateUi.
        adapter = new CandySubsidiaryAdapter(mContext,dataList,null);
        subsidiary_rv.setAdapter(adapter);

    }

    @Override
    public void showError(int code, String errorMsg, String interfaceName) {
        super.showError(code, errorMsg, interfaceName);
        // For code 1 only the base handling runs. Any other code swaps the list for an error
        // placeholder titled with errorMsg.
        if (code != 1 && !(isLoadMore && dataList != null && dataList.size() > 0)){
            null_layout.setVisibility(View.VISIBLE);
            null_title.setText(String.format("%s",errorMsg));
            null_image.setImageResource(R.mipmap.error_01);
            subsidiary_rv.setVisibility(View.GONE);
            null_btn.setVisibility(View.GONE);
        }
        // The spinner and footer are closed whichever branch ran.
        updateRefreshLayoutStatus();
    }

    @Override
    protected void showMsgToUI(String msg) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shows the cached balance string first, or an empty string if none was saved, until
        // onMySuccess replaces it.
        cur_total_candy_tv.setText(mSp.getString("getCointotal",""));
        getPersonalInformation();
        // Resets paging before the list request so the response replaces the rows and the footer
        // can load more again.
        isLoadMore = false;
        page = 1;
        candyDiary_srl.setNoMoreData(false);
        onCandyTradingList();
    }

    private void getPersonalInformation(){
        CandyTradingPresenter candyTradingPresenter = (CandyTradingPresenter)mPresenter;
        candyTradingPresenter.getPersonalInformation(BaseContent.getMemberid(), BaseContent.getIdCode(),false);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.active_comeback:
                finish();
                break;
            case R.id.trade_replace_rtv:
                Intent tradeIntent = new Intent(CandySubsidiaryActivity.this,CandyOutActivity.class);
                startActivity(tradeIntent);
                break;
        }
    }



    @Override
    public void CandySubsidiarySuccess(BaseModel<List<CandySubsidiaryEntity>> baseModel) {
        // If the response list is null, dataList is left as it was, but updateUi still runs. On
        // load-more, an empty page marks that there is no more data and a non-empty page advances
        // page. For example, after page 1, a load-more asks for page 2. If rows come back, page
        // becomes 2 and the next load-more asks for page 3. If none come back, page stays at 1.
        if (baseModel.getDataList() != null){
            if (!isLoadMore){
                dataList.clear();
            }else{
                if (candyDiary_srl != null){
                    if (baseModel.getDataList().size() == 0){
                        candyDiary_srl.finishLoadMoreWithNoMoreData();
                    }else{
                        page++;
                    }
                }
            }
            dataList.addAll(baseModel.getDataList());
        }
        updateUi();
    }

    @Override
    public void onMySuccess(BaseModel<MyEntity> baseModel) {
        MyEntity myEntity = baseModel.getData();
        if (myEntity != null){
            SharedPreferences.Editor editor = mSp.edit();
            //bindState
            editor.putString("isbind",""+myEntity.getIsbind());
            //deviceID
            editor.putString("braceletid",""+myEntity.getBraceletid());
            editor.putString("getActivityadd",""+myEntity.getActivityadd());
            //活跃度
            editor.putString("getActivity",""+myEntity.getActivity());
            editor.putString("getContributionvalue",""+myEntity.getContributionvalue());
            //糖果
            Double candy = Double.parseDouble(myEntity.getCointotal()+"");
            DecimalFormat df = new DecimalFormat("0.0000");
            String candy_value = df.format(candy);
            cur_total_candy_tv.setText(""+candy_value);
            editor.putString("getCointotal",""+candy_value);
            editor.putString("getOnlinemobile",""+myEntity.getOnlinemobile());
            editor.putString("getMywallet",""+myEntity.getMywallet());
            //三方开户
            editor.putString("third_transferIn",""+myEntity.getThird_transferIn());
            // The balance saved here is what onStart shows first, before the next profile response
            // arrives.
            editor.commit();

        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isLoadMore = true;
        ((CandyTradingPresenter)mPresenter).onCandyTradingList(BaseContent.getMemberid(),BaseContent.getIdCode(),page + 1,10,true);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The flag is cleared and the no-more-data state reset before page 1 is fetched, so the
        // response replaces the rows.
        isLoadMore = false;
        if (candyDiary_srl != null){
            candyDiary_srl.setNoMoreData(false);
        }
        page = 1;
        getPersonalInformation();
        onCandyTradingList();

    }

    private void onCandyTradingList(){
        //mPresenter 是mvp中的P层实现类 ， 使用getMemberid，
        ((CandyTradingPresenter)mPresenter).onCandyTradingList(BaseContent.getMemberid(),BaseContent.getIdCode(),page,10,true);
    }

    private void updateUi(){
        updateRefreshLayoutStatus();
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
        // With no rows, the placeholder shows the no-data text and image in place of the list.
        if (dataList != null && dataList.size() > 0){
            null_layout.setVisibility(View.GONE);
            subsidiary_rv.setVisibility(View.VISIBLE);
        }else{
            subsidiary_rv.setVisibility(View.GONE);
            null_layout.setVisibility(View.VISIBLE);
            null_title.setText(mContext.getResources().getString(R.string.no_data));
            null_image.setImageResource(R.mipmap.error_06);
            null_btn.setVisibility(View.GONE);
        }
    }

    private void updateRefreshLayoutStatus(){
        if (candyDiary_srl != null){
            // Both are finished because this one helper serves refresh and load-more alike.
            candyDiary_srl.finishRefresh();
            candyDiary_srl.finishLoadMore();
        }
    }

}
