/*
 * Fetches one message detail from /msg/detail by memberid, idcode and id, and hands the reply to
 * WebActivity.OnSuccess. The request is built through apiServer.getHoustDeatil and tagged getWeb,
 * which onSuccessCallback checks before casting the view.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.activity.WebActivity;

import java.util.HashMap;
import java.util.Map;

public class WebPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {
    private final String getWeb ="getWeb";

    public WebPresenter(BaseView baseView) {
        super(baseView);
    }
    public void getWeb(String memberid, String idcode, String id, boolean isShowLoading) {
        Map<String, Object> map = new HashMap<>();
        map.put("memberid", memberid);
        map.put("idcode",idcode);
        map.put("id",id);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);
        // isShowLoading only travels to commentRequest; the map never holds it.
        commentRequest(apiServer.getHoustDeatil("/msg/detail", map),getWeb,isShowLoading);
    }
    @Override
    public void onSuccessCallback(String tag, Object body, Object interfaceType) {
        if(tag.equals(getWeb)){
            ((WebActivity)baseView).OnSuccess((BaseModel) body);
        }
    }

}
