/*
 * Builds and sends the business-circle module's shop, product, cart and order requests, and hands
 * successful results to the screen that owns the presenter. Each request method fills a HashMap of
 * form fields, adding optional fields only when their argument is set. It passes the map to
 * RSAEncryption, then gives the apiServer call and a routing key to commentRequest.
 * onSuccessCallback switches on a url string whose cases are the path keys used here, casts
 * baseView to the matching BusinessBcircleView sub-interface and calls its success method. The
 * presenter must therefore be built with the view type that its issued requests report to.
 */
package com.nortara.sya.business.presenter;

import com.google.gson.Gson;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.CartGoodsEntity;
import com.nortara.sya.business.entity.SkuEntity;
import com.nortara.sya.business.entity.UpdateCartGoodsEntity;
import com.nortara.sya.business.enums.ModuelUrlType;
import com.nortara.sya.business.viewinterface.BusinessBcircleView;
import com.nortara.sya.utils.StringTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One class serves many screens. Each constructor takes a different view interface and forwards it
 * to the base class, and onSuccessCallback later casts the stored baseView back to the interface
 * tied to each response.
 */
@SuppressWarnings("unused")
public class BusinesscirclePresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {

    /**
     * Routing keys for the methods that pass a constant instead of a path string as the
     * commentRequest key. The switch in onSuccessCallback matches only path strings, so results
     * sent under these keys run no view callback in this class.
     */
    private final String productListView_Product_list ="BusinessBcircleView_productListView_onProductListSuccess";
    private final String ProductDetailsView_onShopsDetails="BusinessBcircleView_ProductDetailsView_onShopsDetailsSuccess";
    private final String ProductDetailsView_addProudctToShopping="BusinessBcircleView_ProductDetailsView_onShopsAddShoppingSuccess";
    private final String ProductDetailsView_ImmediatePurchase="BusinessBcircleView_ProductDetailsView_onShopsImmediatePurchaseSuccess";
    private final String ShoppingView_showShoppingList="BusinessBcircleView_ShoppingView_onShoppingListSuccess";
    private final String ShoppingView_updataShoppingList="BusinessBcircleView_ShoppingView_onAddShoppingSuccess";
    private final String ShoppingView_updataShoppingDatas="BusinessBcircleView_ShoppingView_onUpdataShoppingListSuccess";
    private final String ShoppingView_deleteShoppingList="BusinessBcircleView_ShoppingView_onDeleteShoppingSuccess";
    private final String PayOrderView_ProductList="BusinessBcircleView_PayOrderView_onProductListSuccess";
    private final String PayOrderView_payTypeList="BusinessBcircleView_PayOrderView_onPayTypeSuccess";
    private final String PayOrderView_ADDRESS_DEFAULT = "PayOrderView_PayOrderView_onDefaultAddressSuccess";
	private final String OrderListView_ORDER_LIST="OrderListView_onOrderListSuccess";
	private final String OrderListView_ORDER_PAY_TYPE_LIST="OrderListView_onOrderTypeListSuccess";
	private final String OrderListView_ORDER_CONFRIRM_RECEIPT = "OrderListView_onOrderConfirmReceiptSuccess";
	/**
	 * Routing key for getPayTypes. Unlike the constants above, it is package-private and not
	 * final.
	 */
	String getPayTypes="getPayTypes";
    /**
     * The overloads differ only in parameter type, so the compiler picks one from the static type
     * of the view argument. Every one of them forwards to the same super constructor.
     */
    public BusinesscirclePresenter(BusinessBcircleView.HomePage view) {
        super(view);
    }

    public BusinesscirclePresenter(BusinessBcircleView.BusinessShopView view) {
        super(view);
    }

    public BusinesscirclePresenter(BusinessBcircleView.MyExtendShopView view) {
        super(view);
    }

	public BusinesscirclePresenter(BusinessBcircleView.OrderTotalView view) {
		super(view);
	}

	public BusinesscirclePresenter(BusinessBcircleView.OrderListView view) {
		super(view);
	}

	public BusinesscirclePresenter(BusinessBcircleView.OrderStatusView view) {
		super(view);
	}

	public BusinesscirclePresenter(BusinessBcircleView.OrderDtailsView view) {
		super(view);
	}

	public BusinesscirclePresenter(BusinessBcircleView.PayOrderView view) {
		super(view);
	}

