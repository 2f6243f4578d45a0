/*
 * Handles several account flows: sending an SMS code, setting a login or trade password, resetting
 * the trade password and recovering a forgotten password. Each method fills a map, runs
 * RSAEncryption and sends the call through commentRequest with a tag. onSuccessCallback uses that
 * tag to route the result to LoginPasswordView or TradingPasswordActivity. Setting a login
 * password and setting a trade password share the "/my/setpwd" path and differ only in the type
 * value, which also chooses the tag.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.activity.TradingPasswordActivity;
import com.nortara.sya.business.viewinterface.LoginPasswordView;

import java.util.HashMap;
import java.util.Map;

public class LoginPasswordPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {
  /**
   * These tags are public so that callers can compare against them. The three values differ only
   * by a suffix and must stay distinct.
   */
  public final String TAG_SET_LOGIN_PASSWORD = "LoginPasswordPresenter";
  public final String TAG_SET_TRADE_PASSWORD = "LoginPasswordPresenter2";
  public final String TAG_RESET_TRADE_PASSWORD = "LoginPasswordPresenter3";
  public LoginPasswordPresenter(BaseView baseView) {
    super(baseView);
  }

  /**
   * Sends mobile and idcode, and uses the path string itself as the tag.
   */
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

  /**
   * oldpwd is put even when it is null, since HashMap accepts null values. type is sent to the
   * server as well as deciding the tag below.
   */
  public void getLoginPassword(String memberid,String idcode,String pwd,String type,String oldpwd,
                               boolean isHideLoading) {
    Map<String, Object> params = new HashMap<>();
    params.put("memberid", memberid);
    params.put("idcode", idcode);
    params.put("pwd", pwd);
    params.put("oldpwd", oldpwd);
    params.put("type", type);
    String mark="";
    // The tag follows type. "loginpwd" gives TAG_SET_LOGIN_PASSWORD, "tradepwd" gives
    // TAG_SET_TRADE_PASSWORD, and anything else leaves the empty string. A null type throws
    // NullPointerException here.
    if(type.equals("loginpwd")){
      mark=TAG_SET_LOGIN_PASSWORD;
    }else if(type.equals("tradepwd")){
      mark=TAG_SET_TRADE_PASSWORD;
    }
    params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
    RSAEncryption(params);
    // Both password kinds post through updatePassword to the same path, so only mark decides where
    // the result is routed.
    commentRequest(apiServer.updatePassword("/my/setpwd", params), mark, isHideLoading);
  }


  /**
   * Sends only memberid and idcode, without the MSG_SEND_KEY_TRUE_QU_BUKEJI flag that the other
   * requests here add.
   */
  public void resetPassword(String memberid,String idcode,
          boolean isHideLoading) {
    Map<String, Object> params = new HashMap<>();
    params.put("memberid", memberid);
    params.put("idcode", idcode);
    RSAEncryption(params);
    commentRequest(apiServer.updatePassword("/member/resettradepwd", params), TAG_RESET_TRADE_PASSWORD, isHideLoading);
  }


  /**
   * Identifies the user by mobile and SMS code rather than memberid. The path doubles as the tag.
   */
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


  /**
   * A null mark throws NullPointerException at the first equals. An unmatched mark is dropped,
   * including the empty one: type "paypwd" gives mark "", and the call falls through every branch.
   */
  @Override
  public void onSuccessCallback(String mark, Object object, Object send) {
    // The first three branches cast to LoginPasswordView and the last two to
    // TradingPasswordActivity. The presenter's view must match the requests it issues, or the cast
    // throws ClassCastException.
    if (mark.equals("/member/findpwd")) {
      ((LoginPasswordView) baseView).onSuccess((BaseModel) object);
    } else if (mark.equals("/member/sendsmscode")) {
      ((LoginPasswordView) baseView).onSendCodeSuccess((BaseModel) object);
    } else if (mark.equals(TAG_SET_LOGIN_PASSWORD)) {
      ((LoginPasswordView) baseView).onSuccess((BaseModel) object);
    }else if (mark.equals(TAG_SET_TRADE_PASSWORD)) {
      ((TradingPasswordActivity) baseView).onSuccess((BaseModel) object);
    }else if (mark.equals(TAG_RESET_TRADE_PASSWORD)) {
      ((TradingPasswordActivity) baseView).onSuccess((BaseModel) object);
    }
  }
}
