package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.viewinterface.MyView;
import com.nortara.sya.newtab.fragment.MyFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Tags here are names, not paths. onSuccessCallback casts baseView to MyFragment, so the MyView
 * given to the constructor must be a MyFragment.
 */
public class MyPresenter<P extends BasePresenter> extends BaseDataPresenter<MyView> {

    public final String PersonalInformation = "MyPresenterPersonalInformation";
    private final String UpdateImage = "UpdateImage";
    private final String UpdateInfoImage ="UpdateImageInfo";
    private final String getVersionCode ="getVersionCode" ;

    /**
     * 我的 view
     *
     * @param baseView baseView
     */
    public MyPresenter(MyView baseView) {
        super(baseView);
    }

    /**
     * 我的接口
     *
     * @param memberid memberid
     * @param idcode   idcode
     * @param mIsShow  mIsShow
     */
    public void getPersonalInformation(String memberid, String idcode, boolean mIsShow) {
        Map<String, Object> mapRequest = new HashMap<>();
        mapRequest.put("memberid", memberid);
        mapRequest.put("idcode", idcode);
        mapRequest.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        //request
        RSAEncryption(mapRequest);
        // Sent to "/my/myinfo" but tagged PersonalInformation. The tag, not the path, is what
        // onSuccessCallback compares.
        commentRequest(apiServer.PersonalInformation("/my/myinfo", mapRequest), PersonalInformation, mIsShow);
    }

    /**
     * 上传图片
     *
     * @param base64Image base64Image
     * @param type        type
     * @param memberid    memberid
     * @param idcode      idcode
     * @param mIsShow     mIsShow
     */
    public void UpdateImage(String base64Image, String type, String memberid, String idcode, boolean mIsShow) {
        Map<String, Object> map = new HashMap<>();
        map.put("base64", base64Image);
        map.put("doc", type);
        map.put("memberid", memberid);
        map.put("idcode", idcode);
        //request
        RSAEncryption(map);
        // This upload sends memberid and idcode along with base64 and doc.
        commentRequest(apiServer.sumbitImage("/my/uploadimg", map), UpdateImage, mIsShow);
    }

    /**
     * 上传用户图片修改用户头像接口
     *
     * @param memberid   用户id
     * @param idcode     唯一loginid
     * @param fieldvalue 名称
     * @param mIsShow    是否显示dialog
     */
    public void UpdateInfoImage( String fieldvalue, String memberid, String idcode, boolean mIsShow) {
        Map<String, Object> map = new HashMap<>();
        map.put("fieldvalue", fieldvalue);
        // fieldname is always "logo", so this request only edits that one field, with fieldvalue
        // as its new value.
        map.put("fieldname","logo");
        map.put("memberid", memberid);
        map.put("idcode", idcode);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        //request
        RSAEncryption(map);
        commentRequest(apiServer.sumbitInFoImage("/my/editinfo", map), UpdateInfoImage, mIsShow);
    }

    /**
     * 版本接口
     * @param memberid
     * @param idcode
     * @param type
     * @param mIsShow
     */
    public void getVersionCode( String memberid, String idcode,String type, boolean mIsShow) {
        Map<String, Object> map = new HashMap<>();
        map.put("memberid", memberid);
        map.put("idcode", idcode);
        map.put("type", type);
        //request
        RSAEncryption(map);
        commentRequest(apiServer.getVersionCode("/my/sysver", map), getVersionCode, mIsShow);
    }

    @Override
    public void onSuccessCallback(String tag, Object body, Object interfaceType) {
        // tag must not be null, because equals is called on it directly.
        if (tag.equals(PersonalInformation)) {
            ((MyFragment) baseView).onMySuccess(((BaseModel) body));
        } else if (tag.equals(UpdateImage)) {
            ((MyFragment) baseView).onImageSuccess(((BaseModel) body));
        }else if (tag.equals(UpdateInfoImage)) {
            ((MyFragment) baseView).onImageInfoSuccess(((BaseModel) body));
        }else if (tag.equals(getVersionCode)){

        }
    }
}
