/*
 * View contract whose single callback receives a BaseModel wrapping a list of ActivityPrizeEntity
 * items; it extends BaseView like the other screen contracts.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.ActivityPrizeEntity;

import java.util.List;

public interface ActivityPrizeView extends BaseView {
    void onActivityPrizSuccess(BaseModel<List<ActivityPrizeEntity>> baseModel);
}
