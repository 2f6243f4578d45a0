/*
 * Holds two nested view contracts, each extending BaseView, whose methods take a BaseModel
 * wrapping the server result. One serves adding and editing an address, and also gets a list of
 * YwpAddressBean.JsonBean entries. The other serves the address list, with its delete and
 * set-default outcomes.
 */
package com.nortara.sya.business.oldBuss.viewInterFace;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.oldBuss.MyView.YwpAddressBean;
import com.nortara.sya.business.oldBuss.entity.Address;

import java.util.List;

public interface AddressView {
    //添加收货地址滴view
    public interface AddressAddView extends BaseView {

        void onAddressAddSuccess(BaseModel<Address> dataEntityBaseModel);
        void onAddressEditSuccess(BaseModel<Address> dataEntityBaseModel);
        void onSelectAddress(BaseModel<List<YwpAddressBean.JsonBean>> dataEntityBaseModel);
    }

    //收货地址列表页面
    public interface AddressListView extends BaseView{
        void onAddressListSuccess(BaseModel<List<Address>> dataEntityBaseModel);
        void onAddressDelSuccess(BaseModel<Address> dataEntityBaseModel);
        void onAddressDefaultSuccess(BaseModel<Address> dataEntityBaseModel);
    }
}
