/*
 * Holds the SMS verification code request path under /sms.
 */
package com.nortara.sya.business.api;

public class MessageVerificationCodeApi {
    //验证码
    public static final String  SENDCODE ="/sms/reqSms";
}
