package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.Bank;

/**
 * Delivers a single Bank, not a list.
 */
public interface BankListView extends BaseView {
    void onSuccess(BaseModel<Bank> bankModel);
}
