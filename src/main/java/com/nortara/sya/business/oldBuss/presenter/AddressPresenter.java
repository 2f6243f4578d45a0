/*
 * Builds the requests for a member's delivery addresses and the region data, and routes each
 * successful response to the view. Every request method fills a HashMap of form fields, runs
 * RSAEncryption on it, then hands the API call and a tag string to commentRequest.
 * onSuccessCallback later compares that tag with the constants below to choose a callback. The
 * presenter holds one view, and the constructor used decides which results can be delivered: list,
 * delete, default and detail results are cast to AddressListView, while add, edit and region
 * results are cast to AddressAddView.
 */
package com.nortara.sya.business.oldBuss.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.oldBuss.viewInterFace.AddressView;
import com.nortara.sya.business.presenter.BaseDataPresenter;
import com.nortara.sya.utils.StringTools;

import java.util.HashMap;
import java.util.Map;

public class AddressPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {

    /**
     * These are tag strings, not URLs. Each is passed to commentRequest and compared in
     * onSuccessCallback, so every value must stay distinct, because the first matching branch
     * wins.
     */
    private final String AddressListView_ADDRESS_LIST = "AddressView_AddressListView_onAddressListSuccess";
    private final String AddressListView_ADDRESS_EDIT = "AddressView_AddressListView_onAddressEditSuccess";
    private final String AddressListView_ADDRESS_DEL = "AddressView_AddressListView_onAddressDelSuccess";
    private final String AddressListView_ADDRESS_DEFAULT = "AddressView_AddressListView_onAddressDefaultSuccess";
    private final String AddressListView_ADDRESS_Details = "AddressView_AddressListView_onAddressDetailsSuccess";
    private final String AddressListView_ADDRESS_Add = "AddressView_AddressListView_onAddressAddSuccess";

    private final String SelectAddress = "SelectAddress";
    /**
     * Use this constructor for addressAddDataRequest, addressEditDataRequest and SelectAddress.
     * Their results are cast to AddressAddView, so a view that implements only the list interface
     * would fail with ClassCastException.
     */
    public AddressPresenter(AddressView.AddressAddView baseView) {
        super(baseView);
    }

    /**
     * Use this constructor for the list, delete, default and detail requests, whose results are
     * cast to AddressListView.
     */
    public AddressPresenter(AddressView.AddressListView baseView) {
        super(baseView);
    }


    public void addressListDataRequest(String memberId,String idCode,boolean isProgressbar, boolean isInfoDialog){
        Map<String, Object> map = new HashMap<>();
        map.put("memberid",memberId);
        map.put("idcode",idCode);
        // RSAEncryption receives the same map object that is then passed to the API call. It has
        // to run after every field is put and before the call is built.
        RSAEncryption(map);
        // This is the only address request that lets the caller choose isInfoDialog. Edit and
        // default pass false, and the others use the shorter commentRequest overloads.
        commentRequest(apiServer.old_addressListDatas("/delivery/list",map),AddressListView_ADDRESS_LIST,isProgressbar,isInfoDialog);
    }

    public void addressDelDataRequest(String memberId,String idCode,String id,boolean isProgressbar){
        Map<String, Object> map = new HashMap<>();
        map.put("memberid",memberId);
        map.put("id",id);
        map.put("idcode",idCode);
        RSAEncryption(map);
        commentRequest(apiServer.old_addressDelDatas("/delivery/del",map),AddressListView_ADDRESS_DEL,isProgressbar);
    }

    public void SelectAddress(String memberId,String idCode,boolean isProgressbar){
        Map<String, Object> map = new HashMap<>();
        map.put("memberid",memberId);
        map.put("idcode",idCode);
        RSAEncryption(map);
        commentRequest(apiServer.old_SelectAddress("/member/regionJson",map),SelectAddress,isProgressbar);
    }

    public void addressAddDataRequest(String memberId,String idCode, String name, String mobile, String address, String proid, String cityid, String areaid, String isDefault, String dataKey, boolean isProgressbar){
        Map<String, Object> map = new HashMap<>();
        map.put("memberid", memberId);
        map.put("idcode", idCode);
        map.put("name", name);
        map.put("mobile", mobile);
        map.put("address", address);
        map.put("proid", proid);
        map.put("cityid", cityid);
        map.put("areaid", areaid);
        map.put("isdefault", isDefault);
        RSAEncryption(map);
        commentRequest(apiServer.old_addressAddDatas("/delivery/add",map),AddressListView_ADDRESS_Add);
    }

