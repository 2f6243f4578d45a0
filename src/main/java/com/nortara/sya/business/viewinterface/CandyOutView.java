/*
 * View contract with three callbacks: one gets a BaseModel typed to CandyOutEntity, the other two
 * get untyped models.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.CandyOutEntity;

public interface CandyOutView extends BaseView {
    void onCandyOutInfoSuccess(BaseModel<CandyOutEntity>model);
    void onSendCodeSuccess(BaseModel model);
    void onSuccess(BaseModel model);
}
