/*
 * Holds the server's answer for the order-confirmation screen: the order's ids, the delivery
 * contact and region, the delivery way, the amounts in money and candy, the payment ways offered,
 * and the sku lines. Numeric fields are 0 until set, strings and lists are null, and lists are
 * stored as given rather than copied.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The order to confirm before paying.
 */
public class ConfirmOrderEntity implements Serializable {
    /**
     * Numeric order id; orderNo is the separate text order number.
     */
    private long id;
    private String orderNo;
    private long shopId;
    /** Delivery address id; 0 when there is none. */
    private long deliveryId;
    /**
     * Name, mobile and street come as plain text in this bean, next to deliveryId; each is null
     * until set.
     */
    private String name;
    private String mobile;
    private String address;
    /**
     * Region ids are longs, as in Address, but no region names come with them.
     */
    private long proId;
    private long cityId;
    private long areaId;
    /**
     * Delivery way as a numeric code, with expressDescription as its text; the code is not
     * interpreted here.
     */
    private long expressType;
    private String expressDescription;
    /**
     * giveCoin, payAmount and payCoin are doubles, so sums carry floating-point rounding; format
     * them to fixed decimals before showing.
     */
    private double giveCoin;
    private double payAmount;
    private double payCoin;
    /**
     * A numeric payment way code, a long like the other codes here; payMethodList holds the ways
     * offered.
     */
    private long payType;
    private List<PayMethodEntity> payMethodList;
    private List<OrderProductEntity> skuList;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public long getDeliveryId() {
        return deliveryId;
    }

    public void setDeliveryId(long deliveryId) {
        this.deliveryId = deliveryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getProId() {
        return proId;
    }

    public void setProId(long proId) {
        this.proId = proId;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public long getAreaId() {
        return areaId;
    }

    public void setAreaId(long areaId) {
        this.areaId = areaId;
    }

    public long getExpressType() {
        return expressType;
    }

    public void setExpressType(long expressType) {
        this.expressType = expressType;
    }

    public String getExpressDescription() {
        return expressDescription;
    }

    public void setExpressDescription(String expressDescription) {
        this.expressDescription = expressDescription;
    }

    public double getGiveCoin() {
        return giveCoin;
    }

    public void setGiveCoin(double giveCoin) {
        this.giveCoin = giveCoin;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public double getPayCoin() {
        return payCoin;
    }

    public void setPayCoin(double payCoin) {
        this.payCoin = payCoin;
    }

    public long getPayType() {
        return payType;
    }

    public void setPayType(long payType) {
        this.payType = payType;
    }

    public List<PayMethodEntity> getPayMethodList() {
        return payMethodList;
    }

    public void setPayMethodList(List<PayMethodEntity> payMethodList) {
        this.payMethodList = payMethodList;
    }

    public List<OrderProductEntity> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<OrderProductEntity> skuList) {
        // Stores the caller's list reference, so later changes to that list show through
        // getSkuList.
        this.skuList = skuList;
    }
}
