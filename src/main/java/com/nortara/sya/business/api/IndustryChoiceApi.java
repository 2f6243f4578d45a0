/*
 * Holds one path, whose value equals AccountLogoutApi.SENDCODE.
 */
package com.nortara.sya.business.api;

public class IndustryChoiceApi {
//行业选择详情（更换角色）
    public static final String INDUSTRY_CHOICE_DETAILS="/member/unbindmobile";
}
