/*
 * BaseView contract that pairs a raw-BaseModel callback with one typed by ImageEntity, the same
 * image payload MyView uses.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.ImageEntity;

public interface ProblemFeedbackView extends BaseView {
    void onSuccess(BaseModel commonEntity);

    void onImageSuccess(BaseModel<ImageEntity> busEntity);
}
