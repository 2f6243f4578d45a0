/*
 * Paths for paying an unpaid order, covering the face-verification token and pre-authorization
 * info, Alipay or WeChat signing, and payment confirmation. The signing values equal those in
 * PayMentApi.
 */
package com.nortara.sya.business.api;

public class PayMentOrderApi {
    //获得阿里token
    public static final String PAY_MENT_ORDER_TOKEN="/aiFace/realNameAuth";
    //获得支付信息--芝麻预授权
    public static final String PAY_MENT_ORDER_INFO="/aiFace/info";
    //未支付--支付宝支付
    public static final String ZHIFUBAO_PAY_SIGN="/payhtml/alipaysign";
    //未支付--微信支付
    public static final String WEIXIN_PAY_SIGN="/payhtml/wxpaysign";
    //确定支付
    public static final String PAY_MENT_ORDER_CONFIRM_PAY="/aiFace/confirmPaySuccess";
}
