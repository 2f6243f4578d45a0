/*
 * Drives a two-step real-name check. sendCode asks /aiFace/info for an SMS code and the real-name
 * details, then bindingBusinessRequest submits that code to /aiFace/realNameAuth. Both go through
 * apiServer.commonlyRequest with the bare path, and each reply is routed back by path to a
 * BindingBusinessMobileView.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.viewinterface.BindingBusinessMobileView;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class BindingBussinessMobilePresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {

    /**
     * Although typed as BaseView, the view must be a BindingBusinessMobileView, or the casts in
     * onSuccessCallback throw ClassCastException.
     */
    public BindingBussinessMobilePresenter(BaseView view) {
        super(view);
    }



    /**
     * 发送短信验证码、获取实名信息
     */
    public   void sendCode(String memberid,String idcode,boolean isShow){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("memberid", memberid);
        map.put("idcode", idcode);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        map = RSAEncryption(map);
        Observable<?> observable;
        observable = apiServer.commonlyRequest("/aiFace/info", map);
        commentRequest(observable, "/aiFace/info",isShow);
    }

    /**
     * 提交实名认证
     */
    public   void bindingBusinessRequest(String memberid,String idcode,String smscode,boolean isShow){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("memberid", memberid);
        map.put("idcode", idcode);
        // The SMS code travels under the key "code".
        map.put("code", smscode);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        map = RSAEncryption(map);
        Observable<?> observable;
        observable = apiServer.commonlyRequest("/aiFace/realNameAuth", map);

        commentRequest(observable, "/aiFace/realNameAuth",isShow);
    }



    @Override
    public void onSuccessCallback(String interfaceName, Object baseModel, Object interfaceType) {
      // interfaceName is compared with equals, so it must not be null; names other than the two
      // paths fall through with no effect.
      if(interfaceName.equals("/aiFace/info")){
          BaseModel model = (BaseModel) baseModel;
          ((BindingBusinessMobileView) baseView).onSendMobile(model);
      }else   if(interfaceName.equals("/aiFace/realNameAuth")){
          BaseModel model = (BaseModel) baseModel;
          ((BindingBusinessMobileView) baseView).onBindingBusinessSumbitSuccess(model);
      }
    }
}
