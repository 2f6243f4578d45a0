/*
 * Supports unbinding a mobile number. SendCode requests an SMS code, and delbind then submits the
 * mobile, the password and that code. Each request carries its own tag, and onSuccessCallback
 * routes the two replies to different UnbindDeviceActivity methods, so the view given to the
 * constructor must be that activity.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.activity.UnbindDeviceActivity;
import com.nortara.sya.utils.StringTools;

import java.util.HashMap;
import java.util.Map;

public class UnbindDevicePresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {
    public final String UnbindDevicePresenter = "UnbindDevicePresenter";
    private final String SendCode = "SendCode";
    public UnbindDevicePresenter(BaseView baseView) {
        super(baseView);
    }
    public void delbind( String mobile,
                         String loginpwd,
                         String smscode, boolean isShowProgressDiolag) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        // Only the StringTools.MD5 result of the password enters the map; the text as typed is
        // never put.
        map.put("loginpwd", StringTools.MD5(loginpwd));
        map.put("smscode", smscode);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);
        commentRequest(apiServer.delbind("/member/delbindmobile", map),UnbindDevicePresenter,isShowProgressDiolag);
    }
    /** 发送短信 */
    public void SendCode(String mobile, boolean isSendCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);
        // The SMS request is built through apiServer.regist, and isSendCode takes the place that
        // the other methods give to their progress-dialog flag.
        commentRequest(apiServer.regist("/member/sendsmscode", map), SendCode,isSendCode);
    }
    @Override
    public void onSuccessCallback(String tag, Object body, Object interfaceType) {
        // The tag picks onSuccess for the unbind reply and onSendCodeSuccess for the SMS reply;
        // any other tag is ignored.
        if(tag.equals(UnbindDevicePresenter)){
            ((UnbindDeviceActivity)baseView).onSuccess((BaseModel) body);
        }else if(tag.equals(SendCode)){
            ((UnbindDeviceActivity)baseView).onSendCodeSuccess((BaseModel) body);
        }
    }
}
