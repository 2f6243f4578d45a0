/*
 * Sends two account requests to the default module, one to /member/actOff and one to
 * /member/unbindmobile, and routes each success back to the view by its request path. Each method
 * builds a parameter map, runs RSAEncryption on it, then hands the api call to commentRequest with
 * the path as its tag. onSuccessCallback compares that tag to choose the AccountLogoutView
 * callback.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.enums.ModuelUrlType;
import com.nortara.sya.business.viewinterface.AccountLogoutView;
import com.nortara.sya.business.viewinterface.ChangePhoneView;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：注销账号
 */
public class AccoutLogoutPresenter<P extends BasePresenter> extends BaseDataPresenter<ChangePhoneView> {
    public AccoutLogoutPresenter(BaseView baseView) {
        super(baseView);
    }

    /**
     * No argument is checked here, and every entry must be in the map before RSAEncryption runs on
     * it.
     */
    public void accountLogout(String idCode, String mobile,String smscode,String loginpwd, boolean isShowLoading) {
        Map<String, Object> params = new HashMap<>();
        params.put("idcode", idCode);
        params.put("mobile", mobile);
        params.put("smscode", smscode);
        params.put("loginpwd", loginpwd);
        params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(params);
        String URL = "/member/actOff";
        // Passes the path itself as the tag, and true as the fourth argument, which is the slot
        // AddressPresenter fills with its isCache flag.
        commentRequest(apiServer.accountLogout(ModuelUrlType.getModuelUrlTypeURI(URL, ModuelUrlType.DEFAILT_MODULE), params), URL, isShowLoading, true);
    }
    public void SendCode(String mobile,String idcode, boolean isShowLoading) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("idcode", idcode);
        params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(params);
        String URL = "/member/unbindmobile";
        commentRequest(apiServer.sendCode(ModuelUrlType.getModuelUrlTypeURI(URL, ModuelUrlType.DEFAILT_MODULE), params), URL, isShowLoading, true);
    }

    @Override
    public void onSuccessCallback(String url, Object t, Object flag) {
        // Both branches cast to AccountLogoutView, so the view passed to the constructor must
        // implement that interface.
        if (url.equals("/member/actOff")) {
            ((AccountLogoutView) baseView).onSuccess((BaseModel) t);
        }else if(url.equals("/member/unbindmobile")){
            ((AccountLogoutView) baseView).onSendCodeSuccess((BaseModel) t);
        }
    }
}
