/*
 * Single-callback BaseView contract whose implementer receives a BaseModel wrapping a list of
 * MembershipGradeEntity.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.MembershipGradeEntity;

import java.util.List;

public interface MembershipGradeView extends BaseView {
    void onSuccess(BaseModel<List<MembershipGradeEntity>> busEntity);
}
