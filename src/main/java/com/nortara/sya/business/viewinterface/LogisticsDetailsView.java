/*
 * View contract with one callback that receives a BaseModel holding a LogisticsDetailsEntity.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.LogisticsDetailsEntity;

public interface LogisticsDetailsView extends BaseView {
    void onLogisticsDetailsSuccess(BaseModel<LogisticsDetailsEntity>model);
}
