package com.nortara.sya.business.api;

/*
注销账号
 */
public class AccountLogoutApi {
    //发送验证码
    public static final String SENDCODE ="/member/unbindmobile";
    //注销
    public static final String ACCOUNT_LOGOUT ="/member/actOff";
}
