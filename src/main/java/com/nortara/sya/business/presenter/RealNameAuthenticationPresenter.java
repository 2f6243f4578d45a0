/*
 * Submits real-name details, checks verification status, requests a payment signature, lists pay
 * types and reports a face-check token, routing each reply to a RealNameAuthenticationView
 * callback. Each method fills a map with memberid, idcode, its own fields and the
 * MSG_SEND_KEY_TRUE_QU_BUKEJI flag, runs RSAEncryption and calls commentRequest with a tag
 * constant. onSuccessCallback compares the tag against the five constants in one if-else chain.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.viewinterface.RealNameAuthenticationView;

import java.util.HashMap;
import java.util.Map;

public class RealNameAuthenticationPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {
    /**
     * The tags must stay distinct strings; if two shared a value, both replies would go to
     * whichever branch comes first in onSuccessCallback.
     */
    private final String RealNameAuthenticationPresenter = "RealNameAuthenticationPresenter";
    private final String isRealName = "isRealName";
    private final String realNameOne = "realNameOne";
    private final String getPayTypes = "getPayTypes";
    private final String renlian = "renlian";

    public RealNameAuthenticationPresenter(BaseView baseViews) {
        super(baseViews);
    }

    /**
     * Identity and payout fields are placed before the member credentials; HashMap keeps no
     * insertion order, so that order carries no meaning in the request.
     */
    public void sumbitRealName(String memberid, String idcode, String truename, String idcard, String alipay, String bankname, String bankaccount, boolean isShow) {
        Map<String, Object> map = new HashMap<>();
        map.put("truename", truename);
        map.put("idcard", idcard);
        map.put("alipay", alipay);
        map.put("bankname", bankname);
        map.put("bankaccount", bankaccount);

        map.put("memberid", memberid);
        map.put("idcode", idcode);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);
        commentRequest(apiServer.sumbitZhiMa("/zhima/realauth", map), RealNameAuthenticationPresenter, isShow);
    }

    public void isRealName(String memberid, String idcode, boolean isShow) {
        Map<String, Object> map = new HashMap<>();
        map.put("memberid", memberid);
        map.put("idcode", idcode);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);
        commentRequest(apiServer.isRealName("/my/verifiedinfo", map), isRealName, isShow);
    }

    public void realNameOne(String memberid, String idcode, boolean isShow) {
        Map<String, Object> map = new HashMap<>();
        map.put("memberid", memberid);
        map.put("idcode", idcode);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);
        commentRequest(apiServer.sumbitZhiMa("/zhima/zhimapaysign", map), realNameOne, isShow);
    }

    public void getPayTypes(String memberid, String idcode, boolean isShow) {
        Map<String, Object> map = new HashMap<>();
        map.put("memberid", memberid);
        map.put("idcode", idcode);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);
        commentRequest(apiServer.getPayType("/shops/paytypes", map), getPayTypes, isShow);
    }
    /**
     * token is the only field beyond the member credentials; its reply is delivered to
     * OnRenLianSuccess.
     */
    public void renlian(String memberid, String idcode,String token, boolean isShow) {
        Map<String, Object> map = new HashMap<>();
        map.put("memberid", memberid);
        map.put("idcode", idcode);
        map.put("token", token);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);
        commentRequest(apiServer.renlian("/zhima/realauth/callback", map), renlian, isShow);
    }

    @Override
    public void onSuccessCallback(String tag, Object o, Object sencondObject) {
        // The constructor takes any BaseView, so each cast throws ClassCastException if the view
        // is not a RealNameAuthenticationView; a null tag throws NullPointerException at the first
        // equals.
        if (tag.equals(RealNameAuthenticationPresenter)) {
            ((RealNameAuthenticationView) baseView).onSuccessRealName((BaseModel) o);
        } else if (tag.equals(isRealName)) {
            ((RealNameAuthenticationView) baseView).onSuccessIsRealName((BaseModel) o);
        } else if (tag.equals(realNameOne)) {
            ((RealNameAuthenticationView) baseView).onSuccessIsRealNameOne((BaseModel) o);
        } else if (tag.equals(getPayTypes)) {
            ((RealNameAuthenticationView) baseView).onSuccessPayTypes((BaseModel) o);
        } else if (tag.equals(renlian)) {
            ((RealNameAuthenticationView) baseView).OnRenLianSuccess((BaseModel) o);
        }
    }

}
