/*
 * Collects the request paths for membership, tasks, profile, coin trading and messages as string
 * constants grouped by path prefix, such as /member, /my, /task and /coinsale. Being compile-time
 * constants, they are copied into calling classes, so callers must be recompiled after a path
 * changes. Some values repeat here or in the sibling API classes, and each copy has to be changed
 * on its own.
 */
package com.nortara.sya.business.oldBuss.api;

/**
 * Function: 个人信息相关的接口
 */
public class RegisteredApi {
    /**注册接口*/
    public static final String REGIST="member/reg";
    /**发送短信*/
    public static final String SENDCODE="/member/sendsmscode";
    /**领取每天的币*/
    public static final String getBaseCurrencyToDay="/task/coinandsteps";
    /**
     * Same /task prefix as the daily coin path above; the two differ only in the last segment.
     */
    public static final String getMyActivityAdd="/task/myactivityadd";
    /**邀请码*/
    public static final String SHARE="/member/sharelog";
    /**会员等级*/
    public static final String GETLEVEL="/my/memberlevel";
    /*** 用户协议*/
    public static final String UserAgeree="/member/agree";
    /**
     * Lives under /notice, while the message detail path HouseDETAIL below is under /msg.
     */
    public static final String GetMessageHouse="/notice/indexlist";
    /**
     *
     *首页和商务市场小喇叭
     */
    public static final String One="/msg/index_flash";

    /**
     *
     *首页小喇叭
     */
    public static final String two="/task/index_info";

    /*任务列表*/
    public static final String TASKSCROLL="/task/list";
    /**
     * Same path as BusinessBcircleRequsetApi.SHOPS_PAYTYPE.
     */
    public static final String getPayType ="/shops/paytypes";
    /**
     * Same path as BusinessBcircleRequsetApi.SHOPS_LIST.
     */
    public static final String getShopping ="/shops/goodslist";
    /**
     * Same path as PayMentApi.WEIXIN_PAY_SIGN.
     */
    public static final String getPay ="/payhtml/wxpaysign";
    /**消息详情*/
    public static final String HouseDETAIL="/msg/detail";
    /*升级接口*/
    public static final String VersionUpdate="/my/sysver";

    /*查询是否备案*/
    public static final String getMemberTodaystepinfo="/member/todaystepinfo";
    /*查询用户今日获币记录*/
    public static final String getBaseCurrency="/task/getcoinunit";
    /*提交记录*/
    public static final String getBaseCurrencySumbit="/task/getcoinforsteps";
    /*提交实名认证判断接口*/
    public static final String isRealName="/my/verifiedinfo";
    //我的团队
    public static final String MYTEAM="/my/mygroupteam";
    //转出
    public static final String CandOut="/transfer/outs";
    public static final String TeamRecuiting="/my/baseset";
    //银行列表
    public static final String BankList="/my/banklist";
    public static final String NEWGUIDE="/my/helplist";
    /**
     * The only path in this class under the /api prefix.
     */
    public static final String FEEDBACKLIST="/api/list";

    //转账记录接口
    public static final String TransferRecord="/third/getIwcList";


    /*轮播图*/
    public static final String SHUFFLING="/msg/flash";



    //获取广告信息
    public static final String Advertising="/msg/advertise";
    /**
     * Trade password reset, kept apart from the login password paths that follow.
     */
    public static final String RESETPASSWORD="/member/resettradepwd";
    public static final String FORGETPASSWORD="/member/forgetpwdcode";
    /**
     * Submit step that pairs with the code request path FORGETPASSWORD above.
     */
    public static final String FORGETPASSWORDSUMBIT="/member/findpwd";
    //获取地址详情
    public static final String GETADDRESS="/member/region";
    /**
     * Region paths differ only by suffix: /member/region here, regionArea, and regionJson in
     * Address below.
     */
    public static final String GETMEMBER="/member/regionArea";

    /*贡献值记录*/
    public static final String ContributionValue="/my/contributionvaluelog";
    public static final String PersonalInformation="/my/myinfo";
    /*实名认证第一步*/
    public static final String realNameOne="/zhima/zhimapaysign";
    /*实名认证第二步*/

    public static final String realName="/zhima/realauth";
    /*实名认证回调*/
    public static final String RenLian="/zhima/realauth/callback";

    /**
     * Coin log list under /my, separate from the /coinsale trading paths.
     */
    public static final String CandyTrading="/my/coinloglist";

    //解绑
    public static final String DELBIND="/member/delbindmobile";

    /**
     * Under /my, while the password reset paths above are under /member.
     */
    public static final String UPDATEPASSWORD="/my/setpwd";
    public static final String TradingInDetail="/coinsale/orderdetail";

    /*币币交易提交订单到托管 是直接提交个人信息购买订单*/
    public static final String SELL="/coinsale/orderadd";
    /*用于交易市场申请卖币 挂单*/
    public static final String CREATEBUY="/coinsale/mysaleadd";
    /**
     * CoinsaleMysalecancel and CancelByu hold the same path.
     */
    public static final String CoinsaleMysalecancel="/coinsale/mysalecancel";
    public static final String CancelByu="/coinsale/mysalecancel";

    /**
     * SUMBITCANDY and UpdateStatus below both resolve to /coinsale/editstatus.
     */
    public static final String SUMBITCANDY="/coinsale/editstatus";

    /*上传头像*/
    public static final String UPDATEIMAGE="/my/uploadimg";
   //修改个人信息
    public static final String UpdateInfo="/my/updateinfo";
    //修改个人信息
    public static final String UPDATEINFOIMAGE="/my/editinfo";

    /*买币查询当前计算规则*/
    public static final String TradingCandyBuy="/coinsale/coinmysalelist";
    /*买币查询当前计算规则*/
    public static final String TradingCandyBuyInfo="/coinsale/coinsaleinfo";
    /*查询买卖子订单*/
    public static final String TradingIn="/coinsale/coinmyorderlist";

    public static final String UpdateStatus="/coinsale/editstatus";

    /**
     * Upload path for a payment photo in coin trading, separate from the avatar upload
     * UPDATEIMAGE.
     */
    public static final String UPDATEAPLAYIMAGE="/coinsale/uploadpayphoto";

    //  实现币币交易申诉接口
    public static final String Complaint="/coinsale/editstatusByAppeal";

    //购买任务
    public static final String TASKSCROLLBUY="/task/buytask";
    /**
     * Current task list, which pairs with the history list path below.
     */
    public static final String TASKSCROLLMY="/task/mytasklist";

    public static final String TASKSCROLLMYHISTORY="/task/mytaskhistorylist";



    /**
     * JSON form of the region path, next to GETADDRESS and GETMEMBER.
     */
    public static final String Address="/member/regionJson";

    public static final String GETAUDIO="/article/list";

    /**
     * Activity log under /my, separate from the /task path getMyActivityAdd.
     */
    public static final String ACTIVE="/my/activitylog";

    /*个人信息——我的*/
    public static final String MyInfoIdentity="/my/myidentity";
}
