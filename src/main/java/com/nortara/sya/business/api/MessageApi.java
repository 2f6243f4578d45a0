/*
 * Notice request paths for list, detail, mark as read, home list and registration template.
 * NOTICE_INDEXLIST shares its value with RegisteredApi.GetMessageHouse.
 */
package com.nortara.sya.business.api;

public class MessageApi {
    //消息列表
    public static final String NOTICE_LIST="/notice/list";
    //消息详情
    public static final String NOTICE_DETAIL="/notice/detail";
    //消息已读
    public static final String NOTICE_DOTYPE="/notice/dotype";
    //消息首页列表
    public static final String NOTICE_INDEXLIST="/notice/indexlist";
    //消息注册模板
    public static final String NOTICE_ADD="/notice/add";
}
