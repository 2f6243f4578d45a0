/*
 * Groups two address screen contracts, both extending BaseView: the list screen gets list and
 * delete results, and the add screen gets the saved Address.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.Address;

import java.util.List;

public interface AddressView {
    interface AddressListView extends BaseView {
        void onAddressListSuccess(BaseModel<List<Address>> baseModel);

        /**
         * Receives a single Address, not a list, after a delete.
         */
        void onAddressDelSuccess(BaseModel<Address> baseModel);
    }

    interface AddressAddView extends BaseView {
        void onAddressSaveSuccess(BaseModel<Address> baseModel);
    }

}
