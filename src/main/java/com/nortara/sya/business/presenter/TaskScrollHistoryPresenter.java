/*
 * Requests a member's task history and hands a successful result back to the fragment.
 * getTaskMyHistory puts memberid and idcode into a map, passes it to RSAEncryption, then submits
 * it tagged getTaskMyHistory. onSuccessCallback matches that tag before casting baseView to
 * TaskScrollHistoryFragment.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.fragment.TaskScrollHistoryFragment;

import java.util.HashMap;
import java.util.Map;

public class TaskScrollHistoryPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {


    public TaskScrollHistoryPresenter(BaseView view) {
        super(view);
    }

    public final String getTaskMyHistory = "getTaskMyHistory";

    public void getTaskMyHistory(String memberid, String idCode, boolean isRefresh) {
        Map<String, Object> params = new HashMap<>();
        params.put("memberid", memberid);
        params.put("idcode", idCode);
        RSAEncryption(params);
        commentRequest(apiServer.TaskScrollMy("/task/mytaskhistorylist", params), getTaskMyHistory, isRefresh);

    }

    @Override
    public void onSuccessCallback(String modeTag, Object data, Object requestTag) {
        // Other tags are ignored, and the view given to the constructor must be a
        // TaskScrollHistoryFragment or the cast throws.
        if (modeTag.equals(getTaskMyHistory)) {
            ((TaskScrollHistoryFragment) baseView).onSuccess((BaseModel) data);
        }
    }
}
