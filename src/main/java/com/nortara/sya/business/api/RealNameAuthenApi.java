/*
 * Paths for the two-step real-name flow. Step one covers face-verification status, the token and
 * Zhima signing; step two covers the SMS code and saving the verified mobile.
 */
package com.nortara.sya.business.api;

public class RealNameAuthenApi {
    //step1 步骤
    public static final String REALNAME_STEPS_STATUS="/aiFace/info";
    /*阿里token*/
    public static final String  REALNAME_TOKEN="/aiFace/realNameAuth";
    /**
     * Zhima payment signing path for step one.
     */
    public static final String  realNameOne="/aiFace/zhimaPaySign";
    //step2 验证码
    //次数
    public static final String REALNAME_SAVE_FREQUENCY="/aiFace/callback";
    /**
     * Same SMS path as RegisteredApi.SENDCODE and ChangePhoneApi.SENDCODE.
     */
    public static final String REALNAME_SAVESENDCODE="/member/sendsmscode";
    // step2 保存验证手机
    public static final String REALNAME_SAVE_VERIFIEDMOBILE="/aiFace/verifiedMobile";
    /**
     * Payment types and payment confirmation paths, with the same values as in PayMentOrderApi.
     */
    public static final String getPayType="/shops/paytypes";
    public static final String confirmModifyMobile="/aiFace/confirmPaySuccess";

}
