/*
 * Sends the two steps of password recovery and passes each reply to ForgetPassswordActivity. The
 * first step requests an SMS code for a mobile number; the second submits that code together with
 * the new password. Both requests build a map with the shared boolean entry, call RSAEncryption,
 * and then call commentRequest with a private tag that onSuccessCallback matches.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.activity.ForgetPassswordActivity;

import java.util.HashMap;
import java.util.Map;

public class ForgetPassswordPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {

    /**
     * These private tag values only need to differ from each other so that onSuccessCallback can
     * tell the code reply from the submit reply.
     */
    private final String ForgetPassswordPresenter="ForgetPassswordPresenter";
    private final String forgetPasswordSumbit="forgetPasswordSumbit";
    public ForgetPassswordPresenter(BaseView baseView) {
        super(baseView);
    }
    /**
     * 获取获取验证码
     * @param mobile<预留手机号>
     */
    public void registSendCode(String mobile, boolean showLoading) {
        Map<String, Object> data = new HashMap<>();
        data.put("mobile", mobile);
        data.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(data);
        commentRequest(apiServer.regist("/member/forgetpwdcode", data), ForgetPassswordPresenter, showLoading);
    }


    /**
     * 忘记密码提交
     * @param mobile<预留手机号>
     * @param smscode<收到的验证码>
     * @param loginpwd<新密码>
     */
    public void forgetPasswordSumbit(String mobile,String smscode,String loginpwd,boolean showLoading) {
        Map<String, Object> data = new HashMap<>();
        data.put("mobile",mobile);
        data.put("loginpwd",loginpwd);
        data.put("smscode",smscode);
        data.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(data);
        commentRequest(apiServer.forgetPasswrod("/member/findpwd", data), forgetPasswordSumbit, showLoading);
    }
    @Override
    public void onSuccessCallback(String tag, final Object object, Object extra) {
        // Casts to the concrete ForgetPassswordActivity rather than to an interface, so this
        // presenter works only with that activity as its view.
        if (tag.equals(ForgetPassswordPresenter)) {
            ((ForgetPassswordActivity) baseView).onSendCodeSuccess((BaseModel)object);
        }else if (tag.equals(forgetPasswordSumbit)){
            ((ForgetPassswordActivity) baseView).onSuccess((BaseModel)object);
        }
    }
}
