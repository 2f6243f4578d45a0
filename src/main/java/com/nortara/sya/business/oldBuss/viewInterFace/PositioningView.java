/*
 * Receives a list of ProvincesEntity for each level of region lookup. The same entity type serves
 * every level, so only the method that is called tells the view which level arrived.
 */
package com.nortara.sya.business.oldBuss.viewInterFace;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.oldBuss.entity.ProvincesEntity;

import java.util.List;

public interface PositioningView extends BaseView {

    void onLoginSuccessLocation(BaseModel<List<ProvincesEntity>> provincesEntityBaseModel);//省

    void onLoginSuccessLocationCity(BaseModel<List<ProvincesEntity>> provincesEntityBaseModel);//市

    void onLoginSuccessLocationDistrict(BaseModel<List<ProvincesEntity>> provincesEntityBaseModel);//区
}
