/*
 * Fetches region data from /member/region, with parentid fixed to "0", and hands the reply to
 * RegisteredView.onLoginSuccessLocation.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.viewinterface.RegisteredView;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取地址的接口的Presenter
 */
public class GetAddressPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {

    private final String getAddress="getAddress_login";
    public GetAddressPresenter(BaseView baseView) {
        super(baseView);
    }

    /**
     * Supplies the private tag, which is the only value onSuccessCallback matches.
     */
    public void getAddressLocation(boolean showLoading){
        getAddress(getAddress,showLoading);
    }

    /**
     * 获取所有地址
     */
    public void getAddress(String getAddress,boolean showLoading) {
        Map<String, Object> data = new HashMap<>();
        data.put("parentid", "0");
        data.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(data);
        // Here the tag is the parameter, which shadows the field; a caller passing any string
        // other than getAddress_login gets no view callback.
        commentRequest(apiServer.getAddress("/member/region", data), getAddress, showLoading);
    }

    @Override
    public void onSuccessCallback(String tag, final Object object, Object extra) {
        if (tag.equals(getAddress)) {
            ((RegisteredView) baseView).onLoginSuccessLocation((BaseModel)object);
        }
    }
}