    public void addressEditDataRequest(String memberId,String idCode, String id,String name, String mobile, String address, String proid, String cityid, String areaid, String isDefault, String dataKey, boolean isProgressbar){
        // Edit and default build the identical request to /delivery/edit and differ only in the
        // tag. The result reaches onAddressEditSuccess here and onAddressDefaultSuccess in
        // addressDefaultDataRequest.
        addressDefaultOREditDataRequest(memberId,idCode, id, name, mobile, address, proid, cityid, areaid, isDefault,AddressListView_ADDRESS_EDIT, dataKey, isProgressbar);
    }

    public void addressDefaultDataRequest(String memberId,String idCode, String id,String name, String mobile, String address, String proid, String cityid, String areaid, String isDefault, String dataKey, boolean isProgressbar){
        addressDefaultOREditDataRequest(memberId,idCode, id, name, mobile, address, proid, cityid, areaid, isDefault,AddressListView_ADDRESS_DEFAULT, dataKey, isProgressbar);
    }

    /**
     * The parameter named url holds the result tag, not an endpoint, because the endpoint is fixed
     * to /delivery/edit.
     */
    private void addressDefaultOREditDataRequest(String memberId,String idCode, String id,String name, String mobile, String address, String proid, String cityid, String areaid, String isDefault,String url, String dataKey, boolean isProgressbar){
        Map<String, Object> map = new HashMap<>();
        map.put("memberid", memberId);
        map.put("idcode", idCode);
        map.put("id", id);
        map.put("name", name);
        map.put("mobile", mobile);
        map.put("address", address);
        map.put("proid", proid);
        map.put("cityid", cityid);
        map.put("areaid", areaid);
        map.put("isdefault", isDefault);
        RSAEncryption(map);
        commentRequest(apiServer.old_addressEditDatas("/delivery/edit",map),url,isProgressbar,false);
    }

    public void addressDetailsDataRequest(String memberId, boolean isProgressbar){
        Map<String, Object> map = new HashMap<>();
        map.put("memberid",memberId);
        RSAEncryption(map);
        commentRequest(apiServer.old_addressDetailDatas("/delivery/detail",map),AddressListView_ADDRESS_Details,isProgressbar);
    }

    @Override
    public void onSuccessCallback(String requestTime, Object object, Object extraData) {
        // Each branch casts baseView to the interface that owns the callback, so a tag should only
        // arrive for requests that match the constructor used. The detail tag and the default tag
        // both end in onAddressDefaultSuccess. A tag that matches no constant is ignored.
        if(StringTools.isNotNull(requestTime) && requestTime.equals(AddressListView_ADDRESS_LIST)){
            ((AddressView.AddressListView)baseView).onAddressListSuccess((BaseModel) object);
        }else if(StringTools.isNotNull(requestTime) && requestTime.equals(AddressListView_ADDRESS_DEL)){
            ((AddressView.AddressListView)baseView).onAddressDelSuccess((BaseModel) object);
        }else if(StringTools.isNotNull(requestTime) && requestTime.equals(AddressListView_ADDRESS_DEFAULT)){
            ((AddressView.AddressListView)baseView).onAddressDefaultSuccess((BaseModel) object);
        }else if(StringTools.isNotNull(requestTime) && requestTime.equals(AddressListView_ADDRESS_Details)){
            ((AddressView.AddressListView)baseView).onAddressDefaultSuccess((BaseModel) object);
        }else if(StringTools.isNotNull(requestTime) && requestTime.equals(AddressListView_ADDRESS_Add)){
            ((AddressView.AddressAddView)baseView).onAddressAddSuccess((BaseModel) object);
        }else if(StringTools.isNotNull(requestTime) && requestTime.equals(AddressListView_ADDRESS_EDIT)){
            ((AddressView.AddressAddView)baseView).onAddressEditSuccess((BaseModel) object);
        }else if(requestTime.equals(SelectAddress)){
            ((AddressView.AddressAddView)baseView).onSelectAddress((BaseModel)object);
        }
    }
}
