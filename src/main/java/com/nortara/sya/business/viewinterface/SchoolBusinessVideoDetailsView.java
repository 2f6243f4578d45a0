/*
 * One-callback BaseView contract taking a raw BaseModel, so it declares no payload type.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;

public interface SchoolBusinessVideoDetailsView extends BaseView {
    /* 公共回调*/
    void onSuccess(BaseModel commonEntity);
}
