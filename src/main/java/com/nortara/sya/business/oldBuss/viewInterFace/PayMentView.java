/*
 * View contract for payment results: onWeixinSuccess gets a PayMentEntiy payload, while
 * onZhifubaoSuccess gets a RealNameEntity, each wrapped in BaseModel.
 */
package com.nortara.sya.business.oldBuss.viewInterFace;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.oldBuss.entity.PayMentEntiy;
import com.nortara.sya.business.oldBuss.entity.RealNameEntity;

public interface PayMentView extends BaseView {

    void onWeixinSuccess(BaseModel<PayMentEntiy> weiXinEntityBaseModel);

    void onZhifubaoSuccess(BaseModel<RealNameEntity> weiXinEntityBaseModel);
}
