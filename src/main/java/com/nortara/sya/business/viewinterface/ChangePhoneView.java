/*
 * View contract with six callbacks covering code sending, mobile update, real-name results, pay
 * types and Alipay parameters. Three callbacks take typed payloads: RealNameEntity, a list of
 * RealNameAuthenticationEntity and AliPayParamsEntity. The others take untyped models.
 * Implementers must define all six.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.AliPayParamsEntity;
import com.nortara.sya.business.entity.RealNameAuthenticationEntity;
import com.nortara.sya.business.entity.RealNameEntity;

import java.util.List;

public interface ChangePhoneView extends BaseView {
    void onSendCodeSuccess(BaseModel model);
    void onUpdateMobileSuccess(BaseModel model);
    void onRealauthSuccess(BaseModel<RealNameEntity>model);
    void onPayTypesSuccess(BaseModel<List<RealNameAuthenticationEntity>> listBaseModel);
    void onRealauthCallBackSuccess(BaseModel model);
    void onGetAliParamsuccess(BaseModel<AliPayParamsEntity>model);
}