	public BusinesscirclePresenter(BusinessBcircleView.GoodsDetailView view) {
		super(view);
	}

	public BusinesscirclePresenter(BusinessBcircleView.ProductDetailsView view) {
		super(view);
	}

	public BusinesscirclePresenter(BusinessBcircleView.ProductListView view) {
		super(view);
	}

	public BusinesscirclePresenter(BusinessBcircleView.ShopDetailsView view) {
		super(view);
	}

	public BusinesscirclePresenter(BusinessBcircleView.ShoppingView view) {
		super(view);
	}

	public BusinesscirclePresenter(BusinessBcircleView.CartView view) {
		super(view);
	}


	/**
	 * -1 is the "not set" value for cityId and shopId, and an empty cityName is also left out.
	 * With cityId -1 and shopId 12, the map holds shopId 12 and no cityId key. Latitude and
	 * longitude are always sent, even as 0.0.
	 */
	public void getIndexShop(String idCode, int page, int pageSize, double latitude, double longitude, String cityName, int cityId, int shopId,boolean isPrompt){
		Map<String, Object> map = new HashMap<>();
        map.put("idcode",idCode);
        map.put("page",page);
        map.put("pageSize",pageSize);
		map.put("latitude", latitude);
		map.put("longitude", longitude);
		if (StringTools.isNotEmpty(cityName)) {
			map.put("cityName",cityName);
		}
		if (cityId!=-1) {
			map.put("cityId",cityId);
		}
		if (shopId!=-1) {
			map.put("shopId",shopId);
		}
		// Put after all data fields and before RSAEncryption, like the same entry in most methods
		// here, so the map is complete when it is handed over.
		map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
		RSAEncryption(map);
        // The key equals the path, which is the string onSuccessCallback's case matches to reach
        // HomePage.onIndexShopSuccess.
        commentRequest(apiServer.getIndexShop(ModuelUrlType.getModuelUrlTypeURI("/shop/indexShop", ModuelUrlType.BUSINESS_CIRCLE_MODULE),map),"/shop/indexShop",isPrompt);

	}

	/**
	 * keyWord goes out as "keywords" and only when non-empty. A categoryId of -1 leaves the
	 * category filter out.
	 */
	public void getSearchShopList(String idCode, int page, int pageSize, String keyWord, double latitude, double longitude, int categoryId, boolean isPrompt) {
		Map<String, Object> map = new HashMap<>();
		map.put("idcode", idCode);
		map.put("page", page);
		map.put("pageSize", pageSize);
		map.put("latitude", latitude);
		map.put("longitude", longitude);
		if (categoryId != -1) {
			map.put("categoryId", categoryId);
		}
		if (StringTools.isNotEmpty(keyWord)) {
			map.put("keywords", keyWord);
		}
		map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
		RSAEncryption(map);
		commentRequest(apiServer.getSearchShop(ModuelUrlType.getModuelUrlTypeURI("/shop/searchShop", ModuelUrlType.BUSINESS_CIRCLE_MODULE), map), "/shop/searchShop", isPrompt);
	}

	/**
	 * shopId is a long here and is always sent. The result routes to
	 * ShopDetailsView.onShopDtailsSuccess.
	 */
	public void getShopdetail(String idCode, long shopId, int page, int pageSize, boolean isPrompt) {
		Map<String, Object> map = new HashMap<>();
		map.put("idcode", idCode);
		map.put("shopId", shopId);
		map.put("page", page);
		map.put("pageSize", pageSize);
		map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
		RSAEncryption(map);
		commentRequest(apiServer.getShopDetail(ModuelUrlType.getModuelUrlTypeURI("/shop/detail", ModuelUrlType.BUSINESS_CIRCLE_MODULE), map), "/shop/detail", isPrompt);
	}

	/**
	 * orderType is always sent, under the key "type". The result reaches the same BusinessShopView
	 * callback as search and favorites, so that view must handle all three lists.
	 */
	public void getShopList(String idCode, int page, int pageSize, int orderType, double latitude, double longitude, int categoryId, boolean isPrompt) {
		Map<String, Object> map = new HashMap<>();
		map.put("idcode", idCode);
		map.put("page", page);
		map.put("pageSize", pageSize);
		map.put("latitude", latitude);
		map.put("longitude", longitude);
		if (categoryId != -1) {
			map.put("categoryId", categoryId);
		}
		map.put("type",orderType);
		map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
		RSAEncryption(map);
		commentRequest(apiServer.getShopList(ModuelUrlType.getModuelUrlTypeURI("/shop/shopList", ModuelUrlType.BUSINESS_CIRCLE_MODULE), map), "/shop/shopList", isPrompt);
	}


