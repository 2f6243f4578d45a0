/*
 * BaseView contract with five callbacks: a TradingDetailsEntity payload, three raw BaseModel
 * results and an ImageEntity payload. The last two match MyView's image callbacks.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.ImageEntity;
import com.nortara.sya.business.entity.TradingDetailsEntity;

public interface TradingDetailsView extends BaseView {
    void onSuccess(BaseModel<TradingDetailsEntity> busEntity);

    void onCanyd(BaseModel commonEntity);

    void onUpdateStatus(BaseModel commonEntity);

    void onImageSuccess(BaseModel<ImageEntity> busEntity);
    void onImageInfoSuccess(BaseModel commonEntity);
}
