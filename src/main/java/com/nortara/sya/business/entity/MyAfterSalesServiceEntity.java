/*
 * Holds one entry of the after-sales list: the request, order and shop ids, the shop name and
 * logo, the pay type, type, status and the product rows. It shares field names and types with
 * MyAfterSalesDetailsEntity and adds payType. It has none of the text, amount, time or parcel data
 * the detail class carries.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One after-sales request in the list.
 */
public class MyAfterSalesServiceEntity implements Serializable {
    private long id;
    private long orderId;
    private long shopId;
    private String shopName;
    private String shopLogo;
    /**
     * A long code whose values are not named here, the same type Order uses for its payType.
     */
    private long payType;
    private long type;
    private long status;
    /**
     * Product rows of the request as OrderProductEntity objects, kept by reference and null until
     * set.
     */
    private List<OrderProductEntity> skuList;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public long getPayType() {
        return payType;
    }

    public void setPayType(long payType) {
        this.payType = payType;
    }

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public List<OrderProductEntity> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<OrderProductEntity> skuList) {
        this.skuList = skuList;
    }
}