	/**
	 * Paging values arrive as strings and go out unchanged. This is one of the calls that uses the
	 * commentRequest overload that also takes isShowErrorPrompt.
	 */
	public void orderListDataRequest(String memberId, String idcode,String type,String pageIndex,String pagerPageSize, boolean isPrompt,boolean isShowErrorPrompt) {
		Map<String, Object> map = new HashMap<>();
		map.put("memberid",memberId);
		map.put("idcode",idcode);
		map.put("type",type);
		map.put("page",pageIndex);
		map.put("pageSize",pagerPageSize);
		map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
		RSAEncryption(map);
		commentRequest(apiServer.orderList(ModuelUrlType.getModuelUrlTypeURI("/my/orderList", ModuelUrlType.BUSINESS_CIRCLE_MODULE), map), "/my/orderList", isPrompt,isShowErrorPrompt);
	}

	/**
	 * Sends location but no category or keyword. The path key routes to
	 * BusinessShopView.getShopListSuccess.
	 */
	public void getFavoritesShopList(String idCode, int page, int pageSize, double latitude, double longitude, boolean isPrompt,boolean isShowErrorPrompt) {
		Map<String, Object> map = new HashMap<>();
		map.put("idcode", idCode);
		map.put("page", page);
		map.put("pageSize", pageSize);
		map.put("latitude", latitude);
		map.put("longitude", longitude);
		map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
		RSAEncryption(map);
		commentRequest(apiServer.getFavoritesShopList(ModuelUrlType.getModuelUrlTypeURI("/my/favoritesList", ModuelUrlType.BUSINESS_CIRCLE_MODULE), map), "/my/favoritesList", isPrompt,isShowErrorPrompt);
	}


	/**
	 * Plain paged request. The result goes to MyExtendShopView.onExtendShopSuccess.
	 */
	public void getExtendShopList(String idcode,int page, int pageSize,boolean isPrompt) {
		Map<String, Object> map = new HashMap<>();
		map.put("idcode",idcode);
        map.put("page",page);
        map.put("pageSize",pageSize);
		map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
		RSAEncryption(map);
		commentRequest(apiServer.getExtendShopList(ModuelUrlType.getModuelUrlTypeURI("/my/extendShopList", ModuelUrlType.BUSINESS_CIRCLE_MODULE), map), "/my/extendShopList", isPrompt);
	}

	/**
	 * Only idcode and the flag entry are sent. The result goes to OrderTotalView.
	 */
	public void getOrderTotalList(String idcode,boolean isPrompt) {
		Map<String, Object> map = new HashMap<>();
		map.put("idcode",idcode);
		map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
		RSAEncryption(map);
		commentRequest(apiServer.getOrderTotalList(ModuelUrlType.getModuelUrlTypeURI("/my/orderTotal", ModuelUrlType.BUSINESS_CIRCLE_MODULE), map), "/my/orderTotal", isPrompt);
	}

	/**
	 * Cancel and confirm-receipt both report to OrderStatusView, through separate callbacks chosen
	 * by path.
	 */
	public void getOrderCancel(String idcode,long orderId,boolean isPrompt) {
		Map<String, Object> map = new HashMap<>();
		map.put("idcode",idcode);
		map.put("orderId",orderId);
		map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
		RSAEncryption(map);
		commentRequest(apiServer.getOrderCancel(ModuelUrlType.getModuelUrlTypeURI("/my/cancelOrder", ModuelUrlType.BUSINESS_CIRCLE_MODULE), map), "/my/cancelOrder", isPrompt);
	}


	/**
	 * Same field set as getOrderCancel. Only the endpoint path and the success callback differ.
	 */
	public void orderConfirmReceipt(String idcode,long orderId,boolean isPrompt) {
		Map<String, Object> map = new HashMap<>();
		map.put("idcode",idcode);
		map.put("orderId",orderId);
		map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
		RSAEncryption(map);
		commentRequest(apiServer.orderConfirmReceipt(ModuelUrlType.getModuelUrlTypeURI("/my/confirmReceive", ModuelUrlType.BUSINESS_CIRCLE_MODULE), map), "/my/confirmReceive", isPrompt);
	}

