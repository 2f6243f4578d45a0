/*
 * Single-callback BaseView contract that receives a BaseModel wrapping a list of MyTeamEntity.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.MyTeamEntity;

import java.util.List;

public interface MyTeamView extends BaseView {
    void onSuccess(BaseModel<List<MyTeamEntity>> busEntity);
}
