/*
 * Single-callback BaseView contract that receives a BaseModel wrapping one MyEntity, with the same
 * signature as MyView's onMySuccess.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.MyEntity;

public interface TaskView extends BaseView {
    /*获取我的信息*/
    void onMySuccess(BaseModel<MyEntity> busEntity);
}
