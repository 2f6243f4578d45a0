/*
 * Collects the view contracts for the business-circle screens: home page, product list, product
 * details, shopping cart, order payment and order list. Each is a nested interface extending
 * BaseView. A presenter calls one of its methods when a request finishes and passes the BaseModel
 * that wraps the typed payload, so each method stands for one server result. HomePage and
 * ProductListView declare the same product-list callback. In OrderListView, the pay-type and
 * confirm-receipt callbacks also take an extra Object that is passed along beside the result.
 */
package com.nortara.sya.business.oldBuss.viewInterFace;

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
    //商圈首页
    public interface HomePage extends BaseView{
        void onShopsProductSuccess(BaseModel<List<BusinessCircleProudctDetails>> dataEntityBaseModel);
        void onShopsProductMenuSuccess(BaseModel<List<BusinessCircleProudctMenu>> dataEntityBaseModel);
        void onShopsFlashSuccess(BaseModel<List<BusinessCricleFlash>> dataEntityBaseModel);
    }

    //列表页面
    public interface ProductListView extends BaseView{
        void onShopsProductSuccess(BaseModel<List<BusinessCircleProudctDetails>> dataEntityBaseModel);
    }

    //详情页面
    public interface ProductDetailsView extends BaseView{
        void onShopsDetailsSuccess(BaseModel<BusinessCircleProudctDetails> dataEntityBaseModel);
        void onShopsAddShoppingSuccess(BaseModel<ShoppingCart> dataEntityBaseModel);
        void onShopsImmediatePurchaseSuccess(BaseModel<ShoppingCart> dataEntityBaseModel);
    }

    //购物车页面
    public interface ShoppingView extends BaseView{
        void  onShoppingListSuccess(BaseModel<List<ShoppingCart>> dataEntityBaseModel);
        void  onDeleteShoppingSuccess(BaseModel<ShoppingCart> dataEntityBaseModel);
        void  onUpdataShoppingSuccess(BaseModel<ShoppingCart> dataEntityBaseModel);
        /**
         * Takes a raw BaseModel with no payload type, unlike the other three cart callbacks, so
         * the view must cast whatever it reads from it.
         */
        void  onUpdataShoppingListSuccess(BaseModel dataEntityBaseModel);
    }
    //支付
    public interface PayOrderView extends BaseView{
        void onPlaceOrderSuccess(BaseModel<Order> dataEntityBaseModel);
        void onPayTypeSuccess(BaseModel<List<BusCriclePayType>> dataEntityBaseModel);
        /**
         * Receives a list of Address, not a single one, so the view has to pick the entry it shows
         * from that list.
         */
        void onDefaultAddressSuccess(BaseModel<List<Address>> dataEntityBaseModel);
        void onProductListSuccess(BaseModel<List<ShoppingCart>> dataEntityBaseModel);
        /**
         * The payload here is a list of RealNameAuthenticationEntity, not the BusCriclePayType
         * list that onPayTypeSuccess receives.
         */
        void onSuccessPayTypes(BaseModel<List<RealNameAuthenticationEntity>> dataEntityBaseModel);
    }

    //订单管理列表页面
    public interface  OrderListView extends BaseView{
        void onOrderListSuccess(BaseModel<List<Order>> dataEntityBaseModel);
        //获取支付方式
        void onOrderPayTypeSuccess(BaseModel<List<PayType>> dataEntityBaseModel, Object object);
        void onOrderViewLogisticsSuccess(BaseModel<Order> dataEntityBaseModel);
        void onOrderConfirmReceiptSuccess(BaseModel<Order> dataEntityBaseModel, Object object);
    }

}
