/*
 * View contract that extends AdvertisementView, so implementers also inherit
 * onAdvertisementSuccess and reach BaseView through it. On top of that it adds location, main list
 * and version code callbacks.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.business.entity.MainBean;
import com.nortara.sya.business.entity.VersionCodeEntity;

import java.util.List;

public interface MainView extends AdvertisementView {
    void onLocationSuccess(BaseModel model);
    void onMainSuccess(BaseModel<List<MainBean>>baseModel);
    void onGetVersionCodeSuccess(BaseModel<VersionCodeEntity>versionCodeEntiyBaseModel);
}
