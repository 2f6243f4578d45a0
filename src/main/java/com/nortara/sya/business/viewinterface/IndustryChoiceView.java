/*
 * View contract whose single callback receives a BaseModel holding a list of IndustryChoiceEntity
 * items.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.IndustryChoiceEntity;

import java.util.List;

public interface IndustryChoiceView extends BaseView {
    void onSuccess(BaseModel<List<IndustryChoiceEntity>>model);
}
