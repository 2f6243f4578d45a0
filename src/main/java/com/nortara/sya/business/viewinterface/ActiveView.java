/*
 * View contract whose single callback receives a BaseModel holding a list of ActiveEntity items,
 * and which also inherits BaseView.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.ActiveEntity;

import java.util.List;

public interface ActiveView extends BaseView {
    void onActiveSuccess(BaseModel<List<ActiveEntity>> baseModel);
}
