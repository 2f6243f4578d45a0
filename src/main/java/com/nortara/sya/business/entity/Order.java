/*
 * Holds one shop order and lets a flattened list show it as a block of rows. Gson reads the order
 * number under either key into one field, and both pairs of accessors read and write that same
 * field. items() picks the product list. getItemCount() sizes the block, and getItem(position)
 * returns a product, or the order itself for the last row. Callers pair the two, using positions
 * from 0 to getItemCount() - 1.
 */
package com.nortara.sya.business.entity;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * An order of the shop.
 * The current order endpoints send the products as skuList; the older ones send them as detailList
 * and spell the number "orderno". Both are kept. For the flattened order list an order stands for
 * getItemCount() rows: one per product, then the order itself.
 */
public class Order implements Serializable {
    /**
     * id and orderId are both longs that read as 0 when absent; this class never derives one from
     * the other.
     */
    private long id;
    private long orderId;
    /**
     * With alternate, either JSON key fills this field. If both appear in one object, Gson keeps
     * the last one it reads, and on writing it uses "orderNo".
     */
    @SerializedName(value = "orderNo", alternate = {"orderno"})
    private String orderNo;
    private long shopId;
    private String shopName;
    private String shopLogo;
    private String shopActivityName;
    /**
     * status is an int while payType and the other status codes are longs, so callers comparing
     * them use the matching types.
     */
    private int status;
    private long payType;
    private double payAmount;
    private double payCoin;
    private int totalQty;
    /**
     * The spelling refundStauts is part of the getter and setter names, so callers must use it as
     * it stands.
     */
    private long refundStauts;
    private long settlementStatus;
    /** Operation state worked out by the screen. */
    private long orderFuncStatus;
    private long expressTime;
    private String expressName;
    private String expressNo;
    private String expressLogo;
    private String expressCore;
    private String areaid;
    private long addtime;
    /**
     * price and cointotal are doubles kept as received; nothing here sums them from the product
     * rows.
     */
    private double price;
    private double cointotal;
    private List<OrderProductEntity> skuList;
    private List<OrderDetails> detailList;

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

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * Reads the same field as getOrderNo, so either name sees the number, whichever key the data
     * used.
     */
    public String getOrderno() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Writes the same field as setOrderNo; whichever setter is called last wins.
     */
    public void setOrderno(String orderNo) {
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getPayType() {
        return payType;
    }

    public void setPayType(long payType) {
        this.payType = payType;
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

    public int getTotalQty() {
        return totalQty;
    }

    public void setTotalQty(int totalQty) {
        this.totalQty = totalQty;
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

    public long getOrderFuncStatus() {
        return orderFuncStatus;
    }

    public void setOrderFuncStatus(long orderFuncStatus) {
        this.orderFuncStatus = orderFuncStatus;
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

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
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

    public List<OrderProductEntity> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<OrderProductEntity> skuList) {
        this.skuList = skuList;
    }

    public List<OrderDetails> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<OrderDetails> detailList) {
        this.detailList = detailList;
    }

    /**
     * The product rows of this order: skuList when sent, otherwise detailList.
     */
    private List<?> items() {
        // skuList wins whenever it is non-null, even when empty, and detailList is then ignored.
        // The two lists hold different types, OrderProductEntity and OrderDetails, so the result
        // is List<?> and users must check the element type.
        return skuList != null ? skuList : detailList;
    }

    /**
     * Rows this order takes in the flattened list: its products plus one row for the order itself.
     */
    public int getItemCount() {
        // Example: three products give 4 rows; with both lists null the order takes 1 row, itself
        // alone.
        List<?> items = items();
        return (items == null ? 0 : items.size()) + 1;
    }

    /**
     * The product at position, or this order for the last row (position == getItemCount() - 1).
     */
    public Object getItem(int position) {
        List<?> items = items();
        // The bounds check means any position outside the product range falls through to the
        // order. With two products, 0 and 1 give products and 2 gives the order, while -1 or 5
        // also give the order.
        if (items != null && position >= 0 && position < items.size()) {
            return items.get(position);
        }
        // The result is this order unless the position hit a product, so callers tell rows apart
        // by type, not by null.
        return this;
    }
}
