package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.ImageEntity;

public interface ComplaintView extends BaseView {
    void onSumbitSuccess(BaseModel model);
    void onImageSuccess(BaseModel<ImageEntity> imageEntityBaseModel);
}
