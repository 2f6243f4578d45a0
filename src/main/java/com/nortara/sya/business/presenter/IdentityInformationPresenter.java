/*
 * Builds the requests for a profile screen: an image upload, a profile info update and an identity
 * lookup. Each method fills a map, calls RSAEncryption on it and hands the apiServer call to
 * commentRequest together with a tag string. onSuccessCallback then matches that tag to choose
 * which IdentityInformationActivity handler receives the BaseModel. The view is stored as
 * BaseView, but every success branch casts it to IdentityInformationActivity, so the presenter
 * must be built with that activity.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.activity.IdentityInformationActivity;

import java.util.HashMap;
import java.util.Map;

public class IdentityInformationPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {
    /**
     * These tag values are the keys that onSuccessCallback compares. The three must stay distinct,
     * or a result would reach the wrong handler.
     */
    private final String UpdateImage = "UpdateImage";
    private final String UpdateInfo = "UpdateInfo";
    private final String getMyIdentity = "getMyIdentity";

    public IdentityInformationPresenter(BaseView baseView) {
        super(baseView);
    }

    /**
     * The image string is sent under the key "base64", and memberid and idcode go with every
     * request in this class. isHideLoading is forwarded to commentRequest unchanged.
     */
    public void UpdateImage(String bese64,String doc,String memberid,String idcode,boolean isHideLoading) {
        Map<String, Object> params = new HashMap<>();
        params.put("base64", bese64);
        params.put("doc", doc);
        params.put("memberid", memberid);
        params.put("idcode", idcode);
        // Every key is put before RSAEncryption(params) runs, so a new key belongs above this call
        // to pass through the same step.
        RSAEncryption(params);
        commentRequest(apiServer.sumbitImage("/my/uploadimg", params), UpdateImage, isHideLoading);
    }

    /**
     * Arguments map to keys as follows: nike becomes "nikename" and name becomes "username". Every
     * value here is a String except the boolean flag.
     */
    public void UpdateInfo(String memberid,String idcode,String sex,String nike,String name,String logo,String wxpay,boolean isHideLoading) {
        Map<String, Object> params = new HashMap<>();
        params.put("sex", sex);
        params.put("nikename", nike);
        params.put("username", name);
        params.put("logo", logo);
        params.put("wxpay", wxpay);
        params.put("memberid", memberid);
        params.put("idcode", idcode);
        params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(params);
        commentRequest(apiServer.updateInfo("/my/updateinfo", params), UpdateInfo, isHideLoading);
    }

    public void getMyIdentity(String memberid,String idcode,boolean isHideLoading) {
        Map<String, Object> params = new HashMap<>();
        params.put("memberid", memberid);
        params.put("idcode", idcode);
        params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(params);
        commentRequest(apiServer.myidentity("/my/myidentity", params), getMyIdentity, isHideLoading);
    }

    @Override
    public void onSuccessCallback(String tag, Object data, Object send) {
        // tag.equals is called on tag itself, so a null tag throws NullPointerException. A tag
        // matching none of the three constants is ignored.
        if (tag.equals(UpdateImage)) {
            ((IdentityInformationActivity) baseView).onImageSuccess((BaseModel) data);
        } else if (tag.equals(UpdateInfo)) {
            ((IdentityInformationActivity) baseView).onSuccess((BaseModel) data);
        }else if (tag.equals(getMyIdentity)) {
            ((IdentityInformationActivity) baseView).onIdentitySuccess((BaseModel) data);
        }
    }
}
