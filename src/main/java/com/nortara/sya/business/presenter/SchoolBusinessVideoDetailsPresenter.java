/*
 * Sends a share record for an article to the server and hands the reply to the video details
 * screen. Share builds the request map, passes it through RSAEncryption and issues it with a fixed
 * tag. onSuccessCallback sends replies carrying that tag to
 * SchoolBusinessVideoDetailsActivity.onSuccess.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.activity.SchoolBusinessVideoDetailsActivity;

import java.util.HashMap;
import java.util.Map;

public class SchoolBusinessVideoDetailsPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {
    /**
     * Tag attached to the share request; onSuccessCallback compares against this same field, so
     * both sides stay in step.
     */
    private final String SchoolBusinessVideoDetailsPresenter = "SchoolBusinessVideoDetailsPresenter";
    public SchoolBusinessVideoDetailsPresenter(BaseView baseView) {
        super(baseView);
    }
    /**
     * 视频分享
     *
     * @param memberid 会员id
     * @param articleid 文章id
     */
    public void Share(String memberid,String idcode,String articleid,boolean isShow){
            Map<String, Object> map = new HashMap<>();
            map.put("articleid",articleid);
            // The type entry is always sent as "1", whatever the caller passes.
            map.put("type","1");
            map.put("memberid",memberid);
            map.put("idcode",idcode);
            map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
            RSAEncryption(map);
            commentRequest(apiServer.Share("/member/sharelog",map), SchoolBusinessVideoDetailsPresenter,isShow);
        }
    @Override
    public void onSuccessCallback(String tag, Object body, Object interfaceType) {
        if (tag.equals(SchoolBusinessVideoDetailsPresenter)) {
            ((SchoolBusinessVideoDetailsActivity) baseView).onSuccess((BaseModel) body);
        }
    }
}
