/*
 * Holds one order as a plain serializable bean, where every field is set and read only through its
 * own setter and getter, with no checks and no links between fields. Two field groups live side by
 * side: the order-level group from id to skuList, whose products hang off skuList, and the
 * single-product group from orderno to cointotal. The groups are independent, so orderNo and
 * orderno, or createTime and ordertime, can hold different values, and a caller must read the
 * group its source filled. Serialization reaches the skuList elements as well, since
 * OrderProductEntity is itself Serializable.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The details of one order (order details screen).
 * The older order endpoints used this class for one product of an order (goodsname, logo, qty, price,
 * cointotal, specName); those fields are kept as well.
 */
public class OrderDetails implements Serializable {
    /**
     * Order-level group: unset numeric fields stay 0 and strings stay null, so a 0 id or time
     * cannot be told apart from a value that was never set.
     */
    private long id;
    private String orderNo;
    private long shopId;
    private String shopName;
    private String shopLogo;
    private String shopActivityName;
    private String name;
    private String mobile;
    private String address;
    /**
     * status is an int while orderFuncStatus, refundStauts and settlementStatus are longs; none of
     * their codes are interpreted anywhere in this class.
     */
    private int status;
    private long orderFuncStatus;
    private long refundStauts;
    private long settlementStatus;
    /**
     * payAmount and payCoin are separate totals; nothing here derives one from the other or from
     * the prices in skuList.
     */
    private double payAmount;
    private double payCoin;
    private String expressDescription;
    /**
     * All five timestamps are raw longs with no unit conversion, and the class never compares
     * expireTime with systemTime or any other time.
     */
    private long createTime;
    private long submitTime;
    private long expireTime;
    private long systemTime;
    private long expressTime;
    /**
     * The shipment strings stay null until set; the getters return null, not an empty string, so
     * callers must handle null before display.
     */
    private String expressName;
    private String expressNo;
    private String expressLogo;
    private String expressCore;
    /**
     * setSkuList stores the caller's list itself, so later changes to that list show through
     * getSkuList; until set it is null, not an empty list.
     */
    private List<OrderProductEntity> skuList;
    /**
     * Single-product group: orderno and ordertime are kept apart from orderNo and createTime, and
     * setting one never updates the other.
     */
    private String orderno;
    private long ordertime;
    private String goodsname;
    private String logo;
    private String specName;
    /**
     * qty, price and cointotal are stored as given; no line total is computed, so qty 3 at price
     * 2.0 produces no 6.0 anywhere in this class.
     */
    private int qty;
    private double price;
    private double cointotal;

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

    public String getShopActivityName() {
        return shopActivityName;
    }

    public void setShopActivityName(String shopActivityName) {
        this.shopActivityName = shopActivityName;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getOrderFuncStatus() {
        return orderFuncStatus;
    }

    public void setOrderFuncStatus(long orderFuncStatus) {
        this.orderFuncStatus = orderFuncStatus;
    }

    public long getRefundStauts() {
        return refundStauts;
    }

    public void setRefundStauts(long refundStauts) {
        this.refundStauts = refundStauts;
    }

    public long getSettlementStatus() {
        return settlementStatus;
    }

    public void setSettlementStatus(long settlementStatus) {
        this.settlementStatus = settlementStatus;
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

    public String getExpressDescription() {
        return expressDescription;
    }

    public void setExpressDescription(String expressDescription) {
        this.expressDescription = expressDescription;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public long getExpressTime() {
        return expressTime;
    }

    public void setExpressTime(long expressTime) {
        this.expressTime = expressTime;
    }

    public String getExpressName() {
        return expressName;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public String getExpressLogo() {
        return expressLogo;
    }

    public void setExpressLogo(String expressLogo) {
        this.expressLogo = expressLogo;
    }

    public String getExpressCore() {
        return expressCore;
    }

    public void setExpressCore(String expressCore) {
        this.expressCore = expressCore;
    }

    public List<OrderProductEntity> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<OrderProductEntity> skuList) {
        this.skuList = skuList;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public long getOrdertime() {
        return ordertime;
    }

    public void setOrdertime(long ordertime) {
        this.ordertime = ordertime;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getCointotal() {
        return cointotal;
    }

    public void setCointotal(double cointotal) {
        this.cointotal = cointotal;
    }
}
