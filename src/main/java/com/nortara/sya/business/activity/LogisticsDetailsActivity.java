/*
 * Shows the tracking history of one shipment. initData reads the order id, company name, tracking
 * number, logo URL and code from the intent, binds the views and starts the first load through
 * onRefresh. Every load (the first one, pull-to-refresh and a tap on the empty layout) posts
 * message 1 to MyHandler, which calls initLogisticsDetailsRequest so the presenter is queried with
 * orderId, expressCore and expressNo. onLogisticsDetailsSuccess fills the header from the intent
 * values and binds the tracking rows. showMsgToUI stops the refresh and reveals the empty layout,
 * whose tap reloads.
 */
package com.nortara.sya.business.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.MyListView;
import com.nortara.sya.business.adapter.common.CommonAdapter;
import com.nortara.sya.business.adapter.common.CommonViewHolder;
import com.nortara.sya.business.entity.FastMailDetailVo;
import com.nortara.sya.business.entity.LogisticsDetailsEntity;
import com.nortara.sya.business.presenter.LogisticsDetailsPresenter;
import com.nortara.sya.business.viewinterface.LogisticsDetailsView;
import com.nortara.sya.image.GlideImgManager;
import com.nortara.sya.utils.PublicShowUIUtil;
import com.nortara.sya.utils.ResourceUtil;

import java.lang.ref.WeakReference;
import java.util.List;

//快递-物流详情
public class LogisticsDetailsActivity extends BaseActivity implements View.OnClickListener, LogisticsDetailsView, OnRefreshListener {

    private SmartRefreshLayout smartRefreshLayout;
    private LinearLayout null_layout,rl_logisticd_details_layout;
    private ImageView null_image;
    private TextView null_title,express_company_name,express_no,express_no_copy;
    /**
     * orderId is 0 when the intent carries no "orderId" extra; it is the id passed on each
     * request.
     */
    private long orderId = 0,expressTime;
    /**
     * expressNo is sent with every request and is also the text the copy button places on the
     * clipboard.
     */
    private String expressLogo,expressName,expressNo,expressCore;
    MyListView myListview;
    private RoundedImageView logisticd_details_logo;
    /**
     * Holds the latest response data and stays null until a successful load; the copy click is
     * ignored while null, and every row's collect icon reads its getIscheck.
     */
    private LogisticsDetailsEntity logisticsDetailsEntity;
    /**
     * Created on the first successful load and reused afterwards, so the list view keeps a single
     * adapter.
     */
    private  CommonAdapter commonAdapter;

    @Override
    protected BasePresenter createPresenter() {
        return new LogisticsDetailsPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.logistics_details_activity;
    }

    @Override
    protected String[] permissionsChecker() {
        // An empty array means this screen asks for no runtime permissions.
        return new String[0];
    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        initTitleView(this);
        centerTitle.setText(mContext.getResources().getString(R.string.logistics_details));
    }

    @Override
    protected void initData() {
        orderId = getIntent().getLongExtra("orderId", 0);
        expressTime = getIntent().getLongExtra("expressTime",0);
        // getStringExtra yields null for a missing key, so the header text and request values can
        // be null.
        expressName = getIntent().getStringExtra("expressName");
        expressNo = getIntent().getStringExtra("expressNo");
        expressLogo = getIntent().getStringExtra("expressLogo");
        expressCore = getIntent().getStringExtra("expressCore");
        null_layout = (LinearLayout) findViewById(R.id.ll_null_layout);
        null_layout.setOnClickListener(this);
        null_image = (ImageView) findViewById(R.id.null_image);
        null_title = (TextView) findViewById(R.id.null_title);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.train_swiperefresh);
        smartRefreshLayout.setOnRefreshListener(this);
        // Both load-more switches are off: this screen supports only pull-down refresh, and
        // showMsgToUI's finishLoadMore has nothing to stop here.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableLoadMore(false);

        rl_logisticd_details_layout =(LinearLayout) findViewById(R.id.ll_logisticd_details_layout);
        logisticd_details_logo =(RoundedImageView) findViewById(R.id.logisticd_details_logo);
        express_company_name =(TextView) findViewById(R.id.express_company_name);
        express_no =(TextView) findViewById(R.id.express_no);
        express_no_copy=(TextView) findViewById(R.id.express_no_copy);
        express_no_copy.setOnClickListener(this);
        myListview = (MyListView)findViewById(R.id.listview);
        myListview.setGun(true);

