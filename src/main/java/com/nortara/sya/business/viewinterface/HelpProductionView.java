/*
 * View contract whose single callback receives a list of the nested HouseOne.ShopListBean type.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.HouseOne;

import java.util.List;

public interface HelpProductionView extends BaseView {
    void onShoppingSuccess(BaseModel<List<HouseOne.ShopListBean>>baseModel);
}
