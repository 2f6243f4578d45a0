/*
 * Drives a real-name verification flow: fetching step info, obtaining a face-check token,
 * reporting the check result, sending and verifying an SMS code, listing pay types, signing a
 * payment and confirming it. Every method puts memberid and idcode, or a mobile number, plus the
 * MSG_SEND_KEY_TRUE_QU_BUKEJI flag into a map, runs RSAEncryption, and passes the endpoint path
 * itself as the commentRequest tag. onSuccessCallback switches on that path to call the matching
 * view method, so the path string in each method and its case label must stay identical.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.viewinterface.RealNameAuthenView;

import java.util.HashMap;
import java.util.Map;

public class RealNameAuthenPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {

    public RealNameAuthenPresenter(BaseView baseView) {
        super(baseView);
    }

    /**
     * Use this constructor for a view that needs confirmModifyMobile; every other reply is cast to
     * RealNameAuthenView, which the view would also have to implement for those requests.
     */
    public RealNameAuthenPresenter(RealNameAuthenView.ConfirmModifyMobileView confirmModifyMobileView) {
        super(confirmModifyMobileView);
    }

    public void realNameSteps(String memberId, String idCode, int type, boolean isShow) {
        Map<String, Object> map = new HashMap<>();
        map.put("memberid", memberId);
        map.put("idcode", idCode);
        // type goes into the map as a boxed Integer, not a string like the id fields.
        map.put("type", type);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);
        String url = "/aiFace/info";
        // Only this request passes a fourth boolean argument to commentRequest; the other methods
        // use the three-argument form.
        commentRequest(apiServer.realNameSteps(url, map), url, isShow, true);
    }

    public void getRealNameToken(String memberId, String idCode, String trueName, String idCard, boolean isShow) {
        Map<String, Object> map = new HashMap<>();
        map.put("memberid", memberId);
        map.put("idcode", idCode);
        map.put("trueName", trueName);
        map.put("idcard", idCard);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);
        String url = "/aiFace/realNameAuth";
        commentRequest(apiServer.getRealNameToken(url, map), url, isShow);
    }

    public void saveRealNameFrequency(String memberId, String idCode, String aiFaceToken, int type, boolean isShow) {
        Map<String, Object> map = new HashMap<>();
        map.put("memberid", memberId);
        map.put("idcode", idCode);
        map.put("aiFaceToken", aiFaceToken);
        map.put("type", type);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);
        String url = "/aiFace/callback";
        commentRequest(apiServer.saveRealNameFrequency(url, map), url, isShow);
    }

    public void sendCode(String mobile, boolean isShow) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);
        String url = "/member/sendsmscode";
        // The SMS request uses apiServer.regist with the same path RegisteredPresenter uses, but
        // the tag here is the path while there it is a fixed string, so each presenter recognizes
        // only its own replies.
        commentRequest(apiServer.regist(url, map), url, isShow);
    }

    public void verifiedMobile(String memberId, String idCode, String mobile, String smsCode, boolean isShow) {
        Map<String, Object> map = new HashMap<>();
        map.put("memberid", memberId);
        map.put("idcode", idCode);
        map.put("smsCode", smsCode);
        map.put("mobile", mobile);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);
        String url = "/aiFace/verifiedMobile";
        commentRequest(apiServer.verifiedMobile(url, map), url, isShow);
    }

    public void getRealNameAuthenPayType(String memberId, String idCode, boolean isShow) {
        Map<String, Object> map = new HashMap<>();
        map.put("memberid", memberId);
        map.put("idcode", idCode);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);
        String url = "/shops/paytypes";
        commentRequest(apiServer.getRealNameAuthenPayType(url, map), url, isShow);
    }

    public void realNamePayOneYuan(String memberId, String idCode, int type, String payType, boolean isShow) {
        Map<String, Object> map = new HashMap<>();
        map.put("memberid", memberId);
        map.put("idcode", idCode);
        map.put("type", type);
        map.put("payType", payType);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);
        String url = "/aiFace/zhimaPaySign";
        // The reply is dispatched to onSuccessIsRealNameOne, the same callback name
        // RealNameAuthenticationPresenter uses for "/zhima/zhimapaysign".
        commentRequest(apiServer.sumbitZhiMa(url, map), url, isShow);
    }

    public void confirmModifyMobile(String memberId, String idCode, int type, boolean isShow) {
        Map<String, Object> map = new HashMap<>();
        map.put("memberid", memberId);
        map.put("idcode", idCode);
        map.put("type", type);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);
        String url = "/aiFace/confirmPaySuccess";
        commentRequest(apiServer.confirmModifyMobile(url, map), url, isShow);
    }

    @Override
    public void onSuccessCallback(String tag, Object o, Object sencondObject) {
        // A String switch compares with equals, so a null tag throws NullPointerException, and a
        // path with no case label falls through without any callback.
        switch (tag) {
            case "/aiFace/info":
                ((RealNameAuthenView) baseView).onRealNameSteps((BaseModel) o);
                break;
            case "/aiFace/realNameAuth":
                ((RealNameAuthenView) baseView).onRealNameToken((BaseModel) o);
                break;
            case "/aiFace/callback":
                ((RealNameAuthenView) baseView).onSaveRealNameFrequency((BaseModel) o);
                break;
            case "/shops/paytypes":
                ((RealNameAuthenView) baseView).onSuccessPayTypes((BaseModel) o);
                break;
            case "/aiFace/zhimaPaySign":
                ((RealNameAuthenView) baseView).onSuccessIsRealNameOne((BaseModel) o);
                break;
            case "/aiFace/verifiedMobile":
                ((RealNameAuthenView) baseView).onVerifiedMobile((BaseModel) o);
                break;
            case "/member/sendsmscode":
                ((RealNameAuthenView) baseView).onSendCodeSuccess((BaseModel) o);
                break;
            case "/aiFace/confirmPaySuccess":
                ((RealNameAuthenView.ConfirmModifyMobileView) baseView).onConfirmModifyMobileCLear((BaseModel) o);
                break;
        }
    }
}
