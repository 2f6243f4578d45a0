/*
 * BaseView contract with two callbacks whose signatures match the first two of PayMentOrderView,
 * taking PayMentEntiy and RealNameEntity payloads.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.PayMentEntiy;
import com.nortara.sya.business.entity.RealNameEntity;

public interface PayMentView extends BaseView {
    void onWeixinSuccess(BaseModel<PayMentEntiy> busEntity);

    void onZhifubaoSuccess(BaseModel<RealNameEntity> busEntity);
}
