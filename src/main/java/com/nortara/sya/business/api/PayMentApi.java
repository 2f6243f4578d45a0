/*
 * Alipay and WeChat signing paths, equal to those in PayMentOrderApi.
 */
package com.nortara.sya.business.api;

public class PayMentApi {
    //支付宝
    public static final String ZHIFUBAO_PAY_SIGN="/payhtml/alipaysign";
    //微信
    public static final String WEIXIN_PAY_SIGN="/payhtml/wxpaysign";
}
