/*
 * Sends a complaint about a coin order, together with uploaded proof images, and routes each reply
 * back to ComplaintActivity by tag.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.activity.ComplaintActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The constructor accepts any BaseView, but onSuccessCallback casts it to ComplaintActivity, so
 * the view must be that activity.
 */
public class ComplaintPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {
    private final String UpdateImage = "UpdateImage";
    private final String sumbit = "sumbit";
    public ComplaintPresenter(BaseView baseView) {
        super(baseView);
    }

    /**
     * Uploads one base64 image with the member's id and idcode. Unlike sumbit, it sends no flag
     * entry, and the path goes to apiServer directly.
     */
    public void UpdateImage(String base64, String doc,String memberid,String idcode,boolean show) {
        Map<String, Object> map = new HashMap<>();
        map.put("base64", base64);
        map.put("doc", doc);
        map.put("memberid",memberid);
        map.put("idcode",idcode);
        RSAEncryption(map);
        commentRequest(apiServer.sumbitImage("/my/uploadimg", map), UpdateImage, show);
    }

    /**
     * appealphoto is sent as one string alongside the remark for coinorderid; the reply is tagged
     * sumbit.
     */
    public void sumbit(String coinorderid,String appealremark,String appealphoto,String memberid,String idcode,boolean show){
        Map<String, Object> map = new HashMap<>();
        map.put("coinorderid",coinorderid);
        map.put("appealremark",appealremark);
        map.put("appealphoto",appealphoto);
        map.put("memberid",memberid);
        map.put("idcode",idcode);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);
        commentRequest(apiServer.sumbitComplaint("/coinsale/editstatusByAppeal", map), sumbit, show);
    }

    /**
     * A tag other than the two private values is ignored.
     */
    @Override
    public void onSuccessCallback(String tag, Object result, Object mTag) {
        if (tag.equals(UpdateImage)) {
            ((ComplaintActivity) baseView).onImageSuccess((BaseModel) result);
        }else if (tag.equals(sumbit)){
            ((ComplaintActivity) baseView).onSumbitSuccess((BaseModel) result);
        }
    }


}
