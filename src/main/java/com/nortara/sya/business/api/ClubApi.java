/*
 * Request paths for club features: creating, editing, deleting, applying for and finding nearby
 * clubs; posting, listing, reading and deleting articles, including the member's own; and listing,
 * removing, joining and checking members. All values live under /club except the image upload.
 * That upload reuses the /my/uploadimg path, which MyAfterSalesServiceApi, SettledInApplyApi and
 * RegisteredApi also name, so the same endpoint serves club images.
 */
package com.nortara.sya.business.api;

public class ClubApi {
    //俱乐部详情
    public static final String CLUB_DETAIL="/club/detail";
    //俱乐部创建
    public static final String CLUB_CREATE="/club/create";
    //俱乐部编辑
    public static final String CLUB_EDITCLUB="/club/editclub";
    //俱乐部申请
    public static final String CLUB_AUTHSTORE="/club/authstore";
    //附近俱乐部
    public static final String CLUB_NEARCLUB="/club/nearclub";
    //发布文章
    public static final String CLUB_ADDARTICLE="/club/addarticle";
    //文章列表
    public static final String CLUB_ARTICLELIST="/club/articlelist";
    //文章详情
    public static final String CLUB_ARTICLEDETAIL="/club/articledetail";
    //我的文章列表
    public static final String CLUB_MYARTICLELIST="/club/myarticlelist";
    //成员列表
    public static final String CLUB_MENBERLIST="/club/memberlist";
    //删除成员
    public static final String CLIUB_DELMEMBER="/club/delmember";
    //加入俱乐部
    public static final String CLUB_JOINCLUB="/club/joinclub";
    //是否为俱乐部成员
    public static final String CLUB_CHECKCLUBMEMBER="/club/checkclubmember";
    //删除俱乐部
    public static final String CLUB_DEL="/club/del";
    //上传图片
    public static final String CLUB_MY_LOADIMG="/my/uploadimg";
    //删除文章
    public static final String CLUEDELARTICLE="/club/delarticle";
}
