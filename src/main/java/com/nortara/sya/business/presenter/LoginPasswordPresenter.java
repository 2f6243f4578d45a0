package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.activity.TradingPasswordActivity;
import com.nortara.sya.business.viewinterface.LoginPasswordView;

import java.util.HashMap;
import java.util.Map;

/**
 * Tags used here are the raw paths for sendCode and forgetPasswordSumbit, and the three constant
 * fields for the /my/setpwd and /member/resettradepwd calls.
 */
public class LoginPasswordPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {
  public final String LoginPasswordPresenter = "LoginPasswordPresenter";
  public final String LoginPasswordPresenter2 = "LoginPasswordPresenter2";
  public final String LoginPasswordPresenter3 = "LoginPasswordPresenter3";
  public LoginPasswordPresenter(BaseView baseView) {
    super(baseView);
  }

  public void sendCode(String idcode,
                       String phoneNumber,
                       boolean isHideLoading) {
    Map<String, Object> params = new HashMap<>();
    params.put("mobile", phoneNumber);
    params.put("idcode", idcode);
    params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
    RSAEncryption(params);
    commentRequest(apiServer.regist("/member/sendsmscode", params), "/member/sendsmscode", isHideLoading);
  }

  public void getLoginPassword(String memberid,String idcode,String pwd,String type,String oldpwd,
                               boolean isHideLoading) {
    Map<String, Object> params = new HashMap<>();
    params.put("memberid", memberid);
    params.put("idcode", idcode);
    params.put("pwd", pwd);
    params.put("oldpwd", oldpwd);
    params.put("type", type);
    String mark="";
    // The tag follows type. "loginpwd" gives LoginPasswordPresenter, "tradepwd" gives
    // LoginPasswordPresenter2, and anything else leaves the empty string. A null type throws
    // NullPointerException here.
    if(type.equals("loginpwd")){
      mark=LoginPasswordPresenter;
    }else if(type.equals("tradepwd")){
      mark=LoginPasswordPresenter2;
    }
    params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
    RSAEncryption(params);
    commentRequest(apiServer.updatePassword("/my/setpwd", params), mark, isHideLoading);
  }


  public void resetPassword(String memberid,String idcode,
          boolean isHideLoading) {
    Map<String, Object> params = new HashMap<>();
    params.put("memberid", memberid);
    params.put("idcode", idcode);
    // This call sends only memberid and idcode, without the MSG_SEND_KEY_TRUE_QU_BUKEJI entry.
    RSAEncryption(params);
    commentRequest(apiServer.updatePassword("/member/resettradepwd", params), LoginPasswordPresenter3, isHideLoading);
  }


  public void forgetPasswordSumbit(String mobile,
                                   String smscode,
                                   String loginpwd,
                                   boolean isHideLoading) {
    Map<String, Object> params = new HashMap<>();
    params.put("mobile", mobile);
    params.put("loginpwd", loginpwd);
    params.put("smscode", smscode);
    params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
    RSAEncryption(params);
    commentRequest(apiServer.forgetPasswrod("/member/findpwd", params), "/member/findpwd", isHideLoading);
  }


  @Override
  public void onSuccessCallback(String mark, Object object, Object send) {
    // The first three branches cast to LoginPasswordView and the last two to
    // TradingPasswordActivity. The presenter's view must match the requests it issues, or the cast
    // throws ClassCastException.
    if (mark.equals("/member/findpwd")) {
      ((LoginPasswordView) baseView).onSuccess((BaseModel) object);
    } else if (mark.equals("/member/sendsmscode")) {
      ((LoginPasswordView) baseView).onSendCodeSuccess((BaseModel) object);
    } else if (mark.equals(LoginPasswordPresenter)) {
      ((LoginPasswordView) baseView).onSuccess((BaseModel) object);
    }else if (mark.equals(LoginPasswordPresenter2)) {
      ((TradingPasswordActivity) baseView).onSuccess((BaseModel) object);
    }else if (mark.equals(LoginPasswordPresenter3)) {
      ((TradingPasswordActivity) baseView).onSuccess((BaseModel) object);
    }
  }
}
