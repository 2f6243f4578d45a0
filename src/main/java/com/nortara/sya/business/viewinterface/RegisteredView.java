/*
 * BaseView contract with six callbacks: a raw BaseModel, a RegistSuccessEntity payload, an
 * AddressEntity payload, and three ProvincesEntity list callbacks matching PositioningView's
 * signatures.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.AddressEntity;
import com.nortara.sya.business.entity.ProvincesEntity;
import com.nortara.sya.business.entity.RegistSuccessEntity;

import java.util.List;

public interface RegisteredView extends BaseView {
    void onSendCodeSuccess(BaseModel commonEntity);

    void onSumbitSuccess(BaseModel<RegistSuccessEntity> busEntity);

    /**
     * The generic name onSuccess here carries AddressEntity, the same payload type as
     * PeopleNearby.onSuccess in TeamView.
     */
    void onSuccess(BaseModel<AddressEntity> busEntity);
    /*省级列表回调*/
    void onLoginSuccessLocation(BaseModel<List<ProvincesEntity>> entity);
    /*市级列表回调*/
    void onLoginSuccessLocationCity(BaseModel<List<ProvincesEntity>> entity);
    /*区级列表回调*/
    void onLoginSuccessLocationDistrict(BaseModel<List<ProvincesEntity>> entity);
}
