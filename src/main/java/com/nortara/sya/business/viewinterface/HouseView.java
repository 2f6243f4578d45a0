/*
 * View contract with four callbacks: one gets a HouseOne, one a HouseTwo, and two share the
 * BaseCurrencySumbitEntity payload under separate names, so implementers must define both.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.BaseCurrencySumbitEntity;
import com.nortara.sya.business.entity.HouseOne;
import com.nortara.sya.business.entity.HouseTwo;

public interface HouseView extends BaseView {
    void onOneSuccess(BaseModel<HouseOne>oneBaseModel);
    void onTwoSuccess(BaseModel<HouseTwo>twoBaseModel);
    void onBaseCurrencySumbit(BaseModel<BaseCurrencySumbitEntity>baseCurrencySumbitEntityBaseModel);
    void onBaseCurrencySumbit1(BaseModel<BaseCurrencySumbitEntity>baseCurrencySumbitEntityBaseModel);
}
