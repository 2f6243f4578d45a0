/*
 * View contract with one callback that receives a BaseModel holding a LoginEntity.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.LoginEntity;

public interface LoginView extends BaseView {
    void onLoginSuccess(BaseModel<LoginEntity>model);
}
