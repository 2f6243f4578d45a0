/*
 * Fetches the user agreement from /member/agree and passes the reply to UserAgreementActivity. The
 * request map holds only the flag entry, so no member fields are sent. isShowLoading is forwarded
 * to commentRequest.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.activity.UserAgreementActivity;

import java.util.HashMap;
import java.util.Map;

public class UserAgreementPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {
    private final String UserAgreementPresenter = "UserAgreementPresenter";

    public UserAgreementPresenter(BaseView baseView) {
        super(baseView);
    }

    public void getUserAgreement(boolean isShowLoading) {
        Map<String, Object> map = new HashMap<>();
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);
        commentRequest(apiServer.getUserAgreement("/member/agree", map), UserAgreementPresenter, isShowLoading);
    }

    @Override
    public void onSuccessCallback(String tag, Object body, Object interfaceType) {
        // Any other tag is ignored, and the view must be a UserAgreementActivity for the cast to
        // succeed.
        if (tag.equals(UserAgreementPresenter)) {
            ((UserAgreementActivity) baseView).onSuccess((BaseModel) body);
        }
    }
}
