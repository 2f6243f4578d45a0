/*
 * Backs the registration screen: sends an SMS code, submits the registration form and loads
 * province, city and district lists, passing each reply to a RegisteredView callback. Requests
 * carry fixed tag strings, and onSuccessCallback compares against them in one if-else chain to
 * pick the callback. The region tags use the same values as PositionPresenter's, and the chain
 * also answers the "PositionTwoPresenter" tag.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.viewinterface.RegisteredView;

import java.util.HashMap;
import java.util.Map;

public class RegisteredPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {
    private final String Registered = "RegisteredView_onSendCodeSuccess";
    private final String RegisteredSumbit = "RegisteredView_onSumbitSuccess";
    private final String getAddress = "getAddress_login";
    private final String getAddressCity = "getAddress_city";
    private final String getAddressCityDistrict = "getAddress_city_district";
    private final String PositionTwoPresenter = "PositionTwoPresenter";

    public RegisteredPresenter(RegisteredView baseView) {
        super(baseView);
    }

    /**
     * The reply carries the Registered tag and so reaches onSendCodeSuccess; the SMS path is the
     * same one RealNameAuthenPresenter uses.
     */
    public void registSendCode(String mobile, boolean isShow) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);
        commentRequest(apiServer.regist("/member/sendsmscode", map), Registered, isShow);
    }

    /**
     * 注册提交
     *
     * @param mobile   手机号
     * @param loginpwd 密码
     * @param smscode  验证码
     * @param inviter  邀请码
     * @param sex      性别
     * @param regX     坐标
     * @param regY     坐标
     * @param regProid 省
     * @param regCityid 城市
     * @param regAreaid 地区
     */
    public void registSumbit(String mobile, String loginpwd, String smscode, String inviter, String sex, String regX, String regY,
                             String regProid, String regCityid, String regAreaid, Boolean is) {
        // Every form field goes into the map as given, with no trimming or validation; the map
        // then goes through the RSAEncryption overload that takes false as a second argument,
        // unlike every other request here.
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("loginpwd", loginpwd);
        map.put("smscode", smscode);
        map.put("inviter", inviter);
        map.put("sex", sex);
        map.put("regX", regX);
        map.put("regY", regY);
        map.put("regProid", regProid);
        map.put("regCityid", regCityid);
        map.put("regAreaid", regAreaid);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map,false);
        commentRequest(apiServer.registSumbit("member/reg", map), RegisteredSumbit, is);
    }

    public void getAddressLocation(boolean isShow) {
        // The top-level call always sends parentid "0"; the city and district calls take the
        // parent id from the caller.
        String parentid = "0";
        getAddress(parentid, getAddress, isShow);
    }

    public void getAddressLocationCity(String parentid, boolean isShow) {
        getAddress(parentid, getAddressCity, isShow);
    }

    public void getAddressLocationCityDistrict(String parentid, boolean isShow) {
        getAddress(parentid, getAddressCityDistrict, isShow);
    }

    /**
     * Unlike PositionPresenter.getAddress, this map carries no MSG_SEND_KEY_TRUE_QU_BUKEJI flag
     * before RSAEncryption.
     */
    public void getAddress(String parentid, String tag, boolean isShow) {
        Map<String, Object> map = new HashMap<>();
        map.put("parentid", parentid);
        RSAEncryption(map);
        commentRequest(apiServer.getAddress("/member/region", map), tag, isShow);
    }

    @Override
    public void onSuccessCallback(String tag, Object o, Object sencondObject) {
        // The casts succeed because the constructor only accepts a RegisteredView; a tag matching
        // none of the six constants is ignored.
        if (tag.equals(getAddress)) {
            ((RegisteredView) baseView).onLoginSuccessLocation((BaseModel) o);
        } else if (tag.equals(Registered)) {
            ((RegisteredView) baseView).onSendCodeSuccess((BaseModel) o);
        } else if (tag.equals(RegisteredSumbit)) {
            ((RegisteredView) baseView).onSumbitSuccess((BaseModel) o);
        } else if (tag.equals(getAddressCity)) {
            ((RegisteredView) baseView).onLoginSuccessLocationCity((BaseModel) o);
        } else if (tag.equals(getAddressCityDistrict)) {
            ((RegisteredView) baseView).onLoginSuccessLocationDistrict((BaseModel) o);
        } else if(tag.equals(PositionTwoPresenter)){
            ((RegisteredView)baseView).onSuccess((BaseModel)o);
        }
    }
}
