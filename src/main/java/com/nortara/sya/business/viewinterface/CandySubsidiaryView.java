/*
 * View contract with two callbacks: one gets a list of CandySubsidiaryEntity, the other a single
 * MyEntity, each inside a BaseModel.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.CandySubsidiaryEntity;
import com.nortara.sya.business.entity.MyEntity;

import java.util.List;

public interface CandySubsidiaryView extends BaseView {
    void CandySubsidiarySuccess(BaseModel<List<CandySubsidiaryEntity>>model);
    void onMySuccess(BaseModel<MyEntity>model);
}
