/*
 * Event request paths covering list, detail, enrollment, the member's own events, event progress
 * and enrollee lists.
 */
package com.nortara.sya.business.api;

public class MatchApi {
    //赛事列表详情
    public static final String MATCH_LIST = "/activityv1/list";
    /**
     * Detail, enroll and my-activity paths share the /activityv1 prefix used by the list path.
     */
    public static final String MATCH_DETAILS = "/activityv1/info";
    public static final String MATCH_JOIN ="/activityv1/userActivity/enroll";
    public static final String MATCH_MY_LIST = "/activityv1/userActivity/myActivity";
    public static final String MATCH_IS_JOIN = "/userActivity/is-enroll";
    //获得赛事报名成绩详情列表
    public static final String MATCH_GRADES_DEATILS_LIST = "/activityv1/userActivity/get-activity-progress";
    //获得赛事报名成绩报名成员列表
    public static final String MATCH_GRADES_LIST = "/activityv1/userActivity/get-enroll-list";
}
