/*
 * View contract with three callbacks: an untyped success, a RatingInformationEntity result and an
 * ImageEntity result.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.ImageEntity;
import com.nortara.sya.business.entity.RatingInformationEntity;

public interface IdentityInformationView extends BaseView {
    void onSuccess(BaseModel model);
    void onIdentitySuccess(BaseModel<RatingInformationEntity>model);
    void onImageSuccess(BaseModel<ImageEntity> imageEntityBaseModel);
}
