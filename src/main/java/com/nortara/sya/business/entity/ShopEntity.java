/*
 * Holds one store for a list row: its id, name, picture, distance, sales figure, isGiveCoin,
 * starLevel and the store's products as SpuEntity items.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A store in the store lists.
 */
public class ShopEntity implements Serializable {
    private long id;
    private String shopName;
    private String image;
    /** In metres. */
    private double distance;
    /**
     * salesVolume is a String, so it is shown as given and cannot be summed without parsing.
     */
    private String salesVolume;
    /**
     * isGiveCoin is an int rather than a boolean, and this class gives no meaning to its values.
     */
    private int isGiveCoin;
    private int starLevel;
    /**
     * spuLists is null until set, and setSpuLists keeps the caller's ArrayList itself, so changes
     * to that list show through getSpuLists.
     */
    private ArrayList<SpuEntity> spuLists;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * The distance is returned as stored, with no rounding or conversion, so 1500.0 reads as 1.5
     * km only if the caller divides by 1000.
     */
    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getSalesVolume() {
        return salesVolume;
    }

    public void setSalesVolume(String salesVolume) {
        this.salesVolume = salesVolume;
    }

    public int getIsGiveCoin() {
        return isGiveCoin;
    }

    public void setIsGiveCoin(int isGiveCoin) {
        this.isGiveCoin = isGiveCoin;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public ArrayList<SpuEntity> getSpuLists() {
        return spuLists;
    }

    public void setSpuLists(ArrayList<SpuEntity> spuLists) {
        this.spuLists = spuLists;
    }
}
