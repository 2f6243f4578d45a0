/*
 * Event payload naming a shop id and a list of cart goods, with getters, setters and a toString.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CartDataChangeEvent implements  Serializable {

    private long shopId;
    /**
     * The empty-list initializer means an instance built with no arguments returns a non-null
     * list; the two-argument constructor and setCartGoods can replace it, with null as well.
     */
    private ArrayList<CartGoodsEntity> cartGoods=new ArrayList<>();

    public CartDataChangeEvent() {
    }

    public CartDataChangeEvent(long shopId, ArrayList<CartGoodsEntity> cartGoods) {
        this.shopId = shopId;
        // The caller's list itself is stored, so edits to it after construction change this event.
        this.cartGoods = cartGoods;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public ArrayList<CartGoodsEntity> getCartGoods() {
        return cartGoods;
    }

    public void setCartGoods(ArrayList<CartGoodsEntity> cartGoods) {
        this.cartGoods = cartGoods;
    }

    @Override
    public String toString() {
        return "CartDataChangeEvent{" +
                "shopId=" + shopId +
                ", cartGoods=" + cartGoods +
                '}';
    }
}
