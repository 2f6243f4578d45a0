/*
 * Sends the login request with mobile, password, bindmobile and ip, and passes a successful
 * BaseModel to LoginView.onLoginSuccess. The constructor accepts only a LoginView, which is what
 * lets the callback cast baseView without a check.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.viewinterface.LoginView;

import java.util.HashMap;
import java.util.Map;

public class LoginRegistPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {
  private final String LOGIN = "LoginView_onLoginSuccess";

  public LoginRegistPresenter(LoginView loginView) {
    super(loginView);
  }

  public void login(String mobile, String pwd,
                    String bindmobile,String ip,boolean isHideLoading) {
    Map<String, Object> params = new HashMap<>();
    params.put("bindmobile", bindmobile);
    params.put("ip", ip);
    params.put("mobile", mobile);
    // pwd is sent under the key "loginpwd".
    params.put("loginpwd", pwd);
    params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
    // This call passes false as a second argument to RSAEncryption, the only call in these
    // presenters that does.
    RSAEncryption(params,false);
    commentRequest(apiServer.login("/member/login", params), LOGIN, isHideLoading);
  }

  @Override
  public void onSuccessCallback(String type, Object object, Object request) {
    if (type.equals(LOGIN)) {
      ((LoginView) baseView).onLoginSuccess((BaseModel) object);
    }
  }
}