        // The first load goes through the same handler path as a pull-to-refresh, so it shares the
        // dialog setting used there.
        onRefresh(smartRefreshLayout);
    }

    @Override
    protected void showMsgToUI(String msg) {

        if (null != smartRefreshLayout) {
            // Both animations are finished so the spinner stops whichever gesture started the
            // request; the empty layout then shown reloads when tapped.
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }

        null_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.express_no_copy://急件/次日达-复制
                // Copying is allowed only after a successful load, even though expressNo itself
                // comes from the intent.
                if (logisticsDetailsEntity == null) return;
                copyToClipboard(this, expressNo);
                break;
            case R.id.active_comeback:
                finish();
                break;
            case R.id.ll_null_layout:
                onRefresh(smartRefreshLayout);
                break;

        }
    }
    public void copyToClipboard(Context context, String message) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setText(message);
    }
    /**
     * Sends the detail request for the given order id; the id code is turned into text by
     * concatenating it with an empty string, and isDialogShown is passed through while the last
     * flag is always true.
     */
    private void initLogisticsDetailsRequest(long id, boolean isDialogShown) {
        String idCode = BaseContent.getIdCode() + "";
        ((LogisticsDetailsPresenter) mPresenter).getLogisticsDetailsRequest(idCode, id,expressCore,expressNo, isDialogShown, true);
    }

    //物流详情
    @Override
    public void onLogisticsDetailsSuccess(BaseModel<LogisticsDetailsEntity> logisticsDetailsEntityBaseModel) {
        // The refresh spinner stops before the null check, so a response without data still ends
        // the gesture but leaves the header, list and empty layout as they were.
        smartRefreshLayout.finishRefresh();
        logisticsDetailsEntity=logisticsDetailsEntityBaseModel.getData();
        if (logisticsDetailsEntity==null) return;
        null_layout.setVisibility(View.GONE);
        // The header is filled from the intent extras, not from the response; only the row list
        // comes from the server.
        GlideImgManager.loadImage(this, expressLogo, "fitCenter", logisticd_details_logo);
        express_company_name.setText(expressName);
        express_no.setText(PublicShowUIUtil.getCompleteTextData(this,R.string.express_no,expressNo));
        initLogisticsDetailsView(logisticsDetailsEntity.getDataList());
    }
    //绑定adapter
    private void initLogisticsDetailsView(List<FastMailDetailVo> dataL) {

        // The first call builds the adapter and attaches it; later calls clear its data and add
        // the new rows, so a refresh replaces rather than appends.
        if (commonAdapter==null){
            commonAdapter =new CommonAdapter(mContext,R.layout.logistis_details_item,dataL) {
                @Override
                protected void convert(CommonViewHolder holder, Object dataList, int poistion) {
                    final FastMailDetailVo fastMailDetail = (com.nortara.sya.business.entity.FastMailDetailVo) dataList;

                    TextView logistics_details_remarks = (TextView)holder.getView(R.id.logistics_details_remarks);
                    TextView logistics_details_time = (TextView)holder.getView(R.id.logistics_details_time);

                    RoundedImageView logistics_collect_logo = (RoundedImageView)holder.getView(R.id.logistics_collect_logo);
                    RoundedImageView logistics_choice_item_logo = (RoundedImageView)holder.getView(R.id.logistics_choice_item_logo);
                    // The collect state belongs to the whole response, so every row gets the same
                    // icon, but only row 0 shows it.
                    if (logisticsDetailsEntity.getIscheck() == 1) {
                        //已收藏
                        logistics_collect_logo.setImageResource(R.mipmap.collect_y);
                    } else {
                        //未收藏
                        logistics_collect_logo.setImageResource(R.mipmap.collect);
                    }
                    // Row 0 shows the collect icon instead of the dot; every other row shows the
                    // dot.
                    if(poistion==0){
                        logistics_collect_logo.setVisibility(View.VISIBLE);
                        logistics_choice_item_logo.setVisibility(View.GONE);
                    }else{
                        logistics_collect_logo.setVisibility(View.GONE);
                        logistics_choice_item_logo.setVisibility(View.VISIBLE);
                    }
                    // Only row 1 is highlighted in yellow. With three rows: row 0 shows the
                    // collect icon with grey text, row 1 a yellow dot and yellow text, row 2 a
                    // grey dot and grey text (row 0's grey dot is set but hidden).
                    if (poistion==1){
                        logistics_choice_item_logo.setImageResource(R.mipmap.yellow);
                        logistics_details_remarks.setTextColor(ResourceUtil.getColorById(LogisticsDetailsActivity.this, R.color.new_yellow));
                        logistics_details_time.setTextColor(ResourceUtil.getColorById(LogisticsDetailsActivity.this, R.color.new_yellow));
                    }else{
                        logistics_choice_item_logo.setImageResource(R.mipmap.ash);
                        logistics_details_remarks.setTextColor(ResourceUtil.getColorById(LogisticsDetailsActivity.this, R.color.new_colorTextIn));
                        logistics_details_time.setTextColor(ResourceUtil.getColorById(LogisticsDetailsActivity.this, R.color.new_colorTextIn));
                    }
                    logistics_details_time.setText(fastMailDetail.getTime());
                    logistics_details_remarks.setText(fastMailDetail.getContext());
                }
            };
            myListview.setAdapter(commonAdapter);
        }else{
            commonAdapter.getmDatas().clear();
            commonAdapter.addDatas(R.layout.logistis_details_item,dataL);
            commonAdapter.notifyDataSetChanged();
        }
    }

    // 刷新使用
    MyHandler handler = new MyHandler(this);

    /**
     * Static and holding the activity only weakly, so a queued message does not keep a closed
     * activity alive; if the activity is gone the message is dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<LogisticsDetailsActivity> weakReference;

        public MyHandler(LogisticsDetailsActivity activity) {
            weakReference = new WeakReference<LogisticsDetailsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogisticsDetailsActivity activity = weakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    // Message 1 is the only one handled and always asks for the dialog to be
                    // shown.
                    case 1:
                        activity.initLogisticsDetailsRequest(activity.orderId,true);
                        break;
                }
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The request is posted rather than made directly, so a load started from initData runs
        // only after initData returns.
        handler.sendEmptyMessage(1);
    }
}
