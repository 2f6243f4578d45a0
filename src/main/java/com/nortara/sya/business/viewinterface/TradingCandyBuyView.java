/*
 * BaseView contract with one callback taking a TradingCandyBuyEntity list and one taking a raw
 * BaseModel plus an untyped Object.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.TradingCandyBuyEntity;

import java.util.List;

public interface TradingCandyBuyView extends BaseView {
    void onSuccess(BaseModel<List<TradingCandyBuyEntity>> busEntity);

    void onCoinsaleMysaleCancel(BaseModel commonEntity, Object object);

}
