/*
 * Turns shop screen actions into parameter maps, runs each map through RSAEncryption, and sends it
 * with commentRequest together with an apiServer call, a server path and a string tag. When a
 * reply succeeds, onSuccessCallback compares the tag against the tag fields and casts baseView to
 * the view interface whose method should receive it. Each tag field is shared by one sender and
 * one branch of that callback, so the two must be changed together. The view given to the
 * constructor decides which request methods can be used, because only tags whose cast fits that
 * view reach it.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.Order;
import com.nortara.sya.business.viewinterface.BusinessBcircleView;
import com.nortara.sya.utils.StringTools;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the request maps for the business-circle screens and routes each response back to its
 * screen by tag. One presenter class serves five view interfaces. The constructor fixes which view
 * it holds, and each request method only works when that view matches the interface its tag is
 * cast to in onSuccessCallback.
 */
public class BusinessBcirclePresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {
    /**
     * 商品列表
     */
    private final String productListView_Product_list = "BusinessBcircleView_productListView_onProductListSuccess";
    /**
     * 商品详情
     */
    private final String ProductDetailsView_onShopsDetails = "BusinessBcircleView_ProductDetailsView_onShopsDetailsSuccess";
    /**
     * 添加商品到购物车
     */
    private final String ProductDetailsView_addProudctToShopping = "BusinessBcircleView_ProductDetailsView_onShopsAddShoppingSuccess";
    /**
     * 立即购买
     */
    private final String ProductDetailsView_ImmediatePurchase = "BusinessBcircleView_ProductDetailsView_onShopsImmediatePurchaseSuccess";
    /**
     * 购物车列表
     */
    private final String ShoppingView_showShoppingList = "BusinessBcircleView_ShoppingView_onShoppingListSuccess";
    /**
     * 更新购物车列表
     */
    private final String ShoppingView_updataShoppingList = "BusinessBcircleView_ShoppingView_onAddShoppingSuccess";
    /**
     * 购物车删除或者结算更新购物车列表
     */
    private final String ShoppingView_updataShoppingDatas = "BusinessBcircleView_ShoppingView_onUpdataShoppingListSuccess";
    /**
     * 删除购物车的商品
     */
    private final String ShoppingView_deleteShoppingList = "BusinessBcircleView_ShoppingView_onDeleteShoppingSuccess";
    /**
     * 订单商品列表
     */
    private final String PayOrderView_ProductList = "" + "BusinessBcircleView_PayOrderView_onProductListSuccess";
    /**
     * 付款类型
     */
    private final String PayOrderView_payTypeList = "BusinessBcircleView_PayOrderView_onPayTypeSuccess";
    /**
     * 购物车生成订单
     */
    private final String PayOrderView_placeOrder = "BusinessBcircleView_PayOrderView_onPlaceOrderSuccess";

    /**
     * 订单列表订单请求
     */
    private final String OrderListView_ORDER_LIST = "OrderListView_onOrderListSuccess";

    /**
     * 订单付款类型列表请求
     */
    private final String OrderListView_ORDER_PAY_TYPE_LIST = "OrderListView_onOrderTypeListSuccess";


    /**
     * 订单确认收货请求
     */
    private final String OrderListView_ORDER_CONFRIRM_RECEIPT = "OrderListView_onOrderConfirmReceiptSuccess";

    /**
     * Tag for getPayTypes. Unlike the other tags it is package-visible and not final. The same
     * field is sent with the request and matched in onSuccessCallback, where it routes to
     * PayOrderView.onSuccessPayTypes, so the held view must be a PayOrderView.
     */
    String getPayTypes="getPayTypes";

    /**
     * 查询商品列表
     *
     * @param cateid  分类
     * @param page    页号
     * @param size    每页条数
     * @param attr
     * @param sort    排序项
     * @param sorttype 排序方式
     * @param showLoading
     * @param cache
     */
    public void getBusBcircleProductList(String cateid, String page, String size, String attr, String sort, String sorttype,
                                         boolean showLoading, boolean cache) {
        // Tagged so the result reaches
        // ProductListView.onShopsProductSuccess.
        getBusBcircleProductList(cateid, page, size, attr, sort, sorttype,  showLoading, cache, productListView_Product_list);
    }

