/*
 * Requests the member's profile data from /my/myinfo and hands the reply to a TaskActivity.
 * getTaskInformation builds the parameter map, passes it through RSAEncryption and sends it with
 * commentRequest under the PersonalInformation tag, and onSuccessCallback matches that tag and
 * forwards the body.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.activity.TaskActivity;

import java.util.HashMap;
import java.util.Map;

public class TaskPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {
    public TaskPresenter(BaseView baseView) {
        super(baseView);
    }
    public final String PersonalInformation = "MyPresenterPersonalInformation";

    /**
     * 标准版任务接口
     * @param memberId
     * @param idCode
     */
    public void getTaskInformation(String memberId,String idCode,boolean isshow){
        Map<String, Object> params = new HashMap<>();
        params.put("memberid", memberId);
        params.put("idcode", idCode);
        params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(params);
        commentRequest(apiServer.PersonalInformation("/my/myinfo", params), PersonalInformation, isshow);
    }

    @Override
    public void onSuccessCallback(String tag, Object body, Object interfaceType) {
        // The cast means this presenter must be built with a TaskActivity view, otherwise a
        // matching reply throws ClassCastException.
        if (tag.equals(PersonalInformation)) {
            ((TaskActivity) baseView).onMySuccess((BaseModel) body);
        }
    }

}
