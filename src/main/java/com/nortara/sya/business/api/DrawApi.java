/*
 * Lottery request paths, all under /activityv1. They cover drawing, checking that a draw is valid,
 * giving it up, several winner lists split by rank range, the member's own draw and win records,
 * and prize claiming. SUMBIT_NUMBER and RECEIVE_A_PRIZE hold the same path, so submitting prize
 * order details and claiming a prize reach one endpoint. SELECT_OTHER_DRAW_USER is the
 * /activityv1-prefixed form of ActivityDrawApi.USERACTIVITYPRIZE_LIST.
 */
package com.nortara.sya.business.api;

public class DrawApi {
    //获得自己的抽奖详情
    public static final String USER_DRAW = "/activityv1/openLottery/findUserActivityPrize";
    //h获得小会场的抽奖列表
    public static final String SELECT_20_DRAW_USER = "/activityv1/userActivityPrize/getAllPrizeNameList";
    //获得从21to99的抽奖列表
    public static final String SELECT_OTHER_DRAW_USER = "/activityv1/userActivityPrize/getPrizeNameList";
    //获得从1to100的抽奖列表
    public static final String SELECT_DRAW_USER = "/activityv1/openLottery/findUserActivityPrizeList";
    //抽奖
    public static final String ADD_DRAW_USER = "/activityv1/openLottery/addUserActivityPrize";
    //抽奖是否有效
    public static final String MATCH_MY_LIST = "/activityv1/openLottery/getValiateUser";
    //放弃抽奖
    public static final String DETEAL_DRAW_USER = "/activityv1/openLottery/deleteUserActivityPrize";
    //我的抽奖记录
    public static final String MY_DRAW = "/activityv1/userActivityPrize/myPrizeRecord";
    //用户抽奖成功记录列表
    public static final String USER_DRAW_RECORD = "/activityv1/userActivityPrize/receiveRecord";
    //我的获奖记录
    public static final String DRAW_ZOME_LIST = "/activityv1/userActivitySuccess/myTakeActivity";
    //提交订单奖品的信息
    public static final String SUMBIT_NUMBER ="/activityv1/userActivityPrize/receivePrize";
    //领取奖品
    public static final String RECEIVE_A_PRIZE = "/activityv1/userActivityPrize/receivePrize";
}
