/*
 * Groups the callback interfaces of the shopping-circle screens in one place. Each nested
 * interface extends BaseView and declares success callbacks that receive a BaseModel typed with
 * the entity the request returns, or an untyped BaseModel where no payload type is declared.
 */
package com.nortara.sya.business.oldBuss.MyView;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.oldBuss.entity.Address;
import com.nortara.sya.business.oldBuss.entity.BusCriclePayType;
import com.nortara.sya.business.oldBuss.entity.BusinessCircleProudctDetails;
import com.nortara.sya.business.oldBuss.entity.BusinessCircleProudctMenu;
import com.nortara.sya.business.oldBuss.entity.BusinessCricleFlash;
import com.nortara.sya.business.oldBuss.entity.Order;
import com.nortara.sya.business.oldBuss.entity.PayType;
import com.nortara.sya.business.oldBuss.entity.RealNameAuthenticationEntity;
import com.nortara.sya.business.oldBuss.entity.ShoppingCart;

import java.util.List;

public interface BusinessBcircleView {


	/**
	 * Home page callbacks: product categories, products and banner entries, each arriving as a
	 * list.
	 */
	interface HomePage extends BaseView {
		//商圈首页商品分类
		void onShopsProductMenuSuccess(BaseModel<List<BusinessCircleProudctMenu>> shopsProductMenuModel);

		//商圈首页商品
		void onShopsProductSuccess(BaseModel<List<BusinessCircleProudctDetails>> shopsProductModel);

		//商圈首页轮播
		void onShopsFlashSuccess(BaseModel<List<BusinessCricleFlash>> shopsFlashModel);
	}

	/**
	 * Declares the same onShopsProductSuccess signature as HomePage, so one class can implement
	 * both with a single method.
	 */
	interface ProductListView extends BaseView {
		//商圈产品列表
		void onShopsProductSuccess(BaseModel<List<BusinessCircleProudctDetails>> shopsProductModel);
	}

	/**
	 * Detail callbacks; the add-to-cart and buy-now results use the untyped BaseModel.
	 */
	interface ProductDetailsView extends BaseView {
		//商圈产品详情
		void onShopsDetailsSuccess(BaseModel<BusinessCircleProudctDetails> shopsDetailsModel);

		//商圈加入购物车
		void onShopsAddShoppingSuccess(BaseModel shopsAddShoppingModel);

		//商圈立即购买
		void onShopsImmediatePurchaseSuccess(BaseModel shopsImmediatePurchaseModel);
	}

	/**
	 * Cart callbacks: the whole list, one updated or removed item, and an untyped result for
	 * updating the whole cart.
	 */
	interface ShoppingView extends BaseView {
		//商圈购物车列表
		void onShoppingListSuccess(BaseModel<List<ShoppingCart>> listModel);

		//商圈购物车  单个操作
		void onUpdataShoppingSuccess(BaseModel<ShoppingCart> updataModel);

		//商圈购物车  删除
		void onDeleteShoppingSuccess(BaseModel<ShoppingCart> removeModel);

		//商圈购物车 全部更新
		void onUpdataShoppingListSuccess(BaseModel updataListModel);
	}

	interface PayOrderView extends BaseView {

		//商圈提交订单返回商品列表
		void onProductListSuccess(BaseModel<List<ShoppingCart>> listModel);

		//商圈提交订单返回支付方式
		void onPayTypeSuccess(BaseModel<List<BusCriclePayType>> busCriclePayTypeBaseModel);

		//商圈提交订单返回默认地址
		void onDefaultAddressSuccess(BaseModel<List<Address>> addressModel);

		//商圈提交订单
		void onPlaceOrderSuccess(BaseModel<Order> orderModel);

		//商圈提交订单支付方式判断是否认证
		void onSuccessPayTypes(BaseModel<List<RealNameAuthenticationEntity>> successPayTypes);

	}

	/**
	 * The payment-type and confirm-receipt callbacks take an extra Object tag next to the model;
	 * the other two take the model only.
	 */
	interface OrderListView extends BaseView {

		//商圈订单列表
		void onOrderListSuccess(BaseModel<List<Order>> listModel);

		//商圈订单支付方式
		void onOrderPayTypeSuccess(BaseModel<List<PayType>> listModel, Object tag);

		//商圈确认收货
		void onOrderConfirmReceiptSuccess(BaseModel<Order> orderModel, Object tag);

		//商圈查看物流
		void onOrderViewLogisticsSuccess(BaseModel<Order> orderModel);
	}

}
