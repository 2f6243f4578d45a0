/*
 * Two merchant mobile binding paths with the same values as RealNameAuthenApi's face-verification
 * token and status paths.
 */
package com.nortara.sya.business.api;

public class BindingBusinessMobileApi {
    //绑定商家手机号码
    public static final String BINDING_BUSSINESS_MOBILE="/aiFace/realNameAuth";
    //获得个人认证buyType
    public static final String BINDING_BUSSINESS_MOBILE_SEND_CODE="/aiFace/info";
}
