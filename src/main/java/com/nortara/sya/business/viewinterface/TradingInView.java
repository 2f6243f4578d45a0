/*
 * Single-callback BaseView contract that receives a BaseModel wrapping a list of TradingInEntity.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.TradingInEntity;

import java.util.List;

public interface TradingInView extends BaseView {
    void onSuccess(BaseModel<List<TradingInEntity>> busEntity);
}
