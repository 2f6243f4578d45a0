/*
 * Shows the user's salesman application status as one image and lets the user act on it. initData
 * sets a placeholder status, asks the presenter for the real status and draws the image. The reply
 * replaces the entity and redraws the image. Tapping the image either asks for the status again or
 * opens SaleManActivity, depending on the current status and audit status.
 */
package com.nortara.sya.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.entity.SalerStatusEntity;
import com.nortara.sya.business.presenter.BecomeSalesManPresenter;
import com.nortara.sya.business.viewinterface.SaleManStatusView;

/**
 * 成为营销员
 * Description: <BecomeSalesManActivity><br>
 */
public class BecomeSalesManActivity extends BaseActivity implements View.OnClickListener, SaleManStatusView {
    private ImageView bsm_status_iv,back_iv;
    private boolean isSaleMan = false;
    private boolean isAuthed = false;
    private SalerStatusEntity salerStatusEntity;

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }
    @Override
    protected BasePresenter createPresenter() {
        return new BecomeSalesManPresenter<>(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.become_a_salesman_activity;
    }

    /**
     * 初始化页面Title_bar
     *
     * @param savedInstanceState
     */
    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        bsm_status_iv = (ImageView) findViewById(R.id.bsm_status_iv);
        back_iv = (ImageView) findViewById(R.id.back_iv);
        bsm_status_iv.setOnClickListener(this);
        back_iv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        isSaleMan = getIntent().getBooleanExtra("isSaleMan",isSaleMan);
        isAuthed = getIntent().getBooleanExtra("isAuthed",isAuthed);
        // A placeholder status, so uiUpdate and the status tap have an entity before the reply
        // arrives.
        salerStatusEntity = new SalerStatusEntity(BaseContent.getIdCode(),"11111",1,1);
        getSalerStatus();
        uiUpdate();
    }

    /**
     * UI显示
     *
     * @param resultMsg
     */
    @Override
    protected void showMsgToUI(String resultMsg) {

    }
    private void getSalerStatus(){
        // No request is sent when there is no presenter.
        if (mPresenter != null) {
            ((BecomeSalesManPresenter)mPresenter).getSalerStatus(BaseContent.getIdCode(),true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.back_iv:
                finish();
                break;
            case R.id.bsm_status_iv:
                // A null entity, for example after a reply with no data, makes the tap do nothing.
                if (salerStatusEntity != null) {
                    // Status 1 with audit status 0 asks the server again. Any other pair shows a
                    // toast and opens SaleManActivity.
                    if (salerStatusEntity.getStatus() == 1 && salerStatusEntity.getAuditStatus() == 0) {
                        getSalerStatus();
                    } else {
                        Toast("对不起，此状态不可点击！");
                        intent = new Intent(this, SaleManActivity.class);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    public void onGetSalerStatusSuccess(BaseModel<SalerStatusEntity> salerStatusEntityBaseModel) {
        // Replaces the placeholder. The new value may be null if the reply carries no data.
        salerStatusEntity = salerStatusEntityBaseModel.getData();
        uiUpdate();
    }
    private void uiUpdate() {
        if (salerStatusEntity != null) {
            // Audit status 0 shows the enroll image; any other value shows the awaiting-audit
            // image.
            bsm_status_iv.setImageResource(salerStatusEntity.getAuditStatus() == 0 ?R.mipmap.bsm_enroll:R.mipmap.bsm_awaiting_audit);
        }
    }

}
