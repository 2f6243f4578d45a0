/*
 * View contract with one callback that receives an untyped BaseModel.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;

public interface ImageViewView extends BaseView{
    void onSuccess(BaseModel model);
}
