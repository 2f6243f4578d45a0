/*
 * One-method BaseView contract whose single callback takes a raw, untyped BaseModel.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;

public interface MessageVerificationCodeView extends BaseView {
    void onSendCodeSuccess(BaseModel commonEntity);
}
