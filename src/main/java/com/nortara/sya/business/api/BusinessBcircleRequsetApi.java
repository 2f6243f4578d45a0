/*
 * Collects request paths for shop browsing, cart, ordering, payment, favorites and shipment
 * lookup. Being compile-time constants, their values are copied into classes that reference them,
 * so changing a value needs those classes recompiled. Several names share one value:
 * SHOPS_ORDERCONFIRM and SHOPS_ORDER_COMFIRM_ORDER are both /order/confirmOrder, and
 * SHOPS_ADDORDERPAY equals SHOPS_ORDEROADDORDERPAY.
 */
package com.nortara.sya.business.api;

public class BusinessBcircleRequsetApi {
    //商家列表
    public static final String SHOPLIST="/shop/shopList";
    //热搜商家
    public static final String INDEXSHOP="/shop/indexShop";
    //搜索商家
    public static final String SEARCHSHOP="/shop/searchShop";
    //商家信息
    public static final String SHOPS_UPDATECART="/shops/updatecart";
    /**
     * Paths for shop detail, the shop's goods (SPU) list, goods detail and the cart item count.
     */
    public static final String SHOPS_DETAILS="/shop/detail";
    public static final String SHOPS_SPU="/shop/spu";
    public static final String SPU_DETAIL="/shop/spuDetail";
    public static final String SHOP_CARTCOUNT="/shop/index/cartCount";
    //订单确认
    public static final String ORDER_CART="/order/cart";
    /**
     * Cart delete, add and edit paths sit under /order, apart from the /shops cart paths further
     * down.
     */
    public static final String ORDER_DELCART="/order/delCart";
    public static final String ORDER_ADDCART="/order/addCart";
    public static final String ORDER_EDITCART="/order/editCart";
    /**
     * Same value as SHOPS_ORDER_COMFIRM_ORDER.
     */
    public static final String SHOPS_ORDERCONFIRM="/order/confirmOrder";
    /**
     * Cancel and confirm receipt both act on the member's own orders under /my.
     */
    public static final String SHOPS_CANCEL_ORDER="/my/cancelOrder";
    public static final String  SHOPS_CONFIRM_RECEIVE="/my/confirmReceive";
    public static final String SHOPS_ADDORDERPAY="/shops/addorderpay";
    /**
     * Favorites and favorites list paths.
     */
    public static final String  MY_FAVORITES="/my/favorites";
    public static final String  FAVORITESLIST="/my/favoritesList";
    //订单支付详情
    public static final String SHOPS_ORDER_DETAILS="/my/orderDetail";
    //商家订单列表
    public static final String SHOPS_MY_ORDERLIST="/my/orderList";
    //代理商家
    public static final String EXTENDSHOPLIST="/my/extendShopList";
    //商家订单总数
    public static final String ORDERTOTALLIST="/my/orderTotal";

    //商品列表
    public static final String SHOPS_LIST="/shops/goodslist";
    //提交订单
    public static final String SHOPS_ORDERSUBMIT="/order/submitOrder";
    public static final String SHOPS_ORDER_COMFIRM_ORDER="/order/confirmOrder";
    //支付类型
    public static final String SHOPS_PAYTYPE="/shops/paytypes";
    //支付回调
    public static final String SHOPS_ORDEROADDORDERPAY="/shops/addorderpay";
    /**
     * Alipay signing and notify paths; the signing value equals PayMentApi.ZHIFUBAO_PAY_SIGN.
     */
    public static final String SHOPS_PAYHTML_ALIPAYSIGN="/payhtml/alipaysign";
    public static final String SHOPS_PAYNOTIFY_ALIPAY="/paynotify/alipay";
    /**
     * Shop flash banner path under /msg.
     */
    public static final String SHOPS_SHOPSFLASH="/msg/shopsflash";
    public static final String STORES_LIST="/stroes/goodslist";
    /**
     * Cart item delete path under /shops, apart from ORDER_DELCART under /order.
     */
    public static final String SHOPS_DELCART="/shops/delcart";
    //数量
    public static final String SHOPS_UPDATECARTS="/shops/updatecarts";
    //查快递
    public static final String SHOPS_CHAKUAIDI="/shops/chakuaidi";
    //订单详情
    public static final String SHOPS_ORDERDETAIL="/shops/orderdetail";
    //商品详情
    public static final String SHOPS_DETAIL="/shops/detail";
    //加入购物车
    public static final String SHOPS_ADDCART="/shops/addcart";
    //购物车列表
    public static final String SHOPS_CARTLIST="/shops/cartlist";
    /**
     * Goods category list path.
     */
    public static final String SHOPS_CATELIST="/shops/catelist";
}
