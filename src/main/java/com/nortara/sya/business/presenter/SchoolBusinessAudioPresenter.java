/*
 * Loads a paged article list from "/article/list" for either a video or an audio fragment,
 * choosing the reply tag from the type argument. onSuccessCallback then casts the view to
 * SchoolBusinessAudioFragment or SchoolBusinessVideoFragment according to that tag, so the type
 * sent must match the kind of fragment the presenter was built with.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.fragment.SchoolBusinessAudioFragment;
import com.nortara.sya.business.fragment.SchoolBusinessVideoFragment;

import java.util.HashMap;
import java.util.Map;

public class SchoolBusinessAudioPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {
    public final String SchoolBusinessAudioPresenter = "SchoolBusinessAudioPresenter";
    public final String SchoolBusinessAudioPresenter2 = "SchoolBusinessAudioPresenter2";

    public SchoolBusinessAudioPresenter(BaseView baseViews) {
        super(baseViews);
    }

    public void getSchoolBusinessAudio(String memberid,String idcode,String page,String pageSize,String type,boolean isShow) {
        Map<String, Object> map = new HashMap<>();
        map.put("memberid", memberid);
        map.put("idcode", idcode);
        map.put("page", page);
        map.put("pageSize", pageSize);
        map.put("type", type);
        RSAEncryption(map);
        // type "5" is routed to the video view, "6" to the audio view
        String tag = "";
        // Any other type leaves the tag empty, which matches neither branch of onSuccessCallback,
        // so the reply is dropped; a null type throws NullPointerException here.
        if(type.equals("5")){
            tag = SchoolBusinessAudioPresenter2;
        }else if(type.equals("6")){
            tag = SchoolBusinessAudioPresenter;
        }

        // The flag is added after RSAEncryption has run, so it is absent from the map during that
        // call but present in the map passed to the request.
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        commentRequest(apiServer.getAudio("/article/list", map), tag, isShow);
    }

    @Override
    public void onSuccessCallback(String tag, Object o, Object sencondObject) {
        if(tag.equals(SchoolBusinessAudioPresenter)){
            ((SchoolBusinessAudioFragment)baseView).onSuccess((BaseModel)o);
        }else if(tag.equals(SchoolBusinessAudioPresenter2)){
            ((SchoolBusinessVideoFragment)baseView).onSuccess((BaseModel)o);
        }
    }
}
