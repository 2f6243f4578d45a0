/*
 * Sends one image upload to "/my/uploadimg" with base64, doc, memberid and idcode, tagged
 * "UpdateImage". The onSuccessCallback override has an empty body, so no view method is called
 * from here when a result arrives.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;

import java.util.HashMap;
import java.util.Map;

public class ImageViewPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView>{
    private final String UpdateImage = "UpdateImage";
    public ImageViewPresenter(BaseView baseView) {
        super(baseView);
    }
    /**
     * off fills commentRequest's third argument, the slot other presenters name isHideLoading.
     */
    public void UpdateImage(String base,String doc,String memberid,String idcode,boolean off) {
        Map<String, Object> params = new HashMap<>();
        params.put("base64", base);
        params.put("doc", doc);
        params.put("memberid", memberid);
        params.put("idcode", idcode);
        RSAEncryption(params);
        commentRequest(apiServer.sumbitImage("/my/uploadimg", params), UpdateImage, off);

    }


    @Override
    public void onSuccessCallback(String type, Object object, Object request) {

    }
}
