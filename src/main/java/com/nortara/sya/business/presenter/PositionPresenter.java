/*
 * Requests region lists from "/member/region" at three levels and passes each reply to the
 * matching PositioningView callback. The three public entry points all go through getAddress,
 * which builds a parameter map, runs RSAEncryption on it and issues the request through
 * commentRequest with a tag string. When the base class reports success, onSuccessCallback
 * compares that tag against the three constants to pick the province, city or district callback.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.viewinterface.PositioningView;

import java.util.HashMap;
import java.util.Map;

public class PositionPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {
    /**
     * The tag constants tie each request to its callback; a reply whose tag matches none of them
     * is ignored.
     */
    private final String getAddress = "getAddress_login";
    private final String getAddressCity = "getAddress_city";
    private final String getAddressCityDistrict = "getAddress_city_district";

    public PositionPresenter(PositioningView positioningView) {
        super(positioningView);
    }

    public void getAddressLocation(boolean isShow){
        // The top-level call always sends parentid "0"; the city and district calls take the
        // parent id from the caller.
        String parentid = "0";
        getAddress(parentid,getAddress,isShow);
    }

    public void getAddressLocationCity(String parentid,boolean isShow){
        getAddress(parentid,getAddressCity,isShow);
    }

    public void getAddressLocationCityDistrict(String parentid,boolean isShow){
        getAddress(parentid,getAddressCityDistrict,isShow);
    }

    public void getAddress(String parentid,String tag,boolean isShow){
        Map<String, Object> map = new HashMap<>();
        map.put("parentid",parentid);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);
        commentRequest(apiServer.getAddress("/member/region",map),tag,isShow);
    }


    @Override
    public void onSuccessCallback(String tag, Object o, Object sencondObject) {
        // A null tag throws NullPointerException at this equals; the casts below succeed because
        // the constructor only accepts a PositioningView.
        if(tag.equals(getAddress)){
            ((PositioningView)baseView).onLoginSuccessLocation((BaseModel)o);
        }else if(tag.equals(getAddressCity)){
            ((PositioningView)baseView).onLoginSuccessLocationCity((BaseModel)o);
        }else if(tag.equals(getAddressCityDistrict)){
            ((PositioningView)baseView).onLoginSuccessLocationDistrict((BaseModel)o);
        }

    }
}
