/*
 * Shows the progress of a store settle-in application. One request through ApplyProgressPresenter
 * returns an entity whose numeric status is mapped to an audit state, and the screen switches
 * between in-progress, failed and succeeded panels. Both initData and pull-to-refresh start
 * loading by posting message 1 to a handler, which runs the request, and the response comes back
 * in onApplyProgressSuccess. A failed application shows an edit button that opens the apply form
 * for a result, and a matching result reloads the progress. Errors reported through showMsgToUI
 * stop the refresh and switch to the empty layout.
 */
package com.nortara.sya.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.entity.ApplyProgressEntity;
import com.nortara.sya.business.enums.StoreAuditProgressStatus;
import com.nortara.sya.business.presenter.ApplyProgressPresenter;
import com.nortara.sya.business.viewinterface.ApplyProgressView;
import com.nortara.sya.utils.LogUtil;
import com.nortara.sya.utils.ResourceUtil;
import com.nortara.sya.utils.StringTools;

import java.lang.ref.WeakReference;

public class ApplyProgressActivity extends BaseActivity implements View.OnClickListener, ApplyProgressView, OnRefreshListener {
    @Override
    protected BasePresenter createPresenter() {
        // The presenter is created here and cast back in initApplyProgress to send the request.
        return new ApplyProgressPresenter<>(this);
    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.apply_progress_activity;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        initTitleView(this);
        centerTitle.setText(mContext.getResources().getString(R.string.settle_in_progress));
    }

    private ImageView null_image;
    private TextView null_title;
    private LinearLayout null_layout;
    private SmartRefreshLayout smartRefreshLayout;
    private TextView apply_progress_fail_reason;
    private TextView apply_progress_fail_title;
    private ImageView apply_progress_iv;
    private TextView apply_success_tip;
    private LinearLayout ll_func_layout;
    private LinearLayout ll_apply_progress_success;
    private LinearLayout ll_apply_progress_have_in_hand;
    private RelativeLayout rl_apply_progress_fail;

    @Override
    protected void initData() {
        null_layout = (LinearLayout) findViewById(R.id.ll_null_layout);
        null_layout.setOnClickListener(this);
        null_image = (ImageView) findViewById(R.id.null_image);
        null_title = (TextView) findViewById(R.id.null_title);


        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.train_swiperefresh);
        smartRefreshLayout.setOnRefreshListener(this);
        // Only pull-down refresh is used; loading more is switched off.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableLoadMore(false);

        ll_func_layout = (LinearLayout) findViewById(R.id.ll_func_layout);
        ll_apply_progress_success = (LinearLayout) findViewById(R.id.ll_apply_progress_success);
        ll_apply_progress_have_in_hand = (LinearLayout) findViewById(R.id.ll_apply_progress_have_in_hand);
        rl_apply_progress_fail = (RelativeLayout) findViewById(R.id.rl_apply_progress_fail);
        apply_progress_fail_reason = (TextView) findViewById(R.id.apply_progress_fail_reason);
        apply_progress_fail_title = (TextView) findViewById(R.id.apply_progress_fail_title);
        apply_progress_iv = (ImageView) findViewById(R.id.apply_progress_iv);
        apply_success_tip = (TextView) findViewById(R.id.apply_success_tip);


