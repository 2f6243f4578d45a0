/*
 * Builds the paging parameters for a member's feedback history and runs RSAEncryption on the map.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.viewinterface.MainView;

import java.util.HashMap;
import java.util.Map;

public class ProblemFeedbackHistoryPresenter<P extends BasePresenter> extends BaseDataPresenter<MainView> {
    public final String ProblemFeedbackHistoryPresenter = "ProblemFeedbackHistoryPresenter";

    public ProblemFeedbackHistoryPresenter(BaseView baseViews) {
        super(baseViews);
    }

    /**
     * page and pageSize go into the map as the caller's strings, unconverted and unchecked, so the
     * caller chooses the numbering and page size; the MSG_SEND_KEY_TRUE_QU_BUKEJI flag is added
     * before RSAEncryption runs.
     */
    public void getFeedbackHistory(String memberid,String idcode,String page,String pageSize,boolean isShow) {
        Map<String, Object> map = new HashMap<>();
        map.put("memberid", memberid);
        map.put("idcode", idcode);
        map.put("page", page);
        map.put("pageSize", pageSize);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);
    }

    @Override
    public void onSuccessCallback(String tag, Object o, Object sencondObject) {

    }
}
