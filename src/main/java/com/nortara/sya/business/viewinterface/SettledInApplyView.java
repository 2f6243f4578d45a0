/*
 * BaseView contract with four callbacks: a raw BaseModel, a SettledInApplyEntity payload, an
 * UpdataImage payload with an extra untyped Object, and an IsRealName payload.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.IsRealName;
import com.nortara.sya.business.entity.SettledInApplyEntity;
import com.nortara.sya.business.entity.UpdataImage;

public interface SettledInApplyView extends BaseView {
    void onSettledInApplySuccess(BaseModel commonEntity);
    void onObtainSettledInSuccess(BaseModel<SettledInApplyEntity> commonEntity);

    /**
     * The second argument is untyped, so its content is decided by the caller rather than by this
     * signature.
     */
    void onSettledInApplyImageSuccess(BaseModel<UpdataImage> commonEntity,Object obj);

    /*查询是否实名认证*/
    void onSuccessIsRealName(BaseModel<IsRealName> busEntity);
}
