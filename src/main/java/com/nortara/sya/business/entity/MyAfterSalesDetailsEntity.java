/*
 * Holds one after-sales request together with the order it belongs to: the request, order and shop
 * ids, shop display and contact data, numeric type and status, several text fields, paid money and
 * coin amounts, three times, the product rows, and a nested DataBean with the return address and
 * parcel. The outer class and DataBean are plain get-and-set data. Any meaning of the type and
 * status codes lives with the caller.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;
import java.util.List;

/**
 * An after-sales request with its order.
 */
public class MyAfterSalesDetailsEntity implements Serializable {
    /**
     * id is the request's own id and orderId is the order it refers to. Both are longs that read
     * as 0 when absent, so a 0 cannot be told apart from a missing value.
     */
    private long id;
    private long orderId;
    private long shopId;
    private String shopName;
    private String shopLogo;
    /**
     * shopMobile and customerServiceTelephone are separate numbers kept as strings, so leading
     * zeros and plus signs survive.
     */
    private String shopMobile;
    private String customerServiceTelephone;
    /**
     * type and status are long codes whose values are not named in this class.
     */
    private long type;
    private long status;
    /**
     * description, descs, replyContent and expressDescription are four separate text fields stored
     * as sent; any may be null.
     */
    private String description;
    private String descs;
    private String replyContent;
    private String expressDescription;
    /**
     * payAmount is the money paid and payCoin the coin paid. Both are doubles, so compare them
     * with a tolerance rather than ==.
     */
    private double payAmount;
    private double payCoin;
    /**
     * createTime, expireTime and lastTime are longs that read as 0 when absent; no unit or zone is
     * fixed here.
     */
    private long createTime;
    private long expireTime;
    private long lastTime;
    /**
     * Uses the same OrderProductEntity row type as Order.skuList and
     * MyAfterSalesServiceEntity.skuList; the list is null until set.
     */
    private List<OrderProductEntity> skuList;
    /**
     * Null when the answer carries no nested object, so readers check it before reaching the
     * address or parcel fields.
     */
    private DataBean data;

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

    public String getShopMobile() {
        return shopMobile;
    }

    public void setShopMobile(String shopMobile) {
        this.shopMobile = shopMobile;
    }

    public String getCustomerServiceTelephone() {
        return customerServiceTelephone;
    }

    public void setCustomerServiceTelephone(String customerServiceTelephone) {
        this.customerServiceTelephone = customerServiceTelephone;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescs() {
        return descs;
    }

    public void setDescs(String descs) {
        this.descs = descs;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getExpressDescription() {
        return expressDescription;
    }

    public void setExpressDescription(String expressDescription) {
        this.expressDescription = expressDescription;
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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public List<OrderProductEntity> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<OrderProductEntity> skuList) {
        this.skuList = skuList;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Return address and parcel of the request.
     */
    public static class DataBean implements Serializable {
        /**
         * name, address and telephone of the return address are strings stored as sent, with no
         * format check.
         */
        private String name;
        private String address;
        private String telephone;
        /**
         * Free text kept as sent.
         */
        private String shopDescription;
        /**
         * The parcel fields expressTime, expressName, expressNo, expressLogo and expressCore have
         * the same names and types as the matching fields of Order.
         */
        private long expressTime;
        private String expressName;
        private String expressNo;
        private String expressLogo;
        private String expressCore;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getShopDescription() {
            return shopDescription;
        }

        public void setShopDescription(String shopDescription) {
            this.shopDescription = shopDescription;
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

        /**
         * Returns the raw string; nothing here interprets it.
         */
        public String getExpressCore() {
            return expressCore;
        }

        public void setExpressCore(String expressCore) {
            this.expressCore = expressCore;
        }
    }
}
