/*
 * BaseView contract with five callbacks: a SwitchingCenterPayEntity list, two raw BaseModel
 * results, a SwitchingCenterPayInfoEntity payload, and a MyEntity payload with the same signature
 * as in MyView and TaskView.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.MyEntity;
import com.nortara.sya.business.entity.SwitchingCenterPayEntity;
import com.nortara.sya.business.entity.SwitchingCenterPayInfoEntity;

import java.util.List;

public interface SwitchingCenterPayView extends BaseView {

    void onSuccess(BaseModel<List<SwitchingCenterPayEntity>> busEntity);

    /**
     * Has the same signature as onBuySuccess in SwitchingCenterView.
     */
    void onBuySuccess(BaseModel commonEntity);

    void onInfoSuccess(BaseModel<SwitchingCenterPayInfoEntity> busEntity);

    void onCancelSuccess(BaseModel commonEntity);

    /*获取我的信息*/
    void onMySuccess(BaseModel<MyEntity> busEntity);


}
