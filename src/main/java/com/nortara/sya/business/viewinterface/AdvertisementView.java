/*
 * View contract with one callback that receives a BaseModel holding an AdvertisementEntity;
 * MainView extends it.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.AdvertisementEntity;

public interface AdvertisementView extends BaseView {
    void onAdvertisementSuccess(BaseModel<AdvertisementEntity>model);
}
