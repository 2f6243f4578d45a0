/*
 * View contract with one callback that receives a BaseModel wrapping a single ApplyProgressEntity.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.ApplyProgressEntity;

public interface ApplyProgressView extends BaseView {
    void onApplyProgressSuccess(BaseModel<ApplyProgressEntity>model);
}
