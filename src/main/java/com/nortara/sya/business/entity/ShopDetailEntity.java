/*
 * Gathers a shop's profile, location, goods list and current cart into one mutable object. It
 * holds identity and display strings, counters, opening hours, coordinates, the SPU and cart
 * lists, cart totals and two status ints. It is filled either by setters after the no-argument
 * constructor or all at once by the 24-argument constructor, and toString renders every field. No
 * field is derived from another, so the cart totals, counts and lists stay consistent only if
 * callers update them together.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 类名:    {@link ShopDetailEntity} 实体类 <br/>
 */
public class ShopDetailEntity implements Serializable {

    /**
     * Numeric fields start at 0 and strings at null, so an unfilled shop reads as id 0 with no
     * name or code.
     */
    private long id;
    private String code;
    private String shopName;
    private String logo;
    private int salesVolume;
    private String shopPhoto;
    /**
     * starLevel is an int, so it cannot hold a fractional rating, and nothing limits its range.
     */
    private int starLevel;
    private int favorites;
    private String shopAddr;
    private String telephone;
    /**
     * Opening hours are kept as two Strings. Nothing here parses them or checks that the start
     * comes before the end.
     */
    private String beginShopHours;
    private String endShopHours;
    private int shopLevel;
    private String expressDescription;
    private String description;
    /**
     * Coordinates default to 0.0. A shop whose position was never set therefore looks like one at
     * latitude 0, longitude 0.
     */
    private double longitude;
    private double latitude;
    /**
     * Both lists are stored by reference through the constructor and the setters, and returned as
     * the same objects. A caller that changes a returned list changes this shop's state.
     */
    private ArrayList<SpuEntity> spuList;
    private ArrayList<CartGoodsEntity> cartList;
    /**
     * cartSkuCount, cartAmount and cartCoin are not computed from cartList. After changing the
     * cart, a caller must set these totals as well, or they no longer match it.
     */
    private int cartSkuCount;
    private double cartAmount;
    private double cartCoin;
    /**
     * These are two separate status ints. This class gives neither a meaning and keeps no relation
     * between them.
     */
    private int status;
    private int shopStatus;

    public ShopDetailEntity() {
    }

    /**
     * Parameters follow the order of the field declarations. Many of them share a type (several
     * ints, Strings and doubles), so swapping, for example, salesVolume and favorites compiles
     * without error and silently stores wrong values.
     */
    public ShopDetailEntity(long id, String code, String shopName, String logo,
                            int salesVolume, String shopPhoto, int starLevel, int favorites,
                            String shopAddr, String telephone, String beginShopHours,
                            String endShopHours, int shopLevel, String expressDescription,
                            String description, double longitude, double latitude,
                            ArrayList<SpuEntity> spuList, ArrayList<CartGoodsEntity> cartList,
                            int cartSkuCount, double cartAmount, double cartCoin, int status, int shopStatus) {
        this.id = id;
        this.code = code;
        this.shopName = shopName;
        this.logo = logo;
        this.salesVolume = salesVolume;
        this.shopPhoto = shopPhoto;
        this.starLevel = starLevel;
        this.favorites = favorites;
        this.shopAddr = shopAddr;
        this.telephone = telephone;
        this.beginShopHours = beginShopHours;
        this.endShopHours = endShopHours;
        this.shopLevel = shopLevel;
        this.expressDescription = expressDescription;
        this.description = description;
        this.longitude = longitude;
        this.latitude = latitude;
        this.spuList = spuList;
        this.cartList = cartList;
        this.cartSkuCount = cartSkuCount;
        this.cartAmount = cartAmount;
        this.cartCoin = cartCoin;
        this.status = status;
        this.shopStatus = shopStatus;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getSalesVolume() {
        return salesVolume;
    }

    public void setSalesVolume(int salesVolume) {
        this.salesVolume = salesVolume;
    }

    public String getShopPhoto() {
        return shopPhoto;
    }

    public void setShopPhoto(String shopPhoto) {
        this.shopPhoto = shopPhoto;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public int getFavorites() {
        return favorites;
    }

    public void setFavorites(int favorites) {
        this.favorites = favorites;
    }

    public String getShopAddr() {
        return shopAddr;
    }

    public void setShopAddr(String shopAddr) {
        this.shopAddr = shopAddr;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getBeginShopHours() {
        return beginShopHours;
    }

    public void setBeginShopHours(String beginShopHours) {
        this.beginShopHours = beginShopHours;
    }

    public String getEndShopHours() {
        return endShopHours;
    }

    public void setEndShopHours(String endShopHours) {
        this.endShopHours = endShopHours;
    }

    public int getShopLevel() {
        return shopLevel;
    }

    public void setShopLevel(int shopLevel) {
        this.shopLevel = shopLevel;
    }

    public String getExpressDescription() {
        return expressDescription;
    }

    public void setExpressDescription(String expressDescription) {
        this.expressDescription = expressDescription;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public ArrayList<SpuEntity> getSpuList() {
        return spuList;
    }

    public void setSpuList(ArrayList<SpuEntity> spuList) {
        this.spuList = spuList;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getShopStatus() {
        return shopStatus;
    }

    public void setShopStatus(int shopStatus) {
        this.shopStatus = shopStatus;
    }

    public ArrayList<CartGoodsEntity> getCartList() {
        return cartList;
    }

    public void setCartList(ArrayList<CartGoodsEntity> cartList) {
        this.cartList = cartList;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and numbers are not, and a null string prints as
        // 'null'. The lists print through ArrayList.toString, which calls each element's toString.
        // For example, an empty spuList shows as spuList=[] and an unset one as spuList=null.
        return "ShopDetailEntity{" +
                "id=" + id +
                ", code='" + code + '\'' +
                ", shopName='" + shopName + '\'' +
                ", logo='" + logo + '\'' +
                ", salesVolume=" + salesVolume +
                ", shopPhoto='" + shopPhoto + '\'' +
                ", starLevel=" + starLevel +
                ", favorites=" + favorites +
                ", shopAddr='" + shopAddr + '\'' +
                ", telephone='" + telephone + '\'' +
                ", beginShopHours='" + beginShopHours + '\'' +
                ", endShopHours='" + endShopHours + '\'' +
                ", shopLevel=" + shopLevel +
                ", expressDescription='" + expressDescription + '\'' +
                ", description='" + description + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", spuList=" + spuList +
                ", cartList=" + cartList +
                ", cartSkuCount=" + cartSkuCount +
                ", cartAmount=" + cartAmount +
                ", cartCoin=" + cartCoin +
                ", status=" + status +
                ", shopStatus=" + shopStatus +
                '}';
    }
}
