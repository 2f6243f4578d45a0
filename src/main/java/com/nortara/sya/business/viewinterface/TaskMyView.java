/*
 * BaseView contract with two callbacks of identical signature, each receiving a list of
 * TaskMyEntity, so only the method invoked separates current results from history.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.TaskMyEntity;

import java.util.List;

public interface TaskMyView extends BaseView {
    /*我的任务*/
    void onMyTaskSuccess(BaseModel<List<TaskMyEntity>> busEntity);

    /*历史任务*/
    void onHistorySuccess(BaseModel<List<TaskMyEntity>> busEntity);
}
