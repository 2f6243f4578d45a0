/*
 * Submits a merchant settle-in application, uploads images, loads a member's existing application
 * and checks real-name status, passing each reply to a SettledInApplyView. Every request method
 * builds a map, runs RSAEncryption on it and issues it through commentRequest with a string tag.
 * onSuccessCallback switches on that tag to pick the view method. The tags are the bare paths even
 * where the real URL is built by ModuelUrlType, so each tag and its switch case must stay
 * identical.
 */
package com.nortara.sya.business.presenter;

import android.graphics.Bitmap;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.enums.ModuelUrlType;
import com.nortara.sya.business.viewinterface.SettledInApplyView;

import java.util.HashMap;
import java.util.Map;

public class SettledInApplyPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {

    public SettledInApplyPresenter(BaseView baseView) {
        super(baseView);
    }

    /**
     * Copies each of the 25 form strings into the map under its own key; most keys equal the
     * parameter name, but bankcard is sent under bankCard. No value is checked here, so empty or
     * null fields are put into the map unchanged.
     */
    public void settledInApply(String memberid, String idcode, String id, String inviter, String name, String telephone, String shopName,
                               String idCard, String shopAddr, String latitude, String longitude, String wechat, String alipay, String bankcard,
                               String bank, String agreement, String businessLicense, String shopPhoto, String idCardFront, String idCardBack,
                               String settledInBusinessName, String settledInStoreIndustryName, String settlednInStoreDetailedAddress,
                               String businesshourStart, String businesshourEnd, boolean isShow) {
        Map<String, Object> map = new HashMap<>();
        map.put("memberid", memberid);
        map.put("idcode", idcode);
        map.put("id", id);
        map.put("inviter", inviter);
        map.put("name", name);
        map.put("telephone", telephone);
        map.put("shopName", shopName);
        map.put("idCard", idCard);
        map.put("shopAddr", shopAddr);
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        map.put("wechat", wechat);
        map.put("alipay", alipay);
        map.put("bankCard", bankcard);
        map.put("bank", bank);
        map.put("agreement", agreement);
        map.put("businessLicense", businessLicense);
        map.put("shopPhoto", shopPhoto);
        map.put("idCardFront", idCardFront);
        map.put("idCardBack", idCardBack);
        map.put("settledInBusinessName", settledInBusinessName);
        map.put("settledInStoreIndustryName", settledInStoreIndustryName);
        map.put("settlednInStoreDetailedAddress", settlednInStoreDetailedAddress);
        map.put("businesshourStart", businesshourStart);
        map.put("businesshourEnd", businesshourEnd);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);
        // The URL is built by ModuelUrlType for the business-circle module, while the tag stays
        // the bare "/shop/save" that onSuccessCallback matches.
        commentRequest(apiServer.getSettledInApply(ModuelUrlType.getModuelUrlTypeURI("/shop/save", ModuelUrlType.BUSINESS_CIRCLE_MODULE), map), "/shop/save", isShow);

    }

    public void updataImageFile(String base64, String doc, Bitmap resurt, boolean showLoading) {
        Map<String, Object> map = new HashMap<>();
        map.put("base64", base64);
        map.put("doc", doc);
        RSAEncryption(map);
        // Upload uses the longer commentRequest form with a progress message and the Bitmap. The
        // map holds only the base64 text and doc.
        commentRequest(apiServer.teamImageUpdataFile("/my/uploadimg", map), "/my/uploadimg", showLoading, false, "正在上传图片，请等待...", resurt);
    }

    /**
     * 获取入驻申请信息
     *
     * @param memberid
     * @param idcode
     */
    public void obtainSettledInRequest(String memberid, String idcode, String shopid, boolean isShow, boolean isVip) {
        Map<String, Object> map = new HashMap<>();
        map.put("memberid", memberid);
        map.put("idcode", idcode);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);
        // As with "/shop/save", the URL comes from ModuelUrlType but the tag is the bare path;
        // isVip is passed as an extra commentRequest argument.
        commentRequest(apiServer.getSettledInApplyInfo(ModuelUrlType.getModuelUrlTypeURI("/shop/info", ModuelUrlType.BUSINESS_CIRCLE_MODULE), map), "/shop/info", isShow, isVip);
    }
    /**
     * 是否实名
     */
    public void isRealName(String memberid,String idcode,boolean isShow) {
        Map<String, Object> params = new HashMap<>();
        params.put("memberid", memberid);
        params.put("idcode", idcode);
        params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(params);
        // The plain path serves both as the URL and as the tag matched in onSuccessCallback.
        commentRequest(apiServer.isRealName("/my/verifiedinfo", params), "/my/verifiedinfo", isShow);
    }
    @Override
    public void onSuccessCallback(String tag, Object body, Object interfaceType) {
        // A null tag throws NullPointerException in this switch, and a tag not listed is ignored.
        // Only the upload branch passes interfaceType to the view.
        switch (tag) {
            case "/shop/save"://商家入住申请
                ((SettledInApplyView) baseView).onSettledInApplySuccess((BaseModel) body);
                break;
            case "/my/uploadimg"://上传图片
                ((SettledInApplyView) baseView).onSettledInApplyImageSuccess((BaseModel) body, interfaceType);
                break;
            // Reply to isRealName.
            case "/my/verifiedinfo":
                ((SettledInApplyView) baseView).onSuccessIsRealName((BaseModel)body);
                break;
            case "/shop/info"://获取入驻信息
                ((SettledInApplyView) baseView).onObtainSettledInSuccess((BaseModel) body);
            break;
        }
    }
}
