/*
 * BaseView contract with three callbacks: one with a MyEntity payload, one with an ImageEntity
 * payload and one with a raw, untyped BaseModel.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.ImageEntity;
import com.nortara.sya.business.entity.MyEntity;

public interface MyView extends BaseView {
    void onMySuccess(BaseModel<MyEntity> busEntity);

    void onImageSuccess(BaseModel<ImageEntity> busEntity);

    void onImageInfoSuccess(BaseModel busEntity);
}
