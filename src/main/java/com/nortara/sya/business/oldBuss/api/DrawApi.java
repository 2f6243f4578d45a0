/*
 * Holds the request paths of the lottery and activity endpoints as string constants, all under
 * /activityv1. As compile-time constants they are inlined into calling classes, so a changed path
 * takes effect only once those callers are recompiled. SUMBIT_NUMBER and RECEIVE_A_PRIZE hold the
 * same path.
 */
package com.nortara.sya.business.oldBuss.api;

/**
 * Function:抽奖相关接口
 */
public class DrawApi  {

    /*查看需要有邀请或者有活跃度的目标*/
    public static final String MATCH_MY_LIST="/activityv1/openLottery/getValiateUser";
    /*我参与的活动*/
    public static final String DRAW_ZOME_LIST="/activityv1/userActivitySuccess/myTakeActivity";
    /*首页抽奖user列表*/
    public static final String USER_DRAW="/activityv1/openLottery/findUserActivityPrize";
    /*中奖用户列表*/
    public static final String USER_DRAW_RECORD="/activityv1/userActivityPrize/receiveRecord";
    //删除参与信息
    public static final String DETEAL_DRAW_USER="/activityv1/openLottery/deleteUserActivityPrize";
    //查询活动有几个参与用户
    public static final String SELECT_DRAW_USER="/activityv1/openLottery/findUserActivityPrizeList";
    /**
     * Reads the prize name list through userActivityPrize, unlike SELECT_DRAW_USER above, which
     * uses openLottery.
     */
    public static final String SELECT_OTHER_DRAW_USER="/activityv1/userActivityPrize/getPrizeNameList";
    /**
     * Differs from the constant above only in the final segment, getAllPrizeNameList instead of
     * getPrizeNameList.
     */
    public static final String SELECT_20_DRAW_USER="/activityv1/userActivityPrize/getAllPrizeNameList";
    //用户参与活动 添加自己的信息
    public static final String ADD_DRAW_USER="/activityv1/openLottery/addUserActivityPrize";
    //我的中奖记录
    public static final String MY_DRAW="/activityv1/userActivityPrize/myPrizeRecord";
    //提交号码领取奖品
    public static final String SUMBIT_NUMBER="/activityv1/userActivityPrize/receivePrize";
    //领奖
    public static final String RECEIVE_A_PRIZE="/activityv1/userActivityPrize/receivePrize";

}
