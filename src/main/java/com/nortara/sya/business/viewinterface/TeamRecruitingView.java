/*
 * Single-callback BaseView contract that receives a BaseModel wrapping one TeamRecruitingEntity
 * rather than a list.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.TeamRecruitingEntity;

public interface TeamRecruitingView extends BaseView {
    /**
     * 自动组队
     */
    void onSuccess(BaseModel<TeamRecruitingEntity> entity);
}
