/*
 * BaseView contract with five callbacks, each taking one BaseModel typed by a payment or order
 * entity.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.PayMentEntiy;
import com.nortara.sya.business.entity.PayMentOrderConfirm;
import com.nortara.sya.business.entity.PayMentOrderEntity;
import com.nortara.sya.business.entity.PayMentOrderToken;
import com.nortara.sya.business.entity.RealNameEntity;

public interface PayMentOrderView extends BaseView {
    void onWeixinSuccess(BaseModel<PayMentEntiy> busEntity);

    /**
     * The payload type here is RealNameEntity, not a payment entity, so implementers must read it
     * as that type.
     */
    void onZhifubaoSuccess(BaseModel<RealNameEntity> busEntity);

    void onPayMentOrderInfoSuccess(BaseModel<PayMentOrderEntity> busEntity);

    void onConfirmModifyOrder(BaseModel<PayMentOrderConfirm> busEntity);

    void onPayMentOrderToken(BaseModel<PayMentOrderToken> busEntity);
}
