/*
 * Groups the view callback contracts for shop, cart, order, shopping list and payment screens as
 * nested interfaces. Every nested interface reaches BaseView, either directly or through another
 * nested one. Several combine smaller contracts, so one screen can receive several kinds of
 * response through one implementing class. Each callback takes a BaseModel typed to the entity it
 * carries, or an untyped BaseModel where no payload type is given.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.BusCriclePayType;
import com.nortara.sya.business.entity.BusinessCircleFristPageEntity;
import com.nortara.sya.business.entity.BusinessCircleProudctDetails;
import com.nortara.sya.business.entity.CartCountEntity;
import com.nortara.sya.business.entity.CartEntity;
import com.nortara.sya.business.entity.CartGoodsEntity;
import com.nortara.sya.business.entity.ConfirmOrderEntity;
import com.nortara.sya.business.entity.MyExtendShopEntity;
import com.nortara.sya.business.entity.Order;
import com.nortara.sya.business.entity.OrderDetails;
import com.nortara.sya.business.entity.OrderTotalEntity;
import com.nortara.sya.business.entity.PayType;
import com.nortara.sya.business.entity.RealNameAuthenticationEntity;
import com.nortara.sya.business.entity.ShopDetailEntity;
import com.nortara.sya.business.entity.ShopEntity;
import com.nortara.sya.business.entity.ShoppingCartEntity;
import com.nortara.sya.business.entity.SpuEntity;

import java.util.List;

public interface BusinessBcircleView {
    /**
     * Through GetCartView, home page screens also receive the cart count callback.
     */
    interface HomePage extends GetCartView {
        void onIndexShopSuccess(BaseModel<BusinessCircleFristPageEntity> model);
    }

    interface DelCartView extends BaseView {
        void onDelCartSuccess(BaseModel model);
    }

    interface AddGoodsToCartView extends BaseView {
        void onAddGoodsToCartSuccess(BaseModel<CartGoodsEntity> model);
    }

    interface OrderStatusView extends BaseView {
        void onOrderCancelSuccess(BaseModel model);
        void onOrderViewLogisticsSuccess(BaseModel model);
        void onOrderConfirmReceiptSuccess(BaseModel model);
    }

    interface GetCartView extends BaseView {
        void onGetCartCountSuccess(BaseModel<CartCountEntity> paginateModel);
    }

    interface UpdateCartView extends BaseView {
        void onUpdateCartSuccess(BaseModel<List<CartGoodsEntity>> paginateModel);
    }

    /**
     * Inherits onDelCartSuccess, so a cart screen must handle both the cart list and deletions.
     */
    interface CartView extends DelCartView {
        void onCartSuccess(BaseModel<List<CartEntity>> paginateModel);
    }

    interface BusinessShopView extends BaseView {
        void getShopListSuccess(BaseModel<List<ShopEntity>> paginateModel);
    }

    interface ShopGoodsListView extends BaseView {
        void onGoodsListSuccess(BaseModel<List<SpuEntity>> paginateModel);
    }

    /**
     * Implementers must define the inherited add, update, delete and goods list callbacks as well
     * as these two. Such a class can then be passed wherever any of the four parent types is
     * expected.
     */
    interface ShopDetailsView extends AddGoodsToCartView, UpdateCartView, ShopGoodsListView, DelCartView {
        void onShopDtailsSuccess(BaseModel<ShopDetailEntity> model);

        void onMyFavoriteSuccess(BaseModel model);
    }

    /**
     * Like ShopDetailsView, but without the goods list and favourite callbacks; all four remaining
     * callbacks are required.
     */
    interface GoodsDetailView extends AddGoodsToCartView, UpdateCartView, DelCartView {
        void onGoodsDtailsSuccess(BaseModel<SpuEntity> model);
    }

    interface OrderTotalView extends BaseView {
        void onOrderTotalSuccess(BaseModel<List<OrderTotalEntity>> paginateModel);
    }

    /**
     * onOrderListSuccess is the only abstract method here, so screens that only list orders need
     * to implement just that one.
     */
    interface OrderListView extends BaseView {
        void onOrderListSuccess(BaseModel<List<Order>> paginateModel);

        /** Pay types and receipt answers for one order (given as otherData); only some screens ask for them. */
        default void onOrderPayTypeSuccess(BaseModel<List<PayType>> payTypeModel, Object order) {}

        /**
         * Empty by default. Its second parameter and typed model set it apart from the
         * one-argument method of the same name in OrderStatusView, so a class implementing both
         * gets two separate overloads.
         */
        default void onOrderConfirmReceiptSuccess(BaseModel<Order> orderModel, Object order) {}
    }

    interface OrderDtailsView extends BaseView {
        void onOrderDtailsSuccess(BaseModel<OrderDetails> paginateModel);
    }

    /**
     * Implementers must define all five callbacks; their payloads range from a confirmed order
     * entity to pay type lists and the placed Order.
     */
    interface PayOrderView extends BaseView {
        void onOrderComfirmSuccess(BaseModel<ConfirmOrderEntity> baseModel);

        void onProductListSuccess(BaseModel<List<ShoppingCartEntity>> listBaseModel);

        void onPayTypeSuccess(BaseModel<List<BusCriclePayType>> listBaseModel);

        void onSuccessPayTypes(BaseModel<List<RealNameAuthenticationEntity>> listBaseModel);

        void onPlaceOrderSuccess(BaseModel<Order> baseModel);
    }

    interface MyExtendShopView extends BaseView {
        void onExtendShopSuccess(BaseModel<MyExtendShopEntity> baseModel);
    }

    /**
     * Update and delete callbacks receive a single ShoppingCartEntity, while the list update
     * callback gets an untyped BaseModel.
     */
    interface ShoppingView extends BaseView {
        void onShoppingListSuccess(BaseModel<List<ShoppingCartEntity>> baseModel);

        void onUpdataShoppingSuccess(BaseModel<ShoppingCartEntity> baseModel);

        void onDeleteShoppingSuccess(BaseModel<ShoppingCartEntity> baseModel);

        void onUpdataShoppingListSuccess(BaseModel baseModel);
    }

    /**
     * Detail results arrive typed, while the add-to-shopping and immediate purchase results are
     * untyped.
     */
    interface ProductDetailsView extends BaseView {
        void onShopsDetailsSuccess(BaseModel<BusinessCircleProudctDetails> baseModel);

        void onShopsAddShoppingSuccess(BaseModel baseModel);

        void onShopsImmediatePurchaseSuccess(BaseModel baseModel);
    }

    interface ProductListView extends BaseView {
        void onShopsProductSuccess(BaseModel<List<BusinessCircleProudctDetails>> baseModel);
    }

}
