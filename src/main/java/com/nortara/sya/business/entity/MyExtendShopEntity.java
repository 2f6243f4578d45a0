/*
 * Groups a promotion level and code with a shop count and an ArrayList of PromotionStoreEntity
 * shops; it can be built empty or all at once and prints its fields through toString. Unlike the
 * other entity beans nearby, it does not implement Serializable.
 */
package com.nortara.sya.business.entity;

import java.util.ArrayList;

public class MyExtendShopEntity {
    private String promoLevel;
    private String promoCode;
    /**
     * shopTotal is stored apart from shopList and never compared with its size, so a total of 10
     * can sit beside 3 listed shops.
     */
    private int  shopTotal;

    public MyExtendShopEntity() {
    }

    public MyExtendShopEntity(String promoLevel, String promoCode, int shopTotal, ArrayList<PromotionStoreEntity> shopList) {
        this.promoLevel = promoLevel;
        this.promoCode = promoCode;
        this.shopTotal = shopTotal;
        this.shopList = shopList;
    }

    private ArrayList<PromotionStoreEntity> shopList;

    public String getPromoLevel() {
        return promoLevel;
    }

    public void setPromoLevel(String promoLevel) {
        this.promoLevel = promoLevel;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public int getShopTotal() {
        return shopTotal;
    }

    public void setShopTotal(int shopTotal) {
        this.shopTotal = shopTotal;
    }

    public ArrayList<PromotionStoreEntity> getShopList() {
        return shopList;
    }

    public void setShopList(ArrayList<PromotionStoreEntity> shopList) {
        this.shopList = shopList;
    }

    @Override
    public String toString() {
        return "MyExtendShopEntity{" +
                "promoLevel='" + promoLevel + '\'' +
                ", promoCode='" + promoCode + '\'' +
                ", shopTotal=" + shopTotal +
                ", shopList=" + shopList +
                '}';
    }
}
