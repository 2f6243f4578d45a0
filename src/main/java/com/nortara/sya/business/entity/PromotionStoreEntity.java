/*
 * Holds one promoted store for display: its name, address, picture and audit time.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * A store the user promoted.
 */
public class PromotionStoreEntity implements Serializable {
    private String shopName;
    private String shopAddr;
    private String image;
    /**
     * auditTime is a raw long with no unit conversion; 0 means it was never set, since Java
     * zero-initialises the field.
     */
    private long auditTime;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopAddr() {
        return shopAddr;
    }

    public void setShopAddr(String shopAddr) {
        this.shopAddr = shopAddr;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public long getAuditTime() {
        return auditTime;
    }

    public void setAuditTime(long auditTime) {
        this.auditTime = auditTime;
    }
}
