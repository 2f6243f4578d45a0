/*
 * Runs the candy transfer-out screen. candyOutDetailsRequest loads the transfer attributes,
 * SendCode requests an SMS code, and CandOut submits the transfer with trade password, amount,
 * wallet and that code. All three resolve their paths in the default module, send request errors
 * to the UI, and route replies by key to methods of CandyOutActivity.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.activity.CandyOutActivity;
import com.nortara.sya.business.enums.ModuelUrlType;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class CandyOutPresenter <P extends BasePresenter> extends BaseDataPresenter<BaseView> {

    /**
     * The view must be a CandyOutActivity, since every success branch casts to it.
     */
    public CandyOutPresenter(BaseView view) {
        super(view);
    }
    /**
     * Routing keys for onSuccessCallback: short names rather than endpoint paths, which must match
     * between request and dispatch.
     */
    public final String CandOut = "CandOut";
    private final String SendCode = "SendCode";


    /**
     * 糖果转出
     * @param idcode
     * @param tradepwd
     * @param amout
     * @param smscode
     */
    public   void   CandOut(String memberid, String idcode, String tradepwd, String amout, String smscode, String walletuid, boolean isShow){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("memberid", memberid);
        map.put("idcode", idcode);
        map.put("tradepwd", tradepwd);
        // The parameters amout and walletuid are sent under the keys amount and wallet.
        map.put("amount", amout);
        map.put("wallet", walletuid);
        map.put("smscode", smscode);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        map = RSAEncryption(map);
        Observable<?> observable;
        observable = apiServer.candyOut(ModuelUrlType.getModuelUrlTypeURI("/transfer/outs", ModuelUrlType.DEFAILT_MODULE), map);
        // The final true sends request errors to onRequestErrorMsg as well as showError.
        commentRequest(observable, CandOut, isShow,true);
    }

    /**
     * 发送验证码
     * @param phone
     */
    public   void   SendCode(String phone,boolean isShow){
        Map<String, Object> map = new HashMap<String, Object>();
        // No idcode or token is put here, so RSAEncryption fills both from BaseContent.
        map.put("mobile", phone);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        map = RSAEncryption(map);
        Observable<?> observable;
        observable = apiServer.regist( ModuelUrlType.getModuelUrlTypeURI("/member/sendsmscode",ModuelUrlType.DEFAILT_MODULE), map);

        commentRequest(observable, SendCode, isShow,true);
    }


    /**
     * 获取糖果转出详情需要参数
     * @param isShow
     */
    public void candyOutDetailsRequest(String memberid,String idcode,boolean isShow){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("memberid", memberid);
        map.put("idcode", idcode);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        map = RSAEncryption(map);
        Observable<?> observable;
        observable = apiServer.candyOutDetails(ModuelUrlType.getModuelUrlTypeURI("/member/transferAttr", ModuelUrlType.DEFAILT_MODULE), map);

        commentRequest(observable,"/member/transferAttr", isShow,true);
    }
    @Override
    public void onSuccessCallback(String interfaceName, Object baseModel, Object interfaceType) {

        // Unmatched keys are ignored. The transfer-attributes reply is keyed by its path rather
        // than by a named constant.
        if(interfaceName.equals(CandOut)){
           BaseModel  model = (BaseModel ) baseModel;
           ((CandyOutActivity)baseView).onSuccess(model);
        }else if(interfaceName.equals(SendCode)){
            BaseModel model = (BaseModel) baseModel;
            ((CandyOutActivity)baseView).onSendCodeSuccess(model);
        }else if(interfaceName.equals("/member/transferAttr")){

            BaseModel model  = (BaseModel) baseModel;
            ((CandyOutActivity)baseView).onCandyOutInfoSuccess(model);
        }
    }
}