        // The first load reuses the refresh path, so it goes through the handler just like a user
        // pull.
        onRefresh(smartRefreshLayout);
    }

    @Override
    protected void showMsgToUI(String message) {
        // Ends both refresh states so the spinner does not stay after an error, then shows the
        // empty-data layout in place of the content.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
        null_layout.setVisibility(View.VISIBLE);
        ll_func_layout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.active_comeback:
                finish();
                break;
            case R.id.rightTitle_one:

                // Ignored until a response has supplied the entity, because the form needs its
                // shop id.
                if (applyProgressEntity == null) {
                    return;
                }
                intent = new Intent(this, SettledInApplyActivity.class);
                intent.putExtra("FUNCTION_TYPE", "EDIT");
                intent.putExtra("shopId", applyProgressEntity.getShopId());
                // Request code 103 is checked in onActivityResult, so only a return from this form
                // triggers a reload.
                startActivityForResult(intent, 103);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the form returns result code 103 for request 103. Any other result
        // code, such as a plain back press, leaves the screen as it is.
        if(resultCode==103&&requestCode==103){
            initApplyProgress();
        }
    }

    /**
     * Created along with the activity, so its messages run on the thread that built the activity.
     */
    MyHandler handler = new MyHandler(this);

    /**
     * Static, with the activity held through a WeakReference, so queued messages do not keep a
     * closed activity in memory. Messages that arrive after the activity is collected are dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<ApplyProgressActivity> weakReference;

        public MyHandler(ApplyProgressActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ApplyProgressActivity activity = weakReference.get();
            if (activity == null)
                return;


            // Message 1 is the only one handled. It resets the load-more flag and starts the
            // progress request.
            if (msg.what == 1) {
                activity.isLoadMore = false;
                activity.initApplyProgress();
            }
        }
    }

    private void initApplyProgress() {
        ((ApplyProgressPresenter) mPresenter).applyProgressRequest(BaseContent.getMemberid(),BaseContent.getIdCode(),true);
    }

    boolean isLoadMore = false;


    ApplyProgressEntity applyProgressEntity;

    @Override
    public void onApplyProgressSuccess(BaseModel<ApplyProgressEntity> entityBaseModel) {
        // The refresh is finished before the null check, so the spinner stops even when the
        // response has no data. In that case the panels keep their previous state.
        smartRefreshLayout.finishRefresh();
        applyProgressEntity = entityBaseModel.getData();
        if (applyProgressEntity == null) {
            return;
        }
        ll_func_layout.setVisibility(View.VISIBLE);
        LogUtil.e("ApplyProgressActivity","shopId============================="+applyProgressEntity.getShopId());
        BaseContent.setApplyProgressShopId(applyProgressEntity.getShopId());
        int status = applyProgressEntity.getStatus();

        // The numeric status is mapped to an audit state. Each case shows exactly one of the three
        // panels and sets the matching icon and title.
        StoreAuditProgressStatus storeAuditProgressStatus = StoreAuditProgressStatus.getStoreAuditProgressStatus(status);
        switch (storeAuditProgressStatus) {
            case NO_AUDIT_PROGRESS:
                rl_apply_progress_fail.setVisibility(View.GONE);
                ll_apply_progress_success.setVisibility(View.GONE);
                ll_apply_progress_have_in_hand.setVisibility(View.VISIBLE);
                apply_progress_iv.setImageResource(R.mipmap.shengqing_have_in_hand);
                apply_progress_fail_title.setText(ResourceUtil.getStringByid(this, R.string.apply_have_in_hand));


                break;
            case AUDIT_PROGRESS_FIAL:
                rl_apply_progress_fail.setVisibility(View.VISIBLE);
                ll_apply_progress_success.setVisibility(View.GONE);
                ll_apply_progress_have_in_hand.setVisibility(View.GONE);
                apply_progress_iv.setImageResource(R.mipmap.shengqing_fail);
                apply_progress_fail_title.setText(ResourceUtil.getStringByid(this, R.string.apply_fail));
                // A missing description is shown as empty text.
                apply_progress_fail_reason.setText(StringTools.isEmpty(applyProgressEntity.getDescription()) ? "" : applyProgressEntity.getDescription());

                // Only the failure state makes the edit button visible; onClick uses it to reopen
                // the application form.
                rightTitle_one.setText(mContext.getResources().getString(R.string.settle_in_edit));
                rightTitle_one.setVisibility(View.VISIBLE);
                break;
            case AUDIT_PROGRESS_SUCCESS:
                rl_apply_progress_fail.setVisibility(View.GONE);
                ll_apply_progress_success.setVisibility(View.VISIBLE);
                ll_apply_progress_have_in_hand.setVisibility(View.GONE);
                apply_progress_iv.setImageResource(R.mipmap.shengqing_success);
                apply_progress_fail_title.setText(ResourceUtil.getStringByid(this, R.string.apply_success));
                apply_success_tip.setText(StringTools.isEmpty(applyProgressEntity.getDescription()) ? "" : applyProgressEntity.getDescription());
                break;


        }

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Does not call the request directly. It posts message 1, so the initial load and user
        // pulls share the handler path.
        handler.sendEmptyMessage(1);

    }
}
