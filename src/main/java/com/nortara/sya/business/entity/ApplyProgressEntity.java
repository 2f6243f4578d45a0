/*
 * Tells where a store settle-in application stands: the shop, a numeric status, and the text that
 * goes with it.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * Progress of a store settle-in application.
 */
public class ApplyProgressEntity implements Serializable {
    private long shopId;
    /**
     * Status code, not interpreted here; it is 0 until set.
     */
    private int status;
    /** Reason for rejection, or the success tip. */
    private String description;

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
