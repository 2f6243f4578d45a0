package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.IsRealName;
import com.nortara.sya.business.entity.RealNameAuthenticationEntity;
import com.nortara.sya.business.entity.RealNameEntity;

import java.util.List;

/**
 * BaseView contract with five callbacks: three typed by real-name entities, one by a list of
 * RealNameAuthenticationEntity and one by a raw BaseModel.
 */
public interface RealNameAuthenticationView extends BaseView {

    void onSuccessIsRealName(BaseModel<IsRealName> busEntity);

    void onSuccessIsRealNameOne(BaseModel<RealNameEntity> busEntity);

    void onSuccessPayTypes(BaseModel<List<RealNameAuthenticationEntity>> busEntity);

    void onSuccessRealName(BaseModel<RealNameEntity> busEntity);

    /**
     * Starts with a capital O, unlike its siblings; implementers must match that spelling exactly
     * to override it.
     */
    void OnRenLianSuccess(BaseModel commonEntity);
}
