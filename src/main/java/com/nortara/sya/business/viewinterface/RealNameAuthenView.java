/*
 * BaseView contract with seven callbacks typed by real-name entities, plus a nested
 * ConfirmModifyMobileView. The nested contract extends BaseView separately, so implementing the
 * outer contract does not require its method.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.ClearRealNameData;
import com.nortara.sya.business.entity.RealNameAuthenPayType;
import com.nortara.sya.business.entity.RealNameEntity;
import com.nortara.sya.business.entity.RealNameFrequency;
import com.nortara.sya.business.entity.RealNameStepsEntity;
import com.nortara.sya.business.entity.RealNameToken;

import java.util.List;

public interface RealNameAuthenView extends BaseView {

    void onSuccessPayTypes(BaseModel<List<RealNameAuthenPayType>> busEntity);

    void onSendCodeSuccess(BaseModel commonEntity);

    /**
     * This callback and onRealNameToken share the RealNameToken payload type, so an implementer
     * can tell the two results apart only by which callback is invoked.
     */
    void onVerifiedMobile(BaseModel<RealNameToken> commonEntity);

    /**
     * RealNameFrequency is the only payload of this type in the contract.
     */
    void onSaveRealNameFrequency(BaseModel<RealNameFrequency> commonEntity);

    void onSuccessIsRealNameOne(BaseModel<RealNameEntity> busEntity);

    void onRealNameToken(BaseModel<RealNameToken> busEntity);

    void onRealNameSteps(BaseModel<RealNameStepsEntity> busEntity);


    interface ConfirmModifyMobileView extends BaseView {
        void onConfirmModifyMobileCLear(BaseModel<ClearRealNameData> busEntity);

    }

}
