/*
 * Issues delivery-address requests to the business-circle module: list, delete, save and detail.
 * Each request method fills a map, runs RSAEncryption on it and hands the api call to
 * commentRequest with a tag. onSuccessCallback switches on that tag and casts the view to either
 * the list contract or the add contract. List and delete results need a view built as
 * AddressListView, and save results need AddressAddView, so the constructor used decides which
 * results a screen can receive.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.enums.ModuelUrlType;
import com.nortara.sya.business.viewinterface.AddressView;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：收货地址相关的presenter
 */
public class AddressPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {

    private final String AddressListView_ADDRESS_EDIT = "AddressView_AddressListView_onAddressEditSuccess";
    private final String AddressListView_ADDRESS_DEFAULT = "AddressView_AddressListView_onAddressDefaultSuccess";
    private final String AddressListView_ADDRESS_Details = "AddressView_AddressListView_onAddressDetailsSuccess";

   //收货地址
    public AddressPresenter(AddressView.AddressListView baseView) {
        // Built this way, the casts to AddressListView for list and delete results hold.
        super(baseView);
    }
    //收货地址
    public AddressPresenter(AddressView.AddressAddView baseView) {
        // Built this way, only the save result can be delivered, because the list and delete
        // branches cast to AddressListView.
        super(baseView);
    }
    //获取收货地址列表页面接口，page 和 pageSize 不随请求发送
    public void addressListDataRequest(String memberid, String idcode, int page, int pageSize, boolean isShowLoading,boolean isCache) {
        Map<String, Object> params = new HashMap<>();
        params.put("memberid", memberid);
        params.put("idcode", idcode);
        params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(params);
        String URL = "/delivery/list";
        // Forwards the caller's isCache as the fourth argument, while delete and save use the
        // three-argument form.
        commentRequest(apiServer.addressListDatas(ModuelUrlType.getModuelUrlTypeURI(URL, ModuelUrlType.BUSINESS_CIRCLE_MODULE), params), URL, isShowLoading,isCache);
    }

    //删除收货地址
    public void addressDelDataRequest(String memberid, String idcode, long id, boolean isShowLoading) {
        Map<String, Object> params = new HashMap<>();
        params.put("memberid", memberid);
        // id goes in as a boxed Long here, whereas save sends id as a String.
        params.put("id", id);
        params.put("idcode", idcode);
        params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(params);
        String URL = "/delivery/del";
        commentRequest(apiServer.addressDelDatas(ModuelUrlType.getModuelUrlTypeURI(URL, ModuelUrlType.BUSINESS_CIRCLE_MODULE), params), URL, isShowLoading);
    }

    //保存收货地址，reserved 不随请求发送
    public void addressSaveDataRequest(String memberid,String idcode, String id, String name, String mobile,String address,String proId,String cityId,String areaId,String isDefault,String reserved,boolean isShowLoading) {
        Map<String, Object> params = new HashMap<>();
        params.put("memberid", memberid);
        params.put("idcode", idcode);
        // Every value in the save map is a String, including isDefault and the three region ids,
        // and none is checked before sending.
        params.put("id", id);
        params.put("name", name);
        params.put("mobile", mobile);
        params.put("address", address);
        params.put("proId", proId);
        params.put("cityId", cityId);
        params.put("areaId", areaId);
        params.put("isDefault", isDefault);
        params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(params);
        String URL = "/delivery/save";
        commentRequest(apiServer.addressSaveDatas(ModuelUrlType.getModuelUrlTypeURI(URL, ModuelUrlType.BUSINESS_CIRCLE_MODULE), params), URL, isShowLoading);
    }
    //获取收货地址详情
    public void addressDetailsDataRequest(String memberid,boolean isShowLoading) {
        Map<String, Object> params = new HashMap<>();
        params.put("memberid", memberid);
        params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(params);
        String URL = "/delivery/detail";
        commentRequest(apiServer.addressDetailDatas(ModuelUrlType.getModuelUrlTypeURI(URL, ModuelUrlType.BUSINESS_CIRCLE_MODULE), params), AddressListView_ADDRESS_Details, isShowLoading);
    }

    @Override
    public void onSuccessCallback(String url, Object t, Object flag) {
       // Switches on the tag set by each request, and a tag with no matching case falls through
       // without calling the view.
       switch (url){
           case "/delivery/list":
               ((AddressView.AddressListView)baseView).onAddressListSuccess((BaseModel) t);
               break;
           case "/delivery/del":
               ((AddressView.AddressListView)baseView).onAddressDelSuccess((BaseModel) t);
               break;
           case "/delivery/save":
               ((AddressView.AddressAddView)baseView).onAddressSaveSuccess((BaseModel) t);
               break;

       }
    }

}
