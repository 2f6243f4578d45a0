/*
 * BaseView contract with two callbacks, each taking a raw BaseModel with no declared payload type.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;

public interface UnbindDeviceView extends BaseView {
    /*解除绑定回调*/
    void onSuccess(BaseModel commonEntity);

    void onSendCodeSuccess(BaseModel commonEntity);
}
