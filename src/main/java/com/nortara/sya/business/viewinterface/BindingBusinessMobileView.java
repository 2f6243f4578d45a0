/*
 * View contract with two callbacks that each receive an untyped BaseModel.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;

public interface BindingBusinessMobileView extends BaseView {
    void onSendMobile(BaseModel baseModel);
    void onBindingBusinessSumbitSuccess(BaseModel baseModel);
}
