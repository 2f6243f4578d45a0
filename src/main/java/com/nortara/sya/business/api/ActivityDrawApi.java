/*
 * One request path for the list of prize winners' names.
 */
package com.nortara.sya.business.api;

public class ActivityDrawApi {
    /*
     * 获得中奖用户列表
     * */
    public static final String USERACTIVITYPRIZE_LIST = "/userActivityPrize/getPrizeNameList";
}
