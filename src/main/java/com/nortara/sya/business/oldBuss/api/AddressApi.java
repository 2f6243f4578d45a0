package com.nortara.sya.business.oldBuss.api;

/**
 * Function: 收货地址接口
 */
public class AddressApi {
    /*添加收货地址*/
    public static final String ADDRESS_ADD="/delivery/add";
    /*修改*/
    public static final String ADDRESS_EDIT="/delivery/edit";
    /*地址删除*/
    public static final String ADDRESS_DEL="/delivery/del";
    /*地址详情*/
    public static final String ADDRESS_DETAIL="/delivery/detail";
    /*收货地址列表*/
    public static final String ADDRESS_LIST="/delivery/list";
    /*默认的收货地址*/
    public static final String ADDRESS_DEFAULTLIST="/delivery/defaultlist";
}
