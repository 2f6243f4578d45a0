package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.Bank;

/**
 * Delivers a single Bank, not a list, despite the parameter name.
 */
public interface BankListView extends BaseView {
    void onSuccess(BaseModel<Bank> paginateModel);
}
