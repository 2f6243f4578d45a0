/*
 * Fetches a page of help entries from "/my/helplist" and passes the reply to a
 * SchoolBusinessNewbieGuideFragment. getNovice builds the map with paging values, member
 * credentials and the MSG_SEND_KEY_TRUE_QU_BUKEJI flag, runs RSAEncryption and sends it under the
 * single tag constant that onSuccessCallback checks.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.fragment.SchoolBusinessNewbieGuideFragment;

import java.util.HashMap;
import java.util.Map;

public class SchoolBusinessNewbieGuidePresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {
    private final String SchoolBusinessNewbieGuidePresenter = "SchoolBusinessNewbieGuidePresenter";

    public SchoolBusinessNewbieGuidePresenter(BaseView baseView) {
        super(baseView);
    }

    public void getNovice(String memberid,String idcode,String page,String pageSize,boolean isShow) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("pageSize", pageSize);
        map.put("memberid", memberid);
        map.put("idcode", idcode);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);
        commentRequest(apiServer.getNewbieGuide("/my/helplist", map), SchoolBusinessNewbieGuidePresenter, isShow);
    }

    @Override
    public void onSuccessCallback(String tag, Object o, Object sencondObject) {
            // The constructor takes any BaseView, so a view other than
            // SchoolBusinessNewbieGuideFragment throws ClassCastException here.
            if(tag.equals(SchoolBusinessNewbieGuidePresenter)){
                ((SchoolBusinessNewbieGuideFragment)baseView).onSuccess((BaseModel)o);
            }
    }
}
