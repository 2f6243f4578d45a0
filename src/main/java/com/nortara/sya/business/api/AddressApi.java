/*
 * Delivery address request paths for list, delete, save and detail, each a compile-time string
 * constant.
 */
package com.nortara.sya.business.api;

public class AddressApi {
    //收货地址列表
    public static final String ADDRESS_LIST = "/delivery/list";
    //删除收货地址
    public static final String ADDRESS_DEL = "/delivery/del";
    //修改收货地址详情
    public static final String ADDRESS_SAVE = "/delivery/save";
    //获得收货地址详情
    public static final String ADDRESS_DETAIL = "/delivery/detail";
}
