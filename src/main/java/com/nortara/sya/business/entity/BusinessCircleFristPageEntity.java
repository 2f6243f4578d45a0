/*
 * Bundles a page's worth of data: category and flash lists, three shop lists, a product list, plus
 * account, shop and cart state. It offers an empty constructor and one taking all fourteen fields,
 * getters and setters, and a toString that prints every field, whole lists included.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class BusinessCircleFristPageEntity implements Serializable {
    /**
     * All six lists are null after the no-argument constructor; callers iterating them must check
     * for null unless a setter or the full constructor supplied them.
     */
    private ArrayList<BusinessCateEntity> cateList;
    private ArrayList<BusinessFlashEntity> flashList;
    private ArrayList<ShopEntity> nearShopList;
    /**
     * nearShopList, hotList and helpSaleList share the ShopEntity element type; only the field
     * holding a list tells the three apart.
     */
    private ArrayList<ShopEntity> hotList;
    private ArrayList<ShopEntity> helpSaleList;
    private ArrayList<SpuEntity> helpSpuList;
    /**
     * type is an int while the status fields below are longs; every value is stored as received,
     * with no range check.
     */
    private int type;
    private long shopId;
    private String code;
    private long auditStatus;
    private long status;
    private long shopStatus;
    private int cartCount;
    /**
     * isBind starts at 0 only for the no-argument constructor; the full constructor overwrites it
     * with whatever value is passed.
     */
    private int isBind = 0;


    public BusinessCircleFristPageEntity() {
    }

    /**
     * Each argument is assigned directly, so the lists are shared with the caller and later
     * changes to them show up in this object.
     */
    public BusinessCircleFristPageEntity(ArrayList<BusinessCateEntity> cateList, ArrayList<BusinessFlashEntity> flashList, ArrayList<ShopEntity> nearShopList, ArrayList<ShopEntity> hotList, ArrayList<ShopEntity> helpSaleList, ArrayList<SpuEntity> helpSpuList, int type, long shopId, String code, long auditStatus, long status, long shopStatus, int cartCount, int isBind) {
        this.cateList = cateList;
        this.flashList = flashList;
        this.nearShopList = nearShopList;
        this.hotList = hotList;
        this.helpSaleList = helpSaleList;
        this.helpSpuList = helpSpuList;
        this.type = type;
        this.shopId = shopId;
        this.code = code;
        this.auditStatus = auditStatus;
        this.status = status;
        this.shopStatus = shopStatus;
        this.cartCount = cartCount;
        this.isBind = isBind;
    }

    public ArrayList<BusinessCateEntity> getCateList() {
        return cateList;
    }

    public void setCateList(ArrayList<BusinessCateEntity> cateList) {
        this.cateList = cateList;
    }

    public ArrayList<BusinessFlashEntity> getFlashList() {
        return flashList;
    }

    public void setFlashList(ArrayList<BusinessFlashEntity> flashList) {
        this.flashList = flashList;
    }

    public ArrayList<ShopEntity> getNearShopList() {
        return nearShopList;
    }

    public void setNearShopList(ArrayList<ShopEntity> nearShopList) {
        this.nearShopList = nearShopList;
    }

    public ArrayList<ShopEntity> getHotList() {
        return hotList;
    }

    public void setHotList(ArrayList<ShopEntity> hotList) {
        this.hotList = hotList;
    }

    public ArrayList<ShopEntity> getHelpSaleList() {
        return helpSaleList;
    }

    public void setHelpSaleList(ArrayList<ShopEntity> helpSaleList) {
        this.helpSaleList = helpSaleList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(long auditStatus) {
        this.auditStatus = auditStatus;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public long getShopStatus() {
        return shopStatus;
    }

    public void setShopStatus(long shopStatus) {
        this.shopStatus = shopStatus;
    }

    public int getCartCount() {
        return cartCount;
    }

    public void setCartCount(int cartCount) {
        this.cartCount = cartCount;
    }

    public int getIsBind() {
        return isBind;
    }

    public void setIsBind(int isBind) {
        this.isBind = isBind;
    }

    /**
     * The helpSpuList accessors sit after the others but behave like every other list accessor
     * here.
     */
    public ArrayList<SpuEntity> getHelpSpuList() {
        return helpSpuList;
    }

    public void setHelpSpuList(ArrayList<SpuEntity> helpSpuList) {
        this.helpSpuList = helpSpuList;
    }

    @Override
    public String toString() {
        // Concatenation calls toString on each list, which prints every element, so output grows
        // with list size; a null list prints as null.
        return "BusinessCircleFristPageEntity{" +
                "cateList=" + cateList +
                ", flashList=" + flashList +
                ", nearShopList=" + nearShopList +
                ", hotList=" + hotList +
                ", helpSaleList=" + helpSaleList +
                ", helpSpuList=" + helpSpuList +
                ", type=" + type +
                ", shopId=" + shopId +
                ", code='" + code + '\'' +
                ", auditStatus=" + auditStatus +
                ", status=" + status +
                ", shopStatus=" + shopStatus +
                ", cartCount=" + cartCount +
                ", isBind=" + isBind +
                '}';
    }
}
