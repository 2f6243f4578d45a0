/*
 * Places a coin sale order and requests an SMS verification code. Both methods fill a map, run
 * RSAEncryption and call commentRequest with their own tag. onSuccessCallback forwards only
 * replies tagged SwitchingCenterPresenter, to SwitchingCenterView.onBuySuccess, and has no branch
 * for the Code tag.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.viewinterface.SwitchingCenterView;

import java.util.HashMap;
import java.util.Map;

public class SwitchingCenterPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {
    //出售
    public SwitchingCenterPresenter(BaseView baseView) {
        super(baseView);
    }
    /**
     * Package-private tags; their values differ, so the two replies can be told apart in
     * onSuccessCallback.
     */
    final String SwitchingCenterPresenter = "SwitchingCenterPresenter";
    final String Code = "CodeSwitchingCenterPresenter";

    public void onReleaseBuySuccess(String memberid, String idcode, String cointotal, String unitprice, String handlingfee, String type, String smscode, String appversion, String tradepwd, boolean isShow) {
                Map<String, Object> map = new HashMap<>();
                map.put("memberid", memberid);
                map.put("idcode", idcode);
                map.put("type", type);
                map.put("cointotal", cointotal);
                map.put("unitprice", unitprice);
                map.put("handlingfee", handlingfee); //手续费
                map.put("smscode", smscode);
                map.put("appversion", appversion);
                map.put("tradepwd", tradepwd);
                map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
                RSAEncryption(map);
                // The order is posted to "/coinsale/mysaleadd" through apiServer.sumbitComplaint,
                // with smscode and tradepwd sent in the same map.
                commentRequest(apiServer.sumbitComplaint("/coinsale/mysaleadd", map), SwitchingCenterPresenter, isShow);
         }
    //获取验证码
    public void  onSendCode(String mobile, boolean isShow){
                Map<String, Object> map = new HashMap<>();
                map.put("mobile",mobile);
                RSAEncryption(map);
                // The map carries only the mobile number, sent to "/member/sendsmscode" through
                // apiServer.regist.
                commentRequest(apiServer.regist("/member/sendsmscode",map), Code,isShow);

         }
        @Override
        public void onSuccessCallback(String tag, Object body, Object interfaceType) {
            if (tag.equals(SwitchingCenterPresenter)) {
                ((SwitchingCenterView) baseView).onBuySuccess((BaseModel) body);
            }
        }
    }
