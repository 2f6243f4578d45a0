/*
 * Groups one shop's cart: shop details, the goods added from that shop, and two flags, showBt and
 * isSelected. Two constructors cover creation without and with the flags; the rest are getters,
 * setters and a toString that prints every field.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CartEntity implements Serializable {

    private long id;
    private String code;
    private String shopName;
    private long salesVolume;
    private String logo;
    private int starLevel;
    private ArrayList<CartGoodsEntity> cartList;
    /**
     * Both flags default to false, so objects built by the no-argument or seven-argument
     * constructor start unselected with showBt off.
     */
    private boolean showBt=false;
    /**
     * The accessors for this field are isSelected() and setSelected(), so bean-style tools see the
     * property as selected, not isSelected.
     */
    private boolean isSelected=false;
    public CartEntity() {
    }

    /**
     * Leaves showBt and isSelected at their false defaults; the nine-argument form sets them at
     * creation.
     */
    public CartEntity(long id, String code, String shopName, long salesVolume, String logo, int starLevel, ArrayList<CartGoodsEntity> cartList) {
        this.id = id;
        this.code = code;
        this.shopName = shopName;
        this.salesVolume = salesVolume;
        this.logo = logo;
        this.starLevel = starLevel;
        // cartList is kept by reference, so adding or removing goods through the caller's list
        // changes this cart too.
        this.cartList = cartList;
    }

    public CartEntity(long id, String code, String shopName, long salesVolume, String logo, int starLevel, ArrayList<CartGoodsEntity> cartList , boolean showBt, boolean isSelected) {
        this.id = id;
        this.code = code;
        this.shopName = shopName;
        this.salesVolume = salesVolume;
        this.logo = logo;
        this.starLevel = starLevel;
        this.cartList = cartList;
        this.showBt = showBt;
        this.isSelected = isSelected;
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

    public long getSalesVolume() {
        return salesVolume;
    }

    public void setSalesVolume(long salesVolume) {
        this.salesVolume = salesVolume;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public ArrayList<CartGoodsEntity> getCartList() {
        return cartList;
    }

    public void setCartList(ArrayList<CartGoodsEntity> cartList) {
        this.cartList = cartList;
    }

    @Override
    public String toString() {
        // cartList is printed through its own toString, which lists each CartGoodsEntity in full.
        return "CartEntity{" +
                "id=" + id +
                ", code='" + code + '\'' +
                ", shopName='" + shopName + '\'' +
                ", salesVolume=" + salesVolume +
                ", logo='" + logo + '\'' +
                ", starLevel=" + starLevel +
                ", cartList=" + cartList +
                ", showBt=" + showBt +
                ", isSelected=" + isSelected +
                '}';
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isShowBt() {
        return showBt;
    }

    public void setShowBt(boolean showBt) {
        this.showBt = showBt;
    }
}
