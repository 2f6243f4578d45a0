/*
 * Wraps the number of goods in the cart; it is 0 until set, which reads the same as an empty cart.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * Number of goods in the cart.
 */
public class CartCountEntity implements Serializable {
    private int cartCount;

    public int getCartCount() {
        return cartCount;
    }

    public void setCartCount(int cartCount) {
        this.cartCount = cartCount;
    }
}
