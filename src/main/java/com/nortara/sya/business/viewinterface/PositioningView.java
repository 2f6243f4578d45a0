/*
 * BaseView contract with three callbacks of identical signature, each receiving a list of
 * ProvincesEntity. Provinces, cities and districts therefore share one entity type and differ only
 * by the callback invoked.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.ProvincesEntity;

import java.util.List;

public interface PositioningView extends BaseView {
    /*省级列表回调*/
    void onLoginSuccessLocation(BaseModel<List<ProvincesEntity>> entity);
    /*市级列表回调*/
    void onLoginSuccessLocationCity(BaseModel<List<ProvincesEntity>> entity);
    /*区级列表回调*/
    void onLoginSuccessLocationDistrict(BaseModel<List<ProvincesEntity>> entity);
}
