/*
 * Requests the /my/baseset data for one article and delivers the reply to whichever activity asked
 * for it. getTeam turns the SourceFrom name into one of two private tags, and onSuccessCallback
 * uses that tag to cast baseView to TeamRecruitingActivity or RunningShareTwoActivity.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.activity.RunningShareTwoActivity;
import com.nortara.sya.business.activity.TeamRecruitingActivity;

import java.util.HashMap;
import java.util.Map;

public class TeamRecruitingPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {
    public TeamRecruitingPresenter(BaseView baseView) {
        super(baseView);
    }
    private final String TeamRecruitingPresenter = "TeamRecruitingPresenter";
    private final String TeamRecruitingPresenter2 = "TeamRecruitingPresenter2";

    /**
     * 标准版正在招募
     * @param memberId
     * @param idCode
     * @param articleId
     * @param SourceFrom
     */
    public void getTeam(String memberId,String idCode,String articleId,String SourceFrom,boolean isShow,boolean isRefresh){
        Map<String, Object> params = new HashMap<>();
        params.put("memberid", memberId);
        params.put("idcode", idCode);
        params.put("articleid", articleId);
        // Any SourceFrom other than the two names leaves tag empty. The request is still sent, but
        // its reply matches neither callback branch, so no view method runs. A null SourceFrom
        // throws NullPointerException at equals.
        String tag = "";
        if(SourceFrom.equals("TeamRecruitingActivity")){
            tag = TeamRecruitingPresenter;
        }else if (SourceFrom.equals("RunningShareTwoActivity")){
            tag = TeamRecruitingPresenter2;
        }
        params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(params);
        commentRequest(apiServer.getTeamRecruiting("/my/baseset", params), tag, isShow,isRefresh);
    }

    @Override
    public void onSuccessCallback(String tag, Object body, Object interfaceType) {
        // The tag must pair with the view type passed to the constructor, or the cast fails.
        if (tag.equals(TeamRecruitingPresenter)) {
            ((TeamRecruitingActivity)baseView).onSuccess((BaseModel)body);
        }else if(tag.equals(TeamRecruitingPresenter2)){
            ((RunningShareTwoActivity)baseView).onSuccess((BaseModel)body);
        }
    }
}
