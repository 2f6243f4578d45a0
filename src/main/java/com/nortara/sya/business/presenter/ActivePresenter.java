/*
 * Fetches one page of activity records from /my/activitylog in the default module and delivers the
 * result by casting the view to ActiveActivity.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.activity.ActiveActivity;
import com.nortara.sya.business.enums.ModuelUrlType;

import java.util.HashMap;
import java.util.Map;

/*
 * 活动记录
 * */
public class ActivePresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {
    /**
     * Used as the request tag in place of the path, so onSuccessCallback compares against this
     * value, not /my/activitylog.
     */
    public final String ActivePresenter = "ActivePresenter";

    public ActivePresenter(BaseView baseView) {
        super(baseView);
    }

    public void onActiveList(String memberid, String idcode, int page, int pageSize, boolean isShowLoading) {
        Map<String, Object> params = new HashMap<>();
        params.put("memberid", memberid);
        params.put("idcode", idcode);
        // page and pageSize go in as boxed Integers and are not range-checked, so values such as 0
        // or negatives reach the server as given.
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(params);
        String URL = "/my/activitylog";
        commentRequest(apiServer.mActive(ModuelUrlType.getModuelUrlTypeURI(URL, ModuelUrlType.DEFAILT_MODULE), params), ActivePresenter, isShowLoading, true);
    }

    @Override
    public void onSuccessCallback(String url, Object t, Object flag) {
        if (url.equals(ActivePresenter)) {
            ((ActiveActivity) baseView).onActiveSuccess((BaseModel) t);
        }
    }

}
