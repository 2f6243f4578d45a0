/*
 * Sends an image upload and a feedback submission and routes each success to a ProblemFeedbackView
 * callback. Each method fills a parameter map, runs RSAEncryption and calls commentRequest with
 * its own tag; onSuccessCallback uses that tag to choose onImageSuccess or onSuccess. Both
 * requests go through apiServer.sumbitImage to "/my/uploadimg", so the tag, not the endpoint,
 * tells the two replies apart.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.viewinterface.ProblemFeedbackView;

import java.util.HashMap;
import java.util.Map;

public class ProblemFeedbackPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {
    private final String UpdateImage = "UpdateImage";
    private final String problemFeed = "problemFeed";
    public ProblemFeedbackPresenter(BaseView baseViews) {
        super(baseViews);
    }

    /**
     * The image travels in the map as a base64 string; unlike problemFeed, this map carries no
     * MSG_SEND_KEY_TRUE_QU_BUKEJI flag.
     */
    public void UpdateImage(String base64, String doc, String memberid, String idcode, boolean isShow) {
        Map<String, Object> map = new HashMap<>();
        map.put("base64", base64);
        map.put("doc", doc);
        map.put("memberid", memberid);
        map.put("idcode", idcode);
        RSAEncryption(map);
        commentRequest(apiServer.sumbitImage("/my/uploadimg", map), UpdateImage, isShow);
    }

    public void problemFeed(String logo, String  type, String memberid, String idcode, String idcarde, String mobile,String nikename,String content,boolean isShow) {
        Map<String, Object> map = new HashMap<>();
        map.put("logo", logo);
        map.put("type", type);
        map.put("memberid", memberid);
        map.put("idcode", idcode);
        map.put("idcarde", idcarde);
        map.put("mobile", mobile);
        map.put("nikename", nikename);
        map.put("content", content);

        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);
        commentRequest(apiServer.sumbitImage("/my/uploadimg", map), problemFeed, isShow);
    }
    @Override
    public void onSuccessCallback(String tag, Object o, Object sencondObject) {
        // Casting requires the view to implement ProblemFeedbackView, though the constructor
        // accepts any BaseView; a mismatch throws ClassCastException.
        if (tag.equals(UpdateImage)) {
           ((ProblemFeedbackView)baseView).onImageSuccess((BaseModel)o);
        } else if (tag.equals(problemFeed)) {
           ((ProblemFeedbackView)baseView).onSuccess((BaseModel)o);
        }
    }
}