	/**
	 * Result goes to OrderDtailsView.onOrderDtailsSuccess.
	 */
	public void orderDetailsDataRequest(String idcode,long orderId,boolean isPrompt) {
		Map<String, Object> map = new HashMap<>();
		map.put("idcode",idcode);
		map.put("orderId",orderId);
		map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
		RSAEncryption(map);
		commentRequest(apiServer.orderDetails(ModuelUrlType.getModuelUrlTypeURI("/my/orderDetail", ModuelUrlType.BUSINESS_CIRCLE_MODULE), map), "/my/orderDetail", isPrompt);
	}

	/**
	 * cartList is serialized with a new Gson into one JSON string field. When it is null the
	 * cartList key is absent. shopId and orderId are put even when null, since HashMap allows null
	 * values.
	 */
	public void getOrderConfirmRequest(String idcode,ArrayList<CartGoodsEntity> cartList,String shopId,String orderId,boolean isPrompt,boolean isShowErrorPrompt) {
		Map<String, Object> map = new HashMap<>();
		map.put("idcode",idcode);
		if(cartList!=null){
			map.put("cartList",new Gson().toJson(cartList));
		}
		map.put("shopId",shopId);
		map.put("orderId",orderId);
		map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
		RSAEncryption(map);
		commentRequest(apiServer.confirmOrderRequest(ModuelUrlType.getModuelUrlTypeURI("/order/confirmOrder", ModuelUrlType.BUSINESS_CIRCLE_MODULE), map), "/order/confirmOrder", isPrompt);
	}

	/**
	 * All long ids are always sent, so an unset orderId or payMethodId goes out as its numeric
	 * value, for example 0. This method adds no MSG_SEND_KEY_TRUE_QU_BUKEJI entry before
	 * RSAEncryption.
	 */
	public void placeOrderDataRequest(String idcode, String name, String mobile, String address, List<SkuEntity> skuList,
									  long expressType, String description, String payAmount, String payCoin, String orderNo,
									  String shopId, String coinPayPassword, long orderId, long payMethodId, String deliveryId,
									  String proId, String cityId, String areaId,
									  boolean isPrompt, boolean isShowErrorPrompt) {
		Map<String, Object> map = new HashMap<>();
		map.put("idcode",idcode);
		map.put("name",name);
		map.put("mobile",mobile);
		map.put("address",address);

		if(skuList!=null){
			map.put("skuList",new Gson().toJson(skuList));
		}

		map.put("expressType",expressType);
		map.put("description",description);
		map.put("payAmount",payAmount);
		map.put("payCoin",payCoin);
		map.put("orderNo",orderNo);
		map.put("shopId",shopId);
		map.put("coinPayPassword",coinPayPassword);
		map.put("orderId",orderId);
		map.put("payMethodId",payMethodId);
		map.put("deliveryId",deliveryId);
		map.put("proId",proId);
		map.put("cityId",cityId);
		map.put("areaId",areaId);
		RSAEncryption(map);
		commentRequest(apiServer.placeOrderList(ModuelUrlType.getModuelUrlTypeURI("/order/submitOrder",ModuelUrlType.BUSINESS_CIRCLE_MODULE),map), "/order/submitOrder",isPrompt,isShowErrorPrompt);

	}



