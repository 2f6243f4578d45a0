/*
 * Two nested BaseView contracts cover after-sales lists and details. The detail contract has four
 * callbacks, and three of them share the MyAfterSalesDetailsEntity payload.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.MyAfterSalesDetailsEntity;
import com.nortara.sya.business.entity.MyAfterSalesServiceEntity;
import com.nortara.sya.business.entity.UpdataImage;

import java.util.List;

public interface MyAfterSalesView {
    interface MyAfterSalesServiceView extends BaseView {
        void onMyAfterSalesServiceSuccess(BaseModel<List<MyAfterSalesServiceEntity>> busEntity);
    }

    interface MyAfterSalesDetailsView extends BaseView {
        void onMyAfterSalesDetailsSuccess(BaseModel<MyAfterSalesDetailsEntity> busEntity);

        void onMyAfterSalesDetailsSumbitSuccess(BaseModel<MyAfterSalesDetailsEntity> busEntity);

        void onMyAfterSalesCancelSuccess(BaseModel<MyAfterSalesDetailsEntity> busEntity);

        /**
         * Unlike its siblings, this takes an extra untyped Object beside the UpdataImage payload.
         * The signature does not fix that Object's type, so the caller and the implementer must
         * agree on it.
         */
        void onMyAfterUpdataImageSumbitSuccess(BaseModel<UpdataImage> busEntity, Object object);

    }


}
