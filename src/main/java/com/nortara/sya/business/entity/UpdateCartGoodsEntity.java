/*
 * Carries one cart line for an update request: entry id, SKU id and quantity. It can be built
 * empty and filled by setters, or filled at once through the three-argument constructor.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * The part of a cart entry sent when the cart is updated.
 */
public class UpdateCartGoodsEntity implements Serializable {
    /**
     * The fields are protected rather than private, so a subclass can read and write them
     * directly.
     */
    protected long id;
    protected long skuId;
    protected int qty;

    /**
     * The empty constructor leaves id, skuId and qty at 0.
     */
    public UpdateCartGoodsEntity() {
    }

    public UpdateCartGoodsEntity(long id, long skuId, int qty) {
        this.id = id;
        this.skuId = skuId;
        this.qty = qty;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSkuId() {
        return skuId;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    @Override
    public String toString() {
        // Prints all three values, for example UpdateCartGoodsEntity{id=5, skuId=12, qty=2}.
        return "UpdateCartGoodsEntity{" +
                "id=" + id +
                ", skuId=" + skuId +
                ", qty=" + qty +
                '}';
    }
}
