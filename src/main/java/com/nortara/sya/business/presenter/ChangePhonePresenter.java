/*
 * Serves the phone-change and credit-authorisation screens. SendCode and updateMobile form the
 * phone change: request an SMS code, then submit the new mobile with it. realauth starts the
 * credit authorisation, and realauthCallback reports its outcome to the backend. getPaytypes and
 * getAliPayParams fetch the withdrawal payment kinds and the Alipay order parameters. Every
 * request resolves its path in the default module, sends request errors to the UI, and uses the
 * path itself as the routing key that onSuccessCallback switches on.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.enums.ModuelUrlType;
import com.nortara.sya.business.viewinterface.ChangePhoneView;
import com.nortara.sya.utils.StringTools;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class ChangePhonePresenter<P extends BasePresenter> extends BaseDataPresenter<ChangePhoneView> {

    /**
     * The view is typed as ChangePhoneView here, matching the casts in onSuccessCallback.
     */
    public ChangePhonePresenter(ChangePhoneView view) {
        super(view);
    }

    /**
     * 发送验证码
     * @param mobile
     */
    public   void   SendCode(String mobile, String idCode, boolean isShow){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobile", mobile);
        map.put("idcode", idCode);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        map = RSAEncryption(map);
        Observable<?> observable;
        observable = apiServer.sendCode(ModuelUrlType.getModuelUrlTypeURI("/member/sendsmscode",ModuelUrlType.DEFAILT_MODULE), map);
        // The trailing true makes request errors reach onRequestErrorMsg too.
        commentRequest(observable, "/member/sendsmscode" , isShow, true);
    }

    /**
     * 提交修改手机号
     * @param idcode
     * @param mobile
     * @param smscode
     */
    public   void   updateMobile(String idcode,String mobile,String smscode,  boolean isShow){
        // idcode comes from the caller, so setIDCode leaves it, while the token still comes from
        // BaseContent.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobile", mobile);
        map.put("idcode", idcode);
        map.put("smscode", smscode);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        map = RSAEncryption(map);
        Observable<?> observable;
        observable = apiServer.updateMobile(ModuelUrlType.getModuelUrlTypeURI("/member/updateMobile",ModuelUrlType.DEFAILT_MODULE), map);
        commentRequest(observable, "/member/updateMobile" , isShow, true);
    }

    /**
     * 激活芝麻信用
     * @param idcode
     * @param isShow
     */
    public void realauth(String idcode, boolean isShow){
        // Only idcode is given; token and paging are added by RSAEncryption.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("idcode", idcode);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        map = RSAEncryption(map);
        Observable<?> observable;
        observable = apiServer.sumbitZhiMa(ModuelUrlType.getModuelUrlTypeURI("/zhima/realauth2", ModuelUrlType.DEFAILT_MODULE), map);
        commentRequest(observable, "/zhima/realauth2" , isShow, true);
    }

    /**
     * 调用芝麻信用的回调接口，主要是更新后台数据用
     * @param idcode
     * @param mobile
     * @param token
     * @param isShow
     */
    public void realauthCallback(String idcode, String mobile, String token, boolean isShow){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("idcode", idcode);
        map.put("mobile", mobile);
        // The token passed in is put before RSAEncryption, so setToken keeps it instead of the
        // stored login token.
        map.put("token", token);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        map = RSAEncryption(map);
        Observable<?> observable;
        // This path has no leading slash, and the switch case uses the same slashless string, so
        // the two must stay identical.
        observable = apiServer.renlian(ModuelUrlType.getModuelUrlTypeURI("zhima/update/callback", ModuelUrlType.DEFAILT_MODULE), map);
        commentRequest(observable, "zhima/update/callback" , isShow, true);
    }

    /**
     * 获取提现支持的支付种类
     * @param idcode
     * @param memberid
     * @param isShow
     */
    public void getPaytypes(String idcode, String memberid, boolean isShow){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("memberid", memberid);
        map.put("idcode", idcode);
        // RSAEncryption runs both before and after MSG_SEND_KEY_TRUE_QU_BUKEJI is added. The
        // second pass finds page, idcode and token already set and only puts appVer and appType
        // again.
        map = RSAEncryption(map);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        map = RSAEncryption(map);
        Observable<?> observable;
        observable = apiServer.regist( ModuelUrlType.getModuelUrlTypeURI("/shops/paytypes",ModuelUrlType.DEFAILT_MODULE), map);
        // The request goes through apiServer.regist, but the routing key is the paytypes path, and
        // that key alone decides the view callback.
        commentRequest(observable, "/shops/paytypes" , isShow, true);
    }

    /**
     * 获取支付宝下单的参数
     * @param idcode
     * @param memberid
     * @param isShow
     */
    public void getAliPayParams(String idcode, String memberid, boolean isShow){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("memberid", memberid);
        map.put("idcode", idcode);
        map = RSAEncryption(map);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        map = RSAEncryption(map);
        Observable<?> observable;
        observable = apiServer.getAliPayParams( ModuelUrlType.getModuelUrlTypeURI("/zhima/zhimapaysign2",ModuelUrlType.DEFAILT_MODULE), map);
        // The reply is dispatched to onGetAliParamsuccess under this path key.
        commentRequest(observable, "/zhima/zhimapaysign2" , isShow, true);
    }

    @Override
    public void onSuccessCallback(String interfaceName, Object baseModel, Object interfaceType) {
        // An empty name skips the switch, and names matching no case are ignored. Each case passes
        // the reply to its own view callback.
        if(StringTools.isNotEmpty(interfaceName)){
            switch (interfaceName){
                case "/member/sendsmscode": //发送短信验证码
                    BaseModel sendcode = (BaseModel) baseModel;
                    ((ChangePhoneView) baseView).onSendCodeSuccess(sendcode);
                    break;
                case "/member/updateMobile"://提交手机号码
                    BaseModel updatemobile = (BaseModel) baseModel;
                    ((ChangePhoneView) baseView).onUpdateMobileSuccess(updatemobile);
                    break;
                case "/zhima/realauth2":
                    BaseModel zhima = (BaseModel) baseModel;
                    ((ChangePhoneView) baseView).onRealauthSuccess(zhima);
                    break;
                case "zhima/update/callback":
                    //人脸识别修改后台状态
                    BaseModel auth = (BaseModel) baseModel;
                    ((ChangePhoneView) baseView).onRealauthCallBackSuccess(auth);
                    break;
                case "/shops/paytypes"://提现支持的支付种类
                    BaseModel payTypeModel = (BaseModel) baseModel;
                    ((ChangePhoneView) baseView).onPayTypesSuccess(payTypeModel);
                    break;
                case "/zhima/zhimapaysign2"://支付宝提现支付字符串
                    BaseModel payModel = (BaseModel) baseModel;
                    ((ChangePhoneView) baseView).onGetAliParamsuccess(payModel);
                    break;

            }

        }
    }

}
