package com.nortara.sya.business.oldBuss.api;

/**
 * Function: 支付接口
 */
public class PayMentApi {
    /*微信支付签名*/
    public static final String WEIXIN_PAY_SIGN="/payhtml/wxpaysign";
    /*支付宝支付签名*/
    public static final String ZHIFUBAO_PAY_SIGN="/payhtml/alipaysign";
}
