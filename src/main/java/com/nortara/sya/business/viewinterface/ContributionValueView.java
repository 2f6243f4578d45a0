package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.ContributionValueEntity;

import java.util.List;

public interface ContributionValueView extends BaseView {
    void onContributionValueSuccess(BaseModel<List<ContributionValueEntity>>model);
}
