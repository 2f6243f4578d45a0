/*
 * Loads region levels for address picking. Each public method calls getAddress with a parent id
 * and a tag, and getAddress sends parentid through RSAEncryption to /member/region.
 * onSuccessCallback then uses the tag to deliver the top-level, city-level or district-level list
 * to the matching PositioningView callback.
 */
package com.nortara.sya.business.oldBuss.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.oldBuss.viewInterFace.PositioningView;
import com.nortara.sya.business.presenter.BaseDataPresenter;

import java.util.HashMap;
import java.util.Map;

public class PositionPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {

    private final String getAddress = "getAddress_login";
    private final String getAddressCity = "getAddress_city";
    private final String getAddressCityDistrict = "getAddress_city_district";

    public PositionPresenter(PositioningView baseView) {
        super(baseView);
    }

    /**
     * 获取省的数据
     * @param isProgressbar
     */
    public void getAddressLocation(boolean isProgressbar){
        // For example, the top level uses parent id "0", so the request carries parentid=0 and the
        // reply, tagged getAddress_login, goes to onLoginSuccessLocation.
        getAddress("0",getAddress,isProgressbar);
    }

    /**
     * 获取市的数据
     * @param id
     * @param isProgressbar
     */
    public void getAddressLocationCity( String id,boolean isProgressbar){
        getAddress(id,getAddressCity,isProgressbar);
    }

    /**
     * 获取镇的数据
     * @param id
     * @param isProgressbar
     */
    public void getAddressLocationCityDistrict(String id, boolean isProgressbar){
        getAddress(id,getAddressCityDistrict,isProgressbar);
    }

    /**
     * This method is public, so callers may pass their own tag, but a tag that is none of the
     * three constants reaches no callback.
     */
    public void getAddress(String id, String requestType, boolean isProgressbar){
        Map<String, Object> map = new HashMap<>();
        map.put("parentid",id);
        RSAEncryption(map);
        commentRequest(apiServer.old_getAddress("/member/region",map),requestType,isProgressbar);
    }




    @Override
    public void onSuccessCallback(String requestTime, Object object, Object extraData) {
        // All three levels share one endpoint, so only the tag tells them apart.
        if(requestTime.equals(getAddress)){
            ((PositioningView)baseView).onLoginSuccessLocation((BaseModel) object);
        }else if(requestTime.equals(getAddressCity)){
            ((PositioningView)baseView).onLoginSuccessLocationCity((BaseModel) object);
        }else if(requestTime.equals(getAddressCityDistrict)){
            ((PositioningView)baseView).onLoginSuccessLocationDistrict((BaseModel) object);
        }
    }

}
