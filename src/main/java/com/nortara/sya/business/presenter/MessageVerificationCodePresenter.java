/*
 * Sends the SMS code request and hands its successful result to the view. sendCode builds the
 * parameter map, passes it to RSAEncryption, and starts the request through commentRequest tagged
 * with the bare path. The URL itself is resolved through ModuelUrlType with the default module.
 * onSuccessCallback turns that tag into a view call.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.enums.ModuelUrlType;
import com.nortara.sya.business.viewinterface.ChangePhoneView;
import com.nortara.sya.business.viewinterface.MessageVerificationCodeView;
import com.nortara.sya.utils.StringTools;

import java.util.HashMap;
import java.util.Map;

public class MessageVerificationCodePresenter<P extends BasePresenter> extends BaseDataPresenter<ChangePhoneView> {

    public MessageVerificationCodePresenter(BaseView baseView) {
        super(baseView);
    }

    /**
     * 发送验证码接口
     *
     * @param mobile  手机号码
     * @param idcode  唯一loginid
     * @param type    业务类型
     * @param action  操作，为空时不传
     * @param mIsShow 是否显示dialog
     */
    public void sendCode(final String mobile, String idcode, String type, String action, boolean mIsShow) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("idcode",idcode);
        map.put("type", type);

        // action is left out of the map entirely when StringTools.isEmpty reports it empty, rather
        // than being sent as an empty value.
        if (!StringTools.isEmpty(action)){
            map.put("action", action);
        }

        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        //request
        RSAEncryption(map);
        commentRequest(apiServer.sendCode(ModuelUrlType.getModuelUrlTypeURI("/sms/reqSms", ModuelUrlType.DEFAILT_MODULE), map), "/sms/reqSms", mIsShow, true);
    }



    @Override
    public void onSuccessCallback(String tag, Object body, Object interfaceType) {
        int mItemId;
        // Switching on a String throws NullPointerException if tag is null. Unknown tags map to
        // -1 and are ignored.
        switch (tag) {
            case "/sms/reqSms":
                //发送验证码
                mItemId = 0;
                break;
            default:
                mItemId = -1;
                break;
        }
        // The second switch dispatches on the index from the first, and only index 0 exists. It
        // casts baseView to MessageVerificationCodeView, so the view passed to the constructor
        // must implement that interface.
        switch (mItemId) {
            case 0:
                ((MessageVerificationCodeView) baseView).onSendCodeSuccess(((BaseModel) body));
                break;
            default:
                break;
        }
    }
}
