/*
 * Holds cart totals for one shop: its goods list, shop id, SKU count, amount and coin sum. Every
 * field starts at zero or an empty list, and the totals are stored values that nothing here
 * recomputes from goodsEntityList, so whoever changes the list must update them too.
 */
package com.nortara.sya.business.entity;

import java.util.ArrayList;

public class CartStatusEntity {

    /**
     * Starts as an empty list, so a default instance can be iterated at once; the constructor and
     * setter keep whatever reference they are given, null included.
     */
    private ArrayList<CartGoodsEntity> goodsEntityList=new ArrayList<>();
    private long shopId=0;
    private int cartSkuCount=0;
    /**
     * cartAmount and cartCoin are doubles, so totals built by repeated addition may show binary
     * rounding.
     */
    private double  cartAmount=0;
    private double  cartCoin=0;

    public CartStatusEntity() {
    }

    public CartStatusEntity(ArrayList<CartGoodsEntity> goodsEntityList, long shopId, int cartSkuCount, double cartAmount, double cartCoin) {
        this.goodsEntityList = goodsEntityList;
        this.shopId = shopId;
        this.cartSkuCount = cartSkuCount;
        this.cartAmount = cartAmount;
        this.cartCoin = cartCoin;
    }

    public int getCartSkuCount() {
        return cartSkuCount;
    }

    public void setCartSkuCount(int cartSkuCount) {
        this.cartSkuCount = cartSkuCount;
    }

    public double getCartAmount() {
        return cartAmount;
    }

    public void setCartAmount(double cartAmount) {
        this.cartAmount = cartAmount;
    }

    public double getCartCoin() {
        return cartCoin;
    }

    public void setCartCoin(double cartCoin) {
        this.cartCoin = cartCoin;
    }

    public ArrayList<CartGoodsEntity> getGoodsEntityList() {
        return goodsEntityList;
    }

    public void setGoodsEntityList(ArrayList<CartGoodsEntity> goodsEntityList) {
        this.goodsEntityList = goodsEntityList;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    @Override
    public String toString() {
        return "CartStatusEntity{" +
                "goodsEntityList=" + goodsEntityList +
                ", shopId=" + shopId +
                ", cartSkuCount=" + cartSkuCount +
                ", cartAmount=" + cartAmount +
                ", cartCoin=" + cartCoin +
                '}';
    }
}
