/*
 * Extends the cart entry with only a specName string; every other field and accessor is inherited
 * unchanged.
 */
package com.nortara.sya.business.entity;

/**
 * A cart entry of the legacy shop: a cart entry with the name of its spec.
 */
public class ShoppingCart extends ShoppingCartEntity {
    private String specName;

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }
}
