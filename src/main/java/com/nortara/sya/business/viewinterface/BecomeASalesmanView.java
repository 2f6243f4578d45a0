/*
 * View contract with two callbacks: one gets a BaseModel typed to BecomeASalesManEntity, the other
 * an untyped BaseModel.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.BecomeASalesManEntity;

public interface BecomeASalesmanView extends BaseView {
    void onBecomeASalesmanConditionSuccess(BaseModel<BecomeASalesManEntity>model);
    void onBecomeASalesmanSuccess(BaseModel model);
}
