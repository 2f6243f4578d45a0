/*
 * Fetches one page of a member's contribution value log and hands the reply to
 * ContributionValueActivity.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.activity.ContributionValueActivity;

import java.util.HashMap;
import java.util.Map;

public class ContributionValuePresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {
    /**
     * Public tag for the single request; its value is the same text as the field name, and
     * onSuccessCallback matches it.
     */
    public final  String ContributionValuePresenter = "ContributionValuePresenter";
    public ContributionValuePresenter(BaseView baseView) {
        super(baseView);
    }

    /**
     * page and pageSize go in as ints, and the path goes to apiServer as is, without
     * ModuelUrlType.
     */
    public void onContributionValueList(String memberid,String idcode,int page,int pageSize,boolean show){
        Map<String, Object> map = new HashMap<>();
        map.put("memberid",memberid);
        map.put("idcode",idcode);
        map.put("page",page);
        map.put("pageSize",pageSize);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);

        commentRequest(apiServer.mContributionValue("/my/contributionvaluelog", map), ContributionValuePresenter, show);
    }

    /**
     * The view given to the constructor must be a ContributionValueActivity, since the reply is
     * cast to it. Any other tag is ignored.
     */
    @Override
    public void onSuccessCallback(String tag, Object result, Object mTag) {
        if (tag.equals(ContributionValuePresenter)) {
            ((ContributionValueActivity) baseView).onContributionValueSuccess((BaseModel) result);
        }
    }


}
