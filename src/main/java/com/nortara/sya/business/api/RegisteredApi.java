/*
 * Catch-all set of request paths for registration, password recovery, profile, coin trading,
 * tasks, payments, real-name checks and home page content. Several names share one value:
 * UpdateStatus and SUMBITCANDY are both /coinsale/editstatus, and CancelByu and
 * CoinsaleMysalecancel are both /coinsale/mysalecancel. As compile-time constants, their values
 * are copied into classes that reference them, so a change needs those classes recompiled.
 */
package com.nortara.sya.business.api;

public class RegisteredApi {
    //注册sendCode
    public static final String REGIST = "member/reg";
    /**
     * SMS code path for registration, while FORGETPASSWORD fetches the code for password recovery.
     */
    public static final String SENDCODE ="/member/sendsmscode";
    public static final String FORGETPASSWORD ="/member/forgetpwdcode";
    //忘记密码
    public static final String FORGETPASSWORDSUMBIT ="/member/findpwd";
    /**
     * Help guide list and system version check paths.
     */
    public static final String  NEWGUIDE ="/my/helplist";
    public static final String  VersionUpdate ="/my/sysver";
    /**
     * Feedback list path, the only one here under /api.
     */
    public static final String  FEEDBACKLIST ="/api/list";
    /**
     * Member level, profile, identity and profile update paths under /my.
     */
    public static final String  GETLEVEL ="/my/memberlevel";
    public static final String  PersonalInformation ="/my/myinfo";
    public static final String  MyInfoIdentity ="/my/myidentity";
    public static final String  UpdateInfo ="/my/updateinfo";
    /**
     * Same value as SUMBITCANDY.
     */
    public static final String  UpdateStatus ="/coinsale/editstatus";
    /**
     * User agreement path.
     */
    public static final String UserAgeree = "/member/agree";
    public static final String SUMBITCANDY= "/coinsale/editstatus";//编辑状态
    public static final String TradingCandyBuy = "/coinsale/coinmysalelist";//售卖列表
    public static final String TradingCandyBuyInfo = "/coinsale/coinsaleinfo";//换出详情
    public static final String SELL =  "/coinsale/orderadd";//卖出
    /**
     * Same value as CoinsaleMysalecancel.
     */
    public static final String CancelByu =  "/coinsale/mysalecancel";//取消卖出
    public static final String  CREATEBUY="/coinsale/mysaleadd";
    public static final String  CoinsaleMysalecancel="/coinsale/mysalecancel";
    public static final String  TradingIn = "/coinsale/coinmyorderlist";//换入
    /**
     * Share log path under /member.
     */
    public static final String  SHARE = "/member/sharelog";
    public static final String  TradingInDetail = "/coinsale/orderdetail";//换入详情
    /**
     * Upload path for a trade payment picture, while UPDATEIMAGE is the shared /my/uploadimg
     * upload.
     */
    public static final String UPDATEAPLAYIMAGE = "/coinsale/uploadpayphoto";//上传付款图片
    public static final String UPDATEIMAGE = "/my/uploadimg";
    /**
     * Region data as JSON, while GETADDRESS and GETMEMBER query /member/region and
     * /member/regionArea.
     */
    public static final String Address="/member/regionJson";//地址
    public static final String Complaint="/coinsale/editstatusByAppeal";//申诉
    /**
     * Home page images come from /msg/index_flash, while SHUFFLING uses /msg/flash.
     */
    public static final String One="/msg/index_flash";//首页图片
    public static final String two="/task/index_info";//首页列表信息
    public static final String getBaseCurrency="/task/getcoinunit";//获取有没有判定
    public static final String getBaseCurrencyToDay="/task/coinandsteps";//今日携带数，和今日步数
    public static final String getMyActivityAdd="/task/myactivityadd";//加入任务
    public static final String getBaseCurrencySumbit="/task/getcoinforsteps";//提交任务
    //获得放弃任务列表
    public static final String TASKSCROLL="/task/list";
    //我的任务
    public static final String TASKSCROLLMY="/task/mytasklist";
    //我的史记任务
    public static final String TASKSCROLLMYHISTORY="/task/mytaskhistorylist";
    /**
     * Task purchase path.
     */
    public static final String TASKSCROLLBUY="/task/buytask";
    //转帐记录
    public static final String TransferRecord="/third/getIwcList";
    //转出
    public static final String CandOut="/transfer/outs";
    //币对币流水
    public static final String CandyTrading="/my/coinloglist";
    //贡献值
    public static final String ContributionValue="/my/contributionvaluelog";
    //充值触发支付
    public static final String getPay = "/payhtml/wxpaysign";
    //支付类型
    public static final String getPayType= "/shops/paytypes";
    //充值列表
    public static final String getShopping = "/shops/goodslist";
    /**
     * Today's step info for the member.
     */
    public static final String getMemberTodaystepinfo = "/member/todaystepinfo";
    //判断实名认证
    public static final String isRealName ="/my/verifiedinfo";
    /**
     * Zhima authentication and signing paths without the 2 suffix that ChangePhoneApi uses.
     */
    public static final String realName ="/zhima/realauth";
    public static final String realNameOne ="/zhima/zhimapaysign";
    //公告
    public static final String Advertising="/msg/advertise";
    //消息
    public static final String TeamRecuiting="/my/baseset";
    /**
     * Message detail under /msg, while GetMessageHouse shares its value with
     * MessageApi.NOTICE_INDEXLIST.
     */
    public static final String HouseDETAIL="/msg/detail";
    public static final String GetMessageHouse="/notice/indexlist";
    /**
     * Activity log and group team paths.
     */
    public static final String ACTIVE="/my/activitylog";
    public static final String MYTEAM="/my/mygroupteam";
    public static final String SHUFFLING="/msg/flash";
    /**
     * Paths for setting the login password, editing the profile image and resetting the trade
     * password.
     */
    public static final String UPDATEPASSWORD="/my/setpwd";
    public static final String UPDATEINFOIMAGE="/my/editinfo";
    public static final String RESETPASSWORD="/member/resettradepwd";
    /**
     * Bank card list path.
     */
    public static final String BankList="/my/banklist";
    public static final String GETADDRESS="/member/region";
    public static final String GETMEMBER="/member/regionArea";
    /**
     * Face verification callback path under /zhima/realauth.
     */
    public static final String RenLian="/zhima/realauth/callback";
    /**
     * Points at /article/list, the same path as ArticleRequestPathApi.ACTICLE_LIST but with a
     * leading slash.
     */
    public static final String GETAUDIO="/article/list";
    /*解绑定*/
    public static final String DELBIND="/member/delbindmobile";

}
