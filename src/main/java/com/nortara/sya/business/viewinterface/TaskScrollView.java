/*
 * BaseView contract with one callback taking a TaskScrollEntity list and one taking a raw
 * BaseModel with no declared payload type.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.TaskScrollEntity;

import java.util.List;

public interface TaskScrollView extends BaseView {
    /*币匣子列表*/
    void onSuccess(BaseModel<List<TaskScrollEntity>> busEntity);

    /*交易币市主动购买*/
    void onSuccessBuy(BaseModel commonEntity);

}
