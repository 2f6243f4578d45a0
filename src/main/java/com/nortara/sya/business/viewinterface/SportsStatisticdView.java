/*
 * BaseView contract with two callbacks typed by SoprtsEntity and BaseCurrencySumbitEntity; each
 * wraps a single entity, not a list.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.BaseCurrencySumbitEntity;
import com.nortara.sya.business.entity.SoprtsEntity;

public interface SportsStatisticdView extends BaseView {
    /*根据时间获取运动基础数据*/
    void onStepbytimeSuccess(BaseModel<SoprtsEntity> busEntity);

    /*基础数据报告*/
    void onBaseCurrencySumbit(BaseModel<BaseCurrencySumbitEntity> busEntity);
}