    /**
     * Requests /shops/paytypes with memberid and idcode. payTypeList and
     * orderPayTypeListDataRequest use the same path, and only the tag, and so the callback,
     * differs. This is the only method here that uses the commentRequest form without a cache
     * flag.
     */
    public void getPayTypes(String memberid, String idcode,boolean showloading) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("memberid", memberid);
        dataMap.put("idcode", idcode);
        //************加密*************
        RSAEncryption(dataMap);
        //**************直接网络上访问数据
        commentRequest(apiServer.getPayType("/shops/paytypes", dataMap), getPayTypes, showloading);
    }

    /**
     * 查询商品列表
     *
     * @param cateid
     * @param page
     * @param size
     * @param attr
     * @param sort
     * @param sorttype
     */
    public void getBusBcircleProductList(String cateid, String page, String size, String attr, String sort, String sorttype,
                                         boolean showLoading, boolean cache, String tag) {
        // The overload above ends here, and the tag alone decides which view receives the list.
        // Every method fills its map before calling RSAEncryption, and new keys belong above that
        // call.
        Map<String, Object> dataMap = new HashMap<>();
        // Each argument is stored as given; HashMap accepts null values, so a null argument still
        // yields its key. The size argument goes under the key pageSize, which
        // orderListDataRequest also uses. For example, page "2" and size "10" give page=2 and
        // pageSize=10 next to the filter and sort keys.
        dataMap.put("cateid", cateid);
        dataMap.put("page", page);
        dataMap.put("pageSize", size);
        dataMap.put("attr", attr);
        dataMap.put("sort", sort);
        dataMap.put("sorttype", sorttype);
        //************加密*************
        RSAEncryption(dataMap);
        //**************直接网络上访问数据
        commentRequest(apiServer.getBusCricleProductListData("/shops/goodslist", dataMap), tag, showLoading, cache);
    }

    /**
     * 商品详情
     *
     * @param id
     * @param showLoading
     * @param cache
     */
    public void getBusBcircleProductDetails(String id, boolean showLoading, boolean cache) {
        // Only the product id is sent. The reply goes to ProductDetailsView.onShopsDetailsSuccess,
        // so the presenter must have been built with a ProductDetailsView.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("id", id);
        //************加密*************
        RSAEncryption(dataMap);
        //**************直接网络上访问数据
        commentRequest(apiServer.getBusCricleProudctDetails("/shops/detail", dataMap), ProductDetailsView_onShopsDetails, showLoading, cache);
    }

    /**
     * 添加商品
     *
     * @param memberid
     * @param goodsid
     * @param num
     * @param price
     * @param coinnum
     * @param idcode
     * @param type
     * @param showLoading
     * @param cache
     */
    public void addProductToShopping(String memberid, String goodsid, String num, String price, String coinnum, String idcode,
                                     String type, boolean showLoading, boolean cache) {
        // The keys live in a HashMap, so the order of these puts carries no meaning.
        // immediatePurchaseProduct builds the same seven keys.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("memberid", memberid);
        dataMap.put("goodsid", goodsid);
        dataMap.put("num", num);
        dataMap.put("price", price);
        dataMap.put("coinnum", coinnum);
        dataMap.put("type", type);
        dataMap.put("idcode", idcode);
        //************加密*************
        RSAEncryption(dataMap);
        //**************直接网络上访问数据
        commentRequest(apiServer.addProudctToShopping("/shops/addcart", dataMap), ProductDetailsView_addProudctToShopping, showLoading, cache);
    }

    /**
     * 立即购买
     *
     * @param memberid
     * @param goodsid
     * @param num
     * @param price
     * @param coinnum
     * @param idcode
     * @param type
     * @param showLoading
     * @param cache
     */
    public void immediatePurchaseProduct(String memberid, String goodsid, String num, String price, String coinnum,
                                         String idcode, String type, boolean showLoading, boolean cache) {
        // Builds the same seven keys as addProductToShopping and posts them through the same
        // /shops/addcart call. The only difference is the tag, which routes the reply to
        // onShopsImmediatePurchaseSuccess instead of onShopsAddShoppingSuccess.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("memberid", memberid);
        dataMap.put("goodsid", goodsid);
        dataMap.put("num", num);
        dataMap.put("price", price);
        dataMap.put("coinnum", coinnum);
        dataMap.put("idcode", idcode);
        dataMap.put("type", type);
        //************加密*************
        RSAEncryption(dataMap);
        //**************直接网络上访问数据
        commentRequest(apiServer.addProudctToShopping("/shops/addcart", dataMap), ProductDetailsView_ImmediatePurchase, showLoading, cache);
    }


    /**
     * 购物车列表
     *
     * @param memberid
     * @param idcode
     * @param cardids   购物车id
     * @param showLoading
     * @param cache
     */
    public void showShoppingList(String memberid, String idcode, String cardids, boolean showLoading, boolean cache) {
        // cardids selects which cart entries are listed. productOrderTypeList sends an identical
        // map to the same /shops/cartlist call but tags it for PayOrderView.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("memberid", memberid);
        dataMap.put("cardids", cardids);
        dataMap.put("idcode", idcode);
        //************加密*************
        RSAEncryption(dataMap);
        //**************直接网络上访问数据
        commentRequest(apiServer.showShoppingList("/shops/cartlist", dataMap), ShoppingView_showShoppingList, showLoading, cache);
    }

    /**
     * 更改购物车
     *
     * @param cartid 编号
     * @param num 更改数量
     */
    public void updataShoppingList(String cartid, String num,String idcode, boolean showLoading, boolean cache) {
        // Changes one cart entry: cartid picks it and num is the new quantity. Its tag routes the
        // reply to ShoppingView.onUpdataShoppingSuccess.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("cartid", cartid);
        dataMap.put("num", num);
        dataMap.put("idcode", idcode);
        //************加密*************
        RSAEncryption(dataMap);
        //**************直接网络上访问数据
        commentRequest(apiServer.updataShoppingList("/shops/updatecart", dataMap), ShoppingView_updataShoppingList, showLoading, cache);
    }
    /**
     * 更改购物车
     *
     * @param carts
     * @param idcode
     */
    public void updataShoppingListDatas(String carts, String idcode, boolean showLoading, boolean cache) {
        // Sends all changed entries at once as the single carts string to /shops/updatecarts,
        // unlike updataShoppingList, which sends one cartid and num. The reply goes to
        // onUpdataShoppingListSuccess.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("carts", carts);
        dataMap.put("idcode", idcode);
        //************加密*************
        RSAEncryption(dataMap);
        //**************直接网络上访问数据
        commentRequest(apiServer.updataShoppingListS("/shops/updatecarts", dataMap), ShoppingView_updataShoppingDatas, showLoading, cache);
    }

    /**
     * 删除购物车
     *
     * @param memberid
     * @param cardids   编号
     * @param idcode
     * @param showLoading
     * @param cache
     */
    public void deleteShoppingList(String memberid, String cardids, String idcode, boolean showLoading, boolean cache) {
        // cardids names the entries to remove at /shops/delcart, with memberid and idcode sent
        // beside it.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("memberid", memberid);
        dataMap.put("cardids", cardids);
        dataMap.put("idcode", idcode);
        //************加密*************
        RSAEncryption(dataMap);
        //**************直接网络上访问数据
        commentRequest(apiServer.deleteShoppingList("/shops/delcart", dataMap), ShoppingView_deleteShoppingList, showLoading, cache);
    }

    /**
     * 订单商品列表
     *
     * @param memberid
     * @param idcode
     * @param cardids
     * @param showLoading
     * @param cache
     */
    public void productOrderTypeList(String memberid, String idcode, String cardids, boolean showLoading, boolean cache) {

        // Uses the same keys and endpoint as showShoppingList. The PayOrderView_ProductList tag
        // sends the cart lines to PayOrderView.onProductListSuccess instead of the cart screen.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("memberid", memberid);
        dataMap.put("cardids", cardids);
        dataMap.put("idcode", idcode);
        //************加密*************
        RSAEncryption(dataMap);
        //**************直接网络上访问数据
        commentRequest(apiServer.showShoppingList("/shops/cartlist", dataMap), PayOrderView_ProductList, showLoading, cache);
    }

    /**
     * 付款类型列表
     *
     * @param idcode
     * @param showLoading
     * @param cache
     */
    public void payTypeList(String idcode, boolean showLoading, boolean cache) {

        // Only idcode is sent to /shops/paytypes, without memberid. The reply reaches
        // PayOrderView.onPayTypeSuccess.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("idcode", idcode);
        //************加密*************
        RSAEncryption(dataMap);
        //**************直接网络上访问数据
        commentRequest(apiServer.payTypeList("/shops/paytypes", dataMap), PayOrderView_payTypeList, showLoading, cache);
    }

    /**
     * 购物车生成订单
     *
     * @param memberid
     * @param deliveryid
     * @param payType
     * @param cardids    编号
     * @param showLoading
     * @param cache
     */
    public void placeOrderDataRequest(String memberid, String deliveryid, String payType, String cardids, boolean showLoading, boolean cache) {
        // The order is built from the cart entries listed in cardids with the chosen deliveryid
        // and payType. This map has no idcode key, unlike the other requests in this class.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("memberid", memberid);
        dataMap.put("deliveryid", deliveryid);
        dataMap.put("payType", payType);
        dataMap.put("cardids", cardids);
        //************加密*************
        RSAEncryption(dataMap);
        //**************直接网络上访问数据
        commentRequest(apiServer.placeOrderList("/shops/ordersubmit", dataMap), PayOrderView_placeOrder, showLoading, cache);
    }

    /**
     * 订单列表请求
     *
     * @param memberid
     * @param idcode
     * @param status
     * @param page
     * @param pageSize
     * @param showLoading
     * @param cache
     */
    public void orderListDataRequest(String memberid, String idcode, String status, String page, String pageSize, boolean showLoading, boolean cache) {
        // status filters the orders, and page with pageSize pages them. The reply goes to
        // OrderListView.onOrderListSuccess.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("memberid", memberid);
        dataMap.put("idcode", idcode);
        dataMap.put("status", status);
        dataMap.put("page", page);
        dataMap.put("pageSize", pageSize);
        //************加密*************
        RSAEncryption(dataMap);
        //**************直接网络上访问数据
        commentRequest(apiServer.orderList("/shops/orderlist", dataMap), OrderListView_ORDER_LIST, showLoading, cache);
    }

    /**
     * 订单付款类型列表请求
     *
     * @param memberid
     * @param idcode
     * @param showLoading
     * @param cache
     */
    public void orderPayTypeListDataRequest(String memberid, String idcode,Order order, boolean showLoading, boolean cache) {
        // The Order argument never enters the map. It is handed to commentRequest after an empty
        // string, and for this tag onSuccessCallback passes otherData on to onOrderPayTypeSuccess.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("memberid", memberid);
        dataMap.put("idcode", idcode);
        //************加密*************
        RSAEncryption(dataMap);
        //**************直接网络上访问数据
        commentRequest(apiServer.orderPayTypeList("/shops/paytypes", dataMap), OrderListView_ORDER_PAY_TYPE_LIST, showLoading, cache, "", order);
    }

    /**
     * 订单确认收货请求
     *
     * @param memberid
     * @param idcode
     * @param status
     * @param showLoading
     * @param cache
     */
    public void orderConfirmReceiptDataRequest(String memberid, String idcode,String status,String orderid,Order order, boolean showLoading, boolean cache) {
        // status and orderid name the order and its new state at /shops/editstatus. As with the
        // pay-type request, the Order goes to commentRequest rather than into the map, and the
        // callback forwards otherData to onOrderConfirmReceiptSuccess.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("memberid", memberid);
        dataMap.put("idcode", idcode);
        dataMap.put("status", status);
        dataMap.put("orderid", orderid);
        //************加密*************
        RSAEncryption(dataMap);
        //**************直接网络上访问数据
        commentRequest(apiServer.orderConfirmReceipt("/shops/editstatus", dataMap), OrderListView_ORDER_CONFRIRM_RECEIPT, showLoading, cache, "", order);
    }
    /**
     * Each constructor passes its view to super, and onSuccessCallback later reads it as baseView.
     * The overload is picked by the static type of the argument. An object implementing two of
     * these interfaces therefore needs a cast to choose one, unless one interface extends the
     * other.
     */
    public BusinessBcirclePresenter(BusinessBcircleView.ProductListView view) {
        // Only the product-list tag casts to ProductListView, so a presenter built with this view
        // supports getBusBcircleProductList with its default tag.
        super(view);
    }

    /**
     * Needed for the detail, add-to-cart and buy-now requests, whose three tags all cast baseView
     * to ProductDetailsView.
     */
    public BusinessBcirclePresenter(BusinessBcircleView.ProductDetailsView view) {
        super(view);
    }
    /**
     * Needed for the cart list, both cart-update calls and delete, whose four tags cast to
     * ShoppingView.
     */
    public BusinessBcirclePresenter(BusinessBcircleView.ShoppingView view) {
        super(view);
    }

    /**
     * Needed for productOrderTypeList, payTypeList, placeOrderDataRequest and getPayTypes, whose
     * tags are the ones that cast to PayOrderView.
     */
    public BusinessBcirclePresenter(BusinessBcircleView.PayOrderView view) {
        super(view);
    }
    /**
     * Needed for the order list, order pay-type and confirm-receipt requests, whose tags cast to
     * OrderListView.
     */
    public BusinessBcirclePresenter(BusinessBcircleView.OrderListView view) {
        super(view);
    }

    /**
     * Runs once per successful reply, with the tag its request sent. The branches test the tags in
     * order and the first equal one wins. A tag that fails StringTools.isNotNull or matches no
     * field falls through, and nothing is called. The cast in the chosen branch throws
     * ClassCastException if baseView does not implement that interface. A request method may
     * therefore only be called on a presenter built with the matching view.
     */
    @Override
    public void onSuccessCallback(String tag, Object model,Object otherData) {//处理请求结果
        // Example: orderListDataRequest sent OrderListView_onOrderListSuccess, so the first eleven
        // branches compare unequal and the twelfth calls onOrderListSuccess. Every branch casts
        // model to BaseModel. Only the order pay-type and confirm-receipt branches pass otherData
        // on.
        if (StringTools.isNotNull(tag) && tag.equals(productListView_Product_list)) {
            ((BusinessBcircleView.ProductListView) baseView).onShopsProductSuccess((BaseModel) model);
        } else if (StringTools.isNotNull(tag) && tag.equals(ProductDetailsView_onShopsDetails)) {//产品详情
            ((BusinessBcircleView.ProductDetailsView) baseView).onShopsDetailsSuccess((BaseModel) model);
        } else if (StringTools.isNotNull(tag) && tag.equals(ProductDetailsView_addProudctToShopping)) {//添加商品到购物车的返回数据
            ((BusinessBcircleView.ProductDetailsView) baseView).onShopsAddShoppingSuccess((BaseModel) model);
        } else if (StringTools.isNotNull(tag) && tag.equals(ProductDetailsView_ImmediatePurchase)) {//立即购买的返回数据
            ((BusinessBcircleView.ProductDetailsView) baseView).onShopsImmediatePurchaseSuccess((BaseModel) model);
        } else if (StringTools.isNotNull(tag) && tag.equals(ShoppingView_showShoppingList)) {//购物车列表
            ((BusinessBcircleView.ShoppingView) baseView).onShoppingListSuccess((BaseModel) model);
        } else if (StringTools.isNotNull(tag) && tag.equals(ShoppingView_updataShoppingList)) {//更新购物车列表
            ((BusinessBcircleView.ShoppingView) baseView).onUpdataShoppingSuccess((BaseModel) model);
        } else if (StringTools.isNotNull(tag) && tag.equals(ShoppingView_updataShoppingDatas)) {//更新购物车列表s
            ((BusinessBcircleView.ShoppingView) baseView).onUpdataShoppingListSuccess((BaseModel) model);
        } else if (StringTools.isNotNull(tag) && tag.equals(ShoppingView_deleteShoppingList)) {//删除购物车的商品
            ((BusinessBcircleView.ShoppingView) baseView).onDeleteShoppingSuccess((BaseModel) model);
        } else if (StringTools.isNotNull(tag) && tag.equals(PayOrderView_ProductList)) {//订单商品列表
            ((BusinessBcircleView.PayOrderView) baseView).onProductListSuccess((BaseModel) model);
        } else if (StringTools.isNotNull(tag) && tag.equals(PayOrderView_payTypeList)) {//付款类型列表
            ((BusinessBcircleView.PayOrderView) baseView).onPayTypeSuccess((BaseModel) model);
        } else if (StringTools.isNotNull(tag) && tag.equals(PayOrderView_placeOrder)) {//购物车生成订单
            ((BusinessBcircleView.PayOrderView) baseView).onPlaceOrderSuccess((BaseModel) model);
        }else if (StringTools.isNotNull(tag) && tag.equals(OrderListView_ORDER_LIST)) {//订单列表请求
            ((BusinessBcircleView.OrderListView) baseView).onOrderListSuccess((BaseModel) model);
        }else if (StringTools.isNotNull(tag) && tag.equals(OrderListView_ORDER_PAY_TYPE_LIST)) {//订单付款列表请求
            ((BusinessBcircleView.OrderListView) baseView).onOrderPayTypeSuccess((BaseModel) model,otherData);
        } else if (StringTools.isNotNull(tag) && tag.equals(OrderListView_ORDER_CONFRIRM_RECEIPT)) {//订单确认收货请求
            ((BusinessBcircleView.OrderListView) baseView).onOrderConfirmReceiptSuccess((BaseModel) model,otherData);
        }else if(StringTools.isNotNull(tag)&&tag.equals(getPayTypes)){
            ((BusinessBcircleView.PayOrderView) baseView).onSuccessPayTypes((BaseModel) model);
        }
    }
}
