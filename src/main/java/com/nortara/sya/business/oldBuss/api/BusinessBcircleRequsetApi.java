package com.nortara.sya.business.oldBuss.api;

/**
 * Function: 商品模块
 */
public class BusinessBcircleRequsetApi {
    /*商品列表*/
    public static final String SHOPS_LIST="/shops/goodslist";
    /*分类列表*/
    public static final String SHOPS_CATELIST="/shops/catelist";
   /*商品详情*/
    public static final String SHOPS_DETAIL="/shops/detail";
    /*购物车*/
    public static final String SHOPS_ADDCART="/shops/addcart";
    /*删除购物车*/
    public static final String SHOPS_DELCART="/shops/delcart";
    /*编辑购物车*/
    public static final String SHOPS_UPDATECART="/shops/updatecart";
    /*订单列表*/
    public static final String SHOPS_ORDERLIST="/shops/orderlist";
    /*提交商品订单*/
    public static final String SHOPS_ORDERSUBMIT="/shops/ordersubmit";
    /*编辑商品订单状态*/
    public static final String SHOPS_EDITSTATUS="/shops/editstatus";
    /*编辑购物车商品信息数量*/
    public static final String SHOPS_UPDATECARTS="/shops/updatecarts";
    /*订单详情*/
    public  static final String SHOPS_ORDERDETAIL="/shops/orderdetail";
    /*购物车列表*/
    public  static final String SHOPS_CARTLIST="/shops/cartlist";
    /*该支付信息接口*/
    public static final String SHOPS_ORDEROADDORDERPAY="/shops/addorderpay";
    /*支付类型*/
    public static final String SHOPS_PAYTYPE="/shops/paytypes";
    /*支付回调接口下单地址(method="alipay") */
    public static final String SHOPS_PAYNOTIFY_ALIPAY="/paynotify/alipay";
    /*第三方支付接口(支付宝支付) */
    public static final String SHOPS_PAYHTML_ALIPAYSIGN="/payhtml/alipaysign";
    /*快递接口*/
    public static final String SHOPS_CHAKUAIDI="/shops/chakuaidi";
    /*设置支付密码信息*/
    public static final String SHOPS_ADDORDERPAY="/shops/addorderpay";
    /*首页轮播消息*/
    public static final String SHOPS_SHOPSFLASH="/msg/shopsflash";
}
