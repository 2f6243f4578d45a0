/*
 * Requests the caller's team list and passes the successful result to the view. getMyTeam builds
 * the map with paging, a fixed ascending regtimesort and the _isrealauth value, runs RSAEncryption
 * on it, and starts the request tagged with the MyTeamPresenter string field. onSuccessCallback
 * checks that same field before casting baseView to MyTeamView, so the view must implement
 * MyTeamView.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.viewinterface.MainView;
import com.nortara.sya.business.viewinterface.MyTeamView;

import java.util.HashMap;
import java.util.Map;

public class MyTeamPresenter<P extends BasePresenter> extends BaseDataPresenter<MainView> {

    public final String MyTeamPresenter = "MyTeamPresenter";
    /**
     * 我的团队 view
     * @param baseView
     */
    public MyTeamPresenter(BaseView baseView) {
        super(baseView);
    }

    /**
     * 我的团队接口
     * @param memberid
     * @param idcode
     * @param page
     * @param pageSize
     * @param _isrealauth
     * @param mIsShow
     */
    public void getMyTeam( String memberid, String idcode,
                           String page, String pageSize,
                           String _isrealauth,
                           boolean mIsShow){
        Map<String, Object> map = new HashMap<>();
        map.put("memberid",memberid);
        map.put("idcode",idcode);
        map.put("page",page);
        map.put("pageSize",pageSize);
        // The sort order is always ascending; callers cannot change it through this method.
        map.put("regtimesort","asc");
        map.put("_isrealauth",_isrealauth);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI",true);
        //request
        RSAEncryption(map);
        commentRequest(apiServer.myteam("/my/mygroupteam",map),MyTeamPresenter, mIsShow,true);
    }

    @Override
    public void onSuccessCallback(String tag, Object body, Object interfaceType) {
        // tag must not be null. The tag is the string "MyTeamPresenter", not a path.
        if (tag.equals(MyTeamPresenter)) {
            ((MyTeamView) baseView).onSuccess(((BaseModel) body));
        }
    }
}
