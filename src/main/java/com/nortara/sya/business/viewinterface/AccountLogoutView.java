/*
 * View contract with two callbacks, each receiving an untyped BaseModel: one after a code is sent,
 * one on success.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;

public interface AccountLogoutView extends BaseView {
    void onSendCodeSuccess(BaseModel model);

    void onSuccess(BaseModel model);
}