    /**
     * Convenience overload that fills in productListView_Product_list as the routing key.
     */
    public void getBusBcircleProductList(String cataId, String page, String pageSize, String goodsAttr, String sort, String sortType, boolean isPrompt,boolean isShowErrorPrompt) {
        getBusBcircleProductList(cataId,page,pageSize,goodsAttr,sort,sortType,isPrompt,isShowErrorPrompt,productListView_Product_list);
    }
	/**
	 * Same path as payTypeList, but sends memberid too and routes under the getPayTypes field's
	 * key rather than PayOrderView_payTypeList.
	 */
	public void getPayTypes(String memberid,String idcode,boolean isPrompt) {
		Map<String, Object> map = new HashMap<>();
		map.put("memberid",memberid);
		map.put("idcode",idcode);
		map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
		RSAEncryption(map);
		commentRequest(apiServer.getPayType(ModuelUrlType.getModuelUrlTypeURI("/shops/paytypes", ModuelUrlType.BUSINESS_CIRCLE_MODULE), map), getPayTypes, isPrompt);
	}
    /**
     * cataId goes out as cateid.
     */
    public void getBusBcircleProductList(String cataId, String page, String pageSize, String goodsAttr, String sort, String sortType, boolean isPrompt,boolean isShowErrorPrompt,String method) {
        // The method argument becomes the routing key, so callers can reuse this request and
        // choose their own key.
        Map<String, Object> map = new HashMap<>();
        map.put("cateid",cataId);
        map.put("page",page);
        map.put("pageSize",pageSize);
        map.put("attr",goodsAttr);
        map.put("sort",sort);
        map.put("sorttype", sortType);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);
        commentRequest(apiServer.getBusCricleProductListData(ModuelUrlType.getModuelUrlTypeURI("/shops/goodslist", ModuelUrlType.BUSINESS_CIRCLE_MODULE), map), method, isPrompt,isShowErrorPrompt);
    }

    /**
     * Routes under ProductDetailsView_onShopsDetails rather than a path string.
     */
    public void getBusBcircleProductDetails(String id,boolean isPrompt,boolean isShowErrorPrompt) {
        Map<String, Object> map = new HashMap<>();
        map.put("id",id);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);
        commentRequest(apiServer.getBusCricleProudctDetails(ModuelUrlType.getModuelUrlTypeURI("/shops/detail", ModuelUrlType.BUSINESS_CIRCLE_MODULE), map), ProductDetailsView_onShopsDetails, isPrompt,isShowErrorPrompt);
    }
    /**
     * Sends the same fields to the same /shops/addcart endpoint as immediatePurchaseProduct. Only
     * the routing key tells the two results apart.
     */
    public void addProductToShopping(String memberId,String goodsId,String num,String price ,String coinnum,String idcode,String type,boolean isPrompt,boolean isShowErrorPrompt) {
        Map<String, Object> map = new HashMap<>();
        map.put("memberid",memberId);
        map.put("goodsid",goodsId);
        map.put("num",num);
        map.put("price",price);
		map.put("coinnum", coinnum);
		map.put("type",type);
		map.put("idcode", idcode);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);
        commentRequest(apiServer.addProudctToShopping(ModuelUrlType.getModuelUrlTypeURI("/shops/addcart", ModuelUrlType.BUSINESS_CIRCLE_MODULE), map), ProductDetailsView_addProudctToShopping, isPrompt,isShowErrorPrompt);
    }

	/**
	 * Identical request to addProductToShopping, keyed ProductDetailsView_ImmediatePurchase so a
	 * response can be told apart from a plain add-to-cart.
	 */
	public void immediatePurchaseProduct(String memberId,String goodsId,String num,String price ,String coinnum,String idcode,String type,boolean isPrompt,boolean isShowErrorPrompt) {
		Map<String, Object> map = new HashMap<>();
		map.put("memberid",memberId);
		map.put("goodsid",goodsId);
		map.put("num",num);
		map.put("price",price);
		map.put("coinnum", coinnum);
		map.put("idcode", idcode);
		map.put("type", type);
		map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
		RSAEncryption(map);
		commentRequest(apiServer.addProudctToShopping(ModuelUrlType.getModuelUrlTypeURI("/shops/addcart", ModuelUrlType.BUSINESS_CIRCLE_MODULE), map), ProductDetailsView_ImmediatePurchase, isPrompt,isShowErrorPrompt);
	}
    /**
     * The cartids argument is sent under the key "cardids".
     */
    public void showShoppingList(String memberId,String idcode,String cartids,boolean isPrompt,boolean isShowErrorPrompt) {
        Map<String, Object> map = new HashMap<>();
        map.put("memberid",memberId);
		map.put("cardids", cartids);
		map.put("idcode",idcode);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);
        commentRequest(apiServer.showShoppingList(ModuelUrlType.getModuelUrlTypeURI("/shops/cartlist", ModuelUrlType.BUSINESS_CIRCLE_MODULE), map), ShoppingView_showShoppingList, isPrompt,isShowErrorPrompt);
    }
    /**
     * Updates one cart entry's quantity by cartid. updataShoppingListDatas sends several entries
     * in a single "carts" string instead.
     */
    public void updataShoppingList(String cartid,String num,String idcode,boolean isPrompt,boolean isShowErrorPrompt) {
        Map<String, Object> map = new HashMap<>();
        map.put("cartid",cartid);
        map.put("num",num);
        map.put("idcode",idcode);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);
        commentRequest(apiServer.updataShoppingList(ModuelUrlType.getModuelUrlTypeURI("/shops/updatecart", ModuelUrlType.BUSINESS_CIRCLE_MODULE), map), ShoppingView_updataShoppingList, isPrompt,isShowErrorPrompt);
    }
	/**
	 * carts is sent as one string exactly as passed. Its format is set by the caller.
	 */
	public void updataShoppingListDatas(String carts,String idcode,boolean isPrompt,boolean isShowErrorPrompt) {
		Map<String, Object> map = new HashMap<>();
		map.put("carts",carts);
		map.put("idcode",idcode);
		map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
		RSAEncryption(map);
		commentRequest(apiServer.updataShoppingListS(ModuelUrlType.getModuelUrlTypeURI("/shops/updatecarts", ModuelUrlType.BUSINESS_CIRCLE_MODULE), map), ShoppingView_updataShoppingDatas, isPrompt,isShowErrorPrompt);
	}
    /**
     * Cart ids to delete go out as one "cardids" string.
     */
    public void deleteShoppingList(String memberId,String cardids,String idcode,boolean isPrompt,boolean isShowErrorPrompt) {
        Map<String, Object> map = new HashMap<>();
        map.put("memberid",memberId);
        map.put("cardids",cardids);
        map.put("idcode",idcode);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);
        commentRequest(apiServer.deleteShoppingList(ModuelUrlType.getModuelUrlTypeURI("/shops/delcart", ModuelUrlType.BUSINESS_CIRCLE_MODULE), map), ShoppingView_deleteShoppingList, isPrompt,isShowErrorPrompt);
    }
	/**
	 * Same /shops/cartlist request as showShoppingList, but keyed PayOrderView_ProductList so the
	 * order-payment screen can tell its result apart.
	 */
	public void productOrderTypeList(String memberId, String idcode, String cartids, boolean isPrompt, boolean isShowErrorPrompt) {
		Map<String, Object> map = new HashMap<>();
		map.put("memberid",memberId);
        map.put("cardids",cartids);
		map.put("idcode",idcode);
		map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
		RSAEncryption(map);
		commentRequest(apiServer.showShoppingList(ModuelUrlType.getModuelUrlTypeURI("/shops/cartlist", ModuelUrlType.BUSINESS_CIRCLE_MODULE), map), PayOrderView_ProductList, isPrompt,isShowErrorPrompt);
	}
	/**
	 * Sends only idcode. Compare getPayTypes, which hits the same path with memberid.
	 */
	public void payTypeList(String idcode, boolean isPrompt, boolean isShowErrorPrompt) {
		Map<String, Object> map = new HashMap<>();
        map.put("idcode",idcode);
		map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
		RSAEncryption(map);
		commentRequest(apiServer.payTypeList(ModuelUrlType.getModuelUrlTypeURI("/shops/paytypes", ModuelUrlType.BUSINESS_CIRCLE_MODULE), map), PayOrderView_payTypeList, isPrompt,isShowErrorPrompt);
	}

	public void getGoodsList(String idcode,long shopId, int page, int pageSize,  int categoryId, String keywords, boolean isPrompt) {
		Map<String, Object> map = new HashMap<>();
		map.put("idcode", idcode);
		map.put("shopId", shopId);
		map.put("page", page);
		map.put("pageSize", pageSize);
		// Here the test is >= 0 rather than != -1, so any negative id omits the filter. categoryId
		// 0 is sent as type 0, and -1 or -5 send nothing.
		if (categoryId >= 0) {
			map.put("type", categoryId);
		}
		if (StringTools.isNotEmpty(keywords)) {
			// The keyword key is capitalised "Keywords" here, unlike "keywords" in
			// getSearchShopList. Map keys are case-sensitive, so the two go out differently.
			map.put("Keywords", keywords);
		}
		map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
		RSAEncryption(map);
		commentRequest(apiServer.getGoodsList(ModuelUrlType.getModuelUrlTypeURI("/shop/spu", ModuelUrlType.BUSINESS_CIRCLE_MODULE), map), "/shop/spu", isPrompt);
	}

	//店铺收藏或取消
	public void getMyFavoriteShop(String idcode,long shopId,int status, boolean isPrompt) {
		// status is sent as given, with no checking. The result routes to
		// ShopDetailsView.onMyFavoriteSuccess.
		Map<String, Object> map = new HashMap<>();
		map.put("idcode", idcode);
		map.put("shopId", shopId);
		map.put("status", status);
		map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
		RSAEncryption(map);
		commentRequest(apiServer.getMyFavoriteShop(ModuelUrlType.getModuelUrlTypeURI("/my/favorites", ModuelUrlType.BUSINESS_CIRCLE_MODULE), map), "/my/favorites", isPrompt);
	}

	/**
	 * Result goes to GoodsDetailView.onGoodsDtailsSuccess.
	 */
	public void getSpuDetail(String idcode,long spuId,boolean isPrompt) {
		Map<String, Object> map = new HashMap<>();
		map.put("idcode", idcode);
		map.put("spuId", spuId);
		map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
		RSAEncryption(map);
		commentRequest(apiServer.getSpuDetail(ModuelUrlType.getModuelUrlTypeURI("/shop/spuDetail", ModuelUrlType.BUSINESS_CIRCLE_MODULE), map), "/shop/spuDetail", isPrompt);
	}

	//加入购物车
	public void addGoodsToCart(String idcode,int qty,long skuId,boolean isPrompt) {
		// Sends one SKU and its quantity. The result is cast to AddGoodsToCartView in
		// onSuccessCallback.
		Map<String, Object> map = new HashMap<>();
		map.put("idcode", idcode);
		map.put("skuId",skuId);
		map.put("qty", qty);
		map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
		RSAEncryption(map);
		commentRequest(apiServer.addGoodsToCart(ModuelUrlType.getModuelUrlTypeURI("/order/addCart", ModuelUrlType.BUSINESS_CIRCLE_MODULE), map), "/order/addCart", isPrompt);
	}

	//修改购物车
	public void updateCart(String idcode,ArrayList<UpdateCartGoodsEntity> goodsList, boolean isPrompt) {
		// The whole list becomes one JSON string under "data". Gson turns a null list into the
		// text null, so the key is always present.
		Gson gson = new Gson ();
		Map<String, Object> map = new HashMap<>();
		map.put("idcode", idcode);
		map.put("data", gson.toJson(goodsList));
		map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
		RSAEncryption(map);
		commentRequest(apiServer.updateCart(ModuelUrlType.getModuelUrlTypeURI("/order/editCart", ModuelUrlType.BUSINESS_CIRCLE_MODULE), map), "/order/editCart", isPrompt);
	}

	//获取购物车数量
	public void getCartCount(String idcode,boolean isPrompt) {
		Map<String, Object> map = new HashMap<>();
		map.put("idcode", idcode);
		map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
		RSAEncryption(map);
		commentRequest(apiServer.getCartCount(ModuelUrlType.getModuelUrlTypeURI("/shop/index/cartCount", ModuelUrlType.BUSINESS_CIRCLE_MODULE), map), "/shop/index/cartCount", isPrompt);
	}

	//获取购物车
	public void getCartList(String idcode,long shopId,boolean isPrompt) {
		Map<String, Object> map = new HashMap<>();
		map.put("idcode", idcode);
		// shopId -1 requests the cart without a shop filter. Unlike most methods, this one adds no
		// MSG_SEND_KEY_TRUE_QU_BUKEJI entry.
		if(shopId!=-1){
			map.put("shopId", shopId);
		}
		RSAEncryption(map);
		commentRequest(apiServer.getCartList(ModuelUrlType.getModuelUrlTypeURI("/order/cart", ModuelUrlType.BUSINESS_CIRCLE_MODULE), map), "/order/cart", isPrompt);
	}

	//删除购物车
	public void getDelCart(String idcode, String skuId,String shopId,boolean isPrompt) {
		Map<String, Object> map = new HashMap<>();
		map.put("idcode", idcode);
		// Both filters are optional. With skuId and shopId both empty, only idcode is sent. This
		// method also adds no MSG_SEND_KEY_TRUE_QU_BUKEJI entry.
		if (StringTools.isNotEmpty(skuId)) {
			map.put("skuId", skuId);
		}
		if (StringTools.isNotEmpty(shopId)) {
			map.put("shopId", shopId);
		}
		RSAEncryption(map);
		commentRequest(apiServer.getDelCart(ModuelUrlType.getModuelUrlTypeURI("/order/delCart", ModuelUrlType.BUSINESS_CIRCLE_MODULE), map), "/order/delCart", isPrompt);
	}

    @Override
    public void onSuccessCallback(String url, Object baseModel, Object baseEntity) {
        // Every case casts baseModel to BaseModel and ignores baseEntity. A case must match its
        // key string exactly, and the cast throws ClassCastException if baseView does not
        // implement the interface that case expects.
        switch (url){
			case "/shop/indexShop":
				((BusinessBcircleView.HomePage) baseView).onIndexShopSuccess((BaseModel) baseModel);
				break;
			// Search, shop list and favorites share one BusinessShopView callback, so that view
			// gets all three lists through the same method.
			case "/shop/searchShop":
			case "/shop/shopList":
			case "/my/favoritesList":
				((BusinessBcircleView.BusinessShopView)baseView).getShopListSuccess((BaseModel) baseModel);
				break;
			case "/my/extendShopList":
				((BusinessBcircleView.MyExtendShopView)baseView).onExtendShopSuccess((BaseModel) baseModel);
				break;

			case "/my/orderTotal":
				((BusinessBcircleView.OrderTotalView)baseView).onOrderTotalSuccess((BaseModel) baseModel);
				break;

			case "/my/orderList":
				((BusinessBcircleView.OrderListView)baseView).onOrderListSuccess((BaseModel) baseModel);
				break;

			case "/my/cancelOrder":
				((BusinessBcircleView.OrderStatusView)baseView).onOrderCancelSuccess((BaseModel) baseModel);
				break;
			// Shares OrderStatusView with /my/cancelOrder. A screen that issues both gets one
			// callback for each.
			case "/my/confirmReceive":
				((BusinessBcircleView.OrderStatusView)baseView).onOrderConfirmReceiptSuccess((BaseModel) baseModel);
				break;

			case "/my/orderDetail":
				((BusinessBcircleView.OrderDtailsView)baseView).onOrderDtailsSuccess((BaseModel) baseModel);
				break;

			case "/order/confirmOrder":
				((BusinessBcircleView.PayOrderView)baseView).onOrderComfirmSuccess((BaseModel) baseModel);
				break;
			case "/shop/detail":
				((BusinessBcircleView.ShopDetailsView)baseView).onShopDtailsSuccess((BaseModel) baseModel);
				break;
			case "/my/favorites":
				((BusinessBcircleView.ShopDetailsView)baseView).onMyFavoriteSuccess((BaseModel) baseModel);
				break;
			case "/shop/spuDetail":
				((BusinessBcircleView.GoodsDetailView)baseView).onGoodsDtailsSuccess((BaseModel) baseModel);
				break;

			case "/order/addCart":
				((BusinessBcircleView.AddGoodsToCartView)baseView).onAddGoodsToCartSuccess((BaseModel) baseModel);
				break;

			case "/order/editCart":
				((BusinessBcircleView.UpdateCartView) baseView).onUpdateCartSuccess((BaseModel) baseModel);
				break;
			case "/shop/index/cartCount":
				((BusinessBcircleView.GetCartView)baseView).onGetCartCountSuccess((BaseModel) baseModel);
				break;

			case "/order/delCart":
				((BusinessBcircleView.DelCartView)baseView).onDelCartSuccess((BaseModel) baseModel);
				break;

			case "/order/cart":
				((BusinessBcircleView.CartView)baseView).onCartSuccess((BaseModel) baseModel);
				break;
			// With /shop/detail and /my/favorites, this is a third path routed to ShopDetailsView,
			// so that screen must implement all three callbacks.
			case "/shop/spu":
				((BusinessBcircleView.ShopDetailsView)baseView).onGoodsListSuccess((BaseModel) baseModel);
				break;
			case "/order/submitOrder":
				((BusinessBcircleView.PayOrderView)baseView).onPlaceOrderSuccess((BaseModel) baseModel);
				break;
            // Any key without a case ends here with no view call, including the constant keys used
            // by the product, shopping and pay-type methods.
            default:break;
        }
    }
}
