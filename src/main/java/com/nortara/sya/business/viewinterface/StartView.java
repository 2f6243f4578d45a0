/*
 * Single-callback BaseView contract that receives a BaseModel wrapping one StartEntity rather than
 * a list.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.StartEntity;

public interface StartView extends BaseView {
    /*新用户判断*/
    void onSuccess(BaseModel<StartEntity> entity);
}
