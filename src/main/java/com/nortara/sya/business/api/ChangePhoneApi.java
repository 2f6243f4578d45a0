/*
 * Paths for changing the bound mobile: SMS code, mobile update, Zhima authentication, Alipay or
 * WeChat fee signing, fee callback and payment types.
 */
package com.nortara.sya.business.api;

public class ChangePhoneApi {
    //验证码
    public static final String SENDCODE="/member/sendsmscode";
    //换绑
    public static final String UPDATEMOBILE="/member/updateMobile";
    //芝麻认证
    public static final String REALAUTH="/zhima/realauth2";
    //芝麻支付认证
    public static final String ALIPAYSIGN="/zhima/zhimapaysign2";
    //微信支付认证
    public static final String  WXPAYSIGN ="/zhima/wxpaysign2";
    //扣费回调
    public static final String  CALLBACK="zhima/update/callback";
    //支付类型
    public static final String PAYTYPES="/shops/paytypes";
}
