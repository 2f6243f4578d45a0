/*
 * Single-callback BaseView contract whose implementer receives a BaseModel wrapping one
 * SalerStatusEntity rather than a list.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.SalerStatusEntity;

public interface SaleManStatusView extends BaseView {
    /*获取销售员状态*/
    void onGetSalerStatusSuccess(BaseModel<SalerStatusEntity> salerStatusEntity);
}
